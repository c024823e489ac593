/*
 * When invoked, starts notifications on the device. It hands the manager a callback that completes
 * the given CompletableSubject, so subscribers to that subject continue only after the
 * notification start reports back.
 */
package com.mividor.sprayer.bluetooth

import io.reactivex.subjects.CompletableSubject

internal class StandardConnectionStartCallback(
        private val owner : MividorManager,
        private val device : MividorDevice,
        private val completableSubject: CompletableSubject) : Function0<Unit> {

    override fun invoke() {
        owner.startNotifications(device,
                StandardConnectionCompletableSubjectNotifiedInvokable(
                        completableSubject))
    }
}
