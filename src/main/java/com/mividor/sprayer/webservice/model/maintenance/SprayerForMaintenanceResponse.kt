/*
 * Holds one sprayer's maintenance summary. Gson fills it from JSON by the annotated field names,
 * or it is copied from a local Sprayer record. It travels between Android components as a
 * Parcelable, written by writeToParcel and rebuilt by the Parcel constructor through the CREATOR
 * companion.
 */
package com.mividor.sprayer.webservice.model.maintenance

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.db.model.Sprayer

class SprayerForMaintenanceResponse() : Parcelable {
    @SerializedName("maintenanceReminderState")
    var maintenanceReminderState: MaintenanceReminderState? = null

    @SerializedName("companyId")
    var companyId: String? = null

    @SerializedName("serialNumber")
    var serialNumber: String? = null

    @SerializedName("nickName")
    var nickName: String? = null

    @SerializedName("latitude")
    var latitude = 0.0

    @SerializedName("dateCode")
    var dateCode: String? = null

    @SerializedName("locateSprayerIsOn")
    var isLocateSprayerIsOn = false

    @SerializedName("urgentMaintenanceRecordsCount")
    var urgentMaintenanceRecordsCount = 0

    @SerializedName("partNumber")
    var partNumber: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("longitude")
    var longitude = 0.0

    /**
     * Copies only identity, name, locate flag, part number and coordinates; companyId and dateCode
     * stay null, maintenanceReminderState stays null and urgentMaintenanceRecordsCount stays 0.
     */
    constructor(sprayer: Sprayer) : this() {
        id = sprayer.serverId
        serialNumber = sprayer.serialNumber
        nickName = sprayer.name
        isLocateSprayerIsOn = sprayer.locateSprayer
        partNumber = sprayer.partNumber
        latitude = sprayer.latitude
        longitude = sprayer.longitude
    }

    /**
     * Every value is wrapped in single quotes, numbers and booleans included, so a default
     * latitude prints as latitude = '0.0'.
     */
    override fun toString(): String {
        return "SprayerForMaintenanceResponse{" +
                "companyId = '" + companyId + '\'' +
                ",serialNumber = '" + serialNumber + '\'' +
                ",nickName = '" + nickName + '\'' +
                ",maintenanceReminderState = '" + maintenanceReminderState + '\'' +
                ",latitude = '" + latitude + '\'' +
                ",dateCode = '" + dateCode + '\'' +
                ",locateSprayerIsOn = '" + isLocateSprayerIsOn + '\'' +
                ",urgentMaintenanceRecordsCount = '" + urgentMaintenanceRecordsCount + '\'' +
                ",partNumber = '" + partNumber + '\'' +
                ",id = '" + id + '\'' +
                ",longitude = '" + longitude + '\'' +
                "}"
    }

    // The maintenance reminder state is not part of the parcel.
    constructor(parcel: Parcel) : this() {
        // Reads must follow writeToParcel's order and types exactly; reordering or adding a field
        // on only one side misaligns every later read.
        companyId = parcel.readString()
        serialNumber = parcel.readString()
        nickName = parcel.readString()
        latitude = parcel.readDouble()
        dateCode = parcel.readString()
        // The boolean arrives as one byte, and any nonzero byte reads as true.
        isLocateSprayerIsOn = parcel.readByte().toInt() != 0
        urgentMaintenanceRecordsCount = parcel.readInt()
        partNumber = parcel.readString()
        id = parcel.readString()
        longitude = parcel.readDouble()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(companyId)
        dest.writeString(serialNumber)
        dest.writeString(nickName)
        dest.writeDouble(latitude)
        dest.writeString(dateCode)
        // Parcel has no boolean write here, so true is stored as byte 1 and false as byte 0.
        dest.writeByte((if (isLocateSprayerIsOn) 1 else 0).toByte())
        dest.writeInt(urgentMaintenanceRecordsCount)
        dest.writeString(partNumber)
        dest.writeString(id)
        dest.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Android's Parcelable
     * lookup requires.
     */
    companion object CREATOR : Parcelable.Creator<SprayerForMaintenanceResponse> {
        override fun createFromParcel(parcel: Parcel): SprayerForMaintenanceResponse {
            return SprayerForMaintenanceResponse(parcel)
        }

        override fun newArray(size: Int): Array<SprayerForMaintenanceResponse?> {
            // Returns an array of the requested size with every slot null, matching the nullable
            // element type.
            return arrayOfNulls(size)
        }
    }
}
