/*
 * Receives the loaded country list through the untyped Callback entry point and opens a
 * name-sorted country picker dialog with it. Choosing a country writes its name into the setup
 * form's country field, clears that field's error and stores the country id on the fragment for
 * later use. A load failure is only logged.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.util.Log
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.Callback

class CountriesPickerCallback(private val context: Context, val fragment: SetupAccountFragment): Callback<Any?> {

    override fun onSuccess(o: Any?) {
        // Forwards to the typed overload below; a null result is passed on as null data.
        onSuccess(o as List<CountryDb>?)
    }

    fun onSuccess(data: List<CountryDb>?) {

        val picker = CountryPicker(CountryPicker.Builder()
            .with(context)
            .sortBy(CountryPicker.SORT_BY_NAME)
            .pickerType(CountryPickerDialog.PickerType.COUNTRIES)
            .listener(object : OnCountryPickerListener {

                override fun onSelectCountry(country: CountryDb) {
                    fragment.binding.tilCountry.editTextInput.setText(country.name)
                    // Drops any error left on the country field by an earlier validation pass.
                    fragment.binding.tilCountry.error = null
                    fragment.countryId = country.id
                }

                override fun dismiss() {}

            }), data)

        // Skipped if the fragment is no longer attached to an activity.
        fragment.activity?.let { picker.showDialog(it.supportFragmentManager) }
    }


    /**
     * The error text is ignored, no dialog opens and the fragment keeps its previous country id.
     */
    override fun onError(error: String) {
        Log.d("Countries", "Cannot load countries.")
    }
}
