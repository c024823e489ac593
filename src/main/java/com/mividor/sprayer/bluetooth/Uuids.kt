/*
 * Gathers the sprayer's characteristic identifiers as compile-time string constants, so each use
 * is inlined and converted to a UUID where it is needed.
 */
package com.mividor.sprayer.bluetooth

/**
 * Characteristic UUIDs of the sprayer's GATT server, as strings for UUID.fromString. All share one
 * 128-bit base, 6d760000-5b2e-4f8a-9c41-3a7e2d9b8c10, and differ in the 16-bit id at bytes 2..3
 * (0x0001 is left for the service that holds them).
 */
object Uuids {
    /**
     * The ids run from 0x0002 to 0x0009 in the order listed, with no gaps.
     */
    const val UUID_SERIAL_CODE = "6d760002-5b2e-4f8a-9c41-3a7e2d9b8c10"
    const val UUID_CHARACTERISTIC_DATA_IN = "6d760003-5b2e-4f8a-9c41-3a7e2d9b8c10"
    const val UUID_CHARACTERISTIC_DATA_OUT = "6d760004-5b2e-4f8a-9c41-3a7e2d9b8c10"
    const val UUID_CHARACTERISTIC_RECORD_NUMBER_REQUEST = "6d760005-5b2e-4f8a-9c41-3a7e2d9b8c10"
    const val UUID_CHARACTERISTIC_DAILY_RECORD = "6d760006-5b2e-4f8a-9c41-3a7e2d9b8c10"
    const val UUID_CHARACTERISTIC_ERROR_RECORD = "6d760007-5b2e-4f8a-9c41-3a7e2d9b8c10"
    const val UUID_CHARACTERISTIC_DEBUG = "6d760008-5b2e-4f8a-9c41-3a7e2d9b8c10"
    const val UUID_SPRAYER_NAME = "6d760009-5b2e-4f8a-9c41-3a7e2d9b8c10"
}
