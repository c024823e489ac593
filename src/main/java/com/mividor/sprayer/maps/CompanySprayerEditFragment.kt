/*
 * Edits one company sprayer: it shows the serial number, nickname and maintenance reminder
 * settings, and for some roles the last reported location on a map. It saves changes to the server
 * and then writes the new name to the physical device over Bluetooth. onCreateView reads the
 * sprayer from the arguments, wires the listeners and fills the form. It then derives the
 * connection panel from the manager's last connected device and the current scan results. onResume
 * and onPause attach and detach the scan and connection listeners, whose callbacks all lead into
 * updateSprayerViews. Saving runs as a chain: validate the reminder fields, send the server
 * request, rename the device only if it is the connected target, and finally leave for the company
 * sprayers list.
 */
package com.mividor.sprayer.maps

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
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
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.ui.CompanySprayersActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.LocaleUtils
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
 * The host activity must be a BaseActivity, because setCurrentTitle casts it, and the sprayer
 * argument must be supplied before onCreateView runs. currentSprayer is changed in place by saving
 * and is the same object passed to the server call.
 */
class CompanySprayerEditFragment : BaseFragment() {
    private val analyticsName = "Edit Company Sprayer"
    override fun getAnalyticsName(): String {
        return analyticsName
    }

    /**
     * Defaults to true, so when no arguments are given the remove button is hidden.
     */
    private var isSprayerNew: Boolean = true

    lateinit var binding: FragmentSprayerEditBinding

    /**
     * Set only from the SPRAYER_TO_EDIT_SPRAYER argument. If arguments are absent this lateinit
     * stays unset and the first read in setInitialScreenState throws.
     */
    lateinit var currentSprayer: Sprayer

