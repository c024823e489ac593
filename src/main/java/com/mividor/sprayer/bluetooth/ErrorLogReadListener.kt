/*
 * Handles the reply to one error-log read and then asks the owner for the next read, so the error
 * logs are walked one index at a time. A parsed record is saved before the next index is
 * requested. When the last record is saved, the error-log upload is queued and the callback runs.
 * An unparsed reply is reread at the same index while it is flagged for retry and attempts remain;
 * otherwise that index is skipped.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog
import com.mividor.sprayer.webservice.Wrapper

class ErrorLogReadListener(private val index: Int,
                           private val maxLog: Int,
                           private val owner: MividorManager,
                           private val device: MividorDevice,
                           private val attempt: Int,
                           private val callback: () -> Unit) : BluetoothHelper.WriteListener {

    override fun onSuccess(response: ByteArray) {
        MemoryLog.d("MividorManager", "Reading was success.")
        val converterResult = DataConverter.parseErrorLog(response, index, maxLog, owner.context, device)
        converterResult.errorLog?.let {
            DatabaseHelper.saveErrorLog(it, owner.context, {
                if (converterResult.isLastRecord) {
                    // Unlike the daily-log path, this upload request takes no device or snapshot
                    // flag.
                    Wrapper.get(owner.context).requestErrorLogUpload()
                    callback.invoke()
                } else {
                    owner.requestErrorLogs(device, maxLog, index + 1, 0, callback)
                }
            })
        }?: run {
            // Starting from attempt 0, an index is reread at most CRC_RETRY_ATTEMPTS extra times
            // before the walk moves on with attempt reset to 0.
            if (converterResult.isRetry && attempt < MividorManager.CRC_RETRY_ATTEMPTS) {
                owner.requestErrorLogs(device, maxLog, index, attempt + 1, callback)
            } else {
                owner.requestErrorLogs(device, maxLog, index + 1, 0, callback)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        // Any transport error ends the walk; the callback runs without uploading.
        callback.invoke()
        MemoryLog.e("MividorManager", "Reading daily log failed", throwable)
    }
}
