package com.mividor.sprayer.webservice

import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.webservice.model.SprayerDailyLogDecimal
import com.mividor.sprayer.webservice.model.SprayerErrorLog
import com.mividor.sprayer.webservice.model.SprayerLocationResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

class Wrapper {

    /**
     * Every call sends the caller's Authorization value unchanged. Every call also fixes
     * Accept-Language to English, so any localised server text arrives in English.
     */
    interface Services {
        //
        // Sprayer
        //
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("sprayer-units/sprayer-location")
        fun updateSprayerLocation(
            @Header("Authorization") authorization: String,
            @Body request: UpdateSprayerLocationRequest
        ): Call<SprayerLocationResponse>

        /**
         * The response is Call<Void>, so success can only be read from the HTTP status, not from a
         * body.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-daily-logs")
        fun uploadDailyLog(
            @Header("Authorization") authorization: String,
            @Body request: SprayerDailyLogDecimal
        ): Call<Void>

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-error-logs")
        fun uploadErrorLog(
            @Header("Authorization") authorization: String,
            @Body request: SprayerErrorLog
        ): Call<Void>

        /**
         * Unlike updateJobStatus, this takes the whole job request with no id in the path.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("Jobs")
        fun updateJob(
            @Header("Authorization") authorization: String,
            @Body request: JobRequest
        ): Call<Void>

        /**
         * The path segment is the job id and the body is only the status integer, not a job
         * object.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("Jobs/{jobId}")
        fun updateJobStatus(
            @Header("Authorization") authorization: String,
            @Path("jobId") jobId: String,
            @Body status: Int
        ): Call<Void>

        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("company-users")
        fun updateManager(
            @Header("Authorization") authorization: String,
            @Body updateManagerRequest: UpdateManagerRequest
        ): Call<ExistingUserResponse>

        /**
         * This endpoint and updateMaintenanceReminder share UpdateMaintenanceRequest as the body
         * and differ only in the path and id.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-maintenance-requests/{requestId}/updates")
        fun updateMaintenanceRequest(
            @Header("Authorization") authorization: String,
            @Path("requestId") id: String,
            @Body request: UpdateMaintenanceRequest
        ): Call<Void>

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-unit-maintenance-reminders/{reminderId}/updates")
        fun updateMaintenanceReminder(
            @Header("Authorization") authorization: String,
            @Path("reminderId") id: String,
            @Body request: UpdateMaintenanceRequest
        ): Call<Void>

        /**
         * These request classes have no endpoint in this interface. They are plain carriers, and
         * their property names become the body field names when serialized.
         */
        class ChangePasswordRequest(
            val currentPassword: String,
            val newPassword: String,
            val confirmPassword: String
        )

        class CreateAccountRequest(
            val firstName: String,
            val lastName: String,
            val mobileNumber: String,
            val countryPhoneCode: String,
            val confirmMobileNumber: String,
            val confirmCountryPhoneCode: String,
            val email: String,
            val password: String,
            val confirmPassword: String,
            val countryId: String,
            val countryPhoneCodeId: String,
            val mailingListIsOn: Boolean,
            val isSoftwareLicenseAccepted: Boolean
        )

        class CreateCompanyRequest(
            val name: String,
            val addressLine1: String,
            val addressLine2: String,
            val city: String,
            val postalCode: String,
            val countryId: String,
            val countryRegionId: String
        )

        class ForgotPasswordRequest(
            val mobileNumber: String,
            val countryPhoneCode: String
        )

        class LoginRequest(
            val mobileNumber: String,
            val password: String,
            val countryPhoneCode: String
        )

        class ResetPasswordRequest(
            val mobileNumber: String,
            val countryPhoneCode: String,
            val password: String,
            val confirmPassword: String,
            val code: String
        )

        class UpdateAccountRequest(
            val firstName: String,
            val lastName: String,
            val phoneNumber: String,
            val countryPhoneCode: String,
            val email: String,
            val countryId: String,
            val countryPhoneCodeId: String
        )

        class UpdateCompanyRequest(
            val id: String,
            val name: String,
            val addressLine1: String,
            val addressLine2: String,
            val city: String,
            val postalCode: String,
            val countryId: String,
            val countryRegionId: String
        )
    }

    /**
     * The list is mutable and part of this data class's equals and hashCode. Changing it after the
     * record is used as a map key or set member changes its hash.
     */
    private data class SprayerErrorRecords(
        val sprayer: Sprayer,
        val errorLogs: MutableList<ErrorLogPair>
    )

    /**
     * Like the error records, equality depends on the current contents of the mutable list. Avoid
     * using it as a key while it is still being filled.
     */
    private data class SprayerDailyRecords(
        val sprayer: Sprayer,
        val dailyLogs: MutableList<DailyLogPair>
    )

    data class SprayerIdentifier(
        val serialNumber: String,
        val partNumber: String,
        val dateCode: String
    ) {
        /**
         * Concatenating the fields means different triples can share a hash, such as "ab","c",""
         * and "a","bc",""; equals still tells them apart, so this only affects hash spreading. Any
         * change here must keep equal identifiers hashing equally.
         */
        override fun hashCode() = (serialNumber + partNumber + dateCode).hashCode()

        /**
         * Two identifiers are equal only when all three fields match, with each compared
         * separately. A matching concatenation alone is not enough.
         */
        override fun equals(other: Any?) = when {
            this === other -> true
            other !is SprayerIdentifier -> false
            serialNumber != other.serialNumber -> false
            partNumber != other.partNumber -> false
            dateCode != other.dateCode -> false
            else -> true
        }
    }

    /**
     * Job sync passes the assigned job along. Error sync and record sync only signal completion.
     */
    interface SyncListener {
        fun onSprayerJobSynced(currentlyAssignedJob: JobCurrentlyAssignedDb)
        fun onSprayerErrorsSynced()
        fun onSprayerRecordsSynced()
    }
}
