/*
 * Assigns a server job to a sprayer: the background step reads this hour's gallons from the
 * sprayer's latest daily record, sends the assignment with the job id, sprayer serial and part
 * number and the global date code, and on a 200 reply stores the job locally as the currently
 * assigned one. The error field carries any failure from the background step to onPostExecute,
 * which picks the callback branch from it.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.model.DefaultJobResponse
import com.mividor.sprayer.webservice.model.SprayerDailyLogDecimal
import retrofit2.Response
import timber.log.Timber

class AssignJobToAsprayerTask(
    private val sprayer: Sprayer,
    private val wrapper: Wrapper,
    private val job: DefaultJobResponse,
    private val assignJobCallback: Callback<Void>
) : AutoAsyncTask(true) {
    /**
     * Null means success; it is set from a thrown exception or a rejected response.
     */
    var error: String? = null

    override fun doInBackground(vararg params: Void?): Void? {
        var response: Response<Void>? = null
        val latestDailyRecord = MividorDatabase.get(wrapper.context).dailyRecordDao().getLatestForSprayer(sprayer.uid)
        var discreteFluidAmount = 0.0
        // The fluid amount stays 0.0 when the sprayer has no daily record or its latest one is not
        // from today.
        if (latestDailyRecord != null && latestDailyRecord.isFromToday()) {
            val sprayGallon = MividorDatabase.get(wrapper.context).sprayGallonDao().findByDailyRecord(latestDailyRecord.uid)
            val latestDailyLog = SprayerDailyLogDecimal(sprayer, latestDailyRecord, sprayGallon)
            discreteFluidAmount = latestDailyLog.getGallonsForCurrentHour()
        }
        try {
            val user = UserPrefs.getLoggedInUser(wrapper.context)
            response = user?.let {
                wrapper.services.assignDefaultJobToASprayer(
                    wrapper.buildAuthorization(it), job.id, sprayer.serialNumber, sprayer.partNumber,
                    DateCodeGlobal.dateCode, /* discrete fluid amount*/discreteFluidAmount
                ).execute()
            }
        } catch (gse: Throwable) {
            error = wrapper.mapError(gse)
            return null
        }
        response?.let {
            // Only exactly 200 counts as success, so another 2xx such as 204 is reported as an
            // error.
            if(!it.isSuccessful || it.code() != 200) {
            error = wrapper.mapError(it)
         }
        else{
            val sprayerDb = MividorDatabase.get(wrapper.context).sprayerDao()
                .findBySerialAndPartNumber(
                    sprayer.serialNumber, sprayer.partNumber
                )
            // When no local sprayer matches the serial and part number, nothing is stored, yet
            // error stays null and the callback still succeeds.
            sprayerDb?.let {
                Timber.d( "Database. assignJobToASprayer() called. Found spraye in sprayers" + it.uid + " " + it.name)
                MividorDatabase.get(wrapper.context).jobCurrentlyAssignedDao().deleteTable()
                var assignedJob = MividorDatabase.get(wrapper.context).jobCurrentlyAssignedDao().findAssignedJobByServerId(job.id)
                if (assignedJob == null){
                    // A new row links the server job to the uid of the local database sprayer, not
                    // of the passed-in one.
                    assignedJob = JobCurrentlyAssignedDb(job, it.uid)

                }
               assignedJob.let { assignedJob ->
                    MividorDatabase.get(wrapper.context).jobCurrentlyAssignedDao()
                        .insert(assignedJob)
                }
            }
            }
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        error?.let {
            assignJobCallback.onError(it)
        } ?: assignJobCallback.onSuccess(result)
    }
}
