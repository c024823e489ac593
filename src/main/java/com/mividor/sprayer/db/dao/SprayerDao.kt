/*
 * Room data access for sprayer rows: insert, update, and lookups by serial plus part number, by
 * server id, or by company.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.Sprayer

@Dao
interface SprayerDao {

    @Insert
    fun insert(sprayer: Sprayer): Long

    @Update
    fun update(sprayer: Sprayer)

    /**
     * Both serial number and part number must match; returns null otherwise.
     */
    @Query("SELECT * FROM sprayer WHERE serialNumber = :serialNumber AND partNumber = :partNumber")
    fun findBySerialAndPartNumber(serialNumber: String, partNumber: String): Sprayer?

    @Query("SELECT * FROM sprayer WHERE serverId = :serverId")
    fun findByServerId(serverId: String): Sprayer?

    @Query("SELECT * FROM sprayer WHERE companyId = :companyId")
    fun findByCompanyId(companyId: Long): List<Sprayer>
}
