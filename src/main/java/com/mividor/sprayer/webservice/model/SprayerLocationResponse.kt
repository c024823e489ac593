/*
 * Gson maps a JSON sprayer record onto this immutable data class, with each @SerializedName key
 * matching its property name. The record carries identifiers, a coordinate pair, a locate flag,
 * sync details and a nested Reminder.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

/**
 * Neither dateCode nor locationSyncedOnUtc is parsed here; both stay raw strings, while latitude
 * and longitude arrive as Doubles.
 */
data class SprayerLocationResponse(
    @SerializedName("companyId")
    val companyId: String,
    @SerializedName("dateCode")
    val dateCode: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("locateSprayerIsOn")
    val locateSprayerIsOn: Boolean,
    @SerializedName("locationSyncedBy")
    val locationSyncedBy: String,
    @SerializedName("locationSyncedOnUtc")
    val locationSyncedOnUtc: String,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("nickName")
    val nickName: String,
    @SerializedName("partNumber")
    val partNumber: String,
    @SerializedName("reminder")
    val reminder: Reminder,
    @SerializedName("serialNumber")
    val serialNumber: String
)
