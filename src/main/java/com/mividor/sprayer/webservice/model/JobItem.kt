/*
 * Models a job received from the web service, lets Android pass it between components as a
 * Parcelable, and turns it into a database row through toDb. Identity and content are compared in
 * separate ways: equals and hashCode look only at id, while the companion's compare checks most
 * fields, so callers can tell "same job" apart from "same contents". The Parcel constructor must
 * read values in exactly the order writeToParcel writes them, or fields shift into the wrong
 * slots.
 */
package com.mividor.sprayer.webservice.model

import android.os.Parcel
import android.os.Parcelable
import com.mividor.sprayer.db.model.JobItemDb
import com.mividor.sprayer.ui.adapters.JobsAdapter

/**
 * Every property is nullable with a null default, so a job with missing fields can still be built;
 * users and geocode are var and can be replaced after construction.
 */
open class JobItem(
    val jobStatus: Int? = null,
    val address: String? = null,
    val isUnassigned: Boolean? = null,
    var users: List<JobUserItem>? = null,
    val painterGallons: Double? = null,
    val companyId: String? = null,
    val totalGallons: Double? = null,
    val name: String? = null,
    var geocode: String? = null,
    val estimatedGallons: Double? = null,
    val painterFullName: String? = null,
    val id: String? = null,
    val syncedOnUtc: String? = null,
    val createdOnUtc: String? = null,
    val completedOnUtc: String? = null
) : JobsAdapter.JobAdapterItem, Parcelable {

    /**
     * Reads the values back in writeToParcel order. Boxed Int, Boolean and Double values go
     * through readValue so that a written null comes back as null, and users is rebuilt with
     * JobUserItem.CREATOR.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readValue(Boolean::class.java.classLoader) as Boolean?,
        source.createTypedArrayList(JobUserItem.CREATOR),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readString(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * Each null is replaced with a fixed default: 0, 0.0, false, "" or an empty list. For example,
     * a job with id null and totalGallons null becomes a row with id "" and totalGallons 0.0.
     */
    fun toDb(): JobItemDb {
        return JobItemDb(
            jobStatus = this.jobStatus ?: 0,
            address = this.address ?: "",
            isUnassigned = this.isUnassigned ?: false,
            users = this.users ?: emptyList(),
            painterGallons = this.painterGallons ?: 0.0,
            companyId = this.companyId ?: "",
            totalGallons = this.totalGallons ?: 0.0,
            name = this.name ?: "",
            geocode = this.geocode ?: "",
            estimatedGallons = this.estimatedGallons ?: 0.0,
            painterFullName = this.painterFullName ?: "",
            id = this.id ?: "",
            syncedOnUtc = this.syncedOnUtc ?: "",
            createdOnUtc = this.createdOnUtc ?: "",
            completedOnUtc = this.completedOnUtc ?: ""
        )
    }

    /**
     * Only id is compared, so two jobs with the same id are equal even if every other field
     * differs, and two jobs with null ids are also equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is JobItem) return false

        return this.id == other.id
    }

    /**
     * Matches equals: a null id hashes to 0.
     */
    override fun hashCode(): Int = id?.hashCode() ?: 0

    override fun describeContents() = 0

    /**
     * The order of these writes is the wire format read by the Parcel constructor; adding or
     * moving a field means changing both in the same way.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeValue(jobStatus)
        writeString(address)
        writeValue(isUnassigned)
        writeTypedList(users)
        writeValue(painterGallons)
        writeString(companyId)
        writeValue(totalGallons)
        writeString(name)
        writeString(geocode)
        writeValue(estimatedGallons)
        writeString(painterFullName)
        writeString(id)
        writeString(syncedOnUtc)
        writeString(createdOnUtc)
        writeString(completedOnUtc)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JobItem> = object : Parcelable.Creator<JobItem> {
            override fun createFromParcel(source: Parcel): JobItem = JobItem(source)
            override fun newArray(size: Int) = arrayOfNulls<JobItem?>(size)
        }

        /**
         * Builds through the same Parcel constructor that CREATOR uses.
         */
        fun createFromParcel(parcel: Parcel): JobItem = JobItem(parcel)

        fun newArray(size: Int) = arrayOfNulls<JobItem?>(size)

        /**
         * Field-by-field content check, as opposed to equals. painterGallons and syncedOnUtc are
         * not included, so a change only in them still returns true. The users lists are compared
         * with JobUserItem.equals, which ignores isCompanyOwner.
         */
        fun compare(oldJob: JobItem, newJob: JobItem) =
            oldJob.id == newJob.id
                    && oldJob.users == newJob.users
                    && oldJob.completedOnUtc == newJob.completedOnUtc
                    && oldJob.jobStatus == newJob.jobStatus
                    && oldJob.address == newJob.address
                    && oldJob.companyId == newJob.companyId
                    && oldJob.totalGallons == newJob.totalGallons
                    && oldJob.isUnassigned == newJob.isUnassigned
                    && oldJob.estimatedGallons == newJob.estimatedGallons
                    && oldJob.painterFullName == newJob.painterFullName
                    && oldJob.name == newJob.name
                    && oldJob.createdOnUtc == newJob.createdOnUtc
                    && oldJob.geocode == newJob.geocode
    }
}
