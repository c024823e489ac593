/*
 * Room data access for user_role rows: roles of a user overall or within one company, plus bulk
 * insert and delete.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.mividor.sprayer.db.model.UserRole

@Dao
interface UserRoleDao {

    @Query("SELECT * FROM user_role WHERE uid = :uid")
    fun loadRolesByUser(uid: Long): List<UserRole>

    /**
     * company_id is compared with a server-side company id string, the same id Company stores as
     * serverId.
     */
    @Query("SELECT * FROM user_role " +
            "WHERE uid = :uid AND company_id = :companyServerId")
    fun loadRolesByUserAndCompany(uid: Long, companyServerId: String): List<UserRole>

    @Insert
    fun insert(userRoles: List<UserRole>)

    /**
     * Deletes the given roles by primary key only.
     */
    @Delete
    fun delete(userRoles: List<UserRole>)
}
