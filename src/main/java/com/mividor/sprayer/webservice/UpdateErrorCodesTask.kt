/*
 * Downloads the list of error code descriptions from the web service and replaces the locally
 * stored ones with it. doInBackground keeps the downloaded list in `descriptions`. onPostExecute
 * then creates a second AutoAsyncTask, and that task's doInBackground clears the table and inserts
 * the new rows.
 */
package com.mividor.sprayer.webservice

import android.util.Log
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.ErrorDescription
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.webservice.model.ErrorCodeDescription
import retrofit2.Response

class UpdateErrorCodesTask(val wrapper: Wrapper) : AutoAsyncTask(false) {

    /**
     * Stays null when the download fails, which makes the database step below return without
     * touching the table.
     */
    var descriptions: List<ErrorCodeDescription>? = null

    override fun doInBackground(vararg p0: Void?): Void? {
        Log.v("MividorWrapper", "Sprayer images are being updated...")

        val response: Response<List<ErrorCodeDescription>>
        try {
            response = wrapper.services.getErrorCodeDescriptions().execute()
        } catch (t: Throwable) {
            Log.e("MividorWrapper", "Error downloading image, aborting.", t)
            return null
        }

        val codes = response.body()

        // A null body counts as a failure even when the status is successful.
        if (codes == null || !response.isSuccessful) {
            Log.e("MividorWrapper", wrapper.mapError(response))
            return null
        }
        descriptions = codes
        return null
    }

    override fun onPostExecute(ignored: Void?) {
        super.onPostExecute(ignored)

        // Replaces the stored descriptions with the downloaded ones, skipping ignored codes
        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg p0: Void?): Void? {
                val errors = descriptions
                // Returning before deleteAll means a failed or empty download keeps the previously
                // stored descriptions.
                if (errors == null || errors.isEmpty()) return null
                MividorDatabase.get(wrapper.context).apply {
                    val dao = errorDescriptionDao()
                    dao.deleteAll()
                    errors.filter { !ErrorDescription.IGNORED_ERROR_CODES.contains(it.errorCode) }.forEach { code ->
                        val error = ErrorDescription(code)
                        // Each stored row keeps the id returned by its insert.
                        error.uid = dao.insert(error)
                    }
                }
                return null
            }
        }
    }
}
