/*
 * Loads the user's companies from the server into a list and, when a row is tapped, asks for
 * confirmation before removing the user from that company. Leaving runs three steps in order.
 * First the membership is deleted on the server. Then the company is dropped from the list and
 * cleared as the current company if it was one. Last, the user is refreshed so the roles match. A
 * veil covers the screen while any request runs, and every success and error path hides it. The
 * companies field mirrors what the adapter shows, so each filter starts from the current list.
 */
package com.mividor.sprayer.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityFragmentHolderBinding
import com.mividor.sprayer.databinding.FragmentLeaveCompaniesListBinding
import com.mividor.sprayer.ui.adapters.CompaniesAdapter
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.CompanyResponse

/**
 * Lists the companies the user belongs to (as service user or distributor) and lets the user
 * leave one; the roles are then refreshed from the server. Closes when no company is left.
 */
class LeaveCompaniesActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityFragmentHolderBinding
    private lateinit var listBinding: FragmentLeaveCompaniesListBinding
    private val adapter = CompaniesAdapter()
    /**
     * The list last shown. leaveCompany filters it, and the refreshUser callback checks whether it
     * is empty to decide whether to close.
     */
    private var companies: List<CompanyResponse> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFragmentHolderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(R.string.companies)

        // The list layout is inflated straight into the holder's container, not through a
        // fragment. It is attached at once because the last argument is true.
        listBinding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_leave_companies_list, binding.fragmentContainer, true)
        listBinding.rvCompanies.layoutManager = LinearLayoutManager(this)
        listBinding.rvCompanies.adapter = adapter
        adapter.setCompaniesCallback(object : CompaniesAdapter.CompaniesCallback {
            override fun onCompanySprayerClicked(item: CompanyResponse) {
                showLeaveDialog(item)
            }
        })

        // Each creation fetches again; none of the list is kept in the saved state.
        loadCompanies()
    }

    private fun loadCompanies() {
        binding.veil.visibility = View.VISIBLE
        // Both callbacks hide the veil before they show a result, so the error dialog appears with
        // the veil already gone.
        Wrapper.get(this).getUserCompanies(object : Callback<List<CompanyResponse>> {
            override fun onSuccess(data: List<CompanyResponse>?) {
                binding.veil.visibility = View.GONE
                showCompanies(data ?: emptyList())
            }

            override fun onError(error: String) {
                binding.veil.visibility = View.GONE
                AlertUtils.showErrorDialog(this@LeaveCompaniesActivity, error)
            }
        })
    }

    private fun showCompanies(list: List<CompanyResponse>) {
        companies = list
        adapter.setCompaniesList(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * As on the company screen, the leave text sits on the negative button.
     */
    private fun showLeaveDialog(company: CompanyResponse) {
        AlertUtils.showOptionDialog(this,
            getString(R.string.leave_company_are_you_sure_title),
            getString(R.string.leave_company_body, company.companyName),
            getString(R.string.leave_company_positive),
            getString(R.string.leave_company_negative),
            DialogInterface.OnClickListener { dialog, which ->
                when (which) {
                    DialogInterface.BUTTON_POSITIVE -> dialog.dismiss()
                    DialogInterface.BUTTON_NEGATIVE -> leaveCompany(company)
                }
            })
    }

    private fun leaveCompany(company: CompanyResponse) {
        // Without a logged-in user the confirmed tap does nothing: no veil and no request.
        val user = UserPrefs.getLoggedInUser(this) ?: return
        binding.veil.visibility = View.VISIBLE
        Wrapper.get(this).deleteCompanyUser(user.userId, company.companyId, object : Callback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // The company is dropped from the list at once; the roles follow from the server.
                showCompanies(companies.filter { it.companyId != company.companyId })
                // As on the company screen, the company left is no longer the user's company.
                if (UserPrefs.getCompany(this@LeaveCompaniesActivity)?.serverId == company.companyId) {
                    UserPrefs.clearCompany(this@LeaveCompaniesActivity)
                }
                // Runs only after the delete has succeeded. If this refresh fails, the company is
                // already gone from the list, and the error path below hides the veil.
                Wrapper.get(this@LeaveCompaniesActivity).refreshUser(object : Callback<Boolean> {
                    override fun onSuccess(data: Boolean?) {
                        binding.veil.visibility = View.GONE
                        // Example: after the only company is left, companies is empty, so the
                        // screen closes once the roles are refreshed. With two companies, one row
                        // stays and the screen stays open.
                        if (companies.isEmpty()) finish()
                    }

                    override fun onError(error: String) {
                        binding.veil.visibility = View.GONE
                        AlertUtils.showErrorDialog(this@LeaveCompaniesActivity, error)
                    }
                })
            }

            // A failed delete leaves the list and the stored company unchanged.
            override fun onError(error: String) {
                binding.veil.visibility = View.GONE
                AlertUtils.showErrorDialog(this@LeaveCompaniesActivity, error)
            }
        })
    }
}
