/*
 * Ignores its Int argument, logs, and syncs error logs with RestartNotificationsAction as the
 * callback, which restarts notifications.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog

internal class SyncErrorLogAction(
    private val manager: MividorManager,
    private val device: MividorDevice
) : (Int) -> Unit {
    override fun invoke(data: Int) {
        MemoryLog.d("MividorManager", "Syncing error logs...")
        manager.syncErrorLog(device, RestartNotificationsAction(manager, device))
    }
}
