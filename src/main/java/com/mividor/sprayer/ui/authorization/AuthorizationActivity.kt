/*
 * Hosts the sign-in screens and the app-update prompt. On creation it inflates the layout,
 * registers with the application for version-check callbacks, passes the create-account intent
 * flag and whether the stored user is a non-guest to the view model, then observes it. The view
 * model's navigation value picks which of three fragments fills the container. Its update-dialog
 * value shows a non-cancelable dialog whose button opens the store listing; onResume and the
 * version callback can trigger it, and onPause dismisses it.
 */
package com.mividor.sprayer.ui.authorization

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment

import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityLoginBinding
import com.mividor.sprayer.ui.BaseFragmentActivity
import com.mividor.sprayer.ui.authorization.screens.create_account.CreateAccountFragment
import com.mividor.sprayer.ui.authorization.screens.login.LoginFragment
import com.mividor.sprayer.ui.authorization.screens.update_account.UpdateAccountFragment
import com.mividor.sprayer.util.UserPrefs

import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthorizationActivity : BaseFragmentActivity(), MividorApplication.VersionCheckListener {

    private lateinit var binding: ActivityLoginBinding
    private var updateDialog: AlertDialog? = null
    private val viewModel: AuthorizationViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Light status-bar icons are only requested from API level 35 up; older versions keep the
        // theme's setting.
        if (Build.VERSION.SDK_INT >= 35) {
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars =
                true
        }

        setupActionBar()

        setVersionCheckCallback()
        // This sets the navigation value before observeViewModel attaches, but LiveData keeps its
        // latest value and delivers it once the observer is active, so the first fragment still
        // appears.
        handleIntentExtras()
        observeViewModel()
    }

    private fun setupActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setVersionCheckCallback() {
        (application as MividorApplication).setVersionCheckCallback(this)
    }

    private fun handleIntentExtras() {
        val shouldCreateAccount = intent.getBooleanExtra(IS_EXTRA_CREATE_ACCOUNT, false)

        // No stored user, or a guest user, counts as having no account.
        val userLoggedInHasAccount =
            UserPrefs.getLoggedInUser(this)?.let { !it.isGuest } ?: false

        viewModel.handleIntentExtras(shouldCreateAccount, userLoggedInHasAccount)
    }

    private fun observeViewModel() {
        viewModel.navigateToFragment.observe(this) { destination ->
            when (destination) {
                is AuthorizationViewModel.NavigationDestination.UpdateAccountFragment -> navigateToUpdateAccountFragment()
                is AuthorizationViewModel.NavigationDestination.CreateAccountFragment -> navigateToCreateAccountFragment()
                is AuthorizationViewModel.NavigationDestination.LoginFragment -> navigateToLoginFragment()
            }
        }

        // Only true opens the dialog; false is ignored.
        viewModel.showUpdateDialog.observe(this) { showDialog ->
            if (showDialog) {
                showUpdateDialog()
            }
        }
    }

    /**
     * Unlike the other two destinations, this one leaves the action bar and toolbar visibility
     * unchanged.
     */
    private fun navigateToUpdateAccountFragment() {
        val updateAccountFragment = UpdateAccountFragment.newInstance()
        replaceFragment(updateAccountFragment, "UpdateAccountFragment")
    }

    private fun navigateToCreateAccountFragment() {
        val createAccountFragment = CreateAccountFragment.newInstance()
        replaceFragment(createAccountFragment, "CreateAccountFragment")
        supportActionBar?.show()
        binding.toolbar.visibility = View.VISIBLE
    }

    private fun navigateToLoginFragment() {
        val loginFragment = LoginFragment()
        replaceFragment(loginFragment, "LoginFragment")
        supportActionBar?.show()
        binding.toolbar.visibility = View.VISIBLE
    }

    /**
     * The fragment is not added to the back stack, so Back does not return to the fragment it
     * replaced.
     */
    private fun replaceFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_loginactivity_container, fragment, tag)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // While the application's flag stays set, each resume asks for the dialog again, so it
        // comes back after onPause dismissed it.
        viewModel.checkAppUpdateStatus(MividorApplication.isAppUpdateCheckRunning)
    }

    override fun onPause() {
        super.onPause()
        updateDialog?.dismiss()
    }

    /**
     * Called by the application once this activity is registered in setVersionCheckCallback.
     */
    override fun onVersionCheck() {
        viewModel.onVersionCheck()
    }

    private fun showUpdateDialog() {
        // Dismissing any open dialog first keeps repeated deliveries from stacking dialogs.
        updateDialog?.dismiss()
        // With setCancelable(false), Back and outside taps do not close it; only OK does, and it
        // opens the store.
        updateDialog = AlertDialog.Builder(this)
            .setMessage(R.string.app_update_dialog_content)
            .setTitle(R.string.app_update_dialog_title)
            .setPositiveButton(R.string.ok) { _, _ ->
                navigateToUpdateStore()
            }
            .setCancelable(false)
            .create()
        updateDialog?.show()
    }

    private fun navigateToUpdateStore() {
        // The market scheme is tried first; if no activity handles it, the web listing is opened
        // instead.
        try {
            val goToMarket = Intent(Intent.ACTION_VIEW)
            goToMarket.data = Uri.parse(
                "market://details?id=com.mividor.sprayer"
            )
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            val goToMarket = Intent(Intent.ACTION_VIEW)
            goToMarket.data = Uri.parse(
                "https://play.google.com/store/apps/details?id=com.mividor.sprayer"
            )
            startActivity(goToMarket)
        } catch (e: Error) {
            // An Error thrown while launching closes the dialog.
            updateDialog?.dismiss()
        }
    }

    companion object {
        /**
         * Key of the boolean extra read in handleIntentExtras; when it is absent, the default
         * false leads to the login screen.
         */
        const val IS_EXTRA_CREATE_ACCOUNT = "isCreateAccount"
    }
}
