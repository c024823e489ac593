package com.mividor.sprayer.webservice

import android.content.Context
import android.util.Log
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.JobHistoryItemDb
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.DefaultJobResponse
import com.mividor.sprayer.webservice.model.JobHistoryItem
import com.mividor.sprayer.webservice.model.JobHistoryResponse
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.jobSummary.DailySummaryResponse
import retrofit2.Response

// Runs web service calls in background tasks and hands their results to callbacks.
class Wrapper {
    internal lateinit var context: Context

    lateinit var services: Services

    fun getCompanyDistributors(companyId: String, callback: Callback<List<ExistingUserResponse>>) {
        // 2 is the user group of distributors
        getCompanyUsers(companyId, 2, callback)
    }

    private fun getCompanyUsers(companyId: String, userGroup: Int, callback: Callback<List<ExistingUserResponse>>) {
        // The task object is not stored, so the work and its callback depend on AutoAsyncTask
        // handling its own execution.
        object : AutoAsyncTask<Void, Void, Void?>(false) {
            var error: String? = null
            var response = ArrayList<ExistingUserResponse>()

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<UserCollectionResponse>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    if (loggedInUser != null) {
                        // Fetches the first 1000 users of the group starting at offset 0; any
                        // users beyond that are not returned.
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
                    // A null response means no user is logged in, which is reported with the
                    // generic load-failure message.
                    response != null -> {
                        val userResponse = response.body()
                        when {
                            // A success with an empty body is treated as an error rather than an
                            // empty list.
                            response.isSuccessful && userResponse != null -> this.response.addAll(userResponse.items)
                            else -> this.error = mapError(response)
                        }

                    }
                    else -> error = localizedResources.getString(R.string.failed_to_load_job)
                }
                return null
            }

            /**
             * Runs after doInBackground; an error always takes priority over any partial result.
             */
            override fun onPostExecute(aVoid: Void?) {
                when {
                    error != null -> callback.onError(error!!)
                    else -> callback.onSuccess(response)
                }
            }
        }
    }

    fun deleteCompanyUser(userId: String, companyId: String, callback: Callback<Boolean>) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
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
                            // The server's boolean body is passed on as is, so a successful call
                            // may still report false.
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

    fun loadJob(id: String, jobCallback: Callback<JobItem>) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
            var error: String? = null
            var response: JobItem? = null

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<JobItem>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    response = when {
                        loggedInUser != null -> when {
                            // Online, the server is asked directly; offline, the locally stored
                            // copy of the job is used instead.
                            Companion.isNetworkAvailable(context) -> services.loadJob(buildAuthorization(loggedInUser), id).execute()
                            else -> {
                                val responseDb = MividorDatabase.get(context).jobDao().loadJob(id)

                                if (responseDb != null) {
                                    this.response = responseDb.toWeb()
                                }
                                // Returning null keeps the network response empty; if the job was
                                // not in the database either, this falls through to the "failed to
                                // load job" message.
                                null
                            }
                        }
                        else -> null
                    }
                } catch (e: Throwable) {
                    error = mapError(e)
                    return null
                }

                // A non-null result here can only come from the local database branch, so the HTTP
                // handling below is skipped when offline data was found.
                if (this.response != null) return null

                when {
                    response != null -> when {
                        response.isSuccessful -> {
                            this.response = response.body()
                            when {
                                // A successful response with no body is still reported as an
                                // error.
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
     * Runs the HTTP call synchronously, so it must be called off the main thread, as refreshUser
     * does. Returns false when no user is logged in, the call fails, or the body is empty.
     */
    fun refreshToken(isCompanyCreated: Boolean): Boolean {

        val loggedInUser = UserPrefs.getLoggedInUser(context)

        if (loggedInUser != null) {
            try {
                val tokenResponse = services.refreshToken(
                        "${FlavorEnvironment.ENV.apiBase}connect/token",
                        "NativeClient",
                        "CLIENT_SECRET_PLACEHOLDER",
                        "refresh_token",
                        loggedInUser.refreshToken
                ).execute()

                // Both checks are required: a 2xx code other than 200 is also treated as a failed
                // refresh.
                if (!tokenResponse.isSuccessful || tokenResponse.code() != 200) return false

                val tokenItem = tokenResponse.body()

                if (tokenItem != null) {
                    // The last argument is the inverse of isCompanyCreated, so refreshUser passes
                    // false here and this receives true.
                    processSuccessfulLogin(tokenItem, loggedInUser.phoneNumber, loggedInUser.countryPhoneCode, !isCompanyCreated)
                    return true
                }
            } catch (t: Throwable) {
                Log.e("MividorWrapper", t.message, t)
            }
        }
        return false
    }

    fun refreshUser(callback: Callback<Boolean>) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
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

    fun loadJobHistory(jobId: String, pageIndex: Long, pageSize: Long, callback: Callback<JobHistoryResponse>) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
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
                                // The offset is pageIndex * pageSize, so pageIndex is zero-based;
                                // page 0 with size 10 reads rows 0..9.
                                val jobsDb = MividorDatabase.get(context).jobHistoryDao().loadJobHistoryList(jobId,
                                        pageIndex * pageSize, pageSize)
                                val count = MividorDatabase.get(context).jobHistoryDao().loadJobHistoryCount(jobId)

                                // Offline paging is computed locally: with pageIndex 2, pageSize
                                // 10 and count 35, items 20..29 are read, hasNext is 30 < 35,
                                // total pages is ceil(3.5) = 4 and hasPrevious is true.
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

                // Set only by the offline branch, which already built the whole page from the
                // database.
                if (this.response != null) return null

                when {
                    response != null -> when {
                        response.isSuccessful -> {
                            this.response = response.body()

                            when {
                                this.response == null -> error = mapError(response)
                                // Each successful online page is written to the local job history
                                // table so the offline branch can serve it later, tagged with this
                                // job id.
                                this.response!!.items != null -> MividorDatabase.get(context).jobHistoryDao().insertJobHistoryItems(response.body()!!.items!!.toDb(jobId))
                            }
                        }

                        else -> this.error = mapError(response)
                    }
                }
                return null
            }

            /**
             * Copies each item into its database form and records which job it was loaded for,
             * since the offline query looks items up by that job id.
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
                // With neither error nor result, for example no logged-in user, success is called
                // with null.
                when (error) {
                    null -> callback.onSuccess(response)
                    else -> callback.onError(error!!)
                }
            }
        }
    }

    fun loadJobHistoryTargets(jobId: String, callback: Callback<List<JobHistoryTarget>>) {
        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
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
                // Nothing in this task sets the result before this point, so this check never
                // returns early.
                if (this.response != null) {
                    return null
                }
                // With no logged-in user the response is null and no error is set, so the callback
                // gets success with a null list.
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

    fun moveJobHistory(jobId: String, items: List<JobHistoryItem>, callback: Callback<Boolean>) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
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

                // The result is always null here, so this check never returns early.
                if (this.response != null) return null

                // A null response, meaning no logged-in user, leaves both error and result unset,
                // so the callback gets success with null.
                if (response != null) {
                    when {
                        // The body is Void, so only the status matters; a 2xx other than 200
                        // counts as a failure.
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

    fun loadJobChartData(jobId: String, dateString: String, callback: Callback<DailySummaryResponse>) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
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

                // The result is always null here, so this check never returns early.
                if (this.response != null) return null

                if (response != null) {
                    when {
                        // A 200 with an empty body gives success with null rather than an error.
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

    fun loadNearestJobsForSprayer(serialNumber: String,
                                  partNumber: String,
                                  dateCode: String,
                                  currentLatitude: Double?,
                                  currentLongitude: Double?,
                                  jobCallback: Callback<NearestJobForSprayerResponse>) {
        object : AutoAsyncTask<Void, Void, Void?>(false) {
            var error: String? = null
            var response: NearestJobForSprayerResponse? = null

            override fun doInBackground(vararg voids: Void): Void? {
                val response: Response<NearestJobForSprayerResponse>?
                try {
                    val loggedInUser = UserPrefs.getLoggedInUser(context)

                    response = when {
                        loggedInUser != null -> when {
                            // Unlike loadJob there is no offline fallback: with no network the
                            // response stays null and the load-failure message is reported.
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

    fun assignJobToAsprayer(sprayer: Sprayer, job: DefaultJobResponse, assignJobCallback: Callback<Void?>) {
        // The task is only created here; any start happens inside AssignJobToAsprayerTask.
        AssignJobToAsprayerTask(sprayer, this, job, assignJobCallback)
    }
}
