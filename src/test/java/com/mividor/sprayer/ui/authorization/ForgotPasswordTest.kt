/*
 * Drives the forgot-password and reset-password steps of the login screen and checks them against
 * the server's store. The store keeps each account's reset code and password, and the last message
 * sent to each address. The first test follows an account with an e-mail address from the request,
 * through a refused code, to a reset and back to a fresh login screen. The second checks the
 * request's own validation, a refused unknown phone and the SMS channel. Each test registers its
 * own account on a fresh phone, so the codes and messages read from the store belong to that test
 * alone.
 */
package com.mividor.sprayer.ui.authorization

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.authorization.screens.reset_password.ResetPasswordFragment
import com.mividor.sprayer.util.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Forgot password from the login screen, then reset with the code the server sent. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun AuthorizationActivity.type(id: Int, text: String) {
        // Writes into the edit field inside the custom TextInputLayout.
        findViewById<TextInputLayout>(id).editTextInput.setText(text)
    }

    private fun AuthorizationActivity.click(id: Int) {
        // Every tap in these tests goes through here, so each one is followed by the same settle
        // before the next step reads the screen.
        findViewById<View>(id).performClick()
        TestApp.settle(200)
    }

    @Test
    fun codeSentByEmailThenAWrongCodeIsRefusedUnderTheFieldAndTheRightOneResets() {
        val phone = AuthServer.newPhone()
        val email = "reset.$phone@example.com"
        val account = AuthServer.register(phone, "Old-pass123", email = email)
        // With no extras the activity opens on login, as it does from the main screen.
        val activity = Robolectric.buildActivity(
            AuthorizationActivity::class.java, Intent(context, AuthorizationActivity::class.java)
        ).setup().get()
        TestApp.settle(300)

        activity.click(R.id.btn_forgot_password)
        activity.type(R.id.til_mobile_number_forgot, phone)
        activity.click(R.id.btn_reset_password)

        // The request's reply arrives later, so the test waits for the alert dialog to show before
        // reading it.
        assertTrue(TestApp.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val sent = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.email_sent_to_you),
            sent.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The code is read from the store, and the e-mail body must contain that same code, which
        // shows where it was sent.
        val code = AuthServer.store.resetCode(account.id)!!
        assertTrue(AuthServer.store.lastMailTo(email)!!.body.contains(code))
        // The dialog's neutral button leads on to the reset screen, found by its fragment tag.
        sent.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        TestApp.settle(300)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ResetPasswordFragment") as? ResetPasswordFragment)
        // The code went by e-mail, so the screen doesn't speak of a text message.
        assertNotEquals(context.getString(R.string.sms_sent_to_you), activity.findViewById<TextView>(R.id.tv_forgot_password).text.toString())

        // A six-digit guess that is sure to differ from the real code: 000000 unless that is the
        // code, in which case 111111.
        val wrong = if (code == "000000") "111111" else "000000"
        activity.type(R.id.til_code, wrong)
        activity.type(R.id.til_password, "New-pass456")
        activity.type(R.id.til_confirm_password, "New-pass456")
        activity.click(R.id.btn_reset_password)
        val codeField = activity.findViewById<TextInputLayout>(R.id.til_code)
        // The refusal shows as the code field's error, and the stored password is still the old
        // one.
        assertTrue(TestApp.waitUntil { codeField.getError() != null })
        assertEquals(context.getString(R.string.invalid_token), codeField.getError())
        assertEquals("Old-pass123", AuthServer.store.user(account.id).password)

        activity.type(R.id.til_code, code)
        activity.click(R.id.btn_reset_password)
        assertTrue(TestApp.waitUntil {
            activity.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true }
        })
        // The right code changes the stored password and opens a success dialog fragment. Its
        // continue button starts AuthorizationActivity again and finishes this one.
        assertEquals("New-pass456", AuthServer.store.user(account.id).password)
        val success = activity.supportFragmentManager.fragments.first { it is DialogFragment } as DialogFragment
        success.requireView().findViewById<View>(R.id.btn_continue).performClick()
        TestApp.settle(300)
        assertEquals(AuthorizationActivity::class.java.name,
            shadowOf(context).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun forgotPasswordChecksThePhoneAndSaysWhereTheServerSentTheCode() {
        val phone = AuthServer.newPhone()
        val account = AuthServer.register(phone, "Old-pass123")
        val activity = Robolectric.buildActivity(
            AuthorizationActivity::class.java, Intent(context, AuthorizationActivity::class.java)
        ).setup().get()
        TestApp.settle(300)
        activity.click(R.id.btn_forgot_password)
        val phoneField = activity.findViewById<TextInputLayout>(R.id.til_mobile_number_forgot)

        // An empty phone is caught on the screen: the field shows the required-field error and no
        // dialog appears.
        activity.click(R.id.btn_reset_password)
        assertEquals(context.getString(R.string.error_empty_field_), phoneField.getError())
        assertEquals(null, ShadowDialog.getLatestDialog())

        // A phone with no account: the server refuses it and the screen says so.
        activity.type(R.id.til_mobile_number_forgot, AuthServer.newPhone())
        activity.click(R.id.btn_reset_password)
        assertTrue(TestApp.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        val refused = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.error_default),
            refused.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The refusal dialog is dismissed before the next request, so a new dialog can be told
        // apart from it.
        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.settle(200)

        // An account without an e-mail address gets its code by SMS.
        activity.type(R.id.til_mobile_number_forgot, phone)
        activity.click(R.id.btn_reset_password)
        // getLatestDialog may still return the refused dialog, so the wait also requires a
        // different one.
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog() !== refused && ShadowDialog.getLatestDialog()?.isShowing == true })
        val sent = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.sms_sent_to_you),
            sent.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // SMS messages are filed under the country code joined to the number: phone 3127041235 is
        // looked up as 13127041235.
        val sms = AuthServer.store.lastMailTo("1$phone")!!
        assertEquals("sms", sms.channel)
        assertTrue(sms.body.contains(AuthServer.store.resetCode(account.id)!!))
    }
}
