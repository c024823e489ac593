/*
 * Logs a standard-connection failure through Timber, using only the throwable's message and not
 * its stack trace.
 */
package com.mividor.sprayer.bluetooth

import timber.log.Timber

internal object StandardConnectionErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Timber.e("MividorManager error processStandardConnection %s", throwable.message)
    }
}
