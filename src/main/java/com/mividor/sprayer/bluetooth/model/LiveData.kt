package com.mividor.sprayer.bluetooth.model

import com.mividor.sprayer.util.MemoryLog
import java.nio.ByteBuffer
import java.nio.ByteOrder
import unsigned.toUbyte

class LiveData(
    val pressure: Int,
    val lifetimeGallons: Double,
    val lifetimeMotorHours: Int,
    val jobGallons: Double,
    val watchdogFlag: Byte,
    // 2 bytes of flags
    val powerQuality: Int,
    var nonFatalError: Int,
    var newErrorFlag: Int,
    val crc: Int,
    var dateCode : String = ""
) {
    companion object {
        /**
         * 2 bytes for pressure
         * 4 bytes for lifetime gallons, actual value is 1/10th of that
         * 4 bytes for lifetime motor hours
         * 4 bytes for job gallons, actual value is 1/10th of that
         * 2 bytes for power quality
         * 1 byte watchdog flag
         * 1 byte for new error flag
         * 1 byte for non-fatal error flag
         * 1 byte crc8
         */
        fun fromBytes(value: ByteArray): LiveData {
            // Any length other than 20 yields an all-zero LiveData instead of throwing.
            if (value.size != 20) {
                MemoryLog.e("TAG", "Live data is the wrong size! NO OP!")
                return LiveData()
            }
            val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
            val pressure = buffer.short.toInt()
            // Raw counts are tenths, so a raw 1234 gives 123.4 gallons.
            val lifetimeGallons = buffer.int * 0.1
            val lifetimeMotorHours = buffer.int
            val jobGallons = buffer.int * 0.1
            val powerQuality = buffer.short.toInt()
            // Read order must match the wire layout; the flags come after power quality.
            val watchdogFlag = buffer.get()
            val newErrorFlag = buffer.get()
            val nonFatalError = buffer.get()
            val crc8 = buffer.get()
            return LiveData(
                pressure,
                lifetimeGallons,
                lifetimeMotorHours,
                jobGallons,
                watchdogFlag,
                powerQuality,
                nonFatalError.toInt(),
                newErrorFlag.toInt(),
                crc8.toInt()
            )
        }

        /**
         * The motor does not need to be on for this to be true. 
         */
        fun isWatchdogOn(watchdogSetting: Byte) : Boolean {
            // Strictly greater, so a value of exactly 128 counts as off.
            return watchdogSetting.toUByte() > 128U.toUByte()
        }

        /**
         * Strips bit 7 only when the watchdog reads as on; 158 gives 30.
         */
        fun getWatchdogTripPercentage(watchdogSetting: Byte) : Int {
            val word = watchdogSetting.toUbyte()
            return if (isWatchdogOn(watchdogSetting)) {
                (word - 128.toUbyte()).toInt()
            } else {
                word.toInt()
            }
        }
    }

    /**
     * Zeroed instance returned for packets of the wrong size.
     */
    constructor() : this(0, 0.0, 0, 0.0, (0x00).toByte(), 0, 0, 0, 0x00)

    val watchdogOn = isWatchdogOn(watchdogFlag)
    val watchdogTripPercentage = getWatchdogTripPercentage(watchdogFlag)
    /**
     * Bit 6 of the watchdog byte marks a trip.
     */
    val watchdogIsTripped = (watchdogFlag.toUbyte().toInt() and 0x40) != 0
}
