/*
 * Lets the user create or edit a job: its name, estimated volume, a map-picked address and its
 * list of managers. On creation the job is read from the host activity's intent. When a company is
 * cached, the company's managers are fetched so the owner can be flagged among the job's users,
 * and the form is filled (initViews) only once that reply arrives. Each field is validated when it
 * loses focus, and all fields are validated together before saving. Save and delete share
 * jobCallback, whose requestSource goes back to the caller. Typed text survives recreation through
 * AddEditJobState, which initViews reapplies last.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.text.Selection
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.get
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentAddEditJobBinding
import com.mividor.sprayer.maps.SelectAddressFromMapActivity
import com.mividor.sprayer.ui.AddEditJobActivity
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.JobUserItem
import java.util.Locale

/**
 * Screen fragment whose form is filled asynchronously; see setupCompanyOwnerPrefix for when the
 * views get their values.
 */
class AddEditJobFragment : BaseFragment() {

    companion object {
        const val TAG = "AddEditJobFragment"

        /**
         * Intent extra holding the JobItem. When the job has no id, the screen works as "new job".
         */
        const val EXTRA_TARGET_JOB = "job"

        /**
         * Values sent back in the result's "action" extra so the caller knows whether a delete or
         * a save finished.
         */
        const val DELETE = 1
        const val SAVE_OR_UPDATE = 2

        const val COORDINATES_DELIMITER = ";"

        /**
         * Bundle key under which AddEditJobState is saved and restored.
         */
        const val JOB_STATE = "AddJobState"

        const val REQUEST_CODE_FROM_JOBS_LIST = 10_000
        const val REQUEST_CODE_FROM_JOB_DETAIL = 10_001
    }

    override val analyticsName = "Add/Edit Job"

    private lateinit var binding: FragmentAddEditJobBinding

    /**
     * Job being edited. The address picker updates its geocode in place, and
     * setupCompanyOwnerPrefix may change its users before the form is filled.
     */
    private var job: JobItem? = null

    /**
     * Managers sent on save. After initViews the company owner sits at index 0. The managers
     * dialog never adds the same user twice.
     */
    private val selectedManagers = ArrayList<JobUserItem>()

    /**
     * Last snapshot of field texts, set by saveJobState or read back from the saved bundle.
     */
    private var state: AddEditJobState? = null

    /**
     * Company owner for this job. It is left out of the managers dialog, so it can't be unchecked
     * there.
     */
    private var companyOwner: JobUserItem? = null

    private var companyOwnerPrefix = ""

