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

import timber.log.Timber

class Wrapper private constructor(internal var context: Context) {

    /**
     * The Date adapter is registered on this instance and passed to the Retrofit converter, so
     * every request and response date goes through DateTypeAdapter.
     */
    private var gson: Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, DateTypeAdapter())
        .create()

    internal lateinit var services: Services

    internal var syncListeners: List<SyncListener> = ArrayList()

    private fun getAuthenticationInterceptor(): AuthenticationInterceptor {
        return AuthenticationInterceptor(this)
    }

    private fun getHttpLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> Log.d("HTTP", message) })
        // At level NONE nothing is logged, even though the logger is installed.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        return loggingInterceptor
    }

    /**
     * Entries are keyed by SprayerIdentifier, so adding an equal key again replaces its
     * UploadedRecords.
     */
    val listOfUploadedSprayerRecords = HashMap<SprayerIdentifier, UploadedRecords>()

    fun login(phoneNumber: String, password: String,
              countryPhoneCode: String, callback: Callback<Any?>) {
        object : AutoAsyncTask<Void, Void, Void?>(true) {
            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<LoginResponse>
                try {
                    response = services.login(Services.LoginRequest(phoneNumber, password, countryPhoneCode)).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (response.isSuccessful) {

                    val wholeJson = response.body()

                    if (wholeJson == null) {
                        error = mapError(response)
                        return null
                    }

                    processSuccessfulLogin(wholeJson, phoneNumber, countryPhoneCode, false)

                } else {
                    error = mapError(response)
                }

                return null
            }

            override fun onPostExecute(param: Void?) {
                super.onPostExecute(param)

                val error = this.error
                if (error == null) {
                    callback.onSuccess(null)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    fun processSuccessfulLogin(response: LoginResponse, phoneNumber: String, countryPhoneCode: String,
                               isRefresh: Boolean) {
        // The cache is cleared before anything is re-cached, so countries, company and user from a
        // previous login cannot leak into this one.
        UserPrefs.clearCache()

        ResourcesUtils.setCachedUserCountry(MividorDatabase.get(context).countryDao().selectCountryByServerId(response.userInfo.countryId))
        // The phone country must be cached before the User is built, because its alpha2Code is
        // read back from this cache on the next line.
        ResourcesUtils.setCachedUserPhoneCountry(MividorDatabase.get(context).countryDao().selectCountryByServerId(response.userInfo.countryPhoneCodeId))

        val user = User(response, ResourcesUtils.getCachedUserPhoneCountry()?.alpha2Code)
        // The lookup key is the country code and number joined with no separator, so it matches
        // only if rows were stored the same way.
        val foundUser = MividorDatabase.get(context).userDao().findByPhone(countryPhoneCode + phoneNumber)

        if (foundUser != null) {
            // Reusing the existing uid turns the save into an update of the same row instead of a
            // duplicate insert.
            user.uid = foundUser.uid
            MividorDatabase.get(context).userDao().update(user)
        } else {
            user.uid = MividorDatabase.get(context).userDao().insert(user)
        }

        val localSettingsForUser = MividorDatabase.get(context).localSettingsDao().findByUserId(user.uid)

        // This stores the user with whatever settings row already exists, which may be null. The
        // later call at the end of the method replaces it with the settings returned by
        // ensureLocalSettings.
        UserPrefs.saveUserAsLoggedIn(context, user, localSettingsForUser)

        if (response.userInfo.companyInfo != null) {
            val company = Company(response.userInfo.companyInfo)
            // Companies are matched by server id. On first sight the row id returned by insert
            // becomes the uid.
            if (null == MividorDatabase.get(context).companyDao().findCompanyByServerId(company.serverId)) {
                company.uid = MividorDatabase.get(context).companyDao().insert(company)
            } else {
                MividorDatabase.get(context).companyDao().update(company)
            }
            UserPrefs.saveCompany(context, company)
        }

        if (response.userInfo.userRoles != null) {
            val userRolesChanges = UserRolesUtils.saveUserRolesInDb(context, response.userInfo.userRoles, user.uid)

            // A notice is sent only on a refresh, and only when at least one role was added or
            // removed. A first login never broadcasts. A company not found locally shows as an
            // empty name.
            if (isRefresh && (!userRolesChanges.addedRoles.isEmpty() || !userRolesChanges.removedRoles.isEmpty())) {
                // Roles have changed on refresh; notify the UI with a summary of the changes.
                val changesMessage = StringBuffer()

                for (role in userRolesChanges.addedRoles) {
                    changesMessage.append(getLocalizedResources().getString(
                        R.string.assigned_to_company_role,
                        UserRolesUtils.getTranslatedRole(context, role.role),
                        MividorDatabase.get(context).companyDao().findCompanyByServerId(role.companyId)?.name ?: ""
                    ))
                }

                for (role in userRolesChanges.removedRoles) {
                    changesMessage.append(getLocalizedResources().getString(
                        R.string.remove_company_role,
                        UserRolesUtils.getTranslatedRole(context, role.role),
                        MividorDatabase.get(context).companyDao().findCompanyByServerId(role.companyId)?.name ?: ""
                    ))
                }

                // This method runs inside doInBackground during login, so the broadcast is posted
                // to the main looper. The message summarises added roles first, then removed ones.
                Handler(Looper.getMainLooper()).post {
                    val intent = Intent(Wrapper.LOCAL_BROADCAST_USER_ROLES_CHANGED)
                    intent.putExtra(LOCAL_BROADCAST_USER_ROLES_CHANGED, changesMessage.toString())
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
            }
        }

        var localSettings = LocalSettingsUtils.ensureLocalSettings(context, user)

        // If a language was previously saved, trigger resetting it when it differs from the one saved in the database.
        if (MividorApplication.getLanguageCode()?.isNotEmpty() == true) {
            if (MividorApplication.getLanguageCode() != localSettings.languageCodeOverride) {
                MividorApplication.setDidChangeLanguageOnLogin(true)
            }
        } else {
            // If no language was previously saved, check to see if there is a language that has been saved
            // in the database, and if so, trigger resetting the language to the one saved in the database.
            if (localSettings.languageCodeOverride?.isNotEmpty() == true) {
                MividorApplication.setDidChangeLanguageOnLogin(true)
            }
        }

        if (localSettings!!.languageCodeOverride!!.isNotEmpty()) {
            // An empty override is saved as null, so "no override" has a single form in the
            // preferences.
            UserPrefs.setLastLanguage(context, localSettings.languageCodeOverride)
        } else {
            UserPrefs.setLastLanguage(context, null)
        }

        // Saving again means the logged-in state holds the ensured settings and the language
        // chosen above, not the possibly absent row read earlier.
        UserPrefs.saveUserAsLoggedIn(context, user, localSettings)
    }

    fun saveOrUpdateCompanySprayer(
        nickName: String,
        locateSprayerIsOn: Boolean,
        sprayer: Sprayer,
        callback: Callback<CompanySprayer?>
    ) {
        object : AutoAsyncTask<Void?, Void?, Void?>(true) {
            var error: String? = null
            var response: CompanySprayer? = null

            override fun doInBackground(vararg params: Void?): Void? {
                // With no logged-in user or cached company, the task ends with no error set, so
                // the callback gets onSuccess(null) and no request is made.
                val loggedInUser = UserPrefs.getLoggedInUser(context) ?: return null

                val companyFromUser = UserPrefs.getCachedCompany() ?: return null

                val response: Response<CompanySprayer>
                try {
                    // A null or empty server id means the sprayer is not yet known to the server,
                    // so it is created. Otherwise it is updated under that id.
                    if (sprayer.serverId == null || sprayer.serverId!!.isEmpty()) {
                        response = services.createCompanySprayer(
                            buildAuthorization(loggedInUser),
                            AddACompanySprayerRequest(
                                id = null,
                                partNumber = sprayer.partNumber,
                                serialNumber = sprayer.serialNumber,
                                dateCode = DateCodeGlobal.getDateCode(),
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
                                dateCode = DateCodeGlobal.getDateCode(),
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

                    // The body is kept before the null check. If it is null, an error is set, and
                    // onPostExecute reports only the error.
                    this.response = response.body()

                    val companySprayer = response.body()
                    if (companySprayer == null) {
                        error = mapError(response)
                        return null
                    }

                    // The local row is matched by serial and part number, not server id, so a
                    // sprayer saved before it had a server id is still found.
                    val oldSprayer =
                        MividorDatabase.get(context).sprayerDao().findBySerialAndPartNumber(
                            sprayer.serialNumber,
                            sprayer.partNumber
                        )

                    if (oldSprayer == null) {
                        sprayer.serverId = companySprayer.id
                        // A new row gets an empty name when the server returns no nickname. An
                        // existing row keeps its old name in that case.
                        sprayer.name = companySprayer.nickName ?: ""
                        sprayer.companyId = companyFromUser.serverId

                        MividorDatabase.get(context).sprayerDao().insert(sprayer)
                        Timber.d(
                            "Database. saveOrUpdateCompanySprayer Called. Inserted sprayer into sprayers. Associated with a company"
                                    + sprayer.uid + " " + sprayer.name
                        )
                    } else {
                        oldSprayer.serverId = companySprayer.id
                        oldSprayer.name = companySprayer.nickName ?: oldSprayer.name
                        oldSprayer.companyId = companyFromUser.serverId
                        oldSprayer.reminder = companySprayer.reminder
                        // A missing locate flag from the server is stored as false.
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


    fun isAssignedToCompany(
        listOfDevices: List<SprayerAssignedToCompany>,
        callback: Callback<List<SprayerAssignedToCompanyResponseData>>
    ) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
            var error: String? = null
            var checkedCompanySprayerList: List<SprayerAssignedToCompanyResponseData> = ArrayList()

            override fun doInBackground(vararg params: Void?): Void? {
                // The cached user is passed as is. Whatever buildAuthorization does with null
                // decides the request made when no user is cached.
                val user = UserPrefs.getCachedUser();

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

                    // An empty list is a valid success. Only a null body counts as an error.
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
         * 10000 ms is 10 seconds.
         */
        const val TIME_BETWEEN_REFRESHING_LAST_SYNCHRONIZED_RECORDS: Long = 10000
        const val SHERWIN_WILLIAMS_APP_IDENTIFIER = "com.sherwin.probuyplus"
        const val LOCAL_BROADCAST_USER_ROLES_CHANGED = "userRolesChanged"

        private const val IMAGE_SIZE = 1
        private const val TAG = "MividorWrapper"

        private var self: Wrapper? = null

        /**
         * Only the application context is kept, so the singleton does not hold on to the Activity
         * or Service that first asked for it.
         */
        fun getInstance(mAppContext: Context): Wrapper {
            if (self == null) {
                self = Wrapper(mAppContext.applicationContext)
            }
            return self as Wrapper
        }

        const val TAGGALLONS = "WrapperGallons"
    }

    internal val directory: File

    private var isUploadingDailyLog: Boolean = false
    private var shouldRetryUploadingDailyLog: Boolean = false


    interface SyncListener {
        fun onSprayerErrorsSynced()
        fun onSprayerRecordsSynced()
        fun onSprayerJobSynced(currentlyAssignedJob: JobCurrentlyAssignedDb?)
    }

    init {
        // The sprayers folder sits inside the app's private files directory. This only builds the
        // path and does not create the folder.
        directory = File(context.filesDir, "sprayers")
        try {
            // This updates the security provider used for TLS. If Play Services is missing or
            // needs repair, the failure is only logged and the client is still built.
            ProviderInstaller.installIfNeeded(context)
        } catch (e: GooglePlayServicesRepairableException) {
            Log.e("SecurityException", "Google Play Services not available.")
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.e("SecurityException", "Google Play Services not available.")
        }

        // The connect timeout is 60 s, while read and write are 30 s each.
        val config = OkHttpClient.Builder()
        config.connectTimeout(60, TimeUnit.SECONDS)
        config.readTimeout(30, TimeUnit.SECONDS)
        config.writeTimeout(30, TimeUnit.SECONDS)
        // The interceptors run in the order added, so the logger sees the request before the
        // language, authentication and cookie interceptors change it.
        config.addInterceptor(getHttpLoggingInterceptor())
        config.addInterceptor(AcceptLanguageHeaderInterceptor())
        config.addInterceptor(getAuthenticationInterceptor())
        config.addInterceptor(AwsCookienterceptor(this))

        val retrofit = Retrofit.Builder()
            .baseUrl(FlavorEnvironment.ENV.getApiUrl())
            .client(config.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        // Services is lateinit and is assigned only here, so any call made before this line
        // finishes would throw.
        services = retrofit.create(Services::class.java)
    }
}
