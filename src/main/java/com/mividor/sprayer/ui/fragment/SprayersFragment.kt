/*
 * Shows the user's recent sprayers together with sprayers found over Bluetooth, and lets the user
 * scan, connect, disconnect and open a sprayer's details. A scan always goes through tryScanning:
 * it checks permissions, then location services, then fetches a location behind a veil, and only
 * then initScan starts discovery. Discovery results, connection events and live data all end in
 * updateList. updateList merges recent, discovered, connected and connecting devices into the
 * adapter and picks one of three empty-state layouts. Listeners on MividorManager are added in
 * onResume and removed in onPause and before opening details. isPreScanInProgress, recentSprayers
 * and scanFinishedEmpty are shared between these async callbacks.
 */
package com.mividor.sprayer.ui.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.ScanManager
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.databinding.FragmentSprayersBinding
import com.mividor.sprayer.db.RecentSprayerManager
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.maps.SprayersMapActivity
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.adapters.sprayers.SprayerData
import com.mividor.sprayer.ui.adapters.sprayers.SprayersAdapter
import com.mividor.sprayer.ui.utils.TroubleshootingTips
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocationManager
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import timber.log.Timber

/**
 * A fragment containing the list of all sprayers connected
 * or available by the app
 */
class SprayersFragment : BaseFragment() {

    // ------ COMPANION OBJECT ------------

    companion object {

        /**
         * Tag for Log.e in tryScanning's permission error path.
         */
        private const val TAG = "SprayersFragment"

        /**
         * minimal time between two openings of the sprayer details
         */
        private const val DOUBLE_CLICK_PREVENTION_MILLIS = 1000

        /**
         * Permissions needed by the app in the current android versions
         */
        val REQUIRED_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android 12, Bluetooth scanning and connecting are runtime permissions, so they
            // are requested together with location.
            arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            // Before Android 12 only the location permissions are requested here.
            arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

    }

    // ---- PRIVATE VARIABLES ----------

    private lateinit var binding: FragmentSprayersBinding

    /**
     * instance of the MividorManager
     */
    private lateinit var mividorManager: MividorManager

    /**
     * true if getting a location is in progress
     */
    private var isPreScanInProgress = false

    /**
     * a timestamp of a last click on a "more details" button
     */
    private var lastShowDetailsMillis: Long = 0

    /**
     * Handler used to stop the scanning after the timeout
     */
    private var stopScanHandler: Runnable? = null

    /**
     * name of the screen used for analytics
     */
    override val analyticsName = "Sprayers"

    /**
     * the recent sprayers data
     */
    private var recentSprayers: List<Sprayer> = emptyList()

    /**
     * an indicator, if the last scan finished
     * with no devices found
     */
    private var scanFinishedEmpty = false

    /**
     * The list adapter for the RecyclerView
     */
    private val adapter = SprayersAdapter()

    // --- OVERRIDDEN METHODS ------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        (activity as MainActivity?)?.supportActionBar?.setDisplayShowTitleEnabled(true)

        /* SETUP VIEW */
        this.mividorManager = MividorManager.getInstance(inflater.context) // setup the Gracomanager
        // The binding must exist before updateLayoutManager, which reads binding.recView.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sprayers, container, false)
        // The adapter is not attached yet, so the null-safe notifyDataSetChanged inside does
        // nothing on this first call.
        updateLayoutManager()


        /* SHOW / HIDE MAP FUNCTIONALITY */
        binding.btnViewSprayersMap.visibility = if(UserPrefs.isManager()) View.VISIBLE else View.GONE

        /* SETUP ADAPTERS */
        binding.recView.adapter = adapter
        initListeners()

