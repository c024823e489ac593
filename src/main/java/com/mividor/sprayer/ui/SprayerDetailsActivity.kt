/*
 * Hosts a sprayer's details fragment, its settings fragment and two error panels built into the
 * layout: a fatal panel and a non-fatal panel. Callers pass each live data sample to
 * updateFakeDialog. That method checks the sample against the stored previous sample and a 300 ms
 * timestamp, then calls showLiveDataErrorDialog. The show method records the codes already shown
 * on the connected device, looks up their descriptions, fills in the panel texts, shows the veil
 * and animates the panel in. Dismiss buttons and error-free samples call the hide methods. Those
 * methods re-enable back, drop the veil once both panels are closed and undo the bottom margin
 * that scrollToDialog added.
 */
package com.mividor.sprayer.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.databinding.ActivitySprayerDetailsBinding
import com.mividor.sprayer.db.model.ErrorDescription
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.fragment.SprayerDetailsFragment
import com.mividor.sprayer.ui.fragment.SprayerSettingsFragment
import com.mividor.sprayer.webservice.Wrapper

class SprayerDetailsActivity : BaseFragmentActivity() {

    private var toolbar: Toolbar? = null
    /**
     * Singleton set in onCreate. It must be set before onResume or any dialog method runs, because
     * reading a lateinit field earlier throws.
     */
    private lateinit var connectionManager: MividorManager
    /**
     * Last sample stored by updateFakeDialog. A panel is reopened only when a code differs from
     * this sample's code. Null means there is nothing to compare, so the next error counts as new.
     */
    var previousLiveData: LiveData? = null
    /**
     * True while either panel has been shown and not dismissed. While it is true, onBackPressed
     * and the toolbar up arrow do nothing.
     */
    var isBackButtonDisabled = false

    // Views and visibility flags of the fatal and non-fatal error dialogs
    private var llFakeDialog: View? = null
    private var llNonFatalErrorDialog: View? = null
    private var isShowingFakeDialog = false
    private var isShowingNonFatalErrorDialog = false
    /**
     * Tag used to find the details fragment again when scrolling it or restoring its margin.
     */
    val TAG_DETAILS = "SprayerDetailsFragment"


    private var isPaddingAdded = false // Flag to add padding only once
    /**
     * Time of the last fatal or watchdog display attempt, in milliseconds. Null counts as 0, so
     * the first error after a clear always passes the 300 ms check.
     */
    private var timeStampError: Long? = null
    /**
     * Set when a display attempt found no descriptions. While it is set, updateFakeDialog leaves
     * previousLiveData null, so the next error sample is treated as changed.
     */
    private var isDescriptionRetryPending = false

    private var tvDialogTitle: TextView? = null
    private var tvDialogMessage: TextView? = null
    private var btnDialogDismiss: TextView? = null

    private var tvNonFatalDialogTitle: TextView? = null
    private var tvNonFatalDialogMessage: TextView? = null
    private var btnNonFatalDialogDismiss: TextView? = null
    /**
     * Pixel amount that scrollToDialog adds to the details layout's bottom margin and that the
     * hide methods subtract, so the two must stay paired.
     */
    private val PADDING_BOTTOM_WHEN_DIALOG_ACTIVE = 1000 // Adjust this value as needed

    private lateinit var binding: ActivitySprayerDetailsBinding

    companion object {
        /**
         * Intent extra key for the Sprayer parcelable read in onCreate.
         */
        const val SPRAYER_TO_PASS = "sprayerToPass"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySprayerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        connectionManager = MividorManager.getInstance(this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // With no sprayer in the intent, no fragment is added, and every later lookup by
        // TAG_DETAILS yields null.
        val sprayer = intent.getParcelableExtra<Sprayer>(SPRAYER_TO_PASS)
        if (sprayer != null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_loginactivity_container,
                    SprayerDetailsFragment.getFragment(sprayer),
                    TAG_DETAILS
                )
                .commit()
        }
        // These lookups run after setContentView so the views exist. Each one is nullable and used
        // with ?. below.
        llFakeDialog = findViewById<View?>(R.id.rl_fake_dialog)
        llNonFatalErrorDialog = findViewById<View?>(R.id.rl_nonfatal_error_dialog)

        tvDialogTitle = findViewById(R.id.tv_dialog_title)
        tvDialogMessage = findViewById(R.id.tv_dialog_message)
        btnDialogDismiss = findViewById(R.id.btn_dialog_dismiss)

        tvNonFatalDialogTitle = findViewById(R.id.tv_nonfatal_error_dialog_title)
        tvNonFatalDialogMessage = findViewById(R.id.tv_nonfatal_error_dialog_message)
        btnNonFatalDialogDismiss = findViewById(R.id.btn_nonfatal_error_dialog_dismiss)

        setupEdgeToEdge()
    }


