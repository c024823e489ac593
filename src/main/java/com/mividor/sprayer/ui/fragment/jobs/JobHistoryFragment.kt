/*
 * Shows the paged history of a job taken from the host activity's intent and lets the user pick
 * entries and move them elsewhere. Pages come from Wrapper.loadJobHistory into jobHistoryCallback.
 * The first page replaces the adapter's items and later pages are appended to listJobsHistory. The
 * hasMore flag stops requests once the server reports no next page. An edit mode toggled from the
 * options menu is copied into every item. In that mode, taps check rows, and the footer offers
 * mark/deselect all and Move To, which hands the checked items to JobPickerDialog.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentJobHistoryBinding
import com.mividor.sprayer.ui.adapters.JobsAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.JobHistoryItem
import com.mividor.sprayer.webservice.model.JobHistoryResponse
import com.mividor.sprayer.webservice.model.JobItem

class JobHistoryFragment : BaseFragment() {

    override val analyticsName: String = "Job History"

    lateinit var binding: FragmentJobHistoryBinding
    var editMode = false
    var menu: Menu? = null
    /**
     * Read from the activity's "job" parcelable extra. While it or its id is null, loadHistory
     * sends no request.
     */
    private var job: JobItem? = null
    private val listJobsHistory = ArrayList<JobsAdapter.JobAdapterItem>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_history, container, false)
        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        job = activity?.intent?.getParcelableExtra("job")

        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL

        binding.rvJobHistory.layoutManager = mLayoutManager
        // Row taps go to jobAdapterCallback, and reaching the end of the list goes to
        // onLastElementReached.
        binding.rvJobHistory.adapter = JobsAdapter(listJobsHistory, jobAdapterCallback, onLastElementReached)
        binding.rvJobHistory.itemAnimator = null
        binding.llEdit.visibility = View.GONE

        initListeners()
        // Sets Move To's enabled state from the current checked count.
        updateMoveTo()

        return binding.root
    }

    private fun initListeners() {
        val fragment = this
        // Every entry is cast to JobHistoryItem, so any other item type throws ClassCastException
        // here and in the other loops.
        binding.tvMarkAll.setOnClickListener {
            var b = true
            for (history in fragment.listJobsHistory) {
                history as JobHistoryItem

                if (history.checked == null || !history.checked!!) {
                    b = false
                }
            }
            // b is true only if every item is checked. Flipping it unchecks all when all were
            // checked and checks all otherwise. Example: 2 of 3 checked gives b false, then true,
            // so all 3 become checked. An empty list yields false.
            b = !b

            for (history in fragment.listJobsHistory) {
                history as JobHistoryItem
                history.checked = b
            }

            if (b) {
                fragment.binding.tvMarkAll.text = fragment.getString(R.string.deselect_all)
            } else {
                fragment.binding.tvMarkAll.text = fragment.getString(R.string.mark_all)
            }

            fragment.updateMoveTo()
            fragment.binding.rvJobHistory.adapter?.notifyDataSetChanged()
        }
        binding.tvMoveTo.setOnClickListener {
            val list = ArrayList<JobHistoryItem>()

            for (j in fragment.listJobsHistory) {
                j as JobHistoryItem

                if (j.checked != null && j.checked!!) {
                    list.add(j)
                }
            }

            activity?.supportFragmentManager?.let {
                // The dialog receives the job id and only the checked items.
                JobPickerDialog.showDialog(fragment.job?.id, list, object : Callback<Boolean> {
                    override fun onSuccess(shouldStayOnEdit: Boolean?) {
                        // Reset so the page-1 reload below is not blocked by an earlier last-page
                        // response.
                        fragment.hasMore = true

                        // Null or false leaves edit mode: the menu swaps back to Edit, and
                        // fragmentDataChange toggles editMode off.
                        if (shouldStayOnEdit != true) {
                            menu?.findItem(R.id.menu_cancel)?.isVisible = false
                            menu?.findItem(R.id.menu_edit)?.isVisible = true

                            fragment.fragmentDataChange()
                            fragment.loadHistory(1, JOB_HISTORY_PAGE_SIZE.toLong())
                        }
                    }

                    override fun onError(error: String) {}
                }).show(it, "JobPickerDialog")
            }
        }
    }

    /**
     * Move To is enabled only when at least one item is checked.
     */
    private fun updateMoveTo() {
        var selected = 0

        for (data in listJobsHistory) {
            data as JobHistoryItem
            if (data.checked != null && data.checked!!)
                selected++
        }

        binding.tvMoveTo.isEnabled = selected > 0
    }

    private val jobAdapterCallback = object : JobsAdapter.JobAdapterCallback {
        override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
            val history = item as JobHistoryItem

            // A null flag counts as false, so the first tap sets it to true. Edit mode toggles
            // checked, and normal mode toggles isSelected.
            if (editMode) {
                if (history.checked == null)
                    history.checked = true
                else
                    history.checked = !history.checked!!
            } else {
                if (history.isSelected == null)
                    history.isSelected = true
                else
                    history.isSelected = !history.isSelected!!
            }

            // Finds the row by recordNumber plus jobSprayerId and redraws only the first match.
            for (i in 0 until listJobsHistory.size) {
                if ((listJobsHistory[i] as JobHistoryItem).recordNumber == history.recordNumber &&
                        (listJobsHistory[i] as JobHistoryItem).jobSprayerId == history.jobSprayerId
                ) {
                    binding.rvJobHistory.adapter?.notifyItemChanged(i)
                    break
                }
            }

            updateFooterButtons()
            updateMoveTo()
        }
    }

    // Requests the page following the ones already loaded
    private val onLastElementReached = object : JobsAdapter.JobAdapterCallback {
        // Page indexes are 1-based. With 40 items, page is 2 and page 3 is requested. With 0 or 10
        // items, page is 0, bumped to 1, and page 2 is requested.
        override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
            var page = listJobsHistory.size / JOB_HISTORY_PAGE_SIZE.toLong()
            if (page == 0L) {
                page += 1
            }
            val fragment = this@JobHistoryFragment
            fragment.loadHistory(page + 1, JOB_HISTORY_PAGE_SIZE.toLong())
        }
    }


    /**
     * Set from each response's hasNextPage. While false, loadHistory returns before showing the
     * veil or calling the service.
     */
    var hasMore = true

    override fun onResume() {
        super.onResume()

        // Reloads the first page every time the fragment resumes, subject to the hasMore check.
        loadHistory(1, JOB_HISTORY_PAGE_SIZE.toLong())
    }

    fun loadHistory(pageIndex: Long, pageSize: Long) {
        if (!hasMore) {
            return
        }

        // The veil is hidden again in both callback branches.
        showVeil()

        activity?.let { activity ->
            job?.id?.let { jobId ->
                Wrapper.get(activity).loadJobHistory(
                    jobId,
                    pageIndex,
                    pageSize,
                    jobHistoryCallback
                )
            }
        }
    }

    private val jobHistoryCallback = object : Callback<JobHistoryResponse> {
        override fun onSuccess(data: JobHistoryResponse?) {
            hideVeil()

            data?.let {
                // The response must carry hasNextPage, because a null value throws
                // NullPointerException here.
                hasMore = data.hasNextPage!!

                val jobs = data.items

                jobs?.let {
                    jobs.forEach {
                        // New rows take the current mode so they render like the rows already
                        // shown.
                        it.editMode = editMode
                    }

                    // A response with a previous page is a later page and is appended. Otherwise
                    // it is the first page and replaces the adapter's items.
                    if (data.hasPreviousPage == true) {
                        listJobsHistory.addAll(jobs)
                        binding.rvJobHistory.adapter?.notifyDataSetChanged()
                    } else {
                        (binding.rvJobHistory.adapter as JobsAdapter).replaceItems(jobs)
                    }
                }
            }
        }

        override fun onError(error: String) {
            hideVeil()
            Log.e("JOBS", error)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps items from being duplicated if the menu is created again.
        menu.clear()
        inflater.inflate(R.menu.menu_job_history, menu)
        this.menu = menu

        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // Each title is rewrapped in a span that colours its whole length white.
            val str = SpannableString(menu.getItem(i).title.toString())
            str.setSpan(ForegroundColorSpan(Color.WHITE), 0, str.length, 0)
            item.title = str
        }

        // Users with the Distributor role never see the Edit action.
        if (UserPrefs.containsRole("Distributor")) {
            menu.findItem(R.id.menu_edit)?.isVisible = false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Edit and Cancel both toggle editMode through fragmentDataChange. Swapping their
        // visibility keeps just one of them shown.
        if (item.itemId == R.id.menu_edit) {
            item.isVisible = false
            menu?.findItem(R.id.menu_cancel)?.isVisible = true

            fragmentDataChange()

            return true
        } else if (item.itemId == R.id.menu_cancel) {
            item.isVisible = false
            menu?.findItem(R.id.menu_edit)?.isVisible = true

            fragmentDataChange()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Each call flips the mode and clears both flags on every item, so entering or leaving edit
     * mode starts with nothing checked or selected.
     */
    fun fragmentDataChange() {
        editMode = !editMode
        binding.llEdit.visibility = if (editMode) View.VISIBLE else View.GONE

        for (history in listJobsHistory) {
            history as JobHistoryItem
            history.editMode = editMode
            history.isSelected = false
            history.checked = false
        }

        // The footer is refreshed only when the edit bar becomes visible.
        if (editMode) {
            updateFooterButtons()
        }

        updateMoveTo()
        binding.rvJobHistory.adapter?.notifyDataSetChanged()
    }

    /**
     * Keeps Mark All's label and enabled state in line with how many items are checked.
     */
    private fun updateFooterButtons() {
        var amount = 0

        for (h in listJobsHistory) {
            h as JobHistoryItem

            if (h.checked != null && h.checked!!) {
                amount++
            }
        }

        binding.tvMarkAll.isEnabled = listJobsHistory.isNotEmpty()

        // Example: 5 of 5 checked shows "deselect all", and 4 of 5 shows "mark all". An empty list
        // matches 0 == 0 and shows "deselect all", though the button is disabled.
        if (amount == listJobsHistory.size) {
            binding.tvMarkAll.text = getString(R.string.deselect_all)
        } else {
            binding.tvMarkAll.text = getString(R.string.mark_all)
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    companion object {
        /**
         * Used both as the request size and as the divisor when computing the next page.
         */
        const val JOB_HISTORY_PAGE_SIZE = 20
    }
}
