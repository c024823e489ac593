/*
 * Configures the shared jobs list for completed jobs by giving JobsBaseFragment its empty-list
 * title, the JOB_TYPE_COMPLETE type and an analytics name. newInstance stores the page title in
 * the arguments under "page_title".
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.os.Bundle
import com.mividor.sprayer.R

class CompleteJobsFragment : JobsBaseFragment() {

    override fun contentTitle(): String = getString(R.string.no_jobs_completed)
    override fun jobType(): Int = JOB_TYPE_COMPLETE

    override val analyticsName: String = "Complete Jobs"

    companion object {
        @JvmStatic
        fun newInstance(title: String): CompleteJobsFragment {
            return CompleteJobsFragment().also {
                it.arguments = Bundle().also { bundle -> bundle.putString("page_title", title) }
            }
        }
    }
}
