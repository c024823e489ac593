/*
 * Holds three software revision strings plus a device timestamp and timezone.
 */
package com.mividor.sprayer.bluetooth.model

class DeviceVersion(
    val hotSoftwareRev : String,
    val coldSoftwareRev : String,
    val bluetoothSoftwareRev : String,
    val timestamp : Int,
    val timezone : Byte
)
