/*
 * Room data access for the user table: insert, update, find by phone number, and clear all users.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.User

@Dao
interface UserDao {

    @Insert
    fun insert(user: User): Long

    @Update
    fun update(user: User)

    /**
     * Compares the full phone string exactly; LIMIT 1 returns one user even if several share it,
     * or null if none.
     */
    @Query("SELECT * FROM user " +
            "WHERE phone= :fullPhoneNumber LIMIT 1")
    fun findByPhone(fullPhoneNumber: String): User?

    @Query("DELETE FROM user")
    fun deleteAll()
}
