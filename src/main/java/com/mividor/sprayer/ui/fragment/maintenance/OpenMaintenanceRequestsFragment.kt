/*
 * Gives MaintenanceBaseFragment the title, analytics name and record type for open maintenance
 * requests. newInstance stores the page title it receives in the fragment arguments under the
 * "page_title" key.
 */
package com.mividor.sprayer.ui.fragment.maintenance

import android.os.Bundle
import com.mividor.sprayer.R

class OpenMaintenanceRequestsFragment : MaintenanceBaseFragment() {

    override val analyticsName = "Open Maintenance Requests"
    override fun contentTitle(): String = getString(R.string.open)

    override fun maintenanceRecordType(): Int = MAINTANENCE_REQUEST_STATUS_OPEN

    companion object {

        @JvmStatic
        fun newInstance(title: String): OpenMaintenanceRequestsFragment =
            OpenMaintenanceRequestsFragment().apply {
                arguments = Bundle().apply {
                    putString("page_title", title)
                }
            }
    }
}
