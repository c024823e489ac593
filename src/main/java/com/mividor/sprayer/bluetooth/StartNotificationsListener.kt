/*
 * Handles the live-data notification stream for one device. Each packet refreshes the device
 * heartbeat, stops any active scan, and is parsed into LiveData. The new packet is compared with
 * the previous one to timestamp changes in the three error flags, then stored on the device. The
 * data listener is notified through mainThread only for the last connected device, and a stream
 * error marks the device for forced disconnect.
 */
package com.mividor.sprayer.bluetooth

import android.util.Log
import com.mividor.sprayer.bluetooth.model.LiveData

internal class StartNotificationsListener(
    private val callback: () -> Unit,
    private val manager: MividorManager,
    private val device: MividorDevice
) : BluetoothHelper.NotificationListener {
    override fun onListeningStarted() {
        Log.i("MividorManager", "Live data started")
        callback()
    }

    override fun onNewData(data: ByteArray) {
        manager.updateHeartbeat(device)
        if (manager.scanManager.isScanning)
            manager.scanManager.stopDiscovery()
        Log.i("MividorManager", "Live data received")

        val newData = LiveData.fromBytes(data)
        // With no previous packet, no change timestamps are set, so the first packet only becomes
        // the baseline.
        device.lastLiveData?.let {
            if (it.newErrorFlag != newData.newErrorFlag) {
                device.lastNewErrorTimestamp = System.currentTimeMillis()
            }
            if (it.nonFatalError != newData.nonFatalError) {
                device.lastNonFatalErrorTimestamp = System.currentTimeMillis()
            }
            if (it.watchdogIsTripped != newData.watchdogIsTripped) {
                device.lastWatchdogTrippedTimestamp = System.currentTimeMillis()
            }
        }
        device.lastLiveData = newData

        // With no data listener set, processing stops here, but the packet has already been stored
        // on the device.
        val listener = manager.dataListener ?: return
        // only send callback for currently connected device
        if (device == manager.lastConnectedDevice) {
            manager.mainThread.post { listener.onData(device) }
        }
    }

    override fun onError(throwable: Throwable) {
        Log.e("MividorManager", "Notification for records failed", throwable)
        manager.markForceDisconnect(device)
    }
}
