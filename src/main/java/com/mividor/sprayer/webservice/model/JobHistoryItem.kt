/*
 * Carries one sprayer job history record in three roles: as a JobAdapterItem for the jobs adapter,
 * as a Parcelable passed between Android components, and as the source of a JobHistoryItemDb row
 * for storage. The Parcel constructor and writeToParcel handle all seventeen constructor values in
 * one shared order. The CREATOR companion rebuilds items through that Parcel constructor. The
 * companion also offers compare, which checks whether two items hold the same job data.
 */
package com.mividor.sprayer.webservice.model

import android.os.Parcel
import android.os.Parcelable
import com.mividor.sprayer.db.model.JobHistoryItemDb
import com.mividor.sprayer.ui.adapters.JobsAdapter

/**
 * Every property is nullable. editMode, isSelected and checked are the only var fields and default
 * to false, so they can be toggled on an existing item while the job data stays fixed.
 */
open class JobHistoryItem(
    val jobId: String?,
    val jobSprayerId: String?,
    val startedOnUtc: String?,
    val finishedOnUtc: String?,
    val sprayerNickName: String?,
    val syncedOnUtc: String?,
    val jobName: String?,
    val painterFullName: String?,
    val syncedVolume: Double?,
    val averageSprayPressure: Int?,
    val cleaningGallons: Double?,
    val totalVolume: Double?,
    val watchdogIsOn: Boolean?,
    var editMode:Boolean? = false,
    var isSelected:Boolean? = false,
    val recordNumber:Int?,
    var checked :Boolean? = false
    ) :JobsAdapter.JobAdapterItem, Parcelable {
    /**
     * Reads values back in exactly the order writeToParcel writes them, so moving one read shifts
     * every later value. The as? casts then turn a mismatched type into null. Numbers and booleans
     * go through readValue, so a field written as null comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    ) {
    }

    /**
     * Strings use writeString and the other fields use writeValue, and both keep null, so a job
     * with a null totalVolume is rebuilt with null rather than 0.0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(jobId)
        parcel.writeString(jobSprayerId)
        parcel.writeString(startedOnUtc)
        parcel.writeString(finishedOnUtc)
        parcel.writeString(sprayerNickName)
        parcel.writeString(syncedOnUtc)
        parcel.writeString(jobName)
        parcel.writeString(painterFullName)
        parcel.writeValue(syncedVolume)
        parcel.writeValue(averageSprayPressure)
        parcel.writeValue(cleaningGallons)
        parcel.writeValue(totalVolume)
        parcel.writeValue(watchdogIsOn)
        parcel.writeValue(editMode)
        parcel.writeValue(isSelected)
        parcel.writeValue(recordNumber)
        parcel.writeValue(checked)
    }

    /**
     * Every null falls back to an empty string, 0, 0.0 or false, so after conversion a missing
     * value can't be told from a real one. For example, an averageSprayPressure of null and one of
     * 0 both store 0.
     */
    fun toDb(): JobHistoryItemDb{
        // originalJobId is always blank here, so the caller must supply it.
        return JobHistoryItemDb(
            originalJobId = "",
            jobId = jobId ?: "",
            jobSprayerId = jobSprayerId ?: "",
            startedOnUtc = startedOnUtc ?: "",
            finishedOnUtc = finishedOnUtc ?: "",
            syncedOnUtc =syncedOnUtc ?: "",
            jobName = jobName ?: "",
            painterFullName = painterFullName ?: "",
            sprayerNickName = sprayerNickName ?: "",
            syncedVolume = syncedVolume ?: 0.0,
            averageSprayPressure = averageSprayPressure ?: 0 ,
            cleaningGallons = cleaningGallons ?: 0.0,
            totalVolume = totalVolume ?:0.0,
            watchdogIsOn = watchdogIsOn ?: false,
            editMode = editMode ?: false,
            isSelected = isSelected ?: false,
            recordNumber = recordNumber ?: 0,
            checked = checked ?: false
        )
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static field named CREATOR to rebuild Parcelable objects, and naming the
     * companion CREATOR makes Kotlin emit that field.
     */
    companion object CREATOR : Parcelable.Creator<JobHistoryItem> {
        override fun createFromParcel(parcel: Parcel): JobHistoryItem {
            return JobHistoryItem(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<JobHistoryItem?> {
            return arrayOfNulls(size)
        }

        /**
         *  use to compare old & new job item
         *  @param  oldJob: JobHistoryItem
         *  @param newJob:JobHistoryItem
         *  @return Boolean
         */
        fun compare(oldJob: JobHistoryItem,newJob: JobHistoryItem): Boolean {
                // Checks all fourteen job data fields with ==, which treats two nulls as equal.
                // editMode, isSelected and checked are left out, so two items differing only in
                // those flags still count as the same job.
                return oldJob.totalVolume == newJob.totalVolume
                        && oldJob.watchdogIsOn == newJob.watchdogIsOn

                        && oldJob.jobId == newJob.jobId
                        && oldJob.cleaningGallons == newJob.cleaningGallons
                        && oldJob.averageSprayPressure == newJob.averageSprayPressure
                        && oldJob.finishedOnUtc == newJob.finishedOnUtc
                        && oldJob.jobName == newJob.jobName
                        && oldJob.jobSprayerId == newJob.jobSprayerId
                        && oldJob.painterFullName == newJob.painterFullName
                        && oldJob.recordNumber == newJob.recordNumber
                        && oldJob.sprayerNickName == newJob.sprayerNickName
                        && oldJob.startedOnUtc == newJob.startedOnUtc
                        && oldJob.syncedOnUtc == newJob.syncedOnUtc
                        && oldJob.syncedVolume == newJob.syncedVolume
            }
    }

}
