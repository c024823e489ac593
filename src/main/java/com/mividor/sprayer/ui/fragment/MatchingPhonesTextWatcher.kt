/*
 * Delays the phone match check until edits pause for 400 ms, then runs MatchingPhonesTimerTask.
 */
package com.mividor.sprayer.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer

class MatchingPhonesTextWatcher(val fragment: SetupAccountFragment): TextWatcher {

    private var timer = Timer()
    private val delay: Long = 400

    override fun afterTextChanged(s: Editable?) {
        // A fresh Timer is needed because a cancelled one rejects new tasks.
        timer.cancel()
        timer = Timer()
        timer.schedule(MatchingPhonesTimerTask(this), delay)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
