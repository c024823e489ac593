/*
 * Builds the More tab screen. It inflates the layout and hides the logout button and two divider
 * lines when no stored user has a non-empty access token. It wires buttons to the terms,
 * preferences, company screens, web pages, feedback email and logout. onCreateView sets the
 * lateinit binding and mividorManager, and it may launch CompanyDetailsActivity at once from
 * argument flags. Each onResume then picks which company button shows from the cached user and
 * roles, and it re-attaches every click listener.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.databinding.FragmentMoreBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.ui.CompanyDetailsActivity
import com.mividor.sprayer.ui.DistributorsActivity
import com.mividor.sprayer.ui.LeaveCompaniesActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.MemoryLog
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.NotificationUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import java.io.File

class MoreFragment : BaseFragment() {
    override val analyticsName = "More"

    /**
     * Set in onCreateView; the listeners and visibility helpers all read it, so none of them may
     * run before that.
     */
    lateinit var binding: FragmentMoreBinding

    /**
     * Set in onCreateView and read only by disconnectDevices during logout.
     */
    lateinit var mividorManager: MividorManager

    override fun hasBackButton(): Boolean = false

    override val isMaintenanceTabVisible: Boolean get() = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setBackButtonIcon(R.color.transparent)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more, container, false)
        // Appends a fixed suffix to the label from the layout; each onCreateView inflates a fresh
        // binding, so the suffix is added once per view.
        binding.btnCr.text = "${binding.btnCr.text}" + " 1.0.48"
        // context!! throws if the fragment has no context at this point.
        mividorManager = MividorManager.getInstance(context!!)

        val loggedInUser = UserPrefs.getLoggedInUser(context!!)
        // TextUtils.isEmpty treats both null and zero-length tokens as empty, so a stored user
        // without a usable token is handled like no user at all.
        if (loggedInUser == null || TextUtils.isEmpty(loggedInUser.accessToken)) {
            binding.btnLogout.visibility = View.GONE
            binding.vwDividerLineMore.visibility = View.GONE
            binding.vwDividerLineTermsAndLicence.visibility = View.GONE
        } else {
            // Only the button is made visible here; the two divider lines keep whatever visibility
            // the layout gives them.
            binding.btnLogout.visibility = View.VISIBLE
        }

        // Runs after binding is set, and can start another activity before this view is returned.
        checkForPassedData()

        return binding.root
    }

    /**
     * Non-guests get exactly one of the two company buttons: Companies if any cached role is
     * Service or Distributor, otherwise Company Info.
     */
    private fun resolveViewsAccordingToUserRole() {
        context?.let {
            val loggedInUser = UserPrefs.getLoggedInUser(it)
            loggedInUser?.let {
                if (it.isGuest) {
                    showCompanyInformation(false)
                    // This return leaves the whole method, so for a guest the Companies button
                    // keeps its current visibility.
                    return
                }
            }
        }


        val allowedRoles = listOf("Service", "Distributor")
        var showCompaniesMenu = false

        val userRoles = UserPrefs.cachedRoles

        if (userRoles != null && userRoles.isNotEmpty()) {
            for (role in userRoles) {
                for (allowedRole in allowedRoles) {
                    if (role.role == allowedRole) {
                        showCompaniesMenu = true
                        // The break leaves only the inner loop; the outer loop keeps scanning, but
                        // the flag can only stay true.
                        break
                    }
                }

            }
        }

        if (showCompaniesMenu) {
            showCompanyInformation(false)
            showCompaniesButton(true)
        } else {
            showCompaniesButton(false)
            showCompanyInformation(true)
        }
    }

    private fun showCompaniesButton(isShown: Boolean) {
        binding.btnCompanies.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    private fun showCompanyInformation(isShown: Boolean) {
        binding.btnCompanyInfo.visibility = if (isShown) View.VISIBLE else View.GONE
    }

    private fun checkForPassedData() {
        // With no arguments, nothing is launched.
        val bundle = arguments ?: return
        if (bundle.getBoolean("navigateToMore")) {
            // Each flag is removed from the fragment's own arguments bundle, so a later
            // onCreateView does not launch the same screen again.
            bundle.remove("navigateToMore")
            showCompanyDetails(false)
        }
        // If both flags are set, CompanyDetailsActivity is started twice, the second time with the
        // add-sprayer extra.
        if (bundle.getBoolean("navigateToMoreWithCompanyInfoTapped")) {
            bundle.remove("navigateToMoreWithCompanyInfoTapped")
            showCompanyDetails(true)
        }
    }

    override fun onResume() {
        super.onResume()
        hideVeil()
        resolveViewsAccordingToUserRole()
        // setOnClickListener replaces any earlier listener, so re-running this on every resume
        // does not stack handlers.
        initListeners()
    }

    /**
     * The extra is only added when true, so the started activity sees the key as absent instead of
     * false.
     */
    private fun showCompanyDetails(isNavigateToAddSprayer: Boolean) {
        activity?.let {
            val intent = Intent(activity, CompanyDetailsActivity::class.java)
            if (isNavigateToAddSprayer) {
                intent.putExtra("navigateAddSprayer", true)
            }
            startActivity(intent)
        }
    }

    private fun navigateToLeaveCompanyList() {
        activity?.let {
            val intent = Intent(activity, LeaveCompaniesActivity::class.java)
            startActivity(intent)
        }
    }

    private fun navigateToDistributors() {
        activity?.let {
            val intent = Intent(activity, DistributorsActivity::class.java)
            startActivity(intent)
        }
    }


    private fun initListeners() {
        binding.btnAppLicenceAgreement.setOnClickListener { view: View ->
            val bundle = Bundle()
            bundle.putBoolean("isLicense", true)
            NavigationUtils.navigateToTermsAndConditions(
                context,
                bundle
            )
        }

        binding.btnAppTermAndConditions.setOnClickListener { view: View ->
            NavigationUtils.navigateToTermsAndConditions(context, null)
        }

        binding.btnAccountAndPrefs.setOnClickListener {
            NavigationUtils.navigateToPrefs(binding.btnAccountAndPrefs.findNavController())
        }

        binding.btnCompanyInfo.setOnClickListener {
            activity?.let {
                val cachedCompany = UserPrefs.cachedCompany

                // Without a cached company the user is sent to the welcome-company flow instead of
                // the details screen.
                if (cachedCompany != null) {
                    showCompanyDetails(false)
                } else {
                    NavigationUtils.navigateToWelcomeCompany(context, null)
                }
            }
        }
        binding.btnCompanies.setOnClickListener { navigateToLeaveCompanyList() }

        binding.btnPromotions.setOnClickListener { view: View ->
            openUrl(binding.btnPromotions, R.string.promotions, FlavorEnvironment.ENV.promotionsUrl)
        }
        binding.btnCustomerCare.setOnClickListener { view: View ->
            openUrl(
                binding.btnCustomerCare,
                R.string.customer_care,
                FlavorEnvironment.ENV.customerCareUrl
            )
        }

        binding.btnFindDistributor.setOnClickListener { view: View ->
            openUrl(
                binding.btnFindDistributor,
                R.string.find_distributor,
                FlavorEnvironment.ENV.findDistributorUrl
            )
        }

        binding.btnSupport.setOnClickListener { view: View ->
            openUrl(
                binding.btnFindDistributor,
                R.string.bluelink_support,
                FlavorEnvironment.ENV.supportUrl
            )
        }

        // Logout order: clear the badge, the stored user and the device connection, empty both
        // tables, then go to login; the casts need the host activity to be MainActivity.
        binding.btnLogout.setOnClickListener {
            // remove this notification badge as well
            val context = context ?: return@setOnClickListener
            NotificationUtils.removeBadge(context)
            UserPrefs.logOut(context)
            disconnectDevices()

            // Both deleteAll calls run inside the click handler, on the thread that delivers the
            // click.
            MividorDatabase.get(context).userDao().deleteAll()
            MividorDatabase.get(context).companyDao().deleteAll()

            val navOptions = NavOptions.Builder()

            NavigationUtils.navigateToLogin(activity as MainActivity)
        }

        binding.btnAppFeedback.setOnClickListener {
            // Returns without action when the fragment has no context.
            val context = context ?: return@setOnClickListener
            ResourcesUtils.composeFeedbackEmail(
                context,
                EMAIL_ADDRESSES_TO_SEND_FEEDBACK,
                ""
            )
        }
    }

    private fun onLongClickSendLogs(view: View): Boolean {
        sendLogs()
        return true
    }

    // Builds the log export task; it is not started here.
    private fun sendLogs() {
        // doInBackground assigns logFile and onPostExecute reads it, so the field carries the
        // result between the two.
        object : AutoAsyncTask(false) {
            var logFile: File? = null
            protected override fun doInBackground(vararg voids: Void): Void? {
                activity?.let { activity ->
                    logFile = File(
                        activity.cacheDir,
                        "logs.txt"
                    )
                    // The old cache file is recreated empty, but logFile is then replaced with
                    // whatever exportLogs returns.
                    if (logFile!!.exists()) {
                        logFile!!.delete()
                        logFile!!.createNewFile()
                    }
                    logFile = MemoryLog.exportLogs(activity)
                }
                return null
            }

            override fun onPostExecute(aVoid: Void?) {
                super.onPostExecute(aVoid)
                activity?.let { activity ->
                    if (logFile != null) {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/*"
                        // The authority must match a FileProvider declared for the app, or
                        // getUriForFile throws IllegalArgumentException.
                        val contentUri = FileProvider.getUriForFile(
                            activity,
                            "com.mividor.sprayer.file.provider",
                            logFile!!
                        )
                        intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                        // The chooser lets the user pick which app receives the exported file as a
                        // stream.
                        startActivity(Intent.createChooser(intent, "Share file with"))
                    } else {
                        showErrorDialog("Could not export logs")
                    }
                }
            }
        }
    }

    /**
     * The view is handed to NavigationUtils together with the title resource and the target URL.
     */
    private fun openUrl(view: View, titleId: Int, url: String) {
        NavigationUtils.navigateToWeb(view, titleId, url)
    }

    private fun disconnectDevices() {
        // Only the last connected device is disconnected; when there is none, nothing happens.
        val lastConnected = mividorManager.lastConnectedDevice
        if (lastConnected != null)
            mividorManager.disconnect(lastConnected)
    }

    companion object {
        /**
         * A one-element array built once when the companion object initializes.
         */
        private val EMAIL_ADDRESSES_TO_SEND_FEEDBACK =
            arrayOf(FlavorEnvironment.ENV.feedbackEmail)
    }
}
