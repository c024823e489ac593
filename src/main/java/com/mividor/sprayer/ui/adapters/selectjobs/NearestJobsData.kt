/*
 * Holds one adapter row: its row type and, for job rows, the job record, which is null for
 * headers. Parcelable support lets rows be written to and read back from a Parcel. The parcel
 * constructor must read fields in the same order writeToParcel writes them: the int type first,
 * then the job.
 */
package com.mividor.sprayer.ui.adapters.selectjobs

import android.os.Parcel
import android.os.Parcelable
import com.mividor.sprayer.webservice.model.DefaultJobResponse

data class NearestJobsData(val type: Int, val nearestAndRecentJobData: DefaultJobResponse?) : Parcelable, JobsSelectAdapter.JobSelectAdapterItem {
  constructor(parcel: Parcel) : this(
      parcel.readInt(),
      parcel.readParcelable(DefaultJobResponse::class.java.classLoader)) {
  }

  /**
   * Builds a recent-job row around a new DefaultJobResponse made from the given one.
   */
  constructor(defaultJobResponse: DefaultJobResponse) : this(
      JobsSelectAdapter.TYPE_RECENT_JOB,
      DefaultJobResponse(defaultJobResponse))

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(type)
    parcel.writeParcelable(nearestAndRecentJobData, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Parcelable requires this CREATOR, which rebuilds rows through the parcel constructor.
   */
  companion object CREATOR : Parcelable.Creator<NearestJobsData> {
    override fun createFromParcel(parcel: Parcel): NearestJobsData {
      return NearestJobsData(parcel)
    }

    override fun newArray(size: Int): Array<NearestJobsData?> {
      return arrayOfNulls(size)
    }
  }

}
