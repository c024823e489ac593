/*
 * Shows one sprayer's details and live Bluetooth data, and lets the user connect, reset the
 * running total, toggle the watchdog, change the assigned job and open maintenance or field report
 * screens. The sprayer arrives as a parcelable argument. reloadSprayer refreshes it from the
 * database and loads the error descriptions. Live data, connection and discovery callbacks, sync
 * callbacks and background loads all end in updateView, which redraws from currentSprayer, the
 * optional LiveData and MividorManager's last connected device. connectionManager is set in
 * onActivityCreated, so the listeners attached in onResume rely on that order. onResume also
 * checks internet access and then observes network changes, which decide whether the job field is
 * enabled; onPause removes the data listeners and disposes the network subscription.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.NetworkInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.ScanManager
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.databinding.FragmentSprayerDetailsBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.ErrorDescription
import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.SprayerModel
import com.mividor.sprayer.ui.AddMaintenanceRequestActivity
import com.mividor.sprayer.ui.AddReportActivity
import com.mividor.sprayer.ui.SprayerDetailsActivity
import com.mividor.sprayer.ui.adapters.selectjobs.NearestJobsData
import com.mividor.sprayer.ui.dialogs.JobPickerNearestDialog
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.GallonFormatter
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.NetworkUtils
import com.mividor.sprayer.util.PressureUnit
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.DefaultJobResponse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.NumberFormat

import timber.log.Timber

/**
 * Registered as a Wrapper sync listener from onAttach to onDetach, so database syncs trigger a
 * sprayer reload or a job redraw here.
 */
class SprayerDetailsFragment : BaseFragment(), Wrapper.SyncListener  {

    /**
     * Stores the job that the sync delivered. The view is redrawn only while the fragment is
     * added, visible and visible to the user; otherwise the stored job is shown on the next
     * updateViewDependingOnJob call.
     */
    override fun onSprayerJobSynced(currentlyAssignedJob: JobCurrentlyAssignedDb?) {
        this.currentlyAssignedJob = currentlyAssignedJob

        if (isAdded && isVisible && userVisibleHint) {
            updateViewDependingOnJob()
        }
    }

    override val analyticsName: String = "Sprayer Details / Live Data"
    /**
     * Inflated in onCreateView; every view update goes through it, so it must not be touched
     * before onCreateView has run.
     */
    internal lateinit var binding: FragmentSprayerDetailsBinding

    /**
     * Set in onActivityCreated; onResume, onPause, updateView and the callbacks all read it, so
     * they depend on that callback having run first.
     */
    private lateinit var connectionManager: MividorManager
    /**
     * Starts as the argument sprayer and is replaced by the database copy in reloadSprayer; while
     * null, updateView returns early and isTargetSprayer returns false.
     */
    private var currentSprayer: Sprayer? = null
    /**
     * Filled by the background task in onActivityCreated, first from the connected device's part
     * number and then from currentSprayer's; while null, the description shows only the volume
     * line.
     */
    private var sprayerDescription: SprayerModel? = null
    /**
     * Guards reloadSprayer so that a second call while a load is running returns at once; it is
     * cleared in that load's onPostExecute.
     */
    private var isLoadingSprayer: Boolean = false
    /**
     * Set by a sync callback or by fetchCurrentAssignedJobFromDB; null hides the job and field
     * report views.
     */
    private var currentlyAssignedJob: JobCurrentlyAssignedDb? = null
    /**
     * Loaded on each reloadSprayer; until then updateView does not pass live data to the
     * activity's error dialog.
     */
    private var errorDescriptions: List<ErrorDescription>? = null
    private var isShowingFakeDialog: Boolean = false
    private var pressureFieldHeight: Int? = null

    var scrollView: ScrollView? = null

    var llPressure: LinearLayout? = null

    var llSprayerDetailsView: LinearLayout? = null


