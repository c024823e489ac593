/*
 * Receives the nearest-job lookup result for the sprayer details screen. It stores the job as the
 * default, asks the fragment to assign it to the current sprayer, then either marks the screen
 * unassigned or shows the job's name and address.
 */
package com.mividor.sprayer.ui.fragment

import android.view.View

import com.mividor.sprayer.ui.adapters.selectjobs.NearestJobsData
import com.mividor.sprayer.util.Callback

class NearestJobsCallback (private val fragment: SprayerDetailsFragment) : Callback<NearestJobsData> {

	override fun onSuccess(data: NearestJobsData?) {
		// A null result is dropped, leaving the screen unchanged.
		data ?: return
		val nearestJobData = data.nearestAndRecentJobData
		if (nearestJobData != null) {
			fragment.defaultJob = data
		} //Else, no nearest job exists
		// Runs even when no nearest job exists, passing the whole result.
		fragment.tryToAssignJobToCurrentSprayer(data)

		if (nearestJobData?.isUnassignJob == true) {
			fragment.setUnassignedJob()
		} else {
			fragment.binding.tvSprayerDetailsJobAddress.visibility = View.VISIBLE
			// With no nearest job, name and address become null while the address view stays
			// visible.
			fragment.binding.tvSprayerDetailsJobName.text = nearestJobData?.name
			fragment.binding.tvSprayerDetailsJobAddress.text = nearestJobData?.address
		}
	}

	override fun onError(error: String) {
	}
}
