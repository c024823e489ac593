/*
 * Shows the detail screen for one job: the job read from the hosting activity's intent extra
 * "job", its status, a stacked hourly volume chart for one chosen day, and a list of per-user
 * daily summaries. On every resume the views and the placeholder chart are rebuilt, the job is
 * fetched again through Wrapper.loadJob, and the chart for currentlySelectedDate is requested
 * through loadJobChartData. jobCallback and jobChartCallback then fill the binding when the
 * responses arrive. Picking a date calls onDateSet, which moves currentlySelectedDate and requests
 * the chart again, and picking a status sends updateJobStatus, whose reply also goes through
 * jobCallback. Edit and job history are both started for a result under one request code, and a
 * DELETE action there finishes the activity.
 */
package com.mividor.sprayer.ui.fragment.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.mikephil.charting.components.LimitLine
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.DatabaseHelper
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.databinding.FragmentJobDetailBinding
import com.mividor.sprayer.ui.AddEditJobActivity
import com.mividor.sprayer.ui.DistributorsActivity
import com.mividor.sprayer.ui.JobHistoryActivity
import com.mividor.sprayer.ui.ReportActivity
import com.mividor.sprayer.ui.adapters.JobsAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocaleUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.JobItem
import com.mividor.sprayer.webservice.model.jobSummary.DailySummaryResponse
import com.mividor.sprayer.webservice.model.jobSummary.FieldReportsItem
import com.mividor.sprayer.webservice.model.jobSummary.UsersDailySummaryItem
import com.tsongkha.spinnerdatepicker.DatePicker
import com.tsongkha.spinnerdatepicker.DatePickerDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Serves as its own listener for the spinner date picker, so a confirmed date arrives in
 * onDateSet.
 */
class JobsDetailsFragment : BaseFragment(), DatePickerDialog.OnDateSetListener {
    override val analyticsName: String = "Job Details"

    /**
     * Set from the intent in onCreateView and replaced by initJob whenever a non-null job arrives.
     * While it or its id is null, no job or chart request is sent.
     */
    private var job: JobItem? = null
    lateinit var binding: FragmentJobDetailBinding
    /**
     * Backing list handed to the JobsAdapter built in initViews. jobChartCallback clears and
     * refills this same instance and then notifies the adapter, so the instance must not be
     * replaced.
     */
    private val sprayersList = ArrayList<JobsAdapter.JobAdapterItem>()

    /**
     * Midnight of the day the chart shows, in the default time zone. It starts as today, becomes
     * the completion day for completed jobs in onCreateView, and is moved by onDateSet.
     */
    private val currentlySelectedDate = Calendar.getInstance().apply {
        set(Calendar.MILLISECOND, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.HOUR_OF_DAY, 0)
    }

