/*
 * Shows the maintenance details of one sprayer unit, which arrives as a parcelable in the fragment
 * arguments. onCreateView reads that unit and wires the click handlers, and each onResume asks
 * Wrapper for the unit's details behind a veil. The callback stores the response, fills the header
 * views and passes any reminder state to initMaintenanceDueView, which builds the remaining-amount
 * text, the repair line and the colored progress bar. The parts book button swaps the scroll view
 * for a web view, and onBackPressed swaps them back before it finishes the activity.
 */
package com.mividor.sprayer.ui.fragment.maintenance

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentMaintenanceDetailsBinding
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.ErrorCodeHistoryActivity
import com.mividor.sprayer.ui.MaintenanceDetailActivity
import com.mividor.sprayer.ui.MaintenanceRecordsActivity
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.GallonFormatter
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.util.gallonsToLiters
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import com.mividor.sprayer.webservice.model.maintenance.SprayerForMaintenanceResponse
import kotlin.math.roundToInt

class MaintenanceDetailFragment : BaseFragment() {

    lateinit var binding: FragmentMaintenanceDetailsBinding

    /**
     * Read from the arguments in onCreateView and used for the title, the detail request and the
     * extras of both launched activities.
     */
    private var unitForMaintenance: SprayerUnitMaintenanceListItemResponse? = null
    /**
     * Holds the last successful response; it stays null until the first onSuccess and is handed to
     * the error code history screen.
     */
    private var sprayerForMaintenanceResponse: SprayerForMaintenanceResponse? = null

    override val analyticsName: String = "Maintenance Detail"

    override fun hasBackButton(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, save: Bundle?): View {
        super.onCreateView(inflater, container, save)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_maintenance_details, container, false)

        // Reads the same key that newInstance writes. If the arguments or the unit are missing,
        // this stays null and attemptLoadSprayerInfo sends no request.
        unitForMaintenance = arguments?.getParcelable(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT)
        initListeners()

