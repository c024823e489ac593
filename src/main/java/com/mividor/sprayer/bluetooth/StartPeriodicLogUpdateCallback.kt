/*
 * No-argument callback that starts periodic log updates for its device through the manager.
 */
package com.mividor.sprayer.bluetooth

internal class StartPeriodicLogUpdateCallback(
    private val manager: MividorManager,
    private val device: MividorDevice
) : () -> Unit {
    override fun invoke() {
        manager.startPeriodicLogUpdate(device)
    }
}
