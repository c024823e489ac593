/*
 * Drives the create-account screen under Robolectric and checks the results in three places: the
 * server's store, the saved logged-in user and the next activity started. Each test takes a fresh
 * phone from AuthServer, so accounts made by other tests in the run never collide with it.
 * AuthServer also sets up the duplicate-phone and invited-manager cases before the screen opens.
 * The country list is fetched before every test. The helpers open the screen, fill every field and
 * press create, and leave the two agreement boxes to each test.
 */
package com.mividor.sprayer.ui.authorization

import android.content.Intent
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Create account, opened as NavigationUtils.navigateToCreateAccountAsGuest does (extra isCreateAccount). */
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {

    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun countriesAsTheLauncherLoadsThem() {
        // DemoActivity downloads the country list at the program's start; the pickers read it.
        Wrapper.get(context).allCountries.blockingGet()
    }

    private fun openCreateAccount(): AuthorizationActivity {
        // The isCreateAccount extra opens the create-account form instead of login. setup() runs
        // the activity through create, start and resume before the test reads its views.
        val intent = Intent(context, AuthorizationActivity::class.java).putExtra("isCreateAccount", true)
        val activity = Robolectric.buildActivity(AuthorizationActivity::class.java, intent).setup().get()
        TestApp.settle(300)
        return activity
    }

    private fun AuthorizationActivity.type(id: Int, text: String) {
        // Sets the text on the edit field inside the custom TextInputLayout, as typing would.
        findViewById<TextInputLayout>(id).editTextInput.setText(text)
    }

    private fun AuthorizationActivity.fillForm(phone: String, email: String) {
        // Both phone fields get the same number and both password fields the same password. In the
        // first test this leaves only the two unchecked boxes between the form and a request.
        type(R.id.til_first_name, "Maya")
        type(R.id.til_last_name, "Stone")
        type(R.id.til_email_address, email)
        type(R.id.til_mobile_number_create, phone)
        type(R.id.til_confirm_mobile_number, phone)
        type(R.id.til_password, "Paint-2024x")
        type(R.id.til_confirm_password, "Paint-2024x")
        TestApp.settle(500)
    }

    private fun AuthorizationActivity.create() {
        findViewById<android.view.View>(R.id.btn_create_account).performClick()
    }

    @Test
    fun createAccountNeedsBothBoxesThenRegistersAndOpensWelcomeCompany() {
        val phone = AuthServer.newPhone()
        val activity = openCreateAccount()
        // Each field shows its label, and the country code its one "+".
        listOf(R.id.til_first_name to R.string.first_name, R.id.til_last_name to R.string.last_name,
            R.id.til_email_address to R.string.email, R.id.til_password to R.string.password,
            R.id.til_confirm_password to R.string.confirm_password).forEach { (field, label) ->
            assertEquals(context.getString(label), activity.findViewById<TextInputLayout>(field).grpTextInputLayout.hint.toString())
        }
        assertEquals("+1", activity.findViewById<TextView>(R.id.tv_country_code).text.toString())
        activity.fillForm(phone, "maya.$phone@example.com")

        // First attempt, with neither box checked: both agreement labels must turn red and no
        // account may reach the server.
        activity.create()
        TestApp.settle(300)
        val red = ContextCompat.getColor(context, R.color.red)
        assertEquals(red, activity.findViewById<TextView>(R.id.txt_terms_and_conditions).currentTextColor)
        assertEquals(red, activity.findViewById<TextView>(R.id.txt_software_license).currentTextColor)
        assertNull(AuthServer.store.findUserByPhone("1", phone))

        // Checking only the terms box is not enough; the account must still be absent.
        activity.findViewById<CheckBox>(R.id.cb_terms_and_conditions).performClick()
        activity.create()
        TestApp.settle(300)
        assertNull("the licence box is still required", AuthServer.store.findUserByPhone("1", phone))

        activity.findViewById<CheckBox>(R.id.cb_software_license_agreement).performClick()
        activity.create()

        // peek leaves the recorded start in the queue for the waiter; nextStartedActivity below
        // takes it off.
        assertTrue(TestApp.waitUntil { shadowOf(context).peekNextStartedActivity() != null })
        val next = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // No company yet: the main screen leads on to the welcome-company screen.
        assertTrue(next.getBooleanExtra("navigateWelComeCompany", false))
        // The server kept what the form sent, including the licence acceptance from the second
        // box.
        val account = AuthServer.store.findUserByPhone("1", phone)!!
        assertEquals("Maya", account.firstName)
        assertEquals("maya.$phone@example.com", account.email)
        assertTrue(account.softwareLicenseAccepted)
        // Registering also stores the new user locally as the logged-in user.
        assertEquals("Maya", UserPrefs.getLoggedInUser(context)!!.firstName)
    }

    @Test
    fun aPhoneThatHasAnAccountIsRefusedWithItsMessage() {
        val phone = AuthServer.newPhone()
        // The phone already has an account named First, so the form's request for it is the
        // duplicate case.
        AuthServer.register(phone, "Other-pass1", firstName = "First")
        val activity = openCreateAccount()
        activity.fillForm(phone, "second.$phone@example.com")
        activity.findViewById<CheckBox>(R.id.cb_terms_and_conditions).performClick()
        activity.findViewById<CheckBox>(R.id.cb_software_license_agreement).performClick()

        activity.create()

        // Waits for the error dialog rather than a change of screen.
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(context.getString(R.string.error_duplicate_phone), message)
        // The original account stays as it was, nobody is logged in and no screen is started.
        assertEquals("First", AuthServer.store.findUserByPhone("1", phone)!!.firstName)
        assertNull(UserPrefs.getLoggedInUser(context))
        assertNull(shadowOf(context).peekNextStartedActivity())
    }

    @Test
    fun aPhoneInvitedAsManagerGoesStraightToTheMainScreen() {
        // An owner with a company invites the phone as manager before the phone has an account.
        val owner = AuthServer.newPhone()
        AuthServer.registerWithCompany(owner, "Owner-pass1", "Coat Co $owner")
        val phone = AuthServer.newPhone()
        AuthServer.inviteManager(owner, "Owner-pass1", phone)
        val activity = openCreateAccount()
        activity.fillForm(phone, "manager.$phone@example.com")
        activity.findViewById<CheckBox>(R.id.cb_terms_and_conditions).performClick()
        activity.findViewById<CheckBox>(R.id.cb_software_license_agreement).performClick()

        activity.create()

        assertTrue(TestApp.waitUntil { shadowOf(context).peekNextStartedActivity() != null })
        val next = shadowOf(context).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // Unlike the first test, the invited phone reaches the main screen without the
        // welcome-company flag, and the create screen finishes.
        assertFalse(next.getBooleanExtra("navigateWelComeCompany", false))
        assertTrue(activity.isFinishing)
    }
}