        unitForMaintenance?.nickName?.let { setTitle(it) }
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from a started activity fetches the details again and
        // refreshes the urgent record count.
        attemptLoadSprayerInfo()
    }

    private fun attemptLoadSprayerInfo() {
        // The veil is shown before the null checks, and only the callback hides it again.
        showVeil()
        unitForMaintenance?.let { unit ->
            activity?.let { act ->
                Wrapper.get(act).loadMaintenanceSprayerDetails(unit.id, callback)
            }
        }
    }

    private val callback = object : Callback<SprayerForMaintenanceResponse> {
        override fun onSuccess(data: SprayerForMaintenanceResponse?) {
            // If the fragment is no longer attached, it returns before hiding the veil or storing
            // the data.
            val context = activity ?: return
            hideVeil()

            sprayerForMaintenanceResponse = data

            data?.let {
                it.serialNumber?.let { sn -> binding.tvSerialNumber.text = sn }

                // A count of zero hides the badge, but its text is still set below, so it is
                // current if the badge is shown later.
                if (it.urgentMaintenanceRecordsCount == 0) {
                    binding.tvCountMaintenanceRecords.visibility = View.GONE
                } else {
                    binding.tvCountMaintenanceRecords.visibility = View.VISIBLE
                }

                binding.tvCountMaintenanceRecords.text = it.urgentMaintenanceRecordsCount.toString()
                it.partNumber?.let { pn ->
                    val sprayer = ResourcesUtils.getSprayerByPartNumber(context, pn)
                    sprayer?.let { s ->
                        binding.tvModel.text = ResourcesUtils.getText(s.longDescriptions)
                    }
                }

                it.maintenanceReminderState?.let { reminder ->
                    val listItemMaintenanceDue = binding.listItemMaintenanceDue.root
                    initMaintenanceDueView(context, reminder, listItemMaintenanceDue)
                    binding.listItemMaintenanceDue
                        .root
                        .setOnClickListener { }
                }
                    ?: run {
                        // With no reminder state, both text lines of the due item are hidden, and
                        // the progress bar and item visibility are left as they were.
                        binding.listItemMaintenanceDue.tvGallonsRemaining.visibility = View.GONE
                        binding.listItemMaintenanceDue.tvRepairAfter.visibility = View.GONE
                    }
            }
        }

        override fun onError(error: String) {
            activity?.let {
                // Only the no-internet message produces a dialog; any other error just hides the
                // veil. If the activity is gone, the veil is not hidden.
                if (error == getString(R.string.no_internet_connection_long)) {
                    AlertUtils.showErrorDialog(it, getString(R.string.no_internet_connection_long))
                }
                hideVeil()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        binding.llMaintenanceRecords.setOnClickListener {
            val intent = Intent(it.context, MaintenanceRecordsActivity::class.java)
            intent.putExtra(
                MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT,
                unitForMaintenance as Parcelable?
            )
            startActivity(intent)
        }

        binding.btnErrorCodeHistory.setOnClickListener {
            // Passes both the unit and the last loaded response, which is still null if no load
            // has succeeded yet.
            startActivity(ErrorCodeHistoryActivity.getInstance(
                it.context, unitForMaintenance, sprayerForMaintenanceResponse))
        }

        // Only a back key press is handled, and only while the web view has history: it goes back
        // one page and consumes the event. Every other case returns false and leaves the key
        // unhandled.
        binding.webView.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {
                val webView = v as WebView
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (webView.canGoBack()) {
                            webView.goBack()
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            false
        }

        binding.btnMividorPartsBook.setOnClickListener {
            binding.webView.visibility = View.VISIBLE
            binding.scrollView.visibility = View.GONE
            binding.webView.run {
                // Hide the veil once the page is mostly loaded
                webChromeClient = object : WebChromeClient() {
                    override fun onProgressChanged(view: WebView?, newProgress: Int) {
                        // Progress runs from 0 to 100, so the veil is hidden at any value above 60
                        // and may be hidden on several later callbacks as well.
                        if (newProgress > 60) {
                            hideVeil()
                        }
                    }
                }

                loadUrl(FlavorEnvironment.ENV.mividorPartsBookUrl)

                // loadUrl returns before the page loads, so the veil shown here is removed later
                // by the progress callback above.
                showVeil()
            }
        }
    }

    fun onBackPressed(maintenanceDetailActivity: MaintenanceDetailActivity) {

        // A hidden web view means the details are on screen, so back closes the activity.
        // Otherwise back only swaps the web view out and the scroll view back in.
        if (binding.webView.visibility == View.GONE) {
            maintenanceDetailActivity.finish()
        } else {
            binding.webView.visibility = View.GONE
            binding.scrollView.visibility = View.VISIBLE
        }
    }

    companion object {

        const val MAINTENANCE_REMINDER_STATE = "maintenanceReminderState"
        /**
         * Bands for the progress bar color: above 20 is green, above 10 up to 20 is orange, and 10
         * or below is red.
         */
        const val WARNING_REMAINING_PERCENTAGE = 20.00
        const val CRITICAL_REMAINING_PERCENTAGE = 10.00

        @JvmStatic
        fun newInstance(
            unitForMaintenanceResponse: SprayerUnitMaintenanceListItemResponse?
        ): MaintenanceDetailFragment {
            // Stores the unit under the key that onCreateView reads, so the fragment can be
            // rebuilt from its arguments.
            val fragment = MaintenanceDetailFragment()
            val extras = Bundle().apply {
                putParcelable(
                    MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT,
                    unitForMaintenanceResponse
                )
            }
            fragment.arguments = extras
            return fragment
        }

        /**
         * Maps the reminder type code 0 to 4 to a label. Any other code gives an empty string, so
         * the repair line then starts with a space.
         */
        private fun reminderType(context: Context, reminderType: Int): String {
            return when (reminderType) {
                0 -> {
                    context.getString(R.string.routine_maintenance)
                }
                1 -> {
                    context.getString(R.string.repack_pump)
                }
                2 -> {
                    context.getString(R.string.change_sprayer_tip)
                }
                3 -> {
                    context.getString(R.string.check_filter)
                }
                4 -> {
                    context.getString(R.string.next_maintenance)
                }
                else -> {
                    ""
                }
            }
        }

        fun initMaintenanceDueView(
            context: Context,
            reminder: MaintenanceReminderState,
            listItemMaintenanceDue: View
        ) {
            // Tracker unit type 0 is volume based, 1 is days, 2 is months
            if (reminder.trackerUnitType != 0) {
                // These stay empty for any tracker type other than 1 or 2; indexOf of an empty
                // label then returns 0 and both spans cover nothing.
                var eachString = ""
                var remainingString = ""

                if (reminder.trackerUnitType == 1) {
                    eachString = context.getString(R.string.day)
                } else if (reminder.trackerUnitType == 2) {
                    eachString = context.getString(R.string.month)
                }

                if (reminder.trackerUnitType == 1) {
                    remainingString = context.getString(R.string.days)
                } else if (reminder.trackerUnitType == 2) {
                    remainingString = context.getString(R.string.months)
                }
                val days = reminder.remainingUnits

                // Only exactly 1.0 switches to the singular label, e.g. type 1 with 1.0 remaining
                // gives "1 day remaining".
                if (days == 1.0) {
                    remainingString = eachString
                }

                // toInt truncates, so 2.7 remaining shows as 2, while the singular check above
                // still uses the unrounded value.
                val value: Int = reminder.remainingUnits.toInt()

                val remaining = reminder.remainingPercentageResult
                var spanStr = "$value $remainingString " + context.getString(R.string.remaining) + " ($remaining%)."
                var spannable = SpannableStringBuilder(spanStr)
                // The spans run from the start up to the first occurrence of the unit label, which
                // covers the number and its trailing space. For "5 days remaining", index is 2 and
                // "5 " is styled.
                var index = spannable.toString().indexOf(remainingString, 0, false)
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    index,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The number turns red at 10 percent or below, the same bound as the red band of
                // the progress bar.
                if (reminder.remainingPercentageResult <= 10.00) {
                    spannable.setSpan(
                        ForegroundColorSpan(
                            ResourcesCompat.getColor(context.resources, R.color.red, null)
                        ),
                        0,
                        index,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                listItemMaintenanceDue.findViewById<TextView>(R.id.tvGallonsRemaining).text =
                    spannable
                var eachRepair = ""
                // The label after the threshold follows remainingUnits, not the threshold itself.
                eachRepair = if (reminder.remainingUnits == 1.0) {
                    eachString
                } else {
                    remainingString
                }

                listItemMaintenanceDue.findViewById<TextView>(R.id.tvRepairAfter)
                    .text = reminderType(
                    context,
                    reminder.reminderType
                ) + " " + context.getString(R.string.after) + " " + reminder.threshold + " " + eachRepair

            } else {
                // Without cached local settings, the method returns here, so the progress bar,
                // visibility and transition name are not updated.
                val volumeUnit =
                        UserPrefs.cachedLocalSettings?.volumeUnit ?: return

                val gallon = reminder.remainingUnits
                val remaining = reminder.remainingPercentageResult
                val unitLong = context.getString(volumeUnit.labelLong)
                // Remaining units are treated as gallons and converted to the user's chosen unit
                // before formatting.
                val volume = volumeUnit.fromGallons(gallon)

                val vol = volume.let { GallonFormatter.format(it) }

                var txt = "$vol $unitLong " +
                        context.getString(R.string.remaining) + " ($remaining%)."

                val spannable = SpannableStringBuilder(txt)
                // As in the time-based branch, the bold and red spans cover the formatted volume
                // and the space before the unit's long label.
                val index = spannable.toString().indexOf(unitLong, 0, false)

                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                if (reminder.remainingPercentageResult <= 10.00) {
                    spannable.setSpan(
                        ForegroundColorSpan(ResourcesCompat.getColor(context.resources, R.color.red, null)),
                        0,
                        index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                listItemMaintenanceDue.findViewById<TextView>(R.id.tvGallonsRemaining).text = spannable

                // For liters, the threshold goes through gallonsToLiters and is rounded. Any
                // other unit shows the raw threshold, next to the chosen unit's label.
                val threshold = if (volumeUnit == VolumeUnit.LITERS) reminder.threshold
                    .toDouble().gallonsToLiters.roundToInt() else reminder.threshold

                listItemMaintenanceDue.findViewById<TextView>(R.id.tvRepairAfter).text = (
                        reminderType(context, reminder.reminderType) + " " + context.getString(R.string.after) + " " + threshold + " $unitLong"
                        )
            }

            val percentageValue = reminder.remainingPercentageResult
            val progressBar = listItemMaintenanceDue.findViewById<ProgressBar>(R.id.progressBarMaintenanceDue)
            // toInt truncates the percentage for the bar, e.g. 9.9 becomes 9.
            progressBar.progress = percentageValue.toInt()

            // Worked values: 20.5 gives green, 20.0 gives orange, and 10.0 gives red, because both
            // bounds are inclusive on the lower band.
            val progressBg =  when {
                percentageValue > MaintenanceDetailFragment.WARNING_REMAINING_PERCENTAGE ->
                    R.color.green
                percentageValue > MaintenanceDetailFragment.CRITICAL_REMAINING_PERCENTAGE &&
                        percentageValue <= MaintenanceDetailFragment.WARNING_REMAINING_PERCENTAGE ->
                    R.color.orange
                else ->
                    R.color.red
            }

            progressBar.progressTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(context.resources, progressBg, null)
            )
            // The track color is fixed; only the filled part changes with the band.
            progressBar.progressBackgroundTintList = ColorStateList.valueOf(
                ResourcesCompat.getColor(context.resources, R.color.progress_bar_background, null)
            )

            // The item is made visible only after both text lines and the bar have been filled.
            listItemMaintenanceDue.visibility = View.VISIBLE
            listItemMaintenanceDue.transitionName = reminder.toString()
        }
    }
}
