/*
 * Shows a full-screen list of job history targets for one job and moves a given set of job history
 * items into the target the user taps. showDialog builds the dialog: it stores the job id and the
 * items in the arguments and keeps the dismiss callback in a field. Each onResume requests the
 * targets, and their callback refills listJobs and refreshes the list. A tap sends the move
 * request, and a successful move dismisses the dialog; every dismissal reports shouldStayOnEdit to
 * the stored callback. The veil view is shown while a request runs and hidden when its callback
 * returns.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.adapters.JobsAdapter
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.JobHistoryItem

class JobPickerDialog : DialogFragment() {
	/**
	 * Backing list shared with the adapter by reference, so it is changed in place and followed by
	 * a notify call rather than replaced.
	 */
	private val listJobs = ArrayList<JobsAdapter.JobAdapterItem>()
	private val moveJobsCallback = object : Callback<Boolean> {
		override fun onSuccess(data: Boolean) {
			hideVeil()
			dismiss()
		}

		override fun onError(error: String) {
			hideVeil()
		}
	}
	private val jobAdapterCallback = object : JobsAdapter.JobAdapterCallback {
		override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
			showVeil()
			val jobHistoryItems = arguments
					?.getParcelableArrayList<JobHistoryItem>(JOB_HISTORY_ITEMS)
			// The cast holds while the adapter shows only rows from listJobs, which this class
			// fills only with JobHistoryTarget values; with no target id or no items to move, no
			// request is sent.
			val jobHistoryTarget = item as Wrapper.JobHistoryTarget
			if (jobHistoryTarget.id != null && jobHistoryItems != null) {
				Wrapper.get(activity!!)
						.moveJobHistory(jobHistoryTarget.id!!, jobHistoryItems, moveJobsCallback)
			}
		}
	}
	/**
	 * Passed as the adapter's third callback; the targets arrive in one request, so there is no
	 * further page to fetch.
	 */
	private val onLastElementReached = object : JobsAdapter.JobAdapterCallback {
		override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
			// Nothing more to load when the end of the list is reached
		}
	}

	private val loadJobsCallback = object : Callback<List<Wrapper.JobHistoryTarget>> {
		override fun onSuccess(data: List<Wrapper.JobHistoryTarget>?) {
			hideVeil()
			listJobs.clear()
			if (data != null) {
				listJobs.addAll(data)
			}
			// The list is looked up again because the response may arrive after the view is gone,
			// and then the safe calls skip the refresh.
			view?.findViewById<RecyclerView>(R.id.rv_jobs)?.adapter?.notifyDataSetChanged()
		}

		override fun onError(error: String) {
			hideVeil()
		}
	}

	/**
	 * Set true only by the back-to-history button; cancel sets it false and a successful move
	 * leaves it false, and onDismiss hands the value to the caller.
	 */
	private var shouldStayOnEdit = false
	private var dismiss: Callback<Boolean>? = null

	override fun onCreateView(
			inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val view = inflater.inflate(R.layout.dialog_job_picker, container)
		// The title feature must be requested before the dialog window gets its content, so it is
		// done here rather than in onStart.
		dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

		view.findViewById<RecyclerView>(R.id.rv_jobs).apply {
			layoutManager = LinearLayoutManager(this@JobPickerDialog.context)
			adapter = JobsAdapter(listJobs, jobAdapterCallback, onLastElementReached)
		}
		view.findViewById<View>(R.id.tv_back_to_history).setOnClickListener {
			shouldStayOnEdit = true
			dismiss()
		}
		view.findViewById<View>(R.id.tv_cancel).setOnClickListener {
			shouldStayOnEdit = false
			dismiss()
		}
		return view
	}

	override fun onStart() {
		super.onStart()
		// Done after super.onStart so the sizes apply to the window of the shown dialog,
		// stretching it to fill the screen.
		val layoutParams = dialog?.window?.attributes
		layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
		layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
		dialog?.window?.attributes = layoutParams
	}

	override fun onResume() {
		super.onResume()
		loadJobs()
	}

	private fun loadJobs() {
		showVeil()
		// Targets are requested only when a JOB argument exists; the result arrives in
		// loadJobsCallback.
		arguments?.getString("JOB")?.let { jobID ->
			Wrapper.get(activity!!).loadJobHistoryTargets(jobID, loadJobsCallback)
		}
	}

	fun hideVeil() {
		view?.findViewById<View>(R.id.veil)?.visibility = View.GONE
	}

	fun showVeil() {
		view?.findViewById<View>(R.id.veil)?.visibility = View.VISIBLE
	}

	override fun onDismiss(dialog: DialogInterface) {
		super.onDismiss(dialog)
		// Runs for every way the dialog closes; the callback is null unless the dialog was made
		// through showDialog.
		dismiss?.onSuccess(shouldStayOnEdit)
	}

	private fun setDismissListener(callback: Callback<Boolean>?) {
		dismiss = callback
	}

	companion object {
		const val TAG = "JobPickerDialog"
		const val JOB_HISTORY_ITEMS = "JobHistoryItemsToMove"

		/**
		 * Returns the dialog unshown, so the caller must show it; a null id means loadJobs sends
		 * no request.
		 */
		fun showDialog(id: String?, jobsList: ArrayList<JobHistoryItem>,
					   callback: Callback<Boolean>): JobPickerDialog {
			val jobPickerDialog = JobPickerDialog()
			val args = Bundle()
			args.putString("JOB", id)
			args.putParcelableArrayList(JOB_HISTORY_ITEMS, jobsList)
			jobPickerDialog.arguments = args
			jobPickerDialog.setDismissListener(callback)
			return jobPickerDialog
		}
	}
}
