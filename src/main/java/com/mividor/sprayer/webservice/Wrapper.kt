package com.mividor.sprayer.webservice

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Company
import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocalSettingsUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.UserRolesUtils
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.LoginResponse
import com.mividor.sprayer.webservice.model.SprayerAssignedToCompany
import com.mividor.sprayer.webservice.model.SprayerAssignedToCompanyResponseData

import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import android.text.TextUtils
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.webservice.model.CompanyResponse
import com.mividor.sprayer.webservice.model.Region
import com.mividor.sprayer.webservice.model.UserInfo
import retrofit2.Call
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.db.model.SprayerModel
import com.mividor.sprayer.webservice.model.DistributorsResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import okhttp3.ResponseBody
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.db.model.ErrorDescription
import com.mividor.sprayer.webservice.model.CompanySprayerListResponse
import com.mividor.sprayer.webservice.model.JobUserItem
import com.mividor.sprayer.webservice.model.LastSynchronizedRecords
import com.mividor.sprayer.webservice.model.SprayerDailyLogDecimal
import com.mividor.sprayer.webservice.model.SprayerErrorLog
import java.text.SimpleDateFormat
import com.mividor.sprayer.db.model.JobItemDb
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.JobResponse
import kotlin.math.ceil
import com.mividor.sprayer.db.model.JobHistoryItemDb
import com.mividor.sprayer.webservice.model.DefaultJobResponse
import com.mividor.sprayer.webservice.model.JobHistoryItem
import com.mividor.sprayer.webservice.model.JobHistoryResponse
import com.mividor.sprayer.webservice.model.jobSummary.DailySummaryResponse
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.util.Calendar
import kotlin.Unit
import com.mividor.sprayer.db.model.TextTranslation
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordsResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceUpdatesResponse
import com.mividor.sprayer.webservice.model.maintenance.SprayerForMaintenanceResponse
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import com.mividor.sprayer.webservice.model.DistributorAddItem
import com.mividor.sprayer.webservice.model.SprayerLocationResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import android.net.ConnectivityManager
import com.mividor.sprayer.db.model.DailyRecord
import com.mividor.sprayer.db.model.ErrorLog
import android.os.Parcel
import android.os.Parcelable
import com.mividor.sprayer.ui.adapters.JobsAdapter
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import com.mividor.sprayer.webservice.model.DistributorLoadItem
import com.mividor.sprayer.webservice.model.ErrorCodeDescription
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import timber.log.Timber

/**
 * Singleton: the private constructor is reached only through getInstance or get in the companion.
 * The instance keeps the application context for database access, string resources and local
 * broadcasts, and builds its HTTP client once in init.
 */
class Wrapper private constructor(internal var context: Context) {

