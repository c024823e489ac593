/*
 * Uploads each sprayer's error logs to the server in the background, skipping logs the server
 * already holds. For each sprayer it finds the highest error log number already uploaded, either
 * from a short-lived cache in the wrapper or from a server request that refreshes that cache. It
 * then sends only logs with higher numbers. Any request failure stops the whole run at once. Logs
 * sent and sprayers fully handled are collected in two lists, which onPostExecute hands to the
 * wrapper, so a stopped run still reports its partial progress.
 */
package com.mividor.sprayer.webservice

import android.util.Log
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.webservice.model.LastSynchronizedRecords
import retrofit2.Response
import timber.log.Timber
import java.net.HttpURLConnection
import java.util.Date

class UploadErrorLogsTask(private val sprayerRecords: List<Wrapper.SprayerErrorRecords>,
                          private val wrapper: Wrapper,
                          private val user: User?) : AutoAsyncTask(true) {

    /**
     * A sprayer is added only after all of its logs above the known number have been sent, so a
     * sprayer interrupted by a failure is left out.
     */
    private var syncedSprayers: MutableList<Sprayer> = mutableListOf()
    val uploadedRecords = mutableListOf<Wrapper.ErrorLogPair>()
    var latestUploadedRecords: Response<LastSynchronizedRecords>? = null

    override fun doInBackground(vararg params: Void?): Void? {
        for (sprayerRecord in sprayerRecords) {
            var lastUploadedNumber: Int? = null

            val serialNumber = sprayerRecord.sprayer.serialNumber
            val partNumber = sprayerRecord.sprayer.partNumber
            val dateCode = sprayerRecord.sprayer.dateCode

            val records = wrapper.listOfUploadedSprayerRecords[Wrapper.SprayerIdentifier(serialNumber, partNumber, dateCode)]

            // With no cache entry the elapsed time is measured from zero, but the null check below
            // sends that case to the server anyway.
            val timeDiff = System.currentTimeMillis() - (records?.timeLastUpdatedLogNumbers ?: 0L)
            val lastDailyNumber = records?.lastUploadedDailyNumber
            val lastErrorNumber = records?.lastUploadedErrorNumber
            Timber.d("error logs. Uploaded records for sprayer SN $serialNumber PN $partNumber " +
                "daily rec $lastDailyNumber error rec $lastErrorNumber timestamp dif $timeDiff")
            // Cached record numbers younger than 10 seconds are reused instead of asking the server
            if (records != null && timeDiff <= Wrapper.TIME_BETWEEN_REFRESHING_LAST_SYNCHRONIZED_RECORDS) {
                lastUploadedNumber = records.lastUploadedErrorNumber
                Timber.d("error logs. using cached error log number: $lastUploadedNumber")
            } else {
                try {
                    // A thrown exception, such as a network error, ends the whole task and leaves
                    // the sprayers after this one unprocessed.
                    latestUploadedRecords = wrapper.services.getLastSynchronizedRecords(
                        wrapper.buildAuthorization(user),
                        sprayerRecord.sprayer.partNumber,
                        sprayerRecord.sprayer.serialNumber,
                        sprayerRecord.sprayer.dateCode
                    ).execute()
                } catch (throwable: Throwable) {
                    Log.e("MividorWrapper", "Error getting latest uploaded record for sprayer!" +
                        " Stopping uploads!", throwable)
                    return null
                }

                latestUploadedRecords?.let {
                    // A 404 is not treated as a failure: it falls through to the body branch, and
                    // a missing body leaves the last uploaded number null.
                    if (!it.isSuccessful && it.code() != HttpURLConnection.HTTP_NOT_FOUND) {
                        Log.e("MividorWrapper", "Error getting latest uploaded record for " +
                                "sprayer! Stopping uploads! " + wrapper.mapError(it))
                        return null
                    } else {
                        it.body()?.let {body ->
                            lastUploadedNumber = body.errorLogRecordNumber
                            // Refreshing the cache with the current time lets a later pass within
                            // the refresh interval reuse these numbers without a request.
                            wrapper.listOfUploadedSprayerRecords.put(
                                Wrapper.SprayerIdentifier(sprayerRecord.sprayer.serialNumber, sprayerRecord.sprayer.partNumber, sprayerRecord.sprayer.dateCode),
                                Wrapper.UploadedRecords(body.errorLogRecordNumber, body.dailyLogRecordNumber, System.currentTimeMillis()))
                        }
                    }
                }
            }

            latestUploadedRecords?.let {
                val syncDate: Date? = wrapper.getFormattedSyncDate(it)
                syncDate?.let { sprayerRecord.sprayer.lastSyncMillis = it.time }
            }

            for(errorLog in sprayerRecord.errorLogs) {
                // Only logs numbered above the last uploaded one are sent; with a last number of
                // 5, logs 4, 5, 6 and 7 lead to uploads of 6 and 7 only.
                lastUploadedNumber?.takeIf { it < errorLog.dbLog.number }?.let {
                    val response = try {
                        wrapper.services.uploadErrorLog(
                            wrapper.buildAuthorization(user),
                            errorLog.serverLog).execute()
                    } catch (throwable: Throwable) {
                        Log.e("MividorWrapper", "Error while uploading daily log! " +
                                "Stopping uploads!", throwable)
                        return null
                    }
                    // Each accepted log is recorded right away, so logs sent before a later
                    // failure are still marked as uploaded in onPostExecute.
                    if (response.isSuccessful) {
                        uploadedRecords.add(errorLog)
                    } else {
                        Log.e("MividorWrapper", "Error while uploading daily log! " +
                            "Stopping uploads! " + wrapper.mapError(response))
                        return null
                    }
                }
            }
            syncedSprayers.add(sprayerRecord.sprayer)
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        wrapper.markUploadedErrorRecords(uploadedRecords, syncedSprayers)
    }
}
