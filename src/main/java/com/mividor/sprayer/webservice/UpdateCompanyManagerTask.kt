/*
 * Sends a request to change a user's manager level within a company and reports the outcome to
 * `callback`. doInBackground builds the request, calls the service with the logged-in user's
 * authorization and sets either `response` or `error`. onPostExecute reads those two fields and
 * takes exactly one callback path.
 */
package com.mividor.sprayer.webservice

import android.util.Log
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import retrofit2.Response

internal class UpdateCompanyManagerTask(
    val userId: String,
    val newLevel: Int,
    val companyId: String,
    val wrapper: Wrapper,
    val callback: Callback<Wrapper.ExistingUserResponse>
) : AutoAsyncTask(false) {

    /**
     * Written by doInBackground and read by onPostExecute; each path through doInBackground sets
     * at most one of this and `error`.
     */
    var response: Wrapper.ExistingUserResponse? = null
    var error: String? = null

    override fun doInBackground(vararg p0: Void?): Void? {
        // The level is sent as text, so a newLevel of 3 becomes "Level3".
        val managerRequest = Wrapper.UpdateManagerRequest(userId, "Level$newLevel", companyId)
        val response: Response<Wrapper.ExistingUserResponse>?
        try {
            // With no logged-in user the let yields null and no request is made, which the else
            // branch below turns into an error message.
            response = UserPrefs.getLoggedInUser(wrapper.context)?.let {
                wrapper.services.updateManager(wrapper.buildAuthorization(it), managerRequest).execute()
            }
        } catch (t: Throwable) {
            error = wrapper.mapError(t)
            return null
        }

        if (response != null) {
            if (!response.isSuccessful) {
                error = wrapper.mapError(response)
                return null
            }
            this.response = response.body() ?: run {
                error = wrapper.mapError(response)
                null
            }
        } else {
            // Just in case
            error = wrapper.localizedResources.getString(R.string.failed_to_load_job)
        }
        return null
    }

    override fun onPostExecute(ignored: Void?) {
        error?.let { errorMsg ->
            callback.onError(errorMsg)
        } ?: response?.let { successResponse ->
            callback.onSuccess(successResponse)
        } ?: run {
            // Reached only when neither field was set; a stack trace is logged before the generic
            // message is sent.
            Log.e("MividorWrapper", "", IllegalStateException())
            callback.onError(wrapper.localizedResources.getString(R.string.unknown_bluetooth_error))
        }
    }
}
