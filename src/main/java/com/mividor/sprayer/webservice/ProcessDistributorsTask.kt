/*
 * Replaces the user's stored distributors with those in a server response, then reports the list
 * read back from the database to the optional callback.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.model.DistributorsResponse

class ProcessDistributorsTask(private val user: User?, private val response: DistributorsResponse?,
    private val wrapper: Wrapper, private val callback: Callback<List<Distributor>>?
) : AutoAsyncTask(true) {
    var distributorList: List<Distributor> = emptyList()
    override fun doInBackground(vararg params: Void?): Void? {
        if (user != null && response != null) {
            val newDistributors = ArrayList<Distributor>()
            response.items?.forEach {
                newDistributors.add(it.toDestributor(user))
            }
            // Deleting before inserting makes the stored set match the response, so distributors
            // no longer sent by the server are removed locally.
            MividorDatabase.get(wrapper.context).distributorDao().deleteByUserId(user.uid)
            MividorDatabase.get(wrapper.context).distributorDao().insertAll(newDistributors)

            // Reading back returns the stored rows; if the query yields null the list stays empty.
            MividorDatabase.get(wrapper.context).distributorDao().findByUserId(user.uid)
                ?.let { distributorList = it }

        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        // With a null callback the result is discarded.
        callback?.onSuccess(distributorList)

    }
}
