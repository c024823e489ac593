/*
 * Room data access for txt_translation rows: read by type, and bulk upsert.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mividor.sprayer.db.model.TextTranslation

@Dao
interface TextTranslationsDao {

    @Query("SELECT * FROM txt_translation WHERE type  = :type")
    fun loadTextTranslations(type: Int): List<TextTranslation>

    /**
     * REPLACE removes any row with a clashing key and inserts the new one, so repeated loads
     * overwrite rather than fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(response: List<TextTranslation>)
}
