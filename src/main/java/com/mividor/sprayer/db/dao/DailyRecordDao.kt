/*
 * Room data access for sprayer_daily_record rows. Lookups go by sprayer plus record number, by
 * exact timestamp, or by newest timestamp. List queries filter by upload status, and the
 * DailyRecord.STATUS_* constants give those status numbers their meaning.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.DailyRecord

@Dao
interface DailyRecordDao {

    @Insert
    fun insert(dailyRecord: DailyRecord):Long

    @Update
    fun update(dailyRecord: DailyRecord)

    @Delete
    fun delete(dailyRecord: DailyRecord)

    /**
     * The sprayer id and record number together pick one record; returns null when that pair is
     * not stored.
     */
    @Query("SELECT * FROM sprayer_daily_record WHERE sprayerId = :sprayerId AND number = :number")
    fun getSprayerRecord(sprayerId: Long, number: Int): DailyRecord?

    @Query("SELECT * FROM sprayer_daily_record WHERE timeStamp = :timestamp")
    fun getRecordWithTimeStamp(timestamp: Long): DailyRecord?

    @Query("SELECT * FROM sprayer_daily_record WHERE sprayerId = :sprayerId ORDER BY timeStamp DESC LIMIT 1")
    fun getLatestForSprayer(sprayerId: Long): DailyRecord?

    @Query("SELECT * FROM sprayer_daily_record WHERE sprayerId = :sprayerId AND status = :status")
    fun getRecordsWithStatus(sprayerId: Long, status: Int): List<DailyRecord>

    /**
     * Status 0 is DailyRecord.STATUS_NEW and 2 is STATUS_FORCE_UPLOAD, so this returns records
     * still waiting to be uploaded. Records with STATUS_UPLOADED (1) are left out.
     */
    @Query("SELECT * FROM sprayer_daily_record WHERE sprayerId = :sprayerId AND (status = 0 OR status = 2)")
    fun getUpdatableRecordsForSprayer(sprayerId: Long): List<DailyRecord>

    /**
     * Returns every status, with no ordering clause.
     */
    @Query("SELECT * FROM sprayer_daily_record WHERE sprayerId = :sprayerId")
    fun getRecordsForSprayer(sprayerId: Long): List<DailyRecord>
}
