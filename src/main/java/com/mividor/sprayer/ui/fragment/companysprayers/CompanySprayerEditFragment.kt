/*
 * Shows and edits one company sprayer taken from the fragment arguments: its nickname, locate
 * switch, maintenance reminder and last known position, and lets the user remove it. onCreateView
 * wires the listeners, fills the fields from currentSprayer and then sets up the Bluetooth connect
 * box from MividorManager. The scan and connection listeners are registered in onResume and
 * removed in onPause, and each discovery or connection event re-runs updateSprayerViews. Saving
 * copies the reminder inputs into currentSprayer and sends the sprayer to the server through
 * Wrapper, with a location lookup first for a sprayer without a server id. On success it writes
 * the nickname to the connected target device before returning to CompanySprayersActivity, and
 * removing deletes the sprayer on the server and returns there too.
 */
package com.mividor.sprayer.ui.fragment.companysprayers

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.textfield.TextInputEditText
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.DataConverter
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.ScanManager
import com.mividor.sprayer.databinding.FragmentSprayerEditBinding
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.SprayerModel
import com.mividor.sprayer.db.model.UserRole
import com.mividor.sprayer.maps.SelectAddressFromMapActivity
import com.mividor.sprayer.maps.SprayersMapActivity
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.ui.CompanySprayersActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocaleUtils
import com.mividor.sprayer.util.LocationManager
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import java.io.IOException
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Expects arguments holding a Sprayer under SPRAYER_TO_EDIT_SPRAYER. currentSprayer is lateinit
 * and is only assigned from those arguments, so without them the first read in
 * setInitialScreenState throws.
 */
class CompanySprayerEditFragment : BaseFragment() {

    lateinit var binding: FragmentSprayerEditBinding
    /**
     * Edited in place: reminder fields and, for new sprayers, latitude and longitude are written
     * into it before it is handed to the server call.
     */
    lateinit var currentSprayer: Sprayer
    /**
     * Drives connection state, scanning and the name write to the device. It is set in
     * onCreateView, before any listener can use it.
     */
    private lateinit var mividorManager: MividorManager
    /**
     * Set once in setInitialScreenState. While it is true, enableNickNameField and the four show*
     * methods for the connect box return without changing anything.
     */
    private var isUserRestricted = false
    /**
     * Labels in a fixed order. A reminder's reminderType is used as an index into this list, so
     * the order must match those numbers.
     */
    private var reminderTypes: List<String>? = null
    /**
     * Read by updateView, which clears the description text while this is null.
     */
    var sprayerDescription: SprayerModel? = null
    /**
     * Comes from the same getInstance call as mividorManager, but is only set in
     * onActivityCreated. Only getTargetSprayerScanResult reads it, so before that point the scan
     * lookup finds nothing.
     */
    private var connectionManager: MividorManager? = null
    override val analyticsName = "Edit Company Sprayer"

    /**
     * Stays true only when the fragment has no arguments at all. It decides whether the remove
     * button is shown.
     */
    private var isSprayerNew = true

    companion object {
        const val SPRAYER_TO_EDIT_SPRAYER = "sprayerToEdit"
        const val IS_SPRAYER_NEW = "isSprayerNew"

        /**
         * Compared against the lower-cased server error text in callBack.onError so the localized
         * length message can be shown instead.
         */
        const val MAXIMUM_LENGTH_EXCEEDED = "maximum length"
        /**
         * Used three ways: as the nickname LengthFilter, as the bound on the trimmed length before
         * saving (length < 16), and as the byte limit for the name written to the device.
         */
        const val MAXIMUM_INPUT_SYMBOLS_LENGTH = 15

        /**
         * Milliseconds the map is given to render the pin before its snapshot is taken.
         */
        private const val DELAY_TO_MAKE_SCREENSHOT = 2000L

        /**
         * Values of the reminder's trackerUnitType. Gallons thresholds are stored converted to
         * gallons, while days and months are stored as entered.
         */
        const val REMINDER_UNIT_TYPE_GALLONS = 0
        const val REMINDER_UNIT_TYPE_DAYS = 1
        const val REMINDER_UNIT_TYPE_MONTHS = 2

    }

    /**
     * Rejects the whole inserted text (by returning "") if any character in source[start, end)
     * lies outside the Basic Latin block; returning null keeps the input as typed. Example:
     * pasting "abç" inserts nothing, because ç belongs to Latin-1 Supplement.
     */
    private val latinAndEmojiFilter =
        InputFilter { source, start, end, _, _, _ ->
            for (i in start until end) {
                val c = source[i]
                if (Character.UnicodeBlock.of(c) != Character.UnicodeBlock.BASIC_LATIN) return@InputFilter ""
                val charType = Character.getType(c).toByte().toInt()
                if (charType == Character.SURROGATE.toInt() || charType == Character.OTHER_SYMBOL.toInt()) return@InputFilter ""
            }
            null
        }

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(layoutInflater, container, savedInstanceState)

