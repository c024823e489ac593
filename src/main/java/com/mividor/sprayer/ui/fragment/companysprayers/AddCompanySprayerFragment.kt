/*
 * Scans for nearby sprayers over Bluetooth, lists them, and checks with the server whether a
 * connected sprayer already belongs to a company. onResume fetches the shared MividorManager,
 * clears the list, disconnects any last connected device, requests location permissions and starts
 * discovery. Each discovery result rebuilds the list, leaving out rejected sprayers. Tapping
 * connect goes through connectionListener, which sends the sprayer's part, serial and date code to
 * the server. The server answer either opens CompanySprayerEditActivity or rejects, disconnects
 * and hides the sprayer. onPause removes the listeners and stops discovery.
 */
package com.mividor.sprayer.ui.fragment.companysprayers

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.ScanManager
import com.mividor.sprayer.databinding.FragmentAddCompanySprayerBinding
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.ui.CompanySprayerEditActivity
import com.mividor.sprayer.ui.adapters.sprayers.SprayerData
import com.mividor.sprayer.ui.adapters.sprayers.SprayersAdapter
import com.mividor.sprayer.ui.adapters.sprayers.company.AddCompanySprayerAdapter
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.ui.utils.TroubleshootingTips
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.SprayerAssignedToCompany
import com.mividor.sprayer.webservice.model.SprayerAssignedToCompanyResponseData
import java.util.Timer

/**
 * Buttons and callbacks use the lateinit mividorManager, which is assigned in onResume rather than
 * onCreateView, so they rely on onResume having run first.
 */
class AddCompanySprayerFragment : BaseFragment() {
    private lateinit var binding: FragmentAddCompanySprayerBinding
    private lateinit var mividorManager: MividorManager
    private var adapter: AddCompanySprayerAdapter? = null
    /**
     * Set true when Bluetooth is off, when discovery fails with Bluetooth off, or when permissions
     * are refused, and reset to false on each discovery result.
     */
    private var scanFinishedEmpty: Boolean = false
    /**
     * onPause and onDiscoveryFailed change this flag without touching the views, so the buttons
     * and progress bars only follow it on the next setScanningMode call.
     */
    private var isScanning: Boolean = false
    /**
     * Cancelled before each rescan and in onPause; the safe call makes this a no-op while it is
     * null.
     */
    private var checkDevicesTask: Timer? = null
    override val analyticsName: String = "Add Company Sprayer"

    /**
     * Holds the device whose connection was last established, and the server callback reads it
     * when the answer arrives.
     */
    private var connectedDevice: MividorDevice? = null
    /**
     * Rebuilt from the device info just before the edit screen opens; if the info is null, it
     * keeps its previous value.
     */
    private var connectedSprayer: Sprayer? = null

    // Sprayers found to be already assigned to a company; skipped in the scan results
    private val rejectedDevices = mutableListOf<MividorDevice>()

