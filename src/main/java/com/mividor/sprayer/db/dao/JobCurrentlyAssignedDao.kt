/*
 * Room data access for job_currently_assigned rows: single-row writes, clearing the table, and
 * lookups by job server id or by sprayer.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb

@Dao
interface JobCurrentlyAssignedDao {

    @Insert
    fun insert(assignedJobCurrently: JobCurrentlyAssignedDb): Long

    @Update
    fun update(assignedJobCurrently: JobCurrentlyAssignedDb)

    @Delete
    fun delete(assignedJobCurrently: JobCurrentlyAssignedDb)

    /**
     * Deletes every row, not just those of one sprayer.
     */
    @Query("DELETE FROM job_currently_assigned")
    fun deleteTable()

    /**
     * A null jobServerId never matches in SQL equality, so null input returns null; LIMIT 1 keeps
     * only one row if several share the id.
     */
    @Query("SELECT *FROM job_currently_assigned WHERE jobServerId = :jobServerId LIMIT 1")
    fun findAssignedJobByServerId(jobServerId: String?): JobCurrentlyAssignedDb?

    @Query("SELECT *FROM job_currently_assigned WHERE sprayerServerId = :sprayerId ORDER BY date DESC LIMIT 1")
    fun findAssignedJobForCurrentSprayer(sprayerId: Long): JobCurrentlyAssignedDb?
}
