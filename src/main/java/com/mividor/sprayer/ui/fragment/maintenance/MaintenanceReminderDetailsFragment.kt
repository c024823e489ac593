/*
 * Shows one maintenance reminder with its list of updates and an editable form, and sends the
 * edited priority, component, notes and completion flag back to the server. The reminder passed
 * through newInstance supplies the id. onResume and becoming visible both call attemptLoadRequest,
 * whose callback rebuilds listMaintenanceItems with the reminder state. It then either requests
 * the first page of updates or, when not visible, appends the form item at once, so the form
 * always ends up last. Form edits arrive through itemClickCallback, change the shared selection
 * fields and isSaveVisible, and invalidating the options menu shows or hides the save action that
 * runs attemptSave.
 */
package com.mividor.sprayer.ui.fragment.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.textfield.TextInputEditText
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentMaintenanceRecordDetailsBinding
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.MaintenanceUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceUpdatesResponse

import kotlin.jvm.JvmStatic

class MaintenanceReminderDetailsFragment : BaseFragment() {

    private lateinit var binding: FragmentMaintenanceRecordDetailsBinding

    /**
     * Labels for the component dialog, filled by initViews in onCreateView, so they exist before
     * any component click can happen.
     */
    private lateinit var componentsList: List<String>
    /**
     * Mirrors the form checkbox and is sent as the completion flag when saving.
     */
    private var isMaintenanceCompleted = false
    /**
     * Set from the last updates page's next-page flag; loadMaintenanceRecordsUpdates does nothing
     * while it is false, so callers reset it to true before reloading.
     */
    private var hasMore = true
    /**
     * Request type labels, added in a fixed order from string resources in onCreateView.
     */
    val requestTypes = ArrayList<String>()

    private var notes: String? = null
    /**
     * Starts as the loaded reminder's priority, or 0 when the response has no reminder state, and
     * is replaced by the priority dialog.
     */
    private var selectedPriority = 0
    private var isSaveVisible = false
    /**
     * 0 means no component chosen; attemptSave refuses to send while it is 0.
     */
    private var selectedComponent = 0

    /**
     * Holds the priority and completion state as loaded, the baseline the click handlers compare
     * against to decide whether anything changed.
     */
    private var maintenanceRecordInfoFormItem: MaintenanceAdapter.MaintenanceRecordInfoFormItem? = null
    /**
     * Same list instance the adapter receives, so the callbacks mutate it in place and then call
     * notifyDataSetChanged.
     */
    private val listMaintenanceItems = ArrayList<MaintenanceAdapter.MaintenanceAdapterItem>()

    private var reminder: MaintenanceReminderState? = null

