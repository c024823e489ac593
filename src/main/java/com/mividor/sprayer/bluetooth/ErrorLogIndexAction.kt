/*
 * Receives the last error log index read from the database and logs it. It then requests error
 * logs from the device with a fixed 0 fourth argument, and the emitter completes when that request
 * calls back.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog
import io.reactivex.CompletableEmitter

internal class ErrorLogIndexAction(
    private val manager: MividorManager,
    private val device: MividorDevice,
    private val lastErrorNumberOnDevice: Int,
    private val emitter: CompletableEmitter
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        MemoryLog.d("MividorManager", "Got last error log index: $index")
        manager.requestErrorLogs(
            device,
            lastErrorNumberOnDevice,
            index,
            0,
            ErrorLogCompleteAction(emitter)
        )
    }
}
