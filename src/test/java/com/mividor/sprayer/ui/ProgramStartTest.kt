/*
 * ProgramStartTest starts the app the way the launcher does, by resolving the package's launch
 * intent to its activity class and running it with Robolectric. It then follows the intents each
 * screen starts. Started activities are not run automatically: each test takes the intents from
 * the shadow application and builds the next screen itself. On a first start, DemoActivity
 * downloads countries from TestApp's server, stores them and records the environment. Its last
 * page leads to MainActivity, which hands a user who is not logged in to AuthorizationActivity. A
 * failed download must show a retry dialog, and a returning logged-in user must land on the main
 * screen's tabs.
 */
package com.mividor.sprayer.ui

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.ui.fragment.SprayersFragment
import com.mividor.sprayer.ui.viewmodel.DemoViewModel
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.Prefs
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The program's start from the manifest's launcher to the main screen or the login. */
@RunWith(RobolectricTestRunner::class)
class ProgramStartTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Resolves the launcher activity from the manifest instead of naming it. setup() takes the
     * activity through create, start and resume.
     */
    private fun launch(): ActivityController<Activity> {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, launch).setup()
    }

    private fun seedCountryCodes(): Set<String> {
        // Walks up from the working directory until a directory contains stubs/server/seed.json,
        // so the file is found from any directory below the one that holds it.
        var dir: File? = File("").absoluteFile
        while (dir != null && !File(dir, "stubs/server/seed.json").isFile) dir = dir.parentFile
        val seed = JsonParser.parseString(File(dir, "stubs/server/seed.json").readText()).asJsonObject
        // The expected set is the alpha2Code of every entry in the seed's countries array.
        // Duplicates collapse in the set.
        return seed.getAsJsonArray("countries").map { it.asJsonObject.get("alpha2Code").asString }.toSet()
    }

    private fun storedCountryCodes(): Set<String> =
        MividorDatabase.get(context).countryDao().getAllCountriesFromDb().map { it.alpha2Code }.toSet()

    /**
     * Collects visible, non-blank texts depth first. isShown is checked first, so a hidden view
     * hides its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each call takes one intent off the application's started-activity queue and returns null
     * once the queue is empty.
     */
    private fun started(): Intent? = shadowOf(context).nextStartedActivity

    /**
     * Drains the queue, because generateSequence stops at the first null.
     */
    private fun allStarted(): List<Intent> = generateSequence { started() }.toList()

    @Test
    fun firstStartShowsDemoPagesStoresCountriesAndContinueLeadsToLogin() {
        val demo = launch().get()
        assertTrue(demo is DemoActivity)
        val veil = demo.findViewById<View>(R.id.veil)
        // The veil is hidden once the country download has ended, and the rest of the test waits
        // for that.
        assertTrue("countries loaded", TestApp.waitUntil { veil.visibility == View.GONE })

        val pager = demo.findViewById<ViewPager>(R.id.pager)
        // Five demo pages, so the last one is at index 4.
        assertEquals(5, pager.adapter!!.count)
        assertTrue(texts(pager).isNotEmpty())
        assertEquals(seedCountryCodes(), storedCountryCodes())
        // DemoViewModel records which environment served the download.
        assertEquals("onProd", Prefs.getPreferences(context).getString(DemoViewModel.LAST_ENVIRONMENT_USED, null))
        assertNull("no dialog on success", ShadowDialog.getLatestDialog())
        // Nothing is started until continue is pressed.
        assertNull("stays on the demo", started())

        // Moves to the last page, where the continue button is found by its visible label.
        pager.currentItem = 4
        TestApp.settle(300)
        val cont = findButton(demo.window.decorView, context.getString(R.string.continue_))
        assertNotNull("continue on the last page", cont)
        cont!!.performClick()
        TestApp.settle(300)

        // The default true is passed, so a false here proves the first-start flag was cleared.
        assertFalse(Prefs.getPreferences(context).getBoolean(DemoViewModel.IS_FIRST_START, true))
        assertTrue(demo.isFinishing)
        val toMain = started()!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)

        // Nobody is logged in: the main screen hands over to the login screen and closes.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        assertTrue(main.isFinishing)
        assertEquals(AuthorizationActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun failedCountryDownloadShowsRetryDialogAndRetryGoesOn() {
        // Makes the server fail the next Countries request, so the first download fails and the
        // retry is expected to succeed.
        TestApp.server.store().failNextRequest("Countries")
        val demo = launch().get()
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog() != null })

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Not cancelable, so the dialog can only be left through its button.
        assertFalse(shadowOf(dialog).isCancelable)
        assertEquals(context.getString(R.string.error_default),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The veil is already hidden while the dialog waits for the user.
        assertEquals(View.GONE, demo.findViewById<View>(R.id.veil).visibility)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles the main looper so that the click's work runs before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(TestApp.waitUntil { demo.findViewById<View>(R.id.veil).visibility == View.GONE })
        assertEquals(seedCountryCodes(), storedCountryCodes())
        // The same dialog object is still the latest one, so the retried download raised no new
        // dialog.
        assertTrue("no second dialog", ShadowDialog.getLatestDialog() === dialog)
        assertEquals("onProd", Prefs.getPreferences(context).getString(DemoViewModel.LAST_ENVIRONMENT_USED, null))
    }

    @Test
    fun returningLoggedInUserGoesStraightToMainScreenWithItsTabs() {
        // A user who went through the demo before and logged in through the app.
        val phone = "555" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        // The phone built from nanoTime changes between runs, so register creates a fresh account
        // each time.
        register(phone, "secret-1")
        // Fetches all countries and blocks until they arrive, before the login call.
        Wrapper.get(context).allCountries.blockingGet()
        var loggedIn: Boolean? = null
        Wrapper.get(context).login(phone, "secret-1", "+1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { loggedIn = true }
            override fun onError(error: String?) { loggedIn = false }
        })
        // Fails if login never answers or answers with an error.
        assertTrue(TestApp.waitUntil { loggedIn != null } && loggedIn == true)
        // commit writes synchronously, so the flag is stored before launch reads it.
        Prefs.getPreferences(context).edit().putBoolean(DemoViewModel.IS_FIRST_START, false).commit()
        // Drops any cached user so that the launch reads the login just saved.
        UserPrefs.clearCache()

        val launched = launch()
        // With the first start done and a user logged in, the launcher activity finishes at once.
        assertTrue(launched.get().isFinishing)
        // The system destroys the finished demo screen.
        launched.pause().stop().destroy()
        // The demo may signal once more when its country download ends; each signal opens the main screen.
        val fromDemo = allStarted()
        assertTrue(fromDemo.isNotEmpty())
        fromDemo.forEach { assertEquals(MainActivity::class.java.name, it.component!!.className) }
        val toMain = fromDemo.first()

        // The main screen is given time to settle before checking that it stayed open and did not
        // start the login.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        TestApp.settle(500)
        assertFalse(main.isFinishing)
        assertTrue("not sent to the login", allStarted().none { it.component!!.className == AuthorizationActivity::class.java.name })
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Tab titles, in menu order, must equal the four section strings.
        val titles = (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() }
        assertEquals(listOf(R.string.sprayers, R.string.jobs, R.string.maintenance, R.string.more).map { context.getString(it) }, titles)
        // Searches the children of each top-level fragment and their children in turn, two levels
        // down, for SprayersFragment.
        val fragments = (main as MainActivity).supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }.flatMap { listOf(it) + it.childFragmentManager.fragments }
        assertTrue(fragments.any { it is SprayersFragment })
    }

    /**
     * Depth-first search for the first shown Button whose text matches exactly. A hidden button is
     * skipped, but its siblings are still searched.
     */
    private fun findButton(view: View, text: String): Button? = when {
        view is Button && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { findButton(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Set-up: an account on the REST stand-in, made the way the app's create-account screen does. */
    private fun register(phone: String, password: String) {
        // The same id is sent as both countryId and countryPhoneCodeId.
        val us = "5a0000000000000000000001"
        val body = """{"firstName":"Returning","lastName":"User","mobileNumber":"$phone","confirmMobileNumber":"$phone",
            "countryPhoneCode":"+1","confirmCountryPhoneCode":"+1","password":"$password","confirmPassword":"$password",
            "isSoftwareLicenseAccepted":true,"countryId":"$us","countryPhoneCodeId":"$us"}"""
        // NO_PROXY makes the request bypass any system proxy settings and go straight to the
        // server's baseUrl.
        val http = URL(TestApp.server.baseUrl() + "Accounts/register").openConnection(java.net.Proxy.NO_PROXY) as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toByteArray()) }
        // Only a 200 answer counts as registered.
        assertEquals(200, http.responseCode)
        http.disconnect()
    }
}
