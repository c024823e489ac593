/*
 * AccountFromMainTest logs in with Wrapper.login against AuthServer, builds MainActivity directly,
 * and then walks two account paths. One is logging out from the More tab; the other is editing the
 * account and then the password from Preferences. Local rows are counted with raw SQL through the
 * database's open helper. Server-side results are read from AuthServer.store, which holds what the
 * server accepted. Each test registers its own phone from AuthServer.newPhone, so accounts from
 * different tests never share a number.
 */
package com.mividor.sprayer.ui.authorization

import android.content.Intent
import android.view.View
import androidx.navigation.Navigation
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The account and the logout: from a logged-in main screen to Preferences and More. */
@RunWith(RobolectricTestRunner::class)
class AccountFromMainTest {

    private val context = RuntimeEnvironment.getApplication()

    /** The app's own login call (the login screen's path is LoginTest's), then the main screen. */
    private fun loggedInMain(phone: String, password: String): MainActivity {
        // Countries are fetched, blocking, before login is called.
        Wrapper.get(context).allCountries.blockingGet()
        var done = false
        // Any login error fails the test at once by throwing from the callback.
        Wrapper.get(context).login(phone, password, "1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { done = true }
            override fun onError(error: String) = throw AssertionError(error)
        })
        assertTrue(TestApp.waitUntil { done })
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(context, MainActivity::class.java))
            .setup().get()
        // Gives the main screen time to load its fragments before the test starts clicking.
        TestApp.settle(500)
        return main
    }

    /**
     * Counts every row of the named table. use closes the cursor after the single value is read.
     */
    private fun count(table: String): Int =
        MividorDatabase.get(context).openHelper.readableDatabase.query("SELECT COUNT(*) FROM $table").use {
            it.moveToFirst(); it.getInt(0)
        }

    /**
     * Types into the edit text inside the TextInputLayout with the given id.
     */
    private fun AuthorizationActivity.type(id: Int, text: String) {
        findViewById<TextInputLayout>(id).editTextInput.setText(text)
    }

    @Test
    fun logOutFromMoreRemovesTheUserAndCompanyRowsAndOpensLogin() {
        val phone = AuthServer.newPhone()
        // Registering with a company means that after login both the users and companies tables
        // hold exactly one row.
        AuthServer.registerWithCompany(phone, "Logout-pass1", "Brush Co $phone")
        val main = loggedInMain(phone, "Logout-pass1")
        assertEquals(1, count("users"))
        assertEquals(1, count("companies"))

        main.findViewById<View>(R.id.tab_more).performClick()
        TestApp.settle(300)
        main.findViewById<View>(R.id.btn_logout).performClick()
        TestApp.settle(300)

        // Logging out deletes both rows, not only the saved login.
        assertEquals(0, count("users"))
        assertEquals(0, count("companies"))
        assertNull(UserPrefs.getLoggedInUser(context))
        val next = shadowOf(context).nextStartedActivity
        assertEquals(AuthorizationActivity::class.java.name, next.component!!.className)
        // The login intent carries CLEAR_TASK, so the task holding the main screen is cleared.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun editAccountFromPreferencesUpdatesTheAccountThenChangesThePassword() {
        val phone = AuthServer.newPhone()
        // register returns the account, whose id is used to read the server's copy of the user.
        val account = AuthServer.register(phone, "Before-pass1", firstName = "Old")
        val main = loggedInMain(phone, "Before-pass1")

        // Opens Preferences through the main screen's nav controller.
        NavigationUtils.navigateToPrefs(Navigation.findNavController(main, R.id.my_nav_host_fragment))
        TestApp.settle(300)
        main.findViewById<View>(R.id.btn_edit_account).performClick()
        // Edit account starts AuthorizationActivity by intent, and the activity is built here from
        // that intent.
        val edit = shadowOf(context).nextStartedActivity
        assertEquals(AuthorizationActivity::class.java.name, edit.component!!.className)
        val activity = Robolectric.buildActivity(AuthorizationActivity::class.java, edit).setup().get()
        TestApp.settle(300)
        val firstName = activity.findViewById<TextInputLayout>(R.id.til_first_name).editTextInput
        // The form opens filled with the current first name.
        assertEquals("Old", firstName.text.toString())
        assertHints(activity, R.id.til_first_name to R.string.first_name, R.id.til_last_name to R.string.last_name,
            R.id.til_email_address to R.string.email)

        activity.type(R.id.til_first_name, "Renamed")
        activity.type(R.id.til_email_address, "renamed.$phone@example.com")
        activity.findViewById<View>(R.id.btn_update_account).performClick()
        // Waits until the server holds the new name. The email goes out in the same update.
        assertTrue(TestApp.waitUntil { AuthServer.store.user(account.id).firstName == "Renamed" })
        assertEquals("renamed.$phone@example.com", AuthServer.store.user(account.id).email)
        // The locally saved user is refreshed with the new name as well.
        assertTrue(TestApp.waitUntil { UserPrefs.getLoggedInUser(context)?.firstName == "Renamed" })

        activity.findViewById<View>(R.id.btn_change_password_account).performClick()
        TestApp.settle(300)
        // Change password brings up the fragment tagged ChangePasswordFragment inside the same
        // activity.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ChangePasswordFragment"))
        assertHints(activity, R.id.til_current_password to R.string.current_password,
            R.id.til_new_password to R.string.new_password, R.id.til_confirm_password to R.string.confirm_password)
        activity.type(R.id.til_current_password, "Before-pass1")
        activity.type(R.id.til_new_password, "After-pass2")
        activity.type(R.id.til_confirm_password, "After-pass2")
        activity.findViewById<View>(R.id.btn_change_password).performClick()
        // The change counts as done once the server holds the new password.
        assertTrue(TestApp.waitUntil { AuthServer.store.user(account.id).password == "After-pass2" })
    }

    /** Each field shows its label. */
    private fun assertHints(activity: AuthorizationActivity, vararg fields: Pair<Int, Int>) = fields.forEach { (field, label) ->
        assertEquals(context.getString(label), activity.findViewById<TextInputLayout>(field).grpTextInputLayout.hint.toString())
    }
}
