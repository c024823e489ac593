/*
 * Gson reads these fields from JSON: the last synchronized daily-log and error-log record numbers,
 * and the sync time as an unparsed string.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

data class LastSynchronizedRecords(
    @SerializedName("dailyLogRecordNumber")
    val dailyLogRecordNumber: Int,
    @SerializedName("errorLogRecordNumber")
    val errorLogRecordNumber: Int,
    @SerializedName("lastSyncedDateTime")
    val lastSyncedDateTime: String,
)
