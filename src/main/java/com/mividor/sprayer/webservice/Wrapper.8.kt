package com.mividor.sprayer.webservice

import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.TextTranslation
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordsResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceUpdatesResponse
import com.mividor.sprayer.webservice.model.maintenance.SprayerForMaintenanceResponse
import java.util.Locale
import retrofit2.Response

// This excerpt of the Wrapper class holds the web service calls that load maintenance data,
// license agreements and terms and conditions, each run as a background task that reports
// success or an error to a callback. It also picks the translation that matches the device locale.
// Members used here but declared elsewhere in the class:
// fun mapError(e: Throwable): String
// fun mapError(response: Response<*>): String
// val context: Context
// fun buildAuthorization(user: User): String
// fun getLocalizedResources(): Resources
// companion object Companion
// class MaintenanceReminderResponse
// class MaintenanceResponse
// interface Services
class Wrapper {
    private lateinit var services: Services

    /**
     * Loads one sprayer for maintenance. Online it asks the server; offline it uses the sprayer
     * stored locally under the same server id. The callback gets exactly one call: onSuccess or
     * onError.
     */
    fun loadMaintenanceSprayerDetails(sprayerUnitId: String, callback: Callback<SprayerForMaintenanceResponse>) {
        object : AutoAsyncTask(false) {

            var response: SprayerForMaintenanceResponse? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load sprayer details or set unable to load error
                var response: Response<SprayerForMaintenanceResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    // With no logged-in user, no request is made and nothing fails, so the
                    // callback gets onSuccess(null).
                    if (user != null) {
                        if (isNetworkAvailable(context)) {
                            response = services.loadMaintenanceSprayer(
                                    buildAuthorization(user), sprayerUnitId).execute()
                        } else {
                            // When offline, the locally stored sprayer stands in for the server
                            // response. The no-connection error is reported only when that sprayer
                            // is not stored either.
                            val sprayer = MividorDatabase.get(context).sprayerDao().findByServerId(sprayerUnitId)
                            if (sprayer != null) {
                                // This sets the field, not the local Retrofit response. The check
                                // below then ends the task before any server handling.
                                this.response = SprayerForMaintenanceResponse(sprayer)
                            } else {
                                error = getLocalizedResources().getString(R.string.no_internet_connection_long)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Any failure, whether network, database or lookup, becomes one error message,
                    // and the task stops here.
                    error = mapError(e)
                    return null
                }
                // This check is true only when the offline branch found a stored sprayer. The
                // local response is still null in that case.
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    // A successful status with an empty body is still an error, so onSuccess never
                    // gets a null body from a completed request.
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            this.error = mapError(response)
                        }
                    } else {
                        this.error = mapError(response)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                // An error takes priority. The response is passed on only when no message was set.
                if (error == null) {
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Loads one page of maintenance records. The caller passes an item offset and a page size, and
     * the server receives a page number.
     */
    fun loadMaintenanceRecords(pageIndex: Long, pageSize: Long, isCompleted: Boolean, sprayerUnitId: String,
                               callback: Callback<MaintenanceRecordsResponse>) {
        object : AutoAsyncTask(false) {

            var response: MaintenanceRecordsResponse? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load maintenance records or set unable to load error
                var response: Response<MaintenanceRecordsResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    // With no logged-in user, the callback gets onSuccess(null) and no request is
                    // made.
                    if (user != null) {
                        // Convert the item offset into a page number
                        val pageNumber = Math.round(pageIndex.toDouble() / pageSize)
                        response = services.loadMaintenanceRecords(buildAuthorization(user),
                                sprayerUnitId, isCompleted, pageNumber, pageSize).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            this.error = mapError(response)
                        }
                    } else {
                        this.error = mapError(response)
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

    /**
     * Loads a single maintenance request by id. It has the same user, error and empty-body rules
     * as the other maintenance loaders.
     */
    fun loadMaintenanceRequest(id: String, callback: Callback<MaintenanceResponse>) {
        object : AutoAsyncTask(false) {

            var response: MaintenanceResponse? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load maintenance request or set unable to load error
                var response: Response<MaintenanceResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        response = services.loadMaintenanceRequest(buildAuthorization(user), id).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            this.error = mapError(response)
                        }
                    } else {
                        this.error = mapError(response)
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

    /**
     * Fetches the number of urgent maintenance records. A missing body counts as an error, so a
     * success always carries a number.
     */
    fun loadUrgentMaintenanceCount(callback: Callback<Int?>) {
        object : AutoAsyncTask(false) {

            var response: Int? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load urgent maintenance count or set unable to load error
                var response: Response<Int?>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        response = services.loadUrgentMaintenanceRecordsCount(buildAuthorization(user)).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            this.error = mapError(response)
                        }
                    } else {
                        this.error = mapError(response)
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

    /**
     * Loads one page of updates for a maintenance request. It uses the same offset-to-page
     * rounding as loadMaintenanceRecords.
     */
    fun loadMaintenanceRequestUpdates(pageIndex: Long, pageSize: Long, requestId: String,
                                      callback: Callback<MaintenanceUpdatesResponse>) {
        object : AutoAsyncTask(false) {

            var response: MaintenanceUpdatesResponse? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load maintenance request updates or set unable to load error
                var response: Response<MaintenanceUpdatesResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        // Convert the item offset into a page number
                        val pageNumber = Math.round(pageIndex.toDouble() / pageSize)
                        response = services.loadMaintenanceRequestUpdates(buildAuthorization(user),
                                requestId, pageNumber, pageSize).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            this.error = mapError(response)
                        }
                    } else {
                        this.error = mapError(response)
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

    /**
     * Loads a single maintenance reminder by id. With no logged-in user, the callback gets
     * onSuccess(null).
     */
    fun loadMaintenanceReminder(reminderId: String, callback: Callback<MaintenanceReminderResponse>) {
        object : AutoAsyncTask(false) {

            var response: MaintenanceReminderResponse? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load maintenance reminder or set unable to load error
                var response: Response<MaintenanceReminderResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        response = services.loadMaintenanceReminder(buildAuthorization(user), reminderId).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            this.error = mapError(response)
                        }
                    } else {
                        this.error = mapError(response)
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

    /**
     * Loads one page of updates for a maintenance reminder. The offset is rounded to a page number
     * the same way as above.
     */
    fun loadMaintenanceReminderUpdates(pageIndex: Long, pageSize: Long, reminderId: String,
                                       callback: Callback<MaintenanceUpdatesResponse>) {
        object : AutoAsyncTask(false) {

            var response: MaintenanceUpdatesResponse? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load maintenance reminder updates or set unable to load error
                var response: Response<MaintenanceUpdatesResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        // Convert the item offset into a page number
                        val pageNumber = Math.round(pageIndex.toDouble() / pageSize)
                        response = services.loadMaintenanceReminderUpdates(buildAuthorization(user),
                                reminderId, pageNumber, pageSize).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            this.error = mapError(response)
                        }
                    } else {
                        this.error = mapError(response)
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

    /**
     * Loads the license agreement as translations and returns the text for the device language. It
     * falls back to translations stored by an earlier successful load whenever the server cannot
     * be reached or returns nothing usable.
     */
    fun loadLicenseAgreement(callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var response: List<TextTranslation>? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                var response: Response<List<TextTranslation>>? = null
                try {
                    // No login is needed here. When offline, no request is made and the stored
                    // copy is used below.
                    if (isNetworkAvailable(context)) {
                        response = services.loadLicenseAgreements().execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            // An empty body falls back to the stored copy. The server error is
                            // reported only when nothing is stored.
                            this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(1)
                            if (this.response.isNullOrEmpty()) {
                                this.error = mapError(response)
                            }
                        } else {
                            // Save translations to use offline
                            response.body()!!.forEach { translation -> translation.textType = 1 }
                            MividorDatabase.get(context).textTranslationsDao().insertAll(response.body()!!)
                        }
                    } else {
                        // A failed status also falls back to the stored copy instead of failing
                        // outright.
                        this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(1)
                        if (this.response.isNullOrEmpty()) {
                            this.error = mapError(response)
                        }
                    }
                } else {
                    // This point is reached only when offline. The message names the agreement
                    // rather than the connection.
                    this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(1)
                    if (this.response.isNullOrEmpty()) {
                        this.error = getLocalizedResources().getString(R.string.failed_to_load_license_agreement)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error == null) {
                    // Without an error, the response is normally set. The null branch still
                    // reports the same load failure instead of passing null on.
                    if (response != null) {
                        callback.onSuccess(chooseTranslation(response!!))
                    } else {
                        callback.onError(getLocalizedResources().getString(R.string.failed_to_load_license_agreement))
                    }
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Picks the translation whose language code matches the default locale. Failing that, it picks
     * the one matching the language of Locale.US, and failing that, the first entry. Only the
     * language is compared, so the region is ignored. An empty list gives an empty string.
     */
    private fun chooseTranslation(textTranslations: List<TextTranslation>): String {
        if (textTranslations.isEmpty()) {
            return ""
        }
        val locale = Locale.getDefault()
        // Only the first match is returned, so if a language appears twice, the earlier entry
        // wins.
        for (translation in textTranslations) {
            if (translation.languageCode == locale.language) {
                return translation.content
            }
        }
        for (translation in textTranslations) {
            if (translation.languageCode == Locale.US.language) {
                return translation.content
            }
        }
        return textTranslations[0].content
    }

    /**
     * Works like loadLicenseAgreement, but for terms and conditions, stored under its own text
     * type.
     */
    fun loadTermsAndConditions(callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var response: List<TextTranslation>? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                var response: Response<List<TextTranslation>>? = null
                try {
                    if (isNetworkAvailable(context)) {
                        response = services.loadTermsAndConditions().execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (this.response != null) {
                    return null
                }
                if (response != null) {
                    if (response.isSuccessful) {
                        this.response = response.body()
                        if (this.response == null) {
                            // An empty body falls back to the stored terms, and the error is
                            // raised only when nothing is stored.
                            this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(2)
                            if (this.response.isNullOrEmpty()) {
                                this.error = mapError(response)
                            }
                        } else {
                            // Save translations to use offline
                            response.body()!!.forEach { translation -> translation.textType = 2 }
                            MividorDatabase.get(context).textTranslationsDao().insertAll(response.body()!!)
                        }
                    } else {
                        // After an unsuccessful response, the stored copy is used when there is
                        // one.
                        this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(2)
                        if (this.response.isNullOrEmpty()) {
                            this.error = mapError(response)
                        }
                    }
                } else {
                    // When offline, the stored copy is used. The terms-specific message is shown
                    // only when nothing is stored.
                    this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(2)
                    if (this.response.isNullOrEmpty()) {
                        this.error = getLocalizedResources().getString(R.string.failed_to_load_terms_and_conditions)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error == null) {
                    // A null response without an error still ends in onError, so the callback
                    // never gets a null string.
                    if (response != null) {
                        callback.onSuccess(chooseTranslation(response!!))
                    } else {
                        callback.onError(getLocalizedResources().getString(R.string.failed_to_load_terms_and_conditions))
                    }
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }
}
