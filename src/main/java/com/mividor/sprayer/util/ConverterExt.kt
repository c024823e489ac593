package com.mividor.sprayer.util

/**
 * Divides by the constant below. 1 bar is about 14.5 psi.
 */
val Double.psiToBar
    get() = this / 14.5037680789

val Double.psiToMPa
    get() = this / 145.037680789

val Double.gallonsToLiters
    get() = this * VolumeUnit.LITERS_IN_US_GALLON

val Double.litersToGallons
    get() = this * 0.264172
