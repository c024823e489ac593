/*
 * Debounces edits to a password field so that the match check in MatchingPasswordTimerTask runs
 * only once typing pauses for 400 ms.
 */
package com.mividor.sprayer.ui.fragment

import android.text.Editable
import android.text.TextWatcher
import java.util.Timer

class MatchingPasswordTextWatcher(val fragment: SetupAccountFragment): TextWatcher {

    private var timer = Timer()
    private val delay: Long = 400
    
    //================================================================================
    // TextWatcher functions
    //================================================================================
    override fun afterTextChanged(s: Editable?) {
        // A cancelled java.util.Timer cannot schedule again, so each keystroke discards the old
        // timer and its pending task and starts a new one.
        timer.cancel()
        timer = Timer()
        timer.schedule(MatchingPasswordTimerTask(this), delay)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
