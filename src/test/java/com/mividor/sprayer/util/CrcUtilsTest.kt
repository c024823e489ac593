/*
 * Fills an 81-byte record with a fixed pattern, has CrcUtils.putCrc8 fill in its CRC, and checks
 * that checkCrc accepts the record until a single bit is flipped.
 */
package com.mividor.sprayer.util

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrcUtilsTest {

    @Test
    fun aRecordPassesItsCrcCheckUntilOneBitChanges() {
        val record = ByteArray(81) { (it * 37 + 11).toByte() }
        CrcUtils.putCrc8(record)
        assertTrue(CrcUtils.checkCrc(record))

        record[40] = (record[40].toInt() xor 0x01).toByte()
        assertFalse(CrcUtils.checkCrc(record))
    }
}
