/*
 * Room data access for the user_sprayer link table between users and sprayers. It inserts links,
 * reads link rows for a user, and resolves a user's linked sprayers from the sprayer table.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.UserSprayer

@Dao
interface UserSprayerDao {

    @Insert
    fun insert(userSprayer: UserSprayer): Long

    /**
     * The subquery collects sprayer_id values linked to the user, and the outer query returns
     * sprayer rows whose uid is in that set; DISTINCT and IN mean duplicate links yield each
     * sprayer once.
     */
    @Query("SELECT * FROM sprayer " +
            "WHERE uid IN (SELECT DISTINCT sprayer_id FROM user_sprayer WHERE uid = :userId)")
    fun findSprayersByUserId(userId: Long): List<Sprayer>

    /**
     * Same sprayer set as findSprayersByUserId, sorted by serialNumber descending and cut to limit
     * rows, e.g. limit 3 returns the three highest serial numbers.
     */
    @Query("SELECT * FROM sprayer " +
            "WHERE uid IN (SELECT DISTINCT sprayer_id FROM user_sprayer WHERE uid = :userId) " +
            "ORDER BY serialNumber DESC LIMIT :limit")
    fun findSprayersByUserIdForRecents(userId: Long, limit: Int): List<Sprayer>

    @Query("SELECT * FROM user_sprayer " +
            "WHERE uid = :userId")
    fun findRelationsByUserId(userId: Long): List<UserSprayer>

    /**
     * Returns null when this user has no link to that sprayer.
     */
    @Query("SELECT * FROM user_sprayer " +
            "WHERE uid = :userId AND sprayer_id = :sprayerId")
    fun findRelationByUserId(userId: Long, sprayerId: Long): UserSprayer?
}
