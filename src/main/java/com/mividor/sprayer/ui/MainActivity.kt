/*
 * A single host activity whose navigation graph in my_nav_host_fragment holds most screens.
 * onCreate picks the first destination from whether UserPrefs has a logged-in user and from intent
 * flags. It then listens for destination changes, which keep the toolbar styling and
 * lastDestinationId current, and onBackPressed uses that id to decide whether to finish. Once
 * onVersionCheck sets isAppUpdate, every onResume shows a non-cancelable store dialog. Until then,
 * onResume requests log uploads and an error-code refresh.
 */
package com.mividor.sprayer.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.databinding.ActivityMainBinding
import com.mividor.sprayer.maps.BaseLocationActivity
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import timber.log.Timber

/**
 * Activity to which everything is added, this is chosen to avoid recreating all the
 * activity scafolding (appbar etc) for every fragment.
 */
class MainActivity : BaseLocationActivity(), NavController.OnDestinationChangedListener, MividorApplication.VersionCheckListener {

    companion object {

        const val TAG = "MainActivity"

        const val NAVIGATE_TO_LOGIN = "navigateToLoginAfterLogout"
        const val NAVIGATE_TO_WELCOME_COMPANY = "navigateWelComeCompany"

        const val NAVIGATE_TO_MORE = "navigateToMore"
        const val NAVIGATE_TO_MORE_BACK = "navigateToMoreBack"
        const val NAVIGATE_TO_MORE_WITH_COMPANY_ADD_SPRAYER = "navigateToMoreWithCompanyInfoTapped"
        const val NAVIGATE_TO_APP_UPDATE = "navigateAppUpdate"

        /**
         * When true, the next resume of main activity requests the pending data uploads.
         */
        var isMainActivityToBeResumed = true
    }

    /**
     * Once true, it is never set back to false here, so the update dialog returns on every resume.
     */
    var isAppUpdate = false

    lateinit var binding: ActivityMainBinding

    private lateinit var connectionManager: MividorManager

    override fun onVersionCheck() {
        isAppUpdate = true
        showUpdateDialog()
    }

    var isGoToLogin = false

    var isGoToMore = false

    var isTitleMore: Boolean? = false

    private var lastDestinationId = -1
    private var lastDestinationLabel: CharSequence? = null

    private var updateDialog: AlertDialog? = null

    /**
     * Every destination gets the same blue toolbar, white title and gray root background, so
     * styling changed elsewhere is reset on each navigation.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {

        binding.toolbar.visibility = View.VISIBLE
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.blue))
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        binding.grpMainRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_fa))

        if (destination.id == R.id.mainFragment) {
            destination.label = "More"
        }

        lastDestinationId = destination.id
        lastDestinationLabel = destination.label
        Timber.d("Current destination id ${controller.currentDestination?.id}")
        Timber.d("Last destination id ${destination.label} ${destination.id}")
    }

    override fun onBackPressed() {
        // On mainFragment, back closes the activity instead of popping the back stack. Every other
        // id, navigate_prefs included, uses the default handling.
        when (lastDestinationId) {
            R.id.mainFragment -> finish()
            R.id.navigate_prefs -> super.onBackPressed()
            else -> super.onBackPressed()
        }
    }

    /**
     * Reads the logged-in user, company and roles from UserPrefs in the task's background method.
     * The activity keeps none of the values.
     */
    private fun loadUser() {
        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg p0: Void?): Void? {
                UserPrefs.getLoggedInUser(this@MainActivity)
                UserPrefs.getCompany(this@MainActivity)
                UserPrefs.getUserRoles(this@MainActivity)

                return null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        //Initialize
        connectionManager = MividorManager.getInstance(this)

        // show toolbar
        setSupportActionBar(binding.toolbar)

        (application as MividorApplication).setVersionCheckCallback(this)

        val controller = Navigation.findNavController(this, R.id.my_nav_host_fragment)
        loadUser()

        // if a user is logged in, navigate to correct fragment else show login/reg
        if (UserPrefs.getLoggedInUser(this) != null) {
            // With a logged-in user, this extra selects the welcome-company screen; otherwise the
            // main fragment is shown.
            if (intent.getBooleanExtra(NAVIGATE_TO_WELCOME_COMPANY, false)) {
                NavigationUtils.navigateToWelcomeCompany(this, null)
            } else {
                NavigationUtils.navigateToMainFragment(controller)
            }
        } else {
            // With no logged-in user, login is opened either way. Without NAVIGATE_TO_LOGIN this
            // activity also finishes; with it, isGoToLogin is set and the activity stays.
            if (intent.getBooleanExtra(NAVIGATE_TO_LOGIN, false)) {
                isGoToLogin = true
                NavigationUtils.navigateToLogin(this)
            } else {
                NavigationUtils.navigateToLogin(this)
                finish()
            }
        }

        controller.addOnDestinationChangedListener(this)
        // The listener is added after the start destination is already set, so the current
        // destination is passed by hand once to apply the toolbar styling and record
        // lastDestinationId.
        onDestinationChanged(controller, controller.currentDestination!!, null)

        Wrapper.get(this).updateSprayerModels()

        if (intent.getBooleanExtra(NAVIGATE_TO_MORE, false)) {
            val bundle = Bundle()
            bundle.putBoolean(NAVIGATE_TO_MORE, true)
            controller.navigate(R.id.mainFragment, bundle)
        }
        if (intent.getBooleanExtra(NAVIGATE_TO_MORE_WITH_COMPANY_ADD_SPRAYER, false)) {
            val bundle = Bundle()
            bundle.putBoolean(NAVIGATE_TO_MORE_WITH_COMPANY_ADD_SPRAYER, true)
            controller.navigate(R.id.mainFragment, bundle)
        }

        checkForPassedData()

        // When this flag is true, isAppUpdate is set, so the onResume that follows onCreate shows
        // the update dialog.
        if (MividorApplication.isAppUpdateCheckRunning) {
            isAppUpdate = true
        }
    }