    /**
     * Handles the daily summary for currentlySelectedDate. It rebuilds the stacked bar chart, the
     * total label and the user list, but only while the fragment is still attached to an activity.
     */
    private val jobChartCallback = object : Callback<DailySummaryResponse> {
        override fun onSuccess(data: DailySummaryResponse?) {
            if (activity != null && isAdded) {
                hideVeil()

                // Without cached local settings the target volume unit is unknown, so only the
                // veil is hidden and the chart keeps its earlier state.
                val localSettings = UserPrefs.cachedLocalSettings ?: return

                val volumeUnit = localSettings.volumeUnit

                (binding.barCharView.data as? BarData)?.clearValues()
                // Old values and the old limit line are removed first, so a response for a new
                // date never keeps the previous day's max line.
                binding.barCharView.axisLeft.removeAllLimitLines()


                // A null sprayer list hides both the chart and the no-data text. An empty list
                // shows the no-data text instead.
                binding.barCharView.visibility = if ((data?.sprayersDailySummary?.size ?: 0) > 0) View.VISIBLE else View.GONE
                binding.tvNoChartData.visibility = if (data?.sprayersDailySummary?.size == 0) View.VISIBLE else View.GONE


                // A null response or an empty or null sprayer list goes to the else branch, which
                // zeroes the total and empties the user list.
                if (data != null && !data.sprayersDailySummary.isNullOrEmpty()) {
                    val dataSets = ArrayList<IBarDataSet>()
                    // Values per hour of the day, one entry per sprayer
                    val sprayersSummaryValues = HashMap<String, ArrayList<Float>>()

                    val sprayers = ArrayList<String>()
                    for (sprayer in data.sprayersDailySummary) {
                        // Hours are keyed "1".."24". Each hour's list gets one value per sprayer
                        // that reports that hour, in sprayer order, so its index matches the stack
                        // label and color at that position. A sprayer missing an hour gets 0 in
                        // its slot, so later sprayers keep their positions for that hour.
                        for (i1 in 1 until 25) {
                            val gallonValues = sprayersSummaryValues.getOrPut(i1.toString(), { ArrayList<Float>() })
                            sprayer?.gallonsByHours?.get(i1.toString())?.let {
                                val volumeValue = volumeUnit.fromGallons(it.toFloat().toDouble())

                                // A value that rounds to 0 is stored as exactly 0. For example,
                                // 0.4 becomes 0 and draws no label, while 0.5 rounds to 1 and is
                                // kept as 0.5.
                                gallonValues.add(if(volumeValue.roundToInt() == 0)
                                    0f
                                else
                                    volumeValue.toFloat())
                            } ?: gallonValues.add(0f)

                        }

                        // Sprayers without a nickname get an empty stack label, so labels and
                        // colors stay aligned with the stack segments.
                        sprayers.add(sprayer?.sprayerNickName ?: "")
                    }

                    // Hour key h becomes x position h - 1, so hour "1" is drawn at 0 and hour "24"
                    // at 23. Each entry's float array is that hour's stack of per-sprayer values.
                    val barEntries = ArrayList<BarEntry>()
                    (1..24).forEach { time ->
                        val gallonValues = sprayersSummaryValues[time.toString()]
                        barEntries.add(BarEntry(
                            (time - 1).toFloat(),
                            gallonValues?.toFloatArray()
                            ))
                    }

                    // A single data set holds every sprayer as a stack segment, so stack labels
                    // and colors are indexed by sprayer position.
                    val set1 = BarDataSet(barEntries, "")
                    activity?.let {
                        set1.valueTextColor = ResourcesCompat.getColor(it.resources, R.color.white, null)
                    }

                    // Zero segments print nothing, and any other value prints rounded to a whole
                    // number, so 12.6 shows as 13.
                    set1.valueFormatter = IValueFormatter { value, entry, dataSetIndex, viewPortHandler ->
                        if(value == 0f)
                            ""
                        else
                            Math.round(value).toString()

                    }

                    set1.stackLabels = sprayers.toTypedArray()

                    // With exactly one sprayer, that sprayer's name is also used as the set label.
                    if(sprayers.size == 1) {
                        set1.label = sprayers[0]
                    }

                    set1.values = barEntries
                    // Colors come from getColors and repeat every six sprayers.
                    set1.setColors(getColors(sprayers.size).toIntArray(), context)

                    dataSets.add(set1)


                    val barData = BarData(dataSets)
                    // The axis always starts at 0, since volumes are never negative after
                    // conversion from gallons.
                    binding.barCharView.axisLeft.axisMinimum = 0f
                    // A max of exactly 0 gives a fixed 0 to 10 axis with the top label drawn. Any
                    // other value, with null treated as 10 gallons, is converted to the chosen
                    // unit and becomes both the axis maximum and a blue limit line.
                    if (data.maxGallonsAxisValue == 0.0) {
                        binding.barCharView.axisLeft.axisMaximum = 10f
                        binding.barCharView.axisLeft.setDrawTopYLabelEntry(true)
                    } else {
                        data.maxGallonsAxisValue.let {
                            val volumeValue = volumeUnit.fromGallons(it ?: 10.0).toFloat()

                            val line = LimitLine(volumeValue)
                            context?.let { context ->
                                line.lineColor = ContextCompat.getColor(context, R.color.chart_blue)
                            }
                            line.lineWidth = 2f
                            binding.barCharView.axisLeft.addLimitLine(line)


                            binding.barCharView.axisLeft.axisMaximum = volumeValue

                            // The current label count is read before any change, so maxima above 5
                            // keep it but with forced spacing turned off.
                            val labelCount = binding.barCharView.axisLeft.labelCount

                            // A max up to 5 forces a label count equal to its ceiling. For
                            // example, 3.5 hits the <= 4 branch, so 4 labels are spread evenly
                            // from 0 to 3.5.
                            if(volumeValue <= 1){
                                binding.barCharView.axisLeft.setLabelCount(1, true)
                            }
                            else if(volumeValue <= 2){
                                binding.barCharView.axisLeft.setLabelCount(2, true)
                            }
                            else if(volumeValue <= 3){
                                binding.barCharView.axisLeft.setLabelCount(3, true)
                            }
                            else if(volumeValue <= 4){
                                binding.barCharView.axisLeft.setLabelCount(4, true)
                            }
                            else if(volumeValue <= 5){
                                binding.barCharView.axisLeft.setLabelCount(5, true)
                            }
                            else{
                                binding.barCharView.axisLeft.setLabelCount(labelCount, false)
                            }
                        }
                    }

                    // Bar x values go straight into offset as hours, so the bar for hour key "1"
                    // at x 0 is labeled as hour 0.
                    binding.barCharView.xAxis.setValueFormatter { value, axis ->
                        if (activity != null)
                            offset(value)
                        else
                            ""
                    }

                    // Each label shows the rounded value plus the unit label. A value that rounds
                    // to 0 shows nothing, so the origin stays unlabeled.
                    binding.barCharView.axisLeft.setValueFormatter { value, axis ->
                        if (activity != null) {
                            if (Math.round(value) == 0)
                                ""
                            else
                                Math.round(value).toString() + " " + activity?.getString(volumeUnit.label)
                        } else ""
                    }


                    // Tap and drag highlighting are both off, so touching a bar does not select
                    // it.
                    binding.barCharView.setHighlightPerTapEnabled(false)
                    binding.barCharView.setHighlightPerDragEnabled(false)
                    binding.barCharView.setDrawGridBackground(true)

                    binding.barCharView.setBorderWidth(1f)
                    binding.barCharView.setDrawBorders(true)

                    activity?.let {
                        val colorWhite = ResourcesCompat.getColor(it.resources, R.color.white, null)
                        binding.barCharView.gridBackgroundColor = colorWhite
                        binding.barCharView.setBorderColor(colorWhite)
                    }

                    // The new data is installed, and both the data and the chart are told it
                    // changed, so axis ranges are recalculated before drawing.
                    binding.barCharView.setData(barData)
                    binding.barCharView.data.notifyDataChanged()
                    binding.barCharView.notifyDataSetChanged()

                    binding.barCharView.setDrawValueAboveBar(false)
                    binding.barCharView.setFitBars(true)

                    binding.barCharView.invalidate()

                    // invalidate only schedules a redraw, so settings made later in this same call
                    // still reach the next draw.
                    binding.barCharView.description.isEnabled = false


                    binding.barCharView.axisLeft.setDrawGridLines(false)
                    binding.barCharView.isScaleEnabled = false

                    binding.barCharView.xAxis.position = XAxis.XAxisPosition.BOTTOM
                    binding.barCharView.xAxis.setDrawLabels(true)
                    binding.barCharView.axisRight.setDrawLabels(false)

                    binding.barCharView.axisLeft.setDrawAxisLine(true)
                    binding.barCharView.axisLeft.axisLineWidth = 2f
                    binding.barCharView.axisRight.axisLineWidth = 2f
                    binding.barCharView.xAxis.axisLineWidth = 2f
                    context?.let {
                        binding.barCharView.axisLeft.axisLineColor =
                            ContextCompat.getColor(it, R.color.chart_blue)
                        binding.barCharView.axisRight.axisLineColor =
                            ContextCompat.getColor(it, R.color.chart_blue)
                        binding.barCharView.xAxis.axisLineColor =
                            ContextCompat.getColor(it, R.color.chart_blue)
                    }

                    // The total is converted from gallons and rounded to a whole number. A null
                    // total shows 0 in the same unit.
                    binding.tvChartTotal.text = if (data.totalDailyGallons != null)
                        "${volumeUnit.fromGallons(data.totalDailyGallons).roundToInt()} ${binding.root.context.getString(volumeUnit.label)}"
                    else "0 ${binding.root.context.getString(volumeUnit.label)}"

                    // A null user summary leaves the previous list in place, while the no-data
                    // branch below always empties it.
                    data.usersDailySummary?.let {
                        sprayersList.clear()
                        sprayersList.addAll(it)

                        binding.rcJobSprayers.adapter?.notifyDataSetChanged()
                    }
                } else {
                    binding.tvChartTotal.text = "0 ${binding.root.context.getString(volumeUnit.label)}"

                    sprayersList.clear()
                    binding.rcJobSprayers.adapter?.notifyDataSetChanged()
                }
            }
        }

        // Only the no-internet message gets a dialog. Any other error just hides the veil, and the
        // chart stays as it was.
        override fun onError(error: String) {
            if (error == context?.getString(R.string.no_internet_connection_long)) {
                context?.let {
                    showErrorDialog(it.getString(R.string.no_internet_connection_long))
                }
            }

            hideVeil()
        }
    }

