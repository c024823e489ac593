/*
 * Reads the distributors saved for one user from the local database in the background and hands
 * them to the callback afterwards. doInBackground fills distributorList, and onPostExecute always
 * reports it through onSuccess and never calls onError.
 */
package com.mividor.sprayer.ui.fragment.distributors

import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback

/**
 * Loads saved distributors list data for the specified user.
 */
class DistributorsListFromDbTask(private var user: User?, private var fragment: DistributorsListFragment?, private var callback: Callback<List<Distributor>>?
) : AutoAsyncTask(true) {

    /**
     * Starts empty and is replaced only when a user, an attached fragment context and a non-null
     * query result are all present, so any missing piece yields an empty list.
     */
    var distributorList: List<Distributor> = emptyList<Distributor>()

    protected override fun doInBackground(vararg params: Void): Void? {
        val currentUser = user ?: return null

        val context = fragment?.getContext()
        if (context != null) {
            val list = MividorDatabase.get(context).distributorDao().findByUserId(currentUser.uid)
            if (list != null) {
                distributorList = list
            }
        }


        return null
    }

    protected override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        callback?.onSuccess(distributorList)

    }
}
