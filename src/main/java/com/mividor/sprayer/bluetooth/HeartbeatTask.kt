package com.mividor.sprayer.bluetooth

import java.util.Timer

/**
 * Fires when the heartbeat expires; drops the device if one is given, then schedules a new scan.
 */
internal class HeartbeatTask(
    private val device: MividorDevice?,
    private val manager: MividorManager
) : java.util.TimerTask() {
    override fun run() {
        // With a device, waits AUTOCONNECT_DELAY_MILLIS after the disconnect; with none, rescans
        // after 100 ms.
        val delayMillis = if (device != null) {
            // disconnect from this device and try to look for next device
            manager.disconnect(device, false)
            MividorManager.AUTOCONNECT_DELAY_MILLIS
        } else 100L
        Timer().schedule(ScanAndConnectTask(manager), delayMillis)
    }
}
