package com.mividor.sprayer.webservice

import android.content.Context
import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import java.io.File
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Calendar
import kotlin.Unit
import retrofit2.Response
import timber.log.Timber

// Asynchronous web service calls for reports, maintenance items, sprayer
// export and mailing list preferences.
class Wrapper {
    /**
     * Must be assigned before any call here runs, or the first access throws.
     */
    private lateinit var services: Services
    private var context: Context? = null

    fun saveReport(addReportRequest: AddReportRequest, callback: Callback<Boolean>) {

        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null
            var response: Boolean = false

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<Void>? = null
                try {
                    // The user is read on the background thread, since it may hit storage.
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        result =
                            services.saveFieldReport(buildAuthorization(user), addReportRequest)
                                .execute()
                    }
                } catch (t: Throwable) {
                    // Any thrown failure, including network and parsing errors, is turned into a
                    // message and ends the task early.
                    error = mapError(t)
                    return null
                }
                // When no user is logged in, result stays null and the callback receives success
                // with false.
                if (result != null) {
                    // Only an exact 200 counts as saved; other 2xx statuses are mapped to an
                    // error.
                    if (result.isSuccessful && result.code() == HttpURLConnection.HTTP_OK) {
                        response = true
                    } else {
                        error = mapError(result)
                    }
                }