    /**
     * The adapter is created before updateLayoutManager because the grid span lookup asks it which
     * positions are headers.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_add_company_sprayer,
            container,
            false
        )

        // Rejections last only as long as this view, so a sprayer rejected earlier shows again
        // after the view is recreated.
        rejectedDevices.clear()

        adapter = AddCompanySprayerAdapter(adapterListener)
        binding.recView.adapter = adapter

        setTitle(R.string.add_a_sprayer_screen_title)

        updateLayoutManager()
        initListeners()

        setHasOptionsMenu(true)

        return binding.root
    }

    private val connectionListener = object : MividorManager.ConnectionListener {
        override fun onConnectionEstablished(
            connectedDevice: MividorDevice,
            initiatedFromUser: Boolean
        ) {
            // The server check is skipped when the fragment is detached or no user is logged in.
            activity ?: return
            if (UserPrefs.getLoggedInUser(activity!!) == null) return

            // Without device info there is no part, serial or date code to send, so
            // connectedDevice keeps its previous value.
            connectedDevice.info ?: run {
                Toast.makeText(context, "Bluetooth error", Toast.LENGTH_LONG).show()
                return
            }

            this@AddCompanySprayerFragment.connectedDevice = connectedDevice

            // A one-element request, and the callback reads only the first entry of the reply.
            val targetSprayers: MutableList<SprayerAssignedToCompany> = mutableListOf(
                SprayerAssignedToCompany(
                    connectedDevice.info?.partNumber,
                    connectedDevice.info?.serialNumber,
                    connectedDevice.info?.dateCode
                )
            )
            // With no context the request is skipped, and the sprayer stays connected with no
            // change on screen.
            context?.let { Wrapper.get(it).isAssignedToCompany(targetSprayers, callbackServerSprayers) }
        }

        override fun isConnecting(targetDevice: MividorDevice) {
        }

        override fun onConnectionFinished(
            disconnectedDevice: MividorDevice,
            isDisconnectedByUser: Boolean
        ) {
        }

        // A failure only shows a toast, and the list is not refreshed.
        override fun onConnectionFailed(tryingToConnectTo: MividorDevice) {
            activity ?: return
            Toast.makeText(activity, "Bluetooth error", Toast.LENGTH_LONG).show()
        }
    }

    private fun initListeners() {
        // In fact same behaviour for both buttons
        with(binding) {
            // Each press stops the running discovery and cancels the timer before tryScanning, so
            // every scan starts from a stopped state.
            btnScanForSprayersNoRecents.setOnClickListener {
                mividorManager.scanManager.stopDiscovery()
                checkDevicesTask?.cancel()
                tryScanning()
            }
            btnScanForSprayersCard.setOnClickListener {
                mividorManager.scanManager.stopDiscovery()
                checkDevicesTask?.cancel()
                tryScanning()
            }

            btnScanForSprayersNoRecents.setOnClickListener {
                mividorManager.scanManager.stopDiscovery()
                checkDevicesTask?.cancel()
                tryScanning()
            }
            btnScanForSprayersCard.setOnClickListener {
                mividorManager.scanManager.stopDiscovery()
                checkDevicesTask?.cancel()
                tryScanning()
            }
            // Checking context for null first lets the later non-null assertion pass.
            btnTroubleshootingTips.setOnClickListener {
                context ?: return@setOnClickListener
                TroubleshootingTips.show(context!!)
            }
        }
    }

    private fun disconnectFromDevice(mividorDevice: MividorDevice) {
        mividorManager.disconnect(mividorDevice)
    }

    /**
     * Only data[0] decides the outcome. With [isAssignedToCompany=false] the edit screen opens,
     * while [true] or an empty list both reject the sprayer.
     */
    private val callbackServerSprayers = object : Callback<List<SprayerAssignedToCompanyResponseData>> {
        override fun onSuccess(data: List<SprayerAssignedToCompanyResponseData>) {
            view ?: return
            connectedDevice ?: return

            if (data.isNotEmpty()) {
                if (!data[0].isAssignedToCompany) {
                    showSprayerDetails(connectedDevice!!)
                    return
                }
            }

            // The device is added to rejectedDevices before the refresh so that
            // updateSprayerListToBeChecked filters it out.
            rejectedDevices.add(connectedDevice!!)
            mividorManager.disconnect(connectedDevice!!)
            showErrorDialog(getString(R.string.error_already_assigned))
            updateSprayerListToBeChecked()
        }

        // A network error shows a dialog but neither rejects nor disconnects the sprayer.
        override fun onError(error: String) {
            view ?: return
            context ?: return
            showErrorDialog(context!!.getString(R.string.no_internet_connection_long))
        }
    }

    private fun updateAdapterList() {
        adapter?.notifyDataSetChanged()
    }

    private fun updateLayoutManager() {
        binding.recView.layoutManager = decideLayoutManager()
        binding.recView.adapter?.notifyDataSetChanged()
    }

