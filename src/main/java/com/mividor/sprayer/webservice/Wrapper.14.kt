package com.mividor.sprayer.webservice

import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.SprayerModel
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.db.model.TextTranslation
import com.mividor.sprayer.webservice.model.CompanyResponse
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.CompanySprayerListResponse
import com.mividor.sprayer.webservice.model.DefaultJobResponse
import com.mividor.sprayer.webservice.model.DistributorAddItem
import com.mividor.sprayer.webservice.model.DistributorLoadItem
import com.mividor.sprayer.webservice.model.DistributorsResponse
import com.mividor.sprayer.webservice.model.ErrorCodeDescription
import com.mividor.sprayer.webservice.model.JobHistoryItem
import com.mividor.sprayer.webservice.model.JobHistoryResponse
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.JobResponse
import com.mividor.sprayer.webservice.model.JobUserItem
import com.mividor.sprayer.webservice.model.LastSynchronizedRecords
import com.mividor.sprayer.webservice.model.LoginResponse
import com.mividor.sprayer.webservice.model.Region
import com.mividor.sprayer.webservice.model.SprayerAssignedToCompany
import com.mividor.sprayer.webservice.model.SprayerAssignedToCompanyResponseData
import com.mividor.sprayer.webservice.model.UserInfo
import com.mividor.sprayer.webservice.model.jobSummary.DailySummaryResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordsResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceUpdatesResponse
import com.mividor.sprayer.webservice.model.maintenance.SprayerForMaintenanceResponse
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

class Wrapper {
    /**
     * Each method describes one HTTP call, with paths relative to the Retrofit base URL except
     * refreshToken. Every call pins Accept-Language to en through a fixed header, so server text
     * comes back in English whatever the device locale.
     */
    interface Services {
        /**
         * CompanyUsers
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("company-users")
        fun getUsersForCompany(@Header("Authorization") authHeader: String,
                               @Query("companyId") companyId: String?,
                               @Query("pageIndex") pageIndex: Int,
                               @Query("group") group: Int,
                               @Query("pageSize") pageSize: Int): Call<UserCollectionResponse>


        @Headers("Accept: application/json", "Accept-Language: en")
        @DELETE("company-users/{userId}")
        fun deleteCompanyManager(@Header("Authorization") authHeader: String,
                                 @Path("userId") userId: String?,
                                 @Query("companyId") companyId: String?): Call<Boolean>

        /**
         * Success is reported as a Boolean body rather than by status code alone.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("company-users")
        fun addCompanyManagerViaEmail(@Header("Authorization") authHeader: String,
                                      @Body addCompanyManagerRequest: AddCompanyManagerFullRequest): Call<Boolean>

        /**
         * checkUserExists and checkUserRegistrationStatus take identical parameters. They differ
         * only in path and response type, so the phone lookup must be kept consistent across both.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("company-users/user-to-be-member")
        fun checkUserExists(@Header("Authorization") authHeader: String,
                            @Query("countryPhoneCode") countryPhoneCode: String?,
                            @Query("phoneNumber") phoneNumber: String,
                            @Query("companyId") companyId: String?): Call<ExistingUserResponse>

        /**
         * A null countryPhoneCode or companyId is left out of the query string, while phoneNumber
         * is always sent.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("company-users/user-to-be-member-v2")
        fun checkUserRegistrationStatus(@Header("Authorization") authHeader: String,
                                        @Query("countryPhoneCode") countryPhoneCode: String?,
                                        @Query("phoneNumber") phoneNumber: String,
                                        @Query("companyId") companyId: String?): Call<UserRegistrationStatusResponse>



        /**
        Distributors
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors/get")
        fun loadDistributors(@Header("Authorization") authHeader: String,
                             @Body distributorLoadItem: DistributorLoadItem): Call<DistributorsResponse>

        /**
         * addDistributor and updateDistributor share DistributorAddItem. Update differs only by
         * the PUT method and the id in the path.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors")
        fun addDistributor(@Header("Authorization") authHeader: String,
                           @Body item: DistributorAddItem): Call<Void>

        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("distributors/{id}")
        fun updateDistributor(@Header("Authorization") authHeader: String,
                           @Path("id") id: String,
                           @Body item: DistributorAddItem): Call<Void>

        @DELETE("distributors/{id}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun deleteDistributor(@Header("Authorization") authHeader: String, @Path("id") id: String): Call<Void>

        /**
         * The ids go as a JSON array in the body. An empty list still sends the request, with an
         * empty array.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors/assign")
        fun assignDistributors(@Header("Authorization") authHeader: String,
                            @Body distributorIds: List<String>): Call<Void>

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("distributors/assign")
        fun deAssignDistributor(@Header("Authorization") authHeader: String): Call<Void>

        /**
         * Paging values here are Long, whereas company lists use Int. Both go into the query
         * string as plain numbers.
         */
        @GET("distributors/builtin")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadBuiltinDistributors(@Header("Authorization") authHeader: String,
                                    @Query("pageIndex") pageIndex: Long,
                                    @Query("pageSize") pageSize: Long): Call<DistributorsResponse>


