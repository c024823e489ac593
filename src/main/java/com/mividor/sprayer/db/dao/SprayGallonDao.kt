/*
 * Room data access for sprayer_gallons rows belonging to a daily record: insert, update, and read
 * in sequence.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.SprayGallon

@Dao
interface SprayGallonDao {

    @Insert
    fun insert(sprayGallon: SprayGallon): Long

    @Update
    fun update(sprayGallon: SprayGallon)

    /**
     * Rows come back in ascending number order; an unknown daily record id yields an empty list.
     */
    @Query("SELECT * FROM sprayer_gallons WHERE dailyRecordId = :dailyRecordId ORDER BY number ASC")
    fun findByDailyRecord(dailyRecordId: Long): List<SprayGallon>
}
