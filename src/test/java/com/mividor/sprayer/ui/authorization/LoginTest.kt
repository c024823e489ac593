/*
 * Drives the login screen as MainActivity opens it, with the new-task and clear-task flags. Each
 * test checks what the app saved as the logged-in user and which activity it started next.
 * Accounts are registered beforehand through AuthServer on fresh phones. The server's store is
 * read afterwards to show that the empty-field and guest cases added no account. The stored user
 * and Robolectric's record of started activities tell success from failure in each test.
 */
package com.mividor.sprayer.ui.authorization

import android.content.Intent
import android.widget.TextView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The login screen as MainActivity opens it (NavigationUtils.navigateToLogin, no extras). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun openLogin(): AuthorizationActivity {
        val intent = Intent(context, AuthorizationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        val activity = Robolectric.buildActivity(AuthorizationActivity::class.java, intent).setup().get()
        TestApp.settle(300)
        return activity
    }

    private fun AuthorizationActivity.field(id: Int) = findViewById<TextInputLayout>(id)

    /**
     * Fills phone and password and taps login without waiting, so callers wait for the result
     * themselves.
     */
    private fun AuthorizationActivity.logIn(phone: String, password: String) {
        field(R.id.til_mobile_number_login).editTextInput.setText(phone)
        field(R.id.til_password).editTextInput.setText(password)
        findViewById<android.view.View>(R.id.btn_login).performClick()
    }

    /**
     * Peeks without consuming, so repeated checks see the same recorded start.
     */
    private fun startedActivity(): Intent? = shadowOf(context).peekNextStartedActivity()

    @Test
    fun logInWithCountryCodePhoneAndPasswordOpensTheMainScreen() {
        val phone = AuthServer.newPhone()
        AuthServer.register(phone, "Secret-123", firstName = "Lena")
        // The country list as the launcher loads it.
        Wrapper.get(context).allCountries.blockingGet()
        val activity = openLogin()
        // The country list loaded just before makes the code show as +1.
        assertEquals("+1", activity.findViewById<TextView>(R.id.tv_country_code).text.toString())
        assertEquals(context.getString(R.string.password), activity.field(R.id.til_password).grpTextInputLayout.hint.toString())

        activity.logIn(phone, "Secret-123")

        assertTrue(TestApp.waitUntil { startedActivity()?.component?.className == MainActivity::class.java.name })
        val user = UserPrefs.getLoggedInUser(context)!!
        assertEquals("Lena", user.firstName)
        // The saved phone is the number as typed, without its country code.
        assertEquals(phone, user.phoneNumber)
    }

    @Test
    fun refusedLoginShowsTheServersMessageAndStaysOnLogin() {
        val phone = AuthServer.newPhone()
        AuthServer.register(phone, "Right-pass1")
        val activity = openLogin()

        activity.logIn(phone, "wrong-pass")

        // A wrong password brings up a dialog with the incorrect-credentials text, and nothing is
        // saved or started.
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals(context.getString(R.string.the_username_or_password_is_incorrect), message)
        assertNull(UserPrefs.getLoggedInUser(context))
        assertNull(startedActivity())
    }

    @Test
    fun emptyFieldsAreCaughtByTheValidatorWithoutCallingTheServer() {
        val activity = openLogin()
        val required = context.getString(R.string.error_empty_field_)

        activity.logIn("", "whatever")
        // The phone error sits on the TextInputLayout, while the password error is read from its
        // edit field, so the two are checked in different places.
        assertEquals(required, activity.field(R.id.til_mobile_number_login).getError())

        val phone = AuthServer.newPhone()
        activity.logIn(phone, "")
        assertEquals(required, activity.field(R.id.til_password).editTextInput.error?.toString())

        // After a settle there is still no dialog, no started activity and no account for the
        // phone typed.
        TestApp.settle(300)
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(startedActivity())
        assertNull(AuthServer.store.findUserByPhone("1", phone))
    }

    @Test
    fun continueAsGuestOpensTheMainScreenInGuestModeWithoutTheServer() {
        // Counted first so the test can show that guest mode adds no account.
        val accountsBefore = AuthServer.store.users().size
        val activity = openLogin()

        activity.findViewById<android.view.View>(R.id.btn_continue_as_guest).performClick()

        assertTrue(TestApp.waitUntil { startedActivity()?.component?.className == MainActivity::class.java.name })
        val user = UserPrefs.getLoggedInUser(context)!!
        assertTrue(user.isGuest)
        assertEquals(accountsBefore, AuthServer.store.users().size)
        // The main screen stays open for the guest rather than sending them back to log in.
        val main = TestApp.currentActivity()!!
        TestApp.settle(300)
        assertTrue(main is MainActivity)
        // takeIf keeps only a pending start of AuthorizationActivity, so any other start the main
        // screen makes does not fail the check.
        assertNull(shadowOf(main).peekNextStartedActivity()?.takeIf {
            it.component?.className == AuthorizationActivity::class.java.name
        })
    }
}