        // Lets this fragment take part in the options menu.
        setHasOptionsMenu(true)
        return binding.root
    }

    /**
     * Called here and from onConfigurationChanged; it swaps the layout manager and redraws the
     * items, because the column count can change with the configuration.
     */
    private fun updateLayoutManager() {
        binding.recView.layoutManager = decideLayoutManager()
        binding.recView.adapter?.notifyDataSetChanged()
    }

    private fun decideLayoutManager(): RecyclerView.LayoutManager {
        // A resource value of 2 selects a two-column grid. Any other value gives a single-column
        // list.
        return if(resources.getInteger(R.integer.number_of_grid_items) == 2) {
            GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Header rows span both columns and sprayer items take one each. For
                        // example, a header followed by three items lays out as the header row,
                        // then two items, then one.
                        return if(adapter.getIsHeader(position)) 2 else 1
                    }
                }
            }
        } else {
            LinearLayoutManager(context)
        }
    }

    /**
     * Creates listeners for the clicks on components
     */
    private fun initListeners() {
        binding.btnViewSprayersMap.setOnClickListener {
            showSprayersOnAMap()
        }
        // Both scan buttons, one in the no-recents layout and one in the card, start the same
        // permission-checked scan.
        binding.btnScanForSprayersNoRecents.setOnClickListener {
            tryScanning()
        }
        binding.btnScanForSprayersCard.setOnClickListener {
            tryScanning()
        }
        binding.btnTroubleshootingTips.setOnClickListener {
            context?.let {
                TroubleshootingTips.show(it)
            }
        }

        // set up the listener for the adapter buttons
        adapter.setListener(object : SprayersAdapter.SprayItemListener {
            override fun onDisconnectClicked(device: MividorDevice) {
                disconnectFromDevice(device)
            }

            override fun onConnectClicked(device: MividorDevice) {
                connectToDevice(device)
            }

            override fun onDetailsClicked(sprayerData: SprayerData) {
                // Ignores the click when the fragment is no longer attached to an activity.
                if(activity != null)
                    showDetails(sprayerData)
            }
        })
    }


    /**
     * Shows the veil, asks for the device location, then starts the scan whether or not a location
     * was obtained. isPreScanInProgress is cleared only after initScan has run.
     */
    private fun getDeviceLocation(context: Context) {
        showVeil()
        LocationManager.getLocation(context, object : Callback<Location> {
            override fun onSuccess(data: Location?) {
                // If the fragment is detached when the result arrives, the callback does nothing.
                if(isAdded) {
                    hideVeil()
                    if (data != null) {
                        // Stores the location with the time it was received. A null location
                        // leaves the previously stored value in place.
                        ResourcesUtils.locationData = ResourcesUtils.LocationWithTimeStamp(data, System.currentTimeMillis())
                    }
                    initScan()
                    isPreScanInProgress = false
                }
            }

            // On failure the veil shown before the request is hidden and the scan still starts
            // without a location.
            override fun onError(error: String) {
                if(isAdded) {
                    hideVeil()
                    Timber.e("Getting location failed with error: %s", error)
                    initScan()
                    isPreScanInProgress = false
                }
            }
        })
    }

    // --- SCANNING METHODS -------------------

    /**
     * starts a Bluetooth scan if Bluetooth is on,
     * otherwise shows an error
     */
    private fun initScan() {
        // With Bluetooth off, no discovery is started and the empty state is shown instead.
        if (mividorManager.isBluetoothOn) {
            // A new ScanCallback is created for each scan.
            mividorManager.scanManager.discover(ScanCallback())
            setScanningMode(true)

            // After 15 seconds the runnable only switches the buttons out of scanning mode. It
            // does not call stopDiscovery itself.
            val stopScanHandler = Handler()
            val runnable =  Runnable {
                setScanningMode(false)
            }
            stopScanHandler.postDelayed(runnable, 15000L)
            // The field keeps the runnable that was posted, not the Handler.
            this.stopScanHandler = runnable
        } else {
            val warning = getString(R.string.bluetooth_is_off)
            showErrorDialog(warning)
            setScanningMode(false)
            // Marks the scan as finished with nothing found so updateList can show the empty
            // layouts.
            scanFinishedEmpty = true
            updateList()
        }
    }

    /**
     * scanning the Bluetooth in a safe way (securing the
     * permissions and locations)
     */
    private fun tryScanning() {
        // Returns silently when the fragment is not attached.
        val context = context ?: return
        val activity = activity ?: return
        if (activity !is BaseActivity) {
            return
        }
        // Set before the async permission request so that onConnectionFinished does not start a
        // second scan while this one is being prepared.
        isPreScanInProgress = true
        activity.ensurePermissions(REQUIRED_PERMISSIONS, object : Callback<Void> {
            override fun onSuccess(data: Void?) {
                // With location services off, a dialog is shown and no scan or location request is
                // made.
                if (isGpsEnabled) {
                    getDeviceLocation(context)
                } else {
                    showWhenGpsIsDisabled()
                    isPreScanInProgress = false
                }
            }

            override fun onError(error: String) {
                Log.e(TAG, error)
                // On denied permissions, the list is refreshed as an empty scan result and the
                // pre-scan flag is cleared.
                scanFinishedEmpty = true
                updateList()
                isPreScanInProgress = false
            }
        }) { onDescriptionHidden ->
            AlertUtils.showInfoDialog(
                requireContext(),
                getString(R.string.permissions_required),
                getString(R.string.location_permission_description)
            ) { dialog, _ ->
                dialog.dismiss()
                // Hands control back to ensurePermissions once the user has dismissed the
                // explanation dialog.
                onDescriptionHidden.invoke()
            }
        }
    }

    /**
     * displays a dialog when the location services are disabled
     */
    private fun showWhenGpsIsDisabled() {
        val activity = this.activity ?: return
        val builder = AlertDialog.Builder(activity)
        builder.setMessage(
            activity.resources.getString(R.string.gps_network_not_enabled)
        )
        builder.setPositiveButton(
            activity.resources.getString(R.string.open_location_settings)
        ) { dialog, _ ->
            dialog.dismiss()
            // Nothing waits for the settings screen to return. When the user comes back, onResume
            // calls tryScanning again.
            activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        }
        builder.setNegativeButton(
            activity.getString(R.string.cancel)
        ) { dialog, _ ->
            dialog.dismiss()
            // Cancelling shows a second dialog asking the user to enable location.
            AlertUtils.showErrorDialog(
                activity,
                activity.resources.getString(R.string.please_enable_gps)
            )
        }
        builder.show()
    }

    /**
     * true if the GPS or the network location provider is enabled
     */
    private val isGpsEnabled: Boolean
        get() {
            // A detached fragment reports location as enabled.
            val context = context ?: return true
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
            val gpsEnabled: Boolean = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
            val networkEnabled = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)
            // Either provider is enough. For example, GPS off but network location on returns
            // true.
            return gpsEnabled || networkEnabled
        }


    // Handles the UI changes to show the scanning mode
    private fun setScanningMode(isScanning: Boolean) {
        // Both the no-recents button and the card button are toggled together, since either layout
        // may be the one on screen.
        binding.btnScanForSprayersNoRecents.isEnabled = !isScanning
        binding.tvScanForSprayersNoRecents.visibility = if (isScanning) View.GONE else View.VISIBLE
        binding.progressBarScanningNoRecents.visibility = if (isScanning) View.VISIBLE else View.GONE
        binding.btnScanForSprayersCard.isEnabled = !isScanning
        binding.tvScanForSprayersCard.visibility = if (isScanning) View.GONE else View.VISIBLE
        binding.progressBarScanningCard.visibility = if (isScanning) View.VISIBLE else View.GONE
    }


    // ---- DETAILS LOGIC ---------------------------

    /**
     * shows the details for a user-selected device
     */
    private fun showDetails(sprayer: SprayerData) {
        // Stops manager callbacks while the details screen is open. onResume registers them again.
        removeListeners()
        val localData = sprayer.localData
        // Stored local data takes precedence over Bluetooth data. If both are null, nothing opens.
        if (localData != null) {
            showDetails(localData)
        } else {
            val bluetoothData = sprayer.bluetoothData
            if (bluetoothData != null) {
                showDetails(bluetoothData)
            }
        }
    }

    /**
     * builds a sprayer from the info of a MividorDevice object
     * and shows details about the unit
     */
    private fun showDetails(mividorDevice: MividorDevice) {
        // A device without info opens nothing.
        val unitInfo: DeviceInfo? = mividorDevice.info
        if (unitInfo != null) {
            showDetails(Sprayer(unitInfo, mividorDevice.lastLiveData))
        }
    }

    /**
     * shows details about a selected sprayer
     *
     * @param sprayer - sprayer data
     */
    private fun showDetails(sprayer: Sprayer) {
        // This is also reached directly from onConnectionEstablished, so listeners are removed on
        // that path too.
        removeListeners()
        val now = System.currentTimeMillis()
        // Example: last opened at 10,000 ms, clicked at 10,800 gives 800 and is ignored, while a
        // click at 11,200 gives 1,200 and opens. The initial value of 0 lets the first click
        // through.
        val timeDifference = now - lastShowDetailsMillis
        val activity = activity
        if (activity != null) {
            // The host activity must be an AppCompatActivity, otherwise this cast throws.
            val appCompatActivity = activity as AppCompatActivity
            if (isAdded && timeDifference > DOUBLE_CLICK_PREVENTION_MILLIS) {
                NavigationUtils.startSprayerDetails(appCompatActivity, sprayer)
                lastShowDetailsMillis = System.currentTimeMillis()
            }
        }
    }

    // ---- LIST / ADAPTER LOGIC ------------------------------

    /**
     * calls the method to update the list adapter received data
     */
    internal fun updateList() {
        // pass all current data to the adapter
        adapter.updateLocalDevices(recentSprayers)
        // The same list instance returned by the scan manager is passed to the adapter and later
        // appended to.
        val liveData: MutableList<MividorDevice> = mividorManager.scanManager.discoveredDevices
        adapter.updateLiveDevices(liveData)
        val connectedDevice = mividorManager.lastConnectedDevice
        adapter.updateConnectedDevice(connectedDevice)
        val connectingDevice = mividorManager.connectingDevice
        adapter.updateConnectedDevice(connectingDevice)

        // Computed before the connected device is appended, so that append never counts as live
        // data.
        val noLiveData = liveData.isEmpty()
        // fullyConnected tests isConnected, while the append below tests isFullyConnected.
        val fullyConnected = connectedDevice != null && connectedDevice.isConnected
        val isConnecting = connectingDevice != null
        val anyConnected = fullyConnected || isConnecting

        // add the connected device if it is not fully connected yet
        if (connectedDevice != null && !connectedDevice.isFullyConnected) {
            liveData.add(connectedDevice)
        }

        // No recents, nothing live and nothing connected shows the full no-sprayers layout.
        // Example: three recents and nothing live shows the list plus the "no sprayers detected"
        // card. Anything live or connected shows the list alone.
        if (recentSprayers.isEmpty() && noLiveData && !anyConnected) {
            binding.llNoNearbyNoRecents.visibility = View.VISIBLE
            binding.cvNoSprayersDetected.visibility = View.GONE
            binding.recView.visibility = View.GONE
        } else if (noLiveData && !anyConnected) {
            binding.llNoNearbyNoRecents.visibility = View.GONE
            binding.cvNoSprayersDetected.visibility = View.VISIBLE
            binding.recView.visibility = View.VISIBLE

            // The extra fill view is shown only in the two-column layout.
            setVisibilityOfFillNoSprayersView()
        } else {
            binding.llNoNearbyNoRecents.visibility = View.GONE
            binding.cvNoSprayersDetected.visibility = View.GONE
            binding.recView.visibility = View.VISIBLE
        }
    }

    private fun setVisibilityOfFillNoSprayersView() {
        val context = context
        // With no context, the fill view keeps its current visibility.
        context?.resources?.getInteger(R.integer.number_of_grid_items)?.let {
            if(it == 2) {
                binding.viewFillLandscape.visibility = View.VISIBLE
            } else {
                binding.viewFillLandscape.visibility = View.GONE
            }
        }
    }


    // ---- LISTENERS FOR DEVICE SEARCHING AND CONNECTING -----------

    /**
     * sets up the listeners for the MividorManager object
     */
    private fun addListeners() {
        // Paired with removeListeners; called from onResume.
        mividorManager.addConnectionListener(connectionListener)
        mividorManager.setDataListener(liveDataListener)
    }

    /**
     * removes listeners for a MividorManager object
     */
    private fun removeListeners() {
        // Called from onPause and before opening details.
        mividorManager.setDataListener(null)
        mividorManager.removeConnectionListener(connectionListener)
    }

    /**
     * a listener to hear back about devices connection
     */
    private val connectionListener: MividorManager.ConnectionListener = object : MividorManager.ConnectionListener {
        override fun onConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean) {
            if (activity != null) {
                // Details open only for connections the user started, and only once the device
                // reports it is connected.
                if (initiatedFromUser && device.isConnected) {
                    showDetails(device)
                }
            }
        }

        override fun onConnectionFinished(device: MividorDevice, isDisconnectedFromUser: Boolean) {
            // Restarts scanning after a connection ends, unless a scan or the permission and
            // location steps are already running.
            if (activity != null && !mividorManager.scanManager.isScanning && !isPreScanInProgress) {
                initScan()
            }

            // The device is removed and the list refreshed 500 ms later. The activity check covers
            // the fragment detaching in the meantime.
            val handler = Handler()
            handler.postDelayed({
                if(activity != null) {
                    adapter.removeDevice(device)
                    updateList()
                }
            }, 500L)
        }

        override fun onConnectionFailed(device: MividorDevice) {
            // Failures arriving after detachment are ignored.
            val activity = activity ?: return
            adapter.removeDevice(device)
            updateList()
            Toast.makeText(activity, R.string.bluetooth_error, Toast.LENGTH_LONG).show()
        }

        override fun isConnecting(device: MividorDevice) {
            val context = context ?: return
            // Reloads recent sprayers while connecting and refreshes the list. Load errors are
            // ignored.
            RecentSprayerManager.getRecentSprayers(context, object : Callback<List<Sprayer>> {
                override fun onSuccess(data: List<Sprayer>) {
                    recentSprayers = data
                    updateList()
                }

                override fun onError(error: String) {}
            })
        }
    }

    /**
     * Both outcomes only trigger a refresh, since updateList reads discovered devices from the
     * scan manager itself.
     */
    private inner class ScanCallback : ScanManager.DiscoveryListener {
        override fun onDiscoveryFailed() {
            // A failed discovery leaves scanFinishedEmpty unchanged.
            updateList()
        }

        override fun onDiscovered(devices: List<MividorDevice>) {
            // The devices argument is not used. The discovered list comes from scanManager in
            // updateList.
            scanFinishedEmpty = false
            updateList()
        }
    }

    /**
     * a listener updating the list when new device data arrives
     */
    private val liveDataListener = object : MividorManager.DataListener<MividorDevice> {
        // Every live data update redraws the whole list.
        override fun onData(data: MividorDevice) {
            updateList()
        }
    }


    // ---- LIST DEVICE --------------------------------

    override fun hasBackButton(): Boolean = false

    /**
     * disconnects from a device
     *
     * @param mividorDevice device to be disconnected
     */
    private fun disconnectFromDevice(mividorDevice: MividorDevice) {
        // After disconnecting, a new scan starts through the full permission and location path.
        mividorManager.disconnect(mividorDevice)
        tryScanning()
    }

    /**
     * connects to a device
     *
     * @param device device to be connected
     */
    private fun connectToDevice(device: MividorDevice) {
        // The same connectionListener is handed to connect, so its callbacks also fire for this
        // attempt.
        mividorManager.connect(device, connectionListener, true, false)
    }


    // ---- OVERRIDDEN METHODS -----------------------------------------

    /**
     * registers the listeners, starts scanning
     * and loads the recent sprayers
     */
    override fun onResume() {
        super.onResume()
        // Clears any veil still showing from before the pause.
        hideVeil()
        addListeners()
        // Scanning starts before the recent sprayers load. Whichever finishes later refreshes the
        // list last.
        tryScanning()

        // load recent sprayers, update the list after loading
        val context = context ?: return
        RecentSprayerManager.getRecentSprayers(context, object : Callback<List<Sprayer>> {
            override fun onSuccess(data: List<Sprayer>) {
                recentSprayers = data
                updateList()
            }

            // On a load error, the previous recent sprayers are kept.
            override fun onError(error: String) {}
        })
    }

    override fun onPause() {
        super.onPause()
        hideVeil()
        removeListeners()
        // Discovery is stopped whenever the screen is left.
        mividorManager.scanManager.stopDiscovery()
        val device = mividorManager.lastConnectedDevice
        val context = context
        // The last live data is saved only for a logged-in user who has a last connected device
        // with both info and live data.
        if (context != null && device != null && UserPrefs.getLoggedInUser(context) != null) {
            val liveData = mividorManager.lastConnectedDevice?.lastLiveData
            val info = device.info
            if (liveData != null && info != null) {
                RecentSprayerManager.onPaused(context, info, liveData)
            }
        }
    }

    override val isMaintenanceTabVisible: Boolean get() = true

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-evaluates the column count and fill view after a configuration change such as
        // rotation.
        updateLayoutManager()
        setVisibilityOfFillNoSprayersView()
    }

    // ---- ON BUTTON CLICK ACTION ----------------------

    /**
     * opens the map showing the sprayers
     */
    private fun showSprayersOnAMap() {
        // Does nothing when the fragment is detached.
        val activity = activity ?: return
        val intent = Intent(activity, SprayersMapActivity::class.java)
        startActivity(intent)
    }
}
