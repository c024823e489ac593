/*
 * Holds one field report's id and creation time, read from JSON by Gson. It is Parcelable so it
 * can be passed inside an Android Parcel, and it can be listed as a JobsAdapter item.
 */
package com.mividor.sprayer.webservice.model.jobSummary

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.ui.adapters.JobsAdapter
import java.util.Date

data class FieldReportsItem(

    @field:SerializedName("createdOnUtc")
    val createdOnUtc: Date? = null,

    @field:SerializedName("filedReportId")
    val filedReportId: String? = null
) : Parcelable, JobsAdapter.JobAdapterItem {

    /**
     * Reads the values in the same order writeToParcel writes them, the long time first and then
     * the id string.
     */
    constructor(parcel: Parcel) : this(
        Date(parcel.readLong()),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null createdOnUtc is written as 0, so it is read back as Date(0) and not as null.
        parcel.writeLong(createdOnUtc?.time ?: 0)
        parcel.writeString(filedReportId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FieldReportsItem> {
        override fun createFromParcel(parcel: Parcel): FieldReportsItem {
            return FieldReportsItem(parcel)
        }

        override fun newArray(size: Int): Array<FieldReportsItem?> {
            return arrayOfNulls(size)
        }
    }
}
