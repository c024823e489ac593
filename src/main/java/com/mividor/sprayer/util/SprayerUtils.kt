package com.mividor.sprayer.util

/**
 * Each model has two consecutive type codes; unmatched codes give "Mividor unknown".
 */
fun getSprayerTypeAsString(sprayerType: Int): String {
    var type = "unknown"
    when (sprayerType) {
        1,2 -> type = "695"
        3,4 -> type = "795"
        5,6 -> type = "1095"
        7,8 -> type = "1595"
        9,10 -> type = "Mark V"
        11,12 -> type = "Mark 7"
        13,14 -> type = "Mark X"
    }
    return "Mividor $type"
}

/**
 * Uses the default locale, so the decimal separator may be a comma.
 */
fun getSprayedGallonsAsString(sprayedGallons: Double): String =
        String.format("%.1f", sprayedGallons)
