package com.mividor.sprayer.util

import android.os.AsyncTask
import android.os.Handler
import android.os.Looper

/**
 * Starts itself as soon as it is built, so subclasses must not call execute() again.
 */
abstract class AutoAsyncTask(
    isDbTask: Boolean
) : AsyncTask<Void, Void, Void>() {
    /**
     * Database tasks use the serial executor, so they run one at a time in order; others run in
     * parallel on the thread pool. The start is posted to the main thread so that it follows
     * the subclass's own initialisation (its fields are set after this init block runs).
     */
    init {
        Handler(Looper.getMainLooper()).post {
            if (!isDbTask) {
                executeOnExecutor(THREAD_POOL_EXECUTOR)
            } else {
                executeOnExecutor(SERIAL_EXECUTOR)
            }
        }
    }
}
