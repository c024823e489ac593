/*
 * Loads distributors for a list of to-be-assigned identifiers from the server in the background
 * and keeps the response body; onPostExecute then hands that body, the callback and the user to
 * the wrapper's processDistributors, or reports the error.
 */
package com.mividor.sprayer.webservice

import android.text.TextUtils
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.model.DistributorLoadItem
import com.mividor.sprayer.webservice.model.DistributorsResponse
import retrofit2.Response

class GetDistributorsWithToBeAssignedTask(
    private val toBeAssignedIdentifiers: List<String>,
    private val wrapper: Wrapper,
    private val user: User,
    private val callback: Callback<List<Distributor>>?) : AutoAsyncTask(false) {

    var distributorResponse: DistributorsResponse? = null
    /**
     * Empty means success; onPostExecute tests it with TextUtils.isEmpty, so an empty mapped
     * message would also count as success.
     */
    var error: String = ""

    override fun doInBackground(vararg p0: Void?): Void? {
        var response: Response<DistributorsResponse>? = null
        try {
            response = wrapper.services.loadDistributors(
                wrapper.buildAuthorization(user),
                DistributorLoadItem(1, 100, toBeAssignedIdentifiers)
            )
                .execute()

        }
        catch (gse: Throwable) {
            error = wrapper.mapError(gse)
            return null
        }

        // execute either returns a response or throws, and a throw is handled by the catch above,
        // so the not-null assertion holds here.
        if (response?.isSuccessful!!) {
            val responseData = response.body()
            // A successful reply without a body is still reported as an error.
            if (responseData == null) {
                error = wrapper.mapError(response)
                return null
            }
            distributorResponse = responseData
        }
        else {
            error = wrapper.mapError(response)
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)

        if (TextUtils.isEmpty(error)) {
            // Distributor loaded successfully
            wrapper.processDistributors(distributorResponse, callback, user)
        }
        else {
            // Error loading distributors
            if (callback != null) {
                // With a null callback the error is dropped.
                callback.onError(error)
            }
        }
    }
}