    /**
     * Declared above the init block on purpose: Kotlin runs property initializers and init blocks
     * in source order, so gson is already built when init hands it to GsonConverterFactory. The
     * registered DateTypeAdapter handles every Date field in request and response bodies.
     */
    private var gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateTypeAdapter())
        .create()

    /**
     * Retrofit proxy for the Services interface, assigned as the last step of init, so it is set
     * once construction has finished; every network method in this class goes through it.
     */
    internal lateinit var services: Services

    /**
     * Listeners are called from the onPostExecute of markUploadedDailyRecords and
     * markUploadedErrorRecords, after the database rows have been updated. The list is changed
     * only through addSyncListener and removeSyncListener.
     */
    internal val syncListeners: MutableList<SyncListener> = ArrayList()

    /**
     * Builds a new interceptor bound to this Wrapper on each call; init adds it to the OkHttp
     * chain after the logging and Accept-Language interceptors.
     */
    private fun getAuthenticationInterceptor(): AuthenticationInterceptor {
        return AuthenticationInterceptor(this)
    }

    private fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
        // Routes every line the interceptor would print to Log.d under the tag HTTP.
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> Log.d("HTTP", message) })
        // With level NONE the interceptor prints nothing; raising the level here turns on logging
        // for every request the client makes.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }

    /**
     * Keyed by SprayerIdentifier, whose equals and hashCode compare serial number, part number and
     * date code, so two identifiers built from the same three strings address the same entry.
     */
    val listOfUploadedSprayerRecords = HashMap<SprayerIdentifier, UploadedRecords>()

    /**
     * On a 2xx response with a body, processSuccessfulLogin stores the user, company, roles and
     * local settings before success is reported. A thrown exception, a non-2xx code and an empty
     * body all end in callback.onError with text from mapError.
     */
    fun login(phoneNumber: String, password: String,
              countryPhoneCode: String, callback: Callback<in Void>) {
        object : AutoAsyncTask(true) {
            /**
             * Null means success; doInBackground sets it on any failure and onPostExecute reads it
             * to choose between onSuccess and onError.
             */
            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<LoginResponse>
                try {
                    // Blocking call made inside doInBackground. Any exception it throws, such as
                    // an unknown host, a timeout or a TLS handshake failure, becomes the error
                    // text through mapError(Throwable).
                    response = services.login(Services.LoginRequest(phoneNumber, password, countryPhoneCode)).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (response.isSuccessful) {

                    val wholeJson = response.body()

                    // A successful status with no body is still treated as a failed login.
                    if (wholeJson == null) {
                        error = mapError(response)
                        return null
                    }

                    // isRefresh is false here, so role changes found during a normal login are
                    // saved but not broadcast to the UI.
                    processSuccessfulLogin(wholeJson, phoneNumber, countryPhoneCode, false)

                } else {
                    error = mapError(response)
                }

                return null
            }

            override fun onPostExecute(param: Void?) {
                super.onPostExecute(param)

                // Copied into a local val so the null check smart-casts; the task field is a var.
                val error = this.error
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    /**
     * Shared by login and refreshToken to store a LoginResponse: it caches countries, upserts the
     * user row matched by phone, saves the user as logged in, upserts the company, saves roles and
     * settles the language override. Both callers in this class invoke it from background work,
     * since it runs several database queries and writes.
     */
    fun processSuccessfulLogin(response: LoginResponse, phoneNumber: String, countryPhoneCode: String,
                               isRefresh: Boolean) {
        // Clears the UserPrefs caches first so values cached before this login are not mixed with
        // the ones written below.
        UserPrefs.clearCache()

        // Either lookup returns null when the country table has no row with that server id, for
        // example before countries were downloaded; the next line copes with that through the safe
        // call.
        ResourcesUtils.cachedUserCountry = MividorDatabase.get(context).countryDao().selectCountryByServerId(response.userInfo.countryId)
        ResourcesUtils.cachedUserPhoneCountry = MividorDatabase.get(context).countryDao().selectCountryByServerId(response.userInfo.countryPhoneCodeId)

        // A null phone country leaves the user's alpha-2 code null.
        val user = User(response, ResourcesUtils.cachedUserPhoneCountry?.alpha2Code)
        // The lookup key is the country phone code followed directly by the number, so both must
        // have the same format as when the user row was first stored.
        val foundUser = MividorDatabase.get(context).userDao().findByPhone(countryPhoneCode + phoneNumber)

        // Reusing the stored uid makes update hit the existing row instead of creating a second
        // user for the same phone.
        if (foundUser != null) {
            user.uid = foundUser.uid
            MividorDatabase.get(context).userDao().update(user)
        } else {
            // insert returns the new row id, which becomes the uid used for settings and roles
            // below.
            user.uid = MividorDatabase.get(context).userDao().insert(user)
        }

        // May find no settings for a brand-new user; the saved state is replaced at the end of the
        // method with the settings from ensureLocalSettings.
        val localSettingsForUser = MividorDatabase.get(context).localSettingsDao().findByUserId(user.uid)

        UserPrefs.saveUserAsLoggedIn(context, user, localSettingsForUser)

        // The company is inserted when no row has its server id and updated otherwise; in both
        // cases it is cached in UserPrefs as the current company.
        if (response.userInfo.companyInfo != null) {
            val company = Company(response.userInfo.companyInfo)
            if (null == MividorDatabase.get(context).companyDao().findCompanyByServerId(company.serverId)) {
                company.uid = MividorDatabase.get(context).companyDao().insert(company)
            } else {
                MividorDatabase.get(context).companyDao().update(company)
            }
            UserPrefs.saveCompany(context, company)
        }

        if (response.userInfo.userRoles != null) {
            // Returns the roles added and removed relative to what the database held for this
            // user.
            val userRolesChanges = UserRolesUtils.saveUserRolesInDb(context, response.userInfo.userRoles, user.uid)

            // Only a token refresh with at least one added or removed role produces a message; a
            // first login never does.
            if (isRefresh && (!userRolesChanges.addedRoles.isEmpty() || !userRolesChanges.removedRoles.isEmpty())) {
                // Roles have changed on refresh; notify the UI with a summary of the changes.
                val changesMessage = StringBuffer()

                // One formatted sentence per added role, naming the translated role and the
                // company; an unknown company id gives an empty name rather than failing.
                for (role in userRolesChanges.addedRoles) {
                    changesMessage.append(localizedResources.getString(
                        R.string.assigned_to_company_role,
                        UserRolesUtils.getTranslatedRole(context, role.role),
                        MividorDatabase.get(context).companyDao().findCompanyByServerId(role.companyId)?.name ?: ""
                    ))
                }

                // Same as the loop above for removed roles; the sentences are appended one after
                // another into a single string.
                for (role in userRolesChanges.removedRoles) {
                    changesMessage.append(localizedResources.getString(
                        R.string.remove_company_role,
                        UserRolesUtils.getTranslatedRole(context, role.role),
                        MividorDatabase.get(context).companyDao().findCompanyByServerId(role.companyId)?.name ?: ""
                    ))
                }

                // Posted to the main looper because this method runs from background work;
                // receivers get the broadcast on the main thread.
                Handler(Looper.getMainLooper()).post {
                    val intent = Intent(Wrapper.LOCAL_BROADCAST_USER_ROLES_CHANGED)
                    // The extra uses the same string as the action as its key; receivers must read
                    // it under that key.
                    intent.putExtra(LOCAL_BROADCAST_USER_ROLES_CHANGED, changesMessage.toString())
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }

        // From here on the settings returned by ensureLocalSettings are used, so later steps work
        // even when none were found above.
        var localSettings = LocalSettingsUtils.ensureLocalSettings(context, user)

        // If a language was previously saved, trigger resetting it when it differs from the one saved in the database.
        if (MividorApplication.languageCode?.isNotEmpty() == true) {
            // Example: app language de with override fr sets the flag; app language de with no
            // override also sets it, because null differs from de.
            if (MividorApplication.languageCode != localSettings.languageCodeOverride) {
                MividorApplication.didChangeLanguageOnLogin = true
            }
        } else {
            // If no language was previously saved, check to see if there is a language that has been saved
            // in the database, and if so, trigger resetting the language to the one saved in the database.
            if (localSettings.languageCodeOverride?.isNotEmpty() == true) {
                MividorApplication.didChangeLanguageOnLogin = true
            }
        }

        // The last language follows the override when it is non-empty and is cleared with null
        // otherwise, so a user without an override does not inherit the previous user's language.
        if (localSettings.languageCodeOverride?.isNotEmpty() == true) {
            UserPrefs.setLastLanguage(context, localSettings.languageCodeOverride)
        } else {
            UserPrefs.setLastLanguage(context, null)
        }

        // Second save so the logged-in state holds the settings returned by ensureLocalSettings
        // rather than the ones found earlier.
        UserPrefs.saveUserAsLoggedIn(context, user, localSettings)
    }

    /**
     * Creates the company sprayer on the server when the sprayer has no server id and updates it
     * otherwise, then writes the server's answer into the matching local sprayer row. The callback
     * receives the returned CompanySprayer.
     */
    fun saveOrUpdateCompanySprayer(
        nickName: String,
        locateSprayerIsOn: Boolean,
        sprayer: Sprayer,
        callback: Callback<in CompanySprayer>
    ) {
        object : AutoAsyncTask(true) {
            var error: String? = null
            var response: CompanySprayer? = null

            override fun doInBackground(vararg params: Void?): Void? {
                // Without a logged-in user or a cached company the task ends with no error and no
                // response, so the callback gets onSuccess(null) and nothing is sent.
                val loggedInUser = UserPrefs.getLoggedInUser(context) ?: return null

                val companyFromUser = UserPrefs.cachedCompany ?: return null

                val response: Response<CompanySprayer>
                try {
                    // A null or empty server id means the sprayer is not known on the server yet,
                    // so it is created with POST; otherwise it is updated with PUT using that id.
                    if (sprayer.serverId == null || sprayer.serverId!!.isEmpty()) {
                        // The date code is taken from DateCodeGlobal.dateCode, not from the
                        // sprayer object; both branches send the same fields apart from id.
                        response = services.createCompanySprayer(
                            buildAuthorization(loggedInUser),
                            AddACompanySprayerRequest(
                                id = null,
                                partNumber = sprayer.partNumber,
                                serialNumber = sprayer.serialNumber,
                                dateCode = DateCodeGlobal.dateCode,
                                nickName = nickName,
                                companyId = companyFromUser.serverId,
                                locateSprayerIsOn = locateSprayerIsOn,
                                latitude = sprayer.latitude,
                                longitude = sprayer.longitude,
                                reminder = sprayer.reminder
                            )
                        ).execute()
                    } else {
                        response = services.updateCompanySprayer(
                            buildAuthorization(loggedInUser),
                            AddACompanySprayerRequest(
                                id = sprayer.serverId,
                                partNumber = sprayer.partNumber,
                                serialNumber = sprayer.serialNumber,
                                dateCode = DateCodeGlobal.dateCode,
                                nickName = nickName,
                                companyId = companyFromUser.serverId,
                                locateSprayerIsOn = locateSprayerIsOn,
                                latitude = sprayer.latitude,
                                longitude = sprayer.longitude,
                                reminder = sprayer.reminder
                            )
                        ).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (response.isSuccessful) {

                    // Set before the null check; when the body is empty the error set just below
                    // wins, because onPostExecute checks error first.
                    this.response = response.body()

                    val companySprayer = response.body()
                    if (companySprayer == null) {
                        error = mapError(response)
                        return null
                    }

                    // The local row is matched by serial and part number, not by server id, so a
                    // sprayer saved before it had a server id is still found.
                    val oldSprayer =
                        MividorDatabase.get(context).sprayerDao().findBySerialAndPartNumber(
                            sprayer.serialNumber,
                            sprayer.partNumber
                        )

                    // No local row: the passed sprayer is inserted with the new server id, the
                    // server nickname or an empty name, and the company id; its own reminder and
                    // locate values are the ones that were just sent.
                    if (oldSprayer == null) {
                        sprayer.serverId = companySprayer.id
                        sprayer.name = companySprayer.nickName ?: ""
                        sprayer.companyId = companyFromUser.serverId

                        MividorDatabase.get(context).sprayerDao().insert(sprayer)
                        Timber.d(
                            "Database. saveOrUpdateCompanySprayer Called. Inserted sprayer into sprayers. Associated with a company"
                                    + sprayer.uid + " " + sprayer.name
                        )
                    } else {
                        // Existing row: a null nickname keeps the old name, the reminder comes
                        // from the server, and a null locate flag becomes false.
                        oldSprayer.serverId = companySprayer.id
                        oldSprayer.name = companySprayer.nickName ?: oldSprayer.name
                        oldSprayer.companyId = companyFromUser.serverId
                        oldSprayer.reminder = companySprayer.reminder
                        oldSprayer.locateSprayer = companySprayer.locateSprayerIsOn
                            ?: false

                        MividorDatabase.get(context).sprayerDao().update(oldSprayer)
                        Timber.d(
                            "Database. saveOrUpdateCompanySprayer Called. Updated sprayer in sprayers. Associated with a company"
                                    + oldSprayer.uid + " " + oldSprayer.name
                        )
                    }

                } else {
                    error = mapError(response)
                }

                return null
            }

            override fun onPostExecute(param: Void?) {
                val error = this.error
                if (error != null) {
                    callback.onError(error)
                } else {
                    callback.onSuccess(response)
                }
            }
        }
    }


    /**
     * Checks a batch of sprayers in one request and returns the server's per-sprayer answer; the
     * list starts empty, so onSuccess never receives null.
     */
    fun isAssignedToCompany(
        listOfDevices: List<SprayerAssignedToCompany>,
        callback: Callback<List<SprayerAssignedToCompanyResponseData>>
    ) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var checkedCompanySprayerList: List<SprayerAssignedToCompanyResponseData> = ArrayList()

            override fun doInBackground(vararg params: Void?): Void? {
                // cachedUser may be null, in which case buildAuthorization sends the literal
                // no_user header value.
                val user = UserPrefs.cachedUser;

                val response: Response<List<SprayerAssignedToCompanyResponseData>>
                try {
                    response = services.isAssignedToCompany(buildAuthorization(user), listOfDevices).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (response.isSuccessful) {
                    val companySprayerListResponse = response.body()

                    if (companySprayerListResponse == null) {
                        error = mapError(response)
                        return null
                    }

                    checkedCompanySprayerList = companySprayerListResponse
                } else {
                    error = mapError(response)
                }

                return null
            }

            override fun onPostExecute(param: Void?) {
                super.onPostExecute(param)

                val error = this.error
                if (error == null) {
                    callback.onSuccess(checkedCompanySprayerList)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    companion object {
        /**
         * Ten seconds, expressed in milliseconds.
         */
        const val TIME_BETWEEN_REFRESHING_LAST_SYNCHRONIZED_RECORDS: Long = 10000
        /**
         * Package identifier string; it holds the same value as DISTRIBUTOR_IDENTIFIER_PROBUYPLUS
         * below.
         */
        const val SHERWIN_WILLIAMS_APP_IDENTIFIER = "com.sherwin.probuyplus"
        /**
         * Used both as the broadcast action and as the key of the message extra in
         * processSuccessfulLogin.
         */
        const val LOCAL_BROADCAST_USER_ROLES_CHANGED = "userRolesChanged"

        /**
         * Value sent as the image size query parameter when sprayer images are downloaded in
         * updateSprayerModels.
         */
        private const val IMAGE_SIZE = 1
        private const val TAG = "MividorWrapper"

        /**
         * Holds the single instance created lazily by getInstance or get.
         */
        private var self: Wrapper? = null

        /**
         * Stores the application context rather than the context passed in, so an Activity handed
         * to this method is not kept alive by the singleton.
         */
        fun getInstance(mAppContext: Context): Wrapper {
            if (self == null) {
                self = Wrapper(mAppContext.applicationContext)
            }
            return self as Wrapper
        }

        const val TAGGALLONS = "WrapperGallons"

        /**
         * Added to the identifiers to be assigned in getDistributors when one of the user's
         * sprayers reports isSWSprayer.
         */
        const val DISTRIBUTOR_IDENTIFIER_PROBUYPLUS = "com.sherwin.probuyplus"

        private const val LOG_TAG = "MividorWrapper"

        /**
         * Operator form of getInstance with the same behavior, so callers can write
         * Wrapper[context].
         */
        operator fun get(context: Context): Wrapper {
            if (self == null)
                self = Wrapper(context.applicationContext)
            return self!!
        }


        /***
         * Get device network availability status (connected/not connected)
         */
        fun isNetworkAvailable(context:Context):Boolean{
            // get network status using ConnectivityManager; no manager is treated as available
            return (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.run{
                  // A null activeNetworkInfo compares unequal to true, so having no active network
                  // reports not available.
                  activeNetworkInfo?.isConnected == true
            } ?: run{
                  true
            }
        }
    }

    /**
     * Folder named sprayers under the app's internal files directory; updateSprayerModels writes
     * one image per part number into it.
     */
    internal val directory: File

    /**
     * Cleared in onPostExecute of markUploadedDailyRecords.
     */
    private var isUploadingDailyLog: Boolean = false
    /**
     * Read in onPostExecute of markUploadedDailyRecords; when it is true, that step starts another
     * requestDailyLogUpload with the hour snapshot turned off.
     */
    private var shouldRetryUploadingDailyLog: Boolean = false


    /**
     * markUploadedErrorRecords calls onSprayerErrorsSynced and markUploadedDailyRecords calls
     * onSprayerRecordsSynced, each after its database updates.
     */
    interface SyncListener {
        fun onSprayerErrorsSynced()
        fun onSprayerRecordsSynced()
        fun onSprayerJobSynced(currentlyAssignedJob: JobCurrentlyAssignedDb?)
    }

    init {
        // Only the path is built here; the folder is created on demand before the first image is
        // written.
        directory = File(context.filesDir, "sprayers")
        try {
            // Lets Google Play services update the device's security provider before any TLS
            // connection is opened; if Play services is missing or needs repair, the error is
            // logged and construction carries on with the platform provider.
            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
            Log.e("SecurityException", "Google Play Services not available.")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e("SecurityException", "Google Play Services not available.")
        }

        // Connect timeout 60 seconds, read and write timeouts 30 seconds each; an expiry throws
        // SocketTimeoutException, which mapError(Throwable) reports as no internet connection.
        val config = OkHttpClient.Builder()
        config.connectTimeout(60, TimeUnit.SECONDS)
        config.readTimeout(30, TimeUnit.SECONDS)
        config.writeTimeout(30, TimeUnit.SECONDS)
        // OkHttp runs application interceptors in the order they are added, so the logger sees
        // each request before the Accept-Language, authentication and cookie interceptors change
        // it.
        config.addInterceptor(getHttpLoggingInterceptor())
        config.addInterceptor(AcceptLanguageHeaderInterceptor())
        config.addInterceptor(getAuthenticationInterceptor())
        config.addInterceptor(AwsCookienterceptor(this))

        // The base URL depends on the build flavor; Retrofit rejects a base URL whose path does
        // not end in a slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(FlavorEnvironment.ENV.apiUrl)
            .client(config.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // Created last, after the client and converter are configured.
        services = retrofit.create(Services::class.java)
    }

    // Account, company, password and country calls, each run through a background task or a queued request.
    fun createAccount(firstName: String, lastName: String, mobileNumber: String,
                      countryPhoneCode: String, confirmMobileNumber: String,
                      confirmCountryPhoneCode: String, email: String, password: String,
                      confirmPassword: String, countryId: String,
                      countryPhoneCodeId: String, isMailingListOn: Boolean,
                      isSoftwareLicenseAccepted: Boolean, callback: Callback<in Void>) {
        // Registers and logs in at once: the register call returns a LoginResponse whose user,
        // company and roles are stored much as processSuccessfulLogin does, except that the user
        // row is always inserted rather than matched by phone, and no language handling runs.
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<LoginResponse>
                try {
                    response = services.createAccount(
                            Services.CreateAccountRequest(
                                    firstName, lastName, mobileNumber, countryPhoneCode,
                                    confirmMobileNumber, confirmCountryPhoneCode, email, password,
                                    confirmPassword, countryId, countryPhoneCodeId, isMailingListOn,
                                    isSoftwareLicenseAccepted)
                    ).execute()
                } catch (th: Throwable) {
                    // Exceptions from the blocking call become the error text and end the task
                    // before any database work.
                    error = mapError(th)
                    return null
                }


                if (response.isSuccessful) {
                    val loginResponse = response.body()
                    // A successful status without a body counts as a failure.
                    if (loginResponse == null) {
                        error = mapError(response)
                        return null
                    }

                    // The phone country is needed for the user's alpha-2 code; it is null when the
                    // country table lacks that id.
                    ResourcesUtils.cachedUserPhoneCountry = MividorDatabase.get(context!!).countryDao()
                            .selectCountryByServerId(loginResponse.userInfo.countryPhoneCodeId)
                    val user = User(loginResponse, ResourcesUtils.cachedUserPhoneCountry?.alpha2Code)
                    // The returned row id becomes the uid that settings and roles are tied to.
                    user.uid = MividorDatabase.get(context).userDao().insert(user)

                    val localSettings = LocalSettingsUtils.ensureLocalSettings(context, user)
                    UserPrefs.saveUserAsLoggedIn(context, user, localSettings)


                    if (loginResponse.userInfo.companyInfo != null) {
                        // Insert or update decided by server id, then cached as the current
                        // company.
                        val company = Company(loginResponse.userInfo.companyInfo!!)
                        val companyExists = MividorDatabase.get(context).companyDao()
                                .findCompanyByServerId(company.serverId) != null
                        if (companyExists) {
                            MividorDatabase.get(context).companyDao().update(company = company)
                        } else {
                            company.uid = MividorDatabase.get(context).companyDao().insert(company)
                        }

                        UserPrefs.saveCompany(context, company)
                    }

                    // Roles are saved only when the list is present and non-empty, and no
                    // roles-changed broadcast is sent.
                    if (loginResponse.userInfo.userRoles != null && !loginResponse.userInfo.userRoles.isEmpty()) {
                        UserRolesUtils.saveUserRolesInDb(context, loginResponse.userInfo.userRoles, user.uid)
                    }
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Sends the edited profile, then copies the server's returned UserInfo onto the logged-in user
     * and refreshes both cached countries. phoneCountry2Code is not sent to the server; it is only
     * stored locally as the user's country code.
     */
    fun updateAccount(firstName: String, lastName: String, mobileNumber: String,
                      countryPhoneCode: String, email: String, countryId: String,
                      countryPhoneCodeId: String, phoneCountry2Code: String, callback: Callback<in Void>) {
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<UserInfo>
                try {
                    // May be null, giving the no_user header value.
                    val user = UserPrefs.cachedUser
                    response = services.updateAccount(buildAuthorization(user),
                            Services.UpdateAccountRequest(firstName, lastName, mobileNumber,
                                    countryPhoneCode, email, countryId, countryPhoneCodeId)).execute()
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    val userInfo = response.body()
                    // A success without a body leaves the local user unchanged and reports an
                    // error.
                    if (userInfo == null) {
                        error = mapError(response)
                        return null
                    }

                    // Precondition: a user must be logged in; the cast throws from doInBackground
                    // when getLoggedInUser returns null.
                    val user = UserPrefs.getLoggedInUser(context) as User
                    user.firstName = userInfo.firstName
                    user.lastName = userInfo.lastName
                    user.phoneNumber = userInfo.phoneNumber
                    user.countryPhoneCode = userInfo.countryPhoneCode
                    user.phoneCountryServerId = userInfo.countryPhoneCodeId
                    user.email = userInfo.email
                    // The country code comes from the caller's argument, while every other field
                    // comes from the server's response.
                    user.countryCode = phoneCountry2Code
                    user.countryId = userInfo.countryId
                    user.country = userInfo.country

                    MividorDatabase.get(context).userDao().update(user)
                    // Refreshes the UserPrefs cache so readers of the cached user see the new
                    // values without a database read.
                    UserPrefs.updateUser(user)

                    // Both cached countries are looked up again from the new ids.
                    ResourcesUtils.cachedUserCountry = MividorDatabase.get(context!!).countryDao().selectCountryByServerId(userInfo.countryId)
                    ResourcesUtils.cachedUserPhoneCountry = MividorDatabase.get(context).countryDao().selectCountryByServerId(userInfo.countryPhoneCodeId)
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }


    /**
     * Fetches the user's company and caches it; reports success both when a company exists and
     * when the server answers 204.
     */
    fun userHasCompany(callback: Callback<in Void>) {
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<CompanyResponse>
                try {
                    val user = UserPrefs.cachedUser
                    response = services.getUserCompany(buildAuthorization(user)).execute()
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    // 204 No Content means the user has no company: the task ends with no error
                    // and nothing is stored.
                    if (response.code() == 204) {
                        return null
                    }

                    val companyInfo = response.body()

                    if (companyInfo == null) {
                        error = mapError(response)
                        return null
                    }

                    val company = Company(companyInfo)

                    // Only update is called here, unlike createOrUpdateCompany which inserts when
                    // no row has the server id.
                    MividorDatabase.get(context).companyDao().update(company)
                    UserPrefs.saveCompany(context, company)
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Updates the cached company when there is one and creates a company otherwise, stores the
     * server's answer and then refreshes the token.
     */
    fun createOrUpdateCompany(companyName: String, addressLine1: String,
                              addressLine2: String, city: String, postalCode: String,
                              countryId: String?, countryRegionId: String?, callback: Callback<in Void>) {
        object : AutoAsyncTask(true) {

            var error: String? = null

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<CompanyResponse>
                val company = UserPrefs.cachedCompany
                // The choice between create and update depends only on whether UserPrefs has a
                // cached company.
                val shouldUpdate = company != null
                try {
                    val user = UserPrefs.cachedUser
                    response = if (shouldUpdate) {
                        services.updateCompany(
                                buildAuthorization(user),
                                Services.UpdateCompanyRequest(
                                        company!!.serverId,
                                        companyName,
                                        addressLine1,
                                        addressLine2,
                                        city,
                                        postalCode,
                                        countryId,
                                        countryRegionId)).execute()
                    } else {
                        services.createCompany(
                                buildAuthorization(user),
                                Services.CreateCompanyRequest(
                                        companyName,
                                        addressLine1,
                                        addressLine2,
                                        city,
                                        postalCode,
                                        countryId,
                                        countryRegionId)).execute()
                    }
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    val companyResponse = response.body()

                    if (companyResponse == null) {
                        error = mapError(response)
                        return null
                    }

                    val newCompany = Company(companyResponse)
                    val companyExists = MividorDatabase.get(context!!).companyDao()
                            .findCompanyByServerId(newCompany.serverId) != null

                    // Insert or update decided by server id, then cached as the current company.
                    if (companyExists) {
                        MividorDatabase.get(context).companyDao().update(newCompany)
                    } else {
                        newCompany.uid = MividorDatabase.get(context).companyDao().insert(newCompany)
                    }

                    UserPrefs.saveCompany(context, newCompany)
                    // refreshToken(true) passes isRefresh false to processSuccessfulLogin, so
                    // roles gained with the new company are saved without the roles-changed
                    // broadcast. Its Boolean result is not checked, so the callback still reports
                    // success when the refresh fails.
                    refreshToken(true)
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }


    /**
     * Uses enqueue instead of an AutoAsyncTask; Retrofit on Android delivers onResponse and
     * onFailure on the main thread.
     */
    fun changePassword(currentPassword: String, newPassword: String,
                       confirmPassword: String, callback: Callback<in Void>) {
        // Read on the calling thread; a null user gives the no_user header value.
        val user = UserPrefs.getLoggedInUser(context)
        services.changePassword(buildAuthorization(user),
                Services.ChangePasswordRequest(currentPassword, newPassword,
                        confirmPassword)).enqueue(object : retrofit2.Callback<Void> {
                    override fun onResponse(call: Call<Void>, response: Response<Void>) {
                        if (response.isSuccessful) {
                            callback.onSuccess(null)
                        } else {
                            callback.onError(mapError(response))
                        }
                    }

                    override fun onFailure(call: Call<Void>, t: Throwable) {
                        callback.onError(mapError(t))
                    }
                })
    }

    /**
     * Deactivates the account. Here the error field starts as an empty string, and onPostExecute
     * treats an empty string as success.
     */
    fun deactivate(callback: Callback<in Void>) {
        object : AutoAsyncTask(true) {
            var error: String = ""

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<Boolean>
                val user = UserPrefs.cachedUser
                try {
                    response = services.deactivate(buildAuthorization(user)).execute()
                } catch (th: Throwable) {
                    error = mapError(th)
                    return null
                }

                if (response.isSuccessful) {
                    // Example: a body of true or an empty body reports success; only an explicit
                    // false is turned into an error.
                    if (response.body() != null && !response.body()!!) {
                        // no desired server response, even if the response code is successful
                        error = mapError(response)
                    }
                } else {
                    error = mapError(response)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    /**
     * Unauthenticated and enqueued; a success without a body is reported as an error through
     * mapError.
     */
    fun getCountryRegions(countryId: String?, callback: Callback<List<Region>>) {
        services.getCountryRegions(countryId).enqueue(object : retrofit2.Callback<List<Region>> {
            override fun onResponse(call: Call<List<Region>>, response: Response<List<Region>>) {
                val regions = response.body()
                if (response.isSuccessful && regions != null) {
                    callback.onSuccess(regions)
                } else {
                    callback.onError(mapError(response))
                }
            }

            override fun onFailure(call: Call<List<Region>>, t: Throwable) {
                callback.onError(mapError(t))
            }
        })
    }

    /**
     * Downloads all countries, resolves a flag drawable for each, replaces the local country table
     * and caches the default country. An empty error string means success.
     */
    fun getAllCountries(callback: Callback<List<CountryDb>>) {
        object : AutoAsyncTask(true) {

            var error: String = ""
            var countryList: List<CountryDb> = emptyList()

            override fun doInBackground(vararg p0: Void?): Void? {
                val response: Response<List<CountryDb>>
                try {
                    response = services.getCountries().execute()
                } catch (throwable: Throwable) {
                    error = mapError(throwable)
                    return null
                }

                if (response.isSuccessful) {
                    val countries = response.body()
                    // An empty list is treated as a failure and returns before the delete below,
                    // so the stored table is never wiped by an empty answer.
                    if (countries == null || countries.isEmpty()) {
                        error = mapError(response)
                        return null
                    }
                    countryList = countries

                    val countryPhoneCodes = ArrayList<CountryDb>()

                    for (country in countryList) {
                        // The drawable name is the lower-cased alpha-3 code, for example USA gives
                        // usa; getIdentifier returns 0 when no drawable has that name.
                        country.imgResourceId = context!!.resources.getIdentifier(country.alpha3Code.toLowerCase(),
                                "drawable", context!!.packageName)

                        countryPhoneCodes.add(country)
                    }

                    // delete the current records
                    MividorDatabase.get(context).countryDao().deleteAllCountries()
                    // add the new country list
                    MividorDatabase.get(context).countryDao().insertAllCountries(countryPhoneCodes)
                    // Only the temporary list is cleared; countryList still holds the same objects
                    // for the callback.
                    countryPhoneCodes.clear()

                    // Cached by alpha-2 code US; the cache is null when the downloaded list has no
                    // such country.
                    ResourcesUtils.cachedDefaultCountry = MividorDatabase.get(context).countryDao()
                            .selectCountryByAlphaCode2("US")
                } else {
                    error = mapError(response)
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess(countryList)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    //region Misc

    val allCountries: Single<List<CountryDb>>
        get() = Single.create { emitter: SingleEmitter<List<CountryDb>> ->
            try {
                // Reactive form of getAllCountries: nothing runs until a subscriber subscribes,
                // and the blocking execute runs on the subscribing thread, so the caller chooses
                // the scheduler.
                val response = services.getCountries().execute()
                if (response.isSuccessful) {
                    var countryList = response.body()
                    if (countryList != null && countryList.isNotEmpty()) {
                        val countriesDb: MutableList<CountryDb> = ArrayList()
                        for (country in countryList) {
                            // Same drawable naming as getAllCountries, lower-cased with
                            // Locale.ROOT.
                            country.imgResourceId = context.resources.getIdentifier(
                                    country.alpha3Code.lowercase(Locale.ROOT),
                                    "drawable",
                                    context.packageName)
                            countriesDb.add(country)
                        }
                        MividorDatabase.get(context).countryDao().deleteAllCountries()
                        MividorDatabase.get(context).countryDao().insertAllCountries(countriesDb)
                        countriesDb.clear()

                        // Caches default country.
                        val defaultCountry: CountryDb? = MividorDatabase.get(context).countryDao()
                                .selectCountryByAlphaCode2("US")
                        ResourcesUtils.cachedDefaultCountry = defaultCountry
                        emitter.onSuccess(countryList)
                    } else {
                        // An empty or missing list is reported as a Throwable carrying mapError
                        // text, and the stored table is left untouched.
                        emitter.onError(Throwable(mapError(response)))
                        return@create
                    }
                } else {
                    emitter.onError(Throwable(mapError(response)))
                    return@create
                }
            } catch (e: Throwable) {
                // Exceptions from the call or the database reach the subscriber unmapped.
                emitter.onError(e)
            }
        }

    /**
     * Loads the companies the user belongs to; an empty list is treated as a failure, like a
     * missing body.
     */
    fun getUserCompanies(callback: Callback<List<CompanyResponse>>) {
        object : AutoAsyncTask(true) {
            var companyList: List<CompanyResponse> = emptyList()
            var error: String = ""
            override fun doInBackground(vararg params: Void?): Void? {
                val user = UserPrefs.cachedUser
                val getCompaniesResponse: Response<List<CompanyResponse>> = try {
                    services.getUserCompanies(buildAuthorization(user)).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (getCompaniesResponse.isSuccessful) {
                    val companies = getCompaniesResponse.body()
                    if (companies.isNullOrEmpty()) {
                        error = mapError(getCompaniesResponse)
                    } else {
                        companyList = companies
                    }
                } else {
                    error = mapError(getCompaniesResponse)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess(companyList)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    /**
     * First checks the user's local sprayers, then starts GetDistributorsWithToBeAssignedTask from
     * onPostExecute. With no logged-in user nothing is loaded and the callback is never called.
     */
    fun getDistributors(callback: Callback<List<Distributor>>?) {
        object : AutoAsyncTask(true) {
            private var user: User? = null
            private val toBeAssignedIdentifiers: MutableList<String> = ArrayList()
            override fun doInBackground(vararg params: Void?): Void? {
                user = UserPrefs.getLoggedInUser(context)
                if (user == null) return null
                val sprayers: List<Sprayer>? = MividorDatabase.get(context).userSprayerDao().findSprayersByUserId(user!!.uid)
                if (sprayers != null) {
                    for (s in sprayers) {
                        // One matching sprayer is enough; break keeps the identifier from being
                        // added more than once.
                        if (s.isSWSprayer()) {
                            toBeAssignedIdentifiers.add(DISTRIBUTOR_IDENTIFIER_PROBUYPLUS)
                            break
                        }
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (user != null) {
                    // Started from onPostExecute, after the database scan has finished.
                    getDistributorsWithToBeAssigned(callback, user!!, toBeAssignedIdentifiers)
                }
            }
        }
    }

    fun getDistributorsWithToBeAssigned(callback: Callback<List<Distributor>>?, user: User, toBeAssignedIdentifiers: List<String>) {
        // Builds the task with this Wrapper and the caller's user and callback; the result reaches
        // the callback from the task.
        GetDistributorsWithToBeAssignedTask(toBeAssignedIdentifiers, this, user, callback)
    }

    /**
     * Loads built-in distributors, page 1 with size 100, so at most 100 are returned, then passes
     * them to processBuiltinDistributors.
     */
    fun getBuiltinDistributors(callback: Callback<List<Distributor>>) {
        object : AutoAsyncTask(false) {
            var distributorResponse: DistributorsResponse? = null
            private var user: User? = null
            var error: String = ""
            override fun doInBackground(vararg params: Void?): Void? {
                // Obtain user, get necessary token for call routines.
                user = UserPrefs.getLoggedInUser(context)
                // With no user the task ends with an empty error, so onPostExecute still calls
                // processBuiltinDistributors, with null data and a null user.
                if (user == null) return null
                val getDistributorsResponse: Response<DistributorsResponse> = try {
                    services.loadBuiltinDistributors(buildAuthorization(user), 1, 100).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (getDistributorsResponse.isSuccessful) {
                    distributorResponse = getDistributorsResponse.body()
                    if (distributorResponse == null) {
                        error = mapError(getDistributorsResponse)
                    }
                } else {
                    error = mapError(getDistributorsResponse)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                if (TextUtils.isEmpty(error)) {
                    processBuiltinDistributors(distributorResponse, callback, user)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    fun processDistributors(data: DistributorsResponse?, callback: Callback<List<Distributor>>?, user: User?) {
        // Delegates to ProcessDistributorsTask, which receives this Wrapper, the user, the
        // response and the callback.
        ProcessDistributorsTask(user, data, this, callback)
    }

    fun processBuiltinDistributors(data: DistributorsResponse?, callback: Callback<List<Distributor>>, user: User?) {
        // Delegates to ProcessBuiltinDistributorsTask; unlike processDistributors it is not given
        // this Wrapper.
        ProcessBuiltinDistributorsTask(user, data, callback)
    }

    // Retrieves sprayer models and sprayer product images from remote API.
    fun updateSprayerModels() {
        // Two phases in one background task: sync the sprayer model table with the server list,
        // then download an image for every model in the table. Nothing is reported to callers; all
        // outcomes are only logged.
        object : AutoAsyncTask(false) {
            override fun doInBackground(vararg params: Void?): Void? {
                Log.v(LOG_TAG, "Sprayer images are being updated...")

                // Get current local models.
                val localModels = ResourcesUtils.getSprayersList(context)

                // Request current remote list.
                try {
                    val sprayerModelsResponse = services.getSprayerLongDescriptions().execute()
                    if (sprayerModelsResponse.isSuccessful) {
                        val remoteModels: List<SprayerModel>? = sprayerModelsResponse.body()
                        if (remoteModels != null) {
                            // Inspect what needs to change locally (insert, update).
                            val toInsert = ArrayList<SprayerModel>()
                            val toUpdate = ArrayList<SprayerModel>()
                            for (local in localModels) {
                                for (remote in remoteModels) {
                                    if (local.partNumber == remote.partNumber) {
                                        break
                                    }
                                }
                            }
                            // Each remote model is matched to a local one by part number: a match
                            // that differs by equals is queued for update, no match is queued for
                            // insert, and local models absent from the server list stay as they
                            // are. Example: local A and B, remote A2 (same part number as A but
                            // different) and C: A2 is updated, C inserted, B kept.
                            for (remote in remoteModels) {
                                var isKnownLocally = false
                                for (local in localModels) {
                                    if (local.partNumber == remote.partNumber) {
                                        if (local != remote) {
                                            toUpdate.add(remote)
                                        }
                                        isKnownLocally = true
                                        break
                                    }
                                }
                                if (!isKnownLocally) {
                                    toInsert.add(remote)
                                }
                            }

                            // Save new data into database.
                            if (toInsert.size > 0 || toUpdate.size > 0) {
                                if (toInsert.size > 0) {
                                    MividorDatabase.get(context).sprayerModelDao().insertAll(toInsert)
                                }
                                if (toUpdate.size > 0) {
                                    MividorDatabase.get(context).sprayerModelDao().updateAll(toUpdate)
                                }

                                // Reload the up-to-date sprayers list.
                                localModels.clear()
                                // Reloading picks up inserted models so their images are
                                // downloaded in the same run.
                                localModels.addAll(ResourcesUtils.getSprayersList(context))
                            }
                        }
                    }
                } catch (error: Throwable) {
                    // Any failure in the model sync aborts the whole method, including the image
                    // downloads.
                    Log.e(LOG_TAG, "Error downloading Sprayer models, aborting.", error)
                    return null
                }

                // Download configured sprayers' images (this can take a while...).
                for (sprayerModel in localModels) {
                    val image: Response<ResponseBody> = try {
                        services.getSprayerImage(sprayerModel.partNumber, IMAGE_SIZE).execute()
                    } catch (error: Throwable) {
                        Log.e(LOG_TAG, "Error downloading image, aborting.", error)
                        return null
                    }
                    if (image.isSuccessful && image.body() != null) {
                        // Creates the sprayers folder if it does not exist yet.
                        directory.mkdirs()
                        // One file per part number, named after it with a .jpg suffix; an existing
                        // file is overwritten.
                        val image_file = File(directory, sprayerModel.partNumber + ".jpg")
                        try {
                            val bytes: ByteArray = image.body()!!.bytes()
                            // Written even when empty; an empty image is only logged, leaving a
                            // zero-length file.
                            image_file.writeBytes(bytes)
                            if (bytes.isEmpty()) {
                                Log.e(LOG_TAG, "Image for sprayer " + sprayerModel.partNumber + " was blank!")
                            } else {
                                Log.v(LOG_TAG, "Image for sprayer " + sprayerModel.partNumber + " downloaded")
                            }
                        } catch (error: Throwable) {
                            Log.e(LOG_TAG, "Could not save sprayer image, aborting.", error)
                            return null
                        }
                    } else {
                        // Logs the mapped message; a 401 on this call also sends the
                        // session-expired broadcast through mapError.
                        Log.e(LOG_TAG, mapError(image))
                    }
                }
                Log.v(LOG_TAG, "Sprayer images updated!")
                return null
            }
        }
    }

    fun updateSprayerImage(device: MividorDevice) {
        // Starts UpdateSprayerImageTask for the given device with this Wrapper.
        UpdateSprayerImageTask(device, this)
    }

    fun updateErrorCodes() {
        // Starts UpdateErrorCodesTask with this Wrapper.
        UpdateErrorCodesTask(this)
    }

    //endregion

    //region Helpers

    internal fun buildAuthorization(user: User?): String {
        // A null user still produces a header: the literal string no_user.
        if (user == null) {
            return "no_user"
        } else {
            var tokenType = user.tokenType
            if (tokenType.isNotEmpty()) {
                // Only the first character of the token type is title-cased. Example: token type
                // bearer with access token abc gives Bearer abc; an empty token type gives a
                // leading space followed by the token.
                tokenType = StringBuilder()
                        .append(if (tokenType[0].isLowerCase()) tokenType[0].titlecase(Locale.getDefault()) else tokenType[0].toString())
                        .append(tokenType.substring(1))
                        .toString()
            }
            return tokenType + " " + user.accessToken
        }
    }

    internal fun mapError(response: Response<*>): String {
        return try {
            // A 401 posts the session-expired broadcast on the main looper and still returns a
            // message for the caller.
            if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                Handler(Looper.getMainLooper()).post {
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent(AuthenticationInterceptor.LOCAL_BROADCAST_EXPIRED_KEY))
                }
            }
            // Reading errorBody consumes it, so this method reads the body once per response.
            val errorString: String? = response.errorBody()?.string()
            if (errorString != null) {
                // Checks run in this order and the first substring match decides the message; a
                // body without any of these markers gets the default error text.
                if (errorString.contains("invalid_grant") || errorString.contains("The username and password are incorrect")) {
                    localizedResources.getString(R.string.the_username_or_password_is_incorrect)
                } else if (errorString.contains("DuplicateEmail")) {
                    localizedResources.getString(R.string.error_duplicate_email)
                } else if (errorString.contains("DuplicatePhoneNumber")) {
                    localizedResources.getString(R.string.error_duplicate_phone)
                } else if (errorString.contains("403 Forbidden")) {
                    // The A001 code matches ErrorCodes.HTTP_403_FROM_SERVER.
                    localizedResources.getString(R.string.please_try_again_later, "A001")
                } else if (errorString.contains(localizedResources.getString(R.string.can_not_add_manager_backend_error))) {
                    // The body is compared against the localized backend string, so this match
                    // depends on the language currently set for the app.
                    localizedResources.getString(R.string.can_not_add_manager_backend_error)
                } else {
                    localizedResources.getString(R.string.error_default)
                }
            } else {
                localizedResources.getString(R.string.error_default)
            }
        } catch (error: IOException) {
            // Example: an IOException while reading the body of a 500 response gives 500 directly
            // followed by the exception's toString, with no separator.
            response.code().toString() + mapError(error)
        }
    }

    internal fun mapError(error: Throwable): String {
        // Unknown host, socket timeout and TLS handshake failures all map to the same no-internet
        // message.
        return if (error is UnknownHostException || error is SocketTimeoutException || error is SSLHandshakeException) {
            localizedResources.getString(R.string.no_internet_connection_long)
        } else {
            // Any other exception is reported by toString, which contains the class name and
            // message and is not localized.
            error.toString()
        }
    }

    //endregion

    fun forgotPassword(mobileNumber: String, countryCode: String, callback: Callback<in InviteSource>) {
        // Enqueued; ForgotPasswordCallback receives the caller's callback and this Wrapper and
        // produces the InviteSource result.
        services.forgotPassword(Services.ForgotPasswordRequest(mobileNumber, countryCode))
                .enqueue(ForgotPasswordCallback(callback, this))
    }

    fun resetPassword(mobileNumber: String, countryCode: String, password: String, confirmPassword: String, code: String, callback: Callback<in Void>) {
        // Enqueued; ResetPasswordCallback handles the response with the caller's callback and this
        // Wrapper.
        services.resetPassword(Services.ResetPasswordRequest(mobileNumber, countryCode, password, confirmPassword, code))
                .enqueue(ResetPasswordCallback(callback, this))
    }


    /**
     * Collects the not-yet-uploaded daily records of every sprayer linked to the logged-in user,
     * each paired with its server form, then hands them to uploadDailyLogs from onPostExecute.
     */
    fun requestDailyLogUpload(device: MividorDevice?, isSendHourSnapShot: Boolean) {

        object : AutoAsyncTask(true) {
            private var user: User? = null
            private val sprayerRecords = ArrayList<SprayerDailyRecords>()

            override fun doInBackground(vararg params: Void?): Void? {
                user = UserPrefs.getLoggedInUser(context)
                if (user == null) {
                    return null
                }
                // Guests upload nothing.
                if (user!!.isGuest) {
                    Log.e("MividorWrapper", "User is guest, no upload!")
                    // Clearing the user is what stops onPostExecute from starting the upload.
                    user = null
                    return null
                }
                val sprayers = MividorDatabase.get(context).userSprayerDao().findSprayersByUserId(user!!.uid)
                // Every linked sprayer gets an entry, including sprayers that have no new records.
                sprayers?.forEach { sprayer ->
                    // Status 0: records not uploaded yet
                    val items = MividorDatabase.get(context).dailyRecordDao().getRecordsWithStatus(sprayer.uid, DailyRecord.STATUS_NEW)
                    val logs = ArrayList<DailyLogPair>()
                    for (log in items) {
                        // The spray gallon rows of each daily record are needed to build its
                        // SprayerDailyLogDecimal.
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
                    // Started only after the database reads have finished.
                    uploadDailyLogs(device, sprayerRecords, user!!, isSendHourSnapShot)
                }
            }

        }

    }

    /**
     * Error-log counterpart of requestDailyLogUpload: collects new error logs per sprayer and
     * hands them to uploadErrorLogs, skipping guests the same way.
     */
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
                    // A null user makes onPostExecute skip the upload.
                    user = null
                    return null
                }
                val sprayers = MividorDatabase.get(context).userSprayerDao().findSprayersByUserId(user!!.uid)
                sprayers?.forEach { sprayer ->
                    // Status 0: records not uploaded yet
                    val items = MividorDatabase.get(context).errorLogDao().getRecordsWithStatus(sprayer.uid, ErrorLog.STATUS_NEW)
                    val logs = ArrayList<ErrorLogPair>()
                    for (log in items) {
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
        // Starts UploadDailyLogsTask with the collected records, this Wrapper and the user.
        UploadDailyLogsTask(isSendHourSnapShot, device, sprayerRecords, this, user)
    }

    private fun uploadErrorLogs(sprayerRecords: List<SprayerErrorRecords>, user: User) {
        // Starts UploadErrorLogsTask with the collected records, this Wrapper and the user.
        UploadErrorLogsTask(sprayerRecords, this, user)
    }

    // Falls back to the current time when the server reports no sync date
    internal fun getFormattedSyncDate(latestUploadedRecords: Response<LastSynchronizedRecords>): Date {
        // The pattern has no zone, so the text is read in the device's default time zone.
        // parse(String) need not use the whole string, so trailing text such as fractional seconds
        // is ignored; text that does not match throws ParseException to the caller.
        val spf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        latestUploadedRecords.body()?.lastSyncedDateTime?.let {
            return spf.parse(it)
        }
        return Date()
    }

    /**
     * Loads the error history of one sprayer unit and drops codes listed in
     * ErrorDescription.IGNORED_ERROR_CODES.
     */
    fun getErrorLogs(sprayerServerId: String, callback: Callback<List<ErrorCode>>) {

        object : AutoAsyncTask(true) {

            var error: String? = null
            var response: List<ErrorCode>? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var response: Response<ErrorCollectionResponse>? = null
                try {
                    var user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        // Page 0 with size 100000 asks for the whole history in one page.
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
                    // With no logged-in user the error is an empty string, so the callback gets
                    // onError with empty text.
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

    /**
     * Loads the latest error of one sprayer. A guest or an ignored error code ends in
     * onSuccess(null); no logged-in user ends in onError with an empty string.
     */
    fun getLastError(partNumber: String, serialNumber: String, dateCode: String, callback: Callback<LastError>) {

        object : AutoAsyncTask(true) {

            var error: String? = null
            var response: LastError? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var response: Response<LastError>? = null
                try {
                    var user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        if (user.isGuest) {
                            Log.d("MividorWrapper", "User is guest, getting last error not possible!")
                            // Returns with both fields null, so the callback receives
                            // onSuccess(null).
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

                    // An ignored code is reported as success with no error rather than as a
                    // failure.
                    if (ErrorDescription.IGNORED_ERROR_CODES.contains(body.errorCode)) {
                        error = null
                        return null
                    }

                    this.response = body
                } else {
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

    /**
     * Marks uploaded daily records and updates each synced sprayer's last sync time, then clears
     * the upload flag, notifies listeners and resets the hour snapshot flag.
     */
    fun markUploadedDailyRecords(device: MividorDevice?, uploadedRecords: List<DailyLogPair>, syncedSprayers: List<Sprayer>, isSendHourSnapShot: Boolean) {

        object : AutoAsyncTask(true) {

            override fun doInBackground(vararg params: Void?): Void? {
                Log.d("MividorWrapper", "Marking successful uploads...")
                val database = MividorDatabase.get(context)
                for (uploadPair in uploadedRecords) {
                    val dailyLog = uploadPair.dbLog
                    // Records from today keep STATUS_NEW, so requestDailyLogUpload picks them up
                    // again on the next upload.
                    if (!dailyLog.isFromToday()) {
                        // Status 1: record synced to the cloud
                        dailyLog.status = DailyRecord.STATUS_UPLOADED
                        database.dailyRecordDao().update(dailyLog)
                    }
                }
                Log.d("MividorWrapper", "Uploads are marked.")

                // The stored sprayer is found by serial and part number and takes the
                // lastSyncMillis carried by the synced object; sprayers not found locally are
                // skipped.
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
                // Runs on completion whether or not any record was marked.
                isUploadingDailyLog = false
                if (shouldRetryUploadingDailyLog) {
                    // The retry starts with the hour snapshot turned off.
                    requestDailyLogUpload(device, false)
                }
                syncListeners.forEach { listener ->
                    listener.onSprayerRecordsSynced()
                }
                // Resets the sendHourSnapShot flag on the manager singleton after each marking
                // pass.
                MividorManager.getInstance(context).sendHourSnapShot = false
            }

        }

    }

    /**
     * Marks uploaded error logs and updates each synced sprayer's last sync time; unlike the daily
     * variant every record is marked, whatever its date.
     */
    fun markUploadedErrorRecords(uploadedRecords: List<ErrorLogPair>, syncedSprayers: List<Sprayer>) {

        object : AutoAsyncTask(true) {

            override fun doInBackground(vararg params: Void?): Void? {
                Log.d("MividorWrapper", "Marking successful uploads...")
                val database = MividorDatabase.get(context)
                for (uploadPair in uploadedRecords) {
                    val errorLog = uploadPair.dbLog
                    // Status 1: record synced to the cloud
                    errorLog.status = ErrorLog.STATUS_UPLOADED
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
                // Listeners are told only after the database updates are done.
                syncListeners.forEach { listener ->
                    listener.onSprayerErrorsSynced()
                }
            }

        }

    }

    fun addSyncListener(listener: SyncListener) {
        // The same listener added twice is notified twice.
        syncListeners.add(listener)
    }

    fun removeSyncListener(listener: SyncListener) {
        // Removes one occurrence of the listener.
        syncListeners.remove(listener)
    }

    /**
     * Looks up company users matching a name fragment; suggest may be null, in which case Retrofit
     * leaves out the name query parameter.
     */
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
                    // No logged-in user yields an empty error string, so the callback gets onError
                    // with empty text.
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
     * Loads one page of the company's sprayer units; no logged-in user ends in onError with an
     * empty string.
     */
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
                    this.response = response.body()
                    if (this.response == null) {
                        error = mapError(response)
                        return null
                    }
                } else {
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
     * Loads one page of jobs with a status filter. Online, the server page is returned and its
     * items are stored in the job table; offline, an equivalent page is assembled from the stored
     * jobs of the cached company.
     */
    fun loadJobs(pageIndex: Long, pageSize: Long, jobStatus: Int, callback: Callback<JobResponse>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: JobResponse? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<JobResponse>? = null
                try {
                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        var load : Boolean
                        if (isNetworkAvailable(context)) {
                            load = true
                        } else {
                            // Offline: build the page from the locally cached jobs
                            val comp = UserPrefs.cachedCompany
                            // Without a cached company the offline query uses an empty company id.
                            val compId = comp?.serverId ?: ""
                            val dbEntries = MividorDatabase.get(context).jobDao().loadJobsList(compId, pageIndex * pageSize, pageSize, jobStatus)
                            val jobsCount = MividorDatabase.get(context).jobDao().loadJobsCount(compId, jobStatus)
                            // Example: pageIndex 2, pageSize 10 and 25 stored jobs read rows from
                            // offset 20; hasNextPage is false because 30 is not below 25,
                            // totalPages is ceil(2.5) = 3, and hasPreviousPage is true since the
                            // index is above 0.
                            response = JobResponse(pageIndex.toInt(), pageIndex * pageSize + pageSize < jobsCount, ceil(jobsCount.toDouble() / pageSize).toInt(), pageIndex > 0, toWeb(dbEntries))
                            load = false
                        }
                        if (load) {
                            rrs = services.loadJobsList(buildAuthorization(u), pageIndex, pageSize, jobStatus).execute()
                        }
                    } else {
                        // With no logged-in user both fields stay null, so the callback gets
                        // onSuccess(null).
                        return null
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                // A response already built offline skips the server handling below.
                if (response == null) {
                    rrs?.let {
                        if (it.isSuccessful) {
                            response = it.body()

                            if (response != null) {
                                if (response?.items != null) {
                                    // Each fetched page is written to the job table so it can be
                                    // served when offline.
                                    MividorDatabase.get(context).jobDao().insertJobs(toDb(response?.items!!))
                                }
                            } else {
                                error = mapError(it)

                            }
                        } else {
                            error = mapError(it)
                        }
                    }
                }

                return null
            }

            /**
             * Converts stored rows to the web model used in JobResponse.
             */
            private fun toWeb(list: List<JobItemDb>): List<JobItem> {
                val jobs = ArrayList<JobItem>()
                for (db in list) {
                    jobs.add(db.toWeb())
                }
                return jobs
            }

            /**
             * Converts the server items to rows for insertJobs.
             */
            private fun toDb(list: List<JobItem>): List<JobItemDb> {
                val jobs = ArrayList<JobItemDb>()
                for (item in list) {
                    jobs.add(item.toDb())
                }
                return jobs
            }

            override fun onPostExecute(result: Void?) {
                if (error == null) {
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    fun saveOrUpdateJob(id: String?, name: String, estimatedGallons: String, address: String, geocode: String, companyId: String, users: List<JobUserItem>, jobCallback: Callback<Void>) {
        // Starts SaveOrUpdateJobTask, which receives this Wrapper and all of the job's fields;
        // estimatedGallons is passed on as the string the caller gave.
        SaveOrUpdateJobTask(estimatedGallons, this, id, name, address, geocode, companyId, users, jobCallback)
    }

    /**
     * Deletes a company sprayer on the server. Only status 200 counts as success; any other
     * status, including other 2xx codes, and a missing logged-in user all report
     * failed_to_delete_company_sprayer.
     */
    fun deleteCompanySprayer(companySprayerServerId: String?, companySprayerCallback : Callback<in Void>) {
        object : AutoAsyncTask(true) {
            var error: String? = null
            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<Void>? = null
                try {
                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        rrs = services.deleteCompanySprayer(buildAuthorization(u), companySprayerServerId).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (rrs != null && rrs.isSuccessful) {
                    when (rrs.code()) {
                        200 -> {

                            // Precondition: the id must not be null once the server has answered
                            // 200.
                            val sprayer = MividorDatabase.get(context).sprayerDao().findByServerId(companySprayerServerId!!)
                            if (sprayer != null) {

                                // The local sprayer row is kept; only its server id is cleared, so
                                // a later saveOrUpdateCompanySprayer creates the unit again rather
                                // than updating it.
                                sprayer.serverId = ""

                                MividorDatabase.get(context).sprayerDao().update(sprayer)

                                // The whole currently-assigned-job table is cleared, not just the
                                // rows for this sprayer.
                                MividorDatabase.get(context).jobCurrentlyAssignedDao().deleteTable()
                            }
                        }
                        else -> {
                            error = localizedResources.getString(R.string.failed_to_delete_company_sprayer)
                        }
                    }
                } else {
                    error = localizedResources.getString(R.string.failed_to_delete_company_sprayer)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    companySprayerCallback.onError(error!!)
                } else {
                    companySprayerCallback.onSuccess(null)
                }
            }
        }
    }

    /**
     * Deletes a job on the server and then its stored row; as with deleteCompanySprayer, only
     * status 200 counts as success.
     */
    fun deleteJob(jobId: String, jobCallback: Callback<Void>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<Void>? = null
                try {

                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        rrs = services.deleteJob(buildAuthorization(u), jobId).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (rrs != null && rrs.isSuccessful) {
                    when (rrs.code()) {
                        200 -> {
                            // A job not stored locally is not an error.
                            val job = MividorDatabase.get(context).jobDao().loadJob(jobId)
                            if (job != null) {
                                MividorDatabase.get(context).jobDao().deleteJob(job)
                            }
                        }
                        else -> {
                            error = localizedResources.getString(R.string.failed_to_delete_job)
                        }
                    }
                } else {
                    error = localizedResources.getString(R.string.failed_to_delete_job)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    jobCallback.onError(error!!)
                } else {
                    jobCallback.onSuccess(null)
                }
            }
        }
    }

    /**
     * Changes a job's status and returns the job reloaded from the server, with the stored row
     * taking the new status too.
     */
    fun updateJobStatus(id: String, status: Int, jobCallback: Callback<JobItem>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: JobItem? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<JobItem>? = null
                try {
                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        // A rejected status update ends the task with its error. The job
                        // returned to the caller comes from the loadJob call that follows.
                        val statusResponse = services.updateJobStatus(buildAuthorization(u), id, status).execute()
                        if (!statusResponse.isSuccessful) {
                            error = mapError(statusResponse)
                            return null
                        }
                        rrs = services.loadJob(buildAuthorization(u), id).execute()
                        // The local row takes the new status before the loadJob response is
                        // checked. It is written back through insertJobs with the changed row.
                        val jobRoom = MividorDatabase.get(context).jobDao().loadJob(id)
                        if (jobRoom != null) {
                            jobRoom.jobStatus = status
                            MividorDatabase.get(context).jobDao().insertJobs(listOf(jobRoom))
                        }
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                // A null response here means no logged-in user, reported as failed_to_update_job.
                if (rrs != null) {
                    if (rrs.isSuccessful) {
                        response = rrs.body()
                        if (response == null) {
                            error = mapError(rrs)
                        }
                    } else {
                        error = mapError(rrs)
                        return null
                    }
                } else {
                    error = localizedResources.getString(R.string.failed_to_update_job)
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    jobCallback.onError(error!!)
                } else {
                    jobCallback.onSuccess(response)
                }
            }
        }
    }

    /**
     * Checks through the -v2 registration-status endpoint whether a phone number belongs to a
     * registered user for the company.
     */
    fun checkUserExists(companyId: String, countryPhoneCode: String, phoneNumber: String, callback: Callback<UserRegistrationStatusResponse>)  {

        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: UserRegistrationStatusResponse? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<UserRegistrationStatusResponse>? = null
                try {

                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        rrs = services.checkUserRegistrationStatus(buildAuthorization(u), countryPhoneCode, phoneNumber, companyId)
                                .execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (rrs != null) {
                    if (rrs.isSuccessful) {
                        response = rrs.body()

                        // The country matching the calling code is cached for the add-user screens
                        // on every successful response, before the status code is checked.
                        ResourcesUtils.cachedAddUserPhoneCountry = MividorDatabase.get(context).countryDao().selectCountryByCallingCode(countryPhoneCode)

                        when (rrs.code()) {
                            200 -> {
                            }
                            204 -> {
                                // 204 is reported as the literal error text 204, which callers can
                                // compare against to tell an unregistered number from a real
                                // failure.
                                error = "204"
                                return null
                            }
                        }
                        if (response == null) {
                            error = mapError(rrs)
                            return null
                        }
                    } else {
                        error = mapError(rrs)
                        return null
                    }
                } else {
                    // No logged-in user gives the failed_to_load_job text.
                    error = localizedResources.getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else if (response != null) {
                    callback.onSuccess(response!!)
                } else {
                    // Fallback for the case where neither a result nor an error was set; it logs a
                    // stack trace and reports unknown_bluetooth_error.
                    Log.e("MividorWrapper", "", IllegalStateException())

                    val output = localizedResources.getString(R.string.unknown_bluetooth_error)
                    callback.onError(output)
                }
            }
        }
    }

    /**
     * Maps the app's manager level to the server's role id, which runs in the opposite direction:
     * level 3 sends 1, level 1 sends 3, and level 2 or any other value sends 2. The id is sent as
     * a string such as 1.
     */
    fun addCompanyManager(companyId: String, firstName: String, lastName: String, managerLevel: Int, countryPhoneCode: String, phoneNumber: String, email: String, callback: Callback<Boolean>)  {
        addCompanyUser(companyId,
                firstName,
                lastName,
                (if (managerLevel == ExistingUserResponse.ROLE_MANAGER_LEVEL_3) {
                    ExistingUserResponse.SERVER_ID_ROLE_MANAGER_LEVEL_3
                } else if (managerLevel == ExistingUserResponse.ROLE_MANAGER_LEVEL_2) {
                    ExistingUserResponse.SERVER_ID_ROLE_MANAGER_LEVEL_2
                } else if (managerLevel == ExistingUserResponse.ROLE_MANAGER_LEVEL_1) {
                    ExistingUserResponse.SERVER_ID_ROLE_MANAGER_LEVEL_1
                } else {
                    ExistingUserResponse.SERVER_ID_ROLE_MANAGER_LEVEL_2 // default
                }).toString(),
                countryPhoneCode,
                phoneNumber,
                email,
                callback)
    }

    fun addCompanyServiceUser(companyId: String, firstName: String, lastName: String, countryPhoneCode: String, phoneNumber: String, email: String, callback: Callback<Boolean>)  {
        // Role sent as the plain name Service rather than a numeric level.
        addCompanyUser(companyId, firstName, lastName, "Service", countryPhoneCode, phoneNumber, email, callback)
    }

    fun addCompanyDistributor(companyId: String, firstName: String, lastName: String, countryPhoneCode: String, phoneNumber: String, email: String, callback: Callback<Boolean>)  {
        // Role sent as the plain name Distributor.
        addCompanyUser(companyId, firstName, lastName, "Distributor", countryPhoneCode, phoneNumber, email, callback)
    }

    /**
     * Adds a user to a company with the given role; the server's Boolean answer is passed to
     * onSuccess.
     */
    private fun addCompanyUser(companyId: String, firstName: String, lastName: String, role: String, countryPhoneCode: String, phoneNumber: String, email: String, callback: Callback<Boolean>)  {

        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: Boolean? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<Boolean>? = null
                try {

                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        // An empty email sends the basic body without an email field; otherwise
                        // the full body is sent. Both go to the same company-users endpoint.
                        rrs = if (email.isEmpty()) {
                            services.addCompanyManager(buildAuthorization(u),
                                    AddCompanyManagerBasicRequest(companyId, firstName, lastName, role, countryPhoneCode, phoneNumber)).execute()
                        } else {
                            services.addCompanyManagerViaEmail(buildAuthorization(u),
                                    AddCompanyManagerFullRequest(companyId, firstName, lastName, role, countryPhoneCode, phoneNumber, email)).execute()
                        }
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (rrs != null) {
                    if (rrs.isSuccessful) {
                        response = rrs.body()
                        if (response == null) {
                            error = mapError(rrs)
                        }
                    } else {
                        error = mapError(rrs)
                        return null
                    }
                } else {
                    // No logged-in user gives the failed_to_load_job text.
                    error = localizedResources.getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else if (response != null) {
                    callback.onSuccess(response!!)
                } else {
                    // Reached only when neither a value nor an error was set; reports
                    // unknown_error.
                    Log.e("MividorWrapper", "", IllegalStateException())

                    val output = localizedResources.getString(R.string.unknown_error)
                    callback.onError(output)
                }
            }
        }
    }

    fun updateCompanyManager(companyId: String, userId: String, newLevel: Int, callback: Callback<ExistingUserResponse>) {
        // Starts UpdateCompanyManagerTask with the user id, the new level, the company id, this
        // Wrapper and the callback.
        UpdateCompanyManagerTask(userId, newLevel, companyId, this, callback)
    }

    /**
     * Same request as the two methods below, apart from the group number.
     */
    fun getCompanyManagers(companyId: String, callback: Callback<List<ExistingUserResponse>>) {
        // user group 1: managers
        getCompanyUsers(companyId, 1, callback)
    }

    fun getCompanyServiceUsers(companyId: String, callback: Callback<List<ExistingUserResponse>>) {
        // user group 3: service users
        getCompanyUsers(companyId, 3, callback)
    }

    // Runs web service calls in background tasks and hands their results to callbacks.
    fun getCompanyDistributors(companyId: String, callback: Callback<List<ExistingUserResponse>>) {
        // 2 is the user group of distributors
        getCompanyUsers(companyId, 2, callback)
    }

    /**
     * Loads the users of one group in a company, page 0 with size 1000, so at most 1000 are
     * returned; an empty item list is a success.
     */
    private fun getCompanyUsers(companyId: String, userGroup: Int, callback: Callback<List<ExistingUserResponse>>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response = ArrayList<ExistingUserResponse>()

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<UserCollectionResponse>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    if (loggedInUser != null) {
                        response = services.getUsersForCompany(buildAuthorization(loggedInUser), companyId,
                                0, userGroup, 1000).execute()
                    } else {
                        response = null
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                when {
                    response != null -> {
                        val userResponse = response.body()
                        when {
                            // Items are appended to the list created with the task, so onSuccess
                            // always receives a list, possibly empty.
                            response.isSuccessful && userResponse != null -> this.response.addAll(userResponse.items)
                            else -> this.error = mapError(response)
                        }

                    }
                    else -> error = localizedResources.getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when {
                    error != null -> callback.onError(error!!)
                    else -> callback.onSuccess(response)
                }
            }
        }
    }

    /**
     * Removes a user from a company; the server's Boolean is passed on, so an answer of false
     * reaches onSuccess, not onError.
     */
    fun deleteCompanyUser(userId: String, companyId: String, callback: Callback<Boolean>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response = false

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<Boolean>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    if (loggedInUser != null) {
                        response = services.deleteCompanyManager(buildAuthorization(loggedInUser), userId, companyId).execute()
                    } else {
                        response = null
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                when {
                    response != null -> {
                        val userResponse = response.body()
                        when {
                            response.isSuccessful && userResponse != null -> this.response = userResponse
                            else -> this.error = mapError(response)
                        }

                    }
                    else -> error = localizedResources.getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when {
                    error != null -> callback.onError(error!!)
                    else -> callback.onSuccess(response)
                }
            }
        }
    }

    /**
     * Loads one job. Online it comes from the server and is not stored locally; offline it comes
     * from the job table, and when no row exists the result is failed_to_load_job.
     */
    fun loadJob(id: String, jobCallback: Callback<JobItem>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: JobItem? = null

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<JobItem>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    response = when {
                        loggedInUser != null -> when {
                            // Companion is named explicitly, but this is the same
                            // isNetworkAvailable used elsewhere in the class.
                            Companion.isNetworkAvailable(context) -> services.loadJob(buildAuthorization(loggedInUser), id).execute()
                            else -> {
                                val responseDb = MividorDatabase.get(context).jobDao().loadJob(id)

                                if (responseDb != null) {
                                    this.response = responseDb.toWeb()
                                }
                                null
                            }
                        }
                        else -> null
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                // A job found in the table while offline ends the task here with success.
                if (this.response != null) return null

                when {
                    response != null -> when {
                        response.isSuccessful -> {
                            this.response = response.body()
                            when {
                                this.response == null -> this.error = mapError(response)
                            }
                        }
                        else -> this.error = mapError(response)
                    }
                    else -> error = localizedResources.getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when {
                    error != null -> jobCallback.onError(error!!)
                    else -> jobCallback.onSuccess(response)
                }
            }
        }
    }

    /**
     * Blocking: it runs the HTTP call on the calling thread, so callers invoke it from background
     * work. It returns true only after a 200 with a body has been stored through
     * processSuccessfulLogin.
     */
    fun refreshToken(isCompanyCreated: Boolean): Boolean {

        val loggedInUser = UserPrefs.getLoggedInUser(context)

        if (loggedInUser != null) {
            try {
                // The token URL is absolute, built from the environment's API base, so it bypasses
                // the Retrofit base URL.
                val tokenResponse = services.refreshToken(
                        "${FlavorEnvironment.ENV.apiBase}connect/token",
                        "NativeClient",
                        "CLIENT_SECRET_PLACEHOLDER",
                        "refresh_token",
                        loggedInUser.refreshToken
                ).execute()

                // A 2xx other than 200 is also treated as failure.
                if (!tokenResponse.isSuccessful || tokenResponse.code() != 200) return false

                val tokenItem = tokenResponse.body()

                if (tokenItem != null) {
                    // Reuses the stored phone number and code to find the user row. isRefresh is
                    // the inverse of isCompanyCreated, so role changes are broadcast only on a
                    // plain refresh.
                    processSuccessfulLogin(tokenItem, loggedInUser.phoneNumber, loggedInUser.countryPhoneCode, !isCompanyCreated)
                    return true
                }
            } catch (t: Throwable) {
                // Exceptions are logged and swallowed, so the method returns false instead of
                // throwing.
                Log.e("MividorWrapper", t.message, t)
            }
        }
        return false
    }

    /**
     * Runs refreshToken in the background and reports its Boolean; a failed refresh reaches
     * onSuccess(false) because refreshToken catches its own exceptions.
     */
    fun refreshUser(callback: Callback<Boolean>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: Boolean? = null

            override fun doInBackground(vararg voids: Void): Void? {
                try {
                    response = refreshToken(false)
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when {
                    error != null -> callback.onError(error!!)
                    else -> callback.onSuccess(response != null && response!!)
                }
            }
        }
    }

    /**
     * Loads one page of a job's history. Online, fetched items are stored with their job id;
     * offline, the page is built from stored history rows.
     */
    fun loadJobHistory(jobId: String, pageIndex: Long, pageSize: Long, callback: Callback<JobHistoryResponse>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: JobHistoryResponse? = null

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<JobHistoryResponse>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    response = when {
                        loggedInUser != null -> when {
                            Companion.isNetworkAvailable(context) -> services.loadJobHistoryList(buildAuthorization(loggedInUser), jobId, pageIndex, pageSize).execute()
                            else -> {
                                val jobsDb = MividorDatabase.get(context).jobHistoryDao().loadJobHistoryList(jobId,
                                        pageIndex * pageSize, pageSize)
                                val count = MividorDatabase.get(context).jobHistoryDao().loadJobHistoryCount(jobId)

                                // Example: pageIndex 1, pageSize 5 and 7 stored items read from
                                // offset 5; hasNextPage is false because 10 is not below 7,
                                // totalPages is ceil(1.4) = 2, and hasPreviousPage is true.
                                this.response = JobHistoryResponse(pageIndex.toInt(), (pageIndex * pageSize + pageSize < count), Math.ceil(count / pageSize.toDouble()).toInt(),
                                        pageIndex > 0, jobsDb.toWeb())
                                null
                            }
                        }
                        else -> null
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                // An offline page already built ends the task here.
                if (this.response != null) return null

                when {
                    response != null -> when {
                        response.isSuccessful -> {
                            this.response = response.body()

                            when {
                                this.response == null -> error = mapError(response)
                                // A null body reports an error; otherwise non-null items are
                                // stored, tagged with this job id.
                                this.response!!.items != null -> MividorDatabase.get(context).jobHistoryDao().insertJobHistoryItems(response.body()!!.items!!.toDb(jobId))
                            }
                        }

                        else -> this.error = mapError(response)
                    }
                }
                return null
            }

            /**
             * Sets originalJobId on each stored item so the offline query by job id finds it
             * later.
             */
            private fun List<JobHistoryItem>.toDb(jobId: String): List<JobHistoryItemDb> {
                val newList = ArrayList<JobHistoryItemDb>()
                forEach {
                    val newItem = it.toDb()
                    newItem.originalJobId = jobId
                    newList.add(newItem)
                }

                return newList
            }

            private fun List<JobHistoryItemDb>.toWeb(): List<JobHistoryItem> {
                val newList = ArrayList<JobHistoryItem>()
                forEach {
                    newList.add(it.toWeb())
                }

                return newList
            }

            override fun onPostExecute(aVoid: Void?) {
                when (error) {
                    null -> callback.onSuccess(response)
                    else -> callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Loads the jobs that history can be moved to, excluding the given job. With no logged-in user
     * the callback gets onSuccess(null).
     */
    fun loadJobHistoryTargets(jobId: String, callback: Callback<List<JobHistoryTarget>>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: List<JobHistoryTarget>? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<List<JobHistoryTarget>>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)
                    response = if (loggedInUser != null) {
                        services.historySuggestedJobs(buildAuthorization(loggedInUser), jobId).execute()
                    } else {
                        null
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
                            error = mapError(response)
                        }
                    } else {
                        error = mapError(response)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when (error) {
                    null -> callback.onSuccess(response)
                    else -> callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Moves history items to the job with the given id. Only status 200 counts as success; with no
     * logged-in user the callback gets onSuccess(null).
     */
    fun moveJobHistory(jobId: String, items: List<JobHistoryItem>, callback: Callback<Boolean>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: Boolean? = null

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<Void>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    response = when (loggedInUser) {
                        null -> null
                        else -> services.moveJobs(buildAuthorization(loggedInUser), jobId, items).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (this.response != null) return null

                if (response != null) {
                    when {
                        response.isSuccessful && response.code() == 200 -> this.response = true
                        else -> error = mapError(response)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when (error) {
                    null -> callback.onSuccess(response)
                    else -> callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Loads the daily summary of a job for the given date string. Only status 200 counts; a 200
     * with an empty body reaches onSuccess(null).
     */
    fun loadJobChartData(jobId: String, dateString: String, callback: Callback<DailySummaryResponse>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: DailySummaryResponse? = null

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<DailySummaryResponse>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    response = when (loggedInUser) {
                        null -> null
                        else -> services.jobDailySummary(buildAuthorization(loggedInUser), jobId, dateString).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (this.response != null) return null

                if (response != null) {
                    when {
                        response.isSuccessful && response.code() == 200 -> this.response = response.body()
                        else -> error = mapError(response)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when (error) {
                    null -> callback.onSuccess(response)
                    else -> callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Loads nearest and recent jobs for a sprayer. With no network or no logged-in user no request
     * is made and the result is failed_to_load_job.
     */
    fun loadNearestJobsForSprayer(serialNumber: String,
                                  partNumber: String,
                                  dateCode: String,
                                  currentLatitude: Double?,
                                  currentLongitude: Double?,
                                  jobCallback: Callback<NearestJobForSprayerResponse>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: NearestJobForSprayerResponse? = null

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<NearestJobForSprayerResponse>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    response = when {
                        loggedInUser != null -> when {
                            // Retrofit leaves out query parameters whose value is null, so missing
                            // coordinates are simply not sent.
                            isNetworkAvailable(context) -> services.getNearestJobsForSprayer(buildAuthorization(loggedInUser),
                                    serialNumber, partNumber, dateCode, currentLatitude, currentLongitude).execute()

                            else -> null
                        }
                        else -> null
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (this.response != null) return null

                when {
                    response != null -> when {
                        response.isSuccessful -> {
                            this.response = response.body()
                            when {
                                this.response == null -> this.error = mapError(response)
                            }
                        }
                        else -> this.error = mapError(response)
                    }
                    else -> error = localizedResources.getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                when (error) {
                    null -> jobCallback.onSuccess(response)
                    else -> jobCallback.onError(error!!)
                }
            }
        }
    }

    fun assignJobToAsprayer(sprayer: Sprayer, job: DefaultJobResponse, assignJobCallback: Callback<Void>) {
        // Starts AssignJobToAsprayerTask with the sprayer, this Wrapper, the job and the callback.
        AssignJobToAsprayerTask(sprayer, this, job, assignJobCallback)
    }

    // Asynchronous web service calls for reports, maintenance items, sprayer
    // export and mailing list preferences.
    fun saveReport(addReportRequest: AddReportRequest, callback: Callback<Boolean>) {

        // Saves a field report. Only status 200 sets the result to true; with no logged-in user no
        // request is made and the callback gets onSuccess(false).
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: Boolean = false

            override fun doInBackground(vararg voids: Void?): Void? {
                var result: Response<Void>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        result =
                            services.saveFieldReport(buildAuthorization(user), addReportRequest)
                                .execute()
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                if (result != null) {
                    if (result.isSuccessful && result.code() == HttpURLConnection.HTTP_OK) {
                        response = true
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

    /**
     * Loads one field report; only status 200 counts, and with no logged-in user the callback gets
     * onSuccess(null).
     */
    fun loadReport(fieldReportId: String, callback: Callback<FieldReportResponse>) {

        object : AutoAsyncTask(false) {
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
                if (result != null) {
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

    /**
     * Asks the server for the export of sprayer data for a job status, sending the unit
     * preferences and the client's time offset. The response is declared as Call with a Void body,
     * so success only means the server accepted the request.
     */
    fun exportSprayerDataForJob(jobType: Int, jobString: String?, callback: Callback<Unit>) {

        object : AutoAsyncTask(false) {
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
                        // setupConnection returns text only when it got no response; for an
                        // unsuccessful response it has already set error itself.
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
             * Builds a cache file named from the job string, or from the job type when that is
             * null, plus the localized word for job and a .csv suffix.
             */
            @Throws(IOException::class)
            private fun createCsvFile(
                jobString: String?,
                jobType: Int,
                context: Context
            ): File {
                val fileName =
                    "${jobString ?: jobType} ${localizedResources.getString(R.string.job)}.csv"
                val csvFile = File(context.cacheDir, fileName)
                // An existing file with the same name is deleted and created again empty.
                if (csvFile.exists()) {
                    csvFile.delete()
                    csvFile.createNewFile()
                }
                // Marks the file for deletion when the JVM exits normally.
                csvFile.deleteOnExit()
                return csvFile
            }

            /**
             * Volume unit id from the cached local settings, or 1 when settings or the unit are
             * missing.
             */
            private val volumeUnitPreference: Int
                get() {
                    val localSettings = UserPrefs.cachedLocalSettings
                    if (localSettings != null && localSettings.volumeUnit != null) {
                        return localSettings.volumeUnit!!.id
                    }
                    return 1
                }

            /**
             * Pressure unit id from the cached local settings, or 1 when settings or the unit are
             * missing.
             */
            private val pressureUnitPreference: Int
                get() {
                    val localSettings = UserPrefs.cachedLocalSettings
                    if (localSettings != null && localSettings.pressureUnit != null) {
                        return localSettings.pressureUnit!!.id
                    }
                    return 1
                }

            @get:Throws(UnsupportedEncodingException::class)
            private val clientDateTimeOffset: String
                get() {
                    val calendar = Calendar.getInstance()
                    // Formats the current time and URL-encodes it here, because the Services
                    // method marks this query value as already encoded; Retrofit therefore sends
                    // it unchanged, and a plus sign in the value travels as %2B instead of being
                    // read as a space.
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
                // Retrofit's execute does not return null, so in practice the result is always
                // handled in the first branch.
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

    /**
     * Creates a maintenance request and returns the server's record; no logged-in user reports
     * failed_to_load_job.
     */
    fun addMaintenanceRequest(
        request: AddMaintenanceRequest,
        callback: Callback<MaintenanceResponse>
    ) {
        object : AutoAsyncTask(false) {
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
                if (response != null) {
                    return null
                }
                if (result != null) {
                    if (result.isSuccessful) {
                        response = result.body()
                        if (response == null) {
                            error = mapError(result)
                        }
                    } else {
                        error = mapError(result)
                    }
                } else {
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

    /**
     * Posts an update to a maintenance reminder. A 2xx counts as success only when it is 200 or
     * 204; the body is always empty for a Void call.
     */
    fun updateMaintenanceReminder(
        reminderId: String,
        requestBody: UpdateMaintenanceRequest,
        callback: Callback<Void>
    ) {
        object : AutoAsyncTask(false) {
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
                        // Example: 200 and 204 succeed, while 201 reaches mapError even though
                        // isSuccessful was true.
                        if (result.code() == HttpURLConnection.HTTP_OK || result.code() == HttpURLConnection.HTTP_NO_CONTENT) {
                            //success
                        } else {
                            error = mapError(result)
                        }
                    } else {
                        error = mapError(result)
                    }
                } else {
                    // No logged-in user gives the failed_to_update_maintenance_request text.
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

    /**
     * Posts an update to a maintenance request, with the same 200 or 204 rule as
     * updateMaintenanceReminder.
     */
    fun updateMaintenanceRequest(
        requestId: String,
        requestBody: UpdateMaintenanceRequest,
        callback: Callback<in Void>
    ) {
        object : AutoAsyncTask(false) {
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

    /**
     * Adds the user to or removes them from the promotions mailing list, sending the Boolean as
     * the raw body. On status 200 the local user's flag is updated too.
     */
    fun putOrRemoveFromMailingList(isChecked: Boolean, callback: Callback<*>) {

        object : AutoAsyncTask(false) {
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
                // Any other outcome, including no logged-in user or a 2xx other than 200, reports
                // failed_to_update_mailing_list.
                if (result != null && result.isSuccessful && result.code() == HttpURLConnection.HTTP_OK) {
                    val userUpdate = UserPrefs.getLoggedInUser(context)
                    userUpdate?.let { user ->
                        user.isMailingListOn = isChecked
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

    /**
     * Loads the sprayers needing maintenance. Online, the list is stored per user after each item
     * gets its timestamp in milliseconds; offline, the stored list is read back.
     */
    fun loadMaintenanceSprayers(callback: Callback<List<SprayerUnitMaintenanceListItemResponse>>) {

        object : AutoAsyncTask(false) {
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
                            // The two strings are passed to the DAO as arguments together with the
                            // user's uid.
                            response = MividorDatabase.get(context)
                                ?.maintenanceSprayerDao()
                                ?.loadMaintenanceSprayersList(
                                    "priority",
                                    "maintenanceUpdatedOnUtcDate",
                                    user.uid
                                )
                        }
                    }
                } catch (t: Throwable) {
                    error = mapError(t)
                    return null
                }
                if (response != null) {
                    return null //if the response is already set (from local cache), don't need to hit the server
                }
                if (result != null) {
                    if (result.isSuccessful) {
                        response = result.body()
                        if (response == null) {
                            error = mapError(result)
                            return null
                        }
                        // Each item is tagged with the local user's uid so the stored rows can be
                        // read back and deleted per user.
                        UserPrefs.getLoggedInUser(context)?.let { user ->
                            response?.forEach {
                                it.userId = user.uid
                                if (it.maintenanceUpdatedOnUtc != null && it.maintenanceUpdatedOnUtc!!.isNotEmpty()) {
                                    // The text timestamp is turned into epoch milliseconds with
                                    // DATE_FORMAT_FULL; a null or empty value leaves the
                                    // millisecond field as it was.
                                    it.maintenanceUpdatedOnUtcDate = (
                                        DateTypeAdapter.DATE_FORMAT_FULL.parse(it.maintenanceUpdatedOnUtc).time
                                    )
                                }
                            }
                            // The user's old rows are deleted before the new list is inserted, so
                            // the table mirrors the latest server list.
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

    // The web service calls that load maintenance data, license agreements and terms and
    // conditions, each run as a background task that reports
    // success or an error to a callback. It also picks the translation that matches the device locale.

    fun loadMaintenanceSprayerDetails(sprayerUnitId: String, callback: Callback<SprayerForMaintenanceResponse>) {
        // Loads one sprayer for the maintenance screens; offline it is built from the stored
        // sprayer with that server id, or reported as no internet connection when none exists.
        object : AutoAsyncTask(false) {

            var response: SprayerForMaintenanceResponse? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load sprayer details or set unable to load error
                var response: Response<SprayerForMaintenanceResponse>? = null
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    if (user != null) {
                        if (isNetworkAvailable(context)) {
                            response = services.loadMaintenanceSprayer(
                                    buildAuthorization(user), sprayerUnitId).execute()
                        } else {
                            val sprayer = MividorDatabase.get(context).sprayerDao().findByServerId(sprayerUnitId)
                            if (sprayer != null) {
                                this.response = SprayerForMaintenanceResponse(sprayer)
                            } else {
                                error = localizedResources.getString(R.string.no_internet_connection_long)
                            }
                        }
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                // A result built offline ends the task here.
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
     * Loads a page of maintenance records for a sprayer, filtered by completion; the caller's item
     * offset is turned into a page number first.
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
     * Loads one maintenance request; with no logged-in user the callback gets onSuccess(null).
     */
    fun loadMaintenanceRequest(id: String, callback: Callback<in MaintenanceResponse>) {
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
     * Loads the number of urgent maintenance records; with no logged-in user the callback gets
     * onSuccess(null).
     */
    fun loadUrgentMaintenanceCount(callback: Callback<Int>) {
        object : AutoAsyncTask(false) {

            var response: Int? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                // Load urgent maintenance count or set unable to load error
                var response: Response<Int>? = null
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
     * Loads a page of updates for a maintenance request, using the same offset-to-page conversion
     * as loadMaintenanceRecords.
     */
    fun loadMaintenanceRequestUpdates(pageIndex: Long, pageSize: Long, requestId: String,
                                      callback: Callback<in MaintenanceUpdatesResponse>) {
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
     * Loads one maintenance reminder; with no logged-in user the callback gets onSuccess(null).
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
     * Loads a page of updates for a maintenance reminder, using the same offset-to-page conversion
     * as loadMaintenanceRecords.
     */
    fun loadMaintenanceReminderUpdates(pageIndex: Long, pageSize: Long, reminderId: String,
                                       callback: Callback<in MaintenanceUpdatesResponse>) {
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
     * Loads the software license texts. Online, fetched translations are stored for offline use; a
     * missing body, a failed response or no network falls back to the stored ones. The callback
     * gets the one translation chosen by chooseTranslation.
     */
    fun loadLicenseAgreement(callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var response: List<TextTranslation>? = null

            var error: String? = null

            override fun doInBackground(vararg params: Void): Void? {
                var response: Response<List<TextTranslation>>? = null
                try {
                    // Without a network no request is made and the stored translations are used
                    // below.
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
                            // A success without a body falls back to the stored translations and
                            // reports an error only when none are stored.
                            this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(TextTranslation.TYPE_SOFTWARE_LICENSE)
                            if (this.response.isNullOrEmpty()) {
                                this.error = mapError(response)
                            }
                        } else {
                            // Save translations to use offline
                            response.body()!!.forEach { translation -> translation.textType = TextTranslation.TYPE_SOFTWARE_LICENSE }
                            // Each fetched translation is tagged with the license type before
                            // insertion so the offline query can find it by type.
                            MividorDatabase.get(context).textTranslationsDao().insertAll(response.body()!!)
                        }
                    } else {
                        // A failed response also falls back to stored translations.
                        this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(TextTranslation.TYPE_SOFTWARE_LICENSE)
                        if (this.response.isNullOrEmpty()) {
                            this.error = mapError(response)
                        }
                    }
                } else {
                    // Offline with no stored translations reports
                    // failed_to_load_license_agreement.
                    this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(TextTranslation.TYPE_SOFTWARE_LICENSE)
                    if (this.response.isNullOrEmpty()) {
                        this.error = localizedResources.getString(R.string.failed_to_load_license_agreement)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error == null) {
                    if (response != null) {
                        // The callback receives a single string, not the whole list.
                        callback.onSuccess(chooseTranslation(response!!))
                    } else {
                        callback.onError(localizedResources.getString(R.string.failed_to_load_license_agreement))
                    }
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    /**
     * Picks the translation for the device language, then English, then the first entry. Example:
     * device language de and translations in fr and en give the en content; an empty list gives an
     * empty string.
     */
    private fun chooseTranslation(textTranslations: List<TextTranslation>): String {
        if (textTranslations.isEmpty()) {
            return ""
        }
        val locale = Locale.getDefault()
        for (translation in textTranslations) {
            if (translation.languageCode == locale.language) {
                return translation.content
            }
        }
        for (translation in textTranslations) {
            // Locale.US.language is en, so English is the second choice.
            if (translation.languageCode == Locale.US.language) {
                return translation.content
            }
        }
        return textTranslations[0].content
    }

    /**
     * Same flow as loadLicenseAgreement for the terms and conditions texts, stored under their own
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
                            // A success without a body falls back to the stored translations and
                            // reports an error only when none are stored.
                            this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(TextTranslation.TYPE_TERMS_AND_CONDITIONS)
                            if (this.response.isNullOrEmpty()) {
                                this.error = mapError(response)
                            }
                        } else {
                            // Save translations to use offline
                            response.body()!!.forEach { translation -> translation.textType = TextTranslation.TYPE_TERMS_AND_CONDITIONS }
                            // Each fetched translation is tagged with the terms type before
                            // insertion so the offline query can find it by type.
                            MividorDatabase.get(context).textTranslationsDao().insertAll(response.body()!!)
                        }
                    } else {
                        this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(TextTranslation.TYPE_TERMS_AND_CONDITIONS)
                        if (this.response.isNullOrEmpty()) {
                            this.error = mapError(response)
                        }
                    }
                } else {
                    // Offline with no stored translations reports
                    // failed_to_load_terms_and_conditions.
                    this.response = MividorDatabase.get(context).textTranslationsDao().loadTextTranslations(TextTranslation.TYPE_TERMS_AND_CONDITIONS)
                    if (this.response.isNullOrEmpty()) {
                        this.error = localizedResources.getString(R.string.failed_to_load_terms_and_conditions)
                    }
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                if (error == null) {
                    if (response != null) {
                        callback.onSuccess(chooseTranslation(response!!))
                    } else {
                        callback.onError(localizedResources.getString(R.string.failed_to_load_terms_and_conditions))
                    }
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }


    /**
     * Sends a sprayer's position to the server without a callback; guests and missing users skip
     * the request, and the result or error stays inside the task.
     */
    fun updateSprayerLocation(sN: String, pN: String, dateCode: String, lat: Double, lon: Double) {
        object : AutoAsyncTask(false) {

            var error: String? = null
            var response: SprayerLocationResponse? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val serviceResponse: Response<SprayerLocationResponse>?
                try {
                    val user = UserPrefs.getLoggedInUser(context) ?: return null
                    if (user.isGuest) {
                        Log.d("MividorWrapper", "User is guest, no location upload!")
                        return null
                    }
                    serviceResponse = services.updateSprayerLocation(buildAuthorization(user),
                            UpdateSprayerLocationRequest(sN, pN, dateCode, lat, lon)).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (serviceResponse != null) {
                    if (serviceResponse.isSuccessful) {
                        response = serviceResponse.body()
                        if (response == null) {
                            error = mapError(serviceResponse)
                        }
                    } else {
                        error = mapError(serviceResponse)
                    }
                }
                return null
            }

        }
    }

    /**
     * Adds a distributor when none is given or updates it by server id, after turning the URL into
     * one with a scheme. Success is reported with an empty string.
     */
    fun addOrUpdateDistributor(distributor: Distributor?, name: String, url: String, callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    val distributorAddItem: DistributorAddItem
                    val user = UserPrefs.getLoggedInUser(context) ?: return null
                    // A URL that already has an http or https scheme is parsed and serialized
                    // again as it is.
                    distributorAddItem = if (url.startsWith("http://") || url.startsWith("https://")) {
                        DistributorAddItem(name, Uri.parse(url).toString())
                    } else {
                        val uri = Uri.parse(url)
                        // A bare host-and-path value is built as an http URI with an empty
                        // authority, which gives three slashes after the scheme; the replace
                        // collapses them to the usual two.
                        val uriString = uri.buildUpon().scheme("http").authority("").path(url).build().toString().replace("///", "//")
                        DistributorAddItem(name, uriString)
                    }
                    response = if (distributor == null) {
                        services.addDistributor(buildAuthorization(user), distributorAddItem).execute()
                    } else {
                        // A distributor without a server id sends nothing and, with no error set,
                        // still reaches onSuccess.
                        val serverId = distributor.serverId
                        if (serverId != null) {
                            services.updateDistributor(buildAuthorization(user), serverId, distributorAddItem).execute()
                        } else {
                            null
                        }
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response == null) {
                    // No distributor to update
                    return null
                }
                if (!response.isSuccessful) {
                    // HTTP 409 Conflict gets the dedicated error_distributors message instead of
                    // the mapped text.
                    if (response.code() == 409) {
                        error = localizedResources.getString(R.string.error_distributors)
                    } else {
                        error = mapError(response)
                    }
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error == null) {
                    callback.onSuccess("")
                } else {
                    callback.onError(error!!)
                }
            }

        }
    }

    /**
     * Sends the server ids of the distributors marked as assigned. An empty input list sends
     * nothing and reports success, while a non-empty list with none assigned sends an empty id
     * list.
     */
    fun assignDistributors(distributors: List<Distributor>, callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    val user = UserPrefs.getLoggedInUser(context) ?: return null
                    if (distributors.isEmpty()) return null

                    val distributorIds = ArrayList<String>()
                    for (distributor in distributors) {
                        // Only distributors with isAssigned true and a non-null server id
                        // contribute an id.
                        distributor.isAssigned.takeIf { it }?.apply {
                            distributor.serverId?.run {
                                distributorIds.add(this)
                            }
                        }
                    }

                    response = services.assignDistributors(buildAuthorization(user), distributorIds).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response == null) {
                    return null
                }
                if (!response.isSuccessful) {
                    if (response.code() == 409) {
                        error = localizedResources.getString(R.string.error_distributors)
                    } else {
                        error = mapError(response)
                    }
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error == null) {
                    callback.onSuccess("")
                } else {
                    callback.onError(error!!)
                }
            }

        }
    }

    /**
     * Posts an empty id list to the assign endpoint; there is no callback, and onPostExecute
     * ignores any error.
     */
    fun deAssignDistributor() {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    val user = UserPrefs.getLoggedInUser(context) ?: return null

                    response = services.assignDistributors(buildAuthorization(user), ArrayList<String>()).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response == null) {
                    return null
                }
                if (!response.isSuccessful) {
                    if (response.code() == 409) {
                        error = localizedResources.getString(R.string.error_distributors)
                    } else {
                        error = mapError(response)
                    }
                }

                return null
            }

            override fun onPostExecute(result: Void?) {}

        }
    }

    /**
     * Deletes a distributor by server id; a null cached user still sends the request with the
     * no_user header value.
     */
    fun deleteDistributor(serverId: String, callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    val user = UserPrefs.getLoggedInUser(context)
                    response = services.deleteDistributor(buildAuthorization(user), serverId).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (response == null) {
                    return null
                }
                if (!response.isSuccessful) {
                    error = mapError(response)
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error == null) {
                    callback.onSuccess("")
                } else {
                    callback.onError(error!!)
                }
            }

        }
    }



    /**
     * Body for both createCompanySprayer and updateCompanySprayer; id is null for a create and the
     * sprayer's server id for an update.
     */
    data class AddACompanySprayerRequest(var id: String?,
                                         var partNumber: String,
                                         var serialNumber: String,
                                         var dateCode: String,
                                         var nickName: String,
                                         var companyId: String,
                                         var locateSprayerIsOn: Boolean?,
                                         var latitude: Double?,
                                         var longitude: Double?,
                                         var reminder: MaintenanceReminderState?)


    /**
     * Asks the server whether this app version must be updated; it sends a fixed version string
     * and store code rather than reading them from the package. An empty error string means
     * success.
     */
    fun checkAppUpdateRequired(callback: Callback<Boolean>) {
        object : AutoAsyncTask(false) {

            var isUpdateRequired = false
            var error: String = ""

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Boolean>
                try {
                    // The parameter named ioException catches every Throwable, not only
                    // IOExceptions.
                    response = services.checkAppStoreUpdateRequired("1.0.48", 1).execute()
                } catch (ioException: Throwable) {
                    error = mapError(ioException)
                    return null
                }
                if (response.isSuccessful) {
                    val updateRequired = response.body()
                    if (updateRequired == null) {
                        error = mapError(response)
                        return null
                    }
                    isUpdateRequired = updateRequired
                    return null
                }
                error = mapError(response)
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)

                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess(isUpdateRequired)
                } else {
                    callback.onError(error);
                }
            }


        }
    }



    internal val localizedResources: Resources
        get() {
            // When the application's languageCode is set, a copy of the configuration with that
            // locale yields resources in the app language whatever the device locale; when it is
            // null the context's own resources are used.
            val resources = context.resources
            val config = Configuration(resources.configuration)
            MividorApplication.languageCode?.run {
                config.setLocale(Locale(this))
                return context.createConfigurationContext(config).resources
            }


            return resources
        }


    // Request holder types for adding company managers, maintenance records and reports.
    data class AddCompanyManagerBasicRequest(
        val companyId: String,
        val firstName: String,
        val lastName: String,
        val level: String,
        val countryPhoneCode: String,
        val phoneNumber: String
    )

    /**
     * Same fields as the basic request plus email; sent by addCompanyUser when an email is given.
     */
    data class AddCompanyManagerFullRequest(
        val companyId: String,
        val firstName: String,
        val lastName: String,
        val level: String,
        val countryPhoneCode: String,
        val phoneNumber: String,
        val email: String
    )

    /**
     * Body of addMaintenanceRequest; the sprayer is identified by part number, serial number and
     * date code.
     */
    data class AddMaintenanceRequest(
        val requestType: Int,
        val priority: Int,
        val details: String,
        val other: String,
        val partNumber: String,
        val serialNumber: String,
        val dateCode: String
    )

    /**
     * Body of saveReport; the job and the sprayer are identified by their ids and codes.
     */
    data class AddReportRequest(
        val volume: Int?,
        val unit: Int?,
        val materialsReceived: String,
        val extraWork: String,
        val problemsDelays: String,
        val subcontractorProgress: String,
        val otherNotes: String,
        val jobId: String,
        val partNumber: String,
        val serialNumber: String,
        var dateCode: String
    )

    class ErrorCodes {

        companion object {
            /**
             * Same code that mapError shows in the retry message when the error body contains 403
             * Forbidden.
             */
            const val HTTP_403_FROM_SERVER = "A001"
            const val INVALID_TOKEN_CODE   = "Invalid token"
            }
        }

    /**
     * Body of Services.assignManager.
     */
    data class AssignManagerRequest(val firstName     : String,
                                    val lastName      : String,
                                    val email         : String,
                                    val countryId     : String,
                                    val countryPhoneCode : String,
                                    val phoneNumber   : String)

    // Data and Db logs pair
    data class DailyLogPair(val serverLog:SprayerDailyLogDecimal, val dbLog: DailyRecord)


    /**
     * One entry of a sprayer's error history; getErrorLogs filters entries by errorCode.
     */
    data class ErrorCode(val errorCode:Int, val dateUtc: Date?)
    /**
     * Page wrapper returned by getErrorLogs; only items is read in this class.
     */
    data class ErrorCollectionResponse(val  pageIndex:Int,
                                       val  totalPages: Int,
                                       val  hasPreviousPage:Boolean,
                                       val  hasNextPage:Boolean,
                                       val  items:List<ErrorCode>)

    // Data and Db logs pair
    data class ErrorLogPair(val serverLog: SprayerErrorLog, val dbLog: ErrorLog)

	/**
	 * Returned by loadReport for a single field report.
	 */
	data class FieldReportResponse(
        val id: String,
        val volume: Int ,
        val unit: Int,
        val materialsReceived: String,
        val extraWork: String,
        val problemsDelays: String,
        val subcontractorProgress: String,
        val otherNotes: String,
        val jobName: String,
        val painterFullName: String,
        val createdOnUtc: String)

	/**
	 * A company user as returned by the company-users endpoints; Parcelable so it can be passed
	 * between Android components.
	 */
	data class ExistingUserResponse(
            val id: String?,
            val userId: String?,
            val firstName: String,
            val lastName: String,
            var level: String,
            val isPending: Boolean,
            val countryPhoneCode: String,
            val phoneNumber: String,
            val companyMemberValidationResult: UserOwnership?
    ) : Parcelable {

        // Prefers userId and falls back to id when userId is null.
        val uid: String?
            get() = if (userId != null) userId else id

        // Maps a role name or level string to 1, 2 or 3; -1 when unknown
        val levelNumber: Int get() {
            // Role names map onto the level numbers too: Manager gives 1, Distributor gives 2 and
            // Service gives 3, the same values as Level1 to Level3 and the strings 1 to 3.
            return if (level == Wrapper.ExistingUserResponse.ROLE_MANAGER || level == "Level1" || level == "1") {
                Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_1
            } else if (level == Wrapper.ExistingUserResponse.ROLE_DISTRIBUTOR || level == "Level2" || level == "2") {
                Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_2
            } else if (level == Wrapper.ExistingUserResponse.ROLE_SERVICE || level == "Level3" || level == "3") {
                Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_3
            } else -1

        }

        companion object {
            //role names
            val ROLE_MANAGER = "Manager"
            val ROLE_DISTRIBUTOR = "Distributor"
            val ROLE_SERVICE = "Service"
            //role value
            val ROLE_MANAGER_LEVEL_1 = 1
            val ROLE_MANAGER_LEVEL_2 = 2
            val ROLE_MANAGER_LEVEL_3 = 3

            /**
             * The server ids run opposite to the level numbers: level 3 is server id 1 and level 1
             * is server id 3, as used in addCompanyManager.
             */
            val SERVER_ID_ROLE_MANAGER_LEVEL_3 = 1
            val SERVER_ID_ROLE_MANAGER_LEVEL_2 = 2
            val SERVER_ID_ROLE_MANAGER_LEVEL_1 = 3

            /**
             * JvmField exposes CREATOR as a static field, which is where Android looks for the
             * creator when reading the object from a Parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<Wrapper.ExistingUserResponse> = object : Parcelable.Creator<Wrapper.ExistingUserResponse> {
                override fun createFromParcel(source: Parcel): Wrapper.ExistingUserResponse {
                    return Wrapper.ExistingUserResponse(source)
                }

                override fun newArray(size: Int): Array<Wrapper.ExistingUserResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        // Reads fields in exactly the order writeToParcel writes them; changing either side
        // without the other corrupts every parcel. Null strings for the non-null fields become
        // empty strings.
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readParcelable<UserOwnership>(UserOwnership::class.java.getClassLoader()))

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(userId)
            parcel.writeString(firstName)
            parcel.writeString(lastName)
            parcel.writeString(level)
            // The Boolean travels as one byte, 1 for true and 0 for false, and is read back as any
            // nonzero byte meaning true.
            parcel.writeByte(if (isPending) 1 else 0)
            parcel.writeString(countryPhoneCode)
            parcel.writeString(phoneNumber)
            // The nested UserOwnership is written with its own writeToParcel and read back with
            // its class loader.
            parcel.writeParcelable(companyMemberValidationResult, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Returned by loadJobHistoryTargets; implementing JobAdapterItem lets JobsAdapter show these
     * entries.
     */
    data class JobHistoryTarget(

        var id: String?,
        var name: String?,
        var address: String?,
        var isUnassignJob: Boolean?
    ) : JobsAdapter.JobAdapterItem

    /**
     * Returned when a maintenance request is loaded or created.
     */
    data class MaintenanceResponse(
        val id: String,
        val createdOnUtc:String,
        val requestType: Int,
        val priority: Int,
        val details: String,
        val other: String,
        val createdByFirstName: String,
        val createdByLastName: String,
        val isCompleted: Boolean
    )

    /**
     * Returned by loadMaintenanceReminder; every field may be null in the server's answer.
     */
    data class MaintenanceReminderResponse (
        val id: String?,
        val createdOnUtc:Date?,
        val updatedOnUtc:Date?,
        val sprayerUnitId:String?,
        val companyId:String?,
        val isCompleted:Boolean?,
        val isSwitchedOff: Boolean?,
        val reminderState:MaintenanceReminderState?
    )



    /**
     * Body of getLastError; getLastError hides codes listed as ignored.
     */
    data class LastError (
        val errorCode:Int,
        val dateUtc: Date?,
        val number:Int
    )

    /**
     * Returned by loadNearestJobsForSprayer with two separate lists.
     */
    data class NearestJobForSprayerResponse(
        var nearestJobs:List<DefaultJobResponse>,
        var recentJobs: List<DefaultJobResponse>
    )

    /**
     * Body for the job create and update endpoints.
     */
    data class JobRequest(
        var id:String?,
        var name:String,
        var estimatedGallons: Double,
        var address: String,
        var geocode:String,
        var companyId:String,
        var users: List<JobUserItem>
    )

    /**
     * Built in requestErrorLogUpload: one sprayer with its new error logs, each paired with its
     * database row.
     */
    data class SprayerErrorRecords(
        val sprayer: Sprayer,
        val errorLogs: MutableList<ErrorLogPair>
    )

    /**
     * Built in requestDailyLogUpload: one sprayer with its new daily logs, each paired with its
     * database row.
     */
    data class SprayerDailyRecords(
        val sprayer: Sprayer,
        val dailyLogs: MutableList<DailyLogPair>
    )

    /**
     * Key of listOfUploadedSprayerRecords; hashCode and equals are written by hand.
     */
    data class SprayerIdentifier(
        val serialNumber: String,
        val partNumber: String,
        val dateCode: String
    ) {
        // The hash is taken over the concatenated fields, so serial 12 with part 3 and serial 1
        // with part 23 share a hash; equals below still tells them apart.
        override fun hashCode() = (serialNumber + partNumber + dateCode).hashCode()

        // Equal only when all three strings match.
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is SprayerIdentifier -> false
            serialNumber != other.serialNumber -> false
            partNumber != other.partNumber -> false
            dateCode != other.dateCode -> false
            else -> true
        }
    }

    /**
     * Nested inside ExistingUserResponse and written into the same parcel.
     */
    data class UserOwnership(
        val isMemberCurrentCompany: Boolean,
        val isManagerOtherCompany: Boolean
    ) : Parcelable {

        /**
         * Reads the two flags in the order writeToParcel writes them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (isMemberCurrentCompany) 1 else 0)
            parcel.writeByte(if (isManagerOtherCompany) 1 else 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion object named CREATOR is compiled to a static CREATOR field, which Android
         * needs to rebuild the object from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<UserOwnership> {
            override fun createFromParcel(parcel: Parcel): UserOwnership {
                return UserOwnership(parcel)
            }

            override fun newArray(size: Int): Array<UserOwnership?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Body of the -v2 registration check; data carries the existing user when one is found.
     */
    data class UserRegistrationStatusResponse(
        val isRegistered: Boolean?, val inviteSource: String?,
        val data: ExistingUserResponse?
    )

    /**
     * Page wrapper for company users; getCompanyUsers copies only items.
     */
    data class UserCollectionResponse(
        val pageIndex: Int,
        val totalPages: Int,
        val hasPreviousPage: Boolean,
        val hasNextPage: Boolean,
        val items: List<ExistingUserResponse>
    )


    /**
     * Body of updateManager; newLevel is sent as a string.
     */
    data class UpdateManagerRequest(
        val userId: String, var newLevel: String,
        val companyId: String
    )

    // Sprayer ------------

    data class UpdateSprayerLocationRequest(
        val serialNumber: String,
        val partNumber: String,
        val dateCode: String,
        val latitude: Double,
        val longitude:Double
    )

    /**
     * Shared body for the maintenance request and reminder update endpoints.
     */
    data class UpdateMaintenanceRequest(
        val priority: Int,
        val component: Int,
        val notes: String?,
        val maintenanceIsCompleted: Boolean
    )

    // Logs ---------------

    data class UploadedRecords(
        val lastUploadedErrorNumber: Int,
        val lastUploadedDailyNumber: Int,
        val timeLastUpdatedLogNumbers: Long
    )

    /**
     * Retrofit endpoint declarations. Paths are relative to the base URL set in init, except
     * refreshToken, which takes a full URL. Each method returns a Call that callers either execute
     * blocking or enqueue.
     */
    interface Services {
        /**
         * CompanyUsers
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("company-users")
        fun getUsersForCompany(@Header("Authorization") authHeader: String,
                               @Query("companyId") companyId: String?,
                               @Query("pageIndex") pageIndex: Int,
                               @Query("group") group: Int,
                               @Query("pageSize") pageSize: Int): Call<UserCollectionResponse>


        /**
         * Used by deleteCompanyUser; the company id travels as a query parameter.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @DELETE("company-users/{userId}")
        fun deleteCompanyManager(@Header("Authorization") authHeader: String,
                                 @Path("userId") userId: String?,
                                 @Query("companyId") companyId: String?): Call<Boolean>

        /**
         * Same path as addCompanyManager below; only the body type differs.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("company-users")
        fun addCompanyManagerViaEmail(@Header("Authorization") authHeader: String,
                                      @Body addCompanyManagerRequest: AddCompanyManagerFullRequest): Call<Boolean>

        /**
         * checkUserExists in this class calls checkUserRegistrationStatus below, not this method.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("company-users/user-to-be-member")
        fun checkUserExists(@Header("Authorization") authHeader: String,
                            @Query("countryPhoneCode") countryPhoneCode: String?,
                            @Query("phoneNumber") phoneNumber: String,
                            @Query("companyId") companyId: String?): Call<ExistingUserResponse>

        /**
         * A 204 answer is handled by checkUserExists as the text 204.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("company-users/user-to-be-member-v2")
        fun checkUserRegistrationStatus(@Header("Authorization") authHeader: String,
                                        @Query("countryPhoneCode") countryPhoneCode: String?,
                                        @Query("phoneNumber") phoneNumber: String,
                                        @Query("companyId") companyId: String?): Call<UserRegistrationStatusResponse>



        /**
        Distributors
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors/get")
        fun loadDistributors(@Header("Authorization") authHeader: String,
                             @Body distributorLoadItem: DistributorLoadItem): Call<DistributorsResponse>

        /**
         * Used by addOrUpdateDistributor when no distributor is given.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors")
        fun addDistributor(@Header("Authorization") authHeader: String,
                           @Body item: DistributorAddItem): Call<Void>

        /**
         * Used by addOrUpdateDistributor for a distributor with a server id.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("distributors/{id}")
        fun updateDistributor(@Header("Authorization") authHeader: String,
                           @Path("id") id: String,
                           @Body item: DistributorAddItem): Call<Void>

        /**
         * Used by deleteDistributor.
         */
        @DELETE("distributors/{id}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun deleteDistributor(@Header("Authorization") authHeader: String, @Path("id") id: String): Call<Void>

        /**
         * The body is the list of server ids; deAssignDistributor in this class sends an empty
         * list here.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors/assign")
        fun assignDistributors(@Header("Authorization") authHeader: String,
                            @Body distributorIds: List<String>): Call<Void>

        /**
         * Same path as assignDistributors but without a body; Wrapper.deAssignDistributor calls
         * assignDistributors instead.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors/assign")
        fun deAssignDistributor(@Header("Authorization") authHeader: String): Call<Void>

        /**
         * Called by getBuiltinDistributors with page 1 and size 100.
         */
        @GET("distributors/builtin")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadBuiltinDistributors(@Header("Authorization") authHeader: String,
                                    @Query("pageIndex") pageIndex: Long,
                                    @Query("pageSize") pageSize: Long): Call<DistributorsResponse>


        /**
        Jobs
         */
        @GET("Jobs")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadJobsList(@Header("Authorization") authHeader: String,
                          @Query("pageIndex") pageIndex: Long,
                          @Query("pageSize") pageSize: Long,
                          @Query("jobStatus") jobStatus: Int): Call<JobResponse>

        /**
         * Body is a JobRequest without an id.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("Jobs")
        fun createJob(@Header("Authorization") authHeader: String,
                      @Body jobRequest: JobRequest): Call<Void>

        /**
         * Used by loadJob when online and by updateJobStatus to reload the job.
         */
        @GET("Jobs/{jobId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadJob(@Header("Authorization") authHeader: String, @Path("jobId") jobId: String?): Call<JobItem>

        /**
         * Used by deleteJob.
         */
        @DELETE("Jobs/{jobId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun deleteJob(@Header("Authorization") authHeader: String, @Path("jobId") jobId: String?): Call<Void>

        /**
         * The time offset is marked as already encoded, so the caller URL-encodes it before
         * passing it in.
         */
        @GET("Jobs/export.csv")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun exportSprayerDataForJob(@Header("Authorization") authHeader: String,
                       @Query("jobStatus") jobStatus: Int,
                       @Query("volumeUnitPreference") volumeUnitCode: Int,
                       @Query("pressureUnitPreference") pressureUnitCode: Int,
                       @Query(value = "clientDateTimeOffset", encoded = true) clientDateTimeOffset: String): Call<Void>

        /**
         * Unauthenticated; the response holds one entry per language.
         */
        @GET("terms-and-conditions")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadTermsAndConditions(): Call<List<TextTranslation>>

        /**
         * Unauthenticated; the response holds one entry per language.
         */
        @GET("software-license-agreements")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadLicenseAgreements(): Call<List<TextTranslation>>

        /**
         * Takes a version and a platform flag; checkAppUpdateRequired in this class calls the
         * store variant below.
         */
        @GET("Manage/version-update")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun checkAppUpdateRequired(@Query("appVersion") appVersion: String, @Query("isIOS") isIOS: Boolean): Call<Boolean>

        /**
         * Called by checkAppUpdateRequired with a version string and a store code.
         */
        @GET("Manage/version-store-update")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun checkAppStoreUpdateRequired(@Query("appVersion") appVersion: String,
                                        @Query("appStore") appStore: Int): Call<Boolean>

        /**
         * Job-history
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("Jobs/history-suggested")
        fun historySuggestedJobs(@Header("Authorization") authHeader: String,
                                 @Query("exceptJobId") jobId: String?): Call<List<JobHistoryTarget>>
        /**
         * Server page used by loadJobHistory when online.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("Jobs/{jobId}/history")
        fun loadJobHistoryList(@Header("Authorization") authHeader: String,
                          @Path("jobId") jobId: String,
                          @Query("pageIndex") pageIndex: Long,
                          @Query("pageSize") pageSize: Long): Call<JobHistoryResponse>

        /**
         * JvmSuppressWildcards keeps the list element type exact on the JVM; Retrofit rejects
         * parameter types that contain wildcards.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("Jobs/{moveToJobId}/history")
        fun moveJobs(@Header("Authorization") authHeader: String,
                     @Path("moveToJobId") jobId: String,
                     @Body jobsToMove: List<@JvmSuppressWildcards JobHistoryItem>): Call<Void>

        /**
         * summaryOn may be null, in which case Retrofit omits the query parameter.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("Jobs/{jobId}/daily-summary")
        fun jobDailySummary(@Header("Authorization") authHeader: String,
                            @Path("jobId") jobId: String,
                            @Query("summaryOn") summaryOn: String?): Call<DailySummaryResponse>
        /**
        Sprayers
         */
        @GET("Sprayers/error-codes-description")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getErrorCodeDescriptions(): Call<List<ErrorCodeDescription>>
        /**
         * Unauthenticated list of sprayer models used by updateSprayerModels.
         */
        @GET("Sprayers/long-descriptions")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getSprayerLongDescriptions(): Call<List<SprayerModel>>

        /**
         * Returns the raw image bytes as a ResponseBody so no converter runs on them.
         */
        @GET("Sprayers/image")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getSprayerImage(@Query("partNumber") partNumber: String,
                            @Query("mividorImageSize") size: Int): Call<ResponseBody>



        /**
        CompanySprayers
         */
        @GET("sprayer-units")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadCompanySprayersList(@Header("Authorization") authHeader: String,
                                    @Query("pageIndex") pageIndex: Int,
                                    @Query("pageSize") pageSize: Int,
                                    @Query("companyId") companyId: String?): Call<CompanySprayerListResponse>

        /**
         * An empty success body leaves body() as null. Callers must handle that case as well as
         * errors.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-units")
        fun createCompanySprayer(@Header("Authorization") authHeader: String,
                                  @Body addACompanySprayerRequest: AddACompanySprayerRequest): Call<CompanySprayer>


        /**
         * Same body as the create call, with id set.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("sprayer-units")
        fun updateCompanySprayer(@Header("Authorization") authHeader: String,
                                  @Body addACompanySprayerRequest: AddACompanySprayerRequest): Call<CompanySprayer>


        /**
         * Used by deleteCompanySprayer; only a 200 answer is treated as success there.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @DELETE("sprayer-units/{sprayerUnitsId}")
        fun deleteCompanySprayer(@Header("Authorization") authHeader: String,
                                  @Path("sprayerUnitsId") companySprayerServerId: String?): Call<Void>


        /**
         * Identifies the sprayer by serial, part number and date code plus the hour snapshot
         * value.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-units/default-job")
        fun getDefaultJobForSprayer(@Header("Authorization") authHeader: String,
                                   @Query("serialNumber") serialNumber: String,
                                   @Query("partNumber") partNumber: String,
                                   @Query("dateCode") dateCode: String,
                                   @Query("hourSnapshot") hourSnapshot: Double): Call<DefaultJobResponse>

        /**
         * Assigns a job to the sprayer identified by the query parameters.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-units/jobs/{jobId}")
        fun assignDefaultJobToASprayer(@Header("Authorization") authHeader: String,
                                   @Path("jobId") jobId: String,
                                   @Query("serialNumber") serialNumber: String,
                                   @Query("partNumber") partNumber: String,
                                   @Query("dateCode") dateCode: String,
                                   @Query("hourSnapshot") hourSnapshot: Double): Call<Void>

        /**
         * Coordinates are nullable; null values leave the query parameters out.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("sprayer-units/jobs")
        fun getNearestJobsForSprayer(@Header("Authorization") authHeader: String,
                                           @Query("serialNumber") serialNumber: String,
                                           @Query("partNumber") partNumber: String,
                                           @Query("dateCode") dateCode: String,
                                           @Query("currentLatitude") currentLatitude: Double?,
                                           @Query("currentLongitude") currentLongitude: Double?): Call<NearestJobForSprayerResponse>


        /**
        Field reports
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("field-reports")
        fun saveFieldReport(@Header("Authorization") authHeader: String,
                            @Body addReport: AddReportRequest): Call<Void>

        /**
         * Used by loadReport.
         */
        @GET("field-reports/{fieldReportId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadFieldReport(@Header("Authorization") authHeader: String,
                            @Path("fieldReportId") fieldReportId: String): Call<FieldReportResponse>

        /**
         * name may be null, in which case the parameter is omitted.
         */
        @GET("company-users/job-suggested")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun suggestCompanyManagers(@Header("Authorization") authHeader: String,
                                   @Query("companyId") companyId: String?,
                                   @Query("name") name: String?): Call<List<JobUserItem>>


        /**
        Maintenance
         */
        @GET("sprayer-units/{sprayerUnitId}/maintenance-records")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceRecords(@Header("Authorization") authHeader: String,
                                @Path("sprayerUnitId") sprayerUnitId: String,
                                @Query("isCompleted") isCompleted: Boolean,
                                @Query("pageIndex") pageIndex: Long,
                                @Query("pageSize") pageSize: Long): Call<MaintenanceRecordsResponse>


        /**
         * Used by loadMaintenanceRequest.
         */
        @GET("sprayer-unit-maintenance-requests/{requestId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceRequest(@Header("Authorization") authHeader: String,
                                   @Path("requestId") id: String): Call<MaintenanceResponse>

        /**
         * Used by loadMaintenanceReminder.
         */
        @GET("sprayer-unit-maintenance-reminders/{reminderId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceReminder(@Header("Authorization") authHeader: String,
                                   @Path("reminderId") id: String): Call<MaintenanceReminderResponse>

        /**
         * Paged with a page number, not an item offset.
         */
        @GET("sprayer-unit-maintenance-requests/{requestId}/updates")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceRequestUpdates(@Header("Authorization") authHeader: String,
                                   @Path("requestId") id: String,
                                   @Query("pageIndex") pageIndex: Long,
                                   @Query("pageSize") pageSize: Long): Call<MaintenanceUpdatesResponse>

        /**
         * Paged with a page number, not an item offset.
         */
        @GET("sprayer-unit-maintenance-reminders/{reminderId}/updates")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceReminderUpdates(@Header("Authorization") authHeader: String,
                                           @Path("reminderId") id: String,
                                           @Query("pageIndex") pageIndex: Long,
                                           @Query("pageSize") pageSize: Long): Call<MaintenanceUpdatesResponse>

        /**
         * Used by loadMaintenanceSprayerDetails when online.
         */
        @GET("sprayer-units/{sprayerUnitId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceSprayer(@Header("Authorization") authHeader: String,
                                   @Path("sprayerUnitId") sprayerUnitId: String): Call<SprayerForMaintenanceResponse>

        /**
         * Used by loadMaintenanceSprayers when online.
         */
        @GET("sprayer-units/maintenance")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceSprayersList(@Header("Authorization") authHeader: String): Call<List<SprayerUnitMaintenanceListItemResponse>>

        /**
         * The body is a bare integer.
         */
        @GET("sprayer-units/urgent-maintenance-records-count")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadUrgentMaintenanceRecordsCount(@Header("Authorization") authHeader: String): Call<Int>

        /**
         * Used by addMaintenanceRequest.
         */
        @POST("sprayer-unit-maintenance-requests")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun addMaintenanceRequest(@Header("Authorization") authHeader: String,
                                  @Body request: AddMaintenanceRequest): Call<MaintenanceResponse>

        /**
         * Unauthenticated; returns a LoginResponse so createAccount can store the new user at
         * once.
         */
        @POST("Accounts/register")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun createAccount(@Body request: CreateAccountRequest): Call<LoginResponse>

        /**
         * Returns the stored profile, which updateAccount copies to the local user.
         */
        @PUT("Manage")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun updateAccount(@Header("Authorization") authHeader: String,
                          @Body request: UpdateAccountRequest): Call<UserInfo>

        /**
         * The body is a bare Boolean, serialized by Gson as true or false.
         */
        @PUT("Manage/mailing-list")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun putOrRemoveOnPromotionsMailingList(@Header("Authorization") authHeader: String,
                                               @Body add: Boolean): Call<Void>

        /**
         * Unauthenticated; the code field carries the value the user received.
         */
        @POST("Accounts/reset-password")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun resetPassword(@Body request: ResetPasswordRequest): Call<Void>

        /**
         * Unauthenticated; used by login.
         */
        @POST("Accounts/log-in")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun login(@Body request: LoginRequest): Call<LoginResponse>

        /**
         * The payload may be absent, so callers must check body() for null.
         */
        @GET("sprayer-unit-error-logs/last-error")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getLastError(@Header("Authorization") authHeader: String,
                                @Query("partNumber") partNumber: String,
                                @Query("serialNumber") serialNumber: String,
                                @Query("dateCode") dateCode: String): Call<LastError>

        /**
         * Paged error history for a sprayer unit.
         */
        @GET("sprayer-unit-error-logs/{sprayerUnitId}/history")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getErrorLogs(@Header("Authorization") authHeader: String,
                         @Path("sprayerUnitId") sprayerUnitId: String,
                         @Query("pageIndex") pageIndex: Long,
                         @Query("pageSize") pageSize: Long): Call<ErrorCollectionResponse>


        /**
         * Body is read by getFormattedSyncDate through lastSyncedDateTime.
         */
        @GET("sprayer-units/last-synchronized-records")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getLastSynchronizedRecords(@Header("Authorization") authHeader: String,
                         @Query("partNumber") partNumber: String,
                         @Query("serialNumber") serialNumber: String,
                         @Query("dateCode") dateCode: String): Call<LastSynchronizedRecords>


        /**
         * The body is converted by Gson into a single string.
         */
        @POST("Accounts/forgot-password")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun forgotPassword(@Body request: ForgotPasswordRequest): Call<String>

        /**
         * This endpoint declares the json-patch Accept type instead of plain JSON.
         */
        @POST("Manage/change-password")
        @Headers("Accept: application/json-patch+json", "Accept-Language: en")
        fun changePassword(@Header("Authorization") authHeader: String,
                           @Body request: ChangePasswordRequest): Call<Void>

        /**
         * An empty success body leaves body() as null, so callers must check it before use.
         */
        @GET("Countries")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getCountries(): Call<List<CountryDb>>

        /**
         * Body is AssignManagerRequest.
         */
        @POST("Manage")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun assignManager(@Header("Authorization") authHeader: String,
                          @Body body: AssignManagerRequest): Call<Void>

        /**
         * Used by deactivate; the Boolean body decides success.
         */
        @DELETE("Manage")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun deactivate(@Header("Authorization") authHeader: String): Call<Boolean>


        /**
         * Used by createOrUpdateCompany when no company is cached.
         */
        @POST("Companies")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun createCompany(@Header("Authorization") authHeader: String,
                          @Body createCompanyRequest: CreateCompanyRequest): Call<CompanyResponse>

        /**
         * Used by createOrUpdateCompany when a company is cached.
         */
        @PUT("Companies")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun updateCompany(@Header("Authorization") authHeader: String,
                          @Body updateCompanyRequest: UpdateCompanyRequest): Call<CompanyResponse>

        /**
         * Used by getUserCompanies.
         */
        @GET("company-users/companies")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getUserCompanies(@Header("Authorization") authHeader: String): Call<List<CompanyResponse>>

        /**
         * Used by userHasCompany; a 204 there means no company.
         */
        @GET("Companies/my-company")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getUserCompany(@Header("Authorization") authHeader: String): Call<CompanyResponse>

        /**
         * Unauthenticated; used by getCountryRegions.
         */
        @GET("Countries/{countryId}/regions")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getCountryRegions(@Path("countryId") countryId: String?): Call<List<Region>>

        /**
         * Same path as getUserCompany.
         */
        @GET("Companies/my-company")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun checkIfUserHasCompany(@Header("Authorization") authHeader: String): Call<CompanyResponse>

        /**
         * Sprayers are checked in one batch. The response list may be absent from the body.
         */
        @POST("sprayer-units/assigned-to-company")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun isAssignedToCompany(@Header("Authorization") authHeader: String,
                                         @Body  request: List<SprayerAssignedToCompany>): Call<List<SprayerAssignedToCompanyResponseData>>

        /**
         * Form-encoded fields are sent in the body; the client secret is marked as already encoded
         * and goes out unchanged.
         */
        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8",
                 "Accept-Language: en;q=1.0, bg-BG;q=0.9")
        @POST
        fun refreshToken(@Url url: String,
                            @Field("client_id") clientId: String,
                            @Field(value = "client_secret", encoded = true) clientSecret: String,
                            @Field("grant_type") grantType: String,
                            @Field("refresh_token") refreshToken: String): Call<LoginResponse>

        /**
         * Used by addCompanyUser when no email is given.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("company-users")
        fun addCompanyManager(
            @Header("Authorization") authorization: String,
            @Body addCompanyManagerRequest: AddCompanyManagerBasicRequest
        ): Call<Boolean>

        //
        // Sprayer
        //
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("sprayer-units/sprayer-location")
        fun updateSprayerLocation(
            @Header("Authorization") authorization: String,
            @Body request: UpdateSprayerLocationRequest
        ): Call<SprayerLocationResponse>

        /**
         * One daily log per call.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-daily-logs")
        fun uploadDailyLog(
            @Header("Authorization") authorization: String,
            @Body request: SprayerDailyLogDecimal
        ): Call<Void>

        /**
         * One error log per call.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-error-logs")
        fun uploadErrorLog(
            @Header("Authorization") authorization: String,
            @Body request: SprayerErrorLog
        ): Call<Void>

        /**
         * Body is a JobRequest with its id set.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("Jobs")
        fun updateJob(
            @Header("Authorization") authorization: String,
            @Body request: JobRequest
        ): Call<Void>

        /**
         * The status is the bare integer body.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("Jobs/{jobId}")
        fun updateJobStatus(
            @Header("Authorization") authorization: String,
            @Path("jobId") jobId: String,
            @Body status: Int
        ): Call<Void>

        /**
         * Returns the updated company user.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("company-users")
        fun updateManager(
            @Header("Authorization") authorization: String,
            @Body updateManagerRequest: UpdateManagerRequest
        ): Call<ExistingUserResponse>

        /**
         * Used by updateMaintenanceRequest.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-maintenance-requests/{requestId}/updates")
        fun updateMaintenanceRequest(
            @Header("Authorization") authorization: String,
            @Path("requestId") id: String,
            @Body request: UpdateMaintenanceRequest
        ): Call<Void>

        /**
         * Used by updateMaintenanceReminder.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-maintenance-reminders/{reminderId}/updates")
        fun updateMaintenanceReminder(
            @Header("Authorization") authorization: String,
            @Path("reminderId") id: String,
            @Body request: UpdateMaintenanceRequest
        ): Call<Void>

        /**
         * Gson writes each property name as the JSON key, so renaming a property in these request
         * classes changes what the server receives.
         */
        class ChangePasswordRequest(val currentPassword: String,
                                    val newPassword: String,
                                    val confirmPassword: String)

        /**
         * Body of forgotPassword.
         */
        class ForgotPasswordRequest(val mobileNumber: String,
                                    val countryPhoneCode: String)

        /**
         * Body of login.
         */
        class LoginRequest(val mobileNumber: String,
                           val password: String,
                           val countryPhoneCode: String)

        /**
         * createAccount passes its isMailingListOn argument into mailingListIsOn, which is the
         * JSON key sent.
         */
        class CreateAccountRequest(
            val firstName: String,
            val lastName: String,
            val mobileNumber: String,
            val countryPhoneCode: String,
            val confirmMobileNumber: String,
            val confirmCountryPhoneCode: String,
            val email: String,
            val password: String,
            val confirmPassword: String,
            val countryId: String,
            val countryPhoneCodeId: String,
            val mailingListIsOn: Boolean,
            val isSoftwareLicenseAccepted: Boolean
        )

        /**
         * Body of createCompany; country and region ids may be null.
         */
        class CreateCompanyRequest(
            val name: String,
            val addressLine1: String,
            val addressLine2: String,
            val city: String,
            val postalCode: String,
            val countryId: String?,
            val countryRegionId: String?
        )

        /**
         * Body of resetPassword.
         */
        class ResetPasswordRequest(
            val mobileNumber: String,
            val countryPhoneCode: String,
            val password: String,
            val confirmPassword: String,
            val code: String
        )

        /**
         * updateAccount passes its mobileNumber argument into phoneNumber here.
         */
        class UpdateAccountRequest(
            val firstName: String,
            val lastName: String,
            val phoneNumber: String,
            val countryPhoneCode: String,
            val email: String,
            val countryId: String,
            val countryPhoneCodeId: String
        )

        /**
         * Same fields as the create body plus the id of the company being updated.
         */
        class UpdateCompanyRequest(
            val id: String,
            val name: String,
            val addressLine1: String,
            val addressLine2: String,
            val city: String,
            val postalCode: String,
            val countryId: String?,
            val countryRegionId: String?
        )
    }
}
