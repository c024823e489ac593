/*
 * Configures the shared jobs list for jobs in progress, and each time the fragment is attached it
 * brings the distributor state in line with the sprayer connection. If DatabaseHelper reports a
 * connected sprayer, distributors are fetched through Wrapper; otherwise the distributor is
 * de-assigned.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.content.Context
import android.os.Bundle
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.DatabaseHelper
import com.mividor.sprayer.webservice.Wrapper

class InProgressJobsFragment : JobsBaseFragment() {

    override fun contentTitle(): String = getString(R.string.no_jobs_progress)
    override fun jobType(): Int = JOB_TYPE_PROGRESS

    override val analyticsName: String = "Jobs In Progress"

    private fun updateDistributorInfo() {
        // If context is null, no check runs. The connection state arrives in a callback, so the
        // Wrapper call happens whenever that lambda is invoked, not necessarily before onAttach
        // returns.
        context?.let { context ->
            DatabaseHelper.isSprayerSWConnected(context) { isConnected ->
                if (isConnected) {
                    Wrapper.get(context).getDistributors(null)
                } else {
                    Wrapper.get(context).deAssignDistributor()
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        updateDistributorInfo()
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String): InProgressJobsFragment {
            return InProgressJobsFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putString("page_title", title)
                }
            }
        }
    }
}