        /**
        Jobs
         */
        @GET("Jobs")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadJobsList(@Header("Authorization") authHeader: String,
                          @Query("pageIndex") pageIndex: Long,
                          @Query("pageSize") pageSize: Long,
                          @Query("jobStatus") jobStatus: Int): Call<JobResponse>

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("Jobs")
        fun createJob(@Header("Authorization") authHeader: String,
                      @Body jobRequest: JobRequest): Call<Void>

        @GET("Jobs/{jobId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadJob(@Header("Authorization") authHeader: String, @Path("jobId") jobId: String?): Call<JobItem>

        @DELETE("Jobs/{jobId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun deleteJob(@Header("Authorization") authHeader: String, @Path("jobId") jobId: String?): Call<Void>

        /**
         * clientDateTimeOffset is marked encoded, so Retrofit inserts it into the query string as
         * given. A sign such as "+" in an offset must be percent-encoded by the caller, or the
         * server may read it as a space. The response type is Void, so the CSV content is not read
         * into a body here, and only the status code is useful.
         */
        @GET("Jobs/export.csv")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun exportSprayerDataForJob(@Header("Authorization") authHeader: String,
                       @Query("jobStatus") jobStatus: Int,
                       @Query("volumeUnitPreference") volumeUnitCode: Int,
                       @Query("pressureUnitPreference") pressureUnitCode: Int,
                       @Query(value = "clientDateTimeOffset", encoded = true) clientDateTimeOffset: String): Call<Void>

        @GET("terms-and-conditions")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadTermsAndConditions(): Call<List<TextTranslation>>

        @GET("software-license-agreements")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadLicenseAgreements(): Call<List<TextTranslation>>

        /**
         * The platform is signalled by isIOS. The store variant below uses an integer appStore
         * code instead.
         */
        @GET("Manage/version-update")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun checkAppUpdateRequired(@Query("appVersion") appVersion: String, @Query("isIOS") isIOS: Boolean): Call<Boolean>

        @GET("Manage/version-store-update")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun checkAppStoreUpdateRequired(@Query("appVersion") appVersion: String,
                                        @Query("appStore") appStore: Int): Call<Boolean>

        /**
         * Job-history
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("Jobs/history-suggested")
        fun historySuggestedJobs(@Header("Authorization") authHeader: String,
                                 @Query("exceptJobId") jobId: String?): Call<List<JobHistoryTarget>>
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("Jobs/{jobId}/history")
        fun loadJobHistoryList(@Header("Authorization") authHeader: String,
                          @Path("jobId") jobId: String,
                          @Query("pageIndex") pageIndex: Long,
                          @Query("pageSize") pageSize: Long): Call<JobHistoryResponse>

        /**
         * The path names the destination job, and the body lists the history entries to move into
         * it.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("Jobs/{moveToJobId}/history")
        fun moveJobs(@Header("Authorization") authHeader: String,
                     @Path("moveToJobId") jobId: String,
                     @Body jobsToMove: List<JobHistoryItem>): Call<Void>

        /**
         * A null summaryOn omits the date filter from the query.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("Jobs/{jobId}/daily-summary")
        fun jobDailySummary(@Header("Authorization") authHeader: String,
                            @Path("jobId") jobId: String,
                            @Query("summaryOn") summaryOn: String?): Call<DailySummaryResponse>
        /**
        Sprayers
         */
        @GET("Sprayers/error-codes-description")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getErrorCodeDescriptions(): Call<List<ErrorCodeDescription>>
        @GET("Sprayers/long-descriptions")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getSprayerLongDescriptions(): Call<List<SprayerModel>>

        /**
         * ResponseBody gives the raw image bytes unparsed. The caller must read and close it to
         * release the connection.
         */
        @GET("Sprayers/image")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getSprayerImage(@Query("partNumber") partNumber: String,
                            @Query("mividorImageSize") size: Int): Call<ResponseBody>



        /**
        CompanySprayers
         */
        @GET("sprayer-units")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadCompanySprayersList(@Header("Authorization") authHeader: String,
                                    @Query("pageIndex") pageIndex: Int,
                                    @Query("pageSize") pageSize: Int,
                                    @Query("companyId") companyId: String?): Call<CompanySprayerListResponse>

        /**
         * The response type is nullable, so an empty success body leaves body() as null. Callers
         * must handle that case as well as errors.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-units")
        fun createCompanySprayer(@Header("Authorization") authHeader: String,
                                  @Body addACompanySprayerRequest: AddACompanySprayerRequest): Call<CompanySprayer?>


        /**
         * This uses the same request type as createCompanySprayer. The difference is the PUT
         * method, and the path carries no id.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @PUT("sprayer-units")
        fun updateCompanySprayer(@Header("Authorization") authHeader: String,
                                  @Body addACompanySprayerRequest: AddACompanySprayerRequest): Call<CompanySprayer?>


        /**
         * companySprayerServerId must be non-null at call time, because Retrofit does not accept a
         * null path value.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @DELETE("sprayer-units/{sprayerUnitsId}")
        fun deleteCompanySprayer(@Header("Authorization") authHeader: String,
                                  @Path("sprayerUnitsId") companySprayerServerId: String?): Call<Void>


        /**
         * This is a POST whose inputs travel only as query parameters, with no body. hourSnapshot
         * is formatted from the Double, so a value such as 12.5 appears as hourSnapshot=12.5.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-units/default-job")
        fun getDefaultJobForSprayer(@Header("Authorization") authHeader: String,
                                   @Query("serialNumber") serialNumber: String,
                                   @Query("partNumber") partNumber: String,
                                   @Query("dateCode") dateCode: String,
                                   @Query("hourSnapshot") hourSnapshot: Double): Call<DefaultJobResponse>

        /**
         * This uses the same query set as getDefaultJobForSprayer, plus the target jobId in the
         * path. Void means success is judged from the HTTP status alone.
         */
        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("sprayer-units/jobs/{jobId}")
        fun assignDefaultJobToASprayer(@Header("Authorization") authHeader: String,
                                   @Path("jobId") jobId: String,
                                   @Query("serialNumber") serialNumber: String,
                                   @Query("partNumber") partNumber: String,
                                   @Query("dateCode") dateCode: String,
                                   @Query("hourSnapshot") hourSnapshot: Double): Call<Void>

        @Headers("Accept: application/json", "Accept-Language: en")
        @GET("sprayer-units/jobs")
        fun getNearestJobsForSprayer(@Header("Authorization") authHeader: String,
                                           @Query("serialNumber") serialNumber: String,
                                           @Query("partNumber") partNumber: String,
                                           @Query("dateCode") dateCode: String,
                                           @Query("currentLatitude") currentLatitude: Double?,
                                           @Query("currentLongitude") currentLongitude: Double?): Call<NearestJobForSprayerResponse>


        /**
        Field reports
         */

        @Headers("Accept: application/json", "Accept-Language: en")
        @POST("field-reports")
        fun saveFieldReport(@Header("Authorization") authHeader: String,
                            @Body addReport: AddReportRequest): Call<Void>

        @GET("field-reports/{fieldReportId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadFieldReport(@Header("Authorization") authHeader: String,
                            @Path("fieldReportId") fieldReportId: String): Call<FieldReportResponse>

        @GET("company-users/job-suggested")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun suggestCompanyManagers(@Header("Authorization") authHeader: String,
                                   @Query("companyId") companyId: String?,
                                   @Query("name") name: String?): Call<List<JobUserItem>>


        /**
        Maintenance
         */
        @GET("sprayer-units/{sprayerUnitId}/maintenance-records")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceRecords(@Header("Authorization") authHeader: String,
                                @Path("sprayerUnitId") sprayerUnitId: String,
                                @Query("isCompleted") isCompleted: Boolean,
                                @Query("pageIndex") pageIndex: Long,
                                @Query("pageSize") pageSize: Long): Call<MaintenanceRecordsResponse>


        /**
         * Requests and reminders use separate resource paths, even though their update lists share
         * MaintenanceUpdatesResponse.
         */
        @GET("sprayer-unit-maintenance-requests/{requestId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceRequest(@Header("Authorization") authHeader: String,
                                   @Path("requestId") id: String): Call<MaintenanceResponse>

        @GET("sprayer-unit-maintenance-reminders/{reminderId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceReminder(@Header("Authorization") authHeader: String,
                                   @Path("reminderId") id: String): Call<MaintenanceReminderResponse>

        @GET("sprayer-unit-maintenance-requests/{requestId}/updates")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceRequestUpdates(@Header("Authorization") authHeader: String,
                                   @Path("requestId") id: String,
                                   @Query("pageIndex") pageIndex: Long,
                                   @Query("pageSize") pageSize: Long): Call<MaintenanceUpdatesResponse>

        @GET("sprayer-unit-maintenance-reminders/{reminderId}/updates")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceReminderUpdates(@Header("Authorization") authHeader: String,
                                           @Path("reminderId") id: String,
                                           @Query("pageIndex") pageIndex: Long,
                                           @Query("pageSize") pageSize: Long): Call<MaintenanceUpdatesResponse>

        @GET("sprayer-units/{sprayerUnitId}")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceSprayer(@Header("Authorization") authHeader: String,
                                   @Path("sprayerUnitId") sprayerUnitId: String): Call<SprayerForMaintenanceResponse>

        @GET("sprayer-units/maintenance")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadMaintenanceSprayersList(@Header("Authorization") authHeader: String): Call<List<SprayerUnitMaintenanceListItemResponse>>

        /**
         * The response body is a bare integer, not an object.
         */
        @GET("sprayer-units/urgent-maintenance-records-count")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun loadUrgentMaintenanceRecordsCount(@Header("Authorization") authHeader: String): Call<Int>

        @POST("sprayer-unit-maintenance-requests")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun addMaintenanceRequest(@Header("Authorization") authHeader: String,
                                  @Body request: AddMaintenanceRequest): Call<MaintenanceResponse>

        /**
         * This call needs no Authorization header, since it returns the login response that
         * supplies the token for the others. The same holds for login, resetPassword and
         * forgotPassword.
         */
        @POST("Accounts/register")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun createAccount(@Body request: CreateAccountRequest): Call<LoginResponse>

        @PUT("Manage")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun updateAccount(@Header("Authorization") authHeader: String,
                          @Body request: UpdateAccountRequest): Call<UserInfo>

        /**
         * The whole request body is the single Boolean value, so true adds the user to the list
         * and false removes them. There is no wrapping object.
         */
        @PUT("Manage/mailing-list")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun putOrRemoveOnPromotionsMailingList(@Header("Authorization") authHeader: String,
                                               @Body add: Boolean): Call<Void>

        @POST("Accounts/reset-password")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun resetPassword(@Body request: ResetPasswordRequest): Call<Void>

        @POST("Accounts/log-in")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun login(@Body request: LoginRequest): Call<LoginResponse>

        /**
         * Both the Call and its payload are declared nullable, so callers must check each of them.
         */
        @GET("sprayer-unit-error-logs/last-error")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getLastError(@Header("Authorization") authHeader: String,
                                @Query("partNumber") partNumber: String,
                                @Query("serialNumber") serialNumber: String,
                                @Query("dateCode") dateCode: String): Call<LastError?>?

        @GET("sprayer-unit-error-logs/{sprayerUnitId}/history")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getErrorLogs(@Header("Authorization") authHeader: String,
                         @Path("sprayerUnitId") sprayerUnitId: String,
                         @Query("pageIndex") pageIndex: Long,
                         @Query("pageSize") pageSize: Long): Call<ErrorCollectionResponse?>?


        @GET("sprayer-units/last-synchronized-records")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getLastSynchronizedRecords(@Header("Authorization") authHeader: String,
                         @Query("partNumber") partNumber: String,
                         @Query("serialNumber") serialNumber: String,
                         @Query("dateCode") dateCode: String): Call<LastSynchronizedRecords?>?


        @POST("Accounts/forgot-password")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun forgotPassword(@Body request: ForgotPasswordRequest): Call<String>

        /**
         * This is the only call that asks for application/json-patch+json in Accept. The body is
         * still a plain ChangePasswordRequest object.
         */
        @POST("Manage/change-password")
        @Headers("Accept: application/json-patch+json", "Accept-Language: en")
        fun changePassword(@Header("Authorization") authHeader: String,
                           @Body request: ChangePasswordRequest): Call<Void>

        /**
         * The list and its elements are nullable, so individual null entries must be skipped by
         * the caller.
         */
        @GET("Countries")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getCountries(): Call<List<CountryDb?>?>?

        @POST("Manage")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun assignManager(@Header("Authorization") authHeader: String,
                          @Body body: AssignManagerRequest): Call<Void>

        /**
         * DELETE on Manage, with no id, acts on the account behind the Authorization header.
         */
        @DELETE("Manage")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun deactivate(@Header("Authorization") authHeader: String): Call<Boolean>


        @POST("Companies")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun createCompany(@Header("Authorization") authHeader: String,
                          @Body createCompanyRequest: CreateCompanyRequest): Call<CompanyResponse>

        @PUT("Companies")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun updateCompany(@Header("Authorization") authHeader: String,
                          @Body updateCompanyRequest: UpdateCompanyRequest): Call<CompanyResponse>

        @GET("company-users/companies")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getUserCompanies(@Header("Authorization") authHeader: String): Call<List<CompanyResponse>>

        @GET("Companies/my-company")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getUserCompany(@Header("Authorization") authHeader: String): Call<CompanyResponse>

        @GET("Countries/{countryId}/regions")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun getCountryRegions(@Path("countryId") countryId: String): Call<List<Region>>

        /**
         * This hits the same endpoint as getUserCompany. The two differ only in name, so a change
         * to the path must be made in both.
         */
        @GET("Companies/my-company")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun checkIfUserHasCompany(@Header("Authorization") authHeader: String): Call<CompanyResponse>

        /**
         * Sprayers are checked in one batch. The response list and the Call itself are nullable.
         */
        @POST("sprayer-units/assigned-to-company")
        @Headers("Accept: application/json", "Accept-Language: en")
        fun isAssignedToCompany(@Header("Authorization") authHeader: String,
                                         @Body  request: List<SprayerAssignedToCompany>): Call<List<SprayerAssignedToCompanyResponseData>?>?

        @FormUrlEncoded
        @Headers("Content-Type: application/x-www-form-urlencoded; charset=utf-8",
                 "Accept-Language: en;q=1.0, bg-BG;q=0.9")
        @POST
        fun refreshToken(@Url url: String,
                            @Field("client_id") clientId: String,
                            @Field(value = "client_secret", encoded = true) clientSecret: String,
                            @Field("grant_type") grantType: String,
                            @Field("refresh_token") refreshToken: String): Call<LoginResponse>

        /**
         * The property names are converted to the JSON keys of the request body by the converter.
         * Renaming a property therefore changes what the server receives.
         */
        class ChangePasswordRequest(val currentPassword: String,
                                    val newPassword: String,
                                    val confirmPassword: String)

        /**
         * The phone number and the country code are sent as separate fields, not as one combined
         * number.
         */
        class ForgotPasswordRequest(val mobileNumber: String,
                                    val countryPhoneCode: String)

        /**
         * The same phone split as ForgotPasswordRequest applies. This login request is posted
         * without an Authorization header.
         */
        class LoginRequest(val mobileNumber: String,
                           val password: String,
                           val countryPhoneCode: String)
    }
}