    /**
     * True while a watchdog change sent from the switch is pending; updateView then leaves the
     * switch untouched, so live data cannot flip it back.
     */
    internal var isUpdatingWatchdog: Boolean = false
    /**
     * Built from currentlyAssignedJob in updateViewDependingOnJob. The change job dialog opens
     * only when it is set, and the field report intent takes its id, name and address.
     */
    internal var defaultJob: NearestJobsData? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * Inflates the layout, sets up the action bar and reads the sprayer argument. Without a
     * sprayer argument it throws, so the fragment has to be created through getFragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sprayer_details, container, false)

        scrollView = binding.scrollView

        llPressure = binding.llPressure

        llSprayerDetailsView = binding.llSprayerDetailsView

        setHasOptionsMenu(true)

        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        // The action bar is colored and shows the title; a host that is not an AppCompatActivity
        // skips both steps.
        val activity : AppCompatActivity? = (getActivity() as? AppCompatActivity)
        activity?.supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.colorPrimary)))
        activity?.supportActionBar?.setDisplayShowTitleEnabled(true)

        currentSprayer = arguments?.getParcelable(EXTRA_TARGET_SPRAYER)
        // The local copy is non-null past this line, so the title and later code can use it
        // without checks.
        val currentSprayer = this.currentSprayer ?: throw Exception("No target sprayer found!")

        setTitle(currentSprayer.name)

        // Layout sizing needs the measured width, so initViews only schedules updateLayout for
        // after the first layout pass.
        initViews()

        return binding.root
    }


    /**
     * Guests get only the field report button; its click shows the create account prompt instead
     * of the report screen.
     */
    private fun initGuestViews() {
        showFieldReport()
    }

    /**
     * Clears the menu first so that items from an earlier inflation are not duplicated.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.fragment_sprayer_details, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Settings opens the activity's spray settings for the current sprayer. It does nothing when
     * the host is not a SprayerDetailsActivity or no sprayer is set, yet still consumes the click.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_settings -> {
                val activity: SprayerDetailsActivity? = getActivity() as? SprayerDetailsActivity

                currentSprayer?.let {
                    activity?.openSpraySettings(it)
                }

                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Both flexbox rows wrap and spread their children with space between, so updateLayout only
     * has to set each child's basis, grow and margins.
     */
    private fun initViews() {
        binding.fblData.justifyContent = JustifyContent.SPACE_BETWEEN
        binding.fblData.flexDirection = FlexDirection.ROW
        binding.fblData.flexWrap = FlexWrap.WRAP

        binding.fblHeading.justifyContent = JustifyContent.SPACE_BETWEEN
        binding.fblHeading.flexDirection = FlexDirection.ROW
        binding.fblHeading.flexWrap = FlexWrap.WRAP

        // measuredWidth is 0 before the first layout, so updateLayout waits for it. The listener
        // removes itself so it runs once, and onConfigurationChanged handles later size changes.
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateLayout()

                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Switches between tablet and phone layouts. On tablets the side padding is a ninth of the
     * scroll view width; for example, 1080 px gives 120 px padding and 135 px margins on the
     * bottom card and the separator.
     */
    private fun updateLayout() {
        // Returns when detached, since resources and measurements are not available then.
        getContext() ?: return

        // A value of 2 grid items selects tablet mode; any other value uses the phone layout.
        val isTabletMode = resources.getInteger(R.integer.number_of_grid_items) == 2

        val padding = binding.scrollView.measuredWidth / 9

        if (isTabletMode) {
            // Adjusting bottom view start
            (binding.cvSprayerDetailBottomView.layoutParams as LinearLayout.LayoutParams).setMargins(padding + 15, 21, padding + 15, 2) // Note - tablet sizes are all hardcoded

            binding.tvSprayerHeading.setPadding(padding, 0, 0, 0)
            binding.tvLastSync.setPadding(padding, 0, 0, 0)

            binding.tvSerialNumberHeading.setPadding(padding, 0, 0, 0)
            binding.tvSprayerSerialNumber.setPadding(padding, 0, 0, 0)
            // Adjusting bottom view end

            (binding.fblData.layoutParams as LinearLayout.LayoutParams).setMargins(padding, 0, padding, 0)
            (binding.fblHeading.layoutParams as LinearLayout.LayoutParams).setMargins(padding, 0, padding, 0)

            (binding.viewSeparator.layoutParams as LinearLayout.LayoutParams).setMargins(padding + 15, 20, padding + 15, 0)

            // Lay the data fields out side by side
            val descriptionParams = binding.tvSprayerDescription.layoutParams as FlexboxLayout.LayoutParams
            // With a 40% basis and a grow of 1, two fields fit on a row and share the spare width,
            // and the third wraps onto the next row.
            descriptionParams.flexBasisPercent = 0.4F
            descriptionParams.flexGrow = 1F
            // A width of 0 lets the flex basis decide the size instead of the view's own width.
            descriptionParams.width = 0

            val pressureParams = binding.llPressure.layoutParams as FlexboxLayout.LayoutParams
            pressureParams.flexBasisPercent = 0.4F
            pressureParams.flexGrow = 1F
            pressureParams.width = 0

            val runningTotalParams = binding.llRunningTotal.layoutParams as FlexboxLayout.LayoutParams
            runningTotalParams.flexBasisPercent = 0.4F
            runningTotalParams.flexGrow = 1F
            runningTotalParams.width = 0
        } else {
            (binding.cvSprayerDetailBottomView.layoutParams as LinearLayout.LayoutParams).setMargins(0, 24, 0, 2)

            // Resets the padding that an earlier tablet layout may have set, for example before a
            // configuration change.
            binding.tvSprayerHeading.setPadding(0, 0, 0, 0)
            binding.tvSerialNumberHeading.setPadding(0, 0, 0, 0)
            binding.tvSprayerSerialNumber.setPadding(0, 0, 0, 0)

            (binding.fblData.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0,0)
            (binding.fblHeading.layoutParams as LinearLayout.LayoutParams).setMargins(0, 0, 0, 0)

            (binding.viewSeparator.layoutParams as LinearLayout.LayoutParams).setMargins(0, 20, 0, 0)

            // Each data field takes the full width
            val descriptionParams = binding.tvSprayerDescription.layoutParams as FlexboxLayout.LayoutParams
            // A 100% basis with no grow puts each field on its own row at full width.
            descriptionParams.flexBasisPercent = 1F
            descriptionParams.flexGrow = 0F
            descriptionParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            val pressureParams = binding.llPressure.layoutParams as FlexboxLayout.LayoutParams
            pressureParams.flexBasisPercent = 1F
            pressureParams.flexGrow = 0F
            pressureParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            val runningTotalParams = binding.llRunningTotal.layoutParams as FlexboxLayout.LayoutParams
            runningTotalParams.flexBasisPercent = 1F
            runningTotalParams.flexGrow = 0F
            runningTotalParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Sends the chosen job to the server for this sprayer and does nothing without a context, job
     * data or sprayer. Success needs no action here; an error message is shown in a dialog.
     */
    internal fun tryToAssignJobToCurrentSprayer(data: NearestJobsData) {
        val context = getContext() ?: return
        val currentSprayer = currentSprayer
        val jobToAssign = data.nearestAndRecentJobData ?: return

        if (currentSprayer != null) {
            Wrapper.get(context).assignJobToAsprayer(currentSprayer, jobToAssign, object : Callback<Void> {
                override fun onSuccess(data: Void?) {
                }

                override fun onError(error: String) {
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Shows the multiple locations and unassigned placeholder texts in the job address and name;
     * skipped when detached.
     */
    internal fun setUnassignedJob() {
        getActivity() ?: return

        binding.tvSprayerDetailsJobAddress.text = getString(R.string.multple_locations)

        binding.tvSprayerDetailsJobName.text = getString(R.string.job_unassigned)
    }

    /**
     * Draws the view at once with whatever is available, loads the sprayer description in the
     * background and redraws, then reloads the sprayer from the database.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Grab connection manager
        val activity = getActivity() ?: return
        // Every other use of connectionManager in this fragment depends on this assignment.
        connectionManager = MividorManager.getInstance(activity)

        // Live data is used only when the last connected device is this sprayer; otherwise the
        // view is drawn from the stored totals.
        if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
            updateView(connectionManager.lastConnectedDevice?.lastLiveData)
        } else {
            updateView(null)
        }

        object : AutoAsyncTask(false) {
            /**
             * Runs off the main thread; sprayerDescription is written here and read again when
             * onPostExecute redraws.
             */
            override fun doInBackground(vararg params: Void?): Void? {
                // First try to grab the sprayer description from the connected device
                val device = connectionManager.lastConnectedDevice
                // Only the last connected device's info is checked here, and that device need not
                // be this sprayer.
                if (device != null) {
                    val information: DeviceInfo? = device.info
                    val partNumber = information?.partNumber
                    // A device with no part number, or one that has no match, leaves the
                    // description null, so the fallback below runs.
                    sprayerDescription = if (partNumber != null) ResourcesUtils.getSprayerByPartNumber(activity, partNumber) else null
                }

                // If that didn't work, try to grab a hit on the default description by part number
                if (sprayerDescription == null && currentSprayer != null) {
                    currentSprayer?.partNumber?.let {
                        sprayerDescription = ResourcesUtils.getSprayerByPartNumber(activity, it)
                    }
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                // Redraws now that the description may be loaded, using live data only for this
                // sprayer.
                if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
                    updateView(connectionManager.lastConnectedDevice?.lastLiveData)
                } else {
                    updateView(null)
                }
            }
        }

        // Refreshes the sprayer and loads the error descriptions; a reload that is already running
        // makes this a no-op.
        reloadSprayer()
    }

    /**
     * Redraws every data field and rebinds every button from currentSprayer, the optional live
     * data and the connection state. Nothing is updated without an activity, a logged in user,
     * cached settings and a sprayer. Live data, when given, overrides the stored totals, and the
     * method ends by refreshing the connectivity buttons.
     */
    private fun updateView(data: LiveData?) {
        val activity = getActivity() ?: return

        val loggedInUser = UserPrefs.getLoggedInUser(activity)
        loggedInUser ?: return

        val preferences = UserPrefs.cachedLocalSettings ?: return
        val currentSprayer = this.currentSprayer ?: return
        val sprayerDescription = sprayerDescription

        // Sprayer heading
        val unit = preferences.volumeUnit

        // Get gallons from active connection if available
        var totalVolume = currentSprayer.totalGallons
        // Live lifetime gallons replace the stored total; for example, a stored 1000 with a live
        // 1012 shows 1012.
        if (data != null) {
            totalVolume = data.lifetimeGallons
        }

        // Liters are converted from gallons before formatting, and gallons are formatted as they
        // are.
        val volume: String = if (unit == VolumeUnit.GALLONS) {
            resources.getString(R.string.format_total_gallons, GallonFormatter.format(totalVolume))
        } else {
            resources.getString(R.string.format_total_liters, GallonFormatter.format(unit.fromGallons(totalVolume)))
        }

        binding.tvSprayerDescription.transitionName = currentSprayer.serialNumber

        binding.tvSprayerSerialNumber.text = currentSprayer.serialNumber

        if (sprayerDescription != null) {
            // Guests see only the long description; other users also get the total volume on a new
            // line below it.
            binding.tvSprayerDescription.text = ResourcesUtils.getText(sprayerDescription.longDescriptions) + if (loggedInUser.isGuest) "" else "\n$volume"
        } else {
            // Without a description the volume line still starts with a newline, and guests get
            // empty text.
            binding.tvSprayerDescription.text = if (loggedInUser.isGuest) "" else "\n$volume"
        }

        // Watchdog
        val connectionManager = this.connectionManager
        // Read once so that every check below sees the same device.
        val connectedDevice = connectionManager.lastConnectedDevice

        // The watchdog group is visible only for sprayers that have a watchdog, and usable only
        // while this sprayer is connected.
        if (currentSprayer.hasWatchdog) {
            binding.grpWatchdog.visibility = View.VISIBLE
        } else {
            binding.grpWatchdog.visibility = View.GONE
        }

        // Enabled only when the last connected device is this sprayer and is still connected;
        // otherwise greyed out.
        if (connectedDevice != null &&
                connectedDevice.isConnected &&
                isTargetSprayer(connectedDevice)) {
            binding.grpWatchdog.isEnabled = true
            binding.switchWatchdog.isEnabled = true
        } else {
            binding.grpWatchdog.isEnabled = false
            binding.switchWatchdog.isEnabled = false
        }

        val pressureUnit = preferences.pressureUnit

        // Current pressure, only while the target sprayer is connected
        if (data != null &&
                connectedDevice != null &&
                connectedDevice.isConnected &&
                isTargetSprayer(connectedDevice) &&
                data.newErrorFlag != 3) {
            // Compares labels rather than the enum values. Bar and MPa get one decimal place, so a
            // converted 2.07 shows as 2.1; other units are shown as whole numbers.
            if (pressureUnit.label == PressureUnit.BAR.label || pressureUnit.label == PressureUnit.MPA.label) {
                val formatter = NumberFormat.getNumberInstance()

                formatter.minimumFractionDigits = 1
                formatter.maximumFractionDigits = 1

                binding.tvPressure.text = formatter.format(pressureUnit.fromPsi(data.pressure.toDouble()))
            } else {
                binding.tvPressure.text = NumberFormat.getIntegerInstance().format(pressureUnit.fromPsi(data.pressure.toDouble()))
            }
            binding.tvPressureUnits.visibility = View.VISIBLE
        } else {
            // No live data, a different or disconnected device, or a newErrorFlag of 3 shows the
            // no pressure text and hides the unit.
            binding.tvPressure.text = activity.getString(R.string.no_pressure)
            binding.tvPressureUnits.visibility = View.GONE
        }

        // Job gallons, taken from live data when available
        var jobGallons = currentSprayer.jobGallons
        // As with the lifetime total, live job gallons override the stored value.
        if (data != null) {
            jobGallons = data.jobGallons
        }

        // Sprayers with running gallons show the job volume in the user's unit to one decimal, so
        // 7.26 shows as 7.3. The others show lifetime motor hours.
        if (currentSprayer.shouldDisplayRunningGallons) {
            binding.tvSprayedGallons.text = "%.1f".format(unit.fromGallons(jobGallons))
        } else if (data != null) {
            // Without live data the hours text is not touched and keeps its previous value.
            binding.tvSprayedGallons.text = "%.1f".format(data.lifetimeMotorHours.toDouble())
        }

        binding.tvPressureUnits.text = activity.getString(pressureUnit.label)

        // The unit label follows the same choice: the volume unit for running gallons, hours
        // otherwise.
        if (currentSprayer.shouldDisplayRunningGallons) {
            binding.tvVolumeUnits.text = activity.getString(unit.label)
        } else {
            binding.tvVolumeUnits.text = activity.getString(R.string.abbreviated_hours)
        }

        // Handling enabledness and greyed outness for reset button / background
        // Reusing the logic from watchdog here.
        binding.btnReset.isEnabled = (connectedDevice != null && connectedDevice.isConnected && isTargetSprayer(connectedDevice))

        // A blue frame marks the running total as resettable; gray means this sprayer is not
        // connected.
        binding.llRunningTotalFrame.background = if (binding.btnReset.isEnabled) ContextCompat.getDrawable(activity, R.drawable.blue_outline_sprayer_details) else ContextCompat.getDrawable(activity, R.drawable.gray_outline_sprayer_details)

        // Same here with change job logic
        val isEnabled = connectedDevice != null && isTargetSprayer(connectedDevice) && connectedDevice.isConnected

        // The button background is gray only when this sprayer is connected but the internet is
        // not reachable; every other case uses the blue button outline.
        binding.btnChangeJob.background = if (isEnabled) (if (isConnectedToTheInternet) ContextCompat.getDrawable(activity, R.drawable.blue_outline_sprayer_details_button) else ContextCompat.getDrawable(activity, R.drawable.gray_outline_sprayer_details)) else ContextCompat.getDrawable(activity, R.drawable.blue_outline_sprayer_details_button)
        binding.btnChangeJob.isEnabled = isEnabled

        // The frame is blue only when this sprayer is connected and the internet is reachable; if
        // either is missing, it is gray.
        binding.llChangeJobFrame.background = if (binding.btnChangeJob.isEnabled && isConnectedToTheInternet) ContextCompat.getDrawable(activity, R.drawable.blue_outline_sprayer_details) else ContextCompat.getDrawable(activity, R.drawable.gray_outline_sprayer_details)

        // Set the actual reset total for zeroing off job's gallons
        binding.btnReset.setOnClickListener {

            // The message names gallons, liters or hours to match what the running total shows.
            val volumeUnit = preferences.volumeUnit

            val builder = AlertDialog.Builder(activity)
                    .setTitle(R.string.are_you_sure)

            if (currentSprayer.shouldDisplayRunningGallons) {
                @StringRes val message: Int = if (volumeUnit == VolumeUnit.GALLONS) R.string.the_running_total_will_be_reset_gallons else R.string.the_running_total_will_be_reset_liters
                builder.setMessage(message)
            } else {
                builder.setMessage(R.string.the_running_total_will_be_reset_hours)
            }

            builder.setNegativeButton(R.string.cancel, null)
            // The reset is sent through the connection manager; UpdateViewErrorCallback receives
            // the fragment to report the result.
            builder.setPositiveButton(R.string.reset_total) { _: DialogInterface, _: Int -> connectionManager.resetJobGallons(UpdateViewErrorCallback(this)) }
            // Not cancelable, so the dialog closes only through Cancel or Reset, and only Reset
            // sends the command.
            builder.setCancelable(false)
            builder.show()
        }

        // Display last sync datetime
        if (currentSprayer.hasBeenSynced){
            // The last sync time is shown relative to now; 86400000 ms, one day, is passed along
            // with it.
            val relativeTime = DateTypeAdapter.getRelativeTimeSpanString(currentSprayer.lastSyncMillis, 86400000)

            binding.tvLastSync.visibility = View.VISIBLE

            binding.tvLastSync.text = getString(R.string.last_synced_format, relativeTime)
        } else {
            binding.tvLastSync.visibility = View.GONE
        }

        // Handler for showing dialog for info
        binding.btnWatchdogInfo.setOnClickListener {
            AlertDialog.Builder(activity)
                .setMessage(R.string.watchdog_info)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(true)
                .show()
        }

        // Handler for the maintenance request button
        binding.btnMaintenanceRequest.setOnClickListener { v ->
            if (loggedInUser.isGuest) {
                // Guests get a create account prompt instead of the maintenance screen.
                showCreateAccountDialog(R.string.to_use_this_powerful_feature)
            } else {
                val intent = Intent(v.context, AddMaintenanceRequestActivity::class.java)
                // The request screen receives the sprayer's part number, serial number and date
                // code as extras.
                intent.putExtra("partNumber", currentSprayer.partNumber)
                intent.putExtra("serialNumber", currentSprayer.serialNumber)
                intent.putExtra("dateCode", currentSprayer.dateCode)

                startActivity(intent)
            }
        }

        // Handler for the field report button
        binding.btnFieldReport.setOnClickListener { v ->
            if (loggedInUser.isGuest) {
                showCreateAccountDialog(R.string.to_create_field_reports)
            } else {
                val intent = Intent(v.context, AddReportActivity::class.java)

                // The job fields come from defaultJob and are null when no job has been loaded, so
                // the report screen then gets no job.
                val jobId = defaultJob?.nearestAndRecentJobData?.id
                intent.putExtra("jobId", jobId)
                intent.putExtra("jobName", defaultJob?.nearestAndRecentJobData?.name)
                intent.putExtra("jobAddress", defaultJob?.nearestAndRecentJobData?.address)
                intent.putExtra("serialNumber", currentSprayer.serialNumber)
                intent.putExtra("partNumber", currentSprayer.partNumber)
                intent.putExtra("dateCode", currentSprayer.dateCode)

                startActivity(intent)
            }
        }

        // The error dialog, discovery, watchdog switch and connectivity buttons below need this
        // activity type, so any other host stops here.
        if (activity !is SprayerDetailsActivity) {
            return
        }

        val localErrorDescriptions = errorDescriptions
        // Error descriptions arrive with the first reloadSprayer, so live errors are not passed on
        // until that load finishes.
        if (localErrorDescriptions != null && activity.isTargetSprayer(connectedDevice, currentSprayer)) {
            // This will pop the dialog if necessary
            activity.updateFakeDialog(data, connectionManager.lastConnectedDevice, currentSprayer, localErrorDescriptions)
        }

        // Start discovery when the target sprayer is neither connected nor connecting
        if (!connectionManager.scanManager.isScanning &&
                (connectedDevice == null ||
                        !isTargetSprayer(connectedDevice) ||
                        (isTargetSprayer(connectedDevice) && !connectedDevice.isConnected && !connectedDevice.isConnecting))) {
            // Discovery starts when no scan is running and this sprayer is neither connected nor
            // connecting; scanCallback then redraws when it shows up.
            connectionManager.scanManager.discover(scanCallback)
        }

        // Update the watchdog switch state from live data
        if (!isUpdatingWatchdog) {
            // Only live data sets the switch; without it the switch keeps its current state.
            data?.let {

                // Detach the listener while setting the state so setting it doesn't count as a user change
                binding.switchWatchdog.setOnClickListener(null)

                binding.switchWatchdog.isChecked = data.watchdogOn

                binding.switchWatchdog.setOnClickListener {
                    val checked = binding.switchWatchdog.isChecked
                    // The click counts only when the new state differs from the live value and no
                    // change is pending.
                    if (context != null && checked != data.watchdogOn && !isUpdatingWatchdog) {

                        isUpdatingWatchdog = true

                        // we need this so that when we get the callback, we aren't able to do erroneous requests again before the command posts successfully
                        binding.switchWatchdog.setOnClickListener(null)

                        // Sends the new state with the current trip percentage unchanged;
                        // WatchdogUpdateCallback gets this fragment to handle the result.
                        connectionManager.setWatchdogSetting(checked, data.watchdogTripPercentage, WatchdogUpdateCallback(this))
                    }
                }
            }
        }

        // Runs on every redraw so the connect controls match the state the view was drawn from.
        updateConnectivityButtons()
    }


    /**
     * Registered in listenForLiveData and removed in onPause; each event redraws only when it
     * concerns this sprayer.
     */
    private val connectCallback = object : MividorManager.ConnectionListener {

        override fun onConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean) {
            val activity = getActivity()

            (activity as? SprayerDetailsActivity)?.previousLiveData = null

            // The activity's previousLiveData was cleared just above, so it starts from nothing
            // for this connection.
            if (isTargetSprayer(device)) {
                updateView(connectionManager.lastConnectedDevice?.lastLiveData)
            }
            // Once a device is connected there is nothing left to discover, so this listener is
            // removed and scanning stops.
            connectionManager.scanManager.removeListener(scanCallback)
            connectionManager.scanManager.stopDiscovery()
        }

        override fun onConnectionFailed(device: MividorDevice) {
            val context = getContext() ?:return
            // The toast appears for any device that fails, but only a failure of this sprayer
            // triggers a redraw.
            Toast.makeText(context, R.string.bluetooth_error, Toast.LENGTH_LONG).show()
            // Reset view to unconnected state
            if (isTargetSprayer(device)) {
                updateView(connectionManager.lastConnectedDevice?.lastLiveData)
            }
        }

        override fun onConnectionFinished(device: MividorDevice, isDisconnectedFromUser: Boolean) {
            if (isTargetSprayer(device)) {
                updateView(connectionManager.lastConnectedDevice?.lastLiveData)
            }
            // After any disconnect, discovery restarts so the sprayer can be found again.
            connectionManager.scanManager.discover(scanCallback)
        }

        override fun isConnecting(device: MividorDevice) {
            if (isTargetSprayer(device)) {
                updateView(connectionManager.lastConnectedDevice?.lastLiveData)
            }
        }
    }

    /**
     * Returns the discovered device that matches the current sprayer, if any.
     */
    private fun getTargetSprayerScanResult() : MividorDevice? {
        // Works on a snapshot of the scan results and returns the first device whose part and
        // serial numbers match, or null.
        return connectionManager.scanManager.discoveredDevicesSnapshot.firstOrNull { isTargetSprayer(it) }
    }

    /**
     * Passed to discovery by updateView and by onConnectionFinished, and removed once a connection
     * is established.
     */
    private val scanCallback = object : ScanManager.DiscoveryListener {
        override fun onDiscoveryFailed() {
            // no op
        }

        // Both branches redraw; other discoveries are ignored unless the last connected device is
        // this sprayer.
        override fun onDiscovered(devices: List<MividorDevice>) {
            val item = devices.find { isTargetSprayer(it) }

            if (item != null) {
                updateView(connectionManager.lastConnectedDevice?.lastLiveData)
            } else if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
                updateView(connectionManager.lastConnectedDevice?.lastLiveData)
            }
        }
    }

    /**
     * Shows the connect, disconnect, connecting or not-in-range control for the current sprayer.
     */
    private fun updateConnectivityButtons() {
        // Picks the device to act on: the last connected device when it is this sprayer, otherwise
        // the discovered match.
        var connected = connectionManager.lastConnectedDevice
        val discovered: MividorDevice? = getTargetSprayerScanResult()

        if (!isTargetSprayer(connected)) {
            connected = discovered
        }

        // The device to connect to is the discovered match, falling back to the connected one; for
        // example, a connected sprayer missing from the scan results still gets a disconnect
        // button.
        var scanResult = discovered

        // When nothing was discovered, the connected device is the backup
        if (scanResult == null) {
            scanResult = connected
        }

        // All four controls are hidden first so that at most one becomes visible below.
        binding.btnSprayerNotInRange.visibility = View.GONE
        binding.btnDisconnect.visibility = View.GONE
        binding.rlConnecting.visibility = View.GONE
        binding.btnConnect.visibility = View.GONE

        // Not in range when there is no device, or when it is neither connected nor connecting and
        // is missing from the latest scan results.
        if (connected == null || (!connected.isConnected && !connected.isConnecting && getTargetSprayerScanResult() == null) || scanResult == null) {
            binding.btnSprayerNotInRange.visibility = View.VISIBLE
        } else {
            if (connected.isConnected) {
                binding.btnDisconnect.visibility = View.VISIBLE

                // Disconnects the exact device chosen above, which was captured when the listener
                // was set.
                binding.btnDisconnect.setOnClickListener {
                    connectionManager.disconnect(connected)
                }
            } else if (connected.isConnecting) {
                binding.rlConnecting.visibility = View.VISIBLE
            } else {
                binding.btnConnect.visibility = View.VISIBLE

                binding.btnConnect.setOnClickListener {
                    // Connects with connectCallback as the listener, then redraws right away
                    // rather than waiting for a callback.
                    connectionManager.connect(scanResult, connectCallback, true, false)
                    updateView(connectionManager.lastConnectedDevice?.lastLiveData)
                }
            }
        }
    }


    /**
     * Offers guests the create account flow with the given message; navigation runs only while the
     * fragment still has a fragment manager.
     */
    private fun showCreateAccountDialog(messageId: Int) {
        val activity = getActivity() ?:return

        AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setCancelable(true)
                .setPositiveButton(R.string.create_account) { _: DialogInterface, _: Int ->
                    if (fragmentManager != null) {
                        NavigationUtils.navigateToCreateAccountAsGuest(activity, null)
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    /**
     * A device matches this sprayer when both its part number and its serial number equal the
     * sprayer's; a null sprayer, device or device info never matches.
     */
    private fun isTargetSprayer(connectedDevice: MividorDevice?): Boolean {
        val currentSprayer = currentSprayer ?: return false
        val deviceInfo: DeviceInfo = connectedDevice?.info ?: return false
        return deviceInfo.partNumber == currentSprayer.partNumber && deviceInfo.serialNumber == currentSprayer.serialNumber
    }

    /**
     * Attaches the live data listeners, then checks internet access once; the result sets the job
     * field state and starts continuous network observation.
     */
    override fun onResume() {
        super.onResume()

        // Skips all setup when the fragment is not added to an activity.
        if (!isAdded) {
            return
        }

        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        listenForLiveData()

        ReactiveNetwork.checkInternetConnectivity()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isConnectedTo -> // Single check, receives one event
                    checkIsConnectedToInternet(isConnectedTo)
                    // Guests get only the field report button; other users load the assigned job
                    // from the database.
                    val context = getContext() ?: return@subscribe
                    if (UserPrefs.isGuest(context)) {
                        initGuestViews()
                    } else {
                        fetchCurrentAssignedJobFromDB(context)
                    }
                }
    }

    /**
     * Treated as online until a check says otherwise; read by updateView and
     * updateViewDependingOnJob.
     */
    private var isConnectedToTheInternet = true

    /**
     * Created in checkIsConnectedToInternet and disposed in onPause.
     */
    private var networkDisposable : Disposable? = null

    /**
     * Handles each network change. When a non-guest comes back online, it marks the app online and
     * requests the daily log upload, the error log upload and the error code update. Any other
     * connected case enables the job field, and losing the connection marks the app offline and
     * disables the job field.
     */
    private fun onNetworkConnectionChange(connectivity: Connectivity?) {
        val context = getContext() ?: return

        val state = connectivity?.state()
        if (state == NetworkInfo.State.CONNECTED) {
            if (!UserPrefs.isGuest(context) && !isConnectedToTheInternet) { // User has connected to the internet
                isConnectedToTheInternet = true
                // Request daily log upload
                Wrapper.get(context).requestDailyLogUpload(connectionManager.lastConnectedDevice, true)
                // Request send errors
                Wrapper.get(context).requestErrorLogUpload()
                // Update error codes
                Wrapper.get(context).updateErrorCodes()
            } else {
                enableAssignedJobField()
            }
        } else {
            isConnectedToTheInternet = false
            disableAssignedJobField()
        }
    }

    /**
     * Records the one-off result, then observes further changes. Each onResume calls this, so
     * onPause disposes the subscription every time.
     */
    private fun checkIsConnectedToInternet(isConnected: Boolean) {
        val activity = getActivity()
        val applicationContext = activity?.applicationContext ?:return
        isConnectedToTheInternet = isConnected
        // Create subscription to check the network after
        networkDisposable = ReactiveNetwork.observeNetworkConnectivity(applicationContext)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { connectivity : Connectivity? ->
                onNetworkConnectionChange(connectivity)
            }
    }

    /**
     * Mirrors onResume: stops the live data and connection callbacks and ends network observation.
     */
    override fun onPause() {
        super.onPause()
        stopListenForLiveData()
        NetworkUtils.safelyDispose(networkDisposable)
    }


    /**
     * dataListener holds a single listener, so setting it to null removes whatever is set there.
     */
    private fun stopListenForLiveData() {
        connectionManager.removeConnectionListener(connectCallback)
        connectionManager.dataListener = null
    }

    /**
     * Sets the manager's single data listener and adds connectCallback; both are undone in
     * stopListenForLiveData.
     */
    private fun listenForLiveData() {
        connectionManager.addConnectionListener(connectCallback)

        connectionManager.dataListener = object : MividorManager.DataListener<MividorDevice> {
            override fun onData(data: MividorDevice) {

                // Copies the live totals into currentSprayer so that a later redraw without live
                // data still shows the latest values.
                val jobGallons = data.lastLiveData?.jobGallons
                if (jobGallons != null) {
                    currentSprayer?.jobGallons = jobGallons
                }

                val lifetimeRunningTotal = data.lastLiveData?.lifetimeGallons
                if (lifetimeRunningTotal != null) {
                    currentSprayer?.totalGallons = lifetimeRunningTotal
                }

                // Only this sprayer's data triggers a redraw.
                if (isTargetSprayer(data)) {
                    updateView(data.lastLiveData)
                }
            }
        }
    }

    /**
     * A sync of sprayer records or errors reloads the sprayer; the call is ignored when the
     * fragment is not added.
     */
    override fun onSprayerRecordsSynced() {
        if (!isAdded) {
            return
        }

        reloadSprayer()
    }

    override fun onSprayerErrorsSynced() {
        if (!isAdded) {
            return
        }

        reloadSprayer()
    }

    /**
     * Looks up the database copy of this sprayer by serial and part number, then its currently
     * assigned job, and redraws the job views. If the sprayer is not in the database,
     * currentlyAssignedJob stays as it was.
     */
    private fun fetchCurrentAssignedJobFromDB(context: Context) {
        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {
                currentSprayer?.let { currentSprayer ->
                    val sprayerDb = MividorDatabase.get(context).sprayerDao().findBySerialAndPartNumber(currentSprayer.serialNumber, currentSprayer.partNumber)
                    Timber.d("Database. fetchCurrentAssignedJobFromDB called. Found sprayer in sprayers${currentSprayer.uid} ${currentSprayer.name}")

                    sprayerDb?.let {
                        currentlyAssignedJob = MividorDatabase.get(context).jobCurrentlyAssignedDao().findAssignedJobForCurrentSprayer(it.uid)
                    }
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)

                updateViewDependingOnJob()
            }
        }
    }

    /**
     * For a logged in user, reads the sprayer again from the database. It always reloads all error
     * descriptions, then clears the activity's live data cache and redraws.
     */
    private fun reloadSprayer() {
        val context = getContext() ?: return

        if (isLoadingSprayer) {
            return
        } else {
            isLoadingSprayer = true
        }

        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {
                currentSprayer?.let { currentSprayer ->
                    UserPrefs.getLoggedInUser(context) ?: return@let // Only reload the sprayer for a logged in user

                    MividorDatabase.get(context).sprayerDao().findBySerialAndPartNumber(currentSprayer.serialNumber, currentSprayer.partNumber).let {
                        // Replaces the field, so later redraws use the database values.
                        this@SprayerDetailsFragment.currentSprayer = it // fetch fresh sprayer object

                        // Writing the sprayer back to the arguments means a recreated fragment
                        // starts from the refreshed copy.
                        arguments?.putParcelable(EXTRA_TARGET_SPRAYER, this@SprayerDetailsFragment.currentSprayer)

                        Timber.d("Database. reloadSprayer() called. Found sprayer in sprayers${currentSprayer.uid} ${currentSprayer.name}")
                    }
                }

                // Now the list of errors (fetch every time)
                errorDescriptions = MividorDatabase.get(context).errorDescriptionDao().findAll() // Get all error descriptions in the table

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)

                val activity = getActivity() as? SprayerDetailsActivity

                if (activity != null) {
                    // Reset the previous live data cache
                    activity.previousLiveData = null
                }

                if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
                    updateView(connectionManager.lastConnectedDevice?.lastLiveData)
                } else {
                    updateView(null)
                }

                // Cleared only after the redraw, so a reload requested during this one is dropped
                // rather than queued.
                isLoadingSprayer = false
            }
        }
    }

    /**
     * Enabled only while this sprayer is connected; the blue text color is set either way.
     */
    private fun enableAssignedJobField() {
        val context = getContext() ?: return

        val device = connectionManager.lastConnectedDevice

        val isEnabled = (device != null && isTargetSprayer(device) && device.isConnected) // matches the criteria in updateView()

        binding.btnChangeJob.isEnabled = isEnabled
        binding.btnChangeJob.setTextColor(ContextCompat.getColor(context, R.color.blue_enabled_button_text))
    }

    private fun hideJobField() {
        binding.llSprayerDetailsJob.visibility = View.GONE
    }

    /**
     * Shows the job row and binds the change job button. The description is job_description when a
     * non-gallon unit is set, and job_description_miles for gallons or when no settings are
     * cached.
     */
    private fun showJobField() {
        val activity = getActivity() ?: return
        binding.llSprayerDetailsJob.visibility = View.VISIBLE
        if (activity != null) {
            val prefs = UserPrefs.cachedLocalSettings
            val unit = prefs?.volumeUnit
            if (unit != VolumeUnit.GALLONS && unit != null) {
                binding.tvSprayerDetailsJobDesc.text = activity.getString(R.string.job_description)
            } else {
                binding.tvSprayerDetailsJobDesc.text = activity.getString(R.string.job_description_miles)
            }
        }

        // The dialog opens only once defaultJob is set, and reports back through
        // NearestJobsCallback.
        binding.btnChangeJob.setOnClickListener {
            defaultJob?.let { job ->
                val fragmentManager = getActivity()?.supportFragmentManager
                if (fragmentManager != null) {
                    JobPickerNearestDialog.showDialog(currentSprayer, job, NearestJobsCallback(this)).show(fragmentManager, "JobPickerDialog")
                }
            }
        }
    }

    private fun showFieldReport() {
        getActivity() ?: return
        binding.btnFieldReport.visibility = View.VISIBLE
    }

    private fun hideFieldReport() {
        getActivity() ?: return
        binding.btnFieldReport.visibility = View.GONE
    }

    /**
     * Greys the button and stops its clicks; used when the internet is not reachable.
     */
    private fun disableAssignedJobField() {
        val context = getContext() ?: return
        binding.btnChangeJob.isEnabled = false
        binding.btnChangeJob.isClickable = false
        binding.btnChangeJob.setTextColor(ContextCompat.getColor(context, R.color.btn_bg_disabled))
    }

    /**
     * With an assigned job, enables or disables the change job button by internet state, rebuilds
     * defaultJob from the stored row and shows its name and address or the unassigned text.
     * Without a job, it hides the job and field report views.
     */
    private fun updateViewDependingOnJob() {
        currentlyAssignedJob?.let { currentlyAssignedJob -> // Get current job (if it's null, still fine)
            if (isConnectedToTheInternet) {
                // When offline the job row is not shown here, so it keeps whatever visibility it
                // already had.
                showJobField()
                enableAssignedJobField()
            } else {
                disableAssignedJobField()
            }

            val responseModel = DefaultJobResponse(currentlyAssignedJob.serverId, currentlyAssignedJob.name, currentlyAssignedJob.address, currentlyAssignedJob.isUnassignJob, currentlyAssignedJob.isAssignedToSprayer, currentlyAssignedJob.sortOrder)
            // defaultJob feeds the change job dialog and the field report extras.
            defaultJob = NearestJobsData(responseModel)

            if (!currentlyAssignedJob.isUnassignJob) {
                binding.tvSprayerDetailsJobName.setText(currentlyAssignedJob.name)
                binding.tvSprayerDetailsJobAddress.setText(currentlyAssignedJob.address)
            } else {
                //Set multilocation / unassigned
                setUnassignedJob()
            }
            showFieldReport()
        } ?: run { // If current job is null, hide job and field report views
            hideJobField()
            hideFieldReport()
        }
    }

    /**
     * Re-applies the tablet or phone sizing after a configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateLayout()
    }

    /**
     * The sync listener registration lasts from attach to detach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        Wrapper.get(context).addSyncListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        val context = getContext()

        if (context != null) {
            Wrapper.get(context).removeSyncListener(this)
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    companion object {
        private val DELAY_SHOWING_NEW_ERROR_DIALOG: Long = 50

        private val PADDING_BOTTOM_WHEN_DIALOG_ACTIVE = 200

        /**
         * Argument key for the sprayer; reloadSprayer overwrites its value with the database copy.
         */
        private val EXTRA_TARGET_SPRAYER = "com.mividor.sprayer.ui.fragment.SprayerDetailsFragment.extra.target_sprayer"

        /**
         * Builds the fragment with its required sprayer argument; onCreateView throws without it.
         */
        fun getFragment(sprayer: Sprayer): Fragment {
            val fragment = SprayerDetailsFragment()

            val args = Bundle()
            args.putParcelable(EXTRA_TARGET_SPRAYER, sprayer)
            fragment.arguments = args

            return fragment
        }
    }
}
