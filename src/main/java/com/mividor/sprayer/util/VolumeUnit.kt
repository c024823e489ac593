/*
 * Identifies the two volume units by a numeric id, converts volumes held in US gallons into the
 * chosen unit, and gives string resources for its short, long and camel-case labels.
 */
package com.mividor.sprayer.util

import androidx.annotation.StringRes

import com.mividor.sprayer.R

enum class VolumeUnit(val id: Int) {
    GALLONS(1),
    LITERS(2);

    companion object {
        const val LITERS_IN_US_GALLON: Double = 3.78541

        /**
         * Unknown ids fall back to GALLONS rather than failing.
         */
        fun forId(id: Int): VolumeUnit {
            VolumeUnit.values().forEach {
                if (it.id == id) {
                    return it
                }
            }
            return GALLONS // default
        }
    }

    /**
     * Input is always in gallons, e.g. LITERS.fromGallons(2.0) gives 7.57082 and GALLONS returns
     * it unchanged.
     */
    fun fromGallons(volume: Double): Double {
        return when (this) {
            GALLONS -> volume
            LITERS -> volume * LITERS_IN_US_GALLON
        }
    }

    @get:StringRes
    val label: Int get() {
        return when (this) {
            GALLONS -> R.string.gallons_short
            LITERS -> R.string.liters_short
        }
    }

    @get:StringRes
    val labelLong: Int get() {
        return when (this) {
            GALLONS -> R.string.gallons
            LITERS -> R.string.liters
        }
    }

    @get:StringRes
    val labelLongCamelCase: Int get() {
        return when (this) {
            GALLONS -> R.string.gallons_camelcase
            LITERS -> R.string.liters_camelcase
        }
    }
}