    /**
     * Navigates to the main fragment when the intent asks for it, then clears the flag.
     */
    private fun checkForPassedData() {
        val controller = Navigation.findNavController(this, R.id.my_nav_host_fragment)
        val intent = intent ?: return
        val navigateToMore = intent.getBooleanExtra(NAVIGATE_TO_MORE, false)
        val bundle = Bundle()
        bundle.putBoolean(NAVIGATE_TO_MORE, true)
        if (navigateToMore) controller.navigate(R.id.mainFragment, bundle)
        // Writing false back into the activity's intent makes a later read of NAVIGATE_TO_MORE
        // from it return false.
        this.intent.putExtra(NAVIGATE_TO_MORE, false)
    }

    override fun onResume() {
        super.onResume()

        if (isAppUpdate) {
            showUpdateDialog()
        } else {
            // Uploads run only when this flag is true and connectionManager.isJustConnected is
            // false. For example, a screen that sets isMainActivityToBeResumed to false before
            // returning skips one round of uploads, because the flag is set back to true below.
            if (isMainActivityToBeResumed) {
                //ask for data upload
                if (!connectionManager.isJustConnected) {
                    Wrapper.get(this).requestDailyLogUpload(null, false)
                    Wrapper.get(this).requestErrorLogUpload()
                    Wrapper.get(this).updateErrorCodes()
                }
            }
            isMainActivityToBeResumed = true
        }
    }

    override fun onPause() {
        super.onPause()
        // onResume builds and shows a new dialog while isAppUpdate stays true, so dismissing here
        // only hides it until the next resume.
        updateDialog?.dismiss()
    }

    fun hideVeil() {
        binding.veil.visibility = View.GONE
    }

    fun showVeil() {
        binding.veil.visibility = View.VISIBLE
    }

    fun showUpdateDialog() {
        // Each call builds a new dialog and replaces updateDialog, so onPause dismisses only the
        // latest one. Because it cannot be cancelled, OK is the only way out. OK tries the market
        // scheme first and falls back to the web store page when no app handles that scheme.
        updateDialog = AlertDialog.Builder(this)
                .setMessage(R.string.app_update_dialog_content)
                .setTitle(R.string.app_update_dialog_title)
                .setPositiveButton(R.string.ok) { _, _ ->
                    try {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("market://details?id=com.mividor.sprayer")
                        startActivity(intent)
                    } catch (a: ActivityNotFoundException) {
                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.mividor.sprayer")
                        startActivity(intent)
                    } catch (a: Error) {
                        // An Error thrown while starting the activity only closes the dialog.
                        // Since isAppUpdate stays true, the next resume shows the dialog again.
                        updateDialog?.dismiss()
                    }
                }
                .setCancelable(false)
                .create()
        updateDialog?.show()
    }
}
