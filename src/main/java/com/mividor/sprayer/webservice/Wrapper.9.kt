package com.mividor.sprayer.webservice

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.DistributorAddItem
import com.mividor.sprayer.webservice.model.SprayerLocationResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import java.util.Locale
import retrofit2.Response

class Wrapper private constructor(internal var context: Context) {

    companion object

    internal lateinit var services: Services


    /**
     * Fire-and-forget location upload. The caller gets no result, and failures end up only in the
     * task's error field.
     */
    fun updateSprayerLocation(sN: String, pN: String, dateCode: String, lat: Double, lon: Double) {
        object : AutoAsyncTask(false) {

            var error: String? = null
            var response: SprayerLocationResponse? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val serviceResponse: Response<SprayerLocationResponse>?
                try {
                    // A missing user ends the task quietly. Guests skip the upload because
                    // location is only stored for signed-in accounts.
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
                // A successful status with an empty body counts as an error. The body and the
                // error are kept in fields here, but this task reports neither to a caller.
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

    fun addOrUpdateDistributor(distributor: Distributor?, name: String, url: String, callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    val distributorAddItem: DistributorAddItem
                    val user = UserPrefs.getLoggedInUser(context) ?: return null
                    distributorAddItem = if (url.startsWith("http://") || url.startsWith("https://")) {
                        DistributorAddItem(name, Uri.parse(url).toString())
                    } else {
                        val uri = Uri.parse(url)
                        val uriString = uri.buildUpon().scheme("http").authority("").path(url).build().toString().replace("///", "//")
                        DistributorAddItem(name, uriString)
                    }
                    response = if (distributor == null) {
                        val serviceCall = services.addDistributor(buildAuthorization(user), distributorAddItem)
                        serviceCall.execute()
                    } else {
                        val serverId = distributor.serverId
                        if (serverId != null) {
                            val serviceCall = services.updateDistributor(buildAuthorization(user), serverId, distributorAddItem)
                            serviceCall.execute()
                        } else {
                            null
                        }
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }
                // A null response means an existing distributor had no server id, so nothing was
                // sent. The callback still reports success in that case.
                if (response == null) {
                    // No distributor to update
                    return null
                }
                if (!response.isSuccessful) {
                    // A 409 conflict gets a dedicated localized message instead of the generic
                    // mapping. Every other failure code goes through mapError.
                    if (response.code() == 409) {
                        error = localizedResources.getString(R.string.error_distributors)
                    } else {
                        error = mapError(response)
                    }
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                // onPostExecute runs after doInBackground, so error is final here. A non-null
                // value always leads to onError.
                if (error == null) {
                    callback.onSuccess("")
                } else {
                    callback.onError(error!!)
                }
            }

        }
    }

    fun assignDistributors(distributors: List<Distributor>, callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    val user = UserPrefs.getLoggedInUser(context) ?: return null
                    // An empty input returns before any request, so no error is set and the
                    // callback still reports success.
                    if (distributors.isEmpty()) return null

                    val distributorIds = ArrayList<String>()
                    for (distributor in distributors) {
                        // Only distributors marked assigned and already holding a server id are
                        // sent. Unsynced or unassigned entries are dropped silently, so the list
                        // may be shorter than the input or even empty.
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

    fun deAssignDistributor() {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    val user = UserPrefs.getLoggedInUser(context) ?: return null

                    // An empty id list sent to the assign endpoint is used to clear every
                    // assignment for the user.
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

            /**
             * This task has no callback, so its outcome, including any error, is dropped.
             */
            override fun onPostExecute(result: Void?) {}

        }
    }

    fun deleteDistributor(serverId: String, callback: Callback<String>) {
        object : AutoAsyncTask(false) {

            var error: String? = null

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Void>?
                try {
                    // Unlike the other calls, this does not return early when no user is logged
                    // in. The lookup result goes straight into buildAuthorization, and anything it
                    // throws is caught below and reported as an error.
                    val user = UserPrefs.getLoggedInUser(context)
                    val serviceCall = services.deleteDistributor(buildAuthorization(user), serverId)
                    response = serviceCall.execute()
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
     * Request model for adding a sprayer under a company. A null id means the server has not yet
     * assigned one, and the location and reminder fields are optional.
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


    fun checkAppUpdateRequired(callback: Callback<Boolean>) {
        object : AutoAsyncTask(false) {

            var isUpdateRequired = false
            /**
             * Success is signalled by this staying empty. The callback gets the flag only when no
             * error text was set.
             */
            var error: String = ""

            override fun doInBackground(vararg params: Void?): Void? {
                val response: Response<Boolean>
                try {
                    // The client version and the second argument are sent as fixed values, so the
                    // server decides whether an update is required from these alone.
                    response = services.checkAppStoreUpdateRequired("1.0.48", 1).execute()
                } catch (ioException: Throwable) {
                    error = mapError(ioException)
                    return null
                }
                if (response.isSuccessful) {
                    val updateRequired = response.body()
                    // A 2xx response with no boolean body is treated as a failure, not as "no
                    // update required".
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



    /**
     * Resources are resolved in the app's chosen language, not the device locale, so error strings
     * match the UI language. A new configuration context is built on every access. When no
     * language code is set, the default resources are used.
     */
    private val localizedResources: Resources
        get() {
            val resources = context.resources
            // The configuration is copied so that setting the locale does not change the shared
            // configuration of the context's resources.
            val config = Configuration(resources.configuration)
            MividorApplication.getLanguageCode()?.run {
                config.setLocale(Locale(this))
                return context.createConfigurationContext(config).resources
            }


            return resources
        }

}
