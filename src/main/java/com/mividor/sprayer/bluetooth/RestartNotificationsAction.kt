/*
 * Logs, then restarts notifications on the device with a StartPeriodicLogUpdateCallback that
 * starts periodic log updates for the same device.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog

internal class RestartNotificationsAction(
    private val manager: MividorManager,
    private val device: MividorDevice
) : () -> Unit {
    override fun invoke() {
        MemoryLog.d("MividorManager", "Re-starting notifications...")
        manager.startNotifications(device, StartPeriodicLogUpdateCallback(manager, device))
    }
}
