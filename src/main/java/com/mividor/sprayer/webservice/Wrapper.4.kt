package com.mividor.sprayer.webservice

import android.content.Context
import android.util.Log
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.ErrorDescription
import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.CompanySprayerListResponse
import com.mividor.sprayer.webservice.model.JobUserItem
import com.mividor.sprayer.webservice.model.LastSynchronizedRecords
import com.mividor.sprayer.webservice.model.SprayerDailyLogDecimal
import com.mividor.sprayer.webservice.model.SprayerErrorLog
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import retrofit2.Response
import timber.log.Timber

class Wrapper(internal val context: Context) {

    /**
     * This must be assigned before any network call; otherwise Kotlin throws
     * UninitializedPropertyAccessException on first use.
     */
    lateinit var services: Services
    /**
     * This must be assigned before listeners are added or a marking task finishes, for the same
     * reason.
     */
    private lateinit var syncListeners: MutableList<SyncListener>
    private var isUploadingDailyLog = false
    private var shouldRetryUploadingDailyLog = false

    fun requestDailyLogUpload(device: MividorDevice?, isSendHourSnapShot: Boolean) {

        object : AutoAsyncTask(true) {
            private var user: User? = null
            private val sprayerRecords = ArrayList<SprayerDailyRecords>()

            override fun doInBackground(vararg params: Void?): Void? {
                user = UserPrefs.getLoggedInUser(context)
                if (user == null) {
                    return null
                }
                if (user!!.isGuest) {
                    Log.e("MividorWrapper", "User is guest, no upload!")
                    // Clearing user here is what stops onPostExecute from starting an upload for a
                    // guest.
                    user = null
                    return null
                }
                val sprayers = MividorDatabase.get(context).userSprayerDao().findSprayersByUserId(user!!.uid)
                // A null sprayer list means nothing is queued. A sprayer with no pending records
                // is still added, with an empty list.
                sprayers?.forEach { sprayer ->
                    // Status 0: records not uploaded yet
                    val items = MividorDatabase.get(context).dailyRecordDao().getRecordsWithStatus(sprayer.uid, 0)
                    val logs = ArrayList<DailyLogPair>()
                    for (log in items) {
                        // Each daily record is paired with its spray totals, so the uploaded form
                        // and the database row can be marked together later.
                        val spray = MividorDatabase.get(context).sprayGallonDao().findByDailyRecord(log.uid)
                        logs.add(DailyLogPair(SprayerDailyLogDecimal(sprayer, log, spray), log))
                    }
                    sprayerRecords.add(SprayerDailyRecords(sprayer, logs))
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (user != null) {
                    // The upload starts from onPostExecute, after the database reads on the
                    // background thread have finished.
                    uploadDailyLogs(device, sprayerRecords, user!!, isSendHourSnapShot)
                }
            }

        }

    }

    fun requestErrorLogUpload() {

        object : AutoAsyncTask(true) {
            private var user: User? = null
            private val sprayerRecords = ArrayList<SprayerErrorRecords>()

            override fun doInBackground(vararg params: Void?): Void? {
                user = UserPrefs.getLoggedInUser(context)
                if (user == null) {
                    return null
                }
                if (user!!.isGuest) {
                    Log.e("MividorWrapper", "User is guest, no upload!")
                    user = null
                    return null
                }
                val sprayers = MividorDatabase.get(context).userSprayerDao().findSprayersByUserId(user!!.uid)
                sprayers?.forEach { sprayer ->
                    // Status 0: records not uploaded yet
                    val items = MividorDatabase.get(context).errorLogDao().getRecordsWithStatus(sprayer.uid, 0)
                    val logs = ArrayList<ErrorLogPair>()
                    for (log in items) {
                        // The upload form is kept alongside the database row so the same row can
                        // be set to status 1 after a successful upload.
                        logs.add(ErrorLogPair(SprayerErrorLog(sprayer, log), log))
                    }
                    sprayerRecords.add(SprayerErrorRecords(sprayer, logs))
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (user != null) {
                    uploadErrorLogs(sprayerRecords, user!!)
                }
            }

        }

    }

    private fun uploadDailyLogs(device: MividorDevice?, sprayerRecords: List<SprayerDailyRecords>, user: User, isSendHourSnapShot: Boolean) {
        UploadDailyLogs(isSendHourSnapShot, device, sprayerRecords, this, user)
    }

    private fun uploadErrorLogs(sprayerRecords: List<SprayerErrorRecords>, user: User) {
        UploadErrorLogs(sprayerRecords, this, user)
    }

    // Falls back to the current time when the server reports no sync date
    private fun getFormattedSyncDate(latestUploadedRecords: Response<LastSynchronizedRecords>): Date {
        val spf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        // A sync date is expected in the form year-month-day'T'hour:minute:second, with no zone,
        // and is read in the device's default time zone. A string in any other form makes parse
        // throw ParseException instead of falling back.
        latestUploadedRecords.body()?.lastSyncedDateTime?.let {
            return spf.parse(it)
        }
        return Date()
    }

    fun getErrorLogs(sprayerServerId: String, callback: Callback<List<ErrorCode>>) {

        object : AutoAsyncTask(true) {

            var error: String? = null
            var response: List<ErrorCode>? = null

            override fun doInBackground(vararg params: Void?): Void? {
                // This local shadows the task's response field. The filtered result is written
                // through this.response.
                var response: Response<ErrorCollectionResponse>? = null
                try {
                    var user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        response = services.getErrorLogs(
                                buildAuthorization(user),
                                sprayerServerId,
                                0L,
                                100000L
                        ).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response != null) {
                    if (!response.isSuccessful) {
                        error = mapError(response)
                        return null
                    }
                    // A successful status with no body is still treated as a failure.
                    if (response.body() == null) {
                        error = mapError(response)
                        return null
                    }

                    // Present errors that we should not ignore
                    val codes = response.body()?.items
                        ?.filter { errorCode ->
                            !ErrorDescription.IGNORED_ERROR_CODES.contains(
                                errorCode.errorCode
                            )
                        }
                    this.response = codes
                } else {
                    // There is no logged-in user, so onError receives an empty string.
                    this.error = ""
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (error == null) {
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }

    }

    fun getLastError(partNumber: String, serialNumber: String, dateCode: String, callback: Callback<LastError>) {

        object : AutoAsyncTask(true) {

            var error: String? = null
            var response: LastError? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var response: Response<LastError>? = null
                try {
                    var user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        // A guest user returns with error still null, so the callback gets
                        // onSuccess(null) and no request is made.
                        if (user.isGuest) {
                            Log.d("MividorWrapper", "User is guest, getting last error not possible!")
                            return null
                        }
                        response = services.getLastError(
                            buildAuthorization(user),
                            partNumber,
                            serialNumber,
                            dateCode
                        ).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response != null) {
                    if (!response.isSuccessful) {
                        error = mapError(response)
                        return null
                    }

                    val body = response.body()

                    if (body == null) {
                        error = mapError(response)
                        return null
                    }

                    // An ignored error code is reported as success with a null LastError, not as
                    // an error, so callers must handle onSuccess(null).
                    if (ErrorDescription.IGNORED_ERROR_CODES.contains(body.errorCode)) {
                        error = null
                        return null
                    }

                    this.response = body
                } else {
                    // There is no logged-in user, so no request was sent. onError receives an
                    // empty string rather than a mapped message.
                    error = ""
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (error == null) {
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }

    }

    fun markUploadedDailyRecords(device: MividorDevice?, uploadedRecords: List<DailyLogPair>, syncedSprayers: List<Sprayer>, isSendHourSnapShot: Boolean) {

        object : AutoAsyncTask(true) {

            override fun doInBackground(vararg params: Void?): Void? {
                Log.d("MividorWrapper", "Marking successful uploads...")
                val database = MividorDatabase.get(context)
                for (uploadPair in uploadedRecords) {
                    val dailyLog = uploadPair.dbLog
                    // Today's record stays at status 0 even after a successful upload. It keeps
                    // growing during the day, so it is picked up and sent again on the next run;
                    // only records from earlier days are closed off.
                    if (!dailyLog.isFromToday()) {
                        // Status 1: record synced to the cloud
                        dailyLog.status = 1
                        database.dailyRecordDao().update(dailyLog)
                    }
                }
                Log.d("MividorWrapper", "Uploads are marked.")

                syncedSprayers.forEach { result ->
                    val sprayer = database.sprayerDao().findBySerialAndPartNumber(result.serialNumber, result.partNumber)
                    if (sprayer != null) {
                        sprayer.lastSyncMillis = result.lastSyncMillis
                        database.sprayerDao().update(sprayer)
                        Timber.d("Database. markUploadedRecords() called. Updated sprayers lastSyncMillis.${sprayer.uid} ${sprayer.name}")
                    }
                }
                Log.d("MividorWrapper", "Sprayers are marked.")

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // Clear the in-progress flag before the retry check, so the upload requested below
                // is not treated as overlapping with this one.
                isUploadingDailyLog = false
                if (shouldRetryUploadingDailyLog) {
                    // The retry always passes false for the hour snapshot, so a snapshot is sent
                    // at most once per requested upload.
                    requestDailyLogUpload(device, false)
                }
                syncListeners.forEach { listener ->
                    listener.onSprayerRecordsSynced()
                }
                // The snapshot request on the manager is cleared only after records are marked, so
                // a failed upload that never reaches this point leaves it set.
                MividorManager.getInstance(context).isSendHourSnapShot = false
            }

        }

    }

    fun markUploadedErrorRecords(uploadedRecords: List<ErrorLogPair>, syncedSprayers: List<Sprayer>) {

        object : AutoAsyncTask(true) {

            override fun doInBackground(vararg params: Void?): Void? {
                Log.d("MividorWrapper", "Marking successful uploads...")
                val database = MividorDatabase.get(context)
                for (uploadPair in uploadedRecords) {
                    val errorLog = uploadPair.dbLog
                    // Status 1: record synced to the cloud
                    errorLog.status = 1
                    database.errorLogDao().update(errorLog)
                }
                Log.d("MividorWrapper", "Uploads are marked.")

                syncedSprayers.forEach { result ->
                    val sprayer = database.sprayerDao().findBySerialAndPartNumber(result.serialNumber, result.partNumber)
                    if (sprayer != null) {
                        sprayer.lastSyncMillis = result.lastSyncMillis
                        database.sprayerDao().update(sprayer)
                    }
                }
                Log.d("MividorWrapper", "Sprayer error records are marked.")

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                syncListeners.forEach { listener ->
                    listener.onSprayerErrorsSynced()
                }
            }

        }

    }

    fun addSyncListener(listener: SyncListener) {
        // Adding the same listener twice makes it fire twice. removeSyncListener removes only one
        // occurrence.
        syncListeners.add(listener)
    }

    fun removeSyncListener(listener: SyncListener) {
        syncListeners.remove(listener)
    }

    fun suggestCompanyManagers(companyId: String, suggest: String?, callback: Callback<List<JobUserItem>>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: List<JobUserItem>? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var response: Response<List<JobUserItem>>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        response = services.suggestCompanyManagers(
                            buildAuthorization(user), companyId, suggest
                        ).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response != null) {
                    if (!response.isSuccessful) {
                        error = mapError(response)
                        return null
                    }
                    this.response = response.body()
                    if (this.response == null) {
                        error = mapError(response)
                        return null
                    }
                } else {
                    // There is no logged-in user, so onError receives an empty string.
                    error = ""
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error == null) {
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    fun loadCompanySprayers(
            pageIndex: Int,
            pageSize: Int,
            companyId: String,
            callback: Callback<CompanySprayerListResponse>
    ) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: CompanySprayerListResponse? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var response: Response<CompanySprayerListResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        response = services.loadCompanySprayersList(
                                buildAuthorization(user), pageIndex, pageSize, companyId
                        ).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response != null) {
                    if (!response.isSuccessful) {
                        error = mapError(response)
                        return null
                    }
                    // A null body from a successful call is mapped to an error, so onSuccess never
                    // receives null here.
                    this.response = response.body()
                    if (this.response == null) {
                        error = mapError(response)
                        return null
                    }
                } else {
                    // There is no logged-in user, so onError receives an empty string.
                    error = ""
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error == null) {
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }


    /**
     * Callbacks from the marking tasks run in onPostExecute, after the database updates have been
     * written.
     */
    interface SyncListener {

        fun onSprayerRecordsSynced()

        fun onSprayerErrorsSynced()

        fun onSprayerJobSynced(
           currentlyAssignedJob: JobCurrentlyAssignedDb
        )

    }

}
