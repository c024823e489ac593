/*
 * Builds the JSON upload record for one day of a sprayer's log, using Gson's serialized names. The
 * secondary constructor merges three sources: identity and nickname from the Sprayer, daily totals
 * and position from the DailyRecord, and twenty-four hourly gallon figures looked up one by one in
 * the SprayGallon list through getGallons. The empty primary constructor leaves every field at the
 * default shown. getGallonsForCurrentHour later reads back the hourly slot that matches the
 * device's current UTC hour.
 */
package com.mividor.sprayer.webservice.model

import android.util.Log
import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.db.model.DailyRecord
import com.mividor.sprayer.db.model.SprayGallon
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.util.LocationManager
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class SprayerDailyLogDecimal() {
    companion object {
        private const val TAG = "SprayerDailyLogDecimal"
    }

    @SerializedName("partNumber")
    var partNumber: String = ""

    @SerializedName("serialNumber")
    var serialNumber: String = ""

    /**
     * The default is the moment of construction; the secondary constructor replaces it with the
     * record's own UTC date.
     */
    @SerializedName("dateUtc")
    var dateUtc: Date = Date()

    @SerializedName("averageSprayPressure")
    var averageSprayPressure: Long = 0L

    @SerializedName("averageSprayPressureCounter")
    var averageSprayPressureCounter: Long = 0L

    /**
     * Slot N holds the SprayGallon whose hour equals N, so hour values run from 1 to 24;
     * getGallonsForCurrentHour maps UTC hour-of-day N-1 to slot N.
     */
    @SerializedName("hour1Gallons")
    var hour1Gallons: Double = 0.0

    @SerializedName("hour2Gallons")
    var hour2Gallons: Double = 0.0

    @SerializedName("hour3Gallons")
    var hour3Gallons: Double = 0.0

    @SerializedName("hour4Gallons")
    var hour4Gallons: Double = 0.0

    @SerializedName("hour5Gallons")
    var hour5Gallons: Double = 0.0

    @SerializedName("hour6Gallons")
    var hour6Gallons: Double = 0.0

    @SerializedName("hour7Gallons")
    var hour7Gallons: Double = 0.0

    @SerializedName("hour8Gallons")
    var hour8Gallons: Double = 0.0

    @SerializedName("hour9Gallons")
    var hour9Gallons: Double = 0.0

    @SerializedName("hour10Gallons")
    var hour10Gallons: Double = 0.0

    @SerializedName("hour11Gallons")
    var hour11Gallons: Double = 0.0

    @SerializedName("hour12Gallons")
    var hour12Gallons: Double = 0.0

    @SerializedName("hour13Gallons")
    var hour13Gallons: Double = 0.0

    @SerializedName("hour14Gallons")
    var hour14Gallons: Double = 0.0

    @SerializedName("hour15Gallons")
    var hour15Gallons: Double = 0.0

    @SerializedName("hour16Gallons")
    var hour16Gallons: Double = 0.0

    @SerializedName("hour17Gallons")
    var hour17Gallons: Double = 0.0

    @SerializedName("hour18Gallons")
    var hour18Gallons: Double = 0.0

    @SerializedName("hour19Gallons")
    var hour19Gallons: Double = 0.0

    @SerializedName("hour20Gallons")
    var hour20Gallons: Double = 0.0

    @SerializedName("hour21Gallons")
    var hour21Gallons: Double = 0.0

    @SerializedName("hour22Gallons")
    var hour22Gallons: Double = 0.0

    @SerializedName("hour23Gallons")
    var hour23Gallons: Double = 0.0

    @SerializedName("hour24Gallons")
    var hour24Gallons: Double = 0.0

    @SerializedName("recordNumber")
    var recordNumber: Int = 0

    @SerializedName("cleaningGallons")
    var cleaningGallons: Double = 0.0

    @SerializedName("lifetimeGallons")
    var lifetimeGallons: Double = 0.0

    @SerializedName("motorHours")
    var motorHours: Long = 0L

    @SerializedName("voltageOrPowerQuality")
    var voltageOrPowerQuality: Int = 0

    @SerializedName("fastFlushStarts")
    var fastFlushStarts: Int = 0

    @SerializedName("watchdogIsOn")
    var watchdogIsOn: Boolean = false

    @SerializedName("watchdogPercentage")
    var watchdogPercentage: Int = 0

    /**
     * Latitude and longitude stay null when the record carries LocationManager.NULL_LOCATION, so a
     * sentinel coordinate is never sent as a real position.
     */
    @SerializedName("latitude")
    var latitude: Double? = null

    @SerializedName("longitude")
    var longitude: Double? = null

    /**
     * The Kotlin property is nickname, but the JSON key is "nickName".
     */
    @SerializedName("nickName")
    var nickname: String? = null

    @SerializedName("dateCode")
    var dateCode: String? = null

    /**
     * Delegating to this() first sets every default, and the assignments below then overwrite
     * them. Any field not assigned here keeps its default. Each of the 24 getGallons calls scans
     * the whole list, so the work grows as 24 times the list length.
     */
    constructor(sprayer: Sprayer, record: DailyRecord, gallons: List<SprayGallon>) : this() {
        partNumber = sprayer.partNumber
        serialNumber = sprayer.serialNumber
        averageSprayPressure = record.averageSprayPressure
        averageSprayPressureCounter = record.averageSprayPressureCounter
        hour1Gallons = getGallons(gallons, 1)
        hour2Gallons = getGallons(gallons, 2)
        hour3Gallons = getGallons(gallons, 3)
        hour4Gallons = getGallons(gallons, 4)
        hour5Gallons = getGallons(gallons, 5)
        hour6Gallons = getGallons(gallons, 6)
        hour7Gallons = getGallons(gallons, 7)
        hour8Gallons = getGallons(gallons, 8)
        hour9Gallons = getGallons(gallons, 9)
        hour10Gallons = getGallons(gallons, 10)
        hour11Gallons = getGallons(gallons, 11)
        hour12Gallons = getGallons(gallons, 12)
        hour13Gallons = getGallons(gallons, 13)
        hour14Gallons = getGallons(gallons, 14)
        hour15Gallons = getGallons(gallons, 15)
        hour16Gallons = getGallons(gallons, 16)
        hour17Gallons = getGallons(gallons, 17)
        hour18Gallons = getGallons(gallons, 18)
        hour19Gallons = getGallons(gallons, 19)
        hour20Gallons = getGallons(gallons, 20)
        hour21Gallons = getGallons(gallons, 21)
        hour22Gallons = getGallons(gallons, 22)
        hour23Gallons = getGallons(gallons, 23)
        hour24Gallons = getGallons(gallons, 24)
        // Only the instant in milliseconds is copied from the Calendar that dateAsUtc returns, so
        // dateUtc holds no time zone of its own.
        dateUtc = Date(record.dateAsUtc().timeInMillis)
        recordNumber = record.number
        cleaningGallons = record.cleaningGallons
        lifetimeGallons = record.lifetimeGallons
        motorHours = record.motorHours
        voltageOrPowerQuality = record.powerQuality
        fastFlushStarts = record.fastFlushStarts
        watchdogIsOn = record.watchdogOn
        watchdogPercentage = record.watchdogTripPercentage
        // -1000.0 marks an unknown position
        latitude = if (record.latitude != LocationManager.NULL_LOCATION) record.latitude else null
        longitude = if (record.longitude != LocationManager.NULL_LOCATION) record.longitude else null
        // Leading and trailing whitespace is trimmed from the name before upload; inner spaces are
        // kept.
        nickname = sprayer.name.trim()
        dateCode = sprayer.dateCode
    }

    /**
     * Returns the value of the first entry whose hour matches, so a later duplicate for the same
     * hour is ignored. If no entry matches, it logs an error and returns 0.0. For example, a list
     * covering hours 1 to 23 gives 0.0 for hour 24 and logs "Spray hour not found - 24".
     */
    private fun getGallons(gallons: List<SprayGallon>, hour: Int): Double {
        for (gallon in gallons) {
            if (gallon.hour == hour)
                return gallon.value
        }
        Log.e(TAG, "Spray hour not found - $hour")
        return 0.0
    }

    /**
     * The hour comes from the device clock at call time, not from dateUtc. For example, at 14:30
     * UTC HOUR_OF_DAY is 14, which selects hour15Gallons.
     */
    fun getGallonsForCurrentHour(): Double {
        val calendarTimeZone = Calendar.getInstance()
        // Setting the UTC zone makes HOUR_OF_DAY report the UTC hour instead of the device's local
        // hour, which keeps the lookup aligned with the UTC-based slots.
        calendarTimeZone.timeZone = TimeZone.getTimeZone("UTC")
        val hourOfDay = calendarTimeZone.get(Calendar.HOUR_OF_DAY)

        return when (hourOfDay) {
            1 -> hour2Gallons
            2 -> hour3Gallons
            3 -> hour4Gallons
            4 -> hour5Gallons
            5 -> hour6Gallons
            6 -> hour7Gallons
            7 -> hour8Gallons
            8 -> hour9Gallons
            9 -> hour10Gallons
            10 -> hour11Gallons
            11 -> hour12Gallons
            12 -> hour13Gallons
            13 -> hour14Gallons
            14 -> hour15Gallons
            15 -> hour16Gallons
            16 -> hour17Gallons
            17 -> hour18Gallons
            18 -> hour19Gallons
            19 -> hour20Gallons
            20 -> hour21Gallons
            21 -> hour22Gallons
            22 -> hour23Gallons
            23 -> hour24Gallons
            // Midnight UTC, hour 0, selects the first slot; HOUR_OF_DAY ranges over 0 to 23, and
            // each of those values has its own branch.
            0 -> hour1Gallons
            else -> 0.0
        }
    }
}
