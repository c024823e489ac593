/*
 * Runs the delayed password comparison for the setup form and sets or clears the error messages on
 * the two password fields.
 */
package com.mividor.sprayer.ui.fragment

import com.mividor.sprayer.R
import java.util.TimerTask

class MatchingPasswordTimerTask(private val watcher: MatchingPasswordTextWatcher): TimerTask() {

    override fun run() {
        // The Timer fires on a background thread, so the view updates are posted to the UI thread;
        // the check is skipped if the fragment has no activity.
        watcher.fragment.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val fragment = watcher.fragment

                when {
                    //--- If the passwords match ---
                    fragment.isMatchesConfirmPassword() -> {
                        fragment.binding.tilConfirmPassword.error = null
                        // A match alone does not make the password field valid; it still shows
                        // whatever getPasswordFieldError returns for its text, which may be null.
                        fragment.binding.tilPassword.error = fragment.getPasswordFieldError(fragment.binding
                            .tilPassword
                            .editTextInput
                            .editableText
                            .toString())
                    }

                    //--- If both fields aren't empty and not matching ---
                    !fragment.isPasswordFieldsEmpty() -> {
                        fragment.binding.tilConfirmPassword.error = fragment.context?.getString(R.string.error_match_passwords)
                    }

                    else -> {
                        // Reached when the fields count as empty, so no mismatch is reported
                        // before there is input.
                        fragment.binding.tilConfirmPassword.error = null
                    }
                }
            }
        })
    }
}
