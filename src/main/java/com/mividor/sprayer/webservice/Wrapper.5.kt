package com.mividor.sprayer.webservice

import android.content.Context
import android.util.Log
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.JobItemDb
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.JobResponse
import com.mividor.sprayer.webservice.model.JobUserItem
import okhttp3.MultipartBody
import retrofit2.Response
import kotlin.math.ceil

class Wrapper (
    internal var context: Context,
    private var services: Services) {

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
                            val comp = UserPrefs.getCachedCompany()
                            val compId = comp?.serverId ?: ""
                            // The offset is pageIndex * pageSize, so pageIndex counts from 0.
                            // Without a cached company, compId is empty and the query runs with
                            // that value.
                            val dbEntries = MividorDatabase.get(context).jobDao().loadJobsList(compId, pageIndex * pageSize, pageSize, jobStatus)
                            val jobsCount = MividorDatabase.get(context).jobDao().loadJobsCount(compId, jobStatus)
                            // Offline page math, for example pageIndex 2, pageSize 10 and 25
                            // cached jobs: rows 20 to 29 are queried, there is no next page
                            // because 30 is not below 25, the page count is ceil(2.5) = 3, and
                            // there is a previous page because the index is above 0.
                            response = JobResponse(pageIndex.toInt(), pageIndex * pageSize + pageSize < jobsCount, ceil(jobsCount.toDouble() / pageSize).toInt(), pageIndex > 0, toWeb(dbEntries))
                            load = false
                        }
                        if (load) {
                            rrs = services.loadJobsList(buildAuthorization(u), pageIndex, pageSize, jobStatus).execute()
                        }
                    } else {
                        // With no logged-in user, both error and response stay null, so
                        // onPostExecute calls onSuccess(null).
                        return null
                    }
                } catch (e: Throwable) {
                    // Any Throwable, including database failures in the offline branch, is turned
                    // into an error message rather than propagated.
                    error = mapError(e)
                    return null
                }
                // response is non-null here only when the offline branch built it, so the network
                // result is examined only when a request was made.
                if (response == null) {
                    rrs?.let {
                        if (it.isSuccessful) {
                            response = it.body()

                            if (response != null) {
                                if (response?.items != null) {
                                    // Received items are written to the local job table so the
                                    // offline branch can serve them later.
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

            private fun toWeb(list: List<JobItemDb>): List<JobItem> {
                val jobs = ArrayList<JobItem>()
                for (db in list) {
                    jobs.add(db.toWeb())
                }
                return jobs
            }

            private fun toDb(list: List<JobItem>): List<JobItemDb> {
                val jobs = ArrayList<JobItemDb>()
                for (item in list) {
                    jobs.add(item.toDb())
                }
                return jobs
            }

            override fun onPostExecute(result: Void?) {
                if (error == null) {
                    // response may be null here when no user is logged in.
                    callback.onSuccess(response)
                } else {
                    callback.onError(error!!)
                }
            }
        }
    }

    fun saveOrUpdateJob(id: String?, name: String, estimatedGallons: String, address: String, geocode: String, companyId: String, users: List<JobUserItem>, jobCallback: Callback<Any?>) {
        object : AutoAsyncTask(true) {
            var error: String? = null
            var response: Void? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<Void>? = null
                try {
                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        val body = HashMap<String, Any?>()
                        body["demand_id"] = id
                        body["address"] = address
                        body["geocode"] = geocode
                        body["company_id"] = companyId
                        body["name"] = name
                        // A non-numeric estimatedGallons throws NumberFormatException here. The
                        // catch below turns it into an error, and nothing is sent.
                        body["estimatedGallons"] = estimatedGallons.toInt()

                        val usersAdded = ArrayList<HashMap<String, Any?>>()
                        body["farmers"] = usersAdded

                        for (x in users) {
                            val userMap = HashMap<String, Any?>()
                            userMap["name"] = x.getName()
                            userMap["farmer_id"] = x.getServerId()
                            userMap["phone_number"] = x.getPhoneNumber()
                            userMap["country_phone_code"] = x.getCountryPhoneCode()

                            usersAdded.add(userMap)
                        }

                        val jstring = MividorApplication.gson.toJson(body)
                        val jsonObject = MividorApplication.newJsonObject("application/json", jstring)
                        // The job is sent as JSON inside a multipart form part named "data", not
                        // as a plain JSON body.
                        val jsonPart = MultipartBody.Part.createFormData("data", "data", jsonObject!!)

                        rrs = services.saveOrUpdateJob(buildAuthorization(u), jsonPart, null).execute()
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                if (rrs != null) {
                    if (rrs.isSuccessful) {
                        response = rrs.body()
                    } else {
                        error = mapError(rrs)
                    }

                } else {
                    // rrs is null here only when no user is logged in, because any exception has
                    // already returned.
                    error = getLocalizedResources().getString(R.string.failed_to_save_job)
                }


                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error == null) {
                    jobCallback.onSuccess(response)
                } else {
                    jobCallback.onError(error!!)
                }
            }
        }
    }

    fun deleteCompanySprayer(companySprayerServerId: String?, companySprayerCallback : Callback<Any?>) {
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
                    // Only exactly 200 counts as deleted. Any other successful code, such as 204,
                    // is reported as a failure and the local data is left alone.
                    when (rrs.code()) {
                        200 -> {

                            val sprayer = MividorDatabase.get(context).sprayerDao().findByServerId(companySprayerServerId)
                            if (sprayer != null) {

                                // The local sprayer row is kept with its serverId cleared instead
                                // of being deleted, so it no longer matches findByServerId.
                                sprayer.serverId = ""

                                MividorDatabase.get(context).sprayerDao().update(sprayer)

                                // The whole currently-assigned-job table is cleared, not only the
                                // rows tied to this sprayer.
                                MividorDatabase.get(context).jobCurrentlyAssignedDao().deleteTable()
                            }
                        }
                        else -> {
                            error = getLocalizedResources().getString(R.string.failed_to_delete_company_sprayer)
                        }
                    }
                } else {
                    error = getLocalizedResources().getString(R.string.failed_to_delete_company_sprayer)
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

    fun deleteJob(jobId: String, jobCallback: Callback<Any?>) {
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
                        // As with sprayers, only a 200 removes the local job. Other successful
                        // codes are reported as failures.
                        200 -> {
                            val job = MividorDatabase.get(context).jobDao().loadJob(jobId)
                            if (job != null) {
                                MividorDatabase.get(context).jobDao().deleteJob(job)
                            }
                        }
                        else -> {
                            error = getLocalizedResources().getString(R.string.failed_to_delete_job)
                        }
                    }
                } else {
                    error = getLocalizedResources().getString(R.string.failed_to_delete_job)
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

    fun updateJobStatus(id: String, status: Int, jobCallback: Callback<JobItem>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: JobItem? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<JobItem>? = null
                try {
                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        // The response of the status update itself is not inspected. The job
                        // returned to the caller comes from the loadJob call that follows, and
                        // only that call's result decides success.
                        services.updateJobStatus(buildAuthorization(u), id, status).execute()
                        rrs = services.loadJob(buildAuthorization(u), id).execute()
                        // The local row takes the new status before the responses are checked. It
                        // is written back through insertJobs with the changed row.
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
                    // Reached only when no user is logged in.
                    error = getLocalizedResources().getString(R.string.failed_to_update_job)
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

                        // The country is cached for every successful response, including 204,
                        // because this runs before the status code is checked.
                        ResourcesUtils.setCachedAddUserPhoneCountry(MividorDatabase.get(context).countryDao().selectCountryByCallingCode(countryPhoneCode))

                        when (rrs.code()) {
                            200 -> {
                            }
                            204 -> {
                                // A 204 is passed to the caller as the literal error text "204",
                                // so callers can tell this case apart from other errors by
                                // comparing the string.
                                error = "204"
                                return null
                            }
                        }
                        // A 200 with an empty body is treated as an error.
                        if (response == null) {
                            error = mapError(rrs)
                            return null
                        }
                    } else {
                        error = mapError(rrs)
                        return null
                    }
                } else {
                    error = getLocalizedResources().getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else if (response != null) {
                    callback.onSuccess(response!!)
                } else {
                    // Reached when neither error nor response is set, which happens only when no
                    // user is logged in. The stack trace is logged before a generic error is
                    // reported.
                    Log.e("MividorWrapper", "", IllegalStateException())

                    val output = getLocalizedResources().getString(R.string.unknown_bluetooth_error)
                    callback.onError(output)
                }
            }
        }
    }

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

    /**
     * Service users and distributors go through the same request as managers, with the role passed
     * as a fixed string.
     */
    fun addCompanyServiceUser(companyId: String, firstName: String, lastName: String, countryPhoneCode: String, phoneNumber: String, email: String, callback: Callback<Boolean>)  {
        addCompanyUser(companyId, firstName, lastName, "Service", countryPhoneCode, phoneNumber, email, callback)
    }

    fun addCompanyDistributor(companyId: String, firstName: String, lastName: String, countryPhoneCode: String, phoneNumber: String, email: String, callback: Callback<Boolean>)  {
        addCompanyUser(companyId, firstName, lastName, "Distributor", countryPhoneCode, phoneNumber, email, callback)
    }

    private fun addCompanyUser(companyId: String, firstName: String, lastName: String, role: String, countryPhoneCode: String, phoneNumber: String, email: String, callback: Callback<Boolean>)  {

        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: Boolean? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<Boolean>? = null
                try {

                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        // An empty email selects the basic request without email. Any other email,
                        // including one that is only whitespace, uses the email variant.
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
                    // Reached only when no user is logged in. The message reused here is the
                    // job-loading text.
                    error = getLocalizedResources().getString(R.string.failed_to_load_job)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else if (response != null) {
                    callback.onSuccess(response!!)
                } else {
                    // As in checkUserExists, this is reached only without a logged-in user, and it
                    // is reported as an unknown error.
                    Log.e("MividorWrapper", "", IllegalStateException())

                    val output = getLocalizedResources().getString(R.string.unknown_error)
                    callback.onError(output)
                }
            }
        }
    }

    fun updateCompanyManager(companyId: String, userId: String, newLevel: Int, callback: Callback<ExistingUserResponse>) {
        object : AutoAsyncTask(false) {
            var error: String? = null
            var response: ExistingUserResponse? = null

            override fun doInBackground(vararg params: Void?): Void? {
                var rrs: Response<ExistingUserResponse>? = null
                try {
                    val u = UserPrefs.getLoggedInUser(context)
                    if (u != null) {
                        rrs = services.updateCompanyManager(buildAuthorization(u), userId, UpdateCompanyManagerRequest(companyId, newLevel)).execute()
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
                    }
                } else {
                    // Reached only when no user is logged in.
                    error = getLocalizedResources().getString(R.string.unknown_error)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                if (error != null) {
                    callback.onError(error!!)
                } else {
                    // response is non-null here, because a null body already set error above.
                    callback.onSuccess(response)
                }
            }
        }
    }

    fun getCompanyManagers(companyId: String, callback: Callback<List<ExistingUserResponse>>) {
        // user group 1: managers
        getCompanyUsers(companyId, 1, callback)
    }

    fun getCompanyServiceUsers(companyId: String, callback: Callback<List<ExistingUserResponse>>) {
        // user group 3: service users
        getCompanyUsers(companyId, 3, callback)
    }

}
