/*
 * Holds one sprayer error record: controller readings, software revisions, location and an upload
 * status. The secondary constructor builds a mostly empty record from an error code, a number and
 * an optional date, and stores the date in the MividorManager timestamp encoding. dateUtc and
 * dateAsUtc decode that value again, so timeStamp must always be written with toSpecialTimestamp
 * for reads to make sense. Four boolean properties each read one bit of statusFlag.
 */
package com.mividor.sprayer.db.model

import com.mividor.sprayer.bluetooth.MividorManager
import java.util.Date
import java.util.GregorianCalendar

class ErrorLog (

    var uid: Long,
    val sprayerId: Long,
    var number: Int,
    val errorCode: Int,
    var timeStamp: Long,
    val timeZone: Int,
    val hotSoftwarePartNumber: String,
    val hotSoftwareRev: String,
    val coldSoftwarePartNumber: String,
    val coldSoftwareRev: String,
    val bluetoothSoftwarePartNumber: String,
    val bluetoothSoftwareRev: String,
    val pressure: Int,
    val averageSprayPressure: Long,
    val averageSprayPressureCounter: Long,
    val sprayGallons: Double,
    val flushGallons: Double,
    val motorHours: Long,
    val powerQuality: Int,
    val busVoltage: Int,
    val motorSpeed: Int,
    val currentA: Int,
    val currentB: Int,
    val currentC: Int,
    val setpoint: Int,
    val igbtTemp: Int,
    val statusFlag: Int,
    val voltageCommand: Int,
    val controlMode: Int,
    val hotBoardState: Int,
    val switchState: Int,
    val fastFlushState: Int,
    val watchdogOn: Boolean,
    val watchdogTripPercentage: Int,
    val timeSincePowerUp: Int,
    var status: Int,
    //lat / long of sprayer when error occurred.
    var latitude: Double,
    var longitude: Double
){

    /**
     * Every field other than errorCode and number is set to 0, 0.0, false or an empty string, so
     * status starts as STATUS_NEW; with a null dateUtc, timeStamp stays 0L.
     */
    constructor(errorCode: Int, dateUtc: Date?, number: Int) : this(
        0L,0L, number,errorCode,0L, 0,
        "", "", "","","","",
        0,0L,0L,0.0,0.0,0L,
        0,0,0,0,0,0,0,
        0,0,0,0,0,0,0,false,0,
        0,0,0.0,0.0
    ) {
        dateUtc?.let {
            // Stored in the MividorManager timestamp encoding, not raw epoch milliseconds, so reads
            // must go through dateAsUtc.
            this.timeStamp = MividorManager.toSpecialTimestamp(it.time)
        }
    }

    val dateUtc: GregorianCalendar
        get() = dateAsUtc()

    /**
     * Decodes timeStamp again on every call, and the dateUtc property calls this, so nothing is
     * cached and a changed timeStamp shows up at once.
     */
    fun dateAsUtc(): GregorianCalendar {
        return MividorManager.fromSpecialTimestamp(timeStamp)
    }

    /**
     * Each flag shifts statusFlag right and masks the low bit; for example, statusFlag 160 (bits 7
     * and 5 set) makes powerSwitchPosition and fastFlushOn true, and motorRunning and
     * watchdogTripped false.
     */
    val powerSwitchPosition: Boolean //bit 7 of statusFlag
        get() = (statusFlag shr 7 and 1) != 0

    val motorRunning: Boolean //bit 6 of statusFlag
        get() = (statusFlag shr 6 and 1) != 0

    val fastFlushOn: Boolean //bit 5 of statusFlag
        get() = (statusFlag shr 5 and 1) != 0

    val watchdogTripped: Boolean //bit 4 of statusFlag
        get() = (statusFlag shr 4 and 1) != 0

    /**
     * latitude and longitude are left out of this text.
     */
    override fun toString(): String {
        return "ErrorLog(uid=$uid, sprayerId=$sprayerId, number=$number, errorCode=$errorCode, timeStamp=$timeStamp, timeZone=$timeZone, hotSoftwarePartNumber='$hotSoftwarePartNumber', hotSoftwareRev='$hotSoftwareRev', coldSoftwarePartNumber='$coldSoftwarePartNumber', coldSoftwareRev='$coldSoftwareRev', bluetoothSoftwarePartNumber='$bluetoothSoftwarePartNumber', bluetoothSoftwareRev='$bluetoothSoftwareRev', pressure=$pressure, averageSprayPressure=$averageSprayPressure, averageSprayPressureCounter=$averageSprayPressureCounter, sprayGallons=$sprayGallons, flushGallons=$flushGallons, motorHours=$motorHours, powerQuality=$powerQuality, busVoltage=$busVoltage, motorSpeed=$motorSpeed, currentA=$currentA, currentB=$currentB, currentC=$currentC, setpoint=$setpoint, igbtTemp=$igbtTemp, statusFlag=$statusFlag, voltageCommand=$voltageCommand, controlMode=$controlMode, hotBoardState=$hotBoardState, switchState=$switchState, fastFlushState=$fastFlushState, watchdogOn=$watchdogOn, watchdogTripPercentage=$watchdogTripPercentage, timeSincePowerUp=$timeSincePowerUp, status=$status)"
    }

    /**
     * Values for the mutable status field; the short constructor leaves status at 0, which is
     * STATUS_NEW.
     */
    companion object {
        const val STATUS_NEW = 0
        const val STATUS_UPLOADED = 1
    }
}
