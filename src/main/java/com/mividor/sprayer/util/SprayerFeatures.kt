/*
 * Derives feature flags from a numeric sprayer type code by fixed code comparisons.
 */
package com.mividor.sprayer.util

object SprayerFeatures {

    fun hasWatchdog(sprayerType: Int): Boolean =
            sprayerType < 512 && sprayerType != 0

    fun shouldDisplayRunningGallons(sprayerType: Int): Boolean =
            sprayerType != 1000 && sprayerType != 1001
}
