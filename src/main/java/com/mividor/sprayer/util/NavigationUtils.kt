/*
 * Handles the app's screen changes. Most functions build an explicit Intent to an activity, copy
 * selected values from an optional Bundle into extras, and start it from the given context. Two
 * functions move a NavController inside the current navigation graph instead. Web links open in a
 * Custom Tab when an installed service answers the Custom Tabs action, and otherwise open in the
 * in-app browser, with the title and URL passed through a Bundle. Play Store links fall back to
 * that same web path when the store cannot be opened.
 */
package com.mividor.sprayer.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.CompanyDetailsActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.SetupCompanyActivity
import com.mividor.sprayer.ui.SprayerDetailsActivity
import com.mividor.sprayer.ui.TermsAndCondtionsActivity
import com.mividor.sprayer.ui.WebBrowserActivity
import com.mividor.sprayer.ui.WelcomeCompanyActivity
import com.mividor.sprayer.ui.authorization.AuthorizationActivity

class NavigationUtils {

    companion object {

        /**
         * The service action that isChromeCustomTabsSupported resolves through the PackageManager
         * to detect Custom Tabs support.
         */
        val SERVICE_ACTION = "android.support.customtabs.action.CustomTabsService"

        fun navigateToLogin(context: Context) {
            val loginIntent = Intent(context, AuthorizationActivity::class.java)
            // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
            // Back from login cannot return to earlier screens. NEW_TASK also lets a non-activity
            // context start it.
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(loginIntent)
        }

        fun navigateToMainWithIntent(activity: Activity?, intent : Intent? = null) {
            // A caller-supplied intent is used as it is but still gets the task-clearing flags.
            // With no intent, MainActivity is the target. A null activity skips the start.
            val main = intent ?: Intent(activity, MainActivity::class.java)
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity?.startActivity(main)
        }

        fun navigateToLoginAsGuest(context: Context?) {
            val loginIntent = Intent(context, AuthorizationActivity::class.java)
            (context as? Activity)?.finish()
            context?.startActivity(loginIntent)
        }

        fun navigateToCreateAccountAsGuest(context: Context?, bundle: Bundle? = null) {
            val createAccountIntent = Intent(context, AuthorizationActivity::class.java)
            createAccountIntent.putExtra("isCreateAccount", true)
            // Only whether a bundle was passed matters here. Its contents are not read, and any
            // non-null bundle adds the logged-in extra as true.
            bundle?.let {
                createAccountIntent.putExtra(UserPrefs.IS_USER_LOOGED_IN, true)

            }
            context?.startActivity(createAccountIntent)
        }

        fun navigateToPrefs(navController: NavController) {
            // The navigate_prefs id is tried first. If the controller rejects it with
            // IllegalArgumentException, as NavController does when an id cannot be resolved from
            // the current destination, prefsFragment is reached by its destination id.
            try {
                navController.navigate(R.id.navigate_prefs)
            } catch (e: IllegalArgumentException) {
                navController.navigate(R.id.prefsFragment)
            }
        }

        fun navigateToMainFragment(navController: NavController) {
            try {
                // The catch repeats the same call with the same id, so a second
                // IllegalArgumentException reaches the caller.
                navController.navigate(R.id.mainFragment)
            } catch (e: IllegalArgumentException) {
                navController.navigate(R.id.mainFragment)
            }
        }


        fun navigateToTermsAndConditions(context: Context?, bundle: Bundle? = null) {
            val intent = Intent(context, TermsAndCondtionsActivity::class.java)
            bundle?.let {
                // Only the isLicense flag is copied, and it defaults to false when the bundle
                // lacks it.
                intent.putExtra("isLicense", it.getBoolean("isLicense", false))
            }
            context?.startActivity(intent)
        }

        fun navigateToWeb(view: View, titleId: Int, url: String) {
            val context = view.context
            if (isChromeCustomTabsSupported(context)) {
                navigateToCustomTab(view.context, url)
            } else { // Fallback to internal web browser
                // The keys "title" and "urlToOpen" must match the ones navigateToWebView reads,
                // which it maps to extra_title and url_to_open.
                val bundle = Bundle()
                bundle.putInt("title", titleId)
                bundle.putString("urlToOpen", url)
                navigateToWebView(view.context, bundle)
            }
        }

        private fun navigateToCustomTab(context: Context, url: String) {
            // Builds a Custom Tab with the app's blue toolbar and a back-arrow close button,
            // decoded from resources on each call.
            val customTabsIntent = CustomTabsIntent.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, R.color.blue))
                    .setCloseButtonIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_arrow_back))
                    .build()
            customTabsIntent.launchUrl(context, Uri.parse(url))
        }

        fun navigateToWebView(context: Context?, bundle: Bundle? = null) {
            val webIntent = Intent(context, WebBrowserActivity::class.java)
            bundle?.let {
                // A missing title becomes 0 and a missing URL becomes null in the extras.
                webIntent.putExtra("extra_title", it.getInt("title", 0))
                webIntent.putExtra("url_to_open", it.getString("urlToOpen", null))
            }
            context?.startActivity(webIntent)
        }

        fun navigateToCompanyInfo(context: Context?, bundle: Bundle? = null){
            val companyIntent = Intent(context, CompanyDetailsActivity::class.java)
            context?.startActivity(companyIntent)
        }

        fun navigateToAddASprayerFlow(context: Context?, bundle: Bundle? = null){
            val companyIntent = Intent(context, CompanyDetailsActivity::class.java)
            // Any non-null bundle sets navigateAddSprayer to true, whatever it contains. With no
            // bundle, the company details screen opens without it.
            bundle?.let {
                companyIntent.putExtra("navigateAddSprayer", true)
            }
            context?.startActivity(companyIntent)
        }

        fun navigateToWelcomeCompany(context: Context?, bundle: Bundle? = null){
            val welcomeCompanyIntent = Intent(context, WelcomeCompanyActivity::class.java)
            context?.startActivity(welcomeCompanyIntent)
        }

        fun navigateToSetupCompany(context: Context?, bundle: Bundle? = null){
            val intent = Intent(context, SetupCompanyActivity::class.java)
            (context as? Activity)?.finish()
            context?.startActivity(intent)
        }

        private fun isChromeCustomTabsSupported(context: Context): Boolean {
            // Check if Chrome's Custom tabs is available
            val serviceIntent = Intent(SERVICE_ACTION)
            // Flags 0 with no filtering, so any installed service that handles the action counts
            // as support, and a single match returns true.
            val resolveInfo = context.packageManager.queryIntentServices(serviceIntent, 0)
            return resolveInfo.isNotEmpty()
        }

        fun openInPlayStore(view: View, titleId: Int, identifier: String, url: String?) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://play.google.com/store/apps/details?id=$identifier")
                // Pinning the store package makes startActivity throw when that app is missing.
                // The catch below then takes over.
                intent.setPackage("com.android.vending")
                view.context.startActivity(intent)
            } catch (e: Exception) {
                // The web fallback runs only when a url was given. Otherwise the failure is
                // dropped silently.
                url?.let { navigateToWeb(view, titleId, it) }
            }
        }

        fun startSprayerDetails(activity : AppCompatActivity?, sprayer: Sprayer){
            val intent = Intent(activity, SprayerDetailsActivity::class.java)
            // The Sprayer travels as an Intent extra under sprayerToPass, and the receiving
            // activity must read that same key.
            intent.putExtra("sprayerToPass", sprayer)
            activity?.startActivity(intent)
        }
    }
}
