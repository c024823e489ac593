/*
 * Checks the terms-and-conditions and licence buttons on the More tab under Robolectric, comparing
 * the text the terms screen shows with the server's seed file. Each test sets the default locale
 * and builds a logged-in main screen with more(). open() then catches the intent the button starts
 * and builds that screen from it. The offline cases remove the active network through the shadowed
 * ConnectivityManager, so the screen must use its stored copy or, when there is none, show a
 * failure toast.
 */
package com.mividor.sprayer.ui.more

import android.content.Context
import android.net.ConnectivityManager
import android.widget.TextView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.TermsAndCondtionsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/** Terms and conditions and the software licence, opened from the More tab. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TermsAndLicenceTest {
    /**
     * Captured when JUnit builds the instance, before any test changes it. JUnit builds a fresh
     * instance per test, so restoreLocale always undoes that test's Locale.setDefault.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    /**
     * Leaves the main screen on the More tab with the terms button visible. The started activities
     * recorded so far are cleared, so the next one popped in open() is the one its click starts.
     */
    private fun more(): MainActivity {
        MoreSession.loginNewUser()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.settle(500)
        activity.findViewById<android.view.View>(R.id.tab_more).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<android.view.View>(R.id.btn_app_term_and_conditions)?.isShown == true })
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        return activity
    }

    /** Clicks [button] on More and builds the terms screen it starts; returns its text once loaded. */
    private fun open(more: MainActivity, button: Int): Pair<TermsAndCondtionsActivity, TextView> {
        more.findViewById<android.view.View>(button).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(TermsAndCondtionsActivity::class.java.name, intent.component?.className)
        val terms = Robolectric.buildActivity(TermsAndCondtionsActivity::class.java, intent).setup().get()
        val text = terms.findViewById<TextView>(R.id.tv_terms_and_conditions)
        // The wait's result is not checked here. A screen that never loads leaves the text empty,
        // and the caller's assertEquals fails instead.
        TestApp.waitUntil { text.text.isNotEmpty() }
        return terms to text
    }

    private fun seedText(key: String, language: String): String {
        // The path is relative to the working directory the tests run in. first() throws
        // NoSuchElementException when the array has no entry for language.
        val seed = com.google.gson.JsonParser.parseString(java.io.File("stubs/server/seed.json").readText()).asJsonObject
        return seed.getAsJsonArray(key).map { it.asJsonObject }
            .first { it.get("languageCode").asString == language }.get("content").asString
    }

    @Test
    fun termsShowEnglishThenLoadAgainAndOfflineFromTheCache() {
        Locale.setDefault(Locale.GERMANY) // no German text on the server: English is shown
        val more = more()
        val english = seedText("termsAndConditions", "en")
        val (_, text) = open(more, R.id.btn_app_term_and_conditions)
        assertEquals(english, text.text.toString())

        // A second fetch stores the same translations again.
        val (_, again) = open(more, R.id.btn_app_term_and_conditions)
        assertEquals(english, again.text.toString())

        // Offline: the copy stored by the earlier loads is shown.
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the app sees itself as offline, so this third open can only
        // show the copy stored by the two loads above.
        shadowOf(cm).setActiveNetworkInfo(null)
        val (_, offline) = open(more, R.id.btn_app_term_and_conditions)
        assertEquals(english, offline.text.toString())
    }

    @Test
    fun licenceShowsTheDeviceLanguage() {
        // Spanish has its own seed entry (seedText would throw otherwise), so here the device
        // language is shown rather than the English fallback.
        Locale.setDefault(Locale("es", "ES"))
        val more = more()
        val (_, text) = open(more, R.id.btn_app_licence_agreement)
        assertEquals(seedText("softwareLicenseAgreements", "es"), text.text.toString())
    }

    @Test
    fun offlineTermsWithNothingStoredSayTheyFailedToLoad() {
        val more = more()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        // Clicked directly rather than through open(), because no text ever arrives to wait for;
        // only the toast shows the outcome.
        more.findViewById<android.view.View>(R.id.btn_app_term_and_conditions).performClick()
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        Robolectric.buildActivity(TermsAndCondtionsActivity::class.java, intent).setup()
        val expected = RuntimeEnvironment.getApplication().getString(R.string.failed_to_load_terms_and_conditions)
        assertTrue(TestApp.waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == expected })
    }
}
