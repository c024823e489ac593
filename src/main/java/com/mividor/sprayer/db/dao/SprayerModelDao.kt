/*
 * Room data access for sprayer_model rows: lookup by part number, read all, and insert, update or
 * delete a given list.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.SprayerModel

@Dao
interface SprayerModelDao {

    /**
     * Returns the model with the given part number, or null if there is none.
     */
    @Query("SELECT * FROM sprayer_model WHERE partNumber = :partNumber LIMIT 1")
    fun selectByPartNumber(partNumber: String): SprayerModel?

    @Query("SELECT * FROM sprayer_model")
    fun loadAll(): List<SprayerModel>

    @Insert
    fun insertAll(arrayOfSprayerModels: List<SprayerModel>)

    /**
     * Room matches each model by primary key; models not already stored are not added.
     */
    @Update
    fun updateAll(arrayOfSprayerModels: List<SprayerModel>)

    /**
     * Deletes only the models passed in, matched by primary key, not the whole table.
     */
    @Delete
    fun deleteAll(arrayOfSprayerModels: List<SprayerModel>)
}
