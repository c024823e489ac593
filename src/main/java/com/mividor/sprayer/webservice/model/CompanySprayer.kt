/*
 * Holds one company sprayer with optional identity, location and maintenance-reminder fields, all
 * nullable. Its one method turns the text sync timestamp into epoch milliseconds using the full
 * date format from DateTypeAdapter.
 */
package com.mividor.sprayer.webservice.model

import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import java.text.ParseException

data class CompanySprayer(
    var id: String? = null,
    val partNumber: String? = null,
    val serialNumber: String? = null,
    val dateCode: String? = null,
    val nickName: String? = null,
    var companyId: String? = null,
    val locateSprayerIsOn: Boolean? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val locationSyncedBy: String? = null,
    val locationSyncedOnUtc: String? = null,
    val reminder: MaintenanceReminderState? = null
) {
    fun getLocationSyncedOnUtcDate(): Long? {
        return try {
            // A null timestamp returns null before parsing. A string that fails to parse is caught
            // below and also gives null, so callers see only a millisecond value or null.
            DateTypeAdapter.DATE_FORMAT_FULL.parse(locationSyncedOnUtc ?: return null)?.time
        } catch (e: ParseException) {
            e.printStackTrace()
            null
        }
    }
}
