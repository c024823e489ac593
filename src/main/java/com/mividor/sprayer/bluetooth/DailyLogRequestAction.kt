/*
 * Makes the same daily log request as DailyLogIndexAction, but passes the caller's own callback
 * through instead of completing an emitter.
 */
package com.mividor.sprayer.bluetooth

internal class DailyLogRequestAction(
    private val manager: MividorManager,
    private val device: MividorDevice,
    private val lastRecordNumberOnDevice: Int,
    private val callback: () -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        manager.requestDailyLogs(device, lastRecordNumberOnDevice, index, 0, callback)
    }
}