    private val jobCallback = object : Callback<JobItem> {
        // After a load or a status update succeeds, daily and error logs from the last connected
        // device are synced with empty completion handlers, and then the job UI is refreshed.
        override fun onSuccess(data: JobItem?) {
            context?.let { context ->
                val manager = MividorManager.getInstance(context)
                manager.lastConnectedDevice?.let { lastConnectedDevice ->
                    manager.syncDailyLogs(lastConnectedDevice) { }
                    manager.syncErrorLog(lastConnectedDevice) { }
                }
            }

            // A null job changes nothing here, because initJob ignores null.
            initJob(data)

            hideVeil()
        }

        // Same handling as the chart callback's error path, so a failed status update leaves the
        // shown status unchanged.
        override fun onError(error: String) {
            if (error == context?.getString(R.string.no_internet_connection_long)) {
                context?.let {
                    showErrorDialog(it.getString(R.string.no_internet_connection_long))
                }
            }

            hideVeil()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_job_detail, container, false)

        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        // The job comes from the activity's intent, not from fragment arguments. If it is null,
        // the title is null and later requests are skipped.
        job = activity?.intent?.getParcelableExtra("job")

        // A job named "Unassigned Job" is titled with a localized string, formatted with an empty
        // argument.
        activity?.title = if (job?.name == "Unassigned Job") {
            getString(R.string.unassigned_job, "")
        } else {
            job?.name
        }

        // The job row's transition name is the job name, so it can pair with a shared-element
        // transition that uses the same name.
        binding.listItemJob.root.transitionName = job?.name
        binding.job = job

        // For a job with status 3 and a completion time, the chart opens on its completion day,
        // truncated back to midnight.
        if (job?.jobStatus == 3 && job?.completedOnUtc != null) {
            currentlySelectedDate.time = DateTypeAdapter.DATE_FORMAT_FULL.parse(job?.completedOnUtc)

            currentlySelectedDate.set(Calendar.MILLISECOND, 0)
            currentlySelectedDate.set(Calendar.SECOND, 0)
            currentlySelectedDate.set(Calendar.MINUTE, 0)
            currentlySelectedDate.set(Calendar.HOUR_OF_DAY, 0)
        }

        // Listeners are bound once per created view. Views, chart and adapter are built later, in
        // onResume.
        initListeners()

        return binding.root
    }