    private lateinit var mividorManager: MividorManager
    /**
     * True when a cached role is one of the restricted roles. Once it is set, enableNickNameField
     * and every show method for the connection panel do nothing, so the state left by
     * isRestrictedUserRole stays.
     */
    private var isUserRestricted = false
    /**
     * Labels in index order. A reminder's reminderType is used as an index into this list, so 0 is
     * routine maintenance and 4 is other.
     */
    private var reminderTypes: List<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setTitle(R.string.sprayer)
        setBackButtonIcon(R.drawable.ic_arrow_back_white)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sprayer_edit,
                container,
                false)
        // The length filter caps the nickname at 15 characters. The character filter rejects any
        // inserted chunk that contains a character outside Basic Latin.
        binding.tilSprayerNickname.editTextInput.filters = arrayOf(
            InputFilter.LengthFilter(MAXIMUM_INPUT_SYMBOLS_LENGTH),
            latinAndEmojiFilter
        )
        binding.tilSprayerNickname.clearFocus()
        reminderTypes =
            listOf(
                binding.root.context.getString(R.string.routine_maintenance),
                binding.root.context.getString(R.string.repack_pump),
                binding.root.context.getString(R.string.change_sprayer_tip),
                binding.root.context.getString(R.string.check_filter),
                binding.root.context.getString(R.string.other))

        // Reads the parcel as a non-null Sprayer, so the argument must be present whenever
        // arguments exist.
        arguments?.let {
            currentSprayer = it.getParcelable(SPRAYER_TO_EDIT_SPRAYER) as Sprayer
            isSprayerNew = it.getBoolean(IS_SPRAYER_NEW)
        }
        mividorManager = MividorManager.getInstance(binding.root.context)

        // Listeners are attached before the form is filled. Setting the nickname text in
        // setInitialScreenState therefore already runs textWatcherForEmptyField and sets the save
        // button state for the initial name.
        initListeners()

        // Must run before updateSprayerViews, because it sets isUserRestricted, which the
        // connection panel methods read.
        setInitialScreenState()
        updateSprayerViews()
        return binding.root
    }

    private fun setInitialScreenState() {
        // Evaluated first because, as a side effect, it may disable the nickname and change the
        // connection box visibility.
        isUserRestricted = isRestrictedUserRole()
        val nickname = currentSprayer.name.trim()
        setCurrentTitle(nickname)
        binding.tvSerialNumber.setText(currentSprayer.serialNumber)
        binding.tilSprayerNickname.editTextInput.setText(nickname)
        binding.switchLocateSprayer.isChecked = currentSprayer.locateSprayer
        binding.llReminderSection.visibility =
            if (UserPrefs.isManager()) View.VISIBLE else View.GONE
        // Without cached local settings everything below is skipped. The reminder inputs keep
        // their layout defaults, the remove button keeps its layout visibility and the location
        // section is not set up.
        val cachedLocalSettings = UserPrefs.getCachedLocalSettings() ?: return
        val volumeUnit = cachedLocalSettings.volumeUnit
        if (volumeUnit === VolumeUnit.LITERS) {
            // The radio button for gallons is relabelled with the liters name. The stored
            // threshold stays in gallons and is converted for display further down.
            binding.rbReminderGallons.setText(volumeUnit.labelLong)
        }
        // Ensures a reminder object exists, so the reminder writes in
        // tryToUpdateSprayerNameOnServer have a target.
        if (currentSprayer.reminder == null) {
            currentSprayer.reminder = MaintenanceReminderState()
        }
        // Falls back to the routine maintenance label only when reminder is null. Otherwise
        // reminderType must be a valid index, 0 to 4, into reminderTypes.
        binding.tilReminderType.setText(currentSprayer.reminder?.let { reminderTypes?.get(it.reminderType) }
            ?: binding.root.context.getString(R.string.routine_maintenance))
        val trackerUnitType = currentSprayer.reminder?.trackerUnitType ?: REMINDER_UNIT_TYPE_GALLONS
        // A unit code other than 0, 1 or 2 checks no radio button. Its threshold is still shown as
        // stored, because only the gallons code takes the conversion branch.
        when (trackerUnitType) {
            REMINDER_UNIT_TYPE_GALLONS -> binding.rbReminderGallons.isChecked = true
            REMINDER_UNIT_TYPE_DAYS -> binding.rbReminderDays.isChecked = true
            REMINDER_UNIT_TYPE_MONTHS -> binding.rbReminderMonths.isChecked = true
            else -> {
            }
        }
        // Day and month thresholds are shown as stored. Gallon thresholds are converted into the
        // user's volume unit and rounded to a whole number.
        if (trackerUnitType != REMINDER_UNIT_TYPE_GALLONS) {
            binding.tilReminderAfter.setText(currentSprayer.reminder?.threshold.toString())
        } else {
            binding.tilReminderAfter.setText(
                volumeUnit.fromGallons(currentSprayer.reminder?.threshold?.toDouble() ?: 0.0)
                    .roundToInt().toString())
        }
        // A missing or switched-off reminder leaves the switch unchecked. setReminderEnabled then
        // disables every reminder input to match.
        binding.tvSprayersMaintenanceRemindersSwitch.isChecked =
            !(currentSprayer.reminder?.isSwitchedOff ?: true)
        setReminderEnabled(binding.tvSprayersMaintenanceRemindersSwitch.isChecked)
        resolveRemoveButton(isSprayerNew)
        locateSprayer()
    }

    /**
     * Shows the last location block only for the Level0 or Level1 roles. The live map fragment
     * starts hidden and is shown only while the marker is placed. It is then replaced by a static
     * snapshot thumbnail.
     */
    private fun locateSprayer() {
        val supportMapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        supportMapFragment?.view?.visibility = View.GONE
        val isAnyCompanyByTrial =
            UserPrefs.containsRole("Level0") || UserPrefs.containsRole("Level1")
        val visible = if (isAnyCompanyByTrial) View.VISIBLE else View.GONE
        binding.llLastLocation.visibility = visible
        binding.llSwitchLocateSprayer.visibility = visible
        binding.vSecondSeparator.visibility = visible
        // The confirm action of the info dialog toggles the switch. The title and button text come
        // from the switch state at click time: when the switch is on, the title gains " - on" and
        // the button reads turn off.
        binding.ivSwitchLocateSprayerInfo.setOnClickListener { v: View ->
            val switchLocateSprayerPopUpTitle = getString(R.string.locate_sprayer) +
                    if (binding.switchLocateSprayer.isChecked) " - " + getString(R.string.on) else ""
            val verb = if (binding.switchLocateSprayer.isChecked) getString(R.string.turn_off) else getString(R.string.turn_on)
            AlertUtils.showConfirmDialog(v.context,
                switchLocateSprayerPopUpTitle,
                getString(R.string.switch_locate_message),
                getString(R.string.cancel),
                verb) { dialog: DialogInterface, _: Int ->
                binding.switchLocateSprayer.isChecked =
                    !binding.switchLocateSprayer.isChecked
                dialog.dismiss()
            }
        }
        if (visible == View.VISIBLE) {
            // A zero latitude, longitude or sync time counts as no known location. Only the
            // location row is hidden, and the switch row stays visible.
            if (currentSprayer.longitude == 0.0 || currentSprayer.latitude == 0.0 || currentSprayer.lastSyncMillis == 0L) {
                binding.llLastLocation.visibility = View.GONE
                return
            }
            val activity = activity
            if (activity != null) {
                binding.tvLastLocation.text =
                    currentSprayer.latitude.toString() + "/" + currentSprayer.longitude + "\n" +
                            ResourcesUtils.getRelativeDateNameAndHour(activity,
                                currentSprayer.lastSyncMillis)
            }
            // The text first shows raw coordinates. The geocoder task later replaces them with an
            // address if it finds one.
            setupAddressFromGeoLocation()
            binding.llLastLocation.setOnClickListener {
                val toActivity = this@CompanySprayerEditFragment.activity ?: return@setOnClickListener
                val intent = Intent(toActivity, SprayersMapActivity::class.java)
                intent.putExtra(SPRAYER_TO_EDIT_SPRAYER, currentSprayer)
                startActivity(intent)
            }
            // The camera is centred on the stored coordinates at zoom 15. The pin bitmap is
            // skipped when the fragment has no context, so the marker keeps its default icon.
            supportMapFragment?.getMapAsync { googleMap ->
                val lat = LatLng(currentSprayer.latitude, currentSprayer.longitude)
                val cu = CameraUpdateFactory.newLatLngZoom(lat, 15f)
                supportMapFragment.view?.visibility = View.VISIBLE
                googleMap.moveCamera(cu)
                val context = context
                val bitmap: Bitmap? = if (context != null) {
                    SprayersMapActivity.getBitmapFromDrawable(R.drawable.pin, context)
                } else {
                    null
                }
                val markerOptions = MarkerOptions()
                    .position(lat)
                    .draggable(false)
                bitmap?.let {
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                }
                googleMap.addMarker(markerOptions)
                // Once the map has rendered, keep a snapshot as thumbnail and hide the live map
                supportMapFragment.view?.postDelayed(
                    {
                        // The map view is hidden right after the snapshot request and again inside
                        // its callback. A null snapshot leaves the thumbnail hidden.
                        googleMap.snapshot { bitmap1: Bitmap? ->
                            bitmap1?.let {
                                binding.ivLastLocationMapThumbnail.setImageBitmap(bitmap1)
                                binding.ivLastLocationMapThumbnail.visibility = View.VISIBLE
                            }
                            supportMapFragment.view?.visibility = View.GONE
                        }
                        supportMapFragment.view?.visibility = View.GONE
                    }, DELAY_TO_MAKE_SCREENSHOT)
            }
        }
    }

    /**
     * Looks up a single address for the coordinates in the background step, then puts it into
     * tvLastLocation with the relative sync time in the result step. An IOException or an empty
     * result leaves location null, so the coordinate text set by locateSprayer stays.
     */
    private fun setupAddressFromGeoLocation() {
        val locale = Locale.getDefault()
        LocaleUtils.setCorrectLocale(locale)
        object : AutoAsyncTask<Void?, Void?, Void?>(false) {
            var location: String? = null
            override fun doInBackground(vararg params: Void?): Void? {
                val activity = activity
                if (activity != null) {
                    val geocoder = Geocoder(activity)
                    var addresses: List<Address>? = null
                    try {
                        addresses =
                            geocoder.getFromLocation(currentSprayer.latitude, currentSprayer.longitude, 1)
                        // Asks for at most one result and formats only the first.
                        if (!addresses.isNullOrEmpty()) {
                            location = SelectAddressFromMapActivity.getAddressStringForSprayer(
                                addresses[0])
                        }
                    } catch (ex: IOException) {
                        ex.printStackTrace()
                    }
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                val activity = activity
                // Also skipped if the fragment lost its activity while the lookup ran.
                if (activity != null && location != null) {
                    binding.tvLastLocation.text = location + "\n" + ResourcesUtils.getRelativeDateNameAndHour(activity,
                        currentSprayer.lastSyncMillis)
                }
            }
        }
    }

    /**
     * Picks one panel state in priority order. First is the connected target device, then
     * connecting (only when the isConnecting callback passes true), then the target seen in the
     * scan results, then out of range. For example, a target that dropped its connection but is
     * still in the scan list shows the connect button, not the not-in-range message.
     */
    private fun updateSprayerViews(isConnecting: Boolean = false) {
        // Callbacks can arrive after the fragment is detached. Returning early avoids touching
        // views without a context.
        if (context == null) {
            return
        }
        val device = mividorManager.lastConnectedDevice
        if (device != null && isTargetSprayer(device) && device.isConnected) {
            updateSprayerConnected()
        } else if (isConnecting) {
            updateSprayerConnecting()
        } else if (hasTargetSprayer(mividorManager.scanManager.discoveredDevices)) {
            updateSprayerInRange()
        } else {
            updateSprayerOutOfRange()
        }
    }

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

    /**
     * Only the connected state enables the nickname. The name can therefore be edited only while
     * the device that will receive it is connected.
     */
    private fun updateSprayerConnected() {
        enableNickNameField()
        showDisconnectButton()
    }

    private fun resolveRemoveButton(sprayerNew: Boolean) {
        if (sprayerNew) {
            binding.btnRemoveSprayer.visibility = View.GONE
        } else {
            binding.btnRemoveSprayer.visibility = View.VISIBLE
        }
    }

    /**
     * Returns true at the first cached role equal to Distributor, Service, Level2 or Level3. On
     * that path it also disables the nickname field and sets the connect box visibility. No cached
     * roles, or an empty list, means unrestricted.
     */
    private fun isRestrictedUserRole(): Boolean {
        val cachedRoles = UserPrefs.getCachedRoles()
        val restrictedRoles = listOf("Distributor", "Service", "Level2", "Level3")
        if (cachedRoles.isNullOrEmpty()) {
            return false
        }

        for (role in cachedRoles) {
            for (restrictedRole in restrictedRoles) {
                if (role.role == restrictedRole) {
                    disableNickNameField()
                    hideConnectionButtons()
                    return true
                }
            }
        }
        return false
    }

    /**
     * Level2 and Level3 lose the connect box entirely. Distributor and Service keep it visible,
     * but as restricted users their panel is no longer updated by the show methods.
     */
    private fun hideConnectionButtons() {
        binding.llSprayerConnectBox.visibility =
            if (UserPrefs.containsRole("Level2") || UserPrefs.containsRole("Level3")) View.GONE else View.VISIBLE
    }

    private fun setCurrentTitle(text: String) {
        // Requires the host activity to be a BaseActivity; any other host makes this cast throw.
        val activity = activity as BaseActivity
        activity.supportActionBar?.title = text
    }

    private fun initListeners() {
        // Without a context no listener is attached, and every button stays inert.
        val context = context ?: return
        // Captured once here. The connect button therefore checks the device that was last
        // connected when the listeners were wired, not the one at click time.
        val lastConnectedDevice =
            mividorManager.lastConnectedDevice
        binding.btnConnectAgain.setOnClickListener {
            var connectionDevice = lastConnectedDevice
            binding.btnDisconnect.visibility = View.GONE
            binding.btnConnectAgain.visibility = View.GONE
            binding.llConnecting.visibility = View.VISIBLE
            binding.tvSprayerTextNotInRange.visibility = View.GONE
            val sprayerScanResult = targetSprayerScanResult
            // Prefers a matching scan result. It keeps the captured device only when no scan
            // result matches and that device is the target. If nothing matches and the captured
            // device is another sprayer, connectionDevice becomes null and no connect call is
            // made.
            if (sprayerScanResult != null || !isTargetSprayer(connectionDevice)) {
                connectionDevice = sprayerScanResult
            }
            if (connectionDevice != null) {
                mividorManager.connect(connectionDevice, connectionCallback, true, true)
            }
        }
        binding.btnDisconnect.setOnClickListener {
            val connectedDevice = mividorManager.lastConnectedDevice
            // Disconnects only when the current device is this sprayer, so a connection to another
            // sprayer is left alone.
            if (connectedDevice != null && isTargetSprayer(connectedDevice)) {
                mividorManager.disconnect(connectedDevice)
            }
        }
        binding.tilSprayerNickname.editTextInput.onFocusChangeListener = focusChangeListener()
        binding.tilReminderAfter.editTextInput.onFocusChangeListener = remindAfterOnfocusChangeListener()
        binding.tilSprayerNickname.editTextInput.addTextChangedListener(textWatcherForEmptyField)
        binding.btnSaveSprayer.setOnClickListener { tryToUpdateSprayerNameOnServer() }
        binding.btnRemoveSprayer.setOnClickListener { showRemoveDialog() }

        binding.tvSprayersMaintenanceRemindersSwitch.setOnCheckedChangeListener { _, isChecked ->
            setReminderEnabled(isChecked)
        }

        // Preselects the current reminder type index, or 0 when there is no reminder.
        binding.tilReminderType.editTextInput.setOnClickListener {
           reminderTypes?.let { list ->
               AlertUtils.showListDialog(context, getString(R.string.reminder_type), list.toTypedArray<CharSequence>(),
                   currentSprayer.reminder?.reminderType ?: 0,
                   ReminderTypeCallback(this, list))
           }
        }
    }

    /**
     * Reads through connectionManager, which is set only in onActivityCreated, so before that this
     * returns null. Otherwise it returns the first discovered device matching the serial and part
     * numbers.
     */
    private val targetSprayerScanResult: MividorDevice?
        get() {
            val mividorManager = connectionManager
            if (mividorManager != null) {
                val scanResults = mividorManager.scanManager.discoveredDevices
                for (scanResult in scanResults) {
                    if (isTargetSprayer(scanResult)) {
                        return scanResult
                    }
                }
            }
            return null
        }

    /**
     * Enables or disables all reminder inputs together. Their values are kept, and saving ignores
     * them while the switch is off.
     */
    private fun setReminderEnabled(isChecked: Boolean) {
        binding.tilReminderType.isEnabled = isChecked
        binding.rbReminderGallons.isEnabled = isChecked
        binding.rbReminderDays.isEnabled = isChecked
        binding.rbReminderMonths.isEnabled = isChecked
        binding.tilReminderAfter.isEnabled = isChecked
    }

    /**
     * Only the positive button triggers the server delete; the negative one just closes the
     * dialog.
     */
    private fun showRemoveDialog() {
        val activity = activity ?: return
        val message = getString(R.string.remove_sprayer_title)
        AlertUtils.showOptionDialog(activity, message, getString(R.string.remove_a_sprayer_message),
                getString(R.string.add_a_sprayer_later), getString(R.string.remove_a_sprayer_ok)) { dialog: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> {
                    dialog.dismiss()
                }
                DialogInterface.BUTTON_POSITIVE -> {
                    tryToRemoveSprayerNameOnServer()
                }
            }
        }
    }

    /**
     * Deletes by serverId. On success the screen is left through navigateToCompanySprayers; on
     * failure the error text is shown.
     */
    private fun tryToRemoveSprayerNameOnServer() {
        val context = context ?: return
        Wrapper.get(context).deleteCompanySprayer(currentSprayer.serverId, deleteCompanySprayerCallBack)
    }

    private val deleteCompanySprayerCallBack: Callback<Void?> = object : Callback<Void?> {
        override fun onSuccess(data: Void?) {
            navigateToCompanySprayers()
        }

        override fun onError(error: String) {
            showErrorDialog(error)
        }
    }

    /**
     * Validates the reminder input and writes it into currentSprayer.reminder. It then sends the
     * nickname, the locate switch and the sprayer to the server with callBack. The veil is shown
     * before the nickname length check and hidden either in the else branch or in callBack.
     */
    private fun tryToUpdateSprayerNameOnServer() {
        val context = context ?: return
        // Writing through reminder?. skips every reminder update when reminder is null.
        currentSprayer.reminder?.isSwitchedOff = !binding.tvSprayersMaintenanceRemindersSwitch.isChecked
        if (binding.tvSprayersMaintenanceRemindersSwitch.isChecked) {
            // Maps the radio buttons to unit codes: gallons is 0, days is 1 and anything else is
            // months, 2.
            currentSprayer.reminder?.trackerUnitType = if (binding.rbReminderGallons.isChecked) {
                REMINDER_UNIT_TYPE_GALLONS
            } else {
                if (binding.rbReminderDays.isChecked) {
                    REMINDER_UNIT_TYPE_DAYS
                } else {
                    REMINDER_UNIT_TYPE_MONTHS
                }
            }
            try {
                var threshold = binding.tilReminderAfter.editTextInput.text.toString().toDouble()
                if (threshold <= 0) {
                    reminderValidation(R.string.enter_valid_value)
                    return
                }
                if (binding.rbReminderGallons.isChecked) {
                    // A gallon threshold needs the cached volume unit; without cached settings the
                    // save stops here with no message.
                    val volumeUnit = UserPrefs.getCachedLocalSettings()?.volumeUnit ?: return
                    // Example: 100 entered while liters is set gives 100 / 3.78541, about 26.42,
                    // which is stored as 26 gallons. With gallons set, 100 stays 100.
                    if (volumeUnit === VolumeUnit.LITERS) {
                        // liters to US gallons
                        threshold /= 3.78541
                    }
                    currentSprayer.reminder?.threshold = threshold.roundToInt()
                } else {
                    // Days and months are rounded as entered, so 2.6 becomes 3.
                    currentSprayer.reminder?.threshold = threshold.roundToInt()
                }
            } catch (e: NumberFormatException) {

                reminderValidation(R.string.enter_number)
                return
            }
        }
        showVeil()
        // A trimmed name of up to 15 characters passes, one more than MAXIMUM_INPUT_SYMBOLS_LENGTH
        // fails. A 16-character name shows the length error and hides the veil.
        if (binding.tilSprayerNickname.editTextInput.editableText.toString().trim().length < 16) {
            // Coordinates are attached only when the sprayer has no server id and the network is
            // available. They come from getLocationData if it returns data, otherwise from the
            // user's stored location. In all other cases the sprayer is sent with the coordinates
            // it already holds.
            if (currentSprayer.serverId.isNullOrEmpty() && Wrapper.isNetworkAvailable(context)) {
                val locationData = ResourcesUtils.getLocationData()
                if (locationData != null) {
                    // The request is sent only while the fragment is attached.
                    if (isAdded) {
                        currentSprayer.latitude = locationData.location.latitude
                        currentSprayer.longitude = locationData.location.longitude
                        Wrapper.get(context)
                            .saveOrUpdateCompanySprayer(binding.tilSprayerNickname.editTextInput.editableText.toString().trim(),
                                binding.switchLocateSprayer.isChecked, currentSprayer, callBack)
                    }
                } else {
                    if (isAdded) {
                        val location = UserPrefs.getUserLocation(context)
                        currentSprayer.latitude = location.location.latitude
                        currentSprayer.longitude = location.location.longitude
                        Wrapper.get(context)
                            .saveOrUpdateCompanySprayer(binding.tilSprayerNickname.editTextInput.editableText.toString().trim(),
                                binding.switchLocateSprayer.isChecked, currentSprayer, callBack)
                    }
                }
            } else {
                Wrapper.get(context)
                    .saveOrUpdateCompanySprayer(binding.tilSprayerNickname.editTextInput.editableText.toString().trim(),
                        binding.switchLocateSprayer.isChecked, currentSprayer, callBack)
            }
        } else {
            val errorLengthExceed = getString(R.string.error_maximum_length_exceed)
            showErrorDialog(errorLengthExceed)
            hideVeil()
        }
    }

    /**
     * Shows the error on the threshold field, focuses it and scrolls its rectangle into view so
     * the message can be seen.
     */
    private fun reminderValidation(message: Int) {
        binding.tilReminderAfter.error = getString(message)
        binding.tilReminderAfter.editTextInput.requestFocus()
        val where = Rect()
        binding.tilReminderAfter.editTextInput.getHitRect(where)
        binding.tilReminderAfter.requestRectangleOnScreen(where)
    }

    /**
     * Handles the server save result. An error whose text contains "maximum length", in any case,
     * is replaced by the localized length message. Other errors are shown as received.
     */
    private val callBack: Callback<CompanySprayer> = object : Callback<CompanySprayer> {
        override fun onError(error: String) {
            hideVeil()

            if (error.lowercase().contains("maximum length")) {
                val errorLengthExceed = getString(R.string.error_maximum_length_exceed)
                showErrorDialog(errorLengthExceed)
            } else {
                showErrorDialog(error)
            }
        }

        override fun onSuccess(data: CompanySprayer?) {
            hideVeil()
            // A null body or null nickname ends the flow here and leaves the screen open.
            // Otherwise the saved nickname goes on to the device.
            data?.let { it.nickName?.let { it1 -> updateSprayerNameOnDevice(it1) } }
        }
    }

    /**
     * Stops scanning and clears the scan callbacks before leaving. It removes any fragment tagged
     * AddCompanySprayerFragment, opens the company sprayers list and finishes the current
     * activity. commitAllowingStateLoss lets the removal go through even after state was saved.
     */
    private fun navigateToCompanySprayers() {
        mividorManager.scanManager.stopDiscovery()
        mividorManager.scanManager.callbackManager.clearCallbacks()
        val activity = activity
        if (activity != null) {
            val fm = activity.supportFragmentManager
            val sprayerFragment = fm.findFragmentByTag("AddCompanySprayerFragment")
            if (sprayerFragment != null) {
                fm.beginTransaction().remove(sprayerFragment).commitAllowingStateLoss()
            }
            startActivity(Intent(activity, CompanySprayersActivity::class.java))
            activity.finish()
        }
    }

    /**
     * Disconnects whichever device was last connected, without checking that it is this sprayer.
     */
    private fun disconnectSprayer() {
        val lastConnectedDevice =
            mividorManager.lastConnectedDevice
        if (lastConnectedDevice != null) {
            mividorManager.disconnect(lastConnectedDevice)
        }
    }

    /**
     * If this sprayer is not the connected device, the server save is enough and the screen closes
     * after disconnecting. Otherwise the name is converted to bytes and refused with the length
     * error if it is over 15 bytes. The device callback then finishes the flow.
     */
    private fun updateSprayerNameOnDevice(sprayerName: String) {
        val lastConnectedDevice =
            mividorManager.lastConnectedDevice
        // isTargetSprayer already returns false for null; the null check only narrows the type for
        // the calls below.
        if (!isTargetSprayer(lastConnectedDevice) || lastConnectedDevice == null || !lastConnectedDevice.isConnected) {
            disconnectSprayer()
            navigateToCompanySprayers()
            return
        }
        val sprayerNameAsByteArray = DataConverter.stringToByteArray(sprayerName)
        if (sprayerNameAsByteArray.size > MAXIMUM_INPUT_SYMBOLS_LENGTH) {
            val errorLengthExceed = getString(R.string.error_maximum_length_exceed)
            showErrorDialog(errorLengthExceed)
            return
        }
        mividorManager.updateSprayerName(lastConnectedDevice, sprayerNameAsByteArray,
                updateSprayerNameOnDeviceCallback)
    }

    /**
     * Both branches switch to the UI thread through the activity before touching views; if the
     * activity is gone, the result is dropped. A failed write shows a toast and leaves the screen
     * open.
     */
    private val updateSprayerNameOnDeviceCallback: Callback<Void?> = object : Callback<Void?> {
        override fun onSuccess(data: Void?) {
            val activity = activity
            if (activity != null) {
                activity.runOnUiThread {
                    disconnectSprayer()
                    navigateToCompanySprayers()
                }
            }
        }

        override fun onError(error: String) {
            val context = context ?: return
            val activity = activity
            if (activity != null) {
                activity.runOnUiThread {
                    Toast.makeText(
                        context, getString(
                            R.string.error_failed_to_change_sprayer_name
                        ), Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
    }

    private fun enableSaveButton() {
        binding.btnSaveSprayer.isEnabled = true
    }

    private fun disableSaveButton() {
        binding.btnSaveSprayer.isEnabled = false
    }

    /**
     * Keeps the save button enabled only while the nickname has text other than whitespace; "  "
     * disables it.
     */
    private val textWatcherForEmptyField: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            if (s?.trim().isNullOrEmpty()) {
                disableSaveButton()
            } else {
                enableSaveButton()
            }
        }
    }

    /**
     * Hides the keyboard first if the nickname layout has focus, then clears focus so no further
     * typing reaches the disabled field.
     */
    private fun disableNickNameField() {
        if (binding.tilSprayerNickname.hasFocus()) {
            hideKeyboard()
        }
        binding.tilSprayerNickname.editTextInput.clearFocus()
        binding.tilSprayerNickname.isEnabled = false
    }

    /**
     * Restricted users never get the field back, even while connected.
     */
    private fun enableNickNameField() {
        if (!isUserRestricted) {
            binding.tilSprayerNickname.isEnabled = true
            binding.tilSprayerNickname.invalidate()
        }
    }

     /**
      * Each discovery update re-runs the full state choice. A failed discovery shows not in range
      * directly, whatever the connection state.
      */
     val scanCallback: ScanManager.DiscoveryListener = object : ScanManager.DiscoveryListener {
        override fun onDiscoveryFailed() {
            showNotInRangeMessage()
        }

        override fun onDiscovered(devices: List<MividorDevice>) {
            updateSprayerViews()
        }
    }

    /**
     * Each connection event re-derives the panel from the manager's state. Only isConnecting
     * forces the connecting state.
     */
    private val connectionCallback = object : MividorManager.ConnectionListener {
        override fun isConnecting(device: MividorDevice) {
            updateSprayerViews(true)
        }

        override fun onConnectionEstablished(device: MividorDevice,
                                             initiatedFromUser: Boolean) {
            updateSprayerViews()
        }

        override fun onConnectionFinished(device: MividorDevice,
                                          isDisconnectedFromUser: Boolean) {
            updateSprayerViews()
        }

        override fun onConnectionFailed(device: MividorDevice) {
            updateSprayerViews()
        }
    }

    /**
     * The four show methods each set the whole panel, so whichever runs last decides it. All of
     * them do nothing for restricted users.
     */
    private fun showConnectButtonBox() {
        if (!isUserRestricted) {
            binding.llSprayerConnectBox.visibility = View.VISIBLE
            binding.btnDisconnect.visibility = View.GONE
            binding.llConnecting.visibility = View.GONE
            binding.btnConnectAgain.visibility = View.VISIBLE
            binding.tvSprayerTextNotInRange.visibility = View.GONE
            binding.btnConnectAgain.isEnabled = true
        }
    }

    /**
     * Keeps the connect button visible but disabled, so it cannot be pressed while the sprayer is
     * not found.
     */
    private fun showNotInRangeMessage() {
        if (!isUserRestricted) {
            binding.llSprayerConnectBox.visibility = View.VISIBLE
            binding.tvSprayerTextNotInRange.visibility = View.VISIBLE
            binding.btnDisconnect.visibility = View.GONE
            binding.llConnecting.visibility = View.GONE
            binding.btnConnectAgain.visibility = View.VISIBLE
            binding.btnConnectAgain.isEnabled = false
        }
    }

    private fun showDisconnectButton() {
        if (!isUserRestricted) {
            binding.llSprayerConnectBox.visibility = View.VISIBLE
            binding.btnConnectAgain.visibility = View.GONE
            binding.llConnecting.visibility = View.GONE
            binding.btnDisconnect.visibility = View.VISIBLE
            binding.tvSprayerTextNotInRange.visibility = View.GONE
        }
    }

    private fun showConnectingButton() {
        if (!isUserRestricted) {
            binding.llSprayerConnectBox.visibility = View.VISIBLE
            binding.btnDisconnect.visibility = View.GONE
            binding.btnConnectAgain.visibility = View.GONE
            binding.llConnecting.visibility = View.VISIBLE
            binding.tvSprayerTextNotInRange.visibility = View.GONE
        }
    }

    /**
     * Sets the empty-field error only when focus leaves a blank nickname. Gaining focus, or
     * leaving with text, clears the error.
     */
    private fun focusChangeListener(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
            if (!hasFocus) {
                val text = (view as TextInputEditText).editableText
                if (text.trim().isEmpty()) {
                    binding.tilSprayerNickname.error = getString(R.string.error_empty_field_)
                    return@OnFocusChangeListener
                }
            }
            binding.tilSprayerNickname.error = null
        }
    }

    /**
     * Closes the keyboard when the threshold field loses focus.
     */
    private fun remindAfterOnfocusChangeListener(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                hideRemindAfterKeyboard()
            }
        }
    }

    /**
     * In hosts other than MainActivity the veil view is shown directly by id. With MainActivity or
     * no activity, the base implementation is used. hideVeil mirrors this so the two stay paired.
     */
    override fun showVeil() {
        if (activity != null && activity !is MainActivity) {
            val veil = activity?.findViewById<View>(R.id.veil)
            veil?.visibility = View.VISIBLE
        } else {
            super.showVeil()
        }
    }

    override fun hideVeil() {
        if (activity != null && activity !is MainActivity) {
            val veil = activity?.findViewById<View>(R.id.veil)
            veil?.visibility = View.GONE
        } else {
            super.hideVeil()
        }
    }

    /**
     * Removes the listeners added in onResume, so paused screens get no scan or connection
     * callbacks. Discovery itself is not stopped here.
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
     * A device is this sprayer only when both its serial number and part number equal the edited
     * sprayer's. A null device or missing info never matches.
     */
    private fun isTargetSprayer(device: MividorDevice?): Boolean {
        val deviceInfo = device?.info
        if (deviceInfo != null) {
            return deviceInfo.serialNumber == currentSprayer.serialNumber
                    && deviceInfo.partNumber == currentSprayer.partNumber
        }
        return false
    }

    private fun hasTargetSprayer(devices: List<MividorDevice>): Boolean {
        for (scanResult in devices) {
            if (isTargetSprayer(scanResult)) {
                return true
            }
        }
        return false
    }

    /**
     * Second manager reference, obtained in onActivityCreated and read only by
     * targetSprayerScanResult.
     */
    private var connectionManager: MividorManager? = null
    /**
     * Optional model whose longDescriptions fill the description text in updateView; null clears
     * the text.
     */
    var sprayerDescription: SprayerModel? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity ?: return
        connectionManager = MividorManager.getInstance(activity)
        updateView()
        // Runs after connectionManager and the description view are set.
        SprayerEditActivityCreated(activity, this)
    }

    internal fun updateView() {
        sprayerDescription?.let {
            binding.tvSprayerDescription.text = ResourcesUtils.getText(it.longDescriptions)
        } ?: run {
            binding.tvSprayerDescription.text = null
        }
    }

    private fun hideRemindAfterKeyboard() {
        val v = view ?: return
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    companion object {
        /**
         * Time in milliseconds given to the map to render before its snapshot is taken.
         */
        private const val DELAY_TO_MAKE_SCREENSHOT = 2000L
        const val SPRAYER_TO_EDIT_SPRAYER = "sprayerToEdit"
        const val IS_SPRAYER_NEW = "isSprayerNew"
        /**
         * Codes stored in reminder.trackerUnitType; each matches one radio button.
         */
        const val REMINDER_UNIT_TYPE_MONTHS = 2
        const val REMINDER_UNIT_TYPE_DAYS = 1
        const val REMINDER_UNIT_TYPE_GALLONS = 0
        /**
         * Shared limit for the input filter and the device name byte check. The server save check
         * allows names shorter than one more than this.
         */
        const val MAXIMUM_INPUT_SYMBOLS_LENGTH = 15
        const val MAXIMUM_LENGTH_EXCEEDED = "maximum length"
    }

    /**
     * Returning "" drops the whole inserted chunk, and returning null keeps it unchanged. Pasting
     * "Tank é" is rejected entirely because é is outside Basic Latin, while "Tank 2" passes.
     */
    private val latinAndEmojiFilter = InputFilter { source, start, end, _, _, _->
        for (i in start until end) {
            val char = source[i]
            if (Character.UnicodeBlock.of(char) != Character.UnicodeBlock.BASIC_LATIN) {
                return@InputFilter ""
            }
            val category = Character.getType(char)
            if (category == Character.OTHER_SYMBOL.toInt() || category == Character.SURROGATE.toInt()) {
                return@InputFilter ""
            }
        }
        null
    }
}
