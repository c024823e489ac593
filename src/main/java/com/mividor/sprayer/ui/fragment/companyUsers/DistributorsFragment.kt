/*
 * Lists the distributors of the cached company by plugging distributor text, an add action and a
 * distributor-specific loader into the shared CompanyUsersFragment screen. loadData asks the
 * server for the company's distributors and hands the result to showData, or the error text to
 * showErrorDialog.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import androidx.fragment.app.FragmentActivity
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.AddDistributorActivity
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

class DistributorsFragment : CompanyUsersFragment() {

    override val analyticsName: String = "Distributors"

    override fun getTitleRes(): Int = R.string.distributors

    override fun getEmptyTitle(): Int = R.string.distributor_slash_supplier

    override fun getEmptyText(): Int = R.string.distributors_users_info

    override fun getShouldShowUserLevels(): Boolean = false

    override fun onAddClicked(activity: FragmentActivity) {
        startActivity(AddDistributorActivity.getInstance(activity))
    }

    override fun loadData() {
        // Without a cached company server id, or when the fragment has no context, no request is
        // made and neither showData nor showErrorDialog runs.
        val companyServerId = UserPrefs.cachedCompany?.serverId ?: return
        context?.let { context ->
            Wrapper.get(context).getCompanyDistributors(
                companyServerId,
                object : Callback<List<Wrapper.ExistingUserResponse>> {
                    override fun onSuccess(data: List<Wrapper.ExistingUserResponse>) {
                        showData(data)
                    }

                    override fun onError(error: String) {
                        showErrorDialog(error)
                    }
                }
            )
        }
    }
}