    /**
     * Order matters: the views are inflated before anything touches binding, and the saved state
     * is applied here and again at the end of initViews.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_edit_job, container, false)
        binding.executePendingBindings()

        // Tints every non-null drawable of the address field blue; the safe call skips empty
        // drawable slots.
        if (binding.tilAddress.editTextInput.compoundDrawables.isNotEmpty()) {
            binding.tilAddress.editTextInput.compoundDrawables.forEach {
                it?.setTint(ResourcesCompat.getColor(resources, R.color.blue, null))
            }
        }

        job = activity?.intent?.getParcelableExtra(EXTRA_TARGET_JOB)

        // Asynchronous. The name, managers and address fields are only filled when this request
        // answers.
        setupCompanyOwnerPrefix()

        // Applied now and reapplied by initViews, so text the user had typed overrides the job's
        // stored values.
        if (savedInstanceState != null) {
            state = savedInstanceState.getParcelable(JOB_STATE)
            restoreJobState()
        }
        initListeners()

        setupWindowInsets()

        return binding.root
    }

    /**
     * Top system-bar inset pads the root and the bottom inset pads the scroll view, so the last
     * fields can scroll above the navigation bar. The insets are returned unconsumed.
     */
    private fun setupWindowInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            root.updatePadding(
                top = insets.top
            )
            binding.scrollView.updatePadding(
                bottom = insets.bottom
            )
            windowInsets
        }
    }

    /**
     * Shows the veil, fetches the company's managers, updates the job's users, and then fills the
     * form and hides the veil on both success and error.
     */
    private fun setupCompanyOwnerPrefix() {
        val safeActivity = activity ?: return
        showVeil()
        UserPrefs.cachedCompany?.serverId?.let { companyId ->
            Wrapper.get(safeActivity).suggestCompanyManagers(companyId, null, object : Callback<List<JobUserItem>> {
                override fun onSuccess(data: List<JobUserItem>?) {
                    if (data != null) {
                        // The first suggested user flagged as owner; null when none is flagged.
                        val ownerUser = data.firstOrNull { it.isCompanyOwner }

                        job?.let { targetJob ->
                            // Mark the company owner among the job's users, or make it the only user when there are none
                            val users = targetJob.users
                            if (users != null) {
                                // Matches by equals, so a job user equal to the owner gets its
                                // isCompanyOwner flag set even if that copy came without it.
                                for (i in users.size - 1 downTo 0) {
                                    if (users[i] == ownerUser) {
                                        users[i].isCompanyOwner = true
                                    }
                                }
                            } else {
                                // A job with no users list gets the owner as its only user. With
                                // no owner found, users stay null.
                                ownerUser?.let { owner ->
                                    targetJob.users = listOf(owner)
                                }
                            }
                            // Writes the adjusted job back into the intent so later reads of the
                            // extra see the owner flags.
                            safeActivity.intent?.putExtra(EXTRA_TARGET_JOB, targetJob)
                        }
                    }
                    // Runs after a successful reply even when data is null, so the form is still
                    // filled.
                    initViews()
                    this@AddEditJobFragment.hideVeil()
                }

                override fun onError(error: String) {
                    Log.e(TAG, error)
                    initViews()
                    this@AddEditJobFragment.hideVeil()
                }
            })
        }
    }

    private fun initListeners() {
        binding.tilAddress.editTextInput?.setOnClickListener {
            startAddressPicker()
        }

        binding.tvCancel.setOnClickListener {
            activity?.onBackPressed()
        }

        binding.btnSaveJob.setOnClickListener {
            attemptSave()
        }


        binding.btnDeleteJob.setOnClickListener {
            showConfirmDelete()
        }

        // Asks the server for managers on each tap; the choice dialog is built in
        // managersCallBack.
        binding.grpManagersTextInputLayout.editTextInput.setOnClickListener {
            activity?.let { context ->
                Wrapper.get(context).suggestCompanyManagers(UserPrefs.cachedCompany?.serverId!!, null, managersCallBack)
            }
        }
    }

    /**
     * Passes the current geocode and the address text only when a geocode exists, so the map can
     * start there. The result arrives in onActivityResult.
     */
    private fun startAddressPicker() {
        val intent = Intent(activity, SelectAddressFromMapActivity::class.java)
        if (job?.geocode != null) {
            intent.putExtra("GeoCode", job?.geocode)
            intent.putExtra("GeoCodeName", binding.tilAddress.editTextInput.text.toString())
        }
        startActivityForResult(intent, SelectAddressFromMapActivity.REQUEST_CODE_PICK_ADDRESS)
    }


    /**
     * Builds the multi-choice dialog. Example: server returns [Owner, A, B] and selectedManagers
     * is [Owner, A]. The list becomes [A, B] with checks [true, false], and after checking B the
     * field reads "Owner, A, B".
     */
    private val managersCallBack = object : Callback<List<JobUserItem>> {

        override fun onSuccess(data: List<JobUserItem>?) {
            activity?.let { context ->
                val managers = data?.filter { it != companyOwner } ?: emptyList()
                val checkedManagers = managers.map { selectedManagers.contains(it) }
                val managersNames = managers.map { it.toString() }.toTypedArray<CharSequence>()
                AlertUtils.showMultipleChoiceListDialog(
                    context,
                    context.getString(R.string.managers),
                    managersNames,
                    checkedManagers.toBooleanArray()
                ) { _, index, selected ->
                    if (selected) {
                        if (!selectedManagers.contains(managers[index]))
                            selectedManagers.add(managers[index])
                    } else {
                        selectedManagers.remove(managers[index])
                    }
                    // Rewrites the whole field on every toggle from selectedManagers, so it always
                    // matches the list that will be saved.
                    binding.grpManagersTextInputLayout.editTextInput.setText(selectedManagers.map { it.toString() }.joinToString(", ").trim())
                }

            }
        }

        // Only the no-internet message brings up a dialog; any other error is dropped.
        override fun onError(error: String) {
            if (error == context?.getString(R.string.no_internet_connection_long)) {
                context?.let {
                    showErrorDialog(it.getString(R.string.no_internet_connection_long))
                }
            }
        }
    }

    /**
     * Returns without a dialog when no local settings are cached. The confirmation text names the
     * user's long volume unit label.
     */
    private fun showConfirmDelete() {

        activity?.let {

            val localSettings = UserPrefs.cachedLocalSettings ?: return

            val volume = getString(localSettings.volumeUnit.labelLong)

            val title = getString(R.string.confirm_delete_job_title)
            val content = getString(R.string.confirm_delete_job_content, volume)

            val noButtonText = getString(R.string.dont_delete)

            val yesButtonText = getString(R.string.delete)

            // Confirming the dialog always goes to attemptDelete; the dialog and button arguments
            // are not used.
            AlertUtils.showConfirmDialog(it, title, content, noButtonText, yesButtonText) { dialog, which ->
                attemptDelete()
            }
        }
    }

    private fun attemptDelete() {

        showVeil()

        // Must be set before the request because jobCallback is shared with save and reports this
        // value back.
        jobCallback.requestSource = DELETE

        Wrapper.get(requireActivity()).deleteJob(job?.id!!, jobCallback)


    }

    /**
     * Nothing is sent unless full validation passes. Field texts go to the server as typed, with
     * the estimate in the user's own volume unit.
     */
    private fun attemptSave() {

        activity?.let {

            if (!isDataValidOnLastField(lastView = null, fullValidation = true))
                return

            showVeil()

            jobCallback.requestSource = SAVE_OR_UPDATE

            Wrapper.get(requireActivity()).saveOrUpdateJob(
                job?.id,
                binding.tilJobName.editTextInput.text.toString(),
                binding.tilEstimatedGallons.editTextInput.text.toString(),
                binding.tilAddress.editTextInput.text.toString(),
                job?.geocode!!,
                UserPrefs.cachedCompany?.serverId!!,
                selectedManagers,
                jobCallback
            )
        }
    }

    /**
     * Wraps any listener already on the field so its behaviour is kept. Losing focus validates the
     * field; gaining focus clears the error.
     */
    private fun focusChangeListener(previousListener: View.OnFocusChangeListener?) =
        View.OnFocusChangeListener { v, hasFocus ->

            if (!hasFocus) {
                isDataValidOnLastField(v, false)
            } else {
                // Clears the error on the layout two levels up, which assumes the edit text sits
                // inside a TextInputLayout's inner frame.
                if (v is TextInputEditText) {
                    (v.parent.parent as TextInputLayout).error = null
                }
            }

            // Notify other listeners if any
            previousListener?.onFocusChange(v, hasFocus)
        }

    /**
     * With no view, full validation checks every field; with a view, only the matching field is
     * checked.
     */
    private fun isDataValidOnLastField(lastView: View?, fullValidation: Boolean): Boolean {

        if (lastView == null && !fullValidation)
            return false

        //noinspection SimplifiableIfStatement
        if (context == null)
            return false

        if (lastView == null) {
            // Non-short-circuit and, so each invalid field shows its error at once. Example: empty
            // name and address both get errors in one pass.
            return validateName() and
                    validateManagers() and
                    validateAddress()
        }

        return when (lastView.id) {

            R.id.til_job_name -> validateName()

            R.id.grp_managers_text_input_layout -> {
                validateManagers()
            }
            R.id.til_address -> {
                validateAddress()
            }
            else -> {
                // Views that aren't one of the three checked layouts count as valid.
                true
            }
        }
    }

    /**
     * Needs both non-blank text and a geocode from the picker. Typed text alone fails with the
     * same empty-field error.
     */
    private fun validateAddress(): Boolean {
        val valid = (binding.tilAddress.editTextInput.text.toString().trim().isNotEmpty()
                && job?.geocode != null)
        if (!valid) {
            binding.tilAddress.error = getString(R.string.error_empty_field_)
            return false
        }
        return true
    }

    /**
     * Checks run in order: blank text, then no selection, then more than five. The owner added by
     * initViews counts toward the five, so six entries fail.
     */
    private fun validateManagers(): Boolean {
        if (binding.grpManagersTextInputLayout.editTextInput.text.toString().trim().isEmpty()) {
            binding.grpManagersTextInputLayout.error = getString(R.string.error_empty_field_)
            return false
        }
        if (selectedManagers.size == 0) {
            binding.grpManagersTextInputLayout.error = getString(R.string.at_least_one_manager)
            return false
        }
        if (selectedManagers.size > 5) {
            binding.grpManagersTextInputLayout.error = getString(R.string.up_to_5_managers)
            return false
        }
        return true
    }

    private fun validateName(): Boolean {
        if (binding.tilJobName.editTextInput.text.toString().trim().isEmpty()) {
            binding.tilJobName.error = getString(R.string.error_empty_field_)
            return false
        }
        return true
    }

    /**
     * Fills the form from the job and wraps the focus listeners. It ends by reapplying any saved
     * state.
     */
    private fun initViews() {

        val localSettings = UserPrefs.cachedLocalSettings

        if (localSettings?.volumeUnit == VolumeUnit.LITERS)
            binding.tilEstimatedGallons.grpTextInputLayout.hint = getString(R.string.estimated_gallons, getString(R.string.liters))
        else
            binding.tilEstimatedGallons.grpTextInputLayout.hint = getString(R.string.estimated_gallons, getString(R.string.gallons))

        if (job?.id != null) {

            binding.tvJobTitle.setText(R.string.edit_job)

            binding.btnDeleteJob.visibility = if (isDeleteVisible()) View.VISIBLE else View.GONE

            //leave the field empty for a zero estimate
            val estimatedGallons = if (localSettings?.volumeUnit == VolumeUnit.GALLONS) {
                // Gallons show the stored value unless it is null or zero. Other units convert
                // with fromGallons and show one decimal with a dot, e.g. 37.854 becomes "37.9". A
                // zero estimate then shows "0.0".
                if (job?.estimatedGallons != null && job?.estimatedGallons!! != 0.0) {
                    job?.estimatedGallons!!.toString()
                } else {
                    ""
                }
            } else if (job?.estimatedGallons != null) {
                // One decimal and no grouping, so SaveOrUpdateJobTask reads it back with toDouble().
                String.format(Locale.US, "%.1f", localSettings?.volumeUnit?.fromGallons(job?.estimatedGallons!!)!!)
            } else {
                ""
            }

            binding.tilEstimatedGallons.editTextInput.setText(estimatedGallons)
        } else {

            binding.btnDeleteJob.visibility = View.GONE

            binding.tvJobTitle.setText(R.string.new_job)
        }

        binding.tilJobName.editTextInput.setText(job?.name)
        job?.let { job ->
            job.users?.let { users ->

                if (users.isNotEmpty()) {
                    // The first user is the default owner. Any user flagged isCompanyOwner later
                    // in the list replaces it.
                    companyOwner = users[0]
                }

                // Cleared so that repeated initViews calls don't stack duplicates.
                selectedManagers.clear()
                val managersStringBuffer = StringBuffer()

                users.forEach { user ->
                    if (!user.isCompanyOwner) {
                        selectedManagers.add(user)
                    } else {
                        companyOwner = user
                    }
                }
                companyOwnerPrefix = companyOwner.toString() + ", "

                // Moves the owner to the front, so it heads the field text and is part of what
                // gets saved.
                companyOwner?.let {
                    selectedManagers.remove(it)
                    selectedManagers.add(0, it)
                }

                selectedManagers.forEach { manager ->
                    managersStringBuffer.append(manager.toString() + ", ")
                }

                // Each name is followed by ", ", so the text ends with a trailing separator.
                binding.grpManagersTextInputLayout.editTextInput.setText(managersStringBuffer.toString())

                val editable = binding.grpManagersTextInputLayout.editTextInput.getText()
                editable?.let {
                    // Puts the cursor after the last name.
                    Selection.setSelection(it, it.length)
                }
            }
        }
        binding.tilAddress.editTextInput.setText(job?.address)

        binding.tilJobName.editTextInput.onFocusChangeListener = focusChangeListener(binding.tilJobName.editTextInput.onFocusChangeListener)

        binding.tilAddress.editTextInput.onFocusChangeListener = focusChangeListener(binding.tilAddress.editTextInput.onFocusChangeListener)

        binding.grpManagersTextInputLayout.editTextInput.onFocusChangeListener = focusChangeListener(binding.grpManagersTextInputLayout.editTextInput.onFocusChangeListener)

        // Saved text from a previous instance overrides the values just filled in from the job.
        restoreJobState()
    }

    /**
     * Status 1 shows delete to managers. Any other non-null status shows it only to users with the
     * "Level0" role, and a job without a status hides it.
     */
    private fun isDeleteVisible(): Boolean {

        if (job != null && job?.jobStatus != null) {
            val isAssignedAsManager = job?.jobStatus?.toInt() == 1 && UserPrefs.isManager()
            val isSprayerOwner = job?.jobStatus?.toInt() != 1 && UserPrefs.containsRole("Level0")

            return isAssignedAsManager || isSprayerOwner
        }

        return false
    }

    /**
     * Shared by save and delete. requestSource is set by the caller right before each request.
     */
    private val jobCallback = object : Callback<Void> {

        var requestSource = 0

        override fun onSuccess(data: Void?) {

            // Skips UI work when the fragment is detached by the time the reply arrives.
            if (context != null && isAdded) {

                hideVeil()

                // A new job finishes with RESULT_CANCELED and no data. An existing job finishes
                // with RESULT_OK and the "action" extra.
                if (job?.id == null) {
                    (activity as AddEditJobActivity?)?.setResult(AppCompatActivity.RESULT_CANCELED)
                    (activity as AddEditJobActivity?)?.finish()
                } else {
                    val data = Intent()
                    data.putExtra("action", requestSource)

                    (activity as AddEditJobActivity?)?.setResult(AppCompatActivity.RESULT_OK, data)
                    (activity as AddEditJobActivity?)?.finish()
                }
            }
        }

        override fun onError(error: String) {
            if (context != null && isAdded) {

                hideVeil()

                val errorStr = error

                // Server error text is matched by substring. A duplicate name moves focus to the
                // name field and shows the error there.
                if (errorStr.contains("Duplicate job name")) {
                    binding.tilJobName.requestFocus()
                    binding.tilJobName.error = getString(R.string.duplicate_job_name)
                } else if (error == context?.getString(R.string.no_internet_connection_long) || errorStr.contains("ConnectException")) {
                    context?.let {
                        showErrorDialog(it.getString(R.string.no_internet_connection_long))
                    }
                } else {
                    Toast.makeText(context, errorStr, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SelectAddressFromMapActivity.REQUEST_CODE_PICK_ADDRESS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only an OK result from the picker is applied. The geocode is stored on the
                    // job and the place name in the address field.
                    job?.geocode = data?.getStringExtra("GeoCode")
                    binding.tilAddress.editTextInput.setText(data?.getStringExtra("GeoCodeName"))
                }
            }
        }
    }

    /**
     * The snapshot is taken here so the current field texts are what gets stored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveJobState()
        outState.putParcelable(JOB_STATE, state)
    }

    /**
     * Only the four field texts are kept, read as currently shown.
     */
    private fun saveJobState() {
        val name = binding.tilJobName.editTextInput.text.toString()
        val address = binding.tilAddress.editTextInput.text.toString()
        val managerName = binding.grpManagersTextInputLayout.editTextInput.text.toString()
        val gallons = binding.tilEstimatedGallons.editTextInput.text.toString()
        state = AddEditJobState(name, address, managerName, gallons)
    }

    private fun restoreJobState() {
        state?.let {
            binding.tilJobName.editTextInput.setText(it.editJobName)
            binding.tilAddress.editTextInput.setText(it.editAddress)
            binding.grpManagersTextInputLayout.editTextInput.setText(it.editManagers)
            binding.tilEstimatedGallons.editTextInput.setText(it.editEstimatedGallons)
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    /**
     * Binds each user's first and last name into the row's first child and sends a tapped user to
     * callback.onSuccess.
     */
    class JobManagersAdapter(private val lastLoadedData: ArrayList<JobUserItem>, private val callback: Callback<JobUserItem>) :
        RecyclerView.Adapter<JobManagersAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_job_manager, parent, false))
        }

        override fun getItemCount(): Int {
            return lastLoadedData.size
        }

        /**
         * Expects the row layout's first child to be a TextView.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            (holder.itemView as ViewGroup)[0].let { textView ->
                (textView as TextView).text = lastLoadedData[position].firstName + " " + lastLoadedData[position].lastName

                holder.itemView.setOnClickListener {
                    callback.onSuccess(lastLoadedData[position])
                }
            }
        }
    }

    /**
     * Parcelable holder for the four field texts. The read order in the Parcel constructor must
     * match writeToParcel.
     */
    data class AddEditJobState(
        var editJobName: String,
        var editAddress: String,
        var editManagers: String,
        var editEstimatedGallons: String
    ) : Parcelable {

        /**
         * A null string read from the parcel becomes empty.
         */
        constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: "",
            source.readString() ?: ""
        )

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(editJobName)
            dest.writeString(editAddress)
            dest.writeString(editManagers)
            dest.writeString(editEstimatedGallons)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<AddEditJobState> = object : Parcelable.Creator<AddEditJobState> {
                override fun createFromParcel(source: Parcel): AddEditJobState {
                    return AddEditJobState(source)
                }

                override fun newArray(size: Int): Array<AddEditJobState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
