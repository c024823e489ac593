/*
 * Drives a RecyclerView that shows a mixed list of maintenance entries: sprayer units with pending
 * maintenance, maintenance records or requests, info rows, an update history with its header, an
 * editable update form and a reminder card. getItemViewType maps each item's runtime class to a
 * view-type constant, and onCreateViewHolder inflates the matching data-binding layout.
 * onBindViewHolder fills that layout and sends row clicks and form edits to itemClickCallback.
 * Binding the last position also notifies onLastElementReachedCallback. replaceItems swaps in a
 * new list by computing a DiffUtil diff on an AsyncTask and applying it on the main thread, and
 * listMaintenanceItems is the state that both binding and that task share.
 */
package com.mividor.sprayer.ui.adapters

import android.graphics.Typeface
import android.os.AsyncTask
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemMaintanenceErrorItemBinding
import com.mividor.sprayer.databinding.ListItemMaintanenceRecordInfoItemBinding
import com.mividor.sprayer.databinding.ListItemMaintanenceRecordUpdateFormBinding
import com.mividor.sprayer.databinding.ListItemMaintanenceRecordUpdateItemBinding
import com.mividor.sprayer.databinding.ListItemMaintanenceSprayerItemBinding
import com.mividor.sprayer.databinding.ListItemMaintenanceDueBinding
import com.mividor.sprayer.databinding.ListItemMaintenanceUpdateHeaderBinding
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceDetailFragment
import com.mividor.sprayer.util.GallonFormatter
import com.mividor.sprayer.util.LocaleUtils
import com.mividor.sprayer.util.MaintenanceUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceUpdateListItemResponse
import java.util.Locale
import kotlin.math.roundToInt

/**
 * listMaintenanceItems is read by position on every bind and is changed in place by replaceItems,
 * so it must be the same list the adapter last reported through notifications. itemClickCallback
 * receives row and control clicks, while onLastElementReachedCallback receives the item bound at
 * the final position, with a null view.
 */
