/*
 * Timer task that runs the manager's scan-and-connect on the timer's thread.
 */
package com.mividor.sprayer.bluetooth

internal class ScanAndConnectTask(
    private val manager: MividorManager
) : java.util.TimerTask() {
    override fun run() {
        manager.scanAndConnect()
    }
}
