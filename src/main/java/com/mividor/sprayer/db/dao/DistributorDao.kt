/*
 * Room data access for user_distributor rows keyed by the owning user's id: read, insert one or
 * many, update, and delete all rows of one user.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.Distributor

/**
 * Data access object for retrieving the users distributors
 */
@Dao
interface DistributorDao {

    @Query("SELECT * FROM user_distributor WHERE uid = :userId")
    fun findByUserId(userId: Long): List<Distributor>

    /**
     * Returns the new row id.
     */
    @Insert
    fun insert(distributor: Distributor): Long

    /**
     * Returns one new row id per distributor, in input order.
     */
    @Insert
    fun insertAll(distributor: List<Distributor>): List<Long>

    /**
     * Removes only the rows of this user; other users' distributors stay.
     */
    @Query("DELETE FROM user_distributor WHERE uid = :userId")
    fun deleteByUserId(userId: Long)

    @Update
    fun update(distributor: Distributor)
}
