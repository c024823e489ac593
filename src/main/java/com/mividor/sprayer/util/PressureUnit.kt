/*
 * Lists pressure units with stored ids, converts a PSI value into the chosen unit and gives each
 * unit's label string resource.
 */
package com.mividor.sprayer.util

import com.mividor.sprayer.R

enum class PressureUnit(val id: Int) {
    PSI(1),
    BAR(2),
    MPA(3);

    companion object {
        val BAR_IN_PSI = 0.0689476
        val BAR_IN_MPA = 0.00689476
        const val SIGNIFICANT_DECIMAL_PLACES = 1

        /**
         * Unknown ids fall back to PSI rather than failing.
         */
        fun forId(id: Int): PressureUnit {
            values().forEach {
                if (it.id == id) {
                    return it
                }
            }

            return PSI
        }
    }

    /**
     * Multiplies by a fixed factor: 100 psi gives 6.89476 for BAR.
     */
    fun fromPsi(pressurePsi: Double) =
            when (this) {
                PSI ->
                    pressurePsi
                BAR ->
                    pressurePsi * BAR_IN_PSI
                MPA ->
                    pressurePsi * BAR_IN_MPA
            }


    val label: Int get() {
        return when (this) {
            PSI -> R.string.pressure_units_psi
            BAR -> R.string.pressure_units_bar
            MPA -> R.string.pressure_units_mpa
        }
    }
}