    /**
     * The up arrow is routed through onBackPressed, so it is blocked in the same way while a panel
     * is open.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handled: Boolean
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            handled = true
        } else {
            handled = super.onOptionsItemSelected(item)
        }
        return handled
    }

    /**
     * One veil is shared by both panels, which is why each hide method removes it only when the
     * other panel is closed.
     */
    private fun showVeil() {
        val veiledBackground = findViewById<View>(R.id.sprayer_details_veil)
        val details = findViewById<View>(R.id.fragment_loginactivity_container)
        veiledBackground.setVisibility(View.VISIBLE)
    }

    private fun hideVeil() {
        val veiledBackground = findViewById<View>(R.id.sprayer_details_veil)
        veiledBackground.visibility = View.GONE
    }

    /**
     * Added to the back stack, so back returns to the details fragment unless back is disabled.
     * While settings covers details, the isVisible checks skip the scroll and margin steps.
     */
    fun openSpraySettings(sprayer: Sprayer) {
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_loginactivity_container,
                SprayerSettingsFragment.getFragment(sprayer),
                "SprayerSettingsFragment"
            )
            .addToBackStack(null)
            .commit()
    }

    override fun onBackPressed() {
        if (!isBackButtonDisabled) {
            super.onBackPressed()
        }
    }

    /**
     * Returns early for a null sample or an ignored fatal code. In that case previousLiveData is
     * not updated either. Example: samples with fatal code 5 at 1000 ms and 1100 ms. The first
     * passes, because 1000 − 0 > 300. The second is throttled by the 100 ms gap. After 300 ms, the
     * same code is still not reshown while previousLiveData holds it.
     */
    fun updateFakeDialog(data: LiveData?, lastConnectedDevice: MividorDevice?, sprayer: Sprayer?,errorDescriptions: List<ErrorDescription>?) {
        if (data == null) return
        if (ErrorDescription.IGNORED_ERROR_CODES.contains(data.newErrorFlag)) return
        val previousLiveData = this@SprayerDetailsActivity.previousLiveData

        if (data.newErrorFlag != 0) {
            if (System.currentTimeMillis() - (timeStampError ?: 0) > 300) {
                timeStampError = System.currentTimeMillis()
                // With no previous sample while the fatal panel is already open, as after a
                // description retry, the panel is redrawn even for an unchanged code.
                if (previousLiveData == null && isShowingFakeDialog) {
                    showLiveDataErrorDialog(data, 0, data.newErrorFlag,errorDescriptions, sprayer, false)
                } else if (previousLiveData == null || previousLiveData.newErrorFlag != data.newErrorFlag) {
                    showLiveDataErrorDialog(data, 0, data.newErrorFlag,errorDescriptions, sprayer, false)
                }
            }
        } else if (data.watchdogIsTripped && lastConnectedDevice != null && !lastConnectedDevice.isWatchdogTripReset) {
            lastConnectedDevice.isWatchdogTripReset = true
            if (System.currentTimeMillis() - (timeStampError ?: 0) > 300) {
                timeStampError = System.currentTimeMillis()
                showLiveDataErrorDialog(data, null, null,null, null, true)
            }
        } else {
            // A sample with no fatal error and no new watchdog trip clears the throttle, so the
            // next error is shown at once.
            timeStampError = null
        }

        // Only non-fatal code 4 opens the non-fatal panel, and this path ignores the 300 ms
        // throttle.
        if (data.nonFatalError == 4) {
            if (previousLiveData == null && isShowingNonFatalErrorDialog) {
                showLiveDataErrorDialog(data, data.nonFatalError, 0,errorDescriptions, sprayer, false)
            } else if (previousLiveData == null || previousLiveData.nonFatalError != data.nonFatalError) {
                showLiveDataErrorDialog(data, data.nonFatalError, 0,errorDescriptions, sprayer, false)
            }
        }
        // Both panels close only when the sample shows no fatal error, no non-fatal error and no
        // watchdog trip.
        if (data.newErrorFlag == 0 && data.nonFatalError == 0 && !data.watchdogIsTripped) {
            if (isShowingFakeDialog) {
                hideFakeDialog(false, lastConnectedDevice, data)
            }
            if (isShowingNonFatalErrorDialog) {
                hideNonFatalErrorDialog(false, lastConnectedDevice, data)
            }
        }
        // Stored after the comparisons above, so each sample is compared with the one before it.
        // It stays cleared while a display attempt is waiting for error descriptions.
        if (!isDescriptionRetryPending) this@SprayerDetailsActivity.previousLiveData = data
    }

    /**
     * Clears the retry flag first, so a pending retry lasts only until the next attempt. Does
     * nothing when no device is connected.
     */
    private fun showLiveDataErrorDialog(
        data: LiveData?, nonFatalError: Int?, newErrorFlag: Int?, errorDescriptions: List<ErrorDescription>?, sprayer: Sprayer?, isWatchDog: Boolean
    ) {
        isDescriptionRetryPending = false
        val device = connectionManager.lastConnectedDevice ?: return
        var errorDescription: ErrorDescription? = null
        var nonFatalDescription: ErrorDescription? = null
        if (!isWatchDog) {
            // For the target sprayer, a fatal code already in shownErrors, or a device whose
            // shownErrors is null, stops the method. Otherwise the non-zero code is added, so each
            // code is shown once per device. For any other sprayer, nothing is checked or
            // recorded.
            if (isTargetSprayer(connectionManager.lastConnectedDevice,sprayer!!) && (connectionManager.lastConnectedDevice?.shownErrors == null || connectionManager.lastConnectedDevice?.shownErrors?.contains(newErrorFlag) == true)) {
                return
            }
            if (isTargetSprayer(connectionManager.lastConnectedDevice,sprayer!!) && (newErrorFlag == null || newErrorFlag != 0)) {
                connectionManager.lastConnectedDevice?.shownErrors?.add(newErrorFlag!!)
            }
            // The nonFatalError != 0 test keeps fatal-only calls, which pass 0, from being blocked
            // by the non-fatal set.
            if (isTargetSprayer(connectionManager.lastConnectedDevice,sprayer!!) && nonFatalError != 0 && (connectionManager.lastConnectedDevice?.shownNonFatalErrors == null || connectionManager.lastConnectedDevice?.shownNonFatalErrors?.contains(nonFatalError) == true)) {
                return
            }
            if (isTargetSprayer(connectionManager.lastConnectedDevice,sprayer!!) && nonFatalError != 0)  connectionManager.lastConnectedDevice?.shownNonFatalErrors?.add(nonFatalError!!)

            // Find error Descriptions
            if (errorDescriptions == null) {
                // Without descriptions there is nothing to display. Clearing previousLiveData
                // makes the next sample count as changed, and the codes no longer count as shown,
                // so display is tried again.
                connectionManager.lastConnectedDevice?.shownErrors?.remove(newErrorFlag)
                connectionManager.lastConnectedDevice?.shownNonFatalErrors?.remove(nonFatalError)
                previousLiveData = null
                isDescriptionRetryPending = true
                return
            }
            // Search for description
            errorDescription = ErrorDescription.findError(
                errorDescriptions,
                this,
                newErrorFlag!!,
                0
            )
            nonFatalDescription = ErrorDescription.findError(
                errorDescriptions,
                this,
                0,
                nonFatalError!!
            )
        }
        val fragment = supportFragmentManager.findFragmentByTag(TAG_DETAILS)
        val detailsFragment = fragment as? SprayerDetailsFragment

        // The listener captures this call's isWatchDog, device and data, so dismissing clears the
        // watchdog error for the sample that opened the panel.
        btnDialogDismiss?.setOnClickListener { hideFakeDialog(isWatchDog, device, data) }
        // change the text in case it is watchdog mode
        btnDialogDismiss?.text =
            if (!isWatchDog) getString(R.string.dismiss) else getString(R.string.resume_running)
        // Entered for a watchdog call, which passes a null code, or for any non-zero fatal code. A
        // found description with errorCode 0 returns from the whole method, which also skips the
        // non-fatal panel.
        if (newErrorFlag == null || (newErrorFlag != null && newErrorFlag != 0)) {
            if (errorDescription != null) {
                if (errorDescription.errorCode == 0) return
            }
            isShowingFakeDialog = true
            // The margin and scroll are applied once. isPaddingAdded stays true until a hide
            // method removes the margin.
            if (detailsFragment?.isVisible==true && !isPaddingAdded) {
                scrollToDialog(detailsFragment)
                isPaddingAdded = true
            }

            // Set dialog contents and animate
            llFakeDialog?.visibility = View.VISIBLE
            isBackButtonDisabled = true
            showVeil()

            // Animate dialog to bring it from bottom
            llFakeDialog?.animate()?.cancel() // Stop any ongoing animations
            // The panel starts transparent, at 90% scale and 200 dp below its place, then animates
            // to rest. At density 2.0 that is 400 px. Cancelling first stops an older animation
            // from finishing over the reset values.
            llFakeDialog?.alpha = 0f
            llFakeDialog?.translationY = 200 * resources.displayMetrics.density
            llFakeDialog?.scaleX = 0.9f
            llFakeDialog?.scaleY = 0.9f

            llFakeDialog?.animate()
                ?.alpha(1f)
                ?.translationY(0f)
                ?.scaleX(1f)
                ?.scaleY(1f)
                ?.start()

            // Watchdog mode shows fixed strings instead of a description.
            tvDialogTitle?.text =
                if (!isWatchDog) errorDescription?.getShortForm() else getString(R.string.material_pail_is_empty)
            tvDialogMessage?.text =
                if (!isWatchDog) errorDescription?.troubleShooting else getString(R.string.tap_resume_running)
        }

        // Tests data.nonFatalError, not the parameter, so a fatal call for a sample that also
        // carries code 4 opens this panel as well.
        if (data != null && data.nonFatalError == 4) {
            if (nonFatalDescription != null) {
                if (nonFatalDescription.errorCode == 0) return
            }
            isShowingNonFatalErrorDialog = true

            val fragment = supportFragmentManager.findFragmentByTag(TAG_DETAILS)
            val detailsFragment = fragment as? SprayerDetailsFragment

            btnNonFatalDialogDismiss?.setOnClickListener { hideNonFatalErrorDialog(isWatchDog, device, data) }
            btnNonFatalDialogDismiss?.text =
                getString(if (!isWatchDog) R.string.dismiss else R.string.resume_running)

            // The margin is added here only when it was not already added, for example by the
            // fatal panel above.
            if (!isShowingFakeDialog && detailsFragment?.isVisible == true && !isPaddingAdded) {
                scrollToDialog(detailsFragment)
                isPaddingAdded = true
            }

            // Animate dialog to bring it from bottom
            llNonFatalErrorDialog?.visibility = View.VISIBLE
            isBackButtonDisabled = true

            showVeil()

            llNonFatalErrorDialog?.animate()?.cancel() // Stop any ongoing animations
            llNonFatalErrorDialog?.alpha = 0f
            llNonFatalErrorDialog?.translationY = 200 * resources.displayMetrics.density
            llNonFatalErrorDialog?.scaleX = 0.9f
            llNonFatalErrorDialog?.scaleY = 0.9f

            llNonFatalErrorDialog?.animate()
                ?.alpha(1f)
                ?.translationY(0f)
                ?.scaleX(1f)
                ?.scaleY(1f)
                ?.start()

            tvNonFatalDialogTitle?.text =
                if (!isWatchDog) nonFatalDescription?.getShortForm() else getString(R.string.material_pail_is_empty)
            tvNonFatalDialogMessage?.text =
                if (!isWatchDog) nonFatalDescription?.troubleShooting else getString(R.string.tap_resume_running)
        }
    }

    /**
     * Keeps the veil while the non-fatal panel is open. In watchdog mode it also asks the manager
     * to clear the device error for the sample that opened the panel.
     */
    private fun hideFakeDialog(isWatchDog: Boolean, device: MividorDevice?, liveData: LiveData?) {
        llFakeDialog?.visibility = View.GONE
        isBackButtonDisabled = false
        if (!isShowingNonFatalErrorDialog) {
            hideVeil()
        }
        isShowingFakeDialog = false

        val fragment = supportFragmentManager.findFragmentByTag(TAG_DETAILS)
        val detailsFragment = fragment as? SprayerDetailsFragment

        if (isWatchDog && liveData != null && device != null) {
            connectionManager.clearError(device, liveData)
        }
        // Reset padding
        if (detailsFragment?.isVisible == true && isPaddingAdded && !isShowingNonFatalErrorDialog) {
            val params = detailsFragment.llSprayerDetailsView?.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    params.bottomMargin - PADDING_BOTTOM_WHEN_DIALOG_ACTIVE
                )
            }
            detailsFragment.scrollView?.scrollTo(0, 0)
            isPaddingAdded = false
        }
    }

    /**
     * Mirrors hideFakeDialog with the roles of the two panels swapped. The veil and margin stay
     * while the fatal panel is still showing.
     */
    private fun hideNonFatalErrorDialog(
        isWatchDog: Boolean, device: MividorDevice?,
        liveData: LiveData?
    ) {
        llNonFatalErrorDialog?.visibility = View.GONE
        isBackButtonDisabled = false
        if (!isShowingFakeDialog) {
            hideVeil()
        }
        isShowingNonFatalErrorDialog = false
        val fragment = supportFragmentManager.findFragmentByTag(TAG_DETAILS)
        val detailsFragment = fragment as? SprayerDetailsFragment
        if (isWatchDog && liveData != null && device != null) {
            connectionManager.clearError(device, liveData)
        }
        // Reset padding
        if (!isShowingFakeDialog && !isShowingFakeDialog && detailsFragment?.isVisible == true && isPaddingAdded) {
            val params = detailsFragment.llSprayerDetailsView?.layoutParams as? ViewGroup.MarginLayoutParams
            if (params != null) {
                params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    params.bottomMargin - PADDING_BOTTOM_WHEN_DIALOG_ACTIVE
                )
            }
            detailsFragment.scrollView?.scrollTo(0, 0)
            isPaddingAdded = false
        }
    }

    /**
     * Matches on both part number and serial number. Returns false when the sprayer or the device
     * info is missing. A matching part number with a different serial number also gives false.
     */
    fun isTargetSprayer(connectedDevice: MividorDevice?, currentSprayer: Sprayer?): Boolean {
        if (currentSprayer == null) return false
        val info = connectedDevice?.info
        return info != null && info.partNumber == currentSprayer.partNumber && info.serialNumber == currentSprayer.serialNumber
    }

    override fun onResume() {
        super.onResume()
        // Uploads the daily and error logs and refreshes error codes on every resume, except when
        // the manager reports a fresh connection.
        if (!connectionManager.isJustConnected) {
            Wrapper.get(this).requestDailyLogUpload(null, false)
            Wrapper.get(this).requestErrorLogUpload()
            Wrapper.get(this).updateErrorCodes()
        }
    }


    /**
     * Includes extra bottom padding so that target views can be scrolled into focus.
     *
     * @param detailsFragment the details fragment whose scroll view is adjusted.
     */
    private fun scrollToDialog(detailsFragment: SprayerDetailsFragment) {
        // Reads the pressure view's screen position before the margin grows, then scrolls 50 ms
        // later to that y, minus the scroll view's top margin, minus 200 px. Example: y = 1500 and
        // top margin 100 give scrollTo(0, 1200). If the scroll view has no margin params, the
        // method returns after adding the margin but before scrolling.
        val location = IntArray(2)
        detailsFragment.llPressure?.getLocationOnScreen(location)
        isPaddingAdded = true
        // Needed to prevent views from appearing behind the dialog.
        run {
            // Temporarily add padding to view outside ScrollView when dialog is shown
            val layoutParams =
                detailsFragment.llSprayerDetailsView?.layoutParams as? ViewGroup.MarginLayoutParams
            if (layoutParams != null) {
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    layoutParams.topMargin,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin + PADDING_BOTTOM_WHEN_DIALOG_ACTIVE
                )
            }
        }

        val localLP =
            detailsFragment.scrollView?.layoutParams as? ViewGroup.MarginLayoutParams
                ?: return

        // Let the UI adjust before scrolling
        detailsFragment.scrollView?.postDelayed({
            if (detailsFragment.scrollView != null) {
                detailsFragment.scrollView!!.scrollTo(
                    0,
                    location[1] - localLP.topMargin - 200
                )
            }
        }, 50)
    }

    /**
     * Draws behind the system bars. On each insets pass, the toolbar grows by the top inset and is
     * padded down by it, and the fragment container is padded at the bottom by the bottom inset.
     * Example: an action bar of 168 px and a top inset of 72 px give a toolbar 240 px high with 72
     * px of top padding.
     */
    override fun setupEdgeToEdge() {
        // Let app handle edge-to-edge
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val toolbar = findViewById<Toolbar>(com.mividor.sprayer.R.id.toolbar)
        val fragmentContainer = findViewById<View>(com.mividor.sprayer.R.id.fragment_loginactivity_container)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            toolbar?.let {
                val actionBarHeight = resources.getDimensionPixelSize(
                    com.mividor.sprayer.R.dimen.abc_action_bar_default_height_material
                )
                it.layoutParams?.height = actionBarHeight + systemBars.top
                // Reassigning the same params triggers a layout request, so the changed height
                // takes effect.
                it.layoutParams = it.layoutParams
                it.setPadding(it.paddingLeft, systemBars.top, it.paddingRight, it.paddingBottom)

                // Apply the primary color as toolbar background
                it.setBackgroundColor(ContextCompat.getColor(this, com.mividor.sprayer.R.color.colorPrimary))
            }

            fragmentContainer?.setPadding(
                fragmentContainer.paddingLeft,
                fragmentContainer.paddingTop,
                fragmentContainer.paddingRight,
                systemBars.bottom
            )

            // Returning CONSUMED stops the insets from reaching child views, so only the toolbar
            // and the container adjust.
            WindowInsetsCompat.CONSUMED
        }
    }
}
