/*
 * Formats volumes with the default locale's number format, fixed at one decimal, so 12.34 becomes
 * 12.3 in English.
 */
package com.mividor.sprayer.util

import java.text.NumberFormat

object GallonFormatter {

    private val numberFormat = NumberFormat.getNumberInstance().apply {
        minimumFractionDigits = 1
        maximumFractionDigits = 1
    }

    fun format(volume: Double?): String {
        return if (volume != null) {
            numberFormat.format(volume)
        } else {
            ""
        }
    }
}
