package com.mividor.sprayer.bluetooth.model

import com.mividor.sprayer.util.SprayerFeatures

open class DeviceInfo(val macAddress: String, val partNumber: String, val rawName: String,
                 val serialNumber: String,
                 var sprayedGallons: Double,
                 val sprayerType: Int,) {
    /**
     * Versions stay "0" and dateCode stays empty until set after construction.
     */
    var hotVersion : String = "0"
    var coldVersion : String = "0"
    var bluetoothVersion : String = "0"
    var dateCode : String = ""
    /**
     * Falls back to the serial number when the raw name is blank or only whitespace.
     */
    val name: String
        get() = if (rawName.trim().isNotEmpty()) rawName else serialNumber

    /**
     * Whether the sprayer has a watchdog
     */
    val hasWatchdog: Boolean
        get() = SprayerFeatures.hasWatchdog(sprayerType)

    /**
     * Whether to display "running" gallons, which is different than "job," gallons
     */
    val shouldDisplayRunningGallons: Boolean
        get() = SprayerFeatures.shouldDisplayRunningGallons(sprayerType)
}
