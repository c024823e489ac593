/*
 * Builds the nine-byte little-endian packet written to the GM device: watchdog byte, four-byte
 * timestamp, timezone, then the two flags as 0 or 1. CrcUtils.putCrc8 is applied to the array
 * last. The secondary constructor packs an enable switch and sensitivity into the single watchdog
 * byte.
 */
package com.mividor.sprayer.bluetooth.model

import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.util.CrcUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import unsigned.Ubyte
import unsigned.Uint
import unsigned.toUByte
import unsigned.toUbyte

// A specific packet of data to write to the GM device.
class DataInPacket(val watchdogValue : Byte, val timestampMillis: Long, val timezone: Byte, val resetJobGallons: Boolean, val clearErrors: Boolean) {
    constructor (
        watchdogEnabled: Boolean,
        watchdogSensitivity: Int,
        timestamp: Long,
        timezone: Byte,
        resetJobGallons: Boolean,
        clearErrors: Boolean
    ) : this(
        makeWatchdogInfo(watchdogEnabled, watchdogSensitivity),
        timestamp,
        timezone,
        resetJobGallons,
        clearErrors)
    companion object {
        // If the watchdog is on, adds bit 7 of the byte.
        private fun makeWatchdogInfo(watchdogEnabled: Boolean, watchdogSensitivity: Int): Byte {
            // Example: enabled with sensitivity 30 gives 30 + 128 = 158, returned as the signed
            // byte -98.
            var watchdogInfo: Ubyte = watchdogSensitivity.toUbyte()
            if (watchdogEnabled) {
                watchdogInfo = watchdogInfo + 128
            }
            return watchdogInfo.toByte()
        }
    }

    fun toBytes() : ByteArray {
        // Eight bytes are written below, so the ninth stays zero until CrcUtils.putCrc8 gets the
        // array.
        val buffer = ByteBuffer.allocate(9).order(ByteOrder.LITTLE_ENDIAN)
        buffer.put(watchdogValue)
        // The converted timestamp takes four little-endian bytes.
        buffer.putInt(Uint(MividorManager.toSpecialTimestamp(timestampMillis)).toInt())
        buffer.put(timezone)
        buffer.put(if (resetJobGallons) 0x01.toUByte() else 0x00.toUByte())
        buffer.put(if (clearErrors) 0x01.toUByte() else 0x00.toUByte())
        val dataArray = buffer.array()
        CrcUtils.putCrc8(dataArray)
        return dataArray
    }
}
