/*
 * Shows a sprayer's identity, software versions, watchdog settings and latest error, and sends
 * watchdog changes over Bluetooth when the connected device is the sprayer this fragment was
 * created for. The target sprayer comes from the arguments. onActivityCreated builds a background
 * task that loads error descriptions, the model description, the stored sprayer record and its
 * latest local error log into fields. Its post-execute step then either asks the server for the
 * last error or renders directly. updateView draws either from the matching live device or from
 * the stored record. Listeners are added in onResume and removed in onPause, and both rely on
 * connectionManager having been set in onActivityCreated.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.databinding.FragmentSprayerSettingsBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.ErrorDescription
import com.mividor.sprayer.db.model.ErrorDescription.Companion.findError
import com.mividor.sprayer.db.model.ErrorLog
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.SprayerModel
import com.mividor.sprayer.ui.SprayerDetailsActivity
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.Wrapper.LastError

class SprayerSettingsFragment : BaseFragment() {

    override val analyticsName: String = "Sprayer Settings"
    private lateinit var binding: FragmentSprayerSettingsBinding

    /**
     * Model description found by part number, from the connected device if it matches, otherwise
     * from the target sprayer; null until the background load finds one.
     */
    private var sprayerDescription: SprayerModel? = null

    /**
     * Stored record for the sprayer, looked up by serial and part number; it drives the offline
     * rendering branch and the fallback software versions.
     */
    private var dbSprayer: Sprayer? = null
    /**
     * Sprayer passed in through the arguments; every device match in isTargetSprayer compares
     * against it.
     */
    private var targetSprayer: Sprayer? = null
    /**
     * Device last passed to updateGeneralViews, null when the connected device is not the target;
     * setWatchdog sends nothing unless this device reports connected.
     */
    private var mividorDevice: MividorDevice? = null
    /**
     * Latest known error, taken from the local log and replaced by the server's last error when
     * that one has a higher number.
     */
    private var lastSprayerError: ErrorLog? = null

    private var previousLiveData: LiveData? = null
    private var isShowingFakeDialog = false

    /**
     * Assigned in onActivityCreated; onResume, onPause and updateView read it, so they must not
     * run before that assignment.
     */
    private lateinit var connectionManager: MividorManager

    /**
     * A single shared instance so the switch listener can be detached and reattached around
     * programmatic changes to the checked state.
     */
    private val checkedListener = CheckedListener()

    companion object {

        private const val EXTRA_TARGET_SPRAYER =
                "com.mividor.sprayer.ui.fragment.SprayerSettingsFragment.extra.target_sprayer"

        // Puts the sprayer into the arguments bundle; onCreateView throws when that argument is
        // missing, so build the fragment through this method.
        fun getFragment(sprayer: Sprayer): Fragment {
            val fragment = SprayerSettingsFragment()

            val args = Bundle()
            args.putParcelable(EXTRA_TARGET_SPRAYER, sprayer)
            fragment.arguments = args
            return fragment
        }

        // Trip percentages for the three sensitivity tabs. Reading maps a percentage above 30 to
        // tab 1 and above 45 to tab 2, so 30 gives tab 0, 40 gives tab 1 and 50 gives tab 2.
        // Writing sends 30, 45 or 60, so reading 40 and sending tab 1 again stores 45.
        const val POSITION_0 = 30
        const val POSITION_1 = 45
        const val POSITION_2 = 60
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        setTitle(R.string.title_activity_settings)

        (activity as AppCompatActivity?)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity as AppCompatActivity, R.color.colorPrimary)))
        (activity as AppCompatActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)

        // The binding is created here and used by every update method, so those methods assume the
        // view has already been created.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sprayer_settings, container, false)

        binding.btnWatchdogInfo.setOnClickListener {
            AlertDialog.Builder(inflater.context)
                    .setMessage(R.string.watchdog_info)
                    .setPositiveButton(R.string.ok, null)
                    .setCancelable(true)
                    .show()
        }

        // The target sprayer is read before returning the view, and a missing value aborts
        // creation with an exception rather than leaving the fragment without a target.
        targetSprayer = arguments?.getParcelable(EXTRA_TARGET_SPRAYER)

        targetSprayer ?: throw Exception("No target sprayer found!")

        return binding.root
    }


    override fun hasBackButton() = true

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only runs when the fragment is attached; the activity serves as the context for the
        // database, preferences and network calls.
        activity?.let { context ->
            connectionManager = MividorManager.getInstance(context)

            object : AutoAsyncTask(true) {
                override fun doInBackground(vararg params: Void?): Void? {

                    // Descriptions are loaded off the main thread; until this finishes the list
                    // stays empty, and error lookups in the show methods use that empty list.
                    errorDescriptions = MividorDatabase.get(context).errorDescriptionDao().findAll()

                    // The last connected device is used only when its part and serial numbers
                    // match the target, so another sprayer's data never fills this screen.
                    val connectedDevice = if (isTargetSprayer(connectionManager.lastConnectedDevice)) connectionManager.lastConnectedDevice else null
                    val deviceInfo = connectedDevice?.info
                    val targetSprayer = targetSprayer
                    // The device's part number is used only while it is connected and reports
                    // info; otherwise the target's part number is tried on the next step.
                    if (connectedDevice != null && connectedDevice.isConnected && deviceInfo != null) {
                        sprayerDescription = ResourcesUtils.getSprayerByPartNumber(context, deviceInfo.partNumber)
                    }

                    if (sprayerDescription == null && targetSprayer != null) {
                        sprayerDescription = ResourcesUtils.getSprayerByPartNumber(context, targetSprayer.partNumber)
                    }

                    // Without a logged-in user the task stops here, so dbSprayer and
                    // lastSprayerError stay null while the post-execute step still runs.
                    UserPrefs.getLoggedInUser(context) ?: return null

                    // Prefer the connected device's identity, fall back to the target sprayer
                    val partNumber: String?
                    val serialNumber: String?
                    if (deviceInfo != null) {
                        partNumber = deviceInfo.partNumber
                        serialNumber = deviceInfo.serialNumber
                    } else if (targetSprayer != null) {
                        partNumber = targetSprayer.partNumber
                        serialNumber = targetSprayer.serialNumber
                    } else {
                        partNumber = null
                        serialNumber = null
                    }

                    // The record lookup needs both identifiers; with either missing, dbSprayer
                    // stays null and only the live branch of the view can render.
                    if (partNumber != null && serialNumber != null) {
                        dbSprayer = MividorDatabase
                                .get(context)
                                .sprayerDao()
                                .findBySerialAndPartNumber(serialNumber, partNumber)
                    }

                    // The latest error log is read only for a found record, keyed by its uid.
                    dbSprayer?.let { sprayer ->
                        lastSprayerError = MividorDatabase
                                .get(context)
                                .errorLogDao()
                                .getLatestForSprayer(sprayer.uid)
                    }

                    return null
                }

                override fun onPostExecute(result: Void?) {
                    super.onPostExecute(result)
                    context?.let { context ->
                        if (Wrapper.isNetworkAvailable(context)) {
                            getServerErrors(context)
                        } else {
                            updateView()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The connection listener is registered only if the last device is already the target; a
        // target that connects later is not followed by this listener.
        if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
            connectionManager.addConnectionListener(connectionListener)
            connectionManager.setDataListener(object : MividorManager.DataListener<MividorDevice> {
                override fun onData(data: MividorDevice) {
                    Log.e("ConnectionListener", "onData")
                    updateView()
                }
            })
        }

        // Renders right away with whatever the fields hold, which may come before the background
        // load has filled them.
        updateView()

        // Sets a second data listener after the one above, so live updates also go to
        // listenForLiveData's handler.
        listenForLiveData()
    }

    override fun onPause() {
        super.onPause()

        stopListenForLiveData()

        // Mirrors onResume: the same target check decides whether the connection listener is
        // removed.
        if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
            connectionManager.removeConnectionListener(connectionListener)
            connectionManager.setDataListener(null)
        }
    }

    private fun updateView() {
        // Returns when the fragment is detached, which makes it safe to call from late callbacks.
        val activity = activity ?: return

        val connectedDevice = if (isTargetSprayer(connectionManager.lastConnectedDevice)) connectionManager.lastConnectedDevice else null
        updateGeneralViews(connectedDevice, activity)

        // Software versions are shown only to a logged-in user who is not a guest.
        val loggedInUser = UserPrefs.getLoggedInUser(activity)
        if (loggedInUser != null && !loggedInUser.isGuest) {
            updateRegisteredUserViews(connectedDevice?.info)
        }
    }

    /**
     * Live versions come first, then stored versions; with neither, the versions group keeps
     * whatever visibility it already had.
     */
    private fun updateRegisteredUserViews(info: DeviceInfo?) {

        info?.let {
            binding.tvSprayerSoftware.text = getString(R.string.format_software_versions, it.hotVersion, it.coldVersion, it.bluetoothVersion)
            binding.grpVersions.visibility = View.VISIBLE
        } ?: run {
            dbSprayer?.let {
                binding.tvSprayerSoftware.text = getString(R.string.format_software_versions, it.hotSoftwareVersion, it.coldSoftwareVersion, it.bluetoothSoftwareVersion)
                binding.grpVersions.visibility = View.VISIBLE
            }
        }
    }

    private fun updateGeneralViews(mividorDevice: MividorDevice?, context: Context) {

        val liveData = mividorDevice?.lastLiveData
        val info = mividorDevice?.info

        // Stored so setWatchdog can later check that the device shown here is still connected.
        this.mividorDevice = mividorDevice

        val dbSprayer = dbSprayer

        // Controls are enabled by connection state alone; the live branch below then narrows the
        // sensitivity control to when the watchdog is on.
        if (mividorDevice?.isConnected == true) {
            binding.llWatchdogSensitivity.isEnabled = true
            binding.switchWatchdog.isEnabled = true
            binding.smbWatchdogSensitivity.isEnabled = true
            binding.smbWatchdogSensitivity.setSelectedColor(R.color.blue)
        } else {
            binding.llWatchdogSensitivity.isEnabled = false
            binding.switchWatchdog.isEnabled = false
            binding.smbWatchdogSensitivity.isEnabled = false
            binding.smbWatchdogSensitivity.setSelectedColor(R.color.material_grey_600)
        }

        // Live rendering needs both device info and live data; otherwise the stored record is
        // used, and with neither the identity texts are left unchanged.
        if (info != null && liveData != null) {

            sprayerDescription?.let {
                binding.tvSprayerModel.text = ResourcesUtils.getText(it.longDescriptions)
            }

            binding.tvSerialNumber.text = info.serialNumber
            binding.tvPartNumber.text = info.partNumber
            binding.tvDateCode.text = info.dateCode

            // These views are only hidden here and never made visible again in this fragment.
            if (!info.hasWatchdog) {
                binding.separatorWatchdogSensitivity.visibility = View.GONE
                binding.smbWatchdogSensitivity.visibility = View.GONE
                binding.tvWatchdogSensitivity.visibility = View.GONE
                binding.llWatchdogSensitivity.visibility = View.GONE
            }

            binding.switchWatchdog.text = context.getString(if (liveData.watchdogOn) R.string.watchdog_on else R.string.watchdog_off)
            // The listener is removed while the checked state is set from data, so refreshing the
            // view does not send a watchdog command back to the device.
            binding.switchWatchdog.setOnCheckedChangeListener(null)
            binding.switchWatchdog.isChecked = liveData.watchdogOn
            binding.switchWatchdog.setOnCheckedChangeListener(checkedListener)

            var position = 0
            if (liveData.watchdogTripPercentage > POSITION_0) position = 1
            if (liveData.watchdogTripPercentage > POSITION_1) position = 2

            // A no-op listener is set while the tab is selected from data, for the same reason,
            // and the real listener is reattached afterwards.
            binding.smbWatchdogSensitivity.setOnSwitchListener { _, _ -> }
            binding.smbWatchdogSensitivity.setSelectedTab(position)
            binding.smbWatchdogSensitivity.setOnSwitchListener { tabPosition, _ -> setWatchdog(getWatchdogPercentage(tabPosition)) }
            binding.smbWatchdogSensitivity.isEnabled = liveData.watchdogOn

            // liveData is non-null here only because mividorDevice is non-null. A live non-fatal
            // error is shown when its timestamp is newer than the last new-error timestamp;
            // otherwise a new-error flag is shown, and with neither the stored error is used.
            if (liveData.nonFatalError != 0 && mividorDevice!!.lastNonFatalErrorTimestamp > mividorDevice.lastNewErrorTimestamp) {
                showNonFatalError(context, liveData.nonFatalError, mividorDevice)
            } else if (liveData.newErrorFlag != 0) {
                showFatalError(context, liveData.newErrorFlag, mividorDevice)
            } else {
                showErrorStored(context, mividorDevice)
            }

        } else if (dbSprayer != null) {

            val sprayerDescription = sprayerDescription
            if (sprayerDescription != null) {
                binding.tvSprayerModel.text = ResourcesUtils.getText(sprayerDescription.longDescriptions)
            }

            binding.tvSerialNumber.text = dbSprayer.serialNumber
            binding.tvPartNumber.text = dbSprayer.partNumber
            binding.tvDateCode.text = dbSprayer.dateCode

            if (!dbSprayer.hasWatchdog) {
                binding.separatorWatchdogSensitivity.visibility = View.GONE
                binding.smbWatchdogSensitivity.visibility = View.GONE
                binding.tvWatchdogSensitivity.visibility = View.GONE
                binding.llWatchdogSensitivity.visibility = View.GONE
            }

            // Offline rendering shows the stored watchdog state but disables both controls, since
            // no command can be sent without a live connection.
            binding.switchWatchdog.text = context.getString(if (dbSprayer.isWatchdogOn) R.string.watchdog_on else R.string.watchdog_off)
            binding.switchWatchdog.setOnCheckedChangeListener(null)
            binding.switchWatchdog.isChecked = dbSprayer.isWatchdogOn
            binding.switchWatchdog.setOnCheckedChangeListener(checkedListener)
            binding.switchWatchdog.isEnabled = false

            var position = 0
            if (dbSprayer.watchdogPercentage > POSITION_0) position = 1
            if (dbSprayer.watchdogPercentage > POSITION_1) position = 2

            binding.smbWatchdogSensitivity.setOnSwitchListener { _, _ -> }
            binding.smbWatchdogSensitivity.setSelectedTab(position)
            if (liveData != null) {
                binding.smbWatchdogSensitivity.setOnSwitchListener { tabPosition, _ -> setWatchdog(getWatchdogPercentage(tabPosition)) }
            }
            binding.smbWatchdogSensitivity.isEnabled = false
            // Uses the overload without a device, so the error time is formatted from the stored
            // log alone.
            showErrorStored(context)
        }
    }

    /**
     * Stored error codes 2 and 20 are routed to the non-fatal lookup; every other code is treated
     * as fatal.
     */
    private fun isNonFatalError(error: ErrorLog) = error.errorCode == 2 || error.errorCode == 20

    /**
     * Shows nothing-stored text and hides the icon when no error is known; otherwise it shows the
     * error through the device-aware formatters.
     */
    private fun showErrorStored(context: Context, device: MividorDevice?) {
        lastSprayerError?.let { error ->
            if (isNonFatalError(error)) {
                showNonFatalError(context, error.errorCode, device)
            } else {
                showFatalError(context, error.errorCode, device)
            }
        } ?: run {
            binding.ivError.visibility = View.GONE
            binding.tvErrorText.text = getString(R.string.no_error_is_stored)
        }
    }

    private fun showErrorStored(context: Context) {
        lastSprayerError?.let { error ->
            if (isNonFatalError(error)) {
                showNonFatalError(context, error.errorCode)
            } else {
                showFatalError(context, error.errorCode)
            }
        } ?: run {
            binding.ivError.visibility = View.GONE
            binding.tvErrorText.text = getString(R.string.no_error_is_stored)
        }
    }

    private fun showFatalError(context: Context, errorCode: Int, device: MividorDevice?) {
        // findError takes a fatal code in its third argument and a non-fatal code in its fourth,
        // with the other set to zero. If no description matches, the previous text stays on
        // screen.
        val error = findError(errorDescriptions, context, errorCode, 0)
        if (error != null) {
            binding.tvErrorText.text = error.getShortForm()
            // This overload requires a non-null device and passes true, while the non-fatal
            // overload passes false for the same call.
            binding.tvErrorTime.text = error.getFormattedTime(lastSprayerError, device!!, true)
        }
    }

    private fun showFatalError(context: Context, errorCode: Int) {
        val error = findError(errorDescriptions, context, errorCode, 0)
        if (error != null) {
            binding.tvErrorText.text = error.getShortForm()
            binding.tvErrorTime.text = error.getFormattedTime(lastSprayerError)
        }
    }

    private fun showNonFatalError(context: Context, errorCode: Int, device: MividorDevice?) {
        val error = findError(errorDescriptions, context, 0, errorCode)
        if (error != null) {
            binding.tvErrorText.text = error.getShortForm()
            binding.tvErrorTime.text = error.getFormattedTime(lastSprayerError, device!!, false)
        }
    }

    private fun showNonFatalError(context: Context, errorCode: Int) {
        val error = findError(errorDescriptions, context, 0, errorCode)
        if (error != null) {
            binding.tvErrorText.text = error.getShortForm()
            binding.tvErrorTime.text = error.getFormattedTime(lastSprayerError)
        }
    }

    /**
     * Toggling the switch sends the new on or off state together with the trip percentage the
     * device currently reports; nothing is sent when the device is not the target or has no live
     * data.
     */
    private inner class CheckedListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

            context ?: return

            if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
                connectionManager.lastConnectedDevice?.lastLiveData?.let { liveData ->
                    setWatchdog(isChecked, liveData.watchdogTripPercentage)
                }
            }
        }
    }

    /**
     * A tab change keeps the device's current on or off state and sends only the new percentage;
     * without live data the user sees a short no-data message.
     */
    private fun setWatchdog(tripPercentage: Int) {

        var liveData: LiveData? = null

        if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
            liveData = connectionManager.lastConnectedDevice?.lastLiveData
        }

        if (liveData != null) {
            setWatchdog(liveData.watchdogOn, tripPercentage)
        } else {
            context?.let { Toast.makeText(it, getString(R.string.no_data), Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * The command is sent only when live data exists and the device stored by updateGeneralViews
     * reports connected. A disconnected device with live data is skipped without any message.
     */
    private fun setWatchdog(enabled: Boolean, tripPercentage: Int) {

        var liveData: LiveData? = null

        if (isTargetSprayer(connectionManager.lastConnectedDevice)) {
            liveData = connectionManager.lastConnectedDevice?.lastLiveData
        }

        if (liveData != null) {
            val device = mividorDevice
            if (device?.isConnected == true) {
                connectionManager.setWatchdogSetting(enabled, tripPercentage, object : Callback<Void> {

                    override fun onError(error: String) {
                        context?.let { Toast.makeText(it, error, Toast.LENGTH_LONG).show() }
                    }

                    // Success does nothing here; the screen changes only when the device sends new
                    // data or the connection state changes.
                    override fun onSuccess(data: Void?) {
                    }
                })
            }
        } else {
            context?.let { Toast.makeText(it, getString(R.string.no_data), Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Queries the server with the target sprayer's part number, serial number and date code; every
     * outcome, including a missing target, ends in updateView.
     */
    private fun getServerErrors(context: Context) {
        targetSprayer?.let { sprayer ->
            Wrapper.get(context).getLastError(sprayer.partNumber, sprayer.serialNumber, sprayer.dateCode, object : Callback<LastError> {
                override fun onError(error: String) {
                    // A server failure is reported to the user, and the view is then drawn with
                    // the local error.
                    showErrorDialog(error)
                    updateView()
                }

                override fun onSuccess(data: LastError?) {

                    data?.let { serverEr ->

                        val error = ErrorLog(serverEr.errorCode, serverEr.dateUtc, serverEr.number)

                        lastSprayerError?.let { localEr ->
                            if (error.number > localEr.number) {
                                lastSprayerError = error
                            }
                        } ?: run {
                            lastSprayerError = error
                        }

                        updateView()

                    } ?: run {
                        updateView()
                    }
                }

            })
        } ?: run {
            updateView()
        }
    }


    /**
     * Every connection event redraws the screen, and updateView then decides whether the device
     * still matches the target.
     */
    private val connectionListener = object : MividorManager.ConnectionListener {
        override fun onConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean) {
            Log.e("ConnectionListener", "onConnectionEstablished")
            updateView()
        }

        override fun onConnectionFailed(device: MividorDevice) {
            Log.e("ConnectionListener", "onConnectionFailed")
            updateView()
        }

        override fun onConnectionFinished(device: MividorDevice, isDisconnectedFromUser: Boolean) {
            Log.e("ConnectionListener", "onConnectionFinished")
            updateView()
        }

        override fun isConnecting(device: MividorDevice) {
            Log.e("ConnectionListener", "isConnecting")
            updateView()
        }

    }

    private var errorDescriptions = listOf<ErrorDescription>()

    /**
     * Both the part and the serial number must match; without a target or without device info the
     * result is false.
     */
    private fun isTargetSprayer(connectedDevice: MividorDevice?): Boolean {
        val target = targetSprayer ?: return false

        val info = connectedDevice?.info

        return info != null && info.partNumber == target.partNumber && info.serialNumber == target.serialNumber
    }

    private fun stopListenForLiveData() {
        connectionManager.setDataListener(null)
    }

    /**
     * Redraws only for the target device. The data is then passed to the host activity's dialog
     * when the host is a SprayerDetailsActivity and its own target check accepts the device.
     */
    private fun listenForLiveData() {
        connectionManager.setDataListener(object : MividorManager.DataListener<MividorDevice> {
            override fun onData(data: MividorDevice) {

                if (isTargetSprayer(data)) updateView()

                // The handler stops here when the host is any other activity, so the dialog update
                // is skipped.
                val targetSprayerActivity = if (activity is SprayerDetailsActivity) activity as SprayerDetailsActivity else null
                        ?: return

                if (targetSprayerActivity.isTargetSprayer(data, targetSprayer)) {
                    targetSprayerActivity.updateFakeDialog(data.lastLiveData, connectionManager.lastConnectedDevice, targetSprayer, errorDescriptions)
                }
            }
        })
    }

    /**
     * Inverse of the tab mapping used when reading; any tab outside 0 to 2 gives 0.
     */
    private fun getWatchdogPercentage(position: Int) = when (position) {
        0 -> POSITION_0
        1 -> POSITION_1
        2 -> POSITION_2
        else -> 0
    }

}
