package com.mividor.sprayer.util

import android.os.AsyncTask

/**
 * Starts itself as soon as it is built, so subclasses must not call execute() again.
 */
abstract class AutoAsyncTask(
    isDbTask: Boolean
) : AsyncTask<Void, Void, Void>() {
    /**
     * Database tasks use the serial executor, so they run one at a time in order; others run in
     * parallel on the thread pool.
     */
    init {
        if (!isDbTask) {
            executeOnExecutor(THREAD_POOL_EXECUTOR)
        } else {
            executeOnExecutor(SERIAL_EXECUTOR)
        }
    }
}
