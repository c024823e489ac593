/*
 * Models a user attached to a job, passed through Parcel with the same field order for reading and
 * writing. equals and hashCode use the names and id but not isCompanyOwner.
 */
package com.mividor.sprayer.webservice.model

import android.os.Parcel
import android.os.Parcelable

class JobUserItem(
    val firstName: String? = null,
    val lastName: String? = null,
    val id: String? = null,
    var isCompanyOwner: Boolean = false
) :
    Parcelable {
    /**
     * The Boolean is stored as an int, so any nonzero value reads back as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(id)
        parcel.writeInt(if (isCompanyOwner) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Joins the names with a space; a null name is appended as the text "null".
     */
    override fun toString(): String {
        return StringBuilder().append(firstName).append(" ").append(lastName).toString()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is JobUserItem) return false

        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = firstName?.hashCode() ?: 0
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }

    /**
     * Naming the companion CREATOR produces the static CREATOR field that Android requires.
     */
    companion object CREATOR : Parcelable.Creator<JobUserItem> {
        override fun createFromParcel(parcel: Parcel): JobUserItem {
            return JobUserItem(parcel)
        }

        override fun newArray(size: Int): Array<JobUserItem?> {
            return arrayOfNulls(size)
        }
    }
}
