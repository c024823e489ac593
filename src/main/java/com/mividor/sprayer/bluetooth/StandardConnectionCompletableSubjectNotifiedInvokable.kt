/*
 * When invoked, completes the wrapped CompletableSubject, releasing anything waiting on a standard
 * connection.
 */
package com.mividor.sprayer.bluetooth

import io.reactivex.subjects.CompletableSubject

internal class StandardConnectionCompletableSubjectNotifiedInvokable(
        private val completableSubject: CompletableSubject) : Function0<Unit> {

    override fun invoke() {
        completableSubject.onComplete()
    }
}
