/*
 * Room data access for sprayer_error_log rows. It covers single-row writes, lookups by row id or
 * by sprayer plus entry number, the newest entry of a sprayer, and filtering by status.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.ErrorLog

@Dao
interface ErrorLogDao {

    @Insert
    fun insert(errorLog: ErrorLog): Long

    @Update
    fun update(errorLog: ErrorLog)

    @Delete
    fun delete(errorLog: ErrorLog)

    /**
     * The sprayer id and entry number together identify one log row; returns null if absent.
     */
    @Query("SELECT * FROM sprayer_error_log WHERE sprayerId = :sprayerId AND number = :number")
    fun getSprayerErrorRecord(sprayerId: Long, number: Int): ErrorLog?

    @Query("SELECT * FROM sprayer_error_log WHERE uid = :id")
    fun findById(id: Long): ErrorLog?

    @Query("SELECT * FROM sprayer_error_log WHERE sprayerId = :sprayerId ORDER BY timeStamp DESC LIMIT 1")
    fun getLatestForSprayer(sprayerId: Long): ErrorLog?

    @Query("SELECT * FROM sprayer_error_log WHERE sprayerId = :sprayerId AND status = :status")
    fun getRecordsWithStatus(sprayerId: Long, status: Int): List<ErrorLog>

    /**
     * Newest entries come first.
     */
    @Query("SELECT * FROM sprayer_error_log WHERE sprayerId = :sprayerId ORDER BY timeStamp DESC")
    fun getAllForSprayer(sprayerId: Long): List<ErrorLog>
}
