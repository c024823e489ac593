package com.mividor.sprayer.webservice

import com.mividor.sprayer.webservice.model.DefaultJobResponse
import com.mividor.sprayer.webservice.model.JobUserItem
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import java.util.Date
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

class Wrapper {
    data class MaintenanceResponse(
        val id: String,
        val createdOnUtc:String,
        val requestType: Int,
        val priority: Int,
        val details: String,
        val other: String,
        val createdByFirstName: String,
        val createdByLastName: String,
        val isCompleted: Boolean
    )

    /**
     * Every field is nullable, so a reply that leaves out any field still deserializes, and
     * readers must handle null for each.
     */
    data class MaintenanceReminderResponse (
        val id: String?,
        val createdOnUtc:Date?,
        val updatedOnUtc:Date?,
        val sprayerUnitId:String?,
        val companyId:String?,
        val isCompleted:Boolean?,
        val isSwitchedOff: Boolean?,
        val reminderState:MaintenanceReminderState?
    )



    data class LastError (
        val errorCode:Int,
        val dateUtc: Date?,
        val number:Int
    )

    /**
     * Holds two separate lists, nearest and recent, that the code never merges or removes
     * duplicates from.
     */
    data class NearestJobForSprayerResponse(
        var nearestJobs:List<DefaultJobResponse>,
        var recentJobs: List<DefaultJobResponse>
    )

    data class JobRequest(
        var id:String?,
        var name:String,
        var estimatedGallons: Double,
        var address: String,
        var geocode:String,
        var companyId:String,
        var users: List<JobUserItem>
    )

    interface Services {
        /**
         * Retrofit adds both fixed headers to every call, so callers pass only the per-call
         * Authorization value, and the server is asked for JSON in English. The body is serialized
         * by whatever converter the Retrofit instance was built with.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("company-users")
        fun addCompanyManager(
            @Header("Authorization") authorization: String,
            @Body addCompanyManagerRequest: AddCompanyManagerBasicRequest
        ): Call<Boolean>

    }
}
