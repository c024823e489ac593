/*
 * Stored copy of one job history entry that can be turned into the web JobHistoryItem. Times are
 * kept as strings, and nothing here parses them.
 */
package com.mividor.sprayer.db.model

import com.mividor.sprayer.webservice.model.JobHistoryItem

/**
 * originalJobId is the only field that toWeb does not pass on, so it exists only on the stored
 * side.
 */
class JobHistoryItemDb(var originalJobId: String,
                       val jobId: String,
                       val jobSprayerId: String,
                       val startedOnUtc: String,
                       val finishedOnUtc: String,
                       val sprayerNickName: String,
                       val syncedOnUtc: String,
                       val jobName: String,
                       val painterFullName: String,
                       val syncedVolume: Double,
                       val averageSprayPressure: Int,
                       val cleaningGallons: Double,
                       val totalVolume: Double,
                       val watchdogIsOn: Boolean,
                       var editMode: Boolean = false,
                       val isSelected: Boolean = false,
                       val recordNumber: Int,
                       val checked : Boolean = false) {

    /**
     * Blank record: all strings are empty, all numbers are zero and all flags are false.
     */
    constructor() : this("",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        "",
        0.0,
        0,
        0.0,
        0.0,
        false,
        false,
        false,
        0,
        false)


    /**
     * Arguments are passed by position, so their order must match JobHistoryItem's constructor
     * parameters; reordering fields on either side would silently swap values of the same type.
     */
    fun toWeb() = JobHistoryItem(
        jobId,
        jobSprayerId,
        startedOnUtc,
        finishedOnUtc,
        sprayerNickName,
        syncedOnUtc,
        jobName,
        painterFullName,
        syncedVolume,
        averageSprayPressure,
        cleaningGallons,
        totalVolume,
        watchdogIsOn,
        editMode,
        isSelected,
        recordNumber,
        checked
    )

}
