/*
 * Uploads sprayers' daily logs to the web service and, for an hourly snapshot, reports the current
 * hour's gallons and stores the job the server assigns. doInBackground runs the optional snapshot
 * step first, then walks sprayerRecords. For each sprayer it finds the highest daily log number
 * the server already holds, either cached in wrapper.listOfUploadedSprayerRecords or freshly
 * requested, and uploads only newer logs. Accepted logs collect in uploadedRecords and finished
 * sprayers in syncedSprayers, and onPostExecute passes both to wrapper.markUploadedDailyRecords. A
 * failure in the snapshot step returns before any log is uploaded.
 */
package com.mividor.sprayer.webservice

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.webservice.Wrapper.DailyLogPair
import com.mividor.sprayer.webservice.Wrapper.SprayerDailyRecords
import com.mividor.sprayer.webservice.Wrapper.SprayerIdentifier
import com.mividor.sprayer.webservice.Wrapper.UploadedRecords
import com.mividor.sprayer.webservice.model.DefaultJobResponse
import com.mividor.sprayer.webservice.model.LastSynchronizedRecords
import com.mividor.sprayer.webservice.model.SprayerDailyLogDecimal
import retrofit2.Response
import timber.log.Timber

class UploadDailyLogsTask(
    val isSendHourSnapShot: Boolean,
    val device: MividorDevice?,
    val sprayerRecords: List<SprayerDailyRecords>,
    val wrapper: Wrapper,
    val user: User,

    ) : AutoAsyncTask(true) {

    /**
     * Logs the server accepted during this run; filled in doInBackground and read in
     * onPostExecute.
     */
    val uploadedRecords: MutableList<DailyLogPair> = mutableListOf()

    /**
     * Holds the last getLastSynchronizedRecords response of this run and is not reset between
     * sprayers.
     */
    var latestUploadedRecords: Response<LastSynchronizedRecords>? = null
    /**
     * Sprayers whose logs were all processed; a sprayer whose upload breaks the outer loop is not
     * added.
     */
    private var syncedSprayers: MutableList<Sprayer> = mutableListOf()

    override fun doInBackground(vararg p0: Void?): Void? {
        // Hourly snapshot: report the current gallons and refresh the assigned job
        if (isSendHourSnapShot && device != null) {
            val info = device.info

            // This local `device` is the stored Sprayer matching the connected device's serial and
            // part number, and it shadows the constructor parameter from here on. It is null when
            // the device has no info or no row matches.
            val device = info?.let { deviceInfo ->
                val db = MividorDatabase.get(wrapper.context)
                db.sprayerDao().findBySerialAndPartNumber(
                    deviceInfo.serialNumber,
                    deviceInfo.partNumber
                )
            }

            if (info != null) device?.let {
                val dailyRecord =
                    MividorDatabase.get(wrapper.context).dailyRecordDao()
                        .getLatestForSprayer(it.uid)

                // Gallons come from the latest daily record only when that record is from today;
                // otherwise 0.0 is reported.
                val currentGallonCount = if (dailyRecord?.isFromToday() == true) {
                    val sprayGallons =
                        MividorDatabase.get(wrapper.context).sprayGallonDao()
                            .findByDailyRecord(dailyRecord.uid)
                    val sprayerDailyLogDecimal =
                        SprayerDailyLogDecimal(
                            it,
                            dailyRecord,
                            sprayGallons
                        )
                    sprayerDailyLogDecimal.getGallonsForCurrentHour()
                } else 0.0

                val response: Response<DefaultJobResponse?>
                try {
                    response =
                        wrapper.services.getDefaultJobForSprayer(
                            wrapper.buildAuthorization(user), info.serialNumber, info.partNumber,
                            info.dateCode, currentGallonCount
                        ).execute()
                } catch (t: Throwable) {
                    Log.e("MividorWrapper", "Error while uploading daily log! Stopping uploads!", t)
                    // Returning here also skips the per-sprayer upload loop below.
                    return null
                }

                if (!response.isSuccessful) {
                    Log.e(
                        "MividorWrapper",
                        "Error while uploading daily log! Stopping uploads! ${wrapper.mapError(
                            response
                        )}"
                    )
                    return null
                }
                var currentJob: JobCurrentlyAssignedDb? = null
                // A null body leaves the stored job untouched. A returned job replaces the whole
                // table, so one assigned job is kept.
                response.body()?.let { newJob ->
                    MividorDatabase.get(wrapper.context).jobCurrentlyAssignedDao().deleteTable()
                    currentJob = JobCurrentlyAssignedDb(newJob, it.uid)
                    currentJob?.let { it1 ->
                        MividorDatabase.get(wrapper.context).jobCurrentlyAssignedDao()
                            .insert(it1)
                    }
                }
                // Each listener gets its own post to the main looper and receives null when the
                // server returned no job.
                wrapper.syncListeners.forEach {
                    Handler(Looper.getMainLooper()).post {
                        it.onSprayerJobSynced(currentJob)
                    }

                }
            }
        }
        // Normal sync

        loop@
        // The `loop` label lets a failed upload in the inner loop stop the remaining sprayers as
        // well.
        for (recordSet in sprayerRecords) {

            val id = SprayerIdentifier(
                recordSet.sprayer.serialNumber,
                recordSet.sprayer.partNumber,
                recordSet.sprayer.dateCode
            )
            var latestUploadedDailyRecord: Int?
            val uploadedRecord = wrapper.listOfUploadedSprayerRecords[id]
            // With no cache entry the timestamp counts as 0, so diff equals the current time; the
            // null check below forces a refresh in that case anyway.
            val diff =
                System.currentTimeMillis() - (uploadedRecord?.timeLastUpdatedLogNumbers ?: 0L)
            latestUploadedDailyRecord = uploadedRecord?.lastUploadedDailyNumber
            val latestUploadedErrorRecord = uploadedRecord?.lastUploadedErrorNumber

            Timber.d("daily logs. Uploaded records for sprayer SN ${recordSet.sprayer.serialNumber} " +
                "PN ${recordSet.sprayer.partNumber} daily rec $latestUploadedDailyRecord " +
                "error rec $latestUploadedErrorRecord timestamp dif $diff")

            // Refreshes when there is no cache entry or when the cached entry is older than
            // TIME_BETWEEN_REFRESHING_LAST_SYNCHRONIZED_RECORDS, compared in milliseconds.
            if (uploadedRecord == null || diff > Wrapper.TIME_BETWEEN_REFRESHING_LAST_SYNCHRONIZED_RECORDS) {
                try {
                    latestUploadedRecords =
                        wrapper.services.getLastSynchronizedRecords(
                            wrapper.buildAuthorization(user), id.partNumber,
                            id.serialNumber, id.dateCode
                        )
                            .execute()
                } catch (t: Throwable) {
                    Log.e(
                        "MividorWrapper",
                        "Error getting latest uploaded record for sprayer! Stopping uploads!",
                        t
                    )
                    return null
                }

                val latestRecordsResponse = latestUploadedRecords

                if (latestRecordsResponse == null) {
                    latestUploadedDailyRecord = null
                } else {
                    // A 404 is not treated as an error. It falls through with a null body, so
                    // latestUploadedDailyRecord becomes null and none of this sprayer's logs are
                    // uploaded in this run.
                    if (!latestRecordsResponse.isSuccessful && latestRecordsResponse.code() != 404) {
                        Log.e(
                            "MividorWrapper",
                            "Error getting latest uploaded record for sprayer! Stopping uploads! ${wrapper.mapError(
                                latestRecordsResponse
                            )}"
                        )
                        return null
                    }

                    val latestRecords: LastSynchronizedRecords? = latestRecordsResponse.body()

                    // The cache is updated only when a body arrives, and it is stamped with the
                    // current time so the next refresh waits out the interval.
                    latestUploadedDailyRecord = latestRecords?.let {
                        wrapper.listOfUploadedSprayerRecords.put(
                            SprayerIdentifier(
                                recordSet.sprayer.serialNumber,
                                recordSet.sprayer.partNumber,recordSet.sprayer.dateCode),
                            UploadedRecords(
                                latestRecords.errorLogRecordNumber,
                                latestRecords.dailyLogRecordNumber,
                                System.currentTimeMillis()
                            )
                        )
                        latestRecords.dailyLogRecordNumber
                    }
                }

            } else {
                Timber.d("daily logs. using cached daily log number: $latestUploadedDailyRecord")
            }

            // Sets the sprayer's lastSyncMillis from the response's sync date whenever
            // getFormattedSyncDate returns one.
            latestUploadedRecords?.let {
                val formattedSyncDate = wrapper.getFormattedSyncDate(it)
                formattedSyncDate?.let {
                    recordSet.sprayer.lastSyncMillis = formattedSyncDate.time
                }
            }

            for (dailyLog in recordSet.dailyLogs) {
                val latest = latestUploadedDailyRecord
                // A null latest number means no log of this sprayer is uploaded.
                if (latest != null) {
                    Log.d(
                        "MividorWrapper",
                        "Checking uploads condition... Found $latest while daily record is ${dailyLog.dbLog.number}"
                    )
                    // Only logs newer than the server's number are sent. For example, with latest
                    // 41 and logs 40, 41 and 42, only 42 is uploaded.
                    if (latest < dailyLog.dbLog.number) {
                        val response: Response<*>
                        try {
                            response =
                                wrapper.services.uploadDailyLog(
                                    wrapper.buildAuthorization(user),
                                    dailyLog.serverLog
                                ).execute()
                        } catch (t: Throwable) {
                            Log.e(
                                "MividorWrapper",
                                "Error while uploading daily log! Stopping uploads!", t
                            )
                            // Logs uploaded before the failure stay in uploadedRecords, but this
                            // sprayer is not added to syncedSprayers.
                            break@loop
                        }

                        if (!response.isSuccessful) {
                            Log.e(
                                "MividorWrapper",
                                "Error while uploading daily log! Stopping uploads! ${wrapper.mapError(
                                    response
                                )}"
                            )
                            break@loop
                        } else {
                            Log.d("MividorWrapper", "Upload record successful.")
                            // Mark this record as uploaded
                            uploadedRecords.add(dailyLog)
                        }
                    }
                }
            }
            syncedSprayers.add(recordSet.sprayer)
        }
        return null
    }

    override fun onPostExecute(ignored: Void?) {
        super.onPostExecute(ignored)
        // The lists may be partial when doInBackground stopped early.
        wrapper.markUploadedDailyRecords(
            device,
            uploadedRecords, syncedSprayers, isSendHourSnapShot
        )
    }
}
