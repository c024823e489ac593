/*
 * Reports the result of a watchdog-setting write to the caller's callback. In both outcomes it
 * then restarts notifications on the device, passing a do-nothing completion callback.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.Callback

class WatchdogSettingWriteListener(
        private val callback: Callback<Void>,
        private val owner: MividorManager,
        private val device: MividorDevice) : BluetoothHelper.WriteListener {

    override fun onSuccess(response: ByteArray) {
        // A Void success carries no value, so null is passed.
        callback.onSuccess(null)
        owner.startNotifications(device, WatchdogSettingSuccessCallback)
    }

    override fun onError(throwable: Throwable) {
        callback.onError(throwable.toString())
        owner.startNotifications(device, WatchdogSettingErrorCallback)
    }
}
