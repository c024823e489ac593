/*
 * Emitter-based time-sync listener. Unlike SyncDeviceTimeCallbackListener, it logs a failed write
 * and passes it to the emitter as an error, while success completes the emitter.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog
import io.reactivex.CompletableEmitter

internal class SyncDeviceTimeEmitterListener(
    private val emitter: CompletableEmitter
) : BluetoothHelper.WriteListener {
    override fun onSuccess(response: ByteArray) = emitter.onComplete()

    override fun onError(throwable: Throwable) {
        MemoryLog.e("MividorManager", "Sync Device Time failed", throwable)
        emitter.onError(throwable)
    }
}
