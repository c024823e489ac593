/*
 * Configures the shared maintenance list for completed records; newInstance stores the title that
 * getTitle reads back.
 */
package com.mividor.sprayer.ui.fragment.maintenance

import android.os.Bundle
import com.mividor.sprayer.R

class CompletedMaintenanceRequestsFragment : MaintenanceBaseFragment() {

    override val analyticsName: String = "Completed Maintenance Requests"

    override fun contentTitle(): String = getString(R.string.open)

    /**
     * Returning the completed status makes the base class send true as the completion flag when it
     * loads records.
     */
    override fun maintenanceRecordType(): Int = MAINTANENCE_REQUEST_STATUS_COMPLETED

    companion object {
        @JvmStatic
        fun newInstance(title: String): CompletedMaintenanceRequestsFragment {
            val fragment = CompletedMaintenanceRequestsFragment()
            val args = Bundle()
            args.putString(PAGE_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }
}