    override val analyticsName: String = "Maintenance Reminder Details"

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // bind returns a nullable binding; the non-null assertion requires the layout to be a
        // data-binding layout.
        binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_maintenance_record_details, container, false))!!

        initViews()

        setTitle(R.string.reminder)

        // When there is no argument, or its id is null or empty, the load, update and save paths
        // skip their network calls.
        reminder = arguments?.getParcelable("maintenanceReminderState")

        binding.rvMaintenanceRecordDetails.layoutManager = LinearLayoutManager(context)
        binding.rvMaintenanceRecordDetails.adapter = MaintenanceAdapter(listMaintenanceItems, itemClickCallback, onLastElementReachedCallback)

        requestTypes.addAll(listOf(
                getString(R.string.unit_damaged),
                getString(R.string.unit_leaking),
                getString(R.string.unit_wont_prime),
                getString(R.string.unit_wont_spray),
                getString(R.string.unit_doesnt_run),
                getString(R.string.noisy),
                getString(R.string.other)))

        return binding.root
    }

    private fun initViews() {
        componentsList = resources.getStringArray(R.array.components).toMutableList()
    }

    override fun onResume() {
        super.onResume()
        attemptLoadRequest()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Becoming visible reloads with paging reset, in addition to the reload from onResume.
        if (isVisibleToUser) {
            hasMore = true
            attemptLoadRequest()
        }
    }

    private fun attemptLoadRequest() {
        val context = context ?: return

        // The veil stays up until a callback hides it.
        showVeil()
        reminder?.id?.takeIf { it.isNotEmpty() }?.let {
            Wrapper.get(context).loadMaintenanceReminder(it, loadRequestCallback)
        }
    }

    private fun loadMaintenanceRecordsUpdates(page: Long, size: Long) {
        val context = context ?: return

        if (hasMore) {
            showVeil()
            reminder?.id?.takeIf { it.isNotEmpty() }?.let {
                Wrapper.get(context).loadMaintenanceReminderUpdates(page, size, it, updateCallback)
            }
        }
    }

    private val loadRequestCallback: Callback<Wrapper.MaintenanceReminderResponse> = object : Callback<Wrapper.MaintenanceReminderResponse> {
        override fun onSuccess(data: Wrapper.MaintenanceReminderResponse?) {
            // The response can arrive after the fragment is detached, so the context and isAdded
            // are checked before touching views or state.
            if (data != null && context != null && isAdded) {
                // Updates are only fetched while the fragment is visible; otherwise the form item
                // is appended here directly.
                if (userVisibleHint) {
                    hasMore = true
                    loadMaintenanceRecordsUpdates(0, PAGE_SIZE)
                }
                // Rebuilt from scratch: reminder state first, then updates and the form from
                // updateCallback, or the form directly below.
                listMaintenanceItems.clear()
                data.reminderState?.let { listMaintenanceItems.add(it) }

                selectedPriority = data.reminderState?.priority ?: 0
                // Falls back to priority 1 here but to 0 for selectedPriority, so a response with
                // no reminder state starts the two out of step; with priority 3 both are 3.
                maintenanceRecordInfoFormItem = MaintenanceAdapter.MaintenanceRecordInfoFormItem(data.reminderState?.priority
                        ?: 1, data.isCompleted == true, false)
                // When not visible no updates request was made, so hiding the veil and appending
                // the form falls to this branch.
                if (!userVisibleHint) {
                    hideVeil()
                    maintenanceRecordInfoFormItem?.let { listMaintenanceItems.add(it) }
                }
                binding.rvMaintenanceRecordDetails.adapter?.notifyDataSetChanged()
            } else if (isAdded) {
                hideVeil()
            }
        }

        override fun onError(error: String) {
            val context = context ?: return

            hideVeil()
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        }
    }

    private fun attemptSave() {
        val activity = activity ?: return

        // The error is shown on the component field found in the activity's view tree.
        if (selectedComponent == 0) {
            activity.findViewById<TextInputLayout>(R.id.tilRequestComponent)?.error = getString(R.string.error_empty_field_)
            return
        }

        // An empty notes string is sent as null.
        val notes = if (notes.isNullOrEmpty()) null else notes

        showVeil()
        reminder?.id?.takeIf { it.isNotEmpty() }?.let {
            Wrapper.get(activity).updateMaintenanceReminder(it, Wrapper.UpdateMaintenanceRequest(selectedPriority, selectedComponent, notes, isMaintenanceCompleted), callbackUpdate)
        }
    }

    private val itemClickCallback: MaintenanceAdapter.MaintenanceAdapterCallbackExtended = object : MaintenanceAdapter.MaintenanceAdapterCallbackExtended {
        override fun onChange(isChanged: Boolean, details: String) {
            notes = details

            // Save appears when the adapter reports a change, the priority differs from the loaded
            // one, or a component is chosen; with loaded priority 2, selected 2, component 0 and
            // no change it stays hidden.
            isSaveVisible = isChanged || maintenanceRecordInfoFormItem?.selectedPriority != selectedPriority || selectedComponent != 0

            activity?.invalidateOptionsMenu()
        }

        override fun onMaintenanceItemClicked(item: MaintenanceAdapter.MaintenanceAdapterItem, sourceView: View?) {
            val context = context ?: return

            when (item) {
                is MaintenanceAdapter.MaintenanceRecordInfoFormItem -> {
                    when (sourceView) {
                        is TextInputEditText -> {
                            // The edit text sits four levels below its TextInputLayout
                            val parent = sourceView.parent.parent.parent.parent as TextInputLayout
                            // The layout id tells which form field was tapped.
                            when (parent.id) {
                                R.id.tilRequestPriority -> {
                                    // The listener is installed on first tap and performClick
                                    // opens the dialog immediately, so later taps reuse the same
                                    // listener.
                                    sourceView.setOnClickListener { view ->
                                        AlertUtils.showListDialog(context, getString(R.string.priority), MaintenanceUtils.prioritiesList(view.context), selectedPriority) { dialog, which ->
                                            selectedPriority = MaintenanceUtils.valueFromIndex(which)

                                            // With the priority back at its loaded value, save
                                            // stays visible only if notes or a component are set;
                                            // any other priority always shows it.
                                            isSaveVisible = if (maintenanceRecordInfoFormItem.let { it?.selectedPriority == selectedPriority }) {
                                                !(notes.isNullOrEmpty() && selectedComponent == 0)
                                            } else {
                                                true
                                            }

                                            activity?.invalidateOptionsMenu()
                                            sourceView.setText(MaintenanceUtils.getPriority(selectedPriority, context))
                                            // Updates the priority icon on the enclosing layout to
                                            // match the new value.
                                            ResourcesUtils.setImagePriorityImage(context, selectedPriority, parent)
                                            dialog.dismiss()
                                        }
                                    }
                                    sourceView.performClick()
                                }
                                R.id.tilRequestComponent -> {
                                    sourceView.setOnClickListener {
                                        // The stored component value is converted back to a dialog
                                        // index so the current choice is preselected.
                                        AlertUtils.showListDialog(context, getString(R.string.component), componentsList.toTypedArray(), MaintenanceUtils.toListIndex(selectedComponent)) { dialog, which ->
                                            selectedComponent = MaintenanceUtils.valueFromIndex(which)

                                            // Clears the empty-field error that attemptSave may
                                            // have set.
                                            activity?.let { it.findViewById<TextInputLayout>(R.id.tilRequestComponent).error = null }

                                            // Priority unchanged and no component chosen leaves
                                            // notes to decide; otherwise save is shown.
                                            isSaveVisible = if (maintenanceRecordInfoFormItem.let { it?.selectedPriority == selectedPriority && selectedComponent == 0 }) {
                                                !notes.isNullOrEmpty()
                                            } else {
                                                true
                                            }

                                            activity?.invalidateOptionsMenu()
                                            sourceView.setText(MaintenanceUtils.getComponent(selectedComponent, context))
                                            dialog.dismiss()
                                        }
                                    }
                                    sourceView.performClick()
                                }
                            }
                        }
                        is CheckBox -> {
                            isMaintenanceCompleted = sourceView.isChecked
                            // Also compares the completion flag; with a loaded incomplete record,
                            // checking the box shows save even with nothing else changed.
                            isSaveVisible = if (maintenanceRecordInfoFormItem.let { it != null && it.isComplete == isMaintenanceCompleted && it.selectedPriority == selectedPriority && selectedComponent == 0 }) {
                                !notes.isNullOrEmpty()
                            } else {
                                true
                            }
                            activity?.invalidateOptionsMenu()
                        }
                    }
                }
            }
        }
    }

    private val onLastElementReachedCallback: MaintenanceAdapter.MaintenanceAdapterCallback = object : MaintenanceAdapter.MaintenanceAdapterCallback {
        override fun onMaintenanceItemClicked(item: MaintenanceAdapter.MaintenanceAdapterItem, sourceView: View?) {
            // Reaching the end of the list triggers no further loading
        }
    }

    private val updateCallback: Callback<MaintenanceUpdatesResponse> = object : Callback<MaintenanceUpdatesResponse> {
        override fun onSuccess(data: MaintenanceUpdatesResponse?) {
            hideVeil()

            // The title and items are added only when the page has items; hasMore becomes false
            // when the flag is missing.
            if (!data?.items.isNullOrEmpty()) {
                hasMore = data?.isHasNextPage ?: false

                listMaintenanceItems.add(MaintenanceAdapter.MaintenanceAdapterItemUpdatesTitle())

                data?.items?.let {
                    listMaintenanceItems.addAll(it)
                }
            }
            // The form is appended after the updates, including when the page was empty, keeping
            // it the last row.
            maintenanceRecordInfoFormItem?.let { listMaintenanceItems.add(it) }
            binding.rvMaintenanceRecordDetails.adapter?.notifyDataSetChanged()
        }

        override fun onError(error: String) {
            hideVeil()

            context?.let {
                // The error dialog is only shown while a context exists.
                showErrorDialog(error)
            }
        }
    }

    private val callbackUpdate: Callback<Void> = object : Callback<Void> {
        override fun onSuccess(data: Void?) {
            hideVeil()

            // A successful save closes the hosting activity.
            activity?.finish()
        }

        override fun onError(error: String) {
            hideVeil()

            showErrorDialog(error)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.add_maintenance_request, menu)

        // Visibility is recomputed from isSaveVisible each time the menu is rebuilt after
        // invalidateOptionsMenu.
        menu.findItem(R.id.menu_save)?.let {
            it.isVisible = isSaveVisible
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save -> {
                attemptSave()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun showVeil() {
        // The veil lives in the activity layout and is looked up on each call; nothing happens if
        // the view or activity is absent.
        activity?.findViewById<View>(R.id.veil)?.visibility = View.VISIBLE
    }

    override fun hideVeil() {
        activity?.findViewById<View>(R.id.veil)?.visibility = View.GONE
    }

    companion object {

        /**
         * Size of the first updates page requested after a load.
         */
        const val PAGE_SIZE = 40L

        @JvmStatic
        fun newInstance(reminder: MaintenanceReminderState?): MaintenanceReminderDetailsFragment {
            val fragment = MaintenanceReminderDetailsFragment()
            val arguments = Bundle()
            // The key must match the one read in onCreateView.
            arguments.putParcelable("maintenanceReminderState", reminder)
            fragment.arguments = arguments
            return fragment
        }
    }
}
