/*
 * A timer task that, when fired, passes the device and its three stored flags to the manager's
 * connection processing, but only if the device is still connected.
 */
package com.mividor.sprayer.bluetooth

import java.util.TimerTask

class ConnectedStateTimerTask(
        private val device : MividorDevice,
        private val owner : MividorManager,
        private val isInitiatedFromUser : Boolean,
        private val isSendHourSnapShot : Boolean,
        private val isAddASprayerConnect : Boolean) : TimerTask() {

    override fun run() {
        if (device.isConnected)
            owner.processDeviceConnection(device, isInitiatedFromUser, isSendHourSnapShot,  isAddASprayerConnect)
    }
}
