/*
 * Holds one list entry: a nearby Bluetooth device, a stored sprayer record, or neither for a
 * header, together with a row type. The serial number and part number define the entry's identity
 * for equals and hashCode.
 */
package com.mividor.sprayer.ui.adapters.sprayers

import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.db.model.Sprayer

class SprayerData : Comparable<SprayerData> {

    var bluetoothData: MividorDevice? = null
    var localData: Sprayer? = null
    var type: Int = 0

    /**
     * Property initializers run before any constructor body, while bluetoothData and localData are
     * still null, so both numbers start as "". The Sprayer and MividorDevice constructors
     * overwrite them, the latter possibly with null, and the header constructor keeps "".
     */
    var partNumber: String? = bluetoothData?.info?.partNumber ?: localData?.partNumber ?: ""

    var serialNumber: String? = bluetoothData?.info?.serialNumber ?: localData?.serialNumber ?: ""

    val macAddress: String
        get() {
            return if (bluetoothData != null) {
                bluetoothData!!.address
            } else if (localData != null) {
                localData!!.deviceAddress
            } else {
                ""
            }
        }

    var isConnectButtonEnabled: Boolean = true

    constructor(type: Int, localData: Sprayer) {
        this.localData = localData
        this.serialNumber = localData.serialNumber
        this.partNumber = localData.partNumber
        this.type = type
    }

    /**
     * Only the serial number and part number are compared; the type, the connect-button flag and
     * which source is set are all ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (other is SprayerData) {
            if (this.serialNumber == other.serialNumber &&
                    this.partNumber == other.partNumber) {
                return true
            }
        }
        return false
    }

    /**
     * When both numbers are non-null, the hash is that of their concatenation, which matches
     * equals. Otherwise it falls back to the MAC address, which is "" when neither source is set.
     */
    override fun hashCode(): Int = serialNumber?.let { serialNumber ->
        partNumber?.let { partNumber ->
            (serialNumber + partNumber).hashCode()
        }
    } ?: (macAddress.hashCode())

    // Stronger signal first for nearby sprayers, most recent connection first for stored ones
    override fun compareTo(other: SprayerData): Int = bluetoothData?.let { bluetoothData ->
        other.bluetoothData?.let { otherData ->
            when {
                // This never returns 0: equal signal strengths give 1, and when the other entry
                // lacks bluetoothData this one sorts first via -1.
                bluetoothData.signalStrength <= otherData.signalStrength -> 1
                else -> -1
            }
        } ?: -1
    } ?: localData?.let { local ->
        other.localData?.let { otherLocal ->
            when {
                local.lastSuccessfulConnectionMillis <= otherLocal.lastSuccessfulConnectionMillis -> 1
                else -> -1
            }
        }
    } ?: -1

    constructor(type: Int, liveData: MividorDevice?) {
        this.bluetoothData = liveData
        this.type = type

        this.serialNumber = liveData?.info?.serialNumber
        this.partNumber = liveData?.info?.partNumber
    }

    /**
     * A header row: no device and no stored record.
     */
    constructor(type: Int) {
        this.type = type
    }
}
