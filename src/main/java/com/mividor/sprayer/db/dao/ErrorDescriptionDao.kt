/*
 * Room data access for sprayer_error_description rows: look up by error code, read all, insert,
 * delete one, or clear the table.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.mividor.sprayer.db.model.ErrorDescription

@Dao
interface ErrorDescriptionDao {

    /**
     * Returns a list because several description rows can share one error code; an unknown code
     * gives an empty list.
     */
    @Query("SELECT * FROM sprayer_error_description WHERE error_code = :errorCode")
    fun findByErrorCode(errorCode: Int): List<ErrorDescription>

    @Query("SELECT * FROM sprayer_error_description")
    fun findAll(): List<ErrorDescription>

    @Insert
    fun insert(errorDescription: ErrorDescription): Long

    @Delete
    fun delete(errorDescription: ErrorDescription)

    /**
     * Empties the table without touching other tables.
     */
    @Query("DELETE FROM sprayer_error_description")
    fun deleteAll()
}
