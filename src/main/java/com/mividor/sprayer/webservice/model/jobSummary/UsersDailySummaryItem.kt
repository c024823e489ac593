/*
 * Gson-mapped daily totals for one painter: the gallons they sprayed, the sprayer's nickname and
 * that painter's field reports.
 */
package com.mividor.sprayer.webservice.model.jobSummary

import com.google.gson.annotations.SerializedName
import com.mividor.sprayer.ui.adapters.JobsAdapter

data class UsersDailySummaryItem(

    @field:SerializedName("gallons")
    val gallons: Double? = null,

    @field:SerializedName("sprayerNickName")
    val sprayerNickName: String? = null,

    @field:SerializedName("painterFullName")
    val painterFullName: String? = null,

    @field:SerializedName("painterId")
    val painterId: String? = null,

    @field:SerializedName("fieldReports")
    val fieldReports: List<FieldReportsItem>? = null
) : JobsAdapter.JobAdapterItem
