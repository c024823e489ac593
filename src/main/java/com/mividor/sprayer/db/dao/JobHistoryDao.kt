/*
 * Room data access for job_history rows: bulk insert, then paged reads and a total count for one
 * job.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.mividor.sprayer.db.model.JobHistoryItemDb

@Dao
interface JobHistoryDao {

    @Insert
    fun insertJobHistoryItems(items: List<JobHistoryItemDb>)

    /**
     * Skips offset rows and returns at most limit rows, e.g. offset 0 and limit 20 gives the first
     * 20 entries.
     */
    @Query("SELECT * FROM job_history WHERE jobId = :jobId LIMIT :offset, :limit")
    fun loadJobHistoryList(jobId: String, offset: Long, limit: Long): List<JobHistoryItemDb>

    @Query("SELECT COUNT (*) FROM job_history WHERE jobId = :jobId")
    fun loadJobHistoryCount(jobId: String): Long
}
