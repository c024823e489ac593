/*
 * Holds one entry of the maintenance list, which the maintenance adapter can display and which can
 * be passed in an Android Parcel. The Parcel constructor reads the fields in the exact order that
 * writeToParcel writes them, so any change to one must be matched in the other.
 */
package com.mividor.sprayer.db.model

import android.os.Parcel
import android.os.Parcelable
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter

data class SprayerUnitMaintenanceListItemResponse(
		val id: String,
		val nickName: String,
		var maintenanceUpdatedOnUtcDate: Long,
		val priority: Int,
		val companyId: String?,
		var userId: Long
) : MaintenanceAdapter.MaintenanceAdapterItem, Parcelable {
	/**
	 * This is declared in the class body, so it is not part of equals, hashCode, toString or copy.
	 * It is written to the parcel last.
	 */
	var maintenanceUpdatedOnUtc: String? = ""

	/**
	 * A null id or nickName read from the parcel becomes an empty string, while a null companyId
	 * stays null.
	 */
	constructor(parcel: Parcel) : this(
			parcel.readString() ?: "",
			parcel.readString() ?: "",
			parcel.readLong(),
			parcel.readInt(),
			parcel.readString(),
			parcel.readLong()) {
		maintenanceUpdatedOnUtc = parcel.readString()
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(id)
		parcel.writeString(nickName)
		parcel.writeLong(maintenanceUpdatedOnUtcDate)
		parcel.writeInt(priority)
		parcel.writeString(companyId)
		parcel.writeLong(userId)
		parcel.writeString(maintenanceUpdatedOnUtc)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<SprayerUnitMaintenanceListItemResponse> {
		override fun createFromParcel(parcel: Parcel): SprayerUnitMaintenanceListItemResponse {
			return SprayerUnitMaintenanceListItemResponse(parcel)
		}

		override fun newArray(size: Int): Array<SprayerUnitMaintenanceListItemResponse?> {
			return arrayOfNulls(size)
		}
	}

}
