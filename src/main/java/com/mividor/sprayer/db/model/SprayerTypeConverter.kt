/*
 * Converts a MaintenanceReminderState to and from a Gson JSON string for a Room column.
 */
package com.mividor.sprayer.db.model

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState

class SprayerTypeConverter (val gson : Gson = Gson()) {

    @TypeConverter
    fun toMaintenanceReminderState(dbString : String) : MaintenanceReminderState?{
        return gson.fromJson<MaintenanceReminderState>(dbString,MaintenanceReminderState::class.java)
    }

    @TypeConverter
    fun toMaintenanceReminderStateString(reminder: MaintenanceReminderState?) : String {
        // A null reminder is stored as an empty string, which Gson reads back as null.
        reminder?.let {
            return gson.toJson(it)
        } ?: return ""

    }
}
