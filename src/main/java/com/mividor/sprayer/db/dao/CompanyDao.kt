/*
 * Room data access for the company table: find a company by its server-side identifier, insert,
 * update or delete one row, or clear the whole table.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.Company

@Dao
interface CompanyDao {

    /**
     * Matches the company_id column, which Company maps to serverId; returns null when no row has
     * that identifier.
     */
    @Query("SELECT * FROM company WHERE company_id = :companyId")
    fun findCompanyByServerId(companyId: String): Company?

    @Insert
    fun insert(company: Company): Long

    @Update
    fun update(company: Company)

    @Delete
    fun delete(company: Company)

    @Query("DELETE FROM company")
    fun deleteAll()
}
