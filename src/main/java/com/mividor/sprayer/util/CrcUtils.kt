package com.mividor.sprayer.util

import android.util.Log

import unsigned.Ubyte

/**
 * CRC-8 with polynomial 0xA7, initial value 0xFF and the result inverted. The table is built
 * lazily on the first call.
 */
object CrcUtils {

    private const val TAG = "CrcUtils"

    private var isInitialized = false
    /**
     * 8 bit CRC lookup table, filled on first use
     */
    val crc8Table = IntArray(256)

    /**
     * CRC-8 polynomial
     */
    private val poly = 0xA7

    /**
     * Initializes this Crc instance
     */
    private fun initCrc8() {
        // Each entry is the CRC of the single byte `i`, found by eight shift-and-xor steps.
        for (i in crc8Table.indices) {
            var polyValue = i
            for (j in 0..7) {
                // If the top bit is set, the shift pushes it out and the polynomial is folded in.
                // Masking keeps the value in 0..255.
                polyValue = if (polyValue and 0x80 != 0)
                    ((polyValue shl 1) xor poly) and 0xFF
                else
                    (polyValue shl 1) and 0xFF
            }
            crc8Table[i] = polyValue and 0xFF
        }

        // Set only after all 256 entries are filled.
        isInitialized = true
    }


    /**
     * Checks that the last byte of the given data is the CRC of the bytes before it
     *
     * @param value data with the CRC in its last byte
     * @return true if the CRC matches
     */
    fun checkCrc(value: ByteArray): Boolean {
        if (!isInitialized) {
            initCrc8()
        }

        // `value` must hold at least one byte. With one byte, the CRC is taken over an empty
        // range.
        val sub = value.slice(0 until value.size - 1)
        val ourCrc = calculateCrc8(sub.toByteArray())
        val ourUbyteCrc = ourCrc.toInt()

        val theirCrc = value[value.size - 1]
        // Ubyte reads the signed byte as 0..255 so that it compares equal to the computed CRC.
        val theirUbyteCrc = Ubyte(theirCrc).toInt()

        Log.d(TAG, "Their crc: $theirUbyteCrc\nOur crc: $ourUbyteCrc")
        return theirUbyteCrc == ourUbyteCrc
    }

    /**
     * The last byte of `array` is overwritten with the CRC of the bytes before it. The same array
     * is returned, not a copy.
     */
    fun putCrc8(array: ByteArray): ByteArray {
        if (!isInitialized) {
            initCrc8()
        }

        val sub = array.slice(0 until array.size - 1)
        val ourCrc = calculateCrc8(sub.toByteArray())

        array[array.size -1] = ourCrc.toByte()

        return array
    }

    /**
     * Calculates the CRC value for the given data
     *
     * @param bytes data
     * @return CRC value of the given bytes
     */
    fun calculateCrc8(bytes: ByteArray): UByte {
        if (!isInitialized) {
            initCrc8()
        }

        // Starts from 0xFF. Empty input therefore yields 0xFF inverted, which is 0x00.
        var crc = 0xFF
        for (bi in bytes.indices) {
            val b = Ubyte(bytes[bi]).toInt() xor crc
            // The table index is the input byte xor the running CRC, masked to 0..255.
            crc = (crc shl 8) xor crc8Table[b and 0xFF]
            crc = crc and 0xFF
        }
        // Final inversion. The check in checkCrc depends on the same inversion.
        crc = crc.inv() and 0xFF

        return crc.toUByte()
    }
}
