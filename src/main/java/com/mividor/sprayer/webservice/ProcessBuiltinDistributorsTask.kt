/*
 * Converts a distributors response into Distributor objects for the user in the background,
 * without touching the database, and always reports the resulting list to the callback.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.model.DistributorsResponse

class ProcessBuiltinDistributorsTask(private val user: User?, private val response: DistributorsResponse?,
    private val callback: Callback<List<Distributor>>): AutoAsyncTask(true) {
        /**
         * Stays empty when the user or response is null or the response has no items.
         */
        var distributorList: List<Distributor> = emptyList()
        override fun doInBackground(vararg params: Void?): Void? {
            if (user != null && response != null) {
                val newDistributors = ArrayList<Distributor>()
                response.items?.forEach {
                    val distributor = it.toDestributor(user)
                    // Copies each item's isAssigned flag onto the converted distributor.
                    distributor.isAssigned = it.isAssigned
                    newDistributors.add(distributor)
                }

                    distributorList = newDistributors

            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // This task never calls onError.
            callback.onSuccess(distributorList)

        }
    }
