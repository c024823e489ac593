/*
 * Extension helpers that connect an EditText to callbacks: a debounced listener that delivers only
 * the last text after typing pauses, and two listeners that report every change. A setter writes
 * text back only when it differs, so pushing state into the view does not re-fire the attached
 * watchers.
 */
package com.mividor.sprayer.util.edit_text

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

fun EditText.addDelayedTextChangedListener(delay: Long, afterTextChanged: (String) -> Unit) {
    val handler = Handler(Looper.getMainLooper())
    // Every call of the watcher below shares this variable, which holds the one pending delivery
    // so the next change can cancel it.
    var runnable: Runnable? = null

    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Cancel the pending callback so only the last change is delivered after the delay
            runnable?.let { handler.removeCallbacks(it) }

            runnable = Runnable { afterTextChanged(s.toString()) }
            // For example, with a delay of 300 and "a" then "ab" typed 100 ms apart, the first
            // post is removed and only "ab" arrives, 300 ms after the second change.
            handler.postDelayed(runnable!!, delay)
        }
    })
}

fun EditText.afterTextChanged(action: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            action(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

fun EditText.bindTo(
    updateState: (String) -> Unit
) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val currentText = s?.toString() ?: ""
            updateState(currentText)
        }
    })
}

fun EditText.updateTextIfDifferent(newText: String) {
    if (text.toString() != newText) {
        setText(newText)
    }
}
