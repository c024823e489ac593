/*
 * Hosts the login flow in one fragment container and shows a non-cancelable dialog pointing to the
 * store listing when an app update is pending. onCreate picks SetupAccountFragment or
 * LoginFragment from the intent extras. It sets isAppUpdate from an intent extra or from an update
 * check still running in the application, and the application can also call onVersionCheck through
 * the callback registered here. onResume shows the dialog again while the flag is set and onPause
 * dismisses it, so a new dialog is built each time the activity returns to the foreground.
 */
package com.mividor.sprayer.ui

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.fragment.LoginFragment
import com.mividor.sprayer.ui.fragment.SetupAccountFragment
import com.mividor.sprayer.util.UserPrefs

class LoginActivity : BaseFragmentActivity(), MividorApplication.VersionCheckListener {

    /**
     * The application calls this when its version check reports an update; setting the flag as
     * well makes the dialog come back on later resumes.
     */
    override fun onVersionCheck() {
        isAppUpdate = true
        showUpdateDialog()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Nothing in this class sets it back to false, so once set every onResume shows the update
     * dialog.
     */
    var isAppUpdate = false

    private var updateDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (application as MividorApplication).setVersionCheckCallback(this)

        if (intent.getBooleanExtra("navigateAppUpdate", false)) {
            isAppUpdate = true
        }

        if (intent.getBooleanExtra(IS_EXTRA_CREATE_ACCOUNT, false)) {
            // The logged-in flag is forwarded only when it is true; otherwise
            // SetupAccountFragment.newInstance receives a null bundle.
            val bundle = if (intent.getBooleanExtra(UserPrefs.IS_USER_LOOGED_IN, false)) {
                Bundle().apply {
                    putBoolean(UserPrefs.IS_USER_LOOGED_IN, true)
                }
            } else {
                null
            }

            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_loginactivity_container, SetupAccountFragment.newInstance(bundle), SetupAccountFragment::class.java.simpleName)
                .commit()
        } else {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_loginactivity_container, LoginFragment(), LoginFragment::class.java.simpleName)
                .commit()
        }

        // A check that is still running when the activity is created also arms the dialog, even
        // though its result has not arrived yet.
        if (MividorApplication.isAppUpdateCheckRunning()) {
            isAppUpdate = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (isAppUpdate) {
            showUpdateDialog()
        }
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dropped on pause; onResume builds a fresh one if isAppUpdate is still set.
        updateDialog?.dismiss()
    }

    /**
     * Each call builds a new dialog and keeps only the latest in updateDialog. The OK handler
     * first tries the store app's market URI and falls back to the web listing when no activity
     * can handle it.
     */
    fun showUpdateDialog() {
        updateDialog = AlertDialog.Builder(this)
            .setMessage(R.string.app_update_dialog_content)
            .setTitle(R.string.app_update_dialog_title)
            .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mividor.sprayer")))
                    } catch (e: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mividor.sprayer")))
                    } catch (e: Error) {
                        updateDialog?.dismiss()
                    }
                }
            })
            .setCancelable(false)
            .create()
        updateDialog?.show()
    }

    companion object {
        const val IS_EXTRA_CREATE_ACCOUNT = "isCreateAccount"
        const val IS_EXTRA_LOGIN = "isLogin"
    }
}
