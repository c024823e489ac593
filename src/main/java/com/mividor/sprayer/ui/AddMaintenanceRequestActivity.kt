/*
 * Collects a maintenance request from a form and sends it through Wrapper. The form has a request
 * type, a priority, details, and an "other" text that only shows for the other type. onCreate
 * inflates the binding, then initViews sets the defaults and field sizes, and initListeners wires
 * the picker dialogs, text watchers and focus handling. The save menu item runs isValid, which
 * marks every failing field, and only then shows the veil and posts the request. The shared
 * callback closes the screen on a response, or leaves the form open with a toast or error dialog.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityAddMaintenanceRequestBinding
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.MaintenanceUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.webservice.Wrapper

class AddMaintenanceRequestActivity : BaseFragmentActivity() {

    private lateinit var binding: ActivityAddMaintenanceRequestBinding

    /**
     * -1 means no type picked yet and isValid rejects it; otherwise this is a position in
     * requestTypesList, and attemptSave sends it plus one, so the first entry goes out as 1.
     */
    var selectedRequestType = -1
    /**
     * Filled in initViews from the request_types array, so its positions match the picker rows;
     * the other entry is found by comparing its text with R.string.other.
     */
    lateinit var requestTypesList: List<String>
    /**
     * Starts at urgent to match the text initViews puts in the field; only the priority picker
     * changes it afterwards.
     */
    var selectedPriority = MaintenanceUtils.PRIORITY_URGENT

    /**
     * Keys of intent extras that attemptSave copies into the request; a missing extra is sent as
     * an empty string.
     */
    companion object {
        const val PART_NUMBER = "partNumber"
        const val SERIAL_NUMBER = "serialNumber"
        const val DATE_CODE = "dateCode"
    }

    /**
     * One instance serves every save. Both paths hide the veil that attemptSave showed, and a null
     * response counts as a failure, so the screen stays open for another try.
     */
    private val callback = object : Callback<Wrapper.MaintenanceResponse> {
        override fun onSuccess(data: Wrapper.MaintenanceResponse?) {
            binding.veil.visibility = View.GONE
            if (data != null) {
                finish()
            } else {
                Toast.makeText(
                    this@AddMaintenanceRequestActivity,
                    R.string.failed_to_save_maintenance_request,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        override fun onError(error: String) {
            AlertUtils.showErrorDialog(this@AddMaintenanceRequestActivity, error)
            binding.veil.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddMaintenanceRequestBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.add_maintenance_request)

        initViews()
        initListeners()
    }

    private fun initViews() {
        binding.llAddMaintenanceRoot.requestFocus()

        requestTypesList = resources.getStringArray(R.array.request_types).toMutableList()

        with (binding.tilRequestPriority) {
            setText(MaintenanceUtils.getPriority(MaintenanceUtils.PRIORITY_URGENT, this@AddMaintenanceRequestActivity))
            ResourcesUtils.setImagePriorityImage(
                this@AddMaintenanceRequestActivity,
                selectedPriority,
                binding.tilRequestPriority
            )
        }

        // Makes the details field taller: the edit text gets the big frame height minus the extra
        // bottom padding, and its three containers get the frame plus that padding. With a 120px
        // frame and 16px padding, the input is 104 and the containers are 136.
        with (binding.tilDetails) {
            editTextInput.layoutParams.height = Math.round(resources.getDimension(
                R.dimen.text_input_layout_size_frame_big)) -
                    Math.round(resources.getDimension(R.dimen.text_input_additional_bottom_padding))
            layoutParams.height =Math.round(resources.getDimension(
                R.dimen.text_input_layout_size_frame_big)) +
                    Math.round(resources.getDimension(R.dimen.text_input_additional_bottom_padding))
            grpTextInputLayout.layoutParams.height = Math.round(resources.getDimension(
                R.dimen.text_input_layout_size_frame_big)) +
                    Math.round(resources.getDimension(R.dimen.text_input_additional_bottom_padding))
            grpTextInputRoot.layoutParams.height = Math.round(resources.getDimension(
                R.dimen.text_input_layout_size_frame_big)) +
                    Math.round(resources.getDimension(R.dimen.text_input_additional_bottom_padding))
        }
    }

    private fun initListeners() {
        // Wraps each field's existing focus listener so that focusing the field clears its error.
        initTextFieldFocus(
            binding.tilDetails.editTextInput,
            binding.tilOther.editTextInput,
            binding.tilRequestType.editTextInput
        )

        // Clears the helper text only once text is typed; emptying the field again does not bring
        // it back.
        binding.tilOther.editTextInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    if (s.toString().isNotEmpty()) {
                        binding.tilOther.grpTextInputLayout.helperText = ""
                    }
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        // While the details field has focus, keep the parent from stealing its scroll gestures
        binding.tilDetails.editTextInput.setOnTouchListener { view, event ->
            if (binding.tilDetails.editTextInput.hasFocus()) {
                // Asks the parent not to intercept this gesture so the details text can scroll
                // inside a scrolling page; a scroll action hands interception back to the parent
                // and is consumed here, and every other touch returns false so the edit text still
                // handles it.
                view?.parent?.requestDisallowInterceptTouchEvent(true)
                if (event != null && (event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    view?.parent?.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            false
        }


        // Unlike the other watcher, this one puts the enter_text hint back when the field becomes
        // empty.
        binding.tilDetails.editTextInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.toString().isNotEmpty()) {
                    binding.tilDetails.grpTextInputLayout.helperText = ""
                } else {
                    binding.tilDetails.grpTextInputLayout.helperText = getString(R.string.enter_text)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        binding.tilRequestPriority.editTextInput.setOnClickListener {

            // The dialog preselects the current priority's row; MaintenanceUtils converts between
            // priority values and list positions in both directions.
            AlertUtils.showListDialog(
                this,
                getString(R.string.priority),
                MaintenanceUtils.prioritiesList(it.context),
                MaintenanceUtils.toListIndex(selectedPriority)
            ) { dialog, selected ->
                selectedPriority = MaintenanceUtils.valueFromIndex(selected)
                with (binding.tilRequestPriority) {
                    setText(MaintenanceUtils.getPriority(selectedPriority, it.context))
                    ResourcesUtils.setImagePriorityImage(
                        this@AddMaintenanceRequestActivity,
                        selectedPriority,
                        binding.tilRequestPriority
                    )
                }
                dialog.dismiss()
            }
        }

        binding.tilRequestType.editTextInput.setOnClickListener {

            // Passing -1 opens the list with no row preselected until a type has been picked.
            AlertUtils.showListDialog(
                this,
                getString(R.string.request_type),
                requestTypesList.toTypedArray() as Array<CharSequence>,
                selectedRequestType
            ) { dialog, selected ->
                selectedRequestType = selected
                dialog.dismiss()

                binding.tilRequestType.setText(requestTypesList[selectedRequestType])

                binding.tilRequestType.grpTextInputLayout.helperText = ""
                // The other field is shown only when the chosen entry's text equals the other
                // string, and its error is cleared when it appears; picking another type hides it,
                // but its text is kept.
                binding.tilOther.visibility =
                    if (requestTypesList[selectedRequestType] == getString(R.string.other)) {
                        binding.tilOther.error = ""
                        View.VISIBLE
                    }
                    else View.GONE
            }
        }
    }

    private fun initTextFieldFocus(vararg editTextInput: TextInputEditText) {
        for (text in editTextInput) {
            text.onFocusChangeListener = focusChangeListener(text.onFocusChangeListener)
        }
    }

    /**
     * The new listener calls the previous one after its own work, so earlier focus behavior is
     * kept; the layout two levels above the edit text is taken as its TextInputLayout.
     */
    private fun focusChangeListener(previousListener: View.OnFocusChangeListener?) =
        View.OnFocusChangeListener { view, hasFocus ->
            if (hasFocus && view is TextInputEditText) {
                val parentLayout = view.parent.parent as TextInputLayout
                parentLayout.error = null
            }
            previousListener?.onFocusChange(view, hasFocus)
        }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_maintenance_request, menu)
        return true
    }

    /**
     * Only the save item is handled here; any other item goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.menu_save) {
            attemptSave()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Nothing is sent unless isValid passes; the veil then stays visible until the callback hides
     * it.
     */
    private fun attemptSave() {
        if (isValid()) {
            binding.veil.visibility = View.VISIBLE
            Wrapper.get(this).addMaintenanceRequest(
                Wrapper.AddMaintenanceRequest(
                    selectedRequestType + 1,
                    selectedPriority,
                    binding.tilDetails.editTextInput.text.toString(),
                    binding.tilOther.editTextInput.text.toString(),
                    intent.getStringExtra(PART_NUMBER) ?: "",
                    intent.getStringExtra(SERIAL_NUMBER) ?: "",
                    intent.getStringExtra(DATE_CODE) ?: ""
                ),
            callback
            )
        }
    }

    /**
     * Runs every check without stopping at the first failure, so all errors show at once. The
     * other text is trimmed before its check but details is not, so a details value of only spaces
     * passes while the same value in the other field fails.
     */
    private fun isValid(): Boolean {
        var valid = true

        if (selectedRequestType == -1) {
            binding.tilRequestType.error = getString(R.string.select)
            valid = false
        }

        if (selectedRequestType != -1) {
            if (requestTypesList[selectedRequestType] == getString(R.string.other)) {
                if (binding.tilOther.editTextInput.text.toString().trim().isEmpty()) {
                    valid = false
                    binding.tilOther.error = getString(R.string.enter_text)
                }
            }
        }

        if (binding.tilDetails.editTextInput.text.toString().isEmpty()) {
            valid = false
            binding.tilDetails.error = getString(R.string.enter_text)
        }

        return valid
    }
}
