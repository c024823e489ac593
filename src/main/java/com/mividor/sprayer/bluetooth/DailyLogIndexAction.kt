/*
 * Takes a daily log index and asks the manager for daily logs from that point, passing a fixed 0
 * as the fourth argument and a CompleteEmitterAction so the emitter completes when the request
 * calls back.
 */
package com.mividor.sprayer.bluetooth

import io.reactivex.CompletableEmitter

internal class DailyLogIndexAction(
    private val manager: MividorManager,
    private val device: MividorDevice,
    private val lastRecordNumberOnDevice: Int,
    private val emitter: CompletableEmitter
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        manager.requestDailyLogs(
            device,
            lastRecordNumberOnDevice,
            index,
            0,
            CompleteEmitterAction(emitter)
        )
    }
}
