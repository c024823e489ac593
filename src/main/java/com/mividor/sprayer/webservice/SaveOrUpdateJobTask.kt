/*
 * Creates a job when no id is given and updates it otherwise, sending the name, estimated volume
 * in gallons, address, geocode, company and users to the server in the background. After a 200
 * reply to an update, the locally stored job is overwritten with the same values; onPostExecute
 * reports the error if one was set, else success.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.model.JobUserItem
import retrofit2.Response

class SaveOrUpdateJobTask(private val estimatedGallons: String,
                          private val wrapper: Wrapper,
                          private val id: String?,
                          private val name: String,
                          private val address: String,
                          private val geocode: String,
                          private val companyId: String,
                          private val users: List<JobUserItem>,
                          private val jobCallback: Callback<Void>) : AutoAsyncTask(false) {

    var error: String? = null

    override fun doInBackground(vararg params: Void?): Void? {
        var response: Response<Void>? = null
        // Text that is not a number, such as "abc", leaves gallons at 0.0, while "12.5" parses to
        // 12.5.
        var gallons = 0.0
        try {
            gallons = estimatedGallons.toDouble()
        }
        catch (e: NumberFormatException) {
        }

        // stored volume is in gallons; convert from liters
        if(UserPrefs.cachedLocalSettings?.volumeUnit == VolumeUnit.LITERS)
            // With liters chosen in the cached settings the entered value is divided by the
            // liters-per-gallon constant; without cached settings it is taken as gallons.
            gallons /= VolumeUnit.LITERS_IN_US_GALLON
        try {
            val user = UserPrefs.getLoggedInUser(wrapper.context)
            user?.let {
                if(id == null) {
                    response = wrapper.services.createJob(wrapper.buildAuthorization(it),
                        Wrapper.JobRequest(null, name, gallons, address, geocode, companyId, users))
                        .execute()
                } else
                    response = wrapper.services.updateJob(wrapper.buildAuthorization(it),
                        Wrapper.JobRequest(id, name, gallons, address, geocode, companyId, users)).execute()
            }

        } catch (gse: Throwable) {
            error = wrapper.mapError(gse)
            return null
        }

        // The response stays null only when there is no logged-in user, which is reported as a
        // failed save.
        if(response == null)
            error = wrapper.localizedResources.getString(R.string.failed_to_save_job)
        else if(!response!!.isSuccessful || response!!.code() != 200)
            // The server's raw error body becomes the message shown, with the generic failure text
            // when there is no body.
            error = response!!.errorBody()?.string()
                ?: wrapper.localizedResources.getString(R.string.failed_to_save_job)
        else{
            // A newly created job is not written locally, since jobDb is null without an id; an
            // update only rewrites a job already stored.
            val jobDb = if(id != null) MividorDatabase.get(wrapper.context).jobDao().loadJob(id) else null
            jobDb?.let {
                it.name = name
                it.estimatedGallons = gallons
                it.address = address
                it.geocode = geocode
                it.companyId = companyId
                it.users = users

                MividorDatabase.get(wrapper.context).jobDao().insertJobs(listOf(jobDb))
            }
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        if(error != null)
            jobCallback.onError(error!!)
        else
            jobCallback.onSuccess(null)
    }
}
