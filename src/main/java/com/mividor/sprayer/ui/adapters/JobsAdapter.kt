package com.mividor.sprayer.ui.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.AsyncTask
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemEmptyJobBinding
import com.mividor.sprayer.databinding.ListItemJobBinding
import com.mividor.sprayer.databinding.ListItemJobExportBinding
import com.mividor.sprayer.databinding.ListItemJobHistoryBinding
import com.mividor.sprayer.databinding.ListItemJobSprayerDetailBinding
import com.mividor.sprayer.databinding.ListItemJobSprayerPickerItemBinding
import com.mividor.sprayer.databinding.ListItemSelectJobBinding
import com.mividor.sprayer.util.GallonFormatter
import com.mividor.sprayer.util.LocaleUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.JobHistoryItem
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.jobSummary.FieldReportsItem
import com.mividor.sprayer.webservice.model.jobSummary.UsersDailySummaryItem
import java.text.DateFormat
import java.text.ParseException
import java.util.Date
import java.util.Locale

/**
 * RecyclerView adapter for the job list item types, such as [JobItem], [JobHistoryItem],
 * [Wrapper.JobHistoryTarget] and [EmptyJobItem].
 */
class JobsAdapter(
    private var listJobs: ArrayList<JobAdapterItem>,
    val itemClickCallback: JobAdapterCallback,
    val onLastElementReached: JobAdapterCallback
) : RecyclerView.Adapter<JobsAdapter.ViewHolder>() {


    /**
     * Replaces the list with the provided [update] list, using [DiffUtil] when both the
     * current list and the update have items.
     */
    fun replaceItems(update: List<JobAdapterItem>?) {
        // With an empty current list, a null update changes nothing, while an empty update still
        // calls notifyDataSetChanged.
        if (listJobs.isEmpty()) {
            // If there wasn't a previous list, just add the update to our list and notify any observers
            if (update == null) return
            listJobs.addAll(update)
            notifyDataSetChanged()
        } else if (update != null && !update.isEmpty()) {
            // There is a previous list and an update list to set. Let's use DiffUtil on them both
            val oldItems = ArrayList(listJobs)
            // execute() runs tasks one at a time on AsyncTask's serial executor, so back-to-back
            // updates are diffed in the order they were requested.
            object : AsyncTask<Void?, Void?, DiffUtil.DiffResult>() {
                @SuppressLint("StaticFieldLeak")
                override fun doInBackground(vararg voids: Void?): DiffUtil.DiffResult {
                    return DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                        // Identity is plain equals. EmptyJobItem does not override equals, so two
                        // instances with the same title count as different items and are removed
                        // and inserted instead of kept.
                        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            val old: JobAdapterItem = oldItems[oldItemPosition]
                            val new: JobAdapterItem = update[newItemPosition]
                            return old == new
                        }

                        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                            val old: JobAdapterItem = oldItems[oldItemPosition]
                            val new: JobAdapterItem = update[newItemPosition]
                            return when {
                                // This block checks to see if we can compare two different JobItems
                                // to determine if they are the same.
                                old is JobItem && new is JobItem -> {
                                    JobItem.compare(old, new)
                                }
                                // This block checks to see if we can compare two different
                                // JobHistoryItems to see if they are the same.
                                old is JobHistoryItem && new is JobHistoryItem -> {
                                    JobHistoryItem.CREATOR.compare(old, new)
                                }
                                // If it wasn't any of the above, then they're the same if they're equal.
                                else -> old == new
                            }
                        }

                        override fun getOldListSize(): Int {
                            return oldItems.size
                        }

                        override fun getNewListSize(): Int {
                            return update.size
                        }
                    })
                }

                override fun onPostExecute(diffResult: DiffUtil.DiffResult) {
                    // The backing list must already hold the new items when the updates are
                    // dispatched, because the notifications make RecyclerView read getItemCount
                    // and bind from it.
                    val unchanged = listJobs == oldItems
                    listJobs.clear()
                    listJobs.addAll(update)
                    if (unchanged) diffResult.dispatchUpdatesTo(this@JobsAdapter) else notifyDataSetChanged()
                }
            }.execute()
        } else {
            // The size is read before clear(), which would make it 0. This branch runs when the
            // update is null or empty while the current list has items.
            val size = listJobs.size
            listJobs.clear()
            notifyItemRangeRemoved(0, size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JobsAdapter.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding: ViewDataBinding

        when (viewType) {
            TYPE_EMPTY -> {
                binding = DataBindingUtil.inflate<ListItemEmptyJobBinding>(
                    layoutInflater,
                    R.layout.list_item_empty_job,
                    parent,
                    false
                )
            }
            TYPE_JOB_HISTORY -> {
                binding = DataBindingUtil.inflate<ListItemJobHistoryBinding>(
                    layoutInflater,
                    R.layout.list_item_job_history,
                    parent,
                    false
                )
            }
            TYPE_SELECT_JOB -> {
                binding = DataBindingUtil.inflate<ListItemSelectJobBinding>(
                    layoutInflater,
                    R.layout.list_item_select_job,
                    parent,
                    false
                )
            }
            TYPE_JOB_SPRAYER_DETAIL -> {
                binding = DataBindingUtil.inflate<ListItemJobSprayerDetailBinding>(
                    layoutInflater,
                    R.layout.list_item_job_sprayer_detail,
                    parent,
                    false
                )
            }
            TYPE_JOB_EXPORT -> {
                binding = DataBindingUtil.inflate<ListItemJobExportBinding>(
                    layoutInflater,
                    R.layout.list_item_job_export,
                    parent,
                    false
                )
            }
            TYPE_JOB_SPRAYER_PICKER_ITEM -> {
                binding = DataBindingUtil.inflate<ListItemJobSprayerPickerItemBinding>(
                    layoutInflater,
                    R.layout.list_item_job_sprayer_picker_item,
                    parent,
                    false
                )
            }
            else -> {
                // TYPE_JOB and any unknown view type both inflate the job card.
                binding = DataBindingUtil.inflate<ListItemJobBinding>(
                    layoutInflater,
                    R.layout.list_item_job,
                    parent,
                    false
                )
            }
        }
        return ViewHolder(binding)
    }

    /**
     * Returns the number of items in our adapter.
     */
    override fun getItemCount(): Int {
        return listJobs.size
    }

    /**
     * The view type chosen here decides which binding onCreateViewHolder inflates, and
     * onBindViewHolder casts to that binding, so the two when blocks must stay in step.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            listJobs[position] is JobHistoryItem -> TYPE_JOB_HISTORY
            listJobs[position] is JobItem -> TYPE_JOB
            listJobs[position] is Wrapper.JobHistoryTarget -> TYPE_SELECT_JOB
            listJobs[position] is UsersDailySummaryItem -> TYPE_JOB_SPRAYER_DETAIL
            listJobs[position] is ExportJobItem -> TYPE_JOB_EXPORT
            listJobs[position] is FieldReportsItem -> TYPE_JOB_SPRAYER_PICKER_ITEM
            else -> TYPE_EMPTY
        }
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item: JobAdapterItem = listJobs[position]

        // Without cached local settings nothing is bound: no click listener, no texts and no
        // last-element callback.
        val localSettings = UserPrefs.cachedLocalSettings ?: return
        val volumeUnit = localSettings.volumeUnit


        // Save the default locale that was in use before we started fiddling with locale for
        // showing dates correctly, etc.
        val defaultLocale = Locale.getDefault()
        // Locale.setDefault below puts the saved locale back after all dates and times are
        // formatted.
        LocaleUtils.setCorrectLocale(defaultLocale)


        // Set up on-click so the callback will know which item was clicked
        viewHolder.binding.root.setOnClickListener { itemClickView ->
            itemClickCallback.onJobClicked(
                item,
                itemClickView
            )
        }

        when (item) {
            is JobHistoryItem -> {
                val itemBinding = viewHolder.binding as ListItemJobHistoryBinding
                val jobHistoryItem = item
                itemBinding.job = jobHistoryItem
                if (jobHistoryItem.syncedVolume != null) {
                    itemBinding.tvGals.text = GallonFormatter.format(
                        volumeUnit.fromGallons(jobHistoryItem.syncedVolume!!.toDouble())
                    ) + " " + itemBinding.root.context.getString(volumeUnit.label)
                } else itemBinding.tvGals.text = ""

                if (jobHistoryItem.totalVolume != null) {
                    itemBinding.tvTotalVolume.text = itemBinding.root.context.getString(
                        R.string.total_volume,
                        GallonFormatter.format(volumeUnit.fromGallons(jobHistoryItem.totalVolume!!.toDouble())),
                        itemBinding.root.context.getString(volumeUnit.label)
                    )
                    itemBinding.tvTotalVolume.visibility = View.VISIBLE
                } else {
                    itemBinding.tvTotalVolume.visibility = View.GONE
                }

                if (jobHistoryItem.cleaningGallons != null) {
                    itemBinding.tvCleaningGallons.text = itemBinding.root.context.getString(
                        R.string.cleaning_gallons,
                        itemBinding.root.context.getString(volumeUnit.labelLongCamelCase),
                        GallonFormatter.format(volumeUnit.fromGallons(jobHistoryItem.cleaningGallons!!)),
                        itemBinding.root.context.getString(volumeUnit.label)
                    )
                    itemBinding.tvCleaningGallons.visibility = View.VISIBLE
                } else {
                    itemBinding.tvCleaningGallons.visibility = View.GONE
                }

                // Set the times and dates for this job history event
                if (jobHistoryItem.syncedOnUtc == null) {
                    itemBinding.tvDate.visibility = View.GONE
                    itemBinding.tvTime.visibility = View.GONE
                } else {
                    // A ParseException here is not caught inside this method.
                    val syncedDate = DateTypeAdapter.DATE_FORMAT_FULL.parse(jobHistoryItem.syncedOnUtc)
                    val eventMillis = syncedDate.time

                    itemBinding.tvDate.visibility = View.VISIBLE
                    itemBinding.tvTime.visibility = View.VISIBLE

                    val timeString = DateUtils.formatDateTime(
                        itemBinding.root.context,
                        eventMillis,
                        DateUtils.FORMAT_SHOW_TIME
                    )
                    val dateFormat: DateFormat =
                        android.text.format.DateFormat.getDateFormat(itemBinding.root.context)

                    itemBinding.tvDate.text = if (!dateFormat.format(eventMillis).equals(
                            "Label",
                            ignoreCase = true
                        )
                    ) dateFormat.format(eventMillis) else ""
                    itemBinding.tvTime.text = timeString
                }
            }
            is Wrapper.JobHistoryTarget -> {
                val itemSelJobBinding = viewHolder.binding as ListItemSelectJobBinding
                val jobHistoryTarget = item
                itemSelJobBinding.job = jobHistoryTarget
            }
            is JobItem -> {
                val itemBinding = viewHolder.binding as ListItemJobBinding
                initJobItemUI(item, itemBinding)
            }
            is UsersDailySummaryItem -> {
                val itemSprayerBinding = viewHolder.binding as ListItemJobSprayerDetailBinding
                val userDailySumItem = item

                itemSprayerBinding.item = userDailySumItem
                // A null gallons value is shown as zero in the selected unit.
                itemSprayerBinding.tvSprayerNickName.text =
                    "${(userDailySumItem.sprayerNickName)}, ${
                        GallonFormatter.format(
                            volumeUnit.fromGallons(
                                (userDailySumItem.gallons
                                    ?: 0.0).toDouble()
                            )
                        )
                    } ${itemSprayerBinding.root.context.getString(volumeUnit.label)}"

                // When there are no field reports, the root keeps whatever transitionName it had
                // before.
                if (!userDailySumItem.fieldReports.isNullOrEmpty()) {
                    // Give this item's root a unique transition name based on its first field report.
                    itemSprayerBinding.root.transitionName =
                        "UsersDailySummaryItem" + userDailySumItem.fieldReports!![0].filedReportId
                }

            }
            is FieldReportsItem -> {
                val itemPickerBinding = viewHolder.binding as ListItemJobSprayerPickerItemBinding
                val fieldPickerItem = item
                // The text is cleared when there is no date, so a recycled view doesn't keep the
                // previous time.
                fieldPickerItem.createdOnUtc?.let {
                    itemPickerBinding.tvFieldReportTime.text =
                        DateFormat.getDateTimeInstance().format(fieldPickerItem.createdOnUtc)
                } ?: kotlin.run {
                    itemPickerBinding.tvFieldReportTime.text = ""
                }
            }
            is ExportJobItem -> {
                val itemExportBinding = viewHolder.binding as ListItemJobExportBinding
                val exportItem = item
                itemExportBinding.tvExport.text =
                    itemExportBinding.root.context.getString(
                        R.string.export_job_data,
                        exportItem.jobTypeString
                    );
            }
            else -> {
                // It's an empty item
                val itemEmptyBinding = viewHolder.binding as ListItemEmptyJobBinding
                // Any item that is not one of the types listed above lands here, so the list may
                // only hold those types or EmptyJobItem; anything else throws ClassCastException
                // on this cast.
                val emptyItem = item as EmptyJobItem
                itemEmptyBinding.titleMessage = emptyItem.title
            }
        }

        // Check if this is the last item.  If it is, then the on-last-element-reached callback will
        // be called.
        if (position == listJobs.size - 1) {
            // This runs every time the last position is bound, including rebinds, and the view
            // argument is always null.
            onLastElementReached.onJobClicked(item, null)
        }

        // Reset the default locale when we're done with all the dates/times to display correctly.
        Locale.setDefault(defaultLocale)
    }

    /**
     * Simple ViewHolder for this adapter that holds the binding of each item in the adapter's
     * data set.
     */
    inner class ViewHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Callback interface used by this adapter. It is notified with the [JobAdapterItem] that was
     * clicked together with the clicked view, and, through a separate instance, with the item at
     * the last position when it is bound (the view is then null).
     */
    interface JobAdapterCallback {
        fun onJobClicked(item: JobAdapterItem, sourceView: View?)
    }

    /**
     * Interface to allow any objects to be sent via the [JobAdapterCallback]
     */
    interface JobAdapterItem

    /**
     * An item used to set a message that this adapter's RecyclerView should display.
     */
    class EmptyJobItem(val title: String) : JobAdapterItem

    /**
     * An item used to add a user-actionable "Export job data" option.
     */
    class ExportJobItem(val jobTypeInt: Int, val jobTypeString: String) : JobAdapterItem {
        /**
         * Value equality lets DiffUtil match an ExportJobItem from a new list with the one already
         * shown.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ExportJobItem) return false

            if (jobTypeInt != other.jobTypeInt) return false
            if (jobTypeString != other.jobTypeString) return false

            return true
        }

        /**
         * For example, jobTypeInt 2 with jobTypeString "A" gives 31 * 2 + 65 = 127.
         */
        override fun hashCode(): Int {
            var result = jobTypeInt
            result = 31 * result + jobTypeString.hashCode()
            return result
        }
    }

    /**
     * The view types of this adapter and the UI code for a job card, shared so that other
     * screens can show the exact same card representation of a job.
     */
    companion object {
        /**
         * These values must stay distinct, because getItemViewType and onCreateViewHolder match on
         * them.
         */
        const val TYPE_JOB = 0
        const val TYPE_EMPTY = 1
        const val TYPE_JOB_HISTORY = 2
        const val TYPE_SELECT_JOB = 3
        const val TYPE_JOB_SPRAYER_DETAIL = 4
        const val TYPE_JOB_EXPORT = 5
        const val TYPE_JOB_SPRAYER_PICKER_ITEM = 6

        /**
         * Function to set up how a [JobItem] will be shown on a card that is supplied in [binding]
         */
        fun initJobItemUI(job: JobItem, binding: ListItemJobBinding) {
            // The locale is saved first so it can be put back at the end.
            val defaultLocale = Locale.getDefault()
            LocaleUtils.setCorrectLocale(defaultLocale)

            val localSettings = UserPrefs.cachedLocalSettings ?: return
            val volumeUnit = localSettings.volumeUnit

            binding.job = job

            // The job name becomes the card's transition name.
            binding.root.transitionName = job.name

            val volumeUnitString = binding.root.context.getString(volumeUnit.labelLong)

            // Only an explicit true selects the unassigned-job layout; null and false take the
            // regular card.
            if (job.isUnassigned != null && job.isUnassigned == true) {

                // "Fake/Virtual" job card
                binding.executePendingBindings()
                binding.tvJobName.text =
                    binding.root.context.getString(R.string.unassigned_job, volumeUnitString)
                binding.tvAddress.text = binding.root.context.getString(R.string.multple_locations)
                binding.tvManagers.text = "-"

                val totalGallonsOnJob = job.totalGallons?.toDouble() ?: 0.0
                val gallonsLabel =
                    if (volumeUnit == VolumeUnit.GALLONS)
                        binding.root.context.getString(R.string.total_gallons_on_job)
                    else
                        binding.root.context.getString(R.string.total_liters_on_job)

                val galString = GallonFormatter.format(volumeUnit.fromGallons(totalGallonsOnJob))
                val spanStr =
                    SpannableString(binding.root.context.getString(R.string.count_unassigned, galString, gallonsLabel))

                // Bolds the first galString.length characters, so the count_unassigned text must
                // start with the gallon value.
                spanStr.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    galString.length,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )

                binding.tvGals.text = spanStr

                // When syncedOnUtc is null, tvDate is left unchanged.
                if (job.syncedOnUtc != null) {
                    try {
                        val syncDate: Date =
                            DateTypeAdapter.DATE_FORMAT_FULL.parse(job.syncedOnUtc)!!
                        binding.tvDate.text =
                            binding.root.context.getString(
                                R.string.last_synced_format,
                                DateTypeAdapter.getRelativeTimeSpanString(syncDate.time, DateUtils.MINUTE_IN_MILLIS)
                            )
                    } catch (exception: ParseException) {
                        exception.printStackTrace()
                        binding.tvDate.text = ""
                    }
                }

                // The suffix from customSyncDate is empty when the sync time is missing or can't
                // be parsed.
                if (job.painterFullName != null) {
                    binding.tvPainterName.visibility = View.VISIBLE
                    val syncedOnUtc = job.syncedOnUtc
                    val context = binding.tvPainterName.context
                    val str = customSyncDate(syncedOnUtc, context)
                    binding.tvPainterName.text =
                        binding.root.context.getString(R.string.painter_name, job.painterFullName, str)
                } else {
                    // Hide the painter name if there isn't one
                    binding.tvPainterName.visibility = View.GONE
                }

            } else {

                val totalGallonsOnJob = job.totalGallons?.toDouble() ?: 0.0
                val estimatedGallonsOnJob = job.estimatedGallons ?: 0.0

                val gallonsLabel =
                    if (volumeUnit == VolumeUnit.GALLONS)
                        binding.root.context.getString(R.string.total_gallons_on_job)
                    else
                        binding.root.context.getString(R.string.total_liters_on_job)

                val galString = GallonFormatter.format(volumeUnit.fromGallons(totalGallonsOnJob))

                // With no estimate, either null or 0.0, the card uses the same text as an
                // unassigned job.
                if (estimatedGallonsOnJob != 0.0) {
                    val estimatedGalString = GallonFormatter.format(volumeUnit.fromGallons(estimatedGallonsOnJob))

                    val spanStr = SpannableString(
                        binding.root.context.getString(
                            R.string.gallons_count, galString,
                            estimatedGalString, gallonsLabel
                        )
                    )

                    // Same rule here: the gallons_count text must begin with galString, or the
                    // bold range covers the wrong characters.
                    spanStr.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        galString.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )

                    binding.tvGals.text = spanStr
                } else {

                    val spanStr =
                        SpannableString(binding.root.context.getString(R.string.count_unassigned, galString, gallonsLabel))
                    spanStr.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        galString.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    binding.tvGals.text = spanStr
                }

                // Show the painter name unless the job status is 3 (completed)
                if (job.painterFullName != null) {
                    // Status 3 hides the painter name even when one is set.
                    if (job.jobStatus != 3) {
                        binding.tvPainterName.visibility = View.VISIBLE
                        val syncedOnUtc = job.syncedOnUtc
                        val context = binding.tvPainterName.context
                        val str = customSyncDate(syncedOnUtc, context)
                        binding.tvPainterName.text =
                            binding.root.context.getString(R.string.painter_name, job.painterFullName, str)
                    } else {
                        binding.tvPainterName.visibility = View.GONE
                    }
                } else {
                    binding.tvPainterName.visibility = View.GONE
                }

                // Put all of the job's user names in the managers field and remove the trailing
                // comma and space.
                val sb = StringBuffer()
                var index = 0
                job.users?.forEach() {
                    sb.append("${(it.firstName)} ${(it.lastName)}, ")
                }
                // Each name adds "First Last, ", so any user makes the buffer longer than 3
                // characters. The trailing comma and space are then removed: one user with
                // firstName "A" and lastName "B" gives "A B, ", which becomes "A B". With no
                // users, or a null list, the field shows "-".
                if (sb.length > 3) {
                    sb.deleteCharAt(sb.length - 1)
                    sb.deleteCharAt(sb.length - 1)
                } else {
                    sb.append("-")
                }

                // Set the text we aggregated above.  If there is text overflow, then the global layout
                // listener below may remove some of the names based on the overflow
                binding.tvManagers.text = sb.toString()

                // Line counts and ellipsis only exist after layout, so the overflow check waits
                // for a global layout pass. A new listener is added on every bind, and it only
                // removes itself once it has run while attached to a window.
                binding.tvManagers.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        // When the view is not attached, the listener stays registered and is
                        // tried again on the next layout pass.
                        if (binding.tvManagers.isAttachedToWindow) {
                            val layout = binding.tvManagers.getLayout()

                            // We want to know if there is an overflow on the first line.  If there is,
                            // then we will drop the names that don't fit and append the count of the
                            // hidden names instead
                            val ellipsisCount =
                                if (layout != null && layout.lineCount > 0) layout.getEllipsisCount(0) else 0

                            if (layout != null && layout.lineCount > 0 && ellipsisCount > 0) {
                                // We have an overflow on the first line! Reset the name index
                                index = 0

                                // Remove the extra count from the buffer that the ellipsis cut off
                                sb.setLength(sb.length - ellipsisCount)

                                sb.trimToSize()

                                var currString = sb.toString()

                                // Check how many names we have in the field.  If it's more than one, then
                                // it should make sense to remove one of the elements to make room for the count
                                val commaCount = currString.split(',').size - 1
                                // With one visible name or none, the text stays as the TextView
                                // ellipsized it; the truncated buffer is never shown.
                                if (commaCount > 1) {
                                    // Lets clear out the buffer and add back the names we know will fit
                                    sb.setLength(0)

                                    // index counts every user, but only the first commaCount names
                                    // are appended. The names are joined with "," and no space so
                                    // the shortened text takes less room.
                                    job.users?.forEach() {
                                        if (index < commaCount)
                                            sb.append("${(it.firstName)} ${(it.lastName)},")
                                        index++
                                    };
                                    sb.deleteCharAt(sb.length - 1)
                                    // Set the count of excluded items in brackets
                                    sb.append(" +[${(job.users!!.size - commaCount)}]")

                                    // Set the modified buffer as a string into the tv
                                    binding.tvManagers.text = sb.toString()

                                }
                            }

                            // Remove listener.  We are done.
                            binding.tvManagers.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                })

                // Status 1 shows the created date and 3 the completed date, and both need their
                // timestamp to be non-null. Status 2 hides the date, and any other status leaves
                // tvDate as it was.
                if (job.jobStatus == 1) {
                    job.createdOnUtc?.let {
                        binding.tvDate.visibility = View.VISIBLE
                        val date: Date = DateTypeAdapter.DATE_FORMAT_FULL.parse(it)!!
                        binding.tvDate.text =
                            binding.root.context.getString(R.string.created) + "\n" + getFormattedDate(
                                binding.root.context,
                                date.time
                            )
                    }
                } else if (job.jobStatus == 3) {
                    job.completedOnUtc?.let {
                        binding.tvDate.visibility = View.VISIBLE
                        val date: Date = DateTypeAdapter.DATE_FORMAT_FULL.parse(it)!!
                        binding.tvDate.text =
                            binding.root.context.getString(R.string.completed) + "\n" + getFormattedDate(
                                binding.root.context,
                                date.time
                            )
                    }
                } else if (job.jobStatus == 2) {
                    binding.tvDate.visibility = View.GONE
                }
            }

            Locale.setDefault(defaultLocale)
        }

        /**
         * Builds the ", last synced <date>" suffix for the painter name, or an empty string when
         * [syncedOnUtc] is missing or can't be parsed.
         */
        private fun customSyncDate(syncedOnUtc: String?, context: Context): String {
            // A null result from parse also falls through to the empty string.
            if (syncedOnUtc != null) {
                try {
                    DateTypeAdapter.DATE_FORMAT_FULL.parse(syncedOnUtc)?.let {
                        return ", ${context.getString(R.string.last_synced)} ${
                            getFormattedDate(context, it.time)
                        }"
                    }
                } catch (exception: ParseException) {
                    exception.printStackTrace()
                }
            }
            return ""
        }

        /**
         * Formats [time] as a relative date-time string.
         */
        private fun getFormattedDate(context: Context, time: Long): String {

            // The day-based resolutions and FORMAT_ABBREV_ALL are passed to DateTypeAdapter
            // unchanged.
            return DateTypeAdapter.getRelativeDateTimeString(
                context,
                time,
                DateUtils.DAY_IN_MILLIS,
                DateUtils.DAY_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_ALL
            ).toString()

        }

    }
}
