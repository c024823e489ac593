/*
 * Holds one distributor's record as Room columns and lets it move between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order: first the thirteen constructor values, then viewType and isAssigned, which Room skips but
 * the parcel still carries.
 */
package com.mividor.sprayer.db.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Ignore
import androidx.room.PrimaryKey

class Distributor(
        @PrimaryKey(autoGenerate = true) var uid: Long,
        @ColumnInfo var userId: Long,
        @ColumnInfo var serverId: String? = null,
        @ColumnInfo var distributorKey: String? = null,
        @ColumnInfo var serverUserId: String? = null,
        @ColumnInfo var name: String? = null,
        @ColumnInfo var url: String? = null,
        @ColumnInfo var androidIdentifier: String? = null,
        @ColumnInfo var iosIdentifier: String? = null,
        @ColumnInfo var logoUrls: List<String>? = null,
        @ColumnInfo var isCommon: Boolean = false,
        @ColumnInfo var isApp: Boolean = false,
        @ColumnInfo var position: Int? = null
) : Parcelable {
    /**
     * Kept only in memory and in the parcel, not in the database; the viewType constructor sets
     * it.
     */
    @Ignore
    var viewType = 0

    /**
     * Room does not persist this, so every instance, including a loaded row, starts as true.
     */
    @Ignore
    var isAssigned: Boolean = true

    /**
     * Reads values back in exactly the order writeToParcel wrote them; moving one read shifts
     * every later field. Each boolean comes back from a single byte, nonzero meaning true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte(),
            parcel.readValue(Int::class.java.classLoader) as? Int) {
        // These two are read after the primary constructor runs because they are not constructor
        // parameters.
        viewType = parcel.readInt()
        isAssigned = parcel.readByte() != 0.toByte()
    }

    /**
     * Builds a placeholder with uid and userId 0, an empty serverId and position 0, so that only
     * viewType carries meaning.
     */
    @Ignore
    constructor(viewType: Int) : this(0, 0, "", position = 0) {
        this.viewType = viewType
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(uid)
        parcel.writeLong(userId)
        parcel.writeString(serverId)
        parcel.writeString(distributorKey)
        parcel.writeString(serverUserId)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(androidIdentifier)
        parcel.writeString(iosIdentifier)
        parcel.writeStringList(logoUrls)
        parcel.writeByte(if (isCommon) 1 else 0)
        parcel.writeByte(if (isApp) 1 else 0)
        // writeValue keeps a null position apart from 0, matching the readValue cast when reading.
        parcel.writeValue(position)
        parcel.writeInt(viewType)
        parcel.writeByte(if (isAssigned) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Distributor> {
        override fun createFromParcel(parcel: Parcel): Distributor {
            return Distributor(parcel)
        }

        override fun newArray(size: Int): Array<Distributor?> {
            return arrayOfNulls(size)
        }
    }
}
