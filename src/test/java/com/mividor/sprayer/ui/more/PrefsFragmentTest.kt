/*
 * Exercises Account & preferences, reached from More. It covers unit choices, saved in the local
 * settings table and then used on the sprayer details screen and in the emailed job export. It
 * also covers the language choice that restarts the app through ProcessPhoenix, the mailing-list
 * and push switches, and account deactivation. openPrefs navigates there from a fresh
 * MainActivity, settings reads the logged-in user's row from MividorDatabase, and find searches
 * shown views by exact text. Each outcome is checked in the database, in the test server's store,
 * or on screen.
 */
package com.mividor.sprayer.ui.more

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jakewharton.processphoenix.ProcessPhoenix
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.stub.location.FusedLocationStandIn
import com.mividor.sprayer.stub.sprayer.SprayerBluetoothHost
import com.mividor.sprayer.stub.sprayer.SprayerStandIn
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.SprayerDetailsActivity
import com.mividor.sprayer.ui.TermsAndCondtionsActivity
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.util.PressureUnit
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.NumberFormat
import java.util.Locale

/** Account & preferences, reached from More through the nav action navigate_prefs. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrefsFragmentTest {
    /**
     * A getter, so each access returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * A user must already be logged in; rb_liters being shown is taken as the sign that the
     * preferences fragment is up.
     */
    private fun openPrefs(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.settle(500)
        activity.findViewById<android.view.View>(R.id.tab_more).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<android.view.View>(R.id.btn_account_and_prefs)?.isShown == true })
        activity.findViewById<android.view.View>(R.id.btn_account_and_prefs).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<android.view.View>(R.id.rb_liters)?.isShown == true })
        return activity
    }

    /**
     * Returns null when the user has no settings row; the !! throws when nobody is logged in.
     */
    private fun settings() = MividorDatabase.get(app).localSettingsDao().findByUserId(UserPrefs.getLoggedInUser(app)!!.uid)

    @Test
    fun volumeUnitChangeIsSavedAndShownWhenPreferencesOpenAgain() {
        val app = RuntimeEnvironment.getApplication()
        MoreSession.loginNewUser()
        val prefs = openPrefs()
        // A new user starts with gallons selected.
        assertTrue(prefs.findViewById<RadioButton>(R.id.rb_gallons).isChecked)

        prefs.findViewById<RadioButton>(R.id.rb_liters).performClick()
        val uid = UserPrefs.getLoggedInUser(app)!!.uid
        // The choice is written asynchronously, so the database row is polled.
        assertTrue(TestApp.waitUntil {
            MividorDatabase.get(app).localSettingsDao().findByUserId(uid)?.volumeUnit == VolumeUnit.LITERS
        })

        // A fresh start reads the unit back from the database.
        UserPrefs.clearCache()
        val again = openPrefs()
        assertTrue(again.findViewById<RadioButton>(R.id.rb_liters).isChecked)
        // Reopening filled the cache again with the value from the database.
        assertEquals(VolumeUnit.LITERS, UserPrefs.cachedLocalSettings?.volumeUnit)
    }

    /** Bar and litres chosen here show on the connected sprayer's details and go with the jobs export. */
    @Test
    @Config(shadows = [FusedLocationStandIn::class])
    fun unitsShowOnTheSprayerScreenAndGoWithTheJobExport() {
        SprayerBluetoothHost.setUp()
        val sprayer = SprayerStandIn.standard()
        sprayer.startAdvertising()
        // Gives the location service a recent, accurate GPS fix stamped with the current time.
        shadowOf(app.getSystemService(android.location.LocationManager::class.java))
            .simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply {
                latitude = 44.98; longitude = -93.26; accuracy = 5f; time = System.currentTimeMillis()
            })
        try {
            val phone = MoreSession.loginNewUser()
            // Company ownership gives the roles needed to create the job with this user attached.
            val companyId = MoreSession.companyOwner(phone)
            val ownerId = TestApp.server.store().findUserByPhone("+1", phone).id
            val job = "Units $phone"
            MoreSession.http("POST", "Jobs", """{"name":"$job","estimatedGallons":50.0,"address":"5 Oak Rd","geocode":"39.75,-84.19",
                "companyId":"$companyId","users":[{"firstName":"More","lastName":"Tester","id":"$ownerId","isCompanyOwner":true}]}""")
            // The job's id comes from the server's store, looked up by its unique name.
            MoreSession.http("PUT", "Jobs/" + TestApp.server.store().findJobByName(job).id, "2")

            val prefs = openPrefs()
            prefs.findViewById<RadioButton>(R.id.rb_bar).performClick()
            prefs.findViewById<RadioButton>(R.id.rb_liters).performClick()
            // Both choices must be saved before the sprayer screen opens, because that screen
            // reads them.
            assertTrue(TestApp.waitUntil { settings()?.pressureUnit == PressureUnit.BAR && settings()?.volumeUnit == VolumeUnit.LITERS })

            // Sprayers tab: connect to the scanned sprayer; its details show pressure in bar, volume in litres.
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_sprayers
            assertTrue(TestApp.waitUntil { find(main.window.decorView, "Connect") != null })
            find(main.window.decorView, "Connect")!!.performClick()
            // peek leaves the intent queued; the details activity itself is taken from
            // TestApp.currentActivity.
            assertTrue(TestApp.waitUntil(20_000) {
                shadowOf(app).peekNextStartedActivity()?.component?.className == SprayerDetailsActivity::class.java.name
            })
            val details = TestApp.currentActivity()!!
            sprayer.setSpraying(true)
            // Expected text is psi times BAR_IN_PSI, with exactly one fraction digit in the
            // default locale; a product of 2.76, for instance, formats as 2.8.
            val bar = NumberFormat.getNumberInstance().apply { minimumFractionDigits = 1; maximumFractionDigits = 1 }
                .format(sprayer.pressurePsi * PressureUnit.BAR_IN_PSI)
            val pressure = details.findViewById<TextView>(R.id.tv_pressure)
            // The failure message shows the text actually displayed.
            assertTrue(pressure.text.toString(), TestApp.waitUntil { pressure.text.toString() == bar })
            assertTrue(details.findViewById<View>(R.id.tv_pressure_units).isShown)
            assertEquals(app.getString(PressureUnit.BAR.label), details.findViewById<TextView>(R.id.tv_pressure_units).text.toString())
            assertEquals(app.getString(VolumeUnit.LITERS.label), details.findViewById<TextView>(R.id.tv_volume_units).text.toString())

            // Jobs tab, In progress: the export row; the server gets and mails the units chosen.
            main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_jobs
            // The row label is the export string with the In progress title formatted into it.
            val exportLabel = app.getString(R.string.export_job_data, app.getString(R.string.in_progress))
            assertTrue(TestApp.waitUntil { find(main.window.decorView, exportLabel) != null })
            var row: View = find(main.window.decorView, exportLabel)!!
            // Climbs from the matching text to the direct child of rv_jobs, so the click lands on
            // the row item itself.
            while ((row.parent as View).id != R.id.rv_jobs) row = row.parent as View
            row.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            val email = "more$phone@mail.example"
            // The server mails the export to the user's address, so its store is polled for that
            // mail.
            assertTrue(TestApp.waitUntil { TestApp.server.store().lastMailTo(email) != null })
            val header = TestApp.server.store().lastMailTo(email).body.lines().first()
            // The first line of the body is the header, which must name litres and bar.
            assertTrue(header, header.contains("Volume (L)") && header.contains("Average pressure (bar)"))
        } finally {
            // Disconnects, stops scanning and shuts the sprayer down, whatever the outcome, so
            // later tests start clean.
            MividorManager.getInstance(app).let { m -> m.lastConnectedDevice?.let { m.disconnect(it) }; m.scanManager.stopDiscovery() }
            sprayer.shutdown()
            TestApp.settle(200)
        }
    }

    @Test
    fun languageIsSavedThenTheAppRestartsThroughProcessPhoenix() {
        MoreSession.loginNewUser()
        val prefs = openPrefs()
        shadowOf(app).clearNextStartedActivities()
        prefs.findViewById<View>(R.id.btn_language).performClick()
        val languages = ShadowDialog.getLatestDialog() as AlertDialog
        // Index of the entry whose text is the Spanish name; first throws if the list does not
        // offer it.
        val spanish = (0 until languages.listView.adapter.count).first { languages.listView.adapter.getItem(it).toString() == "Español" }
        languages.listView.performItemClick(null, spanish, spanish.toLong())

        var restart: Intent? = null
        // Captured in the same poll, because nextStartedActivity removes the intent from the
        // queue.
        assertTrue(TestApp.waitUntil { shadowOf(app).nextStartedActivity?.also { restart = it } != null })
        assertEquals("es", UserPrefs.getLastLanguage(app))
        assertEquals("es", settings()?.languageCodeOverride)
        assertEquals("es", prefs.resources.configuration.locales[0].language)
        // ProcessPhoenix is started (declared, so it resolves) with the launcher as the intent to start again.
        assertEquals(ProcessPhoenix::class.java.name, restart!!.component?.className)
        // Resolves only because the ProcessPhoenix activity is declared in the manifest.
        assertNotNull(app.packageManager.resolveActivity(restart!!, 0))
        // The extra must hold exactly one restart intent; single throws otherwise.
        val again = restart!!.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!.single()
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, again.component)

        // The restarted app reads the saved language at its start; every screen then uses it, and the
        // server's terms come in Spanish.
        MividorApplication::class.java.getDeclaredField("languageCode").apply { isAccessible = true }
            .set(null, UserPrefs.getLastLanguage(app))
        // Built after the static languageCode field is set, so this activity starts the way a
        // restarted process would.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("es", main.resources.configuration.locales[0].language)
        // The default locale changes as well, not only the activity's configuration.
        assertEquals("es", Locale.getDefault().language)
        TestApp.settle(500)
        main.findViewById<View>(R.id.tab_more).performClick()
        assertTrue(TestApp.waitUntil { main.findViewById<View>(R.id.btn_app_term_and_conditions)?.isShown == true })
        shadowOf(app).clearNextStartedActivities()
        main.findViewById<View>(R.id.btn_app_term_and_conditions).performClick()
        val terms = Robolectric.buildActivity(TermsAndCondtionsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val text = terms.findViewById<TextView>(R.id.tv_terms_and_conditions)
        assertTrue(TestApp.waitUntil { text.text.isNotEmpty() })
        // The terms text comes from the server, so a Spanish opening line shows the chosen
        // language was sent with the request.
        assertTrue(text.text.toString(), text.text.startsWith("Términos y condiciones"))
    }

    @Test
    fun mailingListChoiceGoesToTheServerAndNotificationsAreSaved() {
        val phone = MoreSession.loginNewUser()
        val prefs = openPrefs()
        val mailing = prefs.findViewById<CompoundButton>(R.id.switch_mailing_list)
        // A new account starts with the mailing list off.
        assertFalse(mailing.isChecked)
        mailing.performClick()
        assertTrue(TestApp.waitUntil { TestApp.server.store().findUserByPhone("+1", phone).mailingListIsOn })
        // The locally stored user is updated only after the server has accepted the change.
        assertTrue(TestApp.waitUntil { UserPrefs.getLoggedInUser(app)?.isMailingListOn == true })

        // A server failure (not 200) keeps the stored choice and says so.
        TestApp.server.store().failNextRequest("Manage/mailing-list")
        // The next mailing-list request is made to fail, so this tap tries to turn it off, yet
        // both the server and the stored user stay on.
        mailing.performClick()
        val failed = app.getString(R.string.failed_to_update_mailing_list)
        // The failure is shown in a dialog, so the search runs in the dialog's own window.
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog()?.let { find(it.window!!.decorView, failed) } != null })
        assertTrue(TestApp.server.store().findUserByPhone("+1", phone).mailingListIsOn)
        assertTrue(UserPrefs.getLoggedInUser(app)!!.isMailingListOn)
        // Dismissed so the dialog does not cover the switch for the next tap.
        ShadowDialog.getLatestDialog().dismiss()

        val push = prefs.findViewById<CompoundButton>(R.id.switch_push_notifications)
        // The starting state is recorded instead of assumed, and the saved value must be its
        // opposite.
        val wasOn = push.isChecked
        push.performClick()
        assertTrue(TestApp.waitUntil { settings()?.shouldSendPushNotifications == !wasOn })

        // Opened again, both switches show the saved choices.
        val again = openPrefs()
        assertTrue(again.findViewById<CompoundButton>(R.id.switch_mailing_list).isChecked)
        assertEquals(!wasOn, again.findViewById<CompoundButton>(R.id.switch_push_notifications).isChecked)
    }

    @Test
    fun deactivatingTheAccountTellsTheServerThenLogsOut() {
        val phone = MoreSession.loginNewUser()
        val prefs = openPrefs()
        shadowOf(app).clearNextStartedActivities()
        prefs.findViewById<View>(R.id.btn_deactivate_account).performClick()
        TestApp.settle(200)
        // The dialog may sit in the activity's fragment manager or in a child manager of one of
        // its fragments, so both levels are searched; single throws unless exactly one is found.
        val dialog = prefs.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<com.mividor.sprayer.ui.dialogs.DeactivateAccountDialog>().single()
        dialog.requireView().findViewById<View>(R.id.btn_deactivate).performClick()

        assertTrue(TestApp.waitUntil { !TestApp.server.store().findUserByPhone("+1", phone).active })
        var login: Intent? = null
        assertTrue(TestApp.waitUntil { shadowOf(app).nextStartedActivity?.also { login = it } != null })
        assertEquals(AuthorizationActivity::class.java.name, login!!.component?.className)
        // Logging out clears the stored user entirely.
        assertNull(UserPrefs.getLoggedInUser(app))
        assertEquals(app.getString(R.string.account_deactivated_msg), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given text; a hidden
     * view ends the search of its whole subtree, and null means no match.
     */
    private fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
