/*
 * Fetches a user's local settings row, and on first use creates and inserts a default row. The
 * defaults are gallons, psi, the application's language code and a false flag. The id that insert
 * returns is stored in uid, so the caller gets a row that is already persisted.
 */
package com.mividor.sprayer.util

import android.content.Context

import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.LocalSettings
import com.mividor.sprayer.db.model.User

object LocalSettingsUtils {

    fun ensureLocalSettings(context: Context, guest: User) : LocalSettings {
        val localSettingsDao = MividorDatabase.get(context).localSettingsDao()
        var localSettings = localSettingsDao.findByUserId(guest.uid)
        if (localSettings == null) {
            localSettings = LocalSettings(0L, VolumeUnit.GALLONS.id, PressureUnit.PSI.id, guest.uid, MividorApplication.languageCode ?: "", false)
            localSettings.uid = localSettingsDao.insert(localSettings)
        }
        return localSettings
    }
}
