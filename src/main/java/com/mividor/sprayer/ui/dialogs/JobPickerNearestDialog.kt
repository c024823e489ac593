/*
 * Lets the user pick a job for a sprayer from the jobs nearest to them. showDialog puts a default
 * job and the sprayer into the arguments and sets the callback. Each onResume shows a veil, asks
 * LocationManager for the device location, then loads the nearest jobs for that sprayer and fills
 * the adapter, keeping the current selection. Tapping a job only updates selectedItem; Save hands
 * it to the callback.
 */
package com.mividor.sprayer.ui.dialogs

import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.adapters.selectjobs.JobsSelectAdapter
import com.mividor.sprayer.ui.adapters.selectjobs.NearestJobsData
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocationManager
import com.mividor.sprayer.webservice.Wrapper

class JobPickerNearestDialog : DialogFragment() {
    private lateinit var adapter: JobsSelectAdapter

    /**
     * Held only in this field and set only by showDialog; while null, Save just dismisses.
     */
    private var callback: Callback<NearestJobsData>? = null
    private var selectedItem: NearestJobsData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.dialog_job_picker_nearest,
            container
        )
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        val rvSelectNearestJobs = view.findViewById<RecyclerView>(R.id.rv_select_nearest_jobs)
        rvSelectNearestJobs.layoutManager = LinearLayoutManager(context)

        adapter = JobsSelectAdapter(onJobClickListener)
        rvSelectNearestJobs.adapter = adapter

        // The default job becomes the initial selection; a missing one is only logged and leaves
        // the selection null.
        val defaultJob = arguments?.getParcelable<NearestJobsData>(DEFAULT_JOB)
        if (defaultJob == null) {
            Log.e(TAG, "JobPickerNearestDialog without default job. Potential exception", IllegalArgumentException())
        } else {
            this.selectedItem = defaultJob
        }

        val btnSave = view.findViewById<TextView>(R.id.btn_save_job)
        btnSave.setOnClickListener {
            // Delivers nothing when the list is empty or nothing is selected; for example, after
            // an error has cleared the list, the default job is not delivered.
            if (adapter.getItemsCount() != 0 && this.selectedItem != null) {
                callback?.onSuccess(this.selectedItem!!)
            }
            dismiss()
        }

        return view
    }

    private fun loadNearestJobsFromServer(latitude: Double?, longitude: Double?) {
        val context = context ?: return
        // Without a sprayer in the arguments no request is made.
        val sprayerToAssignJobTo = arguments?.getParcelable<Sprayer>(SPRAYER_TO_ASSIGN_JOB_TO) ?: return

        Wrapper.get(context).loadNearestJobsForSprayer(
            sprayerToAssignJobTo.serialNumber,
            sprayerToAssignJobTo.partNumber,
            DateCodeGlobal.dateCode,
            latitude,
            longitude,
            object : Callback<Wrapper.NearestJobForSprayerResponse> {
                override fun onSuccess(data: Wrapper.NearestJobForSprayerResponse) {
                    hideVeil()
                    adapter.updateJobList(data, selectedItem)
                }

                // The list is cleared on every error; messages containing "204" are shown to no
                // one, and any other error shows a dialog that also closes this picker.
                override fun onError(error: String) {
                    hideVeil()
                    adapter.clearItems()
                    // skip errors containing 204
                    if (!error.contains("204")) {
                        showErrorDialog(error)
                    }
                }
            }
        )
    }

    /**
     * The isAdded checks stop work after the dialog is gone; a null location passes null
     * coordinates to the server request.
     */
    private val getCurrentUserLocationCallback = object : Callback<Location> {
        override fun onSuccess(data: Location?) {
            if (isAdded) {
                loadNearestJobsFromServer(data?.latitude, data?.longitude)
            }
        }

        override fun onError(error: String) {
            if (isAdded) {
                hideVeil()
                showErrorDialog(error)
            }
        }
    }

    /**
     * A tap records the choice but does not close the dialog or call the callback; items are
     * assumed to be NearestJobsData.
     */
    private val onJobClickListener = object : JobsSelectAdapter.JobSelectAdapterCallback {
        override fun onJobClicked(item: JobsSelectAdapter.JobSelectAdapterItem, sourceView: View) {
            selectedItem = item as NearestJobsData
        }
    }

    /**
     * Runs on every resume, so returning to the dialog repeats both the location lookup and the
     * server load.
     */
    override fun onResume() {
        super.onResume()
        getCurrentUserLocation()
    }

    private fun getCurrentUserLocation() {
        val context = context ?: return
        showVeil()

        LocationManager.getLocation(context, getCurrentUserLocationCallback)
    }

    /**
     * Does nothing while the dialog has no view.
     */
    fun hideVeil() {
        view?.findViewById<View>(R.id.veil)?.visibility = View.GONE
    }

    fun showVeil() {
        view?.findViewById<View>(R.id.veil)?.visibility = View.VISIBLE
    }

    /**
     * Confirming the error dialog also dismisses this picker; without an attached activity nothing
     * is shown.
     */
    private fun showErrorDialog(error: String) {
        val activity = activity ?: return
        AlertUtils.showErrorDialog(activity, error) { _, _ ->
            dismiss()
        }
    }

    companion object {
        private const val DEFAULT_JOB = "defaultJob"
        const val SPRAYER_TO_ASSIGN_JOB_TO = "sprayerToAssignJobTo"

        const val TAG = "JobPickerNearestDialog"

        /**
         * The sprayer may be null, in which case no jobs are loaded.
         */
        fun showDialog(
            targetSprayer: Sprayer?,
            jobsData: NearestJobsData,
            callback: Callback<NearestJobsData>
        ): JobPickerNearestDialog {
            val dialog = JobPickerNearestDialog()
            val args = Bundle()
            args.putParcelable(DEFAULT_JOB, jobsData)
            args.putParcelable(SPRAYER_TO_ASSIGN_JOB_TO, targetSprayer)
            dialog.arguments = args
            dialog.callback = callback
            return dialog
        }
    }
}
