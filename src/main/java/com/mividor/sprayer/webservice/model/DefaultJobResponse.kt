/*
 * Holds one job's id, name, address, two assignment flags and sort order, and lets Android pass it
 * between components as a Parcelable. The parcel constructor reads the fields back in exactly the
 * order writeToParcel writes them.
 */
package com.mividor.sprayer.webservice.model

import android.os.Parcel
import android.os.Parcelable

data class DefaultJobResponse (
    val id:String,
    val name:String,
    val address:String,
    val isUnassignJob: Boolean,
    val isAssignedToSprayer: Boolean,
    val sortOrder:Int
) : Parcelable {

    /**
     * Reads the three strings and then the three boxed values, mirroring writeToParcel. A null
     * string becomes empty, and reordering either side would assign values to the wrong fields.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readString()?:"",
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readValue(Int::class.java.classLoader) as Int,
    )

    constructor(defaultJobResponse: DefaultJobResponse) : this(
        defaultJobResponse.id,
        defaultJobResponse.name,
        defaultJobResponse.address,
        defaultJobResponse.isUnassignJob,
        defaultJobResponse.isAssignedToSprayer,
        defaultJobResponse.sortOrder
    )

    companion object CREATOR : Parcelable.Creator<DefaultJobResponse> {
        override fun createFromParcel(parcel: Parcel): DefaultJobResponse {
            return DefaultJobResponse(parcel)
        }

        override fun newArray(size: Int): Array<DefaultJobResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Strings go first, then the two flags and sortOrder through writeValue, which tags each value
     * with its type so readValue can restore it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeValue(isUnassignJob)
        parcel.writeValue(isAssignedToSprayer)
        parcel.writeValue(sortOrder)
    }

    override fun describeContents(): Int {
        return 0
    }
}
