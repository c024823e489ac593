/*
 * Holds one reminder as Gson reads it from JSON; the reminder type and tracker unit type stay raw
 * integers, and the creation time stays an unparsed string.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

data class Reminder(
    @SerializedName("createdOnUtc") val createdOnUtc: String,
    @SerializedName("id") val id: String,
    @SerializedName("isCompleted") val isCompleted: Boolean,
    @SerializedName("isSwitchedOff") val isSwitchedOff: Boolean,
    @SerializedName("reminderType") val reminderType: Int,
    @SerializedName("threshold") val threshold: Int,
    @SerializedName("trackerUnitType") val trackerUnitType: Int
)
