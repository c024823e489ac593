/*
 * Shows one maintenance request. It fetches the request by id, lists its reporter, request type
 * and details as rows in a RecyclerView, then appends the request's updates and an editable form
 * row. onResume, or becoming visible, calls attemptLoadRequest. loadRequestCallback rebuilds the
 * shared listMaintenanceItems and, while the fragment is visible, starts
 * loadMaintenanceRecordsUpdates, whose callback appends the updates and then the form. Form edits
 * go through itemClickCallback, which sets selectedPriority, selectedComponent, notes and
 * isMaintenanceCompleted and recomputes isSaveVisible. onCreateOptionsMenu reads isSaveVisible
 * after invalidateOptionsMenu. attemptSave requires a component before sending the update, and a
 * successful save finishes the activity.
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
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter.MaintenanceAdapterCallback
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter.MaintenanceAdapterCallbackExtended
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter.MaintenanceAdapterItem
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter.MaintenanceAdapterItemUpdatesTitle
import com.mividor.sprayer.ui.adapters.MaintenanceAdapter.MaintenanceRecordInfoFormItem
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils.showListDialog
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.MaintenanceUtils.Companion.getComponent
import com.mividor.sprayer.util.MaintenanceUtils.Companion.getPriority
import com.mividor.sprayer.util.MaintenanceUtils.Companion.prioritiesList
import com.mividor.sprayer.util.MaintenanceUtils.Companion.toListIndex
import com.mividor.sprayer.util.MaintenanceUtils.Companion.valueFromIndex
import com.mividor.sprayer.util.ResourcesUtils.setImagePriorityImage
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceRecordResponse
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceUpdatesResponse
import java.text.ParseException

class MaintenanceRecordDetailsFragment : BaseFragment() {

    /**
     * Form row built from the loaded request. It keeps the server's priority and completion, which
     * the save-visibility checks compare against the current choices. It stays null until a load
     * succeeds, and only updateCallback adds it to the list.
     */
    private var maintenanceRecordInfoFormItem: MaintenanceRecordInfoFormItem? = null

    private lateinit var componentsList: List<String>
    /**
     * Zero means no component is chosen. attemptSave rejects zero, and the visibility checks treat
     * any nonzero value as a change.
     */
    private var selectedComponent = 0
    /**
     * Seeded from the loaded request's priority and changed by the priority dialog.
     */
    private var selectedPriority = 0

    /**
     * Read by onCreateOptionsMenu to show or hide the save item. Each change here is followed by
     * invalidateOptionsMenu, so the menu is rebuilt with the new value.
     */
    private var isSaveVisible = false
    private var isMaintenanceCompleted = false
    private var notes: String? = null

    /**
     * Gates loadMaintenanceRecordsUpdates. It is reset to true before each fresh load and is set
     * from isHasNextPage only when a page came back with items.
     */
    private var hasMore = true

    private var maintenanceRecordResponse: MaintenanceRecordResponse? = null
    private lateinit var binding: FragmentMaintenanceRecordDetailsBinding
    override val analyticsName = "Maintenance Record Details"

    /**
     * Returns early when the fragment is detached. The veil is hidden here only on error; on
     * success it is hidden by the updates callback.
     */
    private val loadRequestCallback = object : Callback<Wrapper.MaintenanceResponse?> {
        override fun onSuccess(maintenanceRequest: Wrapper.MaintenanceResponse?) {
            maintenanceRequest?.let {
                val context = this@MaintenanceRecordDetailsFragment.context ?: return
                // Updates are fetched only while the fragment is marked visible. Resetting hasMore
                // first makes sure the first page is requested even after an earlier load reported
                // no more pages.
                if (userVisibleHint) {
                    hasMore = true
                    loadMaintenanceRecordsUpdates(0, PAGE_SIZE)
                }
                var creationDate: String? = null
                try {
                    // Turns the UTC creation time into a relative span, with a minute as the
                    // minimum unit. If parsing fails, creationDate stays null.
                    creationDate = DateTypeAdapter.getRelativeTimeSpanString(DateTypeAdapter.DATE_FORMAT_FULL.parse(maintenanceRequest.createdOnUtc).time, 60000L).toString()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // Clearing drops every earlier row, including old updates and the form, so each
                // load rebuilds the list from scratch.
                listMaintenanceItems.clear()
                listMaintenanceItems.add(MaintenanceAdapter.MaintenanceRecordInfoItem(context.getString(R.string.reported_by), "${maintenanceRequest.createdByFirstName} ${maintenanceRequest.createdByLastName} \n${creationDate}"))
                // Type 0 means none. Any other type n maps to requestTypes[n - 1]; for example,
                // type 3 shows the third string filled in onCreateView.
                if (maintenanceRequest.requestType == 0) {
                    listMaintenanceItems.add(MaintenanceAdapter.MaintenanceRecordInfoItem(context.getString(R.string.request_type), getString(R.string.none)))
                } else {
                    listMaintenanceItems.add(MaintenanceAdapter.MaintenanceRecordInfoItem(context.getString(R.string.request_type), requestTypes[maintenanceRequest.requestType - 1]))
                }
                listMaintenanceItems.add(MaintenanceAdapter.MaintenanceRecordInfoItem(context.getString(R.string.details), maintenanceRequest.details))
                selectedPriority = maintenanceRequest.priority
                isMaintenanceCompleted = maintenanceRequest.isCompleted
                maintenanceRecordInfoFormItem = MaintenanceRecordInfoFormItem(maintenanceRequest.priority, maintenanceRequest.isCompleted, true)
                // The form row is not added here. updateCallback appends it after the updates so
                // that it stays the last row.
                binding.rvMaintenanceRecordDetails.adapter?.notifyDataSetChanged()
            }
        }

        override fun onError(error: String) {
            val context = this@MaintenanceRecordDetailsFragment.context ?: return
            hideVeil()
            Toast.makeText(context, error, Toast.LENGTH_LONG).show()
        }
    }


    /**
     * The only caller passes page 0 and PAGE_SIZE. The method does nothing when the fragment is
     * detached, when hasMore is false, or when there is no record id.
     */
    private fun loadMaintenanceRecordsUpdates(pageIndex: Long, pageSize: Long) {
        val context = context ?: return
        if (hasMore) {
            showVeil()
            maintenanceRecordResponse?.let {
                it.id?.let {
                    Wrapper.get(context)
                            .loadMaintenanceRequestUpdates(pageIndex, pageSize, it, updateCallback)
                }
            }
        }
    }

    /**
     * A non-empty page adds a title row followed by the updates. The form row is then appended in
     * every success case, so it ends up after the updates.
     */
    private val updateCallback = object : Callback<MaintenanceUpdatesResponse?> {
        override fun onSuccess(maintenanceUpdatesResponse: MaintenanceUpdatesResponse?) {
            hideVeil()
            maintenanceUpdatesResponse?.items?.takeIf { it.isNotEmpty() }?.let {
                // A null next-page flag counts as no more pages.
                hasMore = maintenanceUpdatesResponse?.isHasNextPage ?: false
                listMaintenanceItems.add(MaintenanceAdapterItemUpdatesTitle())
                listMaintenanceItems.addAll(it)
            }
            maintenanceRecordInfoFormItem?.let { listMaintenanceItems.add(it) }
            binding.rvMaintenanceRecordDetails.adapter?.notifyDataSetChanged()
        }

        override fun onError(error: String) {
            hideVeil()
            context?.let { showErrorDialog(error) }
        }
    }

    /**
     * The adapter gets this list in onCreateView. The callbacks change it in place and then call
     * notifyDataSetChanged.
     */
    private val listMaintenanceItems = arrayListOf<MaintenanceAdapterItem>()

    private val itemClickCallback = object : MaintenanceAdapterCallbackExtended {
        override fun onChange(isChanged: Boolean, details: String) {
            notes = details
            // Stores the notes typed in the form. Save is shown if the adapter reports a change,
            // the priority differs from the server's, or a component is chosen; completion is not
            // part of this check.
            isSaveVisible = isChanged || (maintenanceRecordInfoFormItem?.selectedPriority != selectedPriority || selectedComponent != 0)
            activity?.invalidateOptionsMenu()
        }

        override fun onMaintenanceItemClicked(item: MaintenanceAdapterItem, sourceView: View?) {
            val context = context ?: return
            when (item) {
                is MaintenanceRecordInfoFormItem -> {
                    when (sourceView) {
                        is CheckBox -> {
                            isMaintenanceCompleted = sourceView.isChecked
                            // Save stays hidden only when completion, priority, component and
                            // notes all still match the loaded state.
                            isSaveVisible = !(maintenanceRecordInfoFormItem?.isComplete == isMaintenanceCompleted && maintenanceRecordInfoFormItem?.selectedPriority == selectedPriority && selectedComponent == 0 && notes.isNullOrEmpty())
                            activity?.invalidateOptionsMenu()
                        }
                        is TextInputEditText -> {

                            // Climbs four parents from the edit text to reach its TextInputLayout,
                            // then uses that layout's id to tell the priority field from the
                            // component field. The cast throws if the view nesting changes.
                            sourceView.parent.parent.parent.parent.also { currentTextInputLayout ->
                                when ((currentTextInputLayout as TextInputLayout).id) {
                                    R.id.tilRequestPriority -> {
                                        // Installs the dialog as a click listener and then fires
                                        // it at once with performClick, so this first click opens
                                        // the dialog and later clicks reopen it directly.
                                        sourceView.setOnClickListener {
                                            showListDialog(context,
                                                    getString(R.string.priority),
                                                    prioritiesList(it.context),
                                                    toListIndex(selectedPriority),
                                                    { dialog, which ->
                                                        selectedPriority = valueFromIndex(which)
                                                        // Unlike the checkbox branch, this check leaves
                                                        // completion out.
                                                        isSaveVisible = !(maintenanceRecordInfoFormItem?.selectedPriority == selectedPriority && (selectedComponent == 0 && notes.isNullOrEmpty()))
                                                        activity?.invalidateOptionsMenu()
                                                        sourceView.setText(getPriority(selectedPriority, it.context))
                                                        setImagePriorityImage(context, selectedPriority, currentTextInputLayout)
                                                        dialog.dismiss()
                                                    }

                                            )
                                        }
                                        // Opens the priority dialog right away for the click that
                                        // arrived through the adapter.
                                        sourceView.performClick()
                                    }
                                    R.id.tilRequestComponent -> {
                                        sourceView.setOnClickListener {
                                            showListDialog(context,
                                                    getString(R.string.component),
                                                    componentsList.toTypedArray(),
                                                    toListIndex(selectedComponent),
                                                    { dialog, which ->
                                                        selectedComponent = valueFromIndex(which)
                                                        // Clears the empty-field error that attemptSave sets
                                                        // on this field.
                                                        activity?.findViewById<TextInputLayout>(R.id.tilRequestComponent)
                                                                ?.let { it.error = null }
                                                        // Same rule as the priority dialog: save stays
                                                        // hidden only while the priority is unchanged, no
                                                        // component is chosen and there are no notes.
                                                        isSaveVisible = !(maintenanceRecordInfoFormItem?.selectedPriority == selectedPriority && ((selectedComponent == 0) && notes.isNullOrEmpty()))
                                                        activity?.invalidateOptionsMenu()
                                                        sourceView.setText(getComponent(selectedComponent, context))
                                                        dialog.dismiss()
                                                    }
                                            )
                                        }
                                        // Opens the component dialog right away for the click that
                                        // arrived through the adapter.
                                        sourceView.performClick()
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Passed as the adapter's third argument and ignores every call.
     */
    private val onLastElementReachedCallback = object : MaintenanceAdapterCallback {
        override fun onMaintenanceItemClicked(item: MaintenanceAdapterItem, sourceView: View?) = Unit
    }

    /**
     * On a successful save the hosting activity closes; on error a dialog shows the message.
     */
    private val callbackUpdate = object : Callback<Void?> {
        override fun onSuccess(t: Void?) {
            hideVeil()
            val activity = this@MaintenanceRecordDetailsFragment.activity ?: return
            activity.finish()
        }

        override fun onError(error: String) {
            hideVeil()
            showErrorDialog(error)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_maintenance_record_details, container, false))!!
        initViews()
        setTitle(R.string.request)
        // Reads the key that newInstance writes.
        maintenanceRecordResponse = arguments?.getParcelable("maintenanceRecord")
        binding.rvMaintenanceRecordDetails.layoutManager = LinearLayoutManager(context)
        binding.rvMaintenanceRecordDetails.adapter = MaintenanceAdapter(listMaintenanceItems, itemClickCallback, onLastElementReachedCallback)
        // This order defines the request-type mapping used in loadRequestCallback. Each new view
        // appends another copy of the list, but the first seven entries keep the same positions.
        requestTypes.addAll(listOf(getString(R.string.unit_damaged), getString(R.string.unit_leaking), getString(R.string.unit_wont_prime), getString(R.string.unit_wont_spray), getString(R.string.unit_doesnt_run), getString(R.string.noisy), getString(R.string.other)))
        return binding.root
    }

    private fun initViews() {
        // Component names come from a string-array resource.
        componentsList = resources.getStringArray(R.array.components).toMutableList()
    }

    override fun onResume() {
        super.onResume()
        // Each resume refetches the request, and loadRequestCallback then resets selectedPriority
        // and isMaintenanceCompleted to the server's values.
        attemptLoadRequest()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            hasMore = true
            // Becoming visible reloads the request and allows the updates to page in again.
            attemptLoadRequest()
        }
    }

    /**
     * Shows the veil before the request starts. loadRequestCallback replaces the rows when the
     * request finishes.
     */
    private fun attemptLoadRequest() {
        context?.let { context ->
            showVeil()
            maintenanceRecordResponse?.let {
                it.id?.let {
                    Wrapper.get(context)
                            .loadMaintenanceRequest(it, loadRequestCallback)
                }
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            R.id.menu_save -> {
                attemptSave()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Validation: a component is required. With component 0, the component field gets an error and
     * nothing is sent. Empty notes are sent as null.
     */
    private fun attemptSave() {
        val activity = activity ?: return

        var isValid = true

        if (selectedComponent == 0) {
            isValid = false

            activity.findViewById<TextInputLayout>(R.id.tilRequestComponent)?.error = getString(R.string.error_empty_field_)
        }
        if (!isValid) {
            return
        }
        showVeil()
        maintenanceRecordResponse?.let {
            it.id?.let {
                Wrapper.get(activity)
                        .updateMaintenanceRequest(it, Wrapper.UpdateMaintenanceRequest(
                                selectedPriority,
                                selectedComponent,
                                if (notes.isNullOrEmpty()) null else notes,
                                isMaintenanceCompleted), callbackUpdate)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.add_maintenance_request, menu)
        val menuItem = menu.findItem(R.id.menu_save)
        // Keeps the save item hidden until one of the edit callbacks sets isSaveVisible.
        menuItem?.isVisible = isSaveVisible
    }

    /**
     * The veil view is looked up in the host activity, not in this fragment's layout.
     */
    override fun showVeil() {
        activity?.findViewById<View>(R.id.veil)?.visibility = View.VISIBLE
    }

    override fun hideVeil() {
        activity?.findViewById<View>(R.id.veil)?.visibility = View.GONE
    }

    val requestTypes = arrayListOf<String>()

    override fun hasBackButton(): Boolean {
        return true
    }

    companion object {

        /**
         * Size of the single updates page that gets requested.
         */
        const val PAGE_SIZE = 40L

        @JvmStatic
        fun newInstance(maintenanceRecordResponse: MaintenanceRecordResponse?): MaintenanceRecordDetailsFragment {
            val fragment = MaintenanceRecordDetailsFragment()
            val args = Bundle()
            args.putParcelable("maintenanceRecord", maintenanceRecordResponse)
            fragment.arguments = args
            return fragment
        }
    }

}
