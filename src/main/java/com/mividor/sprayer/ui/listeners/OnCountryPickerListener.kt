/*
 * Callback contract for a country picker: report the chosen country, or close.
 */
package com.mividor.sprayer.ui.listeners

import com.mividor.sprayer.db.model.CountryDb

interface OnCountryPickerListener {
    fun onSelectCountry(country: CountryDb)
    fun dismiss()
}
