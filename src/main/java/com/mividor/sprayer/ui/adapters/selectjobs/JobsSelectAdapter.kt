/*
 * Shows a selectable list of sprayer jobs as two sections, nearby and recent, each led by a header
 * row. updateJobList rebuilds the flat data list from a server response, and getItemViewType
 * passes each row's stored type to onCreateViewHolder, which picks the header or job layout.
 * onBindViewHolder casts the binding to match that type. The checked job is shared state: it is
 * set by a row click or by updateJobList, and a full rebind moves the check mark to match it.
 */
package com.mividor.sprayer.ui.adapters.selectjobs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemSelectJobHeaderBinding
import com.mividor.sprayer.databinding.ListItemSelectSprayerJobBinding
import com.mividor.sprayer.webservice.Wrapper

/**
 * itemClickCallback receives every job-row click together with the clicked view.
 */
class JobsSelectAdapter(val itemClickCallback: JobSelectAdapterCallback) : RecyclerView.Adapter<JobsSelectAdapter.ViewHolder>() {
  companion object {
    /**
     * Row types double as RecyclerView view types, so getItemViewType returns them unchanged.
     */
    const val TYPE_HEADER_JOB_NEARBY = 0
    const val TYPE_HEADER_JOB_RECENT = 1
    const val TYPE_RECENT_JOB = 2
    const val TYPE_NEARBY_JOB = 3
  }
  private val data = mutableListOf<NearestJobsData>()
  /**
   * Compared by job id rather than by instance, so a rebuilt row for the same job stays checked.
   */
  private var checkedJob: NearestJobsData? = null
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val item = data[position]
    // Header rows take no click listener and have no check mark.
    if (item.type != TYPE_HEADER_JOB_NEARBY && item.type != TYPE_HEADER_JOB_RECENT) {
      holder.binding.root.setOnClickListener {
        checkedJob = item
        // Shows the mark on the tapped view at once, before the full rebind below.
        it.findViewById<ImageView>(R.id.img_check_mark).visibility = ImageView.VISIBLE
        itemClickCallback.onJobClicked(item, it)
        // Rebinds every row so the previously checked row hides its mark.
        notifyDataSetChanged()
      }
      // Each row whose job id equals the checked job's id shows the mark, so rows with equal ids
      // all show it.
      holder.binding.root.findViewById<ImageView>(R.id.img_check_mark).visibility = if (item.nearestAndRecentJobData?.id == checkedJob?.nearestAndRecentJobData?.id) {
        ImageView.VISIBLE
      } else {
        ImageView.INVISIBLE
      }
    }
    val context = holder.binding.root.context
    when (item.type) {
      TYPE_HEADER_JOB_NEARBY -> {
        (holder.binding as ListItemSelectJobHeaderBinding).run {
          txtHeader.visibility = View.VISIBLE
          txtHeader.text = context.getString(R.string.near_your_location)
        }
      }
      TYPE_HEADER_JOB_RECENT -> {
        (holder.binding as ListItemSelectJobHeaderBinding).run {
          txtHeader.visibility = View.VISIBLE
          txtHeader.text = context.getString(R.string.local_and_recents)
        }
      }
      TYPE_RECENT_JOB -> {
        (holder.binding as ListItemSelectSprayerJobBinding).run {
          // Unassigned jobs show a fixed label and hide the address row.
          if (item.nearestAndRecentJobData?.isUnassignJob == true) {
            tvJobAddress.visibility = View.GONE
            tvJobName.text = context.getString(R.string.job_unassigned)
          } else {
            tvJobName.text = item.nearestAndRecentJobData?.name
            // Visibility is reset because recycled holders may still have the address hidden from
            // an unassigned job.
            tvJobAddress.visibility = View.VISIBLE
            tvJobAddress.text = item.nearestAndRecentJobData?.address
          }
        }
      }
      TYPE_NEARBY_JOB -> {
        (holder.binding as ListItemSelectSprayerJobBinding).run {
          tvJobName.text = item.nearestAndRecentJobData?.name
          tvJobAddress.text = item.nearestAndRecentJobData?.address
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    val holder: ViewHolder
    when (viewType) {
      // Any view type other than the two header types gets the job-row layout.
      TYPE_HEADER_JOB_NEARBY, TYPE_HEADER_JOB_RECENT -> {
        val binding = DataBindingUtil.inflate<ListItemSelectJobHeaderBinding>(inflater, R.layout.list_item_select_job_header, parent, false)
        holder = ViewHolder(binding)
      }
      else -> {
        val binding = DataBindingUtil.inflate<ListItemSelectSprayerJobBinding>(inflater, R.layout.list_item_select_sprayer_job, parent, false)
        holder = ViewHolder(binding)
      }
    }
    return holder
  }

  override fun getItemCount(): Int {
    return data.size
  }

  /**
   * Stores the given checked job before rebuilding, so the selection survives a refresh.
   */
  fun updateJobList(serverData: Wrapper.NearestJobForSprayerResponse?, checkedJob : NearestJobsData?) {
    this.checkedJob = checkedJob
    clearAll()
    val tmpList  = mutableListOf<NearestJobsData>()

    // A section and its header are added only when its list is non-empty; a null response leaves
    // the list empty.
    if (!serverData?.nearestJobs.isNullOrEmpty()) {
      data.add(NearestJobsData(TYPE_HEADER_JOB_NEARBY, null))
      serverData!!.nearestJobs!!.forEach {
        tmpList.add(NearestJobsData(TYPE_NEARBY_JOB, it))
      }
      if (tmpList.size > 1) {
        // sortBy is stable, and null sortOrder values sort before non-null ones.
        tmpList.sortBy { it.nearestAndRecentJobData?.sortOrder }
      }
      data.addAll(tmpList)
    }
    // The buffer can be cleared and reused because addAll has already copied its elements into
    // data.
    tmpList.clear()
    if (!serverData?.recentJobs.isNullOrEmpty()) {
      data.add(NearestJobsData(TYPE_HEADER_JOB_RECENT, null))
      serverData!!.recentJobs!!.forEach {
        tmpList.add(NearestJobsData(TYPE_RECENT_JOB, it))
      }
      if (tmpList.size > 1) {
        tmpList.sortBy { it.nearestAndRecentJobData?.sortOrder }
      }
      data.addAll(tmpList)
    }
    tmpList.clear()
    notifyDataSetChanged()
  }
  private fun clearAll() {
    data.clear()
  }
  fun clearItems() {
    clearAll()
    notifyDataSetChanged()
  }

  /**
   * The count includes header rows, not just jobs.
   */
  fun getItemsCount(): Int {
    return data.size
  }

  override fun getItemViewType(position: Int): Int {
    return data[position].type
  }

  inner class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

  interface JobSelectAdapterItem
  interface JobSelectAdapterCallback {
    fun onJobClicked(item: JobSelectAdapterItem, sourceView: View)
  }
}