        setTitle(R.string.sprayer)
        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        binding =
            DataBindingUtil.inflate(layoutInflater, R.layout.fragment_sprayer_edit, container, false)
        // InputFilters apply in array order. The text is first cut to 15 characters and then
        // rejected whole if any kept character is outside Basic Latin.
        binding.tilSprayerNickname.editTextInput.filters = arrayOf(
            InputFilter.LengthFilter(MAXIMUM_INPUT_SYMBOLS_LENGTH),
            latinAndEmojiFilter
        )

        binding.tilSprayerNickname.clearFocus()

        // Built here because it needs a context. The order defines reminderType indices 0 to 4.
        reminderTypes = listOf(
            binding.root.context.getString(R.string.routine_maintenance),
            binding.root.context.getString(R.string.repack_pump),
            binding.root.context.getString(R.string.change_sprayer_tip),
            binding.root.context.getString(R.string.check_filter),
            binding.root.context.getString(R.string.other)
        )

        // getBoolean returns false when the key is missing, so a bundle without IS_SPRAYER_NEW
        // marks the sprayer as existing.
        arguments?.let {
            this.currentSprayer = it.getParcelable<Parcelable>(SPRAYER_TO_EDIT_SPRAYER) as Sprayer
            this.isSprayerNew = it.getBoolean(IS_SPRAYER_NEW)
        }

        val context = binding.root.context
        mividorManager = MividorManager.getInstance(context)

        // Order matters. initListeners attaches the text watcher before setInitialScreenState sets
        // the nickname, so the save button starts in the right state. setInitialScreenState also
        // sets isUserRestricted before updateSprayerViews picks which connect controls to show.
        initListeners()
        setInitialScreenState()
        updateSprayerViews()

