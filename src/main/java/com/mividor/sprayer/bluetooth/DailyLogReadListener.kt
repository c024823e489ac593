/*
 * Handles the reply to one daily-log read and then asks the owner for the next read, so the logs
 * are walked one index at a time. A parsed record is saved first. Once that save finishes, either
 * the next index is requested or, on the last record, the upload is queued and the callback runs.
 * A reply that yields no record is reread at the same index while it is flagged for retry and
 * attempts remain; otherwise that index is skipped.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog
import com.mividor.sprayer.webservice.Wrapper

class DailyLogReadListener(private val index: Int,
                           private val maxLog: Int,
                           private val owner: MividorManager,
                           private val device: MividorDevice,
                           private val attempt: Int,
                           private val callback: () -> Unit) : BluetoothHelper.WriteListener {

    override fun onSuccess(response: ByteArray) {
        MemoryLog.d("MividorManager", "Reading was success.")
        val converterResult = DataConverter.parseDailyLog(response, index, maxLog, owner.context, device)
        converterResult.dailyLog?.let {
            DatabaseHelper.saveDailyLog(it, owner.context, {
                // Branching inside the save callback keeps each read from starting until the
                // previous record is stored.
                if (converterResult.isLastRecord) {
                    Wrapper.get(owner.context).requestDailyLogUpload(device, owner.sendHourSnapShot)
                    callback.invoke()
                } else {
                    owner.requestDailyLogs(device, maxLog, index + 1, 0, callback)
                }
            })
        }?: run {
            // Starting from attempt 0, an index is reread at most CRC_RETRY_ATTEMPTS extra times
            // before moving on with attempt reset to 0.
            if (converterResult.isRetry && attempt < MividorManager.CRC_RETRY_ATTEMPTS) {
                owner.requestDailyLogs(device, maxLog, index, attempt + 1, callback)
            } else {
                owner.requestDailyLogs(device, maxLog, index + 1, 0, callback)
            }
        }
    }

    override fun onError(throwable: Throwable) {
        // A transport error ends the sequence: the callback runs and no further index is
        // requested.
        callback.invoke()
        MemoryLog.e("MividorManager", "Reading daily log failed", throwable)
    }
}
