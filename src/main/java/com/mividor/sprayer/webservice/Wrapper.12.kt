package com.mividor.sprayer.webservice

import android.os.Parcel
import android.os.Parcelable
import com.mividor.sprayer.ui.adapters.JobsAdapter

class Wrapper{

	data class FieldReportResponse(
        val id: String,
        val volume: Int ,
        val unit: Int,
        val materialsReceived: String,
        val extraWork: String,
        val problemsDelays: String,
        val subcontractorProgress: String,
        val otherNotes: String,
        val jobName: String,
        val painterFullName: String,
        val createdOnUtc: String)

	data class ExistingUserResponse(
            val id: String?,
            val userId: String?,
            val firstName: String,
            val lastName: String,
            var level: String,
            val isPending: Boolean,
            val countryPhoneCode: String,
            val phoneNumber: String,
            val companyMemberValidationResult: UserOwnership?
    ) : Parcelable {

        /**
         * Prefers userId and falls back to id, so the result is null only when both are null.
         */
        val uid: String?
            get() = if (userId != null) userId else id

        // Maps a role name or level string to 1, 2 or 3; -1 when unknown
        fun getLevel_2(): Int {
            // Role name, "LevelN" and bare digit forms are all accepted, so the same level can
            // come as "Manager", "Level1" or "1".
            return if (level == Wrapper.ExistingUserResponse.ROLE_MANAGER || level == "Level1" || level == "1") {
                Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_1
            } else if (level == Wrapper.ExistingUserResponse.ROLE_DISTRIBUTOR || level == "Level2" || level == "2") {
                Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_2
            } else if (level == Wrapper.ExistingUserResponse.ROLE_SERVICE || level == "Level3" || level == "3") {
                Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_3
            } else -1

        }

        companion object {
            //role names
            val ROLE_MANAGER = "Manager"
            val ROLE_DISTRIBUTOR = "Distributor"
            val ROLE_SERVICE = "Service"
            //role value
            val ROLE_MANAGER_LEVEL_1 = 1
            val ROLE_MANAGER_LEVEL_2 = 2
            val ROLE_MANAGER_LEVEL_3 = 3

            /**
             * Server ids run in the opposite direction to the local levels: level 1 pairs with
             * server id 3 and level 3 with server id 1.
             */
            val SERVER_ID_ROLE_MANAGER_LEVEL_3 = 1
            val SERVER_ID_ROLE_MANAGER_LEVEL_2 = 2
            val SERVER_ID_ROLE_MANAGER_LEVEL_1 = 3

            @JvmField
            val CREATOR: Parcelable.Creator<Wrapper.ExistingUserResponse> = object : Parcelable.Creator<Wrapper.ExistingUserResponse> {
                override fun createFromParcel(source: Parcel): Wrapper.ExistingUserResponse {
                    return Wrapper.ExistingUserResponse(source)
                }

                override fun newArray(size: Int): Array<Wrapper.ExistingUserResponse?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Null non-null strings read back as empty text, while id and userId keep their null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readByte() != 0.toByte(),
                parcel.readString() ?: "",
                parcel.readString() ?: "",
                parcel.readParcelable<UserOwnership>(UserOwnership::class.java.getClassLoader()))

        /**
         * Field order here must match the read order in the Parcel constructor exactly; any
         * reorder or added field has to change both sides, or later fields are read from the wrong
         * bytes.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(userId)
            parcel.writeString(firstName)
            parcel.writeString(lastName)
            parcel.writeString(level)
            // A Parcel has no boolean write, so the flag is stored as one byte, 1 or 0; reading
            // treats any non-zero byte as true.
            parcel.writeByte(if (isPending) 1 else 0)
            parcel.writeString(countryPhoneCode)
            parcel.writeString(phoneNumber)
            parcel.writeParcelable(companyMemberValidationResult, flags)
        }

        override fun describeContents(): Int {
            return 0
        }
    }

    /**
     * Every field is nullable, including isUnassignJob, so readers must handle null rather than
     * assume false.
     */
    data class JobHistoryTarget(

        var id: String?,
        var name: String?,
        var address: String?,
        var isUnassignJob: Boolean?
    ) : JobsAdapter.JobAdapterItem
}
