/*
 * Opens a picker of countries sorted by calling code once the country list arrives through the
 * Callback. Choosing a country that has a flag image updates the flag and code in both the phone
 * and confirm-phone rows. It also passes the country to both phone formatting watchers and stores
 * its id on the fragment. A load failure is only logged.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.util.Log
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.Callback

class CountryCodesPickerCallback(private val context: Context, val fragment: SetupAccountFragment): Callback<Any?> {

    override fun onSuccess(o: Any?) {
        onSuccess(o as List<CountryDb>?)
    }

    fun onSuccess(data: List<CountryDb>?) {

        val picker = CountryPicker(CountryPicker.Builder()
            .with(context)
            .sortBy(CountryPicker.SORT_BY_CALLING_CODE)
            .pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES)
            .listener(object : OnCountryPickerListener {

                override fun onSelectCountry(country: CountryDb) {
                    // A country without a flag resource changes nothing, so both rows and the
                    // stored id keep their previous values.
                    country.imgResourceId?.let {
                        with(fragment.binding) {
                            ivCountryFlag.setImageResource(it)
                            // A calling code of 44 is shown as "+44" in both rows.
                            tvCountryCode.text = "+${country.callingCode}"
                            ivConfirmCountryFlag.setImageResource(it)
                            tvConfirmCountryCode.text = "+${country.callingCode}"
                        }
                        // Both watchers get the same country, so the two numbers are formatted by
                        // one code and can be compared.
                        fragment.phoneFormatterTextWatcher.setCode(country)
                        fragment.confirmPhoneFormatterTextWatcher.setCode(country)
                        fragment.countryPhoneCodeId = country.id
                    }
                }

                override fun dismiss() {}

            }), data)

        // Requires the fragment to be attached; the !! throws if activity is null.
        picker.showDialog(fragment.activity!!.supportFragmentManager)
    }


    override fun onError(error: String) {
        Log.d("Countries", "Cannot load countries.")
    }
}
