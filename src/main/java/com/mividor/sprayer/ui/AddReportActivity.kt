/*
 * Lets the user file a field report for a job: a job name and address taken from intent extras, an
 * optional volume with a unit chosen in a single-choice dialog, and five free-text notes fields.
 * The activity is itself the TextWatcher for the five notes fields, so every edit reruns validate
 * and shows or hides the save menu item. The volume field has its own watcher, which only clears
 * an error. Saving runs through attemptSave, which checks the volume, shows a veil and hands an
 * AddReportRequest plus callback to Wrapper.saveReport. isSaveEnabled blocks further saves until
 * that request fails.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ActivityAddReportBinding
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper

class AddReportActivity : BaseFragmentActivity(), TextWatcher {

    companion object {
        const val EXTRA_JOB_ID = "jobId"
        const val EXTRA_JOB_NAME = "jobName"
        const val EXTRA_JOB_ADDRESS = "jobAddress"
        const val EXTRA_PART_NUMBER = "partNumber"
        const val EXTRA_SERIAL_NUMBER = "serialNumber"
        const val EXTRA_DATE_CODE = "dateCode"
        /**
         * Unit codes sent with the report. The dialog's list index maps to code index + 1, so code
         * 0 has no list entry; picking list item 0 stores code 1.
         */
        const val FIELD_REPORT_UNIT_NONE = 0
        const val FIELD_REPORT_UNIT_SQUARE_FEET = 1
        const val FIELD_REPORT_UNIT_LINEAR_FEET = 2
        const val FIELD_REPORT_UNIT_SQUARE_METERS = 3
        const val FIELD_REPORT_UNIT_LINEAR_METERS = 4
        const val FIELD_REPORT_UNIT_HOUSE = 5
        const val FIELD_REPORT_UNIT_ROOMS = 6
        const val FIELD_REPORT_UNIT_WALLS = 7
        const val FIELD_REPORT_UNIT_CEILINGS = 8
        const val FIELD_REPORT_UNIT_DOORS = 9
        const val FIELD_REPORT_UNIT_RAILS = 10
        const val FIELD_REPORT_UNIT_STAIRS = 11
        const val FIELD_REPORT_UNIT_FLOORS = 12
        const val FIELD_REPORT_UNIT_CABINETS = 13
        const val FIELD_REPORT_UNIT_BOARDS = 14
        const val FIELD_REPORT_UNIT_BEAMS = 15
        const val FIELD_REPORT_UNIT_TANKS = 16
        const val FIELD_REPORT_UNIT_VENTS = 17
        private const val squareFeetIndex = 0
        private const val linearFeetIndex = 1
        private const val squareMetersIndex = 2
        private const val linearMetersIndex = 3
        /**
         * Offset between dialog position and unit code, added when a choice is stored and
         * subtracted when it is preselected.
         */
        const val INDEX_CORRECTION_BECAUSE_OF_NONE = 1
    }

    private lateinit var binding: ActivityAddReportBinding
    private var saveMenuItem: MenuItem? = null
    /**
     * False from the start of a save until validation fails or the callback reports an error, so
     * taps in between are ignored.
     */
    private var isSaveEnabled = true
    /**
     * Labels in dialog order, so position `which` in the dialog is also the index here.
     */
    private val unitTypes = ArrayList<String>()

    /**
     * On success the screen closes. On error it shows the message, removes the veil and allows
     * another save attempt.
     */
    private val callback = object : Callback<Boolean> {
        override fun onSuccess(data: Boolean) {
            finish()
            binding.veil.visibility = View.GONE
        }

        override fun onError(error: String) {
            AlertUtils.showErrorDialog(this@AddReportActivity, error)
            binding.veil.visibility = View.GONE
            isSaveEnabled = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.add_field_report)
        unitTypes.addAll(resources.getStringArray(R.array.add_report_unit_type))
        // The tag is still null here, which both the dialog and attemptSave read as square feet,
        // matching list index 0.
        binding.tvUnitType.text = unitTypes[0]
        binding.tvUnitType.setOnClickListener {
            val builder = AlertDialog.Builder(this)
            // Preselecting the previously chosen unit type
            var tag = binding.tvUnitType.tag as Int?
            if (tag == null) {
                tag = FIELD_REPORT_UNIT_SQUARE_FEET
            }
            // Checked item is tag minus 1. With no tag it is 1 - 1 = 0, the first label shown
            // above.
            builder.setSingleChoiceItems(unitTypes.toTypedArray(), tag - INDEX_CORRECTION_BECAUSE_OF_NONE
            ) { dialog, which ->
                // Saving value to be able to select it in the dialog next time
                binding.tvUnitType.tag = which + INDEX_CORRECTION_BECAUSE_OF_NONE
                binding.tvUnitType.text = unitTypes[which]
                dialog.dismiss()
            }
            builder.show()
        }
        // The literal "Unassigned Job" is replaced by a localized string formatted with an empty
        // argument. Any other name is shown as passed.
        when (intent.getStringExtra(EXTRA_JOB_NAME)) {
            "Unassigned Job" -> {
                binding.tvJobName.text = getString(R.string.unassigned_job, "")
            }
            else -> binding.tvJobName.text = intent.getStringExtra(EXTRA_JOB_NAME)
        }
        // The literal "Multiple locations" is swapped for its localized string. Other addresses
        // are shown unchanged.
        when (intent.getStringExtra(EXTRA_JOB_ADDRESS)) {
            "Multiple locations" -> {
                binding.tvJobAddress.text = getString(R.string.multple_locations)
            }
            else -> binding.tvJobAddress.text = intent.getStringExtra(EXTRA_JOB_ADDRESS)
        }
        initListeners()
    }

    private fun initListeners() {
        binding.etVolume.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Only clears an error set by attemptSave, and only once the text parses to a positive
            // integer. Bad text keeps the error. This has no effect on the save item.
            override fun afterTextChanged(s: Editable?) {
                var volumeText = binding.etVolume.text.toString()
                if (volumeText.isNotEmpty()) {
                    try {
                        var volume = volumeText.toInt()
                        if (volume > 0) {
                            binding.etVolume.error = null
                        }
                    } catch (e: NumberFormatException) {
                        // Nothing to do
                    }
                }
            }
        })
        // The activity's own afterTextChanged handles these five fields. Each also gets a touch
        // listener so it can scroll inside its scrolling parent.
        binding.etExtraWork.addTextChangedListener(this)
        binding.etExtraWork.setOnTouchListener(getOnTouchListenerForEditText(binding.etExtraWork))
        binding.etMaterialsReceived.addTextChangedListener(this)
        binding.etMaterialsReceived.setOnTouchListener(getOnTouchListenerForEditText(binding.etMaterialsReceived))
        binding.etOtherNotes.addTextChangedListener(this)
        binding.etOtherNotes.setOnTouchListener(getOnTouchListenerForEditText(binding.etOtherNotes))
        binding.etProblemsDelays.addTextChangedListener(this)
        binding.etProblemsDelays.setOnTouchListener(getOnTouchListenerForEditText(binding.etProblemsDelays))
        binding.etSubcontractorProgress.addTextChangedListener(this)
        binding.etSubcontractorProgress.setOnTouchListener(getOnTouchListenerForEditText(binding.etSubcontractorProgress))
    }

    /**
     * While the field has focus, the parent is told not to intercept touches, so drags scroll the
     * field's text. ACTION_SCROLL re-allows interception and is consumed. Returning false lets the
     * EditText handle the touch as usual.
     */
    private fun getOnTouchListenerForEditText(editText: EditText): View.OnTouchListener {
        return View.OnTouchListener { view, event ->
            if (editText.hasFocus()) {
                view?.parent?.requestDisallowInterceptTouchEvent(true)
                when (event?.action?.and(MotionEvent.ACTION_MASK)) {
                    MotionEvent.ACTION_SCROLL -> {
                        view?.parent?.requestDisallowInterceptTouchEvent(false)
                        return@OnTouchListener true
                    }
                }
            }
            return@OnTouchListener false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_field_report, menu)
        // Kept so afterTextChanged can toggle it. Until the menu exists the field is null and
        // those toggles do nothing.
        saveMenuItem = menu?.findItem(R.id.menu_save)
        // Shown only while at least one text field has content; afterTextChanged keeps it current.
        saveMenuItem?.isVisible = validate()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_save) {
            // The click is still consumed when a save is pending.
            if (isSaveEnabled) {
                attemptSave()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Needs at least one notes field filled. Volume is optional: if it is empty, both volume and
     * unit type go out as null. For example, "0", "-3" or "12a" set an error, re-enable saving and
     * send nothing. "25" with no unit chosen sends volume 25 and type 1.
     */
    private fun attemptSave() {
        if (validate()) {
            isSaveEnabled = false
            var volume: Int? = null
            var selectedType: Int? = null
            var volumeText = binding.etVolume.text.toString()
            if (volumeText.isNotEmpty()) {
                try {
                    volume = volumeText.toInt()
                    if (volume <=0) {
                        binding.etVolume.error = getString(R.string.enter_valid_value)
                        binding.etVolume.requestFocus()
                        isSaveEnabled = true
                        return
                    }
                } catch (e: NumberFormatException) {
                    binding.etVolume.error = getString(R.string.enter_valid_value)
                    binding.etVolume.requestFocus()
                    isSaveEnabled = true
                    return
                }
                // Square feet is used when no unit type was chosen
                selectedType = binding.tvUnitType.tag as Int?
                if (selectedType == null) {
                    selectedType = FIELD_REPORT_UNIT_SQUARE_FEET
                }
            }
            // Shown before the request starts. Only the callback hides it.
            binding.veil.visibility = View.VISIBLE
            Wrapper.get(this).saveReport(
                Wrapper.AddReportRequest(
                    volume, selectedType,
                    binding.etMaterialsReceived.text.toString(),
                    binding.etExtraWork.text.toString(),
                    binding.etProblemsDelays.text.toString(),
                    binding.etSubcontractorProgress.text.toString(),
                    binding.etOtherNotes.text.toString(),
                    intent.getStringExtra(EXTRA_JOB_ID) ?: "",
                    intent.getStringExtra(EXTRA_PART_NUMBER) ?: "",
                    intent.getStringExtra(EXTRA_SERIAL_NUMBER) ?: "",
                    intent.getStringExtra(EXTRA_DATE_CODE) ?: ""
                ), callback
            )
        } else {
            isSaveEnabled = true
        }
    }

    /**
     * True when any of the five notes fields has text. The volume does not count.
     */
    private fun validate(): Boolean {
        return !binding.etExtraWork.text.isNullOrEmpty()
                || !binding.etMaterialsReceived.text.isNullOrEmpty()
                || !binding.etOtherNotes.text.isNullOrEmpty()
                || !binding.etProblemsDelays.text.isNullOrEmpty()
                || !binding.etSubcontractorProgress.text.isNullOrEmpty()
    }

    /**
     * Runs after every edit to any of the five notes fields.
     */
    override fun afterTextChanged(s: Editable?) {
        saveMenuItem?.isVisible = validate()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
