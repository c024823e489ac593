/*
 * Gson maps one maintenance record or request from JSON into this class. The class also acts as a
 * MaintenanceAdapter item and can be passed through a Parcel. The Parcel constructor and
 * writeToParcel must agree on field order. equals and hashCode cover the same nine fields, so
 * change them together to keep equal objects hashing alike.
 */
package com.mividor.sprayer.webservice.model.maintenance

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter
import java.util.Date

class MaintenanceRecordResponse() : MaintenanceAdapter.MaintenanceAdapterItem, Parcelable {

    @SerializedName("createdOnUtc")
    var createdOnUtc: Date? = null

    @SerializedName("updatedOnUtc")
    var updatedOnUtc: Date? = null

    @SerializedName("companyId")
    var companyId: String? = null

    @SerializedName("isRequest")
    var isIsRequest: Boolean = false

    @SerializedName("sprayerUnitId")
    var sprayerUnitId: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("maintenanceIsCompleted")
    var isMaintenanceIsCompleted: Boolean = false

    @SerializedName("priority")
    var priority: Int = 0

    /**
     * Starts at the NONE code (0), one of the codes 0 through 7 listed in the companion; Gson
     * replaces it only when the JSON carries requestType.
     */
    @SerializedName("requestType")
    var requestType: Int = SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_NONE

    @SerializedName("reminderType")
    var reminderType: Int = 0

    @SerializedName("threshold")
    var threshold: Int = 0

    @SerializedName("remainingUnits")
    var remainingUnits: Double = 0.0

    @SerializedName("remainingPercentageResult")
    var remainingPercentageResult: Double = 0.0

    @SerializedName("trackerUnitType")
    var trackerUnitType: Int = 0

    /**
     * Rebuilds an instance by reading values in the exact order writeToParcel wrote them; moving a
     * read or write on either side shifts every later read onto the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        companyId = parcel.readString()
        // Booleans travel as a single byte, so any nonzero byte reads as true and zero reads as
        // false.
        isIsRequest = parcel.readByte() != 0.toByte()
        sprayerUnitId = parcel.readString()
        id = parcel.readString()
        isMaintenanceIsCompleted = parcel.readByte() != 0.toByte()
        priority = parcel.readInt()
        requestType = parcel.readInt()
        reminderType = parcel.readInt()
        threshold = parcel.readInt()
        remainingUnits = parcel.readDouble()
        remainingPercentageResult = parcel.readDouble()
        trackerUnitType = parcel.readInt()
    }

    override fun toString(): String {
        return "MaintenanceRecordResponse{" +
                "updatedOnUtc = '$updatedOnUtc'," +
                "companyId = '$companyId'," +
                "isRequest = '$isIsRequest'," +
                "sprayerUnitId = '$sprayerUnitId'," +
                "id = '$id'," +
                "maintenanceIsCompleted = '$isMaintenanceIsCompleted'," +
                "createdOnUtc = '$createdOnUtc'," +
                "priority = '$priority'" +
                "}"
    }

    /**
     * Nine fields decide equality: both dates, companyId, the request flag, sprayerUnitId, id, the
     * completion flag, priority and requestType. reminderType, threshold, both remaining values
     * and trackerUnitType are ignored, so two records that differ only there compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MaintenanceRecordResponse) return false

        if (updatedOnUtc != other.updatedOnUtc) return false
        if (companyId != other.companyId) return false
        if (isIsRequest != other.isIsRequest) return false
        if (sprayerUnitId != other.sprayerUnitId) return false
        if (id != other.id) return false
        if (isMaintenanceIsCompleted != other.isMaintenanceIsCompleted) return false
        if (createdOnUtc != other.createdOnUtc) return false
        if (priority != other.priority) return false
        if (requestType != other.requestType) return false

        return true
    }

    /**
     * Folds in the same nine fields as equals, multiplying by 31 before each addition and using 0
     * for a null. For example, with running value r before priority 2 and requestType 1 are added,
     * the result is 31*(31*r+2)+1, that is 961r+63, and Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = updatedOnUtc?.hashCode() ?: 0
        result = 31 * result + (companyId?.hashCode() ?: 0)
        result = 31 * result + isIsRequest.hashCode()
        result = 31 * result + (sprayerUnitId?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + isMaintenanceIsCompleted.hashCode()
        result = 31 * result + (createdOnUtc?.hashCode() ?: 0)
        result = 31 * result + priority
        result = 31 * result + requestType
        return result
    }

    /**
     * Writes twelve values in the order the Parcel constructor reads them. createdOnUtc and
     * updatedOnUtc are not written, so a copy rebuilt from the Parcel has both dates null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(companyId)
        parcel.writeByte(if (isIsRequest) 1 else 0)
        parcel.writeString(sprayerUnitId)
        parcel.writeString(id)
        parcel.writeByte(if (isMaintenanceIsCompleted) 1 else 0)
        parcel.writeInt(priority)
        parcel.writeInt(requestType)
        parcel.writeInt(reminderType)
        parcel.writeInt(threshold)
        parcel.writeDouble(remainingUnits)
        parcel.writeDouble(remainingPercentageResult)
        parcel.writeInt(trackerUnitType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion as the required CREATOR when unparcelling, and it also holds
     * the request type codes.
     */
    companion object CREATOR : Parcelable.Creator<MaintenanceRecordResponse> {

        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_NONE = 0
        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_UNIT_DAMAGED = 1
        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_UNIT_LEAKING = 2
        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_UNIT_WONT_PRIME = 3
        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_UNIT_WONT_SPRAY = 4
        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_UNIT_DOESNT_RUN = 5
        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_UNIT_NOISY = 6
        const val SPRAYER_UNIT_MAINTENANCE_REQUEST_TYPE_UNIT_OTHER = 7

        const val INDEX_CORRECTION = 1

        override fun createFromParcel(parcel: Parcel): MaintenanceRecordResponse {
            return MaintenanceRecordResponse(parcel)
        }

        /**
         * Returns an array of nulls, which the Parcel machinery then fills.
         */
        override fun newArray(size: Int): Array<MaintenanceRecordResponse?> {
            return arrayOfNulls(size)
        }
    }
}
