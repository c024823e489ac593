/*
 * Supplies the upcoming-jobs page to JobsBaseFragment: its analytics name, a title text chosen by
 * role, and the JOB_TYPE_UPCOMING type.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.os.Bundle

import com.mividor.sprayer.R
import com.mividor.sprayer.util.UserPrefs

class UpcomingJobsFragment : JobsBaseFragment() {

    override val analyticsName: String = "Upcoming Jobs"

    /**
     * Users with the Distributor or Service role get the no-upcoming-job text. Everyone else,
     * including managers, gets the create-jobs prompt.
     */
    override fun contentTitle(): String = when (UserPrefs.containsRole("Distributor") || UserPrefs.containsRole("Service")) {
        true -> getString(R.string.currently_no_upcoming_job)
        else -> getString(R.string.create_jobs_track_progress_efficiency)
    }

    override fun jobType(): Int = JOB_TYPE_UPCOMING

    companion object {
        @JvmStatic
        fun newInstance(title: String): UpcomingJobsFragment {
            val args = Bundle()
            // Stored in the arguments bundle, so the title survives when the fragment is
            // re-created.
            args.putString("page_title", title)
            val fragment = UpcomingJobsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
