package com.mividor.sprayer.util.livedata

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.MutableLiveData

/**
 * Keeps liveData holding the field's current text; every edit, including setText, is written to
 * it, and a null Editable is stored as an empty string.
 */
fun EditText.bindTo(liveData: MutableLiveData<String>) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            liveData.value = s?.toString() ?: ""
        }
    })
}
