/*
 * Completes the wrapped RxJava CompletableEmitter whenever this no-argument callback is invoked.
 */
package com.mividor.sprayer.bluetooth

import io.reactivex.CompletableEmitter

internal class CompleteEmitterAction(private val emitter: CompletableEmitter) : () -> Unit {
    override fun invoke() = emitter.onComplete()
}
