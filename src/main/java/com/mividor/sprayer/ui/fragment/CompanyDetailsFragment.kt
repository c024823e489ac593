/*
 * Shows the cached company's details and lets the user open related screens or leave the company.
 * On each resume, button visibility is set from the cached roles, and the name and address are
 * filled in; the region comes from a web service lookup and the country from a local database
 * query. The buttons start CompanySprayersActivity, SetupCompanyInfoActivity or UsersActivity, and
 * when the fragment is created with the add-sprayer argument it opens the sprayers screen at once.
 * Leaving the company deletes the user on the server, drops this company's Level1 to Level3 roles
 * locally, clears the cached company and finishes the host activity.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentCompanyDetailsBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Company
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.db.model.UserRole
import com.mividor.sprayer.ui.CompanySprayersActivity
import com.mividor.sprayer.ui.SetupCompanyInfoActivity
import com.mividor.sprayer.ui.UsersActivity
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.UserRolesUtils
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.Region

class CompanyDetailsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; every view method below reads it, so they must only run after the
     * view is created, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentCompanyDetailsBinding

    override val analyticsName: String = "Company Details"

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setTitle(R.string.company_info_title)
        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_company_details,
                container, false)

        //Init Views and listeners
        initListeners()
        // Runs each time the view is created, so a fragment built with IS_ADD_SPRAYER set opens
        // the sprayers screen straight away.
        checkIfNavigateToAddSprayer()

        return binding.root
    }

    private fun checkIfNavigateToAddSprayer() {
        // With no arguments bundle nothing happens, and a missing IS_ADD_SPRAYER key reads as
        // false.
        val arguments = arguments ?: return
        val isAddSprayer = arguments.getBoolean(IS_ADD_SPRAYER)
        if (isAddSprayer) {
            navigateToCompanySprayers(true)
        }
    }

    private fun initListeners() {
        binding.btnEditCompany.setOnClickListener {
            activity ?: return@setOnClickListener
            navigateToUpdateAccountFragment()
        }
        binding.btnCompanySprayers.setOnClickListener { navigateToCompanySprayers(false) }
        binding.btnManagers.setOnClickListener {
            // Each user-list button starts its activity only when a context is attached and the
            // UsersActivity factory returns a non-null intent; otherwise the tap does nothing.
            context?.let {
                val intent = UsersActivity.getManagersInstance(it)
                if (intent != null) {
                    startActivity(intent)
                }
            }
        }

        binding.btnService.setOnClickListener {
            context?.let {
                val intent = UsersActivity.getServiceUsersInstance(it)
                if (intent != null) {
                    startActivity(intent)
                }
            }
        }
        binding.btnDistributors.setOnClickListener {
            context?.let {
                val intent = UsersActivity.getDistributorsInstance(it)
                if (intent != null) {
                    startActivity(intent)
                }
            }
        }
        // The tap is ignored silently if there is no context, cached company or cached user, so
        // the dialog only appears when all three exist.
        binding.btnLeaveCompany.setOnClickListener {
            val context = context ?: return@setOnClickListener
            val company = UserPrefs.cachedCompany ?: return@setOnClickListener
            val user = UserPrefs.cachedUser ?: return@setOnClickListener

            val title = getString(R.string.leave_company_are_you_sure_title)
            // The company name is inserted into the dialog body so the user sees which company
            // they are leaving.
            val body = getString(R.string.leave_company_body, company.name)
            val positiveButton = getString(R.string.leave_company_positive)
            val negativeButton = getString(R.string.leave_company_negative)
            AlertUtils.showOptionDialog(context, title, body, positiveButton, negativeButton,
                    DialogInterface.OnClickListener { dialog, which ->
                        when (which) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                dialog.dismiss()
                            }
                            DialogInterface.BUTTON_NEGATIVE -> {
                                // This branch is the only path in this file that starts the server
                                // call for removing the user from the company.
                                tryToDeleteUserFromCompany(user, company)
                            }
                        }
                    })
        }
    }

    private fun navigateToCompanySprayers(isNavigateToAddSprayer: Boolean){
        activity ?: return
        val intent = Intent(context, CompanySprayersActivity::class.java)
        if (isNavigateToAddSprayer) {
            // The receiving activity reads the extra "navigateAddSprayer"; without the flag it
            // opens its normal sprayer list.
            intent.putExtra("navigateAddSprayer", true)
        }
        startActivity(intent)
    }

    override fun onResume() {
        super.onResume()

        // Visibility is set before the data is loaded, and both re-read UserPrefs on every resume,
        // so cached role or company changes made elsewhere show up when the user returns.
        restrictViewsByRole()

        loadCompanyInfo()
    }

    private fun tryToDeleteUserFromCompany(user: User, company: Company) {
        val context = context ?: return
        // The veil covers the screen during the request and is hidden in both callbacks, so a
        // failed request also releases it.
        showVeil()
        val wrapper = Wrapper.get(context)
        wrapper.deleteCompanyUser(user.userId, company.serverId, object : Callback<Boolean> {
            override fun onSuccess(data: Boolean) {
                hideVeil()
                // Local roles are updated only after the server confirms the deletion.
                updateUserRolesLocally(user)
            }

            override fun onError(error: String) {
                hideVeil()
                showErrorDialog(error)
            }
        })
    }

    /**
     * Returns without changes if the cached company, context or roles are missing.
     */
    private fun updateUserRolesLocally(user: User) {
        val company = UserPrefs.cachedCompany ?: return
        val context = context ?: return
        val userRoles = UserPrefs.cachedRoles ?: return

        //Remove from local DB company related user roles
        val updatedUserRoles = ArrayList<UserRole>()
        // Drops only the roles tied to this company whose level is Level1, Level2 or Level3. For
        // example, with roles (A, Level1), (A, Level0) and (B, Level2) and company A, the kept
        // list is (A, Level0) and (B, Level2).
        for (role in userRoles) {
            if (role.companyId == company.serverId && (role.role == "Level1"
                    || role.role == "Level2" || role.role == "Level3")) {
                continue
            }
            updatedUserRoles.add(role)
        }

        updatedUserRoles.toList()

        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {
                // The database write runs in doInBackground to keep it off the main thread, and it
                // is stored against the user's uid.
                UserRolesUtils.saveUserRolesInDb(context, updatedUserRoles.toList(), user.uid)
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // The cached company is cleared only after the roles are saved, and then the host
                // activity closes because this screen no longer has a company to show.
                UserPrefs.clearCompany(context)
                //finish activity
                activity?.finish()
            }
        }
    }

    private fun restrictViewsByRole() {
        restrictLeaveCompany()
        restrictEditCompany()
        restrictManagers()
        restrictService()
        restrictDistributors()
    }

    private fun restrictLeaveCompany() {
        // The leave button is visible exactly when UserPrefs reports a manager level of 1, 2 or 3.
        val isLevel1_2_3 = UserPrefs.isManagerLevel123()
        if (isLevel1_2_3) {
            binding.btnLeaveCompany.visibility = View.VISIBLE
        } else {
            binding.btnLeaveCompany.visibility = View.GONE
        }
    }

    private fun restrictDistributors() {
        // The Distributors, Managers and Service buttons share one rule: each is shown if the user
        // holds Level0 or Level1, and hidden otherwise.
        val containsLevel0 = UserPrefs.containsRole("Level0")
        val containsLevel1 = UserPrefs.containsRole("Level1")
        if (!containsLevel0 && !containsLevel1) {
            binding.btnDistributors.visibility = View.GONE
        } else {
            binding.btnDistributors.visibility = View.VISIBLE
        }
    }

    private fun restrictManagers() {
        val containsLevel0 = UserPrefs.containsRole("Level0")
        val containsLevel1 = UserPrefs.containsRole("Level1")
        if (!containsLevel0 && !containsLevel1) {
            binding.btnManagers.visibility = View.GONE
        } else {
            binding.btnManagers.visibility = View.VISIBLE
        }
    }

    private fun restrictService() {
        //Show/hide Manage Service btn
        val containsLevel0 = UserPrefs.containsRole("Level0")
        val containsLevel1 = UserPrefs.containsRole("Level1")
        if (!containsLevel0 && !containsLevel1) {
            binding.btnService.visibility = View.GONE
        } else {
            binding.btnService.visibility = View.VISIBLE
        }
    }

    private fun restrictEditCompany() {
        // The button is hidden on the first cached role that is Level1, Level2 or Level3, for any
        // company. No branch here makes it visible again, so a null or empty role list leaves its
        // current visibility unchanged.
        val userRoles = UserPrefs.cachedRoles

        val roles = listOf(
                "Level2",
                "Level3",
                "Level1")

        if(userRoles != null && userRoles.isNotEmpty()) {
            for(role in userRoles){
                for(r in roles){
                    if(role.role == r){
                        hideEditCompanyButton()
                        return
                    }
                }
            }
        }
    }

    private fun hideEditCompanyButton() {
        binding.btnEditCompany.visibility = View.GONE
    }

    private fun navigateToUpdateAccountFragment() {
        val activity = activity ?: return
        val intent = Intent(activity, SetupCompanyInfoActivity::class.java)
        intent.putExtra("navigateFromCompanyDetails", true)
        startActivity(intent)
    }

    private fun loadCompanyInfo() {
        // Without a cached company the screen keeps whatever its views already show.
        val company = UserPrefs.cachedCompany ?: return

        binding.tvCompanyNameTxt.text = company.name
        binding.tvCompanyAddress1.text = company.address1

        val address2 = company.address2
        // A null or empty second address line collapses its view with GONE, so no blank line is
        // left in the layout.
        if (address2 == null || address2.isEmpty()) {
            binding.tvCompanyAddress2.visibility = View.GONE
        } else {
            binding.tvCompanyAddress2.visibility = View.VISIBLE
            binding.tvCompanyAddress2.text = address2
        }

        // Both lookups finish asynchronously; the city, region and postal line and the country
        // text fill in after they complete.
        fetchRegionsList(company)

        context?.let {
            getCompanyCountry(company, it)
        }
    }

    private fun fetchRegionsList(company: Company) {
        val activity = activity ?: return

        showVeil()

        val wrapper = Wrapper.get(activity)
        // The veil is shown on every resume while the country's regions are fetched.
        wrapper.getCountryRegions(company.countryId, object : Callback<List<Region>> {
            override fun onSuccess(data: List<Region>) {
                hideVeil()
                var regionName = ""
                if(data.isNotEmpty()){
                    var matchingRegion : Region? = null
                    for(region in data){
                        // Matches on the company's region id. For example, with regions (3,
                        // "Ohio") and (7, "Texas") and countryRegionId 7, the result is "Texas".
                        // When a non-empty list has no match, the region is "" even if
                        // countryRegionName is set.
                        if(region.id == company.countryRegionId){
                            matchingRegion = region
                            break
                        }
                    }
                    regionName = matchingRegion?.name ?: ""
                    assembleCompanyAddress(company, regionName)
                }else{
                    // An empty region list falls back to the region name stored on the company,
                    // and so does a failed request below.
                    regionName = company.countryRegionName ?: ""
                    assembleCompanyAddress(company, regionName)
                }
            }

            override fun onError(error: String) {
                hideVeil()
                //show state name if regions webservice fails
                assembleCompanyAddress(company, company.countryRegionName)
            }
        })
    }

    /**
     * Builds the line as "city, region postal". For example, "Austin", "Texas" and "78701" give
     * "Austin, Texas 78701"; with a null or empty region the comma is left out, giving "Austin
     * 78701".
     */
    private fun assembleCompanyAddress(company: Company, regionName : String?) {
        // Skips the update if the fragment has detached before the network callback arrives.
        activity ?: return

        val address = StringBuilder()
        address.append(company.city)
        if (!regionName.isNullOrEmpty()) {
            address.append(", ")
            address.append(regionName)
        }
        address.append(" ")
        address.append(company.postalCode)
        binding.tvCompanyCityStatePostal.text = address
    }

    private fun getCompanyCountry(company: Company, context: Context) {
        // Written in doInBackground and read in onPostExecute; it stays null when no country
        // matches the company's countryId, and the text view then receives null.
        var countryName: String? = ""

        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {
                val countryDao = MividorDatabase.get(context).countryDao()
                val country = countryDao.selectCountryByServerId(company.countryId)
                countryName = country?.name
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // The resolved name is also cached in ResourcesUtils, so other screens can read it
                // without querying the database again.
                ResourcesUtils.cachedCompanyCountryName = countryName
                binding.tvCompanyCountry.text = countryName
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar back arrow closes the whole host activity instead of popping the
            // fragment.
            android.R.id.home -> {
                activity?.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Key for a Boolean argument; true makes the fragment open the add-sprayer flow when its
         * view is created.
         */
        const val IS_ADD_SPRAYER = "isAddSprayer"
    }
}
