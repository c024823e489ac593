/*
 * Runs the delayed phone number comparison on the UI thread and sets or clears the mismatch error
 * on the confirm-number field.
 */
package com.mividor.sprayer.ui.fragment

import com.mividor.sprayer.R
import java.util.TimerTask

class MatchingPhonesTimerTask(private val watcher: MatchingPhonesTextWatcher): TimerTask() {

    override fun run() {
        watcher.fragment.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                val fragment = watcher.fragment

                when {
                    // When the numbers match, both fields go through nullAfterPhoneNumberCheck
                    // rather than having their errors set to null directly.
                    fragment.isMatchesConfirmPhone() -> {
                        fragment.nullAfterPhoneNumberCheck(fragment.binding.tilMobileNumberCreate)
                        fragment.nullAfterPhoneNumberCheck(fragment.binding.tilConfirmMobileNumber)
                    }

                    //--- If both fields aren't empty and not matching ---
                    !fragment.isPhoneFieldsEmpty() -> {
                        fragment.binding.tilConfirmMobileNumber.error = fragment.context?.getString(R.string.error_match_mobile_numbers)
                    }

                    else -> {
                        // Only the confirm field is reset here; the main number field is left
                        // unchanged.
                        fragment.nullAfterPhoneNumberCheck(fragment.binding.tilConfirmMobileNumber)
                    }
                }
            }
        })
    }
}
