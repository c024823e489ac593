/*
 * Identifies a sprayer by a part number, serial number and date code read from JSON, any of which
 * may be null; the hand-written equals and hashCode use only these three fields, so equal objects
 * get equal hashes.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

data class SprayerAssignedToCompany(
    @SerializedName("partNumber") val partNumber: String?,
    @SerializedName("serialNumber") val serialNumber: String?,
    @SerializedName("dateCode") val dateCode: String?
) {
    // Hash of the joined identifiers; 0 when any of them is missing.
    override fun hashCode(): Int {
        if (partNumber != null && serialNumber != null && dateCode != null) {
            // Serial "S1", part "P2" and date code "D3" hash as the joined string "S1P2D3".
            return (serialNumber + partNumber + dateCode).hashCode()
        }
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        other as SprayerAssignedToCompany
        return partNumber == other.partNumber &&
            serialNumber == other.serialNumber &&
            dateCode == other.dateCode
    }
}
