/*
 * Turns raw byte packets from a sprayer's Bluetooth link into app models (daily logs, error logs,
 * device info from scan adverts, firmware versions, a date code) and encodes the 4-byte
 * record-number requests sent back. The two log parsers share one flow: check the exact packet
 * size, read every field in fixed little-endian order, look up the sprayer in the database, then
 * run end-of-list, CRC and last-record checks in that order to set the result flags. The other
 * parsers only read fixed byte offsets and touch no shared state.
 */
package com.mividor.sprayer.bluetooth

import android.content.Context
import android.util.Log
import android.util.SparseArray

import androidx.core.util.keyIterator
import androidx.core.util.valueIterator

import com.mividor.sprayer.bluetooth.model.DailyLog
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.DeviceVersion
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.db.model.DailyRecord
import com.mividor.sprayer.db.model.ErrorLog
import com.mividor.sprayer.db.model.SprayGallon
import com.mividor.sprayer.util.CrcUtils
import com.mividor.sprayer.util.LocationManager
import com.mividor.sprayer.util.MemoryLog
import com.polidea.rxandroidble2.scan.ScanRecord
import com.polidea.rxandroidble2.scan.ScanResult

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList

import timber.log.Timber

import unsigned.Ubyte
import unsigned.Uint
import unsigned.Ushort

object DataConverter {

    const val TAG = "DataConverter"

    /**
     * Returned by parseDailyLog: isRetry is true only after a CRC mismatch, and isLastRecord is
     * true only when a log was built for the device's last record or for an unnumbered request
     * (0).
     */
    data class DataLogResult(
        val isLastRecord: Boolean,
        val isRetry: Boolean,
        val dailyLog: DailyLog?
    )

    data class ErrorLogResult(
        val isLastRecord: Boolean,
        val isRetry: Boolean,
        val errorLog: ErrorLog?
    )

    /**
     * A raw 16-bit reading equal to this value is stored as 0 for spray gallons, frequency limit
     * and pump speed; any other value is kept.
     */
    const val ZERO_NUMBER_CORRECTION = 65535

    /**
     * Inclusive byte range, so the date code is at most 4 characters.
     */
    const val DATE_CODE_BEGIN_BYTE = 0
    const val DATE_CODE_END_BYTE = 3
    const val SERIAL_CODE_PACKET_SIZE = 16

    /**
     * Needs exactly 81 bytes, all read in order: 15 header bytes, 48 for the 24 hourly spray
     * values, 12 for averages and limit, 4 for two 16-bit fields, then the watchdog byte and one
     * final byte.
     */
    fun parseDailyLog(value: ByteArray, latestRequestedItemNumber: Int, lastRecordNumberOnDevice: Int, context: Context, device: MividorDevice): DataLogResult {

        if(value.size != 81) {
            Log.e(TAG, "Illegal daily log size.", IllegalStateException())
            return DataLogResult(false, false, null)
        }

        // Every read below advances the buffer, so reordering or removing any read shifts all
        // later fields.
        val bb = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)

        val itemNumber = Ushort(bb.short).toInt()
        val date = Uint(bb.int).toLong()
        val flags: Int = Ubyte(bb.get()).toInt()
        val usageTime = Uint(bb.int).toLong()
        val totalCycles = Uint(bb.int).toLong()

        val sprayGallons = ArrayList<SprayGallon>()

        for(i in 1..24) {
            // Each hourly value is in tenths: raw 123 gives 12.3, and raw 65535 gives 0.0.
            val spray = when(val curGallonServer = Ushort(bb.short).toInt()) {
                ZERO_NUMBER_CORRECTION -> 0.toDouble()
                else -> curGallonServer * 0.1
            }

            // The third argument is the hour slot, 1 through 24, in packet order.
            sprayGallons.add(SprayGallon(0, 0, i, spray))
        }

