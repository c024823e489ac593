/*
 * Loads jobs of the subclass's jobType into a RecyclerView in pages of JOB_PAGE_SIZE, and lets
 * managers request an export of that job type's data. A load starts from offset 0 on resume or
 * when the page becomes visible, and reaching the last row asks for the next offset. The callback
 * then appends or replaces the rows and calls checkForEmptyState. That check keeps the first row
 * consistent: a placeholder when nothing is loaded, or an export row for managers once a job is
 * present. hasMore, taken from each response, stops further requests at the end.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentJobsListBinding
import com.mividor.sprayer.ui.JobDetailsActivity
import com.mividor.sprayer.ui.adapters.JobsAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.JobResponse

/**
 * Base Fragment for a paged list of jobs of one job type.
 */
abstract class JobsBaseFragment : BaseFragment() {

	protected lateinit var binding: FragmentJobsListBinding
	/**
	 * Shared with JobsAdapter by reference; besides JobItem jobs it may hold a leading
	 * EmptyJobItem placeholder or ExportJobItem row.
	 */
	private val listJobs = ArrayList<JobsAdapter.JobAdapterItem>()
	/**
	 * Cleared when a response reports no next page, and reset to true before each load from offset
	 * 0.
	 */
	private var hasMore = true
	private val jobAdapterCallback = object : JobsAdapter.JobAdapterCallback {
		override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
			// If it is a JobItem, go to JobDetailsActivity and view the details
			if (item is JobItem) {
				if (sourceView == null) {
					val newIntent = Intent(activity, JobDetailsActivity::class.java)
					newIntent.putExtra("job", item)
					startActivity(newIntent)
				} else with(sourceView) {
					val newIntent = Intent(activity, JobDetailsActivity::class.java)
					newIntent.putExtra("job", item)
					activity?.also {
						// Inside with(sourceView), this is the tapped view and context is that
						// view's context; the !! needs the view to have a transition name.
						val opts = ActivityOptionsCompat.makeSceneTransitionAnimation(
								it, this, ViewCompat.getTransitionName(this)!!)
						ActivityCompat.startActivity(context, newIntent, opts.toBundle())
					}
				}
			}

			// The export row asks for confirmation first; the first listener dismisses the dialog
			// and starts attemptExport.
			if (item is JobsAdapter.ExportJobItem) {
				activity?.also { context ->
					AlertUtils.showConfirmDialog(
							context,
							context.getString(R.string.export_job_data, item.jobTypeString),
							context.getString(R.string.export_up_to_seconds),
							context.getString(R.string.cancel),
							context.getString(R.string.continue_),
							DialogInterface.OnClickListener { dialog, _ ->
								dialog.dismiss()
								attemptExport()
							},
							DialogInterface.OnClickListener { dialog, _ ->
								dialog.dismiss()
							}
					)
				}
			}
		}
	}
	private val onLastElementReached = object : JobsAdapter.JobAdapterCallback {
		override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
			// The next page is requested by item offset: with 100 jobs loaded the request is (100,
			// 100); the export or empty row is not a job and is not counted.
			loadJobs(jobType(), listJobs.count { it is JobItem }.toLong(), JOB_PAGE_SIZE)
		}
	}
	private val exportCallback = object : Callback<Unit> {
		override fun onSuccess(data: Unit?) {
			hideCustomVeil()
			activity?.also { context ->
				AlertUtils.showInfoDialog(
						context,
						context.getString(R.string.success),
						context.getString(R.string.email_sent_to_you))
			}
		}

		override fun onError(error: String) {
			hideCustomVeil()
			// The no-internet message also gets an error dialog; every error, that one included,
			// is then shown as a toast.
			if (error == context?.getString(R.string.no_internet_connection_long)) {
				context?.also { context ->
					showErrorDialog(context.getString(R.string.no_internet_connection_long))
				}
			}
			activity?.also { Toast.makeText(it, error, Toast.LENGTH_SHORT).show() }
		}
	}

	private fun attemptExport() {
		activity?.also { context ->
			if (Wrapper.isNetworkAvailable(context)) {
				showCustomVeil()
				Wrapper.get(context).exportSprayerDataForJob(jobType(), title, exportCallback)
			} else {
				AlertUtils.showInfoDialog(
						context,
						getString(R.string.no_internet_connection_long),
						getString(R.string.export_requires_internet),
						R.string.dismiss)
			}
		}
	}

	private val callback = object : Callback<JobResponse> {
		override fun onSuccess(data: JobResponse?) {
			hideVeil()
			// A placeholder left from an earlier empty result is dropped before new rows are
			// added, so it never sits above jobs.
			if (listJobs.size > 0 && listJobs[0] is JobsAdapter.EmptyJobItem) {
				listJobs.removeAt(0)
				(binding.rvJobs.adapter as JobsAdapter).notifyItemRemoved(0)
			}
			if (data?.items != null) {
				// Decides whether reaching the last row will request another page.
				hasMore = data.hasNextPage!!
				val items = data.items
				// A response with a previous page is a later page and is appended; for example the
				// second request (100, 100) adds its jobs after the first 100.
				if (data.hasPreviousPage == true) {
					listJobs.addAll(items)
					binding.rvJobs.adapter?.notifyDataSetChanged()
				} else {
					(binding.rvJobs.adapter as JobsAdapter).replaceItems(
							// If there is data, the list already holds a job
							// and the current user is a manager
							ArrayList<JobsAdapter.JobAdapterItem>().apply {
								// The export row is prepended only if this page has items, the
								// current listJobs already holds a JobItem, the user is a manager
								// and a title exists; otherwise checkForEmptyState may add it
								// afterwards.
								if (items.isNotEmpty() &&
										containsAtLeastOneJob() &&
										UserPrefs.isManager()) {
									title?.also { safeTitle ->
										this.add(0, JobsAdapter.ExportJobItem(
												jobTypeInt = jobType(),
												jobTypeString = safeTitle))
									}
								}
								addAll(items)
							})
				}
			} else {
				// A response without items empties the list, so checkForEmptyState then shows the
				// placeholder.
				listJobs.clear()
				(binding.rvJobs.adapter as JobsAdapter).notifyDataSetChanged()
			}
			checkForEmptyState()
		}

		override fun onError(error: String) {
			hideVeil()
			if (error == context?.getString(R.string.no_internet_connection_long)) {
				context?.also { context ->
					showErrorDialog(context.getString(R.string.no_internet_connection_long))
				}
			}
			// Errors other than the no-internet one are only logged.
			Log.e("JOBS", error)
		}
	}

	abstract fun jobType(): Int

	abstract fun contentTitle(): String

	override fun hasBackButton(): Boolean = false

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		binding = DataBindingUtil.inflate(
				inflater,
				R.layout.fragment_jobs_list,
				container,
				false)
		setBackButtonIcon(android.R.color.transparent)
		binding.rvJobs.apply {
			layoutManager = LinearLayoutManager(this@JobsBaseFragment.context)
			adapter = JobsAdapter(listJobs, jobAdapterCallback, onLastElementReached)
		}
		return binding.root
	}

	override fun onResume() {
		hideVeil()
		super.onResume()
		// Only the visible page loads here; hidden pages load when setUserVisibleHint marks them
		// visible.
		if (userVisibleHint) {
			hasMore = true
			loadJobs(jobType(), 0, JOB_PAGE_SIZE)
		}
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		if (isVisibleToUser) {
			hasMore = true
			loadJobs(jobType(), 0, JOB_PAGE_SIZE)
		}
	}

	private fun showCustomVeil() {
		activity?.findViewById<View>(R.id.fl_custom_veil)?.visibility = View.VISIBLE
	}

	private fun hideCustomVeil() {
		activity?.findViewById<View>(R.id.fl_custom_veil)?.visibility = View.GONE
	}

	private fun loadJobs(jobType: Int, page: Long, pageSize: Long) {
		// Once hasMore is false no request is made, so scrolling to the end after the last page
		// only rechecks the first row.
		if (hasMore) {
			activity?.also { context ->
				this.showVeil()
				Wrapper.get(context)
						.loadJobs(page, pageSize, jobType, callback)
			}
		} else {
			// Reached end for list of jobs for this job status;
			// show list of jobs or placeholders, if no jobs for this job status
			this.checkForEmptyState()
		}
	}

	private fun checkForEmptyState() {
		// Responses can arrive after the fragment has left its activity, and then nothing is
		// changed.
		if (activity != null && isAdded) {
			// Example: a response with no items clears the list, and this adds one EmptyJobItem
			// titled with contentTitle().
			if (listJobs.size == 0) {
				listJobs.add(JobsAdapter.EmptyJobItem(contentTitle()))
				binding.rvJobs.adapter?.notifyDataSetChanged()
			} else if (listJobs[0] !is JobsAdapter.ExportJobItem &&
					containsAtLeastOneJob() &&
					UserPrefs.isManager()) {
				title?.also { safeTitle ->
					listJobs.add(0, JobsAdapter.ExportJobItem(
							jobTypeInt = jobType(),
							jobTypeString = safeTitle))
					(binding.rvJobs.adapter as JobsAdapter).notifyItemInserted(0)
				}
			}
		}
	}

	/**
	 * True if any row is a real job, ignoring the placeholder and export rows.
	 */
	private fun containsAtLeastOneJob(): Boolean {
		for (job in listJobs) {
			if (job is JobItem) return true
		}
		return false
	}

	/**
	 * Read from the PAGE_TITLE argument; without it the export row is never added.
	 */
	val title: String?
		get() = arguments?.getString(PAGE_TITLE, null)

	companion object {
		const val JOB_TYPE_UPCOMING = 1
		const val JOB_TYPE_PROGRESS = 2
		const val JOB_TYPE_COMPLETE = 3
		const val PAGE_TITLE = "page_title"
		// Rows per request, and also the step between offsets, since the next offset is the number
		// of jobs already loaded.
		const val JOB_PAGE_SIZE = 100L
	}
}
