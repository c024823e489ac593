/*
 * Holds the reminder state of one maintenance item, filled either by Gson from JSON or from a
 * MaintenanceRecordResponse. It can cross a Parcel and serve as a MaintenanceAdapter item. The
 * Parcel constructor and writeToParcel must handle the same nine values in the same order. The
 * class is open, so subclasses inherit this parcel layout, but the CREATOR builds only the base
 * type.
 */
package com.mividor.sprayer.webservice.model.maintenance

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter
import java.util.Date

open class MaintenanceReminderState() : Parcelable, MaintenanceAdapter.MaintenanceAdapterItem {

    @SerializedName("createdOnUtc")
    var createdOnUtc: Date? = null

    /**
     * Nullable with a false default; a parcel round trip keeps whichever of null, true or false
     * was written.
     */
    @SerializedName("isCompleted")
    var isCompleted: Boolean? = false

    @SerializedName("id")
    var id: String? = null

    @SerializedName("reminderType")
    var reminderType: Int = 0

    @SerializedName("threshold")
    var threshold: Int = 0

    @SerializedName("remainingUnits")
    var remainingUnits: Double = 0.0

    @SerializedName("remainingPercentageResult")
    var remainingPercentageResult: Double = 0.0

    @SerializedName("priority")
    var priority: Int = 0

    @SerializedName("trackerUnitType")
    var trackerUnitType: Int = 0

    @SerializedName("isSwitchedOff")
    var isSwitchedOff: Boolean? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        reminderType = parcel.readInt()
        threshold = parcel.readInt()
        remainingUnits = parcel.readDouble()
        remainingPercentageResult = parcel.readDouble()
        priority = parcel.readInt()
        trackerUnitType = parcel.readInt()
        // readValue returns what writeValue stored, and the safe cast yields null when that value
        // was null rather than a Boolean.
        isCompleted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        isSwitchedOff = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    /**
     * Copies id, reminderType, threshold, both remaining values, priority, trackerUnitType and the
     * completion flag from a record; createdOnUtc and isSwitchedOff keep their null defaults.
     */
    constructor(maintenanceRecord: MaintenanceRecordResponse) : this() {
        id = maintenanceRecord.id
        reminderType = maintenanceRecord.reminderType
        threshold = maintenanceRecord.threshold
        remainingUnits = maintenanceRecord.remainingUnits
        remainingPercentageResult = maintenanceRecord.remainingPercentageResult
        priority = maintenanceRecord.priority
        trackerUnitType = maintenanceRecord.trackerUnitType
        isCompleted = maintenanceRecord.isMaintenanceIsCompleted
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null id is written as an empty string, so after a round trip id is never null.
        parcel.writeString(id ?: "")
        parcel.writeInt(reminderType)
        parcel.writeInt(threshold)
        parcel.writeDouble(remainingUnits)
        parcel.writeDouble(remainingPercentageResult)
        parcel.writeInt(priority)
        parcel.writeInt(trackerUnitType)
        parcel.writeValue(isCompleted)
        parcel.writeValue(isSwitchedOff)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this companion as CREATOR; it also holds the reminder state codes 0 through
     * 4.
     */
    companion object CREATOR : Parcelable.Creator<MaintenanceReminderState> {
        const val REMINDER_STATE_ROUTINE_MAINTENANCE = 0
        const val REMINDER_STATE_REPACK_PUMP = 1
        const val REMINDER_STATE_CHECK_SPRAY_TIP = 2
        const val REMINDER_STATE_CHECK_FILTER = 3
        const val REMINDER_STATE_OTHER = 4

        override fun createFromParcel(parcel: Parcel): MaintenanceReminderState {
            return MaintenanceReminderState(parcel)
        }

        override fun newArray(size: Int): Array<MaintenanceReminderState?> {
            return arrayOfNulls(size)
        }
    }
}
