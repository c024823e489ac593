package com.mividor.sprayer.webservice

import android.os.Parcel
import android.os.Parcelable

object Wrapper {

    data class UserOwnership(
        val isMemberCurrentCompany: Boolean,
        val isManagerOtherCompany: Boolean
    ) : Parcelable {

        /**
         * Fields must be read in the same order writeToParcel wrote them; each Boolean travels as
         * one byte, and any nonzero byte reads back as true.
         */
        constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Parcel has no Boolean write here, so true is stored as 1 and false as 0; adding a
            // field means appending it here and in the Parcel constructor.
            parcel.writeByte(if (isMemberCurrentCompany) 1 else 0)
            parcel.writeByte(if (isManagerOtherCompany) 1 else 0)
        }

        override fun describeContents(): Int {
            // Zero means the parcel holds no file descriptors.
            return 0
        }

        /**
         * Android finds the creator through the static field named CREATOR, so the companion
         * object must keep that name.
         */
        companion object CREATOR : Parcelable.Creator<UserOwnership> {
            override fun createFromParcel(parcel: Parcel): UserOwnership {
                return UserOwnership(parcel)
            }

            override fun newArray(size: Int): Array<UserOwnership?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class UserRegistrationStatusResponse(
        val isRegistered: Boolean?, val inviteSource: String?,
        val data: ExistingUserResponse?
    )

    data class UserCollectionResponse(
        val pageIndex: Int,
        val totalPages: Int,
        val hasPreviousPage: Boolean,
        val hasNextPage: Boolean,
        val items: List<ExistingUserResponse>
    )


    data class UpdateManagerRequest(
        val userId: String, var newLevel: String,
        val companyId: String
    )

    // Sprayer ------------

    data class UpdateSprayerLocationRequest(
        val serialNumber: String,
        val partNumber: String,
        val dateCode: String,
        val latitude: Double,
        val longitude:Double
    )

    data class UpdateMaintenanceRequest(
        val priority: Int,
        val component: Int,
        val notes: String?,
        val maintenanceIsCompleted: Boolean
    )

    // Logs ---------------

    data class UploadedRecords(
        val lastUploadedErrorNumber: Int,
        val lastUploadedDailyNumber: Int,
        val timeLastUpdatedLogNumbers: Long
    )
}
