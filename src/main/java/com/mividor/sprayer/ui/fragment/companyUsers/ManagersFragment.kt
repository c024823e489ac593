/*
 * Shows the cached company's managers in the shared company-users list screen. loadData fetches
 * them from the web service and passes the list to showData, or passes the error text to
 * showErrorDialog. The other overrides supply the empty-state strings, the title, the user-level
 * display and the add action, which opens the manager-creation screen.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.AddManagerActivity
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

class ManagersFragment : CompanyUsersFragment() {

    override val analyticsName = "Managers"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvDetails.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
    }

    override fun loadData() {
        // Without a cached company server id no request is made and neither callback runs.
        val companyId = UserPrefs.cachedCompany?.serverId ?: return
        context?.let {
            Wrapper.get(it).getCompanyManagers(
                    companyId,
                    object : Callback<List<Wrapper.ExistingUserResponse>> {
                        override fun onSuccess(data: List<Wrapper.ExistingUserResponse>) {
                            showData(data)
                        }

                        override fun onError(error: String) {
                            showErrorDialog(error)
                        }
                    })
        }
    }

    override fun onAddClicked(activity: FragmentActivity) {
        startActivity(AddManagerActivity.getInstance(activity))
    }

    override fun getEmptyText(): Int {
        return R.string.managers_info
    }

    override fun getEmptyTitle(): Int {
        return R.string.managers_added_to_bluelink_can
    }

    override fun getShouldShowUserLevels(): Boolean {
        return true
    }

    override fun getTitleRes(): Int {
        return R.string.managers
    }

}
