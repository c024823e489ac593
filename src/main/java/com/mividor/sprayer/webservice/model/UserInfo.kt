/*
 * Gson maps a JSON user profile onto this immutable data class: names, contact details, country
 * and phone-code IDs, an optional company and roles, and two boolean flags.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.db.model.UserRole

/**
 * Two JSON keys map to renamed properties: "company" to companyInfo and "mailingListIsOn" to
 * isMailingListOn. companyInfo and userRoles are declared nullable, so they can be null. userRoles
 * uses the db.model UserRole type directly, with no separate web-service model.
 */
data class UserInfo(
    @SerializedName("userId")
    val userId: String,
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("country")
    val country: String,
    @SerializedName("countryId")
    val countryId: String,
    @SerializedName("countryPhoneCode")
    val countryPhoneCode: String,
    @SerializedName("company")
    val companyInfo: CompanyResponse?,
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("userRoles")
    val userRoles: List<UserRole>?,
    @SerializedName("isCompanyOwner")
    val isCompanyOwner: Boolean,
    @SerializedName("mailingListIsOn")
    val isMailingListOn: Boolean,
    @SerializedName("countryPhoneCodeId")
    val countryPhoneCodeId: String
)
