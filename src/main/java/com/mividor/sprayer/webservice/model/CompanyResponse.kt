/*
 * Maps the same company JSON keys as CompanyInfo, but each property carries a company prefix, for
 * example id to companyId and postalCode to companyPostalCode. Gson sets the fields by reflection,
 * so an absent key may leave null despite the non-null types.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

data class CompanyResponse(

    @SerializedName("id")
    val companyId: String,

    @SerializedName("name")
    val companyName: String,

    @SerializedName("addressLine1")
    val companyAddressLine1: String,

    @SerializedName("addressLine2")
    val companyAddressLine2: String,

    @SerializedName("city")
    val companyCity: String,

    @SerializedName("postalCode")
    val companyPostalCode: String,

    @SerializedName("countryId")
    val companyCountryId: String,

    @SerializedName("countryName")
    val companyCountryName: String,

    @SerializedName("countryRegionId")
    val companyCountryRegionId: String,

    @SerializedName("countryRegionName")
    val companyCountryRegionName: String
)
