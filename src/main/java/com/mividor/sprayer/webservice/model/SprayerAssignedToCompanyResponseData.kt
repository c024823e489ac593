/*
 * Gson reply that pairs a sprayer's nullable part and serial numbers with a flag telling whether
 * it is assigned to a company.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

data class SprayerAssignedToCompanyResponseData(
    @SerializedName("partNumber") val partNumber: String?,
    @SerializedName("serialNumber") val serialNumber: String?,
    @SerializedName("isAssignedToCompany") val isAssignedToCompany: Boolean
)