        // Both averages are stored in tenths, so raw 255 becomes 25.5.
        val avgOutTemp = Uint(bb.int).toDouble() / 10
        val avgOutTime = Uint(bb.int).toDouble() / 10
        val presOutLimit = Uint(bb.int).toLong()
        val freqLimit = when(val curFreqLimit = Ushort(bb.short).toInt()) {
            ZERO_NUMBER_CORRECTION -> 0
            else -> curFreqLimit
        }
        val outResTimer = Ushort(bb.short).toInt()
        val watchdogByte = bb.get()
        // The final byte must still be consumed to keep the read count at 81.
        Ubyte(bb.get()).toInt() //last byte is read but not used

        // Trip percentage and on/off state both come from the same single watchdog byte.
        val watchdogTripPercentage = LiveData.getWatchdogTripPercentage(watchdogByte)
        val isWatchdogOn = LiveData.isWatchdogOn(watchdogByte)

        // Yields null when device.info is null or no database row matches, and the record is then
        // dropped.
        val sprayer = device.info?.let { DatabaseHelper.findSprayerInDataBase(it, context) }
        // True when the record's date is not today, meaning the day can no longer change.
        val isCompleteDay = !DailyRecord.isFromToday(date)

        if(sprayer == null) {
            Log.e(TAG, "Couldn't find db sprayer, log dropped!", IllegalStateException())
            Timber.d("Database. parsedailyLog called. Couldn't find db sprayer, log dropped!")
            return DataLogResult(false, false, null)
        }

        val dailyRecord = DailyRecord (
                0,
                sprayer.uid,
                itemNumber,
                date,
                flags,
                usageTime,
                totalCycles,
                avgOutTemp,
                avgOutTime,
                presOutLimit,
                freqLimit,
                outResTimer,
                watchdogTripPercentage,
                isWatchdogOn,
                0,
                LocationManager.NULL_LOCATION,
                LocationManager.NULL_LOCATION,
                isCompleteDay
        )

        //checks if we got the last daily log message
        if((itemNumber == 65535 || itemNumber == 0) && latestRequestedItemNumber != 0) {
            // Item number 65535 or 0 marks that no record exists. This runs before the CRC check
            // so an end marker is never retried. With an unnumbered request (0) it is skipped.
            return DataLogResult(false, false, null)
        }

        //CRC check
        if(!CrcUtils.checkCrc(value)) {
            Log.e(TAG, "CRC mismatch.")
            // The caller is told to re-request the same record, and no log is returned.
            return DataLogResult(false, true, null)
        }

        //Requested record is not the last one on the device
        if(latestRequestedItemNumber != 0 && lastRecordNumberOnDevice != latestRequestedItemNumber) {
            // Example: requested 7 while the device's last is 10 gives (false, false, log), and
            // requesting 10 gives (true, false, log).
            return DataLogResult(false, false, DailyLog(dailyRecord, sprayGallons))
        }