    private fun initViews() {
        // Distributors do not see the job history row or its separator.
        val visibility = if (UserPrefs.containsRole("Distributor")) View.GONE else View.VISIBLE
        binding.llJobHistory.visibility = visibility
        binding.viewSeparatorJobGallonHistory.visibility = visibility

        binding.barCharView.setNoDataText(getString(R.string.no_data_for_date))
        binding.barCharView.setNoDataTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.blue,
                null
            )
        )

        // An empty placeholder data set gives the chart BarData before the first response.
        // jobChartCallback clears it before installing new data.
        binding.barCharView.description.text = ""
        val values = ArrayList<BarEntry>()

        val set1 = BarDataSet(values, "")

        set1.label = ""
        set1.stackLabels = arrayOf("", "", "")
        // These are color resource ids, which setColors resolves against the context.
        set1.setColors(
            intArrayOf(
                R.color.chart_red,
                R.color.chart_green,
                R.color.chart_orange,
                R.color.chart_yellow,
                R.color.chart_light_blue,
                R.color.chart_blue
            ), context
        )

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)
        val data = BarData(dataSets)
        data.setValueTextColor(Color.WHITE)
        binding.barCharView.data = data

        binding.rcJobSprayers.layoutManager = LinearLayoutManager(context)
        // Only the first callback reacts to clicks. The second one does nothing.
        binding.rcJobSprayers.adapter =
            JobsAdapter(sprayersList, object : JobsAdapter.JobAdapterCallback {
                override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
                    // Only managers navigate. One field report opens directly with the row as the
                    // transition source, several open a chooser, and none does nothing.
                    if (UserPrefs.isManager()) {
                        (item as? UsersDailySummaryItem)?.fieldReports?.let {
                            if (it.isNotEmpty()) {
                                if (it.size == 1) {
                                    navigateToReport(it[0], sourceView)
                                } else {
                                    chooseFromFieldReports(it)
                                }
                            }
                        }
                    }
                }
            }, object : JobsAdapter.JobAdapterCallback {
                override fun onJobClicked(item: JobsAdapter.JobAdapterItem, sourceView: View?) {
                }
            })

        // initChartView runs last, so the chart request is sent after the placeholder data and
        // adapter exist.
        initChartView()
    }

    /**
     * A report picked in the chooser is opened with no source view, so it starts without a
     * shared-element transition.
     */
    private fun chooseFromFieldReports(list: List<FieldReportsItem>) {
        activity?.let {
            val dialog = FieldReportChooserDialog.showDialog(
                ArrayList(list),
                object : Callback<FieldReportsItem> {
                    override fun onSuccess(data: FieldReportsItem) {
                        navigateToReport(data, null)
                    }

                    override fun onError(error: String) {}
                })

            dialog.show(it.supportFragmentManager, tag)
        }
    }

    /**
     * Both branches pass the report id under the key "filedReportId". A scene transition is used
     * only when the source view has a transition name; otherwise the options are null.
     */
    private fun navigateToReport(report: FieldReportsItem, sourceView: View?) {
        if (sourceView != null) {
            val intent = Intent(activity, ReportActivity::class.java)
            intent.putExtra(
                "filedReportId",
                report.filedReportId
            )
            activity?.let { activity ->
                val options = ViewCompat.getTransitionName(sourceView)?.let { transitionName ->
                    ActivityOptionsCompat.makeSceneTransitionAnimation(
                        activity, sourceView, transitionName
                    )
                }

                ActivityCompat.startActivity(
                    sourceView.context,
                    intent,
                    options?.toBundle()
                )
            }
        } else {
            val intent = Intent(activity, ReportActivity::class.java)
            intent.putExtra(
                "filedReportId",
                report.filedReportId
            )
            startActivity(intent)
        }
    }

    /**
     * The date label is updated before the request, so it shows the new day even if loading fails.
     */
    private fun initChartView() {
        binding.tvDatePicker.text =
            DateTypeAdapter.DAILY_SUMMARY_FORMAT.format(currentlySelectedDate.time)

        initChart()
    }

    private fun initChart() {
        showVeil()

        // The request carries midnight of the selected day, formatted with its time zone offset.
        // Without an activity or a job id, no request is sent.
        val dataString = DateTypeAdapter.DATE_PATTERN_FULL_WITH_TIME_ZONE_OFFSET.format(
            currentlySelectedDate.time
        )

        activity?.let {
            job?.id?.let { id ->
                Wrapper.get(it).loadJobChartData(id, dataString, jobChartCallback)
            }
        }
    }

    /**
     * Returns one color resource id per sprayer, cycling through six. For example, 8 sprayers get
     * red, green, orange, yellow, light blue, blue, red, green.
     */
    private fun getColors(sprayersCount: Int): List<Int> {
        val colors = ArrayList<Int>(sprayersCount)
        val allColors = intArrayOf(
            R.color.chart_red,
            R.color.chart_green,
            R.color.chart_orange,
            R.color.chart_yellow,
            R.color.chart_light_blue,
            R.color.chart_blue
        )

        for (i in 0 until sprayersCount) {
            colors.add(allColors[i % 6])
        }

        return colors
    }

    /**
     * Turns an x value into an hour label set on today's calendar. In 24-hour mode, x 13 gives
     * "13", and x 24 rolls over to hour 0 on the lenient calendar, so it reads "0" plus the short
     * hour suffix. In 12-hour mode, x 13 gives "1" with the PM string, and x 0 gives "12" with the
     * AM string.
     */
    private fun offset(time: Float): String {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.HOUR_OF_DAY, time.toInt())

        var formatted = ""
        if (DateFormat.is24HourFormat(activity)) {
            formatted = if (time.toInt() == 24) {
                calendar.get(Calendar.HOUR_OF_DAY).toString() + getString(R.string.hour_short)
            } else {
                calendar.get(Calendar.HOUR_OF_DAY).toString()
            }
        } else {
            val hour = calendar.get(Calendar.HOUR)
            val amPmStringId =
                if (calendar.get(Calendar.AM_PM) == Calendar.AM) R.string.am else R.string.pm
            formatted = if (hour == 0) {
                "12 ${getString(amPmStringId)}"
            } else {
                "$hour ${getString(amPmStringId)}"
            }

        }

        return formatted
    }

    /**
     * Picks the history label for the cached volume unit. Without cached settings, the label from
     * the layout stays.
     */
    private fun initJobHistoryLabel() {
        val localSettings = UserPrefs.cachedLocalSettings ?: return

        val volumeUnit = localSettings.volumeUnit
        if (volumeUnit == VolumeUnit.LITERS) {
            binding.tvJobGallonHistory.setText(R.string.job_liters_history)
        } else {
            binding.tvJobGallonHistory.setText(R.string.job_gallon_history)
        }
    }

    /**
     * Status 1 reads as upcoming, 2 as in progress, and any other non-null value as complete. A
     * null status leaves the status text unchanged.
     */
    private fun initJob(job: JobItem?) {
        if (job != null) {
            this.job = job

            if (job.jobStatus != null) {
                val statusStringResource = when (job.jobStatus) {
                    1 -> R.string.upcoming
                    2 -> R.string.in_progress
                    else -> R.string.complete
                }

                binding.tvJobStatus.setText(statusStringResource)
            }

            binding.job = job
            JobsAdapter.initJobItemUI(job, binding.listItemJob)

            binding.ivJobStatusDropDown.visibility =
                if (isStatusEditDisabled()) View.GONE else View.VISIBLE
        }

    }

    /**
     * Editing is disabled for distributors, for a null job, and when isUnassigned is true or null.
     */
    private fun isStatusEditDisabled(): Boolean {
        return !(!UserPrefs.containsRole("Distributor") && job != null && job?.isUnassigned == false)
    }

    private fun initListeners() {
        binding.llJobOrderSupplies.setOnClickListener { navigateToOrderSupplies() }
        binding.llJobHistory.setOnClickListener { if (UserPrefs.isManager()) navigateToJobHistory() }

        // The dialog preselects index status - 1 and maps the chosen index back with + 1. For
        // example, picking "In progress" at index 1 sends status 2.
        binding.llJobStatus.setOnClickListener { view ->
            if (!isStatusEditDisabled()) {
                val list = arrayListOf<CharSequence>(
                    getString(R.string.upcoming), getString(R.string.in_progress),
                    getString(R.string.complete)
                )

                AlertUtils.showListDialog(
                    view.context, getString(R.string.job_status),
                    list.toTypedArray(),
                    job!!.jobStatus!! - 1
                ) { dialog, which ->

                    (dialog as DialogInterface).dismiss()

                    attemptUpdateStatus(Integer.parseInt(which.toString()) + 1)
                }
            }
        }

        // maxDate is today, so later days cannot be picked. The default locale is adjusted by
        // LocaleUtils while the dialog is built and shown, and then restored.
        binding.tvDatePicker.setOnClickListener {
            val calendar = Calendar.getInstance()
            val locale = Locale.getDefault()

            LocaleUtils.setCorrectLocale(locale)

            val dialog = SpinnerDatePickerDialogBuilder()
                .context(activity)
                .callback(this@JobsDetailsFragment)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .defaultDate(
                    currentlySelectedDate[Calendar.YEAR],
                    currentlySelectedDate[Calendar.MONTH],
                    currentlySelectedDate[Calendar.DAY_OF_MONTH]
                )
                .maxDate(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH]
                )
                .build()

            // The dialog itself is the listener for both buttons.
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.done), dialog)
            dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                this.getString(R.string.cancel),
                dialog
            )
            dialog.show()

            Locale.setDefault(locale)
        }
    }

    /**
     * Only the date fields change, so the time stays at midnight. The chart then reloads for the
     * new day.
     */
    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        currentlySelectedDate[Calendar.YEAR] = year
        currentlySelectedDate[Calendar.MONTH] = monthOfYear
        currentlySelectedDate[Calendar.DAY_OF_MONTH] = dayOfMonth

        initChartView()
    }

    private fun navigateToOrderSupplies() {
        val intent = Intent(activity, DistributorsActivity::class.java)
        intent.putExtra("extra_is_for_order", true)
        startActivity(intent)
    }

    private fun navigateToJobHistory() {
        val intent = Intent(activity, JobHistoryActivity::class.java)
        intent.putExtra("job", job)
        // Job history and edit share a request code, so either one can return an action.
        startActivityForResult(intent, AddEditJobFragment.REQUEST_CODE_FROM_JOB_DETAIL)
    }

    /**
     * Only ever shows the row; nothing here hides it again.
     */
    private fun showOrderSuppliesButton() {
        binding.llJobOrderSupplies.visibility = View.VISIBLE
        binding.vwDividerOrderSupplies.visibility = View.VISIBLE
    }

    /**
     * Visible within the module. The reply goes through jobCallback, which resyncs device logs and
     * redraws the job.
     */
    internal fun attemptUpdateStatus(status: Int) {
        showVeil()

        activity?.let {
            Wrapper.get(it).updateJobStatus(job?.id!!, status, jobCallback)
        }
    }

    /**
     * Each title is replaced by a span colored white. Edit is shown only to managers, and only on
     * assigned jobs.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.menu_job_details, menu)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val s = SpannableString(menu.getItem(i).title.toString())
            s.setSpan(
                ForegroundColorSpan(Color.WHITE), 0, s.length,
                0
            )
            item.title = s
        }

        menu.findItem(R.id.menu_edit)?.let {
            it.isVisible = UserPrefs.isManager() && job?.isUnassigned == false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_edit) {
            navigateToEdit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun navigateToEdit() {
        val intent = Intent(activity, AddEditJobActivity::class.java)
        intent.putExtra("job", job)
        startActivityForResult(intent, AddEditJobFragment.REQUEST_CODE_FROM_JOB_DETAIL)
    }

    /**
     * Each resume rebuilds the views and chart, reloads the job and checks the sprayer connection,
     * so returning from edit or history shows fresh data.
     */
    override fun onResume() {
        super.onResume()

        initViews()

        reloadJob()

        resolveOrderSuppliesButton()
    }

    private fun resolveOrderSuppliesButton() {
        context?.let {
            // The order supplies row is shown only when the helper reports a connected sprayer.
            DatabaseHelper.isSprayerSWConnected(it) {
                if (it)
                    showOrderSuppliesButton()
            }
        }
    }

    /**
     * initJob runs at once with the current job, so the UI fills before loadJob answers.
     * jobCallback then runs initJob again with the fetched job.
     */
    private fun reloadJob() {
        attemptLoadJobMainInfo()

        initJobHistoryLabel()

        initJob(job)
    }

    /**
     * An exception thrown while starting the request is logged, and the veil is hidden.
     */
    private fun attemptLoadJobMainInfo() {
        showVeil()

        try {
            activity?.let { activity ->
                job?.id?.let { id ->
                    Wrapper.get(activity).loadJob(id, jobCallback)
                }
            }
        } catch (e: Exception) {
            Log.e(tag, e.message, e)
            hideVeil()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with another request code, or without RESULT_OK, do nothing here, and onResume
        // still reloads the job afterwards.
        if (requestCode == AddEditJobFragment.REQUEST_CODE_FROM_JOB_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                val action = data?.getIntExtra("action", AddEditJobFragment.SAVE_OR_UPDATE)

                // A delete closes this screen. A missing extra counts as a save, which keeps the
                // screen open.
                if (action == AddEditJobFragment.DELETE) {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * Always true, so the screen gets the back icon set in onCreateView.
     */
    override fun hasBackButton(): Boolean {
        return true
    }
}
