/*
 * Completes the wrapped emitter when invoked, the same way CompleteEmitterAction does.
 */
package com.mividor.sprayer.bluetooth

import io.reactivex.CompletableEmitter

internal class ErrorLogCompleteAction(private val emitter: CompletableEmitter) : () -> Unit {
    override fun invoke() = emitter.onComplete()
}
