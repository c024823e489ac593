package com.mividor.sprayer.webservice

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.SprayerModel
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.CompanyResponse
import com.mividor.sprayer.webservice.model.DistributorsResponse
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Locale
import javax.net.ssl.SSLHandshakeException
import okhttp3.ResponseBody
import retrofit2.Response

class Wrapper {

    companion object {
        const val DISTRIBUTOR_IDENTIFIER_PROBUYPLUS = "com.sherwin.probuyplus"

        private const val LOG_TAG = "MividorWrapper"
    }

    internal lateinit var directory: File
    internal lateinit var context: Context
    internal lateinit var services: Services

    //region Misc

    val allCountries: Single<List<CountryDb>>
        get() = Single.create { emitter: SingleEmitter<List<CountryDb>> ->
            try {
                val response = services.getCountries().execute()
                if (response.isSuccessful) {
                    var countryList = response.body()
                    // An empty but successful list is treated as an error, so the stored countries
                    // are only replaced when the server returns at least one.
                    if (countryList != null && countryList.isNotEmpty()) {
                        val countriesDb: MutableList<CountryDb> = ArrayList()
                        for (country in countryList) {
                            // The flag drawable is looked up by the lowercase alpha-3 code;
                            // getIdentifier returns 0 when no drawable of that name exists.
                            country.imgResourceId = context.resources.getIdentifier(
                                    country.alpha3Code.lowercase(Locale.ROOT),
                                    "drawable",
                                    context.packageName)
                            countriesDb.add(country)
                        }
                        // Delete then insert replaces the whole table, so countries missing from
                        // the new response are dropped.
                        MividorDatabase.get(context).countryDao().deleteAllCountries()
                        MividorDatabase.get(context).countryDao().insertAllCountries(countriesDb)
                        // Clearing the copy does not affect countryList, which is still emitted
                        // below.
                        countriesDb.clear()

                        // Caches default country.
                        val defaultCountry: CountryDb? = MividorDatabase.get(context).countryDao()
                                .selectCountryByAlphaCode2("US")
                        ResourcesUtils.cachedDefaultCountry = defaultCountry
                        emitter.onSuccess(countryList)
                    } else {
                        emitter.onError(Throwable(mapError(response)))
                        return@create
                    }
                } else {
                    emitter.onError(Throwable(mapError(response)))
                    return@create
                }
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }

    fun getUserCompanies(callback: Callback<List<CompanyResponse>>) {
        object : AutoAsyncTask<Void?, Void?, Void?>(true) {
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
                    // An empty company list is reported through onError, not as a success with no
                    // items.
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
                // onPostExecute runs after doInBackground, so the callback sees the final value of
                // error or companyList.
                if (TextUtils.isEmpty(error)) {
                    callback.onSuccess(companyList)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    fun getDistributors(callback: Callback<List<Distributor>>?) {
        object : AutoAsyncTask<Void?, Void?, Void?>(true) {
            private var user: User? = null
            private val toBeAssignedIdentifiers: MutableList<String> = ArrayList()
            override fun doInBackground(vararg params: Void?): Void? {
                user = UserPrefs.getLoggedInUser(context)
                // With no logged-in user nothing is fetched, and onPostExecute below then never
                // calls the callback.
                if (user == null) return null
                val sprayers: List<Sprayer>? = MividorDatabase.get(context).userSprayerDao().findSprayersByUserId(user!!.uid)
                if (sprayers != null) {
                    for (s in sprayers) {
                        // One sprayer flagged isSWSprayer is enough; the identifier is added once
                        // and the loop stops.
                        if (s.isSWSprayer) {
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
                    getDistributorsWithToBeAssigned(callback, user!!, toBeAssignedIdentifiers)
                }
            }
        }
    }

    fun getDistributorsWithToBeAssigned(callback: Callback<List<Distributor>>?, user: User, toBeAssignedIdentifiers: List<String>) {
        DistributorsWithToBeAssignedTask(toBeAssignedIdentifiers, this, user, callback)
    }

    fun getBuiltinDistributors(callback: Callback<List<Distributor>>) {
        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var distributorResponse: DistributorsResponse? = null
            private var user: User? = null
            var error: String = ""
            override fun doInBackground(vararg params: Void?): Void? {
                // Obtain user, get necessary token for call routines.
                user = UserPrefs.getLoggedInUser(context)
                if (user == null) return null
                val getDistributorsResponse: Response<DistributorsResponse> = try {
                    // Requests page 1 with a page size of 100, so distributors beyond the first
                    // 100 are not loaded here.
                    services.loadBuiltinDistributors(buildAuthorization(user), 1, 100).execute()
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                if (getDistributorsResponse.isSuccessful) {
                    distributorResponse = getDistributorsResponse.body()
                    // A successful response with no body counts as an error.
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
                    // A missing user leaves error empty, so the processing step is still reached
                    // with a null user and null data.
                    processBuiltinDistributors(distributorResponse, callback, user)
                } else {
                    callback.onError(error)
                }
            }
        }
    }

    fun processDistributors(data: DistributorsResponse?, callback: Callback<List<Distributor>>?, user: User?) {
        ProcessDistributorsTask(user, data, this, callback)
    }

    fun processBuiltinDistributors(data: DistributorsResponse?, callback: Callback<List<Distributor>>, user: User?) {
        ProcessBuiltinDistributorsTask(user, data, callback)
    }

    // Retrieves sprayer models and sprayer product images from remote API.
    fun updateSprayerModels() {
        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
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
                            // This loop only breaks on a match and records nothing, so local
                            // models missing from the remote list are neither removed nor changed.
                            for (local in localModels) {
                                for (remote in remoteModels) {
                                    if (local.partNumber == remote.partNumber) {
                                        break
                                    }
                                }
                            }
                            for (remote in remoteModels) {
                                // Set whenever the part number already exists locally, even if the
                                // data is equal; only models with unknown part numbers go to
                                // toInsert.
                                var info_changed = false
                                for (local in localModels) {
                                    if (local.partNumber == remote.partNumber) {
                                        // Relies on SprayerModel equality to detect changed
                                        // fields; unchanged models are skipped.
                                        if (local != remote) {
                                            toUpdate.add(remote)
                                        }
                                        info_changed = true
                                        break
                                    }
                                }
                                if (!info_changed) {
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
                                localModels.addAll(ResourcesUtils.getSprayersList(context))
                            }
                        }
                    }
                } catch (error: Throwable) {
                    Log.e(LOG_TAG, "Error downloading Sprayer models, aborting.", error)
                    return null
                }

                // Download configured sprayers' images (this can take a while...).
                for (sprayerModel in localModels) {
                    val image: Response<ResponseBody> = try {
                        // The first network failure aborts every remaining image, while an
                        // unsuccessful HTTP response is only logged and the loop moves on.
                        services.getSprayerImage(sprayerModel.partNumber, 1).execute()
                    } catch (error: Throwable) {
                        Log.e(LOG_TAG, "Error downloading image, aborting.", error)
                        return null
                    }
                    if (image.isSuccessful && image.body() != null) {
                        // Creates the image directory on demand before each write; the call does
                        // nothing if it already exists.
                        directory.mkdirs()
                        val image_file = File(directory, sprayerModel.partNumber + ".jpg")
                        try {
                            val bytes: ByteArray = image.body()!!.bytes()
                            // The file is written before the empty check, so an empty body still
                            // overwrites any existing image with a zero-byte file.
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
                        Log.e(LOG_TAG, mapError(image))
                    }
                }
                Log.v(LOG_TAG, "Sprayer images updated!")
                return null
            }
        }
    }

    fun updateSprayerImage(device: MividorDevice) {
        UpdateSprayerImageTask(device, this)
    }

    fun updateErrorCodes() {
        UpdateErrorCodesTask(this)
    }

    //endregion

    //region Helpers

    internal fun buildAuthorization(user: User?): String {
        // Without a user the header still gets a fixed placeholder value rather than being left
        // out, so the request goes out and the server decides how to answer it.
        if (user == null) {
            return "no_user"
        } else {
            var tokenType = user.tokenType
            // Only the first character of the token type is title-cased, e.g. "bearer" and token
            // "abc" give "Bearer abc"; an empty type gives " abc" with a leading space.
            if (tokenType.isNotEmpty()) {
                tokenType = StringBuilder()
                        .append(if (tokenType[0].isLowerCase()) tokenType[0].titlecase(Locale.getDefault()) else tokenType[0].toString())
                        .append(tokenType.substring(1))
                        .toString()
            }
            return tokenType + " " + user.accessToken
        }
    }

    private fun mapError(response: Response<*>): String {
        return try {
            // A 401 broadcasts LOGOUT_SESSION_EXPIRED on the main looper, so any call hitting an
            // expired token logs the session out while this method still returns a message; the
            // post keeps the broadcast off the background thread that is running the request.
            if (response.code() == 401) {
                Handler(Looper.getMainLooper()).post {
                    LocalBroadcastManager.getInstance(context)
                            .sendBroadcast(Intent("LOGOUT_SESSION_EXPIRED"))
                }
            }
            // Reading the error body can throw IOException; the catch below then returns the HTTP
            // code followed by the mapped exception text, e.g. "500" plus the exception's string
            // form.
            val errorString: String? = response.errorBody()?.string()
            if (errorString != null) {
                // Matching is by substring on the raw body, so the order of these checks decides
                // which message wins when a body holds more than one marker.
                if (errorString.contains("invalid_grant") || errorString.contains("The username and password are incorrect")) {
                    localizedResources.getString(R.string.the_username_or_password_is_incorrect)
                } else if (errorString.contains("DuplicateEmail")) {
                    localizedResources.getString(R.string.error_duplicate_email)
                } else if (errorString.contains("DuplicatePhoneNumber")) {
                    localizedResources.getString(R.string.error_duplicate_phone)
                } else if (errorString.contains("403 Forbidden")) {
                    localizedResources.getString(R.string.please_try_again_later, "A001")
                } else if (errorString.contains(localizedResources.getString(R.string.can_not_add_manager_backend_error))) {
                    localizedResources.getString(R.string.can_not_add_manager_backend_error)
                } else {
                    localizedResources.getString(R.string.error_default)
                }
            } else {
                localizedResources.getString(R.string.error_default)
            }
        } catch (error: IOException) {
            response.code().toString() + mapError(error)
        }
    }

    private fun mapError(error: Throwable): String {
        // Unknown host, timeout and TLS handshake failures are all reported as no connection; any
        // other throwable surfaces its raw toString().
        return if (error is UnknownHostException || error is SocketTimeoutException || error is SSLHandshakeException) {
            localizedResources.getString(R.string.no_internet_connection_long)
        } else {
            error.toString()
        }
    }

    //endregion

    fun forgotPassword(mobileNumber: String, countryCode: String, callback: Callback<InviteSource>) {
        services.forgotPassword(Services.ForgotPasswordRequest(mobileNumber, countryCode))
                .enqueue(ForgotPasswordCallback(callback, this))
    }

    fun resetPassword(mobileNumber: String, countryCode: String, password: String, confirmPassword: String, code: String, callback: Callback<*>) {
        services.resetPassword(Services.ResetPasswordRequest(mobileNumber, countryCode, password, confirmPassword, code))
                .enqueue(ResetPasswordCallback(callback, this))
    }

}
