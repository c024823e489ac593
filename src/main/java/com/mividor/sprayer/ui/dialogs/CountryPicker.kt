package com.mividor.sprayer.ui.dialogs

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener

/**
 * Picks a country from a list; it also serves as the dialog's source for the countries, the sort
 * order, the search flag and the picker type (country names or calling codes).
 */
class CountryPicker(builder: Builder, countryDb: List<CountryDb>) :
    CountryPickerDialog.CountryPickerDialogInteractionListener {

    companion object {
        val SORT_BY_NONE = 0
        val SORT_BY_NAME = 1
        val SORT_BY_CALLING_CODE = 2
    }

    private val COUNTRY_TAG = "COUNTRY_PICKER"
    private val canSearch = true

    private val sortBy: Int = builder.sortBy
    private val pickerType: CountryPickerDialog.PickerType = builder.pickerType
    private val onCountryPickerListener: OnCountryPickerListener? = builder.onCountryPickerListener
    private val countries: MutableList<CountryDb> = countryDb.toMutableList()

    init {
        sortCountries(countries)
    }

    class Builder {

        internal var sortBy = SORT_BY_NONE
        internal lateinit var context: Context
        internal var pickerType = CountryPickerDialog.PickerType.COUNTRIES
        internal var onCountryPickerListener: OnCountryPickerListener? = null

        fun with(context: Context): Builder {
            this.context = context
            return this
        }

        fun sortBy(sortBy: Int): Builder {
            this.sortBy = sortBy
            return this
        }

        fun pickerType(pickerType: CountryPickerDialog.PickerType): Builder {
            this.pickerType = pickerType
            return this
        }

        fun listener(onCountryPickerListener: OnCountryPickerListener): Builder {
            this.onCountryPickerListener = onCountryPickerListener
            return this
        }
    }

    fun showDialog(supportFragmentManager: FragmentManager) {
        val countryPickerDialog = CountryPickerDialog.newInstance()

        onCountryPickerListener?.let { countryPickerDialog.setCountryPickerListener(it) }
        countryPickerDialog.setPickerType(pickerType)
        // The dialog reads the countries, the type and the search flag through this listener in
        // onCreateView, so it must be set before show().
        countryPickerDialog.setDialogInteractionListener(this)

        countryPickerDialog.show(supportFragmentManager, COUNTRY_TAG)
    }

    override fun getAllCountries(): List<CountryDb> {
        return countries
    }

    /**
     * Sorts the given list in place: by name, or by calling code (numerically, then by name).
     */
    override fun sortCountries(unSortedCountries: MutableList<CountryDb>) {
        when (sortBy) {
            SORT_BY_NAME -> unSortedCountries.sortBy { it.name }
            SORT_BY_CALLING_CODE -> unSortedCountries.sortWith(
                compareBy<CountryDb> { it.callingCode.toIntOrNull() ?: Int.MAX_VALUE }
                    .thenBy { it.name }
            )
        }
    }

    override fun canSearch(): Boolean {
        return canSearch
    }

    override fun getPickerType(): CountryPickerDialog.PickerType {
        return pickerType
    }
}
