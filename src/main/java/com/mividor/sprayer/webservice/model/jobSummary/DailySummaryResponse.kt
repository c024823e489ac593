/*
 * Gson maps one job's daily summary into this class: per-sprayer hourly gallon maps, per-user
 * gallon totals with field reports, a maximum gallons axis value and the day's total gallons.
 * Every field defaults to null, so a key missing from the JSON stays null.
 */
package com.mividor.sprayer.webservice.model.jobSummary

import com.google.gson.annotations.SerializedName

data class DailySummaryResponse(

    @field:SerializedName("jobId")
    val jobId: String? = null,


    @field:SerializedName("sprayersDailySummary")
    val sprayersDailySummary: ArrayList<SprayersDailySummaryItem>? = null,

    @field:SerializedName("maxGallonsAxisValue")
    val maxGallonsAxisValue: Double? = null,

    @field:SerializedName("usersDailySummary")
    val usersDailySummary: List<UsersDailySummaryItem>? = null,

    @field:SerializedName("totalDailyGallons")
    val totalDailyGallons: Double? = null
)
