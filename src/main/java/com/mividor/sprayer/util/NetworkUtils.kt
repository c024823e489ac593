package com.mividor.sprayer.util

import io.reactivex.disposables.Disposable

object NetworkUtils {

    /**
     * Disposes the subscription if it exists and is not disposed yet
     */
    fun safelyDispose(subscription: Disposable?) {
        // Accepts null so it can be called during teardown before a subscription was ever created.
        if (subscription != null && !subscription.isDisposed) subscription.dispose()
    }

}
