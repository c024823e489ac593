/*
 * Holds company details read from a JSON payload through Gson, mapping the keys id, name and city
 * to serverId, companyName and companyCity. Gson fills fields by reflection, so a missing key can
 * leave null in a non-null property.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

data class CompanyInfo(

    @SerializedName("id")
    val serverId: String,

    @SerializedName("name")
    val companyName: String,

    @SerializedName("addressLine1")
    val addressLine1: String,

    @SerializedName("addressLine2")
    val addressLine2: String,

    @SerializedName("city")
    val companyCity: String,

    @SerializedName("postalCode")
    val postalCode: String,

    @SerializedName("countryId")
    val countryId: String,

    @SerializedName("countryName")
    val countryName: String,

    @SerializedName("countryRegionId")
    val countryRegionId: String,

    @SerializedName("countryRegionName")
    val countryRegionName: String


)