class MaintenanceAdapter(
    var listMaintenanceItems: ArrayList<MaintenanceAdapterItem>,
    private val itemClickCallback: MaintenanceAdapterCallback,
    private val onLastElementReachedCallback: MaintenanceAdapterCallback
) : RecyclerView.Adapter<MaintenanceAdapter.ViewHolder>() {

    /**
     * Holds the diff computation in flight, if any. replaceItems cancels it before starting
     * another; a cancelled AsyncTask does not run onPostExecute, so an older update cannot
     * overwrite the list after a newer call.
     */
    private var diffTask: AsyncTask<Void, Void, DiffUtil.DiffResult>? = null

    /**
     * Inflates one layout per view type with attachToRoot false, because RecyclerView attaches the
     * view itself. Any unlisted type, TYPE_MAINTENANCE_ERROR_ITEM included, falls through to the
     * error layout, so an unexpected item still gets a row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: ViewHolder
        when (viewType) {
            TYPE_MAINTENANCE_REMINDER_ITEM -> {
                val binding = DataBindingUtil.inflate<ListItemMaintenanceDueBinding>(
                    inflater,
                    R.layout.list_item_maintenance_due,
                    parent,
                    false
                )

                // The reminder layout gets uniform padding from a dimension resource, rounded to
                // whole pixels because setPadding takes ints; for example, 12.6px becomes 13.
                val padding =
                    binding.root.context.resources.getDimension(R.dimen.maintenance_due_padding).roundToInt()
                binding.root.setPadding(padding, padding, padding, padding)

                holder = ViewHolder(binding)
            }
            TYPE_MAINTENANCE_ITEM -> {
                val binding = DataBindingUtil.inflate<ListItemMaintanenceSprayerItemBinding>(
                    inflater,
                    R.layout.list_item_maintanence_sprayer_item,
                    parent,
                    false
                )
                holder = ViewHolder(binding)
            }
            // Records reuse the sprayer item layout, which is why the record branch of
            // onBindViewHolder can cast the binding to ListItemMaintanenceSprayerItemBinding just
            // as the sprayer branch does.
            TYPE_MAINTENANCE_RECORD_ITEM -> {
                val binding = DataBindingUtil.inflate<ListItemMaintanenceSprayerItemBinding>(
                    inflater,
                    R.layout.list_item_maintanence_sprayer_item,
                    parent,
                    false
                )
                holder = ViewHolder(binding)
            }
            TYPE_MAINTENANCE_RECORD_INFO_ITEM -> {
                val binding = DataBindingUtil.inflate<ListItemMaintanenceRecordInfoItemBinding>(
                    inflater,
                    R.layout.list_item_maintanence_record_info_item,
                    parent,
                    false
                )
                holder = ViewHolder(binding)
            }
            TYPE_MAINTENANCE_RECORD_UPDATE_TITLE -> {
                val binding = DataBindingUtil.inflate<ListItemMaintenanceUpdateHeaderBinding>(
                    inflater,
                    R.layout.list_item_maintenance_update_header,
                    parent,
                    false
                )
                holder = ViewHolder(binding)
            }
            TYPE_MAINTENANCE_RECORD_UPDATE_ITEM -> {
                val binding = DataBindingUtil.inflate<ListItemMaintanenceRecordUpdateItemBinding>(
                    inflater,
                    R.layout.list_item_maintanence_record_update_item,
                    parent,
                    false
                )
                holder = ViewHolder(binding)
            }
            TYPE_MAINTENANCE_RECORD_UPDATE_FORM_ITEM -> {
                val binding = DataBindingUtil.inflate<ListItemMaintanenceRecordUpdateFormBinding>(
                    inflater,
                    R.layout.list_item_maintanence_record_update_form,
                    parent,
                    false
                )
                holder = ViewHolder(binding)
            }
            else -> {
                val binding = DataBindingUtil.inflate<ListItemMaintanenceErrorItemBinding>(
                    inflater,
                    R.layout.list_item_maintanence_error_item,
                    parent,
                    false
                )
                holder = ViewHolder(binding)
            }
        }

        return holder
    }

    override fun getItemCount(): Int {
        return listMaintenanceItems.size
    }

    /**
     * The first matching check wins, so the order only matters for an item that implements more
     * than one of these types. Anything else, including a bare MaintenanceAdapterItem, maps to the
     * error type.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            listMaintenanceItems[position] is MaintenanceRecordResponse -> TYPE_MAINTENANCE_RECORD_ITEM
            listMaintenanceItems[position] is MaintenanceRecordInfoItem -> TYPE_MAINTENANCE_RECORD_INFO_ITEM
            listMaintenanceItems[position] is SprayerUnitMaintenanceListItemResponse -> TYPE_MAINTENANCE_ITEM
            listMaintenanceItems[position] is MaintenanceRecordInfoFormItem -> TYPE_MAINTENANCE_RECORD_UPDATE_FORM_ITEM
            listMaintenanceItems[position] is MaintenanceUpdateListItemResponse -> TYPE_MAINTENANCE_RECORD_UPDATE_ITEM
            listMaintenanceItems[position] is MaintenanceAdapterItemUpdatesTitle -> TYPE_MAINTENANCE_RECORD_UPDATE_TITLE
            listMaintenanceItems[position] is MaintenanceReminderState -> TYPE_MAINTENANCE_REMINDER_ITEM
            else -> TYPE_MAINTENANCE_ERROR_ITEM
        }
    }

    /**
     * Dispatches on the item's class in step with getItemViewType, so each branch finds the views
     * its layout contains. The default locale is captured here, and the Locale.setDefault call at
     * the end puts it back, undoing any change LocaleUtils.setCorrectLocale makes for the duration
     * of this bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = listMaintenanceItems[position]
        val ctx = holder.binding.root.context
        // The record branch indexes this array with requestType - 1, because requestType 0 is
        // shown as the none string instead.
        val resourceArray = ctx.resources.getStringArray(R.array.request_types)
        val defLocale = Locale.getDefault()
        LocaleUtils.setCorrectLocale(defLocale)

        // Reminder rows are filled by a static helper on MaintenanceDetailFragment that works on
        // the root view rather than on binding fields.
        if (item is MaintenanceReminderState) {
            MaintenanceDetailFragment.initMaintenanceDueView(
                ctx,
                item,
                holder.binding.root
            )
        } else if (item is MaintenanceRecordInfoItem) {
            // The whole info row is clickable, and the callback receives the item along with the
            // clicked root view.
            holder.binding.root.setOnClickListener {
                itemClickCallback.onMaintenanceItemClicked(item, it)
            }

            holder.binding.root.findViewById<TextView>(R.id.tv_title).text =
                item.title
            holder.binding.root.findViewById<TextView>(R.id.tv_data).text =
                item.content
        } else if (item is MaintenanceUpdateListItemResponse) {
            holder.binding.root.setOnClickListener {
                itemClickCallback.onMaintenanceItemClicked(item, it)
            }

            // Check that the context is not null
            val context = holder.binding.root.context ?: return

            holder.binding.root.findViewById<TextView>(R.id.tv_first_name).text = item.fName
            holder.binding.root.findViewById<TextView>(R.id.tv_last_name).text = item.lName
            // The date is shown relative to now with minute granularity, and it is written only
            // when dateOnUtc is set.
            item.dateOnUtc?.also {
                holder.binding.root.findViewById<TextView>(R.id.tv_date).text =
                    DateTypeAdapter.getRelativeTimeSpanString(it.time, DateUtils.MINUTE_IN_MILLIS)
            }

            holder.binding.root.findViewById<TextView>(R.id.tv_update_component).apply {
                visibility = View.VISIBLE
                // A previous component equal to COMPONENT_NONE marks the first update, which uses
                // a single-component message instead of a from-to message.
                text = if (item.previousComponent == MaintenanceUtils.COMPONENT_NONE) {
                    context.getString(
                        R.string.maintenance_first_update_component,
                        MaintenanceUtils.getComponent(item.currentComponent, context)
                    )
                } else {
                    context.getString(
                        R.string.maintenance_update_component,
                        MaintenanceUtils.getComponent(item.previousComponent, context),
                        MaintenanceUtils.getComponent(item.currentComponent, context)
                    )
                }
            }

            // A stored priority of -1 is displayed as PRIORITY_URGENT. For example, previous -1
            // with current PRIORITY_NEEDS_ATTENTION renders as urgent to needs attention.
            val previousPriority: Int =
                if (item.previousPriority == -1) MaintenanceUtils.PRIORITY_URGENT else item.previousPriority
            val currentPriority: Int =
                if (item.currentPriority == -1) MaintenanceUtils.PRIORITY_URGENT else item.currentPriority

            holder.binding.root.findViewById<TextView>(R.id.tv_update_priority).apply {
                // Visibility compares the raw stored values, before the -1 mapping above. So
                // previous -1 with current PRIORITY_URGENT still counts as a change, and the line
                // is shown.
                if (item.previousPriority == item.currentPriority) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    holder.binding.root.findViewById<TextView>(R.id.tv_update_priority).text =
                        context.getString(
                            R.string.maintenance_update_priority,
                            MaintenanceUtils.getPriority(previousPriority, context),
                            MaintenanceUtils.getPriority(currentPriority, context)
                        )
                }
            }

            holder.binding.root.findViewById<TextView>(R.id.tv_update_priority).text =
                context.getString(
                    R.string.maintenance_update_priority,
                    MaintenanceUtils.getPriority(previousPriority, context),
                    MaintenanceUtils.getPriority(currentPriority, context)
                )

            holder.binding.root.findViewById<TextView>(R.id.tv_maintenance_update_notes).run {
                // Notes that are null or empty hide the view, so no blank line takes up space in
                // the row.
                if (item.notes.isNullOrEmpty()) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = item.notes
                }
            }

            holder.binding.root.findViewById<TextView>(R.id.tv_maintenance_update_is_completed).run {
                // The completed marker is visible only when isMaintCompleted is true, and is
                // hidden otherwise.
                if (item.isMaintCompleted) visibility = View.VISIBLE
                else visibility = View.GONE
            }
        } else if (item is SprayerUnitMaintenanceListItemResponse) {
            holder.binding.root.setOnClickListener {
                itemClickCallback.onMaintenanceItemClicked(item, it)
            }

            // Every branch of the when below assigns both variables, so these starting values are
            // replaced in all cases.
            var priorityString: Int = R.string.needs_attention
            var priorityImage: Int = R.color.orange

            // Any priority other than urgent or needs attention, unknown values included, is shown
            // as low priority in green.
            when (item.priority) {
                MaintenanceUtils.PRIORITY_URGENT -> {
                    priorityImage = R.color.red_input
                    priorityString = R.string.urgent
                }
                MaintenanceUtils.PRIORITY_NEEDS_ATTENTION -> {
                    priorityImage = R.color.orange
                    priorityString = R.string.needs_attention
                }
                else -> {
                    priorityImage = R.color.green
                    priorityString = R.string.low_priority
                }
            }

            (holder.binding as ListItemMaintanenceSprayerItemBinding).ivPriority.drawable.mutate().setTint(
                ResourcesCompat.getColor(
                    holder.binding.ivPriority.resources,
                    priorityImage,
                    null
                )
            )

            // The tint above is applied to a mutated drawable so that other views sharing the same
            // drawable state keep their color. The content description states the priority in
            // words, because the icon conveys it only by color.
            holder.binding.ivPriority.contentDescription =
                holder.binding.ivPriority.context.getString(priorityString)

            holder.binding.tvSprayerNickName.text = item.nickName

            // Shows when the unit's maintenance was last updated, relative to now with minute
            // granularity.
            holder.binding.tvDate.text =
                DateTypeAdapter.getRelativeTimeSpanString(item.maintenanceUpdatedOnUtcDate, DateUtils.MINUTE_IN_MILLIS)
        } else if (item is MaintenanceRecordInfoFormItem) {
            // Check that the context is not null
            val context = holder.binding.root.context ?: return

            // editRequestDetails and textInputLayout come from the same tilDetails widget; the
            // first is its inner edit field and the second is the layout that gets enabled or
            // disabled.
            val editRequestDetails =
                holder.binding.root.findViewById<TextInputLayout>(R.id.tilDetails).editTextInput
            val textInputLayout =
                holder.binding.root.findViewById<TextInputLayout>(R.id.tilDetails)
            val textInputLayoutPriority =
                holder.binding.root.findViewById<TextInputLayout>(R.id.tilRequestPriority)
            val textInputLayoutComponent =
                holder.binding.root.findViewById<TextInputLayout>(R.id.tilRequestComponent)
            val isCompletedSwitch =
                holder.binding.root.findViewById<CheckBox>(R.id.cb_maintenance_completed)

            // A completed record locks every input and grays the checkbox. Otherwise details,
            // component and the checkbox are editable, and priority is editable only when the form
            // belongs to a request.
            if (item.isComplete) {
                textInputLayout.isEnabled = false
                textInputLayoutPriority.isEnabled = false
                textInputLayoutComponent.isEnabled = false
                isCompletedSwitch.isEnabled = false

                isCompletedSwitch.buttonTintList = ContextCompat.getColorStateList(context, R.color.gray_db)
                isCompletedSwitch.setTextColor(ContextCompat.getColorStateList(context, R.color.gray_610))
            } else {
                textInputLayout.isEnabled = true
                textInputLayoutPriority.isEnabled = item.isRequest
                textInputLayoutComponent.isEnabled = true
                isCompletedSwitch.isEnabled = true
            }

            // Each edit tells the host whether the details field has text and what that text is,
            // and an emptied field reports false with an empty string. Form rows therefore require
            // itemClickCallback to implement MaintenanceAdapterCallbackExtended, since it is cast
            // on every change.
            editRequestDetails.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        (itemClickCallback as MaintenanceAdapterCallbackExtended).onChange(false, "")
                    } else {
                        (itemClickCallback as MaintenanceAdapterCallbackExtended).onChange(true, editRequestDetails.editableText.toString())
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            // Both the priority label and its icon on the layout are derived from
            // selectedPriority, so a new form item with a different selectedPriority is what
            // changes them on the next bind.
            val editRequestPriority =
                holder.binding.root.findViewById<TextInputLayout>(R.id.tilRequestPriority).editTextInput
            editRequestPriority.setText(
                MaintenanceUtils.getPriority(
                    item.selectedPriority,
                    context
                )
            )

            ResourcesUtils.setImagePriorityImage(
                context,
                item.selectedPriority,
                textInputLayoutPriority
            )

            // Click events
            editRequestPriority.setOnClickListener {
                itemClickCallback.onMaintenanceItemClicked(item, it)
            }

            holder.binding.root.findViewById<TextInputLayout>(R.id.tilRequestComponent).editTextInput.setOnClickListener {
                itemClickCallback.onMaintenanceItemClicked(item, it)
            }

            // The checkbox state mirrors item.isComplete, and clicks are forwarded with the
            // checkbox as sourceView.
            isCompletedSwitch.apply {
                isChecked = item.isComplete
                setOnClickListener { onClickView ->
                    itemClickCallback.onMaintenanceItemClicked(item, onClickView)
                }
            }
        } else if (item is MaintenanceRecordResponse) {
            holder.binding.root.setOnClickListener {
                itemClickCallback.onMaintenanceItemClicked(item, it)
            }

            var priorityString: Int
            var priorityImage: Int

            // This uses the same priority-to-color mapping as sprayer rows: urgent is red, needs
            // attention is orange, and anything else is green low priority.
            when (item.priority) {
                MaintenanceUtils.PRIORITY_URGENT -> {
                    priorityImage = R.color.red_input
                    priorityString = R.string.urgent
                }
                MaintenanceUtils.PRIORITY_NEEDS_ATTENTION -> {
                    priorityImage = R.color.orange
                    priorityString = R.string.needs_attention
                }
                else -> {
                    priorityImage = R.color.green
                    priorityString = R.string.low_priority
                }
            }

            (holder.binding as ListItemMaintanenceSprayerItemBinding).ivPriority.drawable.mutate().setTint(
                ResourcesCompat.getColor(
                    holder.binding.ivPriority.resources,
                    priorityImage,
                    null
                )
            )

            holder.binding.ivPriority.contentDescription =
                holder.binding.ivPriority.context.getString(priorityString)

            // Requests show their type name: requestType 0 shows the none string, and otherwise
            // entry requestType - 1 of request_types is shown, so requestType 2 shows
            // resourceArray[1]. A request without createdOnUtc gets an empty date, which clears
            // any text left from a recycled row.
            if (item.isIsRequest) {
                holder.binding.tvSprayerNickName.text =
                    if (item.requestType == 0) holder.binding.tvSprayerNickName.context.getText(
                        R.string.none
                    )
                    else resourceArray[item.requestType - 1]

                item.createdOnUtc?.let {
                    holder.binding.tvDate.text =
                        DateTypeAdapter.getRelativeTimeSpanString(
                            it.time
                        )
                } ?: run {
                    holder.binding.tvDate.text = ""
                }
            } else {
                // Non-request records show how much remains, built as a spannable so that the
                // amount can be bold and turn red when low.
                val context = holder.binding.tvSprayerNickName.context
                // trackerUnitType 0 tracks volume: remainingUnits is passed through the cached
                // volume unit's fromGallons before GallonFormatter formats it, and the unit's long
                // label follows the number.
                if (item.trackerUnitType == 0) {
                    // With no cached settings, volumeUnit is null, which leaves unitSpanEnd null
                    // and skips both spans.
                    val volumeUnit = UserPrefs.cachedLocalSettings?.volumeUnit
                    val volumeUnitLabel = volumeUnit?.let {
                        context.getString(volumeUnit.labelLong)
                    }
                    val remainingFormatted = GallonFormatter.format(
                        volumeUnit?.fromGallons(item.remainingUnits)
                    )
                    val percentage = item.remainingPercentageResult
                    val stringBuilder =
                        SpannableStringBuilder("$remainingFormatted $volumeUnitLabel ${context.getString(R.string.remaining)} ($percentage%).")
                    // unitSpanEnd is where the unit label starts, so the spans cover the number
                    // and the space before the label. For example, in "12.5 liters remaining
                    // (40%)." indexOf gives 5, and the span covers "12.5 ".
                    val unitSpanEnd = volumeUnitLabel?.let {
                        stringBuilder.toString().indexOf(volumeUnitLabel)
                    }

                    unitSpanEnd?.let {
                        stringBuilder.setSpan(
                            StyleSpan(Typeface.BOLD),
                            0,
                            it,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    // At 10 percent or less, the same range is also colored red; for example, 8%
                    // shows the amount in red, while 11% keeps the default color.
                    if (item.remainingPercentageResult <= 10 && unitSpanEnd != null) {
                        stringBuilder.setSpan(
                            ForegroundColorSpan(
                                ResourcesCompat.getColor(
                                    context.resources,
                                    R.color.red,
                                    null
                                )
                            ),
                            0,
                            unitSpanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    holder.binding.tvSprayerNickName.text =
                        stringBuilder
                } else {
                    // Types 1 and 2 count days and months, and any other type gets an empty unit
                    // word. The singular is used only when the whole part of remainingUnits is 1,
                    // so 1.7 truncates to 1 and reads as 1 day, while 0 reads as 0 days.
                    val unit =
                        if (item.trackerUnitType == 1) context.getString(R.string.day)
                        else if (item.trackerUnitType == 2) context.getString(R.string.month)
                        else ""
                    val unitPlural =
                        if (item.trackerUnitType == 1) context.getString(R.string.days)
                        else if (item.trackerUnitType == 2) context.getString(R.string.months)
                        else ""
                    val remainingUnits =
                        if (item.remainingUnits.toInt() == 1) unit
                        else unitPlural
                    val stringBuilder =
                        SpannableStringBuilder(
                            "${item.remainingUnits.toInt()} ${remainingUnits} ${context.getString(
                                R.string.remaining
                            )} (${item.remainingPercentageResult}%)."
                        )
                    // indexOf finds the unit word after the count and its space, so the bold span
                    // covers the count. For example, "3 days remaining (30%)." gives index 2 and
                    // bolds "3 ".
                    val unitSpanEnd = stringBuilder.indexOf(remainingUnits)
                    stringBuilder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        unitSpanEnd,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    // The red threshold and range are the same as in the volume case, applied to
                    // the whole-unit count.
                    if (item.remainingPercentageResult <= 10) {
                        stringBuilder.setSpan(
                            ForegroundColorSpan(
                                ResourcesCompat.getColor(
                                    context.resources,
                                    R.color.red,
                                    null
                                )
                            ),
                            0,
                            unitSpanEnd,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    holder.binding.tvSprayerNickName.text = stringBuilder
                }

                // The date prefers updatedOnUtc and falls back to createdOnUtc. It is cleared when
                // both are null, so a recycled row does not keep an old date.
                item.updatedOnUtc?.let {
                    holder.binding.tvDate.text =
                        DateTypeAdapter.getRelativeTimeSpanString(
                            it.time
                        )
                } ?: run {
                    item.createdOnUtc?.also {
                        holder.binding.tvDate.text =
                            DateTypeAdapter.getRelativeTimeSpanString(
                                it.time
                            )
                    } ?: run {
                        holder.binding.tvDate.text = ""
                    }
                }
            }
        }

        // Binding the final position calls onLastElementReachedCallback with a null sourceView. It
        // fires on every bind of that position, so scrolling back to it or rebinding it calls the
        // callback again.
        if (position == listMaintenanceItems.size - 1) {
            onLastElementReachedCallback.onMaintenanceItemClicked(item, null)
        }

        Locale.setDefault(defLocale)
    }

    /**
     * Replaces the list contents with update, cancelling any pending diff first so that the latest
     * call wins. Filling an empty list and clearing the list both happen synchronously; otherwise
     * the diff runs in the background and the list is swapped only when it finishes.
     */
    fun replaceItems(update: List<MaintenanceAdapterItem>?) {
        diffTask?.cancel(false)
        diffTask = null
        // An empty list has nothing to diff, so a full refresh is enough. A null update leaves the
        // list empty and sends no notification.
        if (listMaintenanceItems.isEmpty()) {
            update?.let {
                listMaintenanceItems.addAll(it)
                notifyDataSetChanged()
            }
            return
        }

        if (update.isNullOrEmpty()) {
            // oldSize is read before clear so that the removal range matches the count
            // RecyclerView last saw.
            val oldSize = listMaintenanceItems.size
            listMaintenanceItems.clear()
            notifyItemRangeRemoved(0, oldSize)
        } else {
            // The background diff reads this snapshot rather than listMaintenanceItems, so the
            // live list the adapter binds from stays unchanged until onPostExecute and keeps
            // matching the positions RecyclerView knows.
            val oldItems = ArrayList(listMaintenanceItems)
            // The anonymous task keeps a reference to the adapter until it finishes or is
            // cancelled.
            @Suppress("StaticFieldLeak")
            val task = object : AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                override fun doInBackground(vararg ps: Void?): DiffUtil.DiffResult {
                    return DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                        // Sprayer units and records match by id, so an edited entry is treated as
                        // a change to the same row instead of a removal plus an insertion. Other
                        // item types match by equals.
                        override fun areItemsTheSame(
                            oldItemPosition: Int,
                            newItemPosition: Int
                        ): Boolean {
                            val old = oldItems[oldItemPosition]
                            val new = update[newItemPosition]

                            return when {
                                old is SprayerUnitMaintenanceListItemResponse && new is SprayerUnitMaintenanceListItemResponse -> old.id == new.id
                                old is MaintenanceRecordResponse && new is MaintenanceRecordResponse -> old.id == new.id
                                else -> old == new
                            }
                        }

                        override fun areContentsTheSame(
                            oldItemPosition: Int,
                            newItemPosition: Int
                        ): Boolean {
                            // Contents are compared with equals. MaintenanceRecordInfoItem and
                            // MaintenanceAdapterItemUpdatesTitle are plain classes with identity
                            // equality, so a freshly built instance always counts as a different
                            // item.
                            val old = oldItems[oldItemPosition]
                            val new = update[newItemPosition]
                            return old == new
                        }

                        override fun getOldListSize() = oldItems.size

                        override fun getNewListSize() = update.size
                    })
                }

                // Runs on the main thread: the live list is replaced before the diff is
                // dispatched, so the getItemCount and bind calls that RecyclerView makes in
                // response see the new items.
                override fun onPostExecute(result: DiffUtil.DiffResult) {
                    listMaintenanceItems.apply {
                        clear()
                        addAll(update)
                    }

                    result.dispatchUpdatesTo(this@MaintenanceAdapter)
                }
            }
            diffTask = task
            task.execute()
        }
    }

    /**
     * Holds the generic binding; onBindViewHolder either finds views by id on its root or casts it
     * to the concrete binding class for the view type.
     */
    inner class ViewHolder(val binding: ViewDataBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Receives the item and the view that was clicked; sourceView is null when the call comes from
     * the end-of-list notification.
     */
    interface MaintenanceAdapterCallback {
        fun onMaintenanceItemClicked(
            item: MaintenanceAdapterItem,
            sourceView: View?
        )
    }

    /**
     * Required by the update form row, where onChange receives whether the details field has text
     * and the current text.
     */
    interface MaintenanceAdapterCallbackExtended : MaintenanceAdapterCallback {
        fun onChange(isChanged : Boolean, detailsText : String)
    }

    /**
     * Marker type for everything the list can hold; getItemViewType chooses the layout from the
     * concrete class.
     */
    interface MaintenanceAdapterItem

    /**
     * Data for the update form row: selectedPriority feeds the priority field and its icon,
     * isComplete locks the form and checks the box, and isRequest decides whether priority is
     * editable.
     */
    class MaintenanceRecordInfoFormItem(
        val selectedPriority: Int,
        val isComplete: Boolean,
        val isRequest: Boolean
    ) : MaintenanceAdapterItem

    /**
     * A read-only title and content pair, shown in the record info layout.
     */
    class MaintenanceRecordInfoItem(
        val title: String,
        val content: String
    ) : MaintenanceAdapterItem

    /**
     * Header row placed before the update history; it carries no data, and the diff matches it by
     * identity.
     */
    class MaintenanceAdapterItemUpdatesTitle : MaintenanceAdapterItem

    /**
     * View-type ids returned by getItemViewType, which only need to be distinct.
     * TYPE_MAINTENANCE_ERROR_ITEM is the fallback for items of any other class.
     */
    companion object {
        const val TYPE_MAINTENANCE_ERROR_ITEM = 1
        const val TYPE_MAINTENANCE_ITEM = 0
        const val TYPE_MAINTENANCE_RECORD_ITEM = 2
        const val TYPE_MAINTENANCE_RECORD_INFO_ITEM = 3
        const val TYPE_MAINTENANCE_RECORD_UPDATE_ITEM = 4
        const val TYPE_MAINTENANCE_RECORD_UPDATE_TITLE = 5
        const val TYPE_MAINTENANCE_RECORD_UPDATE_FORM_ITEM = 6
        const val TYPE_MAINTENANCE_REMINDER_ITEM = 7
    }
}
