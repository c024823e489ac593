/*
 * Formats a phone number as the user types and marks it invalid when needed. afterTextChanged
 * passes the edited text to applyFormat. applyFormat rewrites the field with the country's
 * PhoneFormat output, puts the cursor back after the same digits, and sets or clears the error
 * based on libphonenumber validation. The same instance must also be registered as the field's
 * focus listener, because the Samsung branch reads the time that onFocusChange records. setCode
 * swaps the country and reformats the current text.
 */
package com.mividor.sprayer.util

import android.os.Build
import android.os.Handler
import android.telephony.PhoneNumberUtils
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.CountryDb
import com.terrakok.phonematter.PhoneFormat
import java.util.Locale

class PhoneNumberTextWatcher(var country: CountryDb, private val textField: TextInputLayout) :
        TextWatcher, View.OnFocusChangeListener {

    companion object {
        const val SAMSUNG_DELAY_MILLLIS = 500L
        /**
         * Resolves the calling code to a region and parses the normalized number there. Any
         * failure, such as a non-numeric code or an unparseable number, is caught and reported as
         * false.
         */
        fun isPhoneNumberValid(mobNumber: String, countryCode: String): Boolean {
            var isValid = false
            try {
                var isoCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(countryCode.toInt())
                val numberProto = PhoneNumberUtil.getInstance().parse(PhoneNumberUtils.normalizeNumber(mobNumber), isoCode)
                isValid = PhoneNumberUtil.getInstance().isValidNumber(numberProto)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return isValid
        }
    }

    private var phoneFormat: PhoneFormat = PhoneFormat(country.alpha2Code.toLowerCase(), textField.context)
    private var isSelfChange = false
    private var lastFocusChangeMillis = 0L

    override fun afterTextChanged(s: Editable?) {
        if (Build.MANUFACTURER == "samsung") {
            // On Samsung devices, formatting right after a focus change is delayed
            if (System.currentTimeMillis() - lastFocusChangeMillis < SAMSUNG_DELAY_MILLLIS) {
                // Formatting is deferred by SAMSUNG_DELAY_MILLLIS on the current thread's looper
                // instead of running now.
                Handler().postDelayed({
                    s?.apply { applyFormat(toString()) }
                }, SAMSUNG_DELAY_MILLLIS)

                return
            }
        }

        s?.apply { applyFormat(toString()) }
    }

    private fun applyFormat(originalText: String) {
        // setText below can fire this watcher again. The flag makes that nested call return, so
        // formatting does not recurse.
        if (isSelfChange || originalText.isEmpty()) return
        isSelfChange = true
        // Read before setText, while the cursor still indexes originalText.
        val selectionEnd = textField.editTextInput.selectionEnd
        val formattedText = phoneFormat.format(originalText)
        textField.setText(formattedText)
        val newCursorPosition = calculateNewCursorPosition(selectionEnd, originalText, formattedText)
        textField.editTextInput.setSelection(newCursorPosition)
        var number = PhoneNumberUtils.normalizeNumber(originalText)

        if (!isPhoneNumberValid(number, country.callingCode)) {
            // Checks the field text after formatting: an empty field shows no error even though
            // validation failed.
            if (textField.editTextInput.text.isNullOrEmpty()) {
                textField.setError(null)
            } else textField.setError(textField.context.getString(R.string.invalid_phone_number))

        } else {
            textField.setError(null)
        }
        isSelfChange = false

    }

    fun setCode(country: CountryDb) {
        // The same id means no change, so the formatter and text stay as they are.
        if (country.id == this.country.id)
            return

        this.country = country
        phoneFormat = PhoneFormat(country.alpha2Code.toLowerCase(Locale.getDefault()), textField.context)
        applyFormat("${textField.editTextInput.text}")
    }

    /**
     * Finds where the cursor belongs in the formatted text by walking it and matching, in order,
     * the normalized characters that sat before the old cursor. Example: with the old cursor after
     * "5551" and new text "(555) 1234", matches fall at indices 1, 2, 3 and 6, giving 7. If not
     * all of them match, the end of newText is returned.
     */
    private fun calculateNewCursorPosition(selectionEnd: Int, oldText: String, newText: String): Int {
        val digitsBeforeCursor = oldText.substring(0, selectionEnd)
        val normalizedBeforeCursor = PhoneNumberUtils.normalizeNumber(digitsBeforeCursor)
        if (normalizedBeforeCursor.isEmpty() || newText.isEmpty()) {
            return 0
        }
        var matchBeforeCursor = 0
        normalizedBeforeCursor.toCharArray().apply {
            newText.toCharArray().forEachIndexed { index, c ->
                if (c == this[matchBeforeCursor]) {
                    if (matchBeforeCursor == size - 1) {
                        return index + 1
                    }
                    matchBeforeCursor++
                }
            }
        }

        return newText.length
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        lastFocusChangeMillis = System.currentTimeMillis()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

}