        //Last record on the device
        return DataLogResult(true, false, DailyLog(dailyRecord, sprayGallons))
    }

    /**
     * Needs exactly 83 bytes and follows the same check order as parseDailyLog, but a wrong size
     * returns silently without logging.
     */
    fun parseErrorLog(value: ByteArray, latestRequestedItemNumber: Int, lastErrorRecordNumberOnDevice: Int, context: Context, device: MividorDevice) : ErrorLogResult {

        if(value.size != 83) {
            return ErrorLogResult(false, false, null)
        }

        val bb = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)

        val itemNumber = Ushort(bb.short).toInt()
        val errorCode: Int = Ubyte(bb.get()).toInt()
        val date = Uint(bb.int).toLong()
        val timeZone = Ubyte(bb.get()).toInt()

        // Each hardware part takes 9 bytes: a 6-byte date string and then major, minor and
        // revision bytes.
        val amcMnfDate = readString(bb, 6)
        val amcMajorVersion = Ubyte(bb.get()).toInt()
        val amcMinorVersion = Ubyte(bb.get()).toInt()
        val amcRevision = Ubyte(bb.get()).toInt()

        val lcdMnfDate = readString(bb, 6)
        val lcdMajorVersion = Ubyte(bb.get()).toInt()
        val lcdMinorVersion = Ubyte(bb.get()).toInt()
        val lcdRevision = Ubyte(bb.get()).toInt()

        val boardMnfDate = readString(bb, 6)
        val boardMajorVersion = Ubyte(bb.get()).toInt()
        val boardMinorVersion = Ubyte(bb.get()).toInt()
        val boardRevision = Ubyte(bb.get()).toInt()

        val microControllerUsageTime = Ushort(bb.short).toInt()
        val pumpUsageTime = Uint(bb.int).toLong()
        val usageSinceClean = Uint(bb.int).toLong()
        // Both values are converted to Double with no scaling, unlike the tenths used in daily
        // logs.
        val currentUsageTime = Uint(bb.int).toDouble()
        val dailyCycles = Uint(bb.int).toDouble()
        val totalCycleCount = Uint(bb.int).toLong()

        val pumpSpeed = when(val curPumpSpeed = Ushort(bb.short).toInt()) {
            ZERO_NUMBER_CORRECTION -> 0
            else -> curPumpSpeed
        }
        val curPul = Ushort(bb.short).toInt()
        val measuredPdigFlow = Ushort(bb.short).toInt()
        val filteredPdigFlow = Ushort(bb.short).toInt()
        val filteredPdiTemp = Ushort(bb.short).toInt()
        val measuredTip = Ushort(bb.short).toInt()
        val pdigInTemp = Ubyte(bb.get()).toInt()
        val rtdOut = Ushort(bb.short).toInt()
        val cpuTemp = Ubyte(bb.get()).toInt()
        val boardInTemp = Ushort(bb.short).toInt()
        val pdiInTemp = Ubyte(bb.get()).toInt()
        val boardTemp = Ubyte(bb.get()).toInt()
        val flowSwitch = Ubyte(bb.get()).toInt()
        val presLow = Ubyte(bb.get()).toInt()

        // The byte is bit-reversed, then the low bit is the awf flag and the rest are stages. Raw
        // 0b10000011 reverses to 0b11000001, which gives stages 48 and awf true.
        val startupWord = reverseBitOrder(Ubyte(bb.get()).toInt())
        val continuationStages = startupWord shr 2
        val awf = (startupWord and 1) == 1
        val pumpOutTemp = Ushort(bb.short).toInt()
        // The final byte is consumed so the total read is 83.
        Ubyte(bb.get()).toInt() //last byte is read but not used

        val sprayer = device.info?.let { DatabaseHelper.findSprayerInDataBase(it, context) }

        if(sprayer == null) {
            Log.e(TAG, "Couldn't find db sprayer, log dropped!", IllegalStateException())
            return ErrorLogResult(false, false, null)
        }

        val sprayerUid = sprayer.uid
        // Versions are joined with dots, so bytes 1, 4, 2 become "1.4.2".
        val errorLogEntity = ErrorLog(
                0,
                sprayerUid,
                itemNumber,
                errorCode,
                date,
                timeZone,
                amcMnfDate,
                "$amcMajorVersion.$amcMinorVersion.$amcRevision",
                lcdMnfDate,
                "$lcdMajorVersion.$lcdMinorVersion.$lcdRevision",
                boardMnfDate,
                "$boardMajorVersion.$boardMinorVersion.$boardRevision",
                microControllerUsageTime,
                pumpUsageTime,
                usageSinceClean,
                currentUsageTime,
                dailyCycles,
                totalCycleCount,
                pumpSpeed,
                curPul,
                measuredPdigFlow,
                filteredPdigFlow,
                filteredPdiTemp,
                measuredTip,
                pdigInTemp,
                rtdOut,
                cpuTemp,
                boardInTemp,
                pdiInTemp,
                boardTemp,
                flowSwitch,
                presLow,
                awf,
                continuationStages,
                pumpOutTemp,
                0,
                LocationManager.NULL_LOCATION,
                LocationManager.NULL_LOCATION
        )

        //checks if we got the last error log message
        if((itemNumber == 65535 || itemNumber == 0) && latestRequestedItemNumber != 0) {
            // Same end-marker rule as the daily log, checked before the CRC.
            return ErrorLogResult(false, false, null)
        }

        //CRC check
        if(!CrcUtils.checkCrc(value)) {
            Log.e(TAG, "CRC mismatch.")
            return ErrorLogResult(false, true, null)
        }

        //Requested record is not the last one on the device
        if(latestRequestedItemNumber != 0 && lastErrorRecordNumberOnDevice != latestRequestedItemNumber) {
            // The error log is returned but marked not last, so the caller can request more.
            return ErrorLogResult(false, false, errorLogEntity)
        }

        //Last record on the device
        return ErrorLogResult(true, false, errorLogEntity)
    }

    /**
     * The number goes in the first two bytes, little-endian, and the rest is zero. For example, 5
     * becomes [5, 0, 0, 0].
     */
    fun toDailyLogNumber(number: Int) : ByteArray {
        val bb = ByteBuffer.wrap(ByteArray(4)).order(ByteOrder.LITTLE_ENDIAN)
        bb.putShort(Ushort(number).toShort())
        bb.putShort(0)

        return bb.array()
    }

    /**
     * This mirrors toDailyLogNumber with the halves swapped. For example, 5 becomes [0, 0, 5, 0],
     * so the position tells the two request kinds apart.
     */
    fun toErrorLogNumber(number: Int) : ByteArray {
        val bb = ByteBuffer.wrap(ByteArray(4)).order(ByteOrder.LITTLE_ENDIAN)
        bb.putShort(0)
        bb.putShort(Ushort(number).toShort())

        return bb.array()
    }

    fun stringToByteArray(string: String) : ByteArray {
        // Uses Kotlin's default UTF-8 encoding.
        return string.toByteArray()
    }

    /**
     * Returns null when the scan result has no scan record. Distance is set to 0.0.
     */
    fun parseScanRecord(scanResult: ScanResult): DeviceInfo? {

        val scanRecord: ScanRecord = scanResult.scanRecord ?: return null

        val data = scanRecord.manufacturerSpecificData

        // The manufacturer data is packed into a 29-byte block that is read at fixed offsets: 0..5
        // part number, 6..11 serial number, 13..27 name, and bytes 12 and 28 combined into the
        // sprayer type.
        val value = parseManufacturerData(data) ?: return null

        if(value.size != 29) return null

        val mac = scanResult.bleDevice.macAddress

        val partNumber = readString(value, 0, 5)
        val serialNumber = readString(value, 6, 11)
        // Byte 12 is the low byte and byte 28 the high byte of the type.
        val sprayerType = getUShort(value[12], value[28])
        val name = readString(value, 13, 27)

        return DeviceInfo(mac, partNumber, name, serialNumber, 0.0, sprayerType)
    }

    /**
     * Needs exactly 14 bytes: nine version bytes, a 4-byte little-endian serial and one final
     * byte. Any other size gives empty strings and zeros.
     */
    fun parseDeviceVersion(value: ByteArray): DeviceVersion {

        if(value.size != 14) {
            MemoryLog.e("TAG", "Device Version is the wrong size! NO OP!")
            return DeviceVersion("", "", "", 0, 0)
        }

        val bb = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)

        val amcMajor = bb.get()
        val amcMinor =  bb.get()
        val amcRevision =  bb.get()

        val lcdMajor =  bb.get()
        val lcdMinor =  bb.get()
        val lcdRevision =  bb.get()

        val boardMajor =  bb.get()
        val boardMinor =  bb.get()
        val boardRevision =  bb.get()

        val serial = bb.int

        val ethernet = bb.get()

        return DeviceVersion("$amcMajor.$amcMinor.$amcRevision", "$lcdMajor.$lcdMinor.$lcdRevision", "$boardMajor.$boardMinor.$boardRevision", serial, ethernet)
    }

    /**
     * The 16-byte size check comes before the read so the fixed offsets cannot run past the array.
     */
    fun parseSerialCodeForDateCode(value: ByteArray): String {
        if(value.size != SERIAL_CODE_PACKET_SIZE) {
            MemoryLog.e("TAG", "Serial code is wrong size! Can't parse Date Code!")
            return ""
        }

        return readString(value, DATE_CODE_BEGIN_BYTE, DATE_CODE_END_BYTE)
    }

    /**
     * Rebuilds one 29-byte block. All keys are written first as little-endian shorts, then each
     * value is appended only if it fits in the space left. With one key and a 27-byte value, key
     * bytes 0..1 and value bytes 2..28 fill it exactly.
     */
    private fun parseManufacturerData(manufacturerSpecificData: SparseArray<ByteArray>): ByteArray {

        val value = ByteArray(29)
        val bb = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)

        for(key: Int in manufacturerSpecificData.keyIterator()) {
            bb.putShort(key.toShort())
        }

        for(v: ByteArray in manufacturerSpecificData.valueIterator()) {
            // A value longer than the remaining room is skipped whole, leaving those bytes as
            // zero.
            if(v.size <= (29 - bb.position())) bb.put(v)
        }

        return value
    }

    /**
     * Joins two bytes as little-endian unsigned 16 bits. b1 = 0x01 and b2 = 0x02 give 0x0201,
     * which is 513.
     */
    private fun getUShort(b1: Byte, b2: Byte): Int {
        val buf = ByteBuffer.allocate(2)
        buf.order(ByteOrder.LITTLE_ENDIAN)
        buf.put(b1)
        buf.put(b2)
        return Ushort(buf.getShort(0)).toInt()
    }

    /**
     * Reads at most itemLength bytes, one character per byte, and stops at the first zero byte.
     * When the string ends early, the buffer position still advances the full itemLength.
     */
    private fun readString(bb: ByteBuffer, itemLength: Int): String {
        val sb = StringBuilder()
        val start = bb.position()
        for(i in 0..(itemLength - 1)) {
            val c = bb.get()
            if(c.toByte() != 0.toByte()) sb.append(c.toChar())
            else break
        }
        bb.position(start + itemLength)
        return sb.toString()
    }

    /**
     * Reads bytes from from to to, both inclusive, and stops at the first zero byte. For example,
     * 0..5 yields at most 6 characters. It has no bounds check of its own.
     */
    private fun readString(input: ByteArray, from: Int, to: Int): String {
        val sb = StringBuilder()
        for(i in from..to) {
            if(input[i] != 0.toByte()) sb.append(input[i].toChar())
            else break
        }
        return sb.toString()
    }

    /**
     * Bytes print as signed decimals, so 0xFF shows as -1.
     */
    fun printBytes(bytes: ByteArray) {
        val sb = StringBuilder()
        for (b in bytes) {
            sb.append(b).append(" ")
        }

        Log.d(TAG, "bytes: $sb")
    }

    fun printBits(b: Byte) {
        // Pads the binary string to eight digits, so 5 prints as 00000101 and -1 as 11111111.
        var s = String.format("%8s", Integer.toBinaryString(b.toInt() and 0xFF)).replace(' ', '0')
        Log.e(TAG, s)
    }

    /**
     * Reverses the 8 bits by swapping nibbles, then bit pairs, then single bits. For example,
     * 0b00000001 becomes 0b10000000.
     */
    fun reverseBitOrder(number: Ubyte): Ubyte {
        var result: Ubyte = number

        result = (result and 0b11110000).shr(4) or (result and 0b00001111).shl(4)

        result = (result and 0b11001100).shr(2) or (result and 0b00110011).shl(2)

        result = (result and 0b10101010).shr(1) or (result and 0b01010101).shl(1)

        return result
    }

    /**
     * The same three swaps on an Int. The first step's masks keep only the low 8 bits, so the
     * result is always 0..255.
     */
    private fun reverseBitOrder(number: Int): Int {
        var result: Int = number

        result = (result and 0b11110000).shr(4) or (result and 0b00001111).shl(4)

        result = (result and 0b11001100).shr(2) or (result and 0b00110011).shl(2)

        result = (result and 0b10101010).shr(1) or (result and 0b01010101).shl(1)

        return result
    }
}
