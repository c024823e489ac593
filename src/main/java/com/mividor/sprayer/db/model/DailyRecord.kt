/*
 * Room entity for one numbered daily record from a sprayer, holding its totals, power and watchdog
 * values, location, upload status and complete-day flag. The companion defines the status codes
 * that DailyRecordDao filters on. It also checks whether a record's timestamp falls on the current
 * day.
 */
package com.mividor.sprayer.db.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.mividor.sprayer.bluetooth.MividorManager
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * uid is a primary key without autoGenerate, so the caller must supply a unique value; Room's
 * default insert fails on a duplicate.
 */
@Entity(tableName = "sprayer_daily_record")
class DailyRecord(
    @PrimaryKey @ColumnInfo(name = "uid")
    var uid: Long,
    @ColumnInfo(name = "sprayerId")
    val sprayerId: Long,
    @ColumnInfo(name = "number")
    val number: Int,
    @ColumnInfo(name = "timeStamp")
    val timeStamp: Long,
    @ColumnInfo(name = "timeZone")
    val timeZone: Int,
    @ColumnInfo(name = "averageSprayPressure")
    val averageSprayPressure: Long,
    @ColumnInfo(name = "averageSprayPressureCounter")
    val averageSprayPressureCounter: Long,
    @ColumnInfo(name = "cleaningGallons")
    val cleaningGallons: Double,
    @ColumnInfo(name = "lifetimeGallons")
    val lifetimeGallons: Double,
    @ColumnInfo(name = "motorHours")
    val motorHours: Long,
    @ColumnInfo(name = "powerQuality")
    val powerQuality: Int,
    @ColumnInfo(name = "fastFlushStarts")
    val fastFlushStarts: Int,
    @ColumnInfo(name = "watchdogTripPercentage")
    val watchdogTripPercentage: Int,
    @ColumnInfo(name = "watchdogOn")
    val watchdogOn: Boolean,
    @ColumnInfo(name = "status")
    var status: Int,

    @ColumnInfo(name = "latitude")
    var latitude: Double,
    @ColumnInfo(name = "longitude")
    var longitude: Double,

    // Whether the record covers a complete day
    @ColumnInfo(name = "isCompleteDay")
    var isCompleteDay: Boolean
) {
    /**
     * Applies the companion check to this record's timeStamp.
     */
    fun isFromToday() = isFromToday(timeStamp)

    /**
     * timeStamp is not read as a plain epoch value here; it is handed to
     * MividorManager.fromSpecialTimestamp, which returns a Calendar.
     */
    fun dateAsUtc() = MividorManager.fromSpecialTimestamp(timeStamp)

    override fun toString(): String =
        "DailyRecord(uid=$uid, sprayerId=$sprayerId, number=$number, timeStamp=$timeStamp, " +
                "timeZone=$timeZone, averageSprayPressure=$averageSprayPressure, " +
                "averageSprayPressureCounter=$averageSprayPressureCounter, cleaningGallons=$cleaningGallons, " +
                "lifetimeGallons=$lifetimeGallons, motorHours=$motorHours, powerQuality=$powerQuality, " +
                "fastFlushStarts=$fastFlushStarts, watchdogTripPercentage=$watchdogTripPercentage, " +
                "watchdogOn=$watchdogOn, status=$status, latitude=$latitude, longitude=$longitude, " +
                "isCompleteDay=$isCompleteDay)"

    companion object {
        /**
         * Status 0 (new) and 2 (force upload) are the values getUpdatableRecordsForSprayer
         * selects; 1 (uploaded) is left out.
         */
        const val STATUS_NEW = 0

        const val STATUS_UPLOADED = 1

        const val STATUS_FORCE_UPLOAD = 2

        /**
         * Converts the timestamp, then compares its day of year and year with a GregorianCalendar
         * for the current moment. Both must match, since the same day-of-year number, such as 100,
         * also occurs in other years and would give a false match if only days were compared.
         */
        fun isFromToday(timeStamp: Long): Boolean {
            val timestampDate: Calendar = MividorManager.fromSpecialTimestamp(timeStamp)
            val gc = GregorianCalendar()
            val sameDay = timestampDate[Calendar.DAY_OF_YEAR] == gc[Calendar.DAY_OF_YEAR]
            val sameYear = timestampDate[Calendar.YEAR] == gc[Calendar.YEAR]
            return sameDay && sameYear
        }
    }
}