        return binding.root
    }

    private fun setInitialScreenState() {
        // Computed first. As a side effect it may also disable the nickname field and hide the
        // connect box.
        isUserRestricted = isRestrictedUserRole()

        // The trimmed name is both the action bar title and the initial nickname text. Setting
        // that text fires the watcher, so a blank name starts with save disabled.
        val currentTitle = currentSprayer.name.trim()
        setCurrentTitle(currentTitle)

        binding.tvSerialNumber.text = currentSprayer.serialNumber

        // setting data
        binding.tilSprayerNickname.editTextInput.setText(currentTitle)

        binding.switchLocateSprayer.isChecked = currentSprayer.locateSprayer

        // The reminder section is visible only for managers, but its values below are filled
        // either way.
        binding.llReminderSection.visibility = if (UserPrefs.isManager()) View.VISIBLE else View.GONE

        // Without cached local settings the method stops here. The reminder fields stay empty, the
        // remove button keeps its layout visibility and locateSprayer never runs.
        val localSettings = UserPrefs.cachedLocalSettings ?: return

        // Only for liters is the gallons radio relabeled, using the unit's long label; other units
        // keep the layout text.
        if (localSettings.volumeUnit == VolumeUnit.LITERS) {
            binding.rbReminderGallons.setText(localSettings.volumeUnit.labelLong)
        }

        // Guarantees a reminder exists, so the later reads and the writes in
        // tryToUpdateSprayerNameOnServer find an object.
        if (currentSprayer.reminder == null) {
            currentSprayer.reminder = MaintenanceReminderState()
        }

        // reminderType indexes the five labels, so it must be between 0 and 4. The routine
        // maintenance fallback applies only when the reminder or the label list is null.
        val maintenanceType = currentSprayer.reminder?.let { reminderTypes?.get(it.reminderType) }
            ?: binding.root.context.getString(R.string.routine_maintenance)
        binding.tilReminderType.setText(maintenanceType)

        val trackerUnitType = currentSprayer.reminder?.trackerUnitType ?: REMINDER_UNIT_TYPE_GALLONS
        // A trackerUnitType other than 0, 1 or 2 leaves all three radio buttons unchecked.
        when (trackerUnitType) {
            REMINDER_UNIT_TYPE_GALLONS -> binding.rbReminderGallons.isChecked = true
            REMINDER_UNIT_TYPE_DAYS -> binding.rbReminderDays.isChecked = true
            REMINDER_UNIT_TYPE_MONTHS -> binding.rbReminderMonths.isChecked = true
        }

        // Days and months are shown as stored. Gallons are converted into the user's volume unit
        // and rounded for display.
        if (trackerUnitType != REMINDER_UNIT_TYPE_GALLONS) {
            binding.tilReminderAfter.setText(currentSprayer.reminder?.threshold.toString())
        } else {
            val threshold = currentSprayer.reminder?.threshold?.toDouble() ?: 0.0

            binding.tilReminderAfter.setText(
                localSettings.volumeUnit.fromGallons(threshold).roundToInt().toString()
            )
        }

        // A null reminder or a null isSwitchedOff flag counts as switched off, which leaves the
        // switch unchecked.
        binding.tvSprayersMaintenanceRemindersSwitch.isChecked =
            !(currentSprayer.reminder?.isSwitchedOff ?: true)

        // Setting isChecked fires the listener from initListeners only when the value actually
        // changes, so the enabled state is applied directly here as well.
        setReminderEnabled(binding.tvSprayersMaintenanceRemindersSwitch.isChecked)

        resolveRemoveButton(isSprayerNew)

        locateSprayer()
    }

    private fun locateSprayer() {
        // The map is hidden until getMapAsync delivers it. If the map fragment is absent, no
        // thumbnail is made.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.view?.visibility = View.GONE

        // Only Level0 or Level1 users see the last location and the locate switch. For anyone else
        // both are hidden, and the method returns after wiring the info icon.
        val isLevel0 = UserPrefs.containsRole("Level0")
        val isLevel0OrLevel1 = isLevel0 || UserPrefs.containsRole("Level1")

        val enablePositionVisibility = if (isLevel0OrLevel1) View.VISIBLE else View.GONE
        binding.llLastLocation.visibility = enablePositionVisibility

        binding.llSwitchLocateSprayer.visibility = enablePositionVisibility
        binding.vSecondSeparator.visibility = enablePositionVisibility

        // The dialog title and confirm text follow the current switch state. Confirming toggles
        // the switch, and cancel leaves it as it is.
        binding.ivSwitchLocateSprayerInfo.setOnClickListener { view ->
            val alertTitle = getString(R.string.locate_sprayer) + if (binding.switchLocateSprayer.isChecked) {
                " - ${getString(R.string.on)}"
            } else {
                ""
            }
            val okText = if (binding.switchLocateSprayer.isChecked) {
                getString(R.string.turn_off)
            } else {
                getString(R.string.turn_on)
            }
            AlertUtils.showConfirmDialog(
                view.context,
                alertTitle,
                getString(R.string.switch_locate_message),
                getString(R.string.cancel),
                okText,
                { dialog, _ ->
                    binding.switchLocateSprayer.isChecked = !binding.switchLocateSprayer.isChecked
                    dialog.dismiss()
                }
            )
        }

        if (!isLevel0OrLevel1) {
            return
        }

        // A zero latitude, longitude or sync time each counts as no position, so a sprayer lying
        // exactly on latitude 0 also shows no location.
        val isPositionUnknown = currentSprayer.longitude == 0.0
                || currentSprayer.latitude == 0.0
                || currentSprayer.lastSyncMillis == 0L

        if (isPositionUnknown) {
            binding.llLastLocation.visibility = View.GONE
            return
        }

        // Shows the raw coordinates first. If geocoding succeeds, setupAddressFromGeoLocation
        // replaces the first line with an address.
        activity?.let {
            binding.tvLastLocation.text =
                "${currentSprayer.latitude}/${currentSprayer.longitude}\n${ResourcesUtils.getRelativeDateNameAndHour(
                    it,
                    currentSprayer.lastSyncMillis
                )}"
        }

        setupAddressFromGeoLocation()

        // Opens the full map for the same sprayer, passed under the SPRAYER_TO_EDIT_SPRAYER key.
        binding.llLastLocation.setOnClickListener {
            activity?.let {
                val mapsIntent = Intent(it, SprayersMapActivity::class.java)
                mapsIntent.putExtra(
                    SPRAYER_TO_EDIT_SPRAYER,
                    currentSprayer as Parcelable
                )
                startActivity(mapsIntent)
            }
        }

        // Centers the map on the sprayer at zoom 15. The map view is made visible only so it can
        // render before the snapshot.
        mapFragment?.getMapAsync { gmap ->
            val position = LatLng(currentSprayer.latitude, currentSprayer.longitude)
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(position, 15f)
            mapFragment.view?.visibility = View.VISIBLE
            gmap.moveCamera(cameraUpdate)
            val mapPin = context?.let {
                SprayersMapActivity.getBitmapFromDrawable(
                    R.drawable.pin,
                    it
                )
            }
            val options = MarkerOptions().position(position)
            options.draggable(false)
            mapPin?.let {
                options.icon(BitmapDescriptorFactory.fromBitmap(mapPin))
            }
            gmap.addMarker(options)
            // The map is only used to render a thumbnail, so it is hidden again after the snapshot
            mapFragment.view?.postDelayed({ ->
                gmap.snapshot {
                    // A null bitmap leaves the thumbnail hidden.
                    if (it != null) {
                        binding.ivLastLocationMapThumbnail.setImageBitmap(it)
                        binding.ivLastLocationMapThumbnail.visibility = View.VISIBLE
                    }
                    mapFragment.view?.visibility = View.GONE
                }
                // The map is also hidden right after the snapshot is requested, without waiting
                // for the snapshot callback.
                mapFragment.view?.visibility = View.GONE
            }, DELAY_TO_MAKE_SCREENSHOT)
        }
    }

    /**
     * setCorrectLocale runs before the Geocoder is built. Geocoder(context) takes its address
     * language from the default locale.
     */
    private fun setupAddressFromGeoLocation() {
        val locale = Locale.getDefault()
        LocaleUtils.setCorrectLocale(locale)
        object : AutoAsyncTask(false) {
            var location: String? = null

            // Asks for at most one result. An IOException or an empty list leaves location null,
            // and a detached fragment skips the lookup entirely.
            override fun doInBackground(vararg params: Void): Void? {
                activity?.let {
                    val geocoder = Geocoder(it)
                    try {
                        val addresses =
                            geocoder.getFromLocation(currentSprayer.latitude, currentSprayer.longitude, 1)
                        if (!addresses.isNullOrEmpty()) location = SelectAddressFromMapActivity.getAddressStringForSprayer(
                            addresses[0]
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                return null
            }

            // Keeps the coordinates text when no address was found; otherwise the address is
            // combined with a freshly built relative sync time.
            override fun onPostExecute(result: Void?) {
                activity?.let {
                    if (location != null) {
                        binding.tvLastLocation.text =
                            location + "\n" + ResourcesUtils.getRelativeDateNameAndHour(
                                it,
                                currentSprayer.lastSyncMillis
                            )
                    }
                }
            }
        }
    }

    /**
     * Picks one of four states. The sprayer is connected if the last connected device is this
     * sprayer and still connected; otherwise it is connecting when isConnecting is true; otherwise
     * it is in range if the scan list holds it, and out of range if not. Example: a connection
     * event from another device while this sprayer is in the scan list gives in range.
     */
    private fun updateSprayerViews(isConnecting: Boolean = false) {
        // Returns without drawing when the fragment has no context.
        context ?: return

        val actualDevice = mividorManager.lastConnectedDevice

        if (actualDevice != null && isTargetSprayer(actualDevice) && actualDevice.isConnected) {
            updateSprayerConnected()
        } else {
            if (isConnecting) {
                updateSprayerConnecting()
            } else {
                val discoveredDevices = mividorManager.scanManager.discoveredDevices
                if (hasTargetSprayer(discoveredDevices)) {
                    updateSprayerInRange()
                } else {
                    updateSprayerOutOfRange()
                }
            }
        }
    }

    /**
     * In every state except connected the nickname field is disabled, so renaming needs a live
     * connection to this sprayer.
     */
    private fun updateSprayerOutOfRange() {
        disableNickNameField()
        showNotInRangeMessage()
    }

    private fun updateSprayerInRange() {
        disableNickNameField()
        showConnectButtonBox()
    }

    private fun updateSprayerConnecting() {
        showConnectingButton()
        disableNickNameField()
    }

    private fun updateSprayerConnected() {
        enableNickNameField()
        showDisconnectButton()
    }

    /**
     * Only sprayers that already exist can be removed.
     */
    private fun resolveRemoveButton(sprayerNew: Boolean) {
        val visibility = if (!sprayerNew) View.VISIBLE else View.GONE
        binding.btnRemoveSprayer.visibility = visibility
    }

    /**
     * Returns true if any cached role matches one of the four names. On a match it also disables
     * the nickname field and calls hideConnectionButtons, which hides the box only for Level2 and
     * Level3. Distributor or Service users keep the box at its layout visibility, but the show*
     * methods no longer change it.
     */
    private fun isRestrictedUserRole(): Boolean {
        val cachedRoles: List<UserRole>? = UserPrefs.cachedRoles
        val restrictedRoles = listOf(
            "Distributor",
            "Service",
            "Level2",
            "Level3"
        )
        if (cachedRoles != null && cachedRoles.isNotEmpty()) {
            for (role in cachedRoles) {
                for (restrictedRole in restrictedRoles) {
                    if (role.role == restrictedRole) {
                        disableNickNameField()
                        hideConnectionButtons()
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun hideConnectionButtons() {
        val visibility = if (UserPrefs.containsRole("Level2") ||
            UserPrefs.containsRole(
                "Level3"
            )
        ) View.GONE
        else View.VISIBLE

        binding.llSprayerConnectBox.visibility = visibility
    }

    private fun setCurrentTitle(name: String) {
        // The host must be a BaseActivity, or this cast throws.
        val supportActionBar = (activity as BaseActivity).supportActionBar
        supportActionBar?.title = name
    }

    /**
     * Returns without wiring any listener when there is no context, which leaves every button
     * inert.
     */
    private fun initListeners() {
        val context = context ?: return

        // Captured once here, so the connect-again handler uses the device that was last connected
        // when the view was created, not the one current at the click.
        val currentDevice = mividorManager.lastConnectedDevice

        // Switches the box to its connecting look before the attempt. The connection listener
        // later redraws it from the actual state.
        binding.btnConnectAgain.setOnClickListener {
            var activeDevice = currentDevice
            binding.btnDisconnect.visibility = View.GONE
            binding.btnConnectAgain.visibility = View.GONE
            binding.llConnecting.visibility = View.VISIBLE
            binding.tvSprayerTextNotInRange.visibility = View.GONE

            val mividorDevice = getTargetSprayerScanResult()
            // A scan result is used whenever one is found. The captured device is used only when
            // the scan found nothing and that device is this sprayer. Example: if the last device
            // is another sprayer and the scan is empty, activeDevice becomes null and no connect
            // call is made.
            if (mividorDevice != null || !isTargetSprayer(currentDevice)) {
                activeDevice = mividorDevice
            }

            activeDevice?.let {
                mividorManager.connect(
                    it,
                    connectionCallback,
                    true,
                    true
                )
            }

        }

        // Disconnects only when the last connected device is this sprayer.
        binding.btnDisconnect.setOnClickListener {
            val lastConnectedDevice = mividorManager.lastConnectedDevice
            if (lastConnectedDevice != null) {
                if (isTargetSprayer(lastConnectedDevice)) {
                    mividorManager.disconnect(lastConnectedDevice)
                }
            }
        }

        binding.tilSprayerNickname.editTextInput.onFocusChangeListener = focusChangeListener()
        binding.tilReminderAfter.editTextInput.onFocusChangeListener =
            remindAfterOnfocusChangeListener()
        // Re-evaluates the save button on every edit.
        binding.tilSprayerNickname.editTextInput.addTextChangedListener(textWatcherForEmptyField)

        binding.btnSaveSprayer.setOnClickListener {
            tryToUpdateSprayerNameOnServer()
        }

        binding.btnRemoveSprayer.setOnClickListener {
            showRemoveDialog()
        }

        binding.tvSprayersMaintenanceRemindersSwitch.setOnCheckedChangeListener { _, isChecked ->
            setReminderEnabled(isChecked)
        }

        // Opens a single-choice list with the stored type preselected (0 if there is none).
        // ReminderTypeListener receives the choice.
        binding.tilReminderType.editTextInput.setOnClickListener {

            val types = reminderTypes ?: return@setOnClickListener

            AlertUtils.showListDialog(
                context,
                getString(R.string.reminder_type),
                types.toTypedArray<CharSequence>(),
                currentSprayer.reminder?.reminderType ?: 0, ReminderTypeListener(this, types)
            )
        }
    }

    /**
     * Reads the scan list through connectionManager, which stays null until onActivityCreated.
     * Returns the first discovered device whose serial and part number match.
     */
    private fun getTargetSprayerScanResult(): MividorDevice? {
        connectionManager?.let {
            val appScannedDevices = it.scanManager.discoveredDevices
            for (mividorDevice in appScannedDevices) {
                if (isTargetSprayer(mividorDevice)) return mividorDevice
            }
        }
        return null
    }

    /**
     * The switch only toggles whether the fields are enabled; their values stay unchanged.
     */
    private fun setReminderEnabled(isEnabled: Boolean) {
        binding.tilReminderType.isEnabled = isEnabled
        binding.rbReminderGallons.isEnabled = isEnabled
        binding.rbReminderDays.isEnabled = isEnabled
        binding.rbReminderMonths.isEnabled = isEnabled
        binding.tilReminderAfter.isEnabled = isEnabled
    }

    /**
     * The negative button dismisses the dialog. The positive button starts deletion, with no veil
     * shown.
     */
    private fun showRemoveDialog() {
        val context = activity ?: return
        AlertUtils.showOptionDialog(
            context,
            getString(R.string.remove_sprayer_title),
            getString(R.string.remove_a_sprayer_message),
            getString(R.string.add_a_sprayer_later),
            getString(R.string.remove_a_sprayer_ok)
        ) { dialog, button ->
            when (button) {
                DialogInterface.BUTTON_NEGATIVE -> dialog.dismiss()
                DialogInterface.BUTTON_POSITIVE -> tryToRemoveSprayerNameOnServer()
            }
        }

    }

    /**
     * Sends serverId as it is. Success navigates away, and failure shows the error and stays on
     * this screen.
     */
    private fun tryToRemoveSprayerNameOnServer() {
        context?.let {
            Wrapper.get(it).deleteCompanySprayer(currentSprayer.serverId, deleteCompanySprayerCallBack)
        }
    }

    /**
     * Runs in order: copy the reminder state from the form into currentSprayer, validate the
     * threshold, show the veil, check the nickname length, then save. The reminder writes happen
     * before validation, so an early return leaves isSwitchedOff and trackerUnitType already
     * changed on currentSprayer.
     */
    private fun tryToUpdateSprayerNameOnServer() {
        val context = context ?: return

        if (currentSprayer.reminder != null) {
            currentSprayer.reminder?.isSwitchedOff = !binding.tvSprayersMaintenanceRemindersSwitch.isChecked
        }

        // With reminders off, the threshold and unit type are left as they were.
        if (binding.tvSprayersMaintenanceRemindersSwitch.isChecked) {
            if (currentSprayer.reminder != null) {
                currentSprayer.reminder?.trackerUnitType = when {
                    binding.rbReminderGallons.isChecked -> REMINDER_UNIT_TYPE_GALLONS
                    binding.rbReminderDays.isChecked -> REMINDER_UNIT_TYPE_DAYS
                    else -> REMINDER_UNIT_TYPE_MONTHS
                }
            }
            try {
                // Blank or non-numeric text throws NumberFormatException and shows enter_number.
                // Zero or a negative value shows enter_valid_value.
                val parsedThreshold = binding.tilReminderAfter.editTextInput.text.toString().toDouble()
                if (parsedThreshold > 0.0) {
                    if (binding.rbReminderGallons.isChecked) {
                        // Missing local settings end the save silently, before the veil is shown.
                        val localSettings = UserPrefs.cachedLocalSettings ?: return

                        // Thresholds are stored in gallons; 1 gallon = 3.78541 liters
                        val thresholdInGallons = if (localSettings.volumeUnit == VolumeUnit.LITERS) {
                            // Example: 38 entered in liters gives 38 / 3.78541 ≈ 10.04, which is
                            // stored as 10.
                            parsedThreshold / VolumeUnit.LITERS_IN_US_GALLON
                        } else {
                            parsedThreshold
                        }
                        // Values are rounded to whole numbers; for days or months, 2.5 is stored
                        // as 3.
                        currentSprayer.reminder?.threshold = thresholdInGallons.roundToInt()
                    } else currentSprayer.reminder?.threshold = parsedThreshold.roundToInt()

                } else {
                    reminderValidation(R.string.enter_valid_value)
                    return
                }
            } catch (e: NumberFormatException) {
                reminderValidation(R.string.enter_number)
                return
            }
        }

        // From here the veil stays until a server callback hides it, except on the length error
        // below.
        showVeil()

        val sprayerNickname = binding.tilSprayerNickname.editTextInput
            .editableText.toString().trim()
        // Accepts up to 15 characters after trimming. The input filter normally keeps the text
        // within that.
        if (sprayerNickname.length < MAXIMUM_INPUT_SYMBOLS_LENGTH + 1) {
            // A sprayer without a server id is new, so its current position is attached before saving
            if (currentSprayer.serverId.isNullOrEmpty() && Wrapper.isNetworkAvailable(context)) {
                // The location result arrives later. If the fragment is no longer added by then,
                // the isAdded checks skip the save and the sprayer is not saved.
                LocationManager.getLocation(context, object : Callback<Location> {
                    override fun onSuccess(data: Location?) {
                        if (isAdded) {
                            if (data != null) {
                                currentSprayer.latitude = data.latitude
                                currentSprayer.longitude = data.longitude
                            }
                            // The nickname is read again at callback time rather than reusing the
                            // value checked above.
                            Wrapper.get(context).saveOrUpdateCompanySprayer(
                                binding.tilSprayerNickname.editTextInput
                                    .editableText.toString().trim(),
                                binding.switchLocateSprayer.isChecked,
                                currentSprayer,
                                callBack
                            )
                        }
                    }

                    // A failed location lookup still saves the sprayer, at the user's stored
                    // location.
                    override fun onError(error: String) {
                        if (isAdded) {
                            val location = UserPrefs.getUserLocation(context)
                            currentSprayer.latitude = location.location.latitude
                            currentSprayer.longitude = location.location.longitude
                            Wrapper.get(context).saveOrUpdateCompanySprayer(
                                binding.tilSprayerNickname.editTextInput
                                    .editableText.toString().trim(),
                                binding.switchLocateSprayer.isChecked,
                                currentSprayer,
                                callBack
                            )
                        }
                    }
                })
            } else {
                // This branch covers existing sprayers, and any save without network. Both keep
                // their coordinates as they are stored.
                val sprayerNickname = binding.tilSprayerNickname.editTextInput
                    .editableText.toString().trim()

                Wrapper.get(context).saveOrUpdateCompanySprayer(
                    sprayerNickname,
                    binding.switchLocateSprayer.isChecked,
                    currentSprayer,
                    callBack
                )
            }
        } else {
            // The veil was already shown, so it is hidden again here.
            showErrorDialog(getString(R.string.error_maximum_length_exceed))
            hideVeil()
        }
    }

    /**
     * Shows the message under the threshold field, then focuses the field and asks its container
     * to scroll it into view.
     */
    private fun reminderValidation(msg: Int) {
        binding.tilReminderAfter.setError(getString(msg))
        binding.tilReminderAfter.editTextInput.requestFocus()
        val scrollBounds = Rect()
        binding.tilReminderAfter.editTextInput.getHitRect(scrollBounds)
        binding.tilReminderAfter.requestRectangleOnScreen(scrollBounds)

    }

    /**
     * Server result of a save. Errors mentioning the length are mapped to the localized message.
     * Success writes the returned nickname to the device; a null nickname ends the flow on this
     * screen with the veil hidden.
     */
    private val callBack = object : Callback<CompanySprayer> {
        override fun onError(error: String) {
            hideVeil()
            if (error.toLowerCase().contains(MAXIMUM_LENGTH_EXCEEDED)) showErrorDialog(getString(R.string.error_maximum_length_exceed))
            else showErrorDialog(error)
        }

        override fun onSuccess(data: CompanySprayer?) {
            hideVeil()
            data?.nickName?.let {
                updateSprayerNameOnDevice(it)
            }
        }
    }

    /**
     * Result of the delete call; only success leaves the screen.
     */
    private val deleteCompanySprayerCallBack = object : Callback<Void> {

        override fun onSuccess(data: Void?) {
            navigateToCompanySprayers()
        }

        override fun onError(error: String) {
            showErrorDialog(error)
        }
    }

    /**
     * Stops scanning and clears all scan callbacks before leaving. It then removes any
     * AddCompanySprayerFragment, opens CompanySprayersActivity and finishes the current activity.
     * commitAllowingStateLoss lets the removal go through even after the state was saved.
     */
    private fun navigateToCompanySprayers() {
        mividorManager.scanManager.stopDiscovery()
        mividorManager.scanManager.callbackManager.clearCallbacks()

        activity?.let { activity ->
            val supportFragmentManager = activity.supportFragmentManager
            val fragmentByTag =
                supportFragmentManager.findFragmentByTag("AddCompanySprayerFragment")
            fragmentByTag?.let {
                supportFragmentManager.beginTransaction().remove(it)
                    .commitAllowingStateLoss()
            }

            startActivity(
                Intent(activity, CompanySprayersActivity::class.java)
            )
            activity.finish()
        }
    }

    /**
     * Disconnects whichever device was last connected, whether it is the target or not.
     */
    private fun disconnectSprayer() {
        val lastConnectedDevice = mividorManager.lastConnectedDevice
        if (lastConnectedDevice != null) {
            mividorManager.disconnect(lastConnectedDevice)
        }
    }

    /**
     * Runs after a successful server save. Without a live connection to this sprayer it
     * disconnects any device and leaves the screen. Otherwise the name is sent to the device, and
     * only that callback's success navigates away.
     */
    private fun updateSprayerNameOnDevice(sprayerName: String) {
        val lastConnectedDevice = mividorManager.lastConnectedDevice

        if (!isTargetSprayer(lastConnectedDevice) || lastConnectedDevice == null || !lastConnectedDevice.isConnected) {
            disconnectSprayer()
            navigateToCompanySprayers()
            return
        }

        val nameBytes = DataConverter.stringToByteArray(sprayerName)
        // This limit counts the bytes produced by DataConverter, not characters. When it is
        // exceeded, the server already holds the new name, the device keeps the old one and the
        // screen stays.
        if (nameBytes.size > MAXIMUM_INPUT_SYMBOLS_LENGTH) {
            showErrorDialog(getString(R.string.error_maximum_length_exceed))
            return
        }

        mividorManager.updateSprayerName(
            lastConnectedDevice,
            nameBytes,
            updateSprayerNameOnDeviceCallback
        )
    }

    /**
     * runOnUiThread moves the view work to the main thread, whichever thread calls back, and a
     * null activity skips it. On failure the server keeps the new name and the user stays on this
     * screen.
     */
    private val updateSprayerNameOnDeviceCallback = object : Callback<Void?> {
        override fun onSuccess(data: Void?) {
            activity?.runOnUiThread {
                disconnectSprayer()
                navigateToCompanySprayers()
            }
        }

        override fun onError(error: String) {
            context?.let { context ->
                activity?.runOnUiThread {
                    Toast.makeText(
                        context,
                        getString(R.string.error_failed_to_change_sprayer_name),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    /**
     * Whitespace-only text counts as empty and disables save.
     */
    private val textWatcherForEmptyField = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            val text = s?.toString()?.trim()
            if (text.isNullOrEmpty())
                disableSaveButton()
            else
                enableSaveButton()
        }
    }

    private fun enableSaveButton() {
        binding.btnSaveSprayer.isEnabled = true
    }

    private fun disableSaveButton() {
        binding.btnSaveSprayer.isEnabled = false
    }

    /**
     * Hides the keyboard only when the field had focus, then clears focus and disables the field.
     */
    private fun disableNickNameField() {
        if (binding.tilSprayerNickname.hasFocus()) hideKeyboard()

        binding.tilSprayerNickname.editTextInput.clearFocus()
        binding.tilSprayerNickname.isEnabled = false
    }

    /**
     * Restricted users never get the field enabled. invalidate forces a redraw after enabling.
     */
    private fun enableNickNameField() {
        if (isUserRestricted) {
            return
        }
        binding.tilSprayerNickname.isEnabled = true
        binding.tilSprayerNickname.invalidate()
    }

    /**
     * Each discovery batch redraws from the full state. A failed discovery goes straight to the
     * not-in-range look.
     */
    private val scanCallback = object : ScanManager.DiscoveryListener {
        override fun onDiscovered(devices: List<MividorDevice>) {
            updateSprayerViews()
        }

        override fun onDiscoveryFailed() {
            showNotInRangeMessage()
        }
    }

    /**
     * Each of the four show* methods sets the visibility of every view in the box it touches, so
     * whichever runs last defines the box.
     */
    private fun showConnectButtonBox() {
        if (isUserRestricted) {
            return
        }

        binding.llSprayerConnectBox.visibility = View.VISIBLE
        binding.btnDisconnect.visibility = View.GONE
        binding.llConnecting.visibility = View.GONE
        binding.btnConnectAgain.visibility = View.VISIBLE
        binding.tvSprayerTextNotInRange.visibility = View.GONE
        binding.btnConnectAgain.isEnabled = true
    }

    private fun showNotInRangeMessage() {
        if (isUserRestricted) {
            return
        }
        binding.llSprayerConnectBox.visibility = View.VISIBLE
        binding.tvSprayerTextNotInRange.visibility = View.VISIBLE
        binding.btnDisconnect.visibility = View.GONE
        binding.llConnecting.visibility = View.GONE
        binding.btnConnectAgain.visibility = View.VISIBLE
        // Connect again stays visible but disabled while the sprayer is out of range.
        binding.btnConnectAgain.isEnabled = false
    }

    private fun showDisconnectButton() {
        if (isUserRestricted) {
            return
        }

        binding.llSprayerConnectBox.visibility = View.VISIBLE
        binding.btnConnectAgain.visibility = View.GONE
        binding.llConnecting.visibility = View.GONE
        binding.btnDisconnect.visibility = View.VISIBLE
        binding.tvSprayerTextNotInRange.visibility = View.GONE
    }

    private fun showConnectingButton() {
        if (isUserRestricted) {
            return
        }

        binding.llSprayerConnectBox.visibility = View.VISIBLE
        binding.btnDisconnect.visibility = View.GONE
        binding.btnConnectAgain.visibility = View.GONE
        binding.llConnecting.visibility = View.VISIBLE
        binding.tvSprayerTextNotInRange.visibility = View.GONE
    }

    /**
     * When focus leaves an empty or whitespace-only nickname, an error is shown; any other focus
     * change clears the error.
     */
    private fun focusChangeListener(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus && (view as TextInputEditText).editableText.toString().trim().isEmpty()) {
                binding.tilSprayerNickname.setError(getString(R.string.error_empty_field_))
                return@OnFocusChangeListener
            }
            binding.tilSprayerNickname.setError(null)
        }
    }

    private fun remindAfterOnfocusChangeListener(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) hideRemindAfterKeyboard()
        }
    }

    /**
     * The condition holds when the activity is null or is a MainActivity. Only another kind of
     * host activity uses the veil view looked up by id.
     */
    override fun showVeil() {
        // Outside MainActivity the veil is taken from the host activity's layout
        if (activity?.let { it is MainActivity } != false) {
            super.showVeil()
        } else {
            activity?.findViewById<View>(R.id.veil)?.visibility = View.VISIBLE
        }
    }

    override fun hideVeil() {
        // Outside MainActivity the veil is taken from the host activity's layout
        if (activity?.let { it is MainActivity } != false) {
            super.hideVeil()
        } else {
            activity?.findViewById<View>(R.id.veil)?.visibility = View.GONE
        }
    }

    /**
     * Returns the same listener that onResume registers for discovery.
     */
    fun getScanCallback(): ScanManager.DiscoveryListener {
        return scanCallback
    }

    /**
     * Listeners are removed here and re-added in onResume, which also starts discovery. The views
     * therefore follow Bluetooth events only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()

        mividorManager.removeConnectionListener(connectionCallback)
        mividorManager.scanManager.removeListener(scanCallback)
    }

    override fun onResume() {
        super.onResume()
        mividorManager.scanManager.discover(scanCallback)
        mividorManager.addConnectionListener(connectionCallback)
    }

    /**
     * Every event redraws through updateSprayerViews. Only isConnecting passes true, so the
     * connecting state can appear.
     */
    private val connectionCallback = object : MividorManager.ConnectionListener {
        override fun onConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean) {
            updateSprayerViews()
        }

        override fun onConnectionFailed(device: MividorDevice) {
            updateSprayerViews()
        }

        override fun onConnectionFinished(
                device: MividorDevice,
                isDisconnectedFromUser: Boolean
        ) {
            updateSprayerViews()
        }

        override fun isConnecting(device: MividorDevice) {
            updateSprayerViews(true)
        }
    }

    /**
     * A device matches only when both its serial number and part number equal those of
     * currentSprayer. A null device or null info never matches.
     */
    private fun isTargetSprayer(mividorDevice: MividorDevice?): Boolean {
        return mividorDevice?.info?.let {
            it.serialNumber == currentSprayer.serialNumber
                    && it.partNumber == currentSprayer.partNumber
        } ?: false
    }

    private fun hasTargetSprayer(discoveredDevices: List<MividorDevice>): Boolean {
        for (mividorDevice in discoveredDevices) {
            if (isTargetSprayer(mividorDevice)) {
                return true
            }
        }
        return false
    }

    /**
     * Runs after onCreateView, so binding already exists for updateView. With no activity,
     * connectionManager and the description stay unset.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val context = activity ?: return
        connectionManager = MividorManager.getInstance(context)
        updateView()
        // Loads the model description, the connected device's first, and shows it once ready
        SprayerEditLoadTask(context, this)
    }

    /**
     * Clears the text while no description is loaded.
     */
    internal fun updateView() {
        val sprayerDescription = this.sprayerDescription
        if (sprayerDescription != null) {
            binding.tvSprayerDescription.text =
                ResourcesUtils.getText(sprayerDescription.longDescriptions)
        } else {
            binding.tvSprayerDescription.text = null
        }
    }

    /**
     * Hides the keyboard using the window token of the fragment's root view.
     */
    private fun hideRemindAfterKeyboard() {
        view?.let {
            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }
}
