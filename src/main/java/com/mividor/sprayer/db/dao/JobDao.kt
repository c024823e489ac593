/*
 * Room data access for job rows: bulk insert, paged listing by company and status with a matching
 * count, delete, and lookup by job id.
 */
package com.mividor.sprayer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.mividor.sprayer.db.model.JobItemDb

@Dao
interface JobDao {

    @Insert
    fun insertJobs(items: List<JobItemDb>)

    /**
     * SQLite reads "LIMIT offset, limit" as skip then take, e.g. offset 20 and limit 10 return
     * rows 21 to 30 of the match. No ORDER BY, so page content relies on table order.
     */
    @Query("SELECT * FROM job WHERE companyId = :companyId AND status = :jobStatus LIMIT :offset, :limit")
    fun loadJobsList(companyId: String, offset: Long, limit: Long, jobStatus: Int): List<JobItemDb>

    /**
     * Counts the same filter as loadJobsList, giving the total for paging.
     */
    @Query("SELECT COUNT (*) FROM job WHERE companyId = :companyId AND status = :jobStatus")
    fun loadJobsCount(companyId: String, jobStatus: Int): Long

    @Delete
    fun deleteJob(job: JobItemDb)

    @Query("SELECT * FROM job WHERE jobId = :jobId")
    fun loadJob(jobId: String): JobItemDb?
}