    /**
     * If number_of_grid_items is 2, the list is a two-span grid in which header rows take both
     * spans and sprayer rows one each. Any other value gives a single column.
     */
    private fun decideLayoutManager(): RecyclerView.LayoutManager {
        return if (resources.getInteger(R.integer.number_of_grid_items) == 2) {
            GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (adapter?.getIsHeader(position) == true) 2 else 1
                    }
                }
            }
        } else LinearLayoutManager(context)
    }

    /**
     * Scanning mode is turned on only when discovery actually starts, and with Bluetooth off only
     * the dialog appears.
     */
    private fun initScan() {
        if (mividorManager.isBluetoothOn) {
            mividorManager.scanManager.discover(scanCallback)
            setScanningMode(true)
        } else {
            showErrorDialog(getString(R.string.bluetooth_is_off))
            scanFinishedEmpty = true
        }
    }

    /**
     * The no-recents layout and the card layout each have their own button, label and progress
     * bar, and both sets are switched together.
     */
    private fun setScanningMode(isScanning: Boolean) {
        this.isScanning = isScanning
        binding.btnScanForSprayersNoRecents.isEnabled = !isScanning
        binding.tvScanForSprayers.visibility = if (isScanning) View.GONE else View.VISIBLE
        binding.progressBarScanning.visibility = if (isScanning) View.VISIBLE else View.GONE

        binding.btnScanForSprayersCard.isEnabled = !isScanning
        binding.tvScanForSprayersCard.visibility = if (isScanning) View.GONE else View.VISIBLE
        binding.progressBarScanningCard.visibility = if (isScanning) View.VISIBLE else View.GONE
    }

    /**
     * Only connect is handled. After the connect call, every row is redrawn.
     */
    private val adapterListener = object : SprayersAdapter.SprayItemListener {
        override fun onConnectClicked(device: MividorDevice) {
            this@AddCompanySprayerFragment.mividorManager.connect(device, connectionListener, true, true)
            updateAdapterList()
        }

        override fun onDisconnectClicked(device: MividorDevice) {
        }

        override fun onDetailsClicked(sprayerData: SprayerData) {
        }
    }

    private val scanCallback: ScanManager.DiscoveryListener = object : ScanManager.DiscoveryListener {
        // The list passed in is ignored, and the full discovered list is read again from the scan
        // manager.
        override fun onDiscovered(devices: List<MividorDevice>) {
            scanFinishedEmpty = false
            updateSprayerListToBeChecked()
        }
        // Only failures with Bluetooth off change the screen. Other failures leave it as it is.
        override fun onDiscoveryFailed() {
            if (!mividorManager.isBluetoothOn) {
                showErrorDialog(getString(R.string.bluetooth_is_off))
                isScanning = false
                setSprayersFoundScreen(isScanFinished = false)
                scanFinishedEmpty = true
            }
        }
    }

    /**
     * Rebuilds the list from the scan manager's discovered devices minus rejected ones. Devices
     * are matched by the (serialNumber, partNumber) pair rather than by instance, so a rejected
     * sprayer stays hidden even when a rescan yields a new MividorDevice object for it.
     */
    private fun updateSprayerListToBeChecked() {
        // Devices without info map to (null, null), so one rejected device without info hides
        // every other device without info. Example: rejecting serial 100, part 7 hides any
        // rediscovered device with serial 100 and part 7.
        val targetDevices: List<MividorDevice> = mividorManager.scanManager.discoveredDevices
            .filter { !rejectedDevices.map { Pair(it.info?.serialNumber, it.info?.partNumber) }.contains(Pair(it.info?.serialNumber, it.info?.partNumber)) }

        // An empty result clears the adapter and shows the no-nearby panel, unless a device is
        // connecting.
        if (targetDevices.isEmpty()) {
            adapter?.clearItems()
            adapter?.notifyDataSetChanged()
            setSprayersFoundScreen(isScanFinished = false)
        } else {
            setSprayersFoundScreen(isScanFinished = true)
            adapter?.updateSprayersToAdd(context, targetDevices)
        }
    }

    private fun setSprayersFoundScreen(isScanFinished: Boolean) {
        // The UI is skipped when there is no view, because scan and server callbacks call this
        // method too. The list stays visible while a device is connecting, even when it has no
        // results.
        if (view != null) {
            binding.llNoNearbyNoRecents.visibility = if (isScanFinished || mividorManager.connectingDevice != null) View.GONE else View.VISIBLE
            binding.recView.visibility = if (isScanFinished || mividorManager.connectingDevice != null) View.VISIBLE else View.GONE

            // The scanning flag follows the current scanning state, so buttons are disabled and
            // progress shown only while discovery is running.
            setScanningMode(isScanning)
        }
    }

    /**
     * Returns without opening anything when the fragment has no context.
     */
    private fun showSprayerDetails(device: MividorDevice) {
        val context = context ?: return
        device.info?.let {
            connectedSprayer = Sprayer(
                it, device.lastLiveData
            )
        }
        val intent = Intent(context, CompanySprayerEditActivity::class.java).apply {
            putExtra("targetSprayer", connectedSprayer)

            // Brings an already running edit screen to the front instead of starting a new one
            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        }
        startActivity(intent)
    }

    /**
     * The layout manager is chosen again because number_of_grid_items is a resource that can
     * change with the configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateLayoutManager()
    }

    override fun onResume() {
        super.onResume()

        // mividorManager is first assigned here, before any use in this fragment.
        mividorManager = MividorManager.getInstance(binding.root.context)

        setSprayersFoundScreen(isScanFinished = false)
        adapter?.clearItems()
        adapter?.notifyDataSetChanged()

        // Any last connected sprayer is disconnected so that each visit starts unconnected. Both
        // branches then request a scan.
        this.mividorManager.lastConnectedDevice?.let {
            disconnectFromDevice(it)
            this.tryScanning()
        } ?: kotlin.run { this.tryScanning() }

        addListeners()
    }

    private fun addListeners() {
        mividorManager.addConnectionListener(connectionListener)
    }

    private fun removeListeners() {
        mividorManager.removeConnectionListener(connectionListener)
        mividorManager.scanManager.removeListener(scanCallback)
    }

    /**
     * Stopping discovery here means a new scan starts only through onResume or a button press.
     */
    override fun onPause() {
        super.onPause()
        removeListeners()
        mividorManager.scanManager.stopDiscovery()
        isScanning = false
        checkDevicesTask?.cancel()
    }

    /**
     * Scanning happens only when the host is a BaseActivity. Any other host gets no scan and no
     * error.
     */
    private fun tryScanning() {
        val activity = activity

        if (activity is BaseActivity) {
            activity.ensurePermissions(REQUIRED_PERMISSIONS, object : Callback<Void> {
                override fun onSuccess(data: Void?) {
                    initScan()
                }

                override fun onError(error: String) {
                    Log.e("SprayersFragment", error)
                    scanFinishedEmpty = true
                }
            })
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    companion object {
        /**
         * Location permissions that ensurePermissions must grant before discovery starts.
         */
        val REQUIRED_PERMISSIONS = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
            )
        } else {
            arrayOf(
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
            )
        }

        /**
         * A delay in milliseconds: 2000L is two seconds.
         */
        const val TIME_BEFORE_CHECKING_FOR_COMPANY_REQUEST = 2000L
        const val TAG = "AddCompanySprayerFragment"
    }
}
