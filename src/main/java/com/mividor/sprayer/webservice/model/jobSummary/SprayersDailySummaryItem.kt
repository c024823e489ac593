/*
 * Gson-mapped summary for one sprayer unit. The gallonsByHours map keeps both its hour keys and
 * its gallon values as strings, exactly as the JSON sends them.
 */
package com.mividor.sprayer.webservice.model.jobSummary

import com.google.gson.annotations.SerializedName

data class SprayersDailySummaryItem(

    @field:SerializedName("sprayerNickName")
    var sprayerNickName: String? = null,

    @field:SerializedName("gallonsByHours")
    var gallonsByHours: HashMap<String, String>? = null,

    @field:SerializedName("sprayerUnitId")
    var sprayerUnitId: String? = null
)
