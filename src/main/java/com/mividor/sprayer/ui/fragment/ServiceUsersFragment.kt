/*
 * Reuses the company users list screen for service users. loadData fetches service users from the
 * server for the cached company and hands the list to showData. The other overrides change the add
 * action, empty-state texts and title, and turn off user levels.
 */
package com.mividor.sprayer.ui.fragment

import androidx.fragment.app.FragmentActivity

import com.mividor.sprayer.R
import com.mividor.sprayer.ui.AddServiceUserActivity
import com.mividor.sprayer.ui.fragment.companyUsers.CompanyUsersFragment
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.Wrapper.ExistingUserResponse

/**
 * Has the same functionality as [CompanyUsersFragment], but we load company service users from the
 * server instead.
 */

class ServiceUsersFragment : CompanyUsersFragment() {
    override val analyticsName = "Service Users"

    override fun loadData() {
        // Nothing is requested when no company is cached, the company has no server id, or the
        // fragment has no context; the list then keeps whatever it showed before.
        UserPrefs.cachedCompany?.serverId?.let { serverId ->
            context?.let {
                Wrapper.get(it)
                    .getCompanyServiceUsers(serverId, object : Callback<List<ExistingUserResponse>> {
                        override fun onSuccess(data: List<ExistingUserResponse>) {
                            showData(data)
                        }

                        // Server failures appear as an error dialog carrying the wrapper's
                        // message.
                        override fun onError(error: String) {
                            showErrorDialog(error)
                        }
                    })
            }
        }
    }

    override fun onAddClicked(activity: FragmentActivity) {
        // Adding opens the service-user activity instead of the parent's add flow.
        startActivity(AddServiceUserActivity.getInstance(activity))
    }

    override fun getEmptyText(): Int {
        return R.string.service_users_info
    }

    override fun getEmptyTitle(): Int {
        return R.string.maintenance_slash_repair
    }

    override fun getShouldShowUserLevels(): Boolean {
        return false
    }

    override fun getTitleRes(): Int {
        return R.string.service
    }
}