                return null
            }

            /**
             * Runs on the caller's thread after the background work; exactly one of onSuccess or
             * onError is called.
             */
            override fun onPostExecute(aVoid: Void?) {
                if (error == null) {
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    fun loadReport(fieldReportId: String, callback: Callback<FieldReportResponse>) {

        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null
            var response: FieldReportResponse? = null

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<FieldReportResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        result =
                            services.loadFieldReport(buildAuthorization(user), fieldReportId)
                                .execute()
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                // With no logged-in user, no error is set and onSuccess receives null.
                if (result != null) {
                    // A 200 with an empty body passes null to onSuccess.
                    if (result.isSuccessful && result.code() == HttpURLConnection.HTTP_OK) {
                        response = result.body()
                    } else {
                        error = mapError(result)
                    }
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

    fun exportSprayerDataForJob(jobType: Int, jobString: String?, callback: Callback<Unit?>) {

        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null

            override fun doInBackground(vararg voids: Void?): Void? {
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        val result = setupConnection(
                            jobType,
                            volumeUnitPreference,
                            pressureUnitPreference,
                            clientDateTimeOffset,
                            user
                        )
                        // Only a non-null message replaces the error, which keeps any error set
                        // inside setupConnection.
                        if (result != null) {
                            error = result
                        }
                    }
                } catch (t: Throwable) {
                    Timber.e("exportSprayerDataForJob error " + t.message)
                    error = mapError(t)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else {
                    callback.onSuccess(null)
                }
            }

            /**
             * An existing file with the same name is replaced with an empty one, and the file is
             * removed when the process exits.
             */
            @Throws(IOException::class)
            private fun createCsvFile(
                jobString: String?,
                jobType: Int,
                context: Context
            ): File {
                // The job string is preferred for the name; when it is null the numeric job type
                // is used, e.g. type 3 gives "3 " followed by the localized job word and ".csv".
                val fileName =
                    "${jobString ?: jobType} ${localizedResources.getString(R.string.job)}.csv"
                val csvFile = File(context.cacheDir, fileName)
                if (csvFile.exists()) {
                    csvFile.delete()
                    csvFile.createNewFile()
                }
                csvFile.deleteOnExit()
                return csvFile
            }

            /**
             * Falls back to unit id 1 when no cached local settings or no volume unit is stored.
             */
            private val volumeUnitPreference: Int
                get() {
                    val localSettings = UserPrefs.getCachedLocalSettings()
                    if (localSettings != null && localSettings.volumeUnit != null) {
                        return localSettings.volumeUnit!!.id
                    }
                    return 1
                }

            /**
             * Falls back to unit id 1 when no cached local settings or no pressure unit is stored.
             */
            private val pressureUnitPreference: Int
                get() {
                    val localSettings = UserPrefs.getCachedLocalSettings()
                    if (localSettings != null && localSettings.pressureUnit != null) {
                        return localSettings.pressureUnit!!.id
                    }
                    return 1
                }

            /**
             * The current time with its zone offset is URL-encoded as UTF-8, so characters such as
             * '+' in the offset survive as query text.
             */
            @get:Throws(UnsupportedEncodingException::class)
            private val clientDateTimeOffset: String
                get() {
                    val calendar = Calendar.getInstance()
                    return URLEncoder.encode(
                        DateTypeAdapter.DATE_PATTERN_FULL_WITH_TIME_ZONE_OFFSET.format(
                            calendar.time
                        ),
                        "UTF-8"
                    )
                }

            @Throws(IOException::class)
            private fun setupConnection(
                jobType: Int,
                volumeUnitPreference: Int,
                pressureUnitPreference: Int,
                clientDateTimeOffset: String,
                user: User
            ): String? {
                val authorization = buildAuthorization(user)
                val result = services.exportSprayerDataForJob(
                    authorization,
                    jobType,
                    volumeUnitPreference,
                    pressureUnitPreference,
                    clientDateTimeOffset
                )
                    .execute()
                // A non-null result always returns null here; an unsuccessful status is reported
                // through the task's error field instead of the return value, so the caller must
                // not overwrite a set error with this null.
                return if (result != null) {
                    if (!result.isSuccessful) {
                        error = mapError(result)
                    }
                    null
                } else {
                    localizedResources.getString(R.string.failed_to_load_job)
                }
            }
        }
    }

    fun addMaintenanceRequest(
        request: AddMaintenanceRequest,
        callback: Callback<MaintenanceResponse>
    ) {
        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null
            var response: MaintenanceResponse? = null

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<MaintenanceResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        result = services.addMaintenanceRequest(buildAuthorization(user), request)
                            .execute()
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                // The response is only set after this check, so here it is always null and
                // execution continues.
                if (response != null) {
                    return null
                }
                if (result != null) {
                    if (result.isSuccessful) {
                        response = result.body()
                        // A successful status with an empty body is still reported as an error,
                        // because callers expect a MaintenanceResponse.
                        if (response == null) {
                            error = mapError(result)
                        }
                    } else {
                        error = mapError(result)
                    }
                } else {
                    // This branch is reached when no user is logged in, since that is the only way
                    // the call is skipped without an exception.
                    error = localizedResources.getString(R.string.failed_to_load_job)
                }

                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else {
                    callback.onSuccess(response)
                }
            }
        }
    }

    fun updateMaintenanceReminder(
        reminderId: String,
        requestBody: UpdateMaintenanceRequest,
        callback: Callback<Void>
    ) {
        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null
            var response: Void? = null

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<Void>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        result = services.updateMaintenanceReminder(
                            buildAuthorization(user),
                            reminderId,
                            requestBody
                        ).execute()
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                if (response != null) {
                    return null
                }
                if (result != null) {
                    if (result.isSuccessful) {
                        response = result.body()
                        // Any other 2xx status is treated as an error even though the call was
                        // successful; response may stay null on 204, which still counts as
                        // success.
                        if (result.code() == HttpURLConnection.HTTP_OK || result.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                            //success
                        } else {
                            error = mapError(result)
                        }
                    } else {
                        error = mapError(result)
                    }
                } else {
                    error =
                        localizedResources.getString(R.string.failed_to_update_maintenance_request)
                }

                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else {
                    callback.onSuccess(response)
                }
            }
        }
    }

    fun updateMaintenanceRequest(
        requestId: String,
        requestBody: UpdateMaintenanceRequest,
        callback: Callback<Void>
    ) {
        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null
            var response: Void? = null

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<Void>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        result = services.updateMaintenanceRequest(
                            buildAuthorization(user),
                            requestId,
                            requestBody
                        )
                            .execute()
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                if (response != null) {
                    return null
                }
                if (result != null) {
                    if (result.isSuccessful) {
                        response = result.body()
                        // Same rule as the reminder update: only 200 and 204 are accepted as
                        // success.
                        if (result.code() == HttpURLConnection.HTTP_OK || result.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                            //success
                        } else {
                            error = mapError(result)
                        }
                    } else {
                        error = mapError(result)
                    }
                } else {
                    error =
                        localizedResources.getString(R.string.failed_to_update_maintenance_request)
                }

                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else {
                    callback.onSuccess(response)
                }
            }
        }
    }

    fun putOrRemoveFromMailingList(isChecked: Boolean, callback: Callback<*>) {

        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<Void>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        result = services.putOrRemoveOnPromotionsMailingList(
                            buildAuthorization(user),
                            isChecked
                        )
                            .execute()
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                // Only a 200 status updates the stored user; a missing user, another 2xx status or
                // a failure all produce the same mailing list error.
                if (result != null && result.isSuccessful && result.code() == HttpURLConnection.HTTP_OK) {
                    // The user is read again so the flag is set on the current stored copy before
                    // it is written back to the database.
                    val userUpdate = UserPrefs.getLoggedInUser(context)
                    userUpdate?.let { user ->
                        user.setMailingListOn(isChecked)
                        MividorDatabase.get(context)!!.userDao().update(user)
                    }
                } else {
                    error = localizedResources.getString(R.string.failed_to_update_mailing_list)
                }

                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else {
                    callback.onSuccess(null)
                }
            }
        }
    }

    fun loadMaintenanceSprayers(callback: Callback<List<SprayerUnitMaintenanceListItemResponse>>) {

        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var error: String? = null
            var response: List<SprayerUnitMaintenanceListItemResponse>? = null

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<List<SprayerUnitMaintenanceListItemResponse>>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        if (isNetworkAvailable(context)) {
                            result =
                                services.loadMaintenanceSprayersList(buildAuthorization(user))
                                    .execute()
                        } else {
                            // Offline, the list comes from the local database, ordered by the two
                            // named columns and limited to this user; if the database is
                            // unavailable, response stays null and the callback succeeds with
                            // null.
                            response = MividorDatabase.get(context)
                                ?.maintenanceSprayerDao()
                                ?.loadMaintenanceSprayersList(
                                    "priority",
                                    "maintenanceUpdatedOnUtc",
                                    user.uid
                                )
                        }
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                if (response != null) {
                    // The local cache read above only runs when offline, so a non-null response
                    // here means the server call was skipped and nothing below should overwrite
                    // it.
                    return null //if the response is already set (from local cache), don't need to hit the server
                }
                if (result != null) {
                    if (result.isSuccessful) {
                        response = result.body()
                        if (response == null) {
                            error = mapError(result)
                            return null
                        }
                        UserPrefs.getLoggedInUser(context)?.let { user ->
                            response?.forEach {
                                // Each item is tagged with the current user's uid so the offline
                                // query, which filters by uid, finds only this user's rows.
                                it.setUserId(user.uid)
                                // A null or empty timestamp is skipped rather than parsed, since
                                // parsing it would throw and be reported as an error for the whole
                                // list.
                                if (it.maintenanceUpdatedOnUtc != null && it.maintenanceUpdatedOnUtc!!.isNotEmpty()) {
                                    it.setMaintenanceUpdatedOnUtcDate(
                                        DateTypeAdapter.DATE_FORMAT_FULL.parse(it.maintenanceUpdatedOnUtc).time
                                    )
                                }
                            }
                            // Stored rows for this user are deleted before the fresh list is
                            // inserted, so items the server no longer returns do not linger in the
                            // offline cache; the delete must come first or the insert would be
                            // wiped.
                            MividorDatabase.get(context)?.maintenanceSprayerDao()
                                ?.deleteMaintenanceSprayersList(user.uid)
                            response?.let { responses ->
                                MividorDatabase.get(context)?.maintenanceSprayerDao()
                                    ?.insertMaintenanceSprayersList(responses)
                            }
                        }
                    } else {
                        error = mapError(result)
                    }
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
}
