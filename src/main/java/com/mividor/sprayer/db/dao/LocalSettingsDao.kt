/*
 * Room data access for local_settings rows keyed by user id: read, insert, update, and delete by
 * user.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.LocalSettings

/**
 * Data access object for the users local settings
 */
@Dao
interface LocalSettingsDao {

    /**
     * Returns null when the user has no stored settings.
     */
    @Query("SELECT * FROM local_settings WHERE userId = :userId")
    fun findByUserId(userId: Long): LocalSettings?

    @Insert
    fun insert(localSettings: LocalSettings): Long

    /**
     * Removes every settings row belonging to this user.
     */
    @Query("DELETE FROM local_settings WHERE userId = :userId")
    fun deleteByUserId(userId: Long)

    @Update
    fun update(localSettings: LocalSettings)
}
