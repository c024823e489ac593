/*
 * Shows the logged-in user's profile and local preferences, and writes each change back as soon as
 * the user makes it. onCreateView inflates the binding, gets the MividorManager and sets the unit
 * radio groups and the push switch from UserPrefs.cachedLocalSettings. onResume then fills in the
 * user fields and attaches the listeners. Unit and notification changes edit the shared cached
 * settings object and save it through UserPrefs. Mailing-list and deactivation requests go to the
 * web service Wrapper, and choosing a language saves it in a background task and then restarts the
 * process.
 */
package com.mividor.sprayer.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.databinding.FragmentPrefsBinding
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.ui.BaseActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.dialogs.DeactivateAccountDialog
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.DrawableUtils
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.NotificationUtils
import com.mividor.sprayer.util.PressureUnit
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.Wrapper
import com.jakewharton.processphoenix.ProcessPhoenix
import com.terrakok.phonematter.PhoneFormat
import android.widget.Toast
import java.util.Locale

class PrefsFragment : BaseFragment() {

    override val analyticsName: String = "Preferences"

    /**
     * Assigned in onCreateView; every other member reads it, so none of them may run before the
     * view has been created.
     */
    lateinit var binding: FragmentPrefsBinding
    /**
     * Taken from the shared MividorManager instance in onCreateView and used only by
     * disconnectDevices.
     */
    lateinit var mividorManager: MividorManager

    /**
     * Returns without changing anything if the fragment has no context or no user is stored. A
     * guest is recognised only by the literal phone number "guest". This method can only turn the
     * mailing-list switch on and never turns it off.
     */
    fun updateUSerINfo() {
        val context = context ?: return
        val user = UserPrefs.getLoggedInUser(context)
        if (user != null) {
            // For example, first name "Ann" and last name "Lee" show as "Ann Lee".
            binding.tvUsername.text = user.firstName + " " + user.lastName

            val countryCode = user.countryCode.toLowerCase()
            val phoneFormat = PhoneFormat(countryCode, binding.tvPhoneNumber.context)
            // The plus sign is added by hand in front of whatever PhoneFormat returns for the full
            // number.
            binding.tvPhoneNumber.text = "+" + phoneFormat.format(user.fullPhoneNumber)
            binding.tvEmail.text = user.email

            // The country name arrives later from a background lookup, so tvCountry may briefly
            // keep its previous text.
            getUserCountry(user, context)
            val isGuest =  user.phoneNumber == "guest"
            binding.isGuest = isGuest
            if (isGuest == false && user.isMailingListOn) {
                binding.switchMailingList.isChecked = true
            }
            if (isGuest) {
                binding.guestUser.btnLogin.background = DrawableUtils.underlineDrawable(3, binding.guestUser.btnLogin)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setBackButtonIcon(R.drawable.ic_arrow_back_white)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_prefs, container, false)
        // The !! throws if the fragment is detached, but onCreateView runs while it is attached.
        mividorManager = MividorManager.getInstance(context!!)
        // Load settings
        UserPrefs.cachedLocalSettings?.run {
            // If no settings are cached, the controls keep their layout defaults. Any unit other
            // than GALLONS shows liters, and any pressure unit other than BAR or MPA shows PSI.
            binding.grpVolumeUnits.check(if (this.volumeUnit == VolumeUnit.GALLONS) R.id.rb_gallons else R.id.rb_liters)
            binding.grpPressureUnits.check(when (this.pressureUnit) {
                PressureUnit.BAR -> R.id.rb_bar
                PressureUnit.MPA -> R.id.rb_mpa
                else -> R.id.rb_psi
            })
            binding.switchPushNotifications.isChecked = this.shouldSendPushNotifications
        }
        return binding.root
    }

    /**
     * Finds the country by its server id off the main thread, then caches the name in
     * ResourcesUtils and shows it. If no row matches, the name is null and the field is cleared.
     */
    private fun getUserCountry(user:User,context:Context){
        // Shared by both overrides: doInBackground writes it and onPostExecute reads it
        // afterwards.
        var name:String? =""
        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg v: Void?): Void? {
                name = MividorDatabase[context].countryDao().selectCountryByServerId(user.countryId)?.name
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                ResourcesUtils.cachedUserCountryName = name
                binding.tvCountry.text = name
            }
        }
    }

    /**
     * Runs on every resume, so user info is refreshed and each listener is set again, replacing
     * the one set before.
     */
    override fun onResume() {
        super.onResume()
        setTitle(R.string.preferences)
        updateUSerINfo()
        initListeners()
    }

    /**
     * Posts the action bar setup to the view with a 50 ms delay instead of running it at once. The
     * casts throw if the host activity is not a BaseActivity.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        view?.postDelayed({
            val ab = (activity as BaseActivity).supportActionBar
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true)
            }
            setBackButtonIcon(R.drawable.ic_arrow_back_white)
            (activity as BaseActivity).invalidateOptionsMenu()
        }, 50)

    }

    /**
     * The context is captured once here. If it is null, server calls and settings saves are
     * skipped, and the language row is never set up.
     */
    private fun initListeners() {
        val context = context
        binding.guestUser.btnCreateAccount.setOnClickListener { v ->
            NavigationUtils.navigateToCreateAccountAsGuest(activity, null)
        }
        // Connected devices are dropped before the user is sent to the guest login screen.
        binding.guestUser.btnLogin.setOnClickListener { v ->
            disconnectDevices()
            NavigationUtils.navigateToLoginAsGuest(activity)
        }
        // Opens the same screen as guest account creation, but passes IS_USER_LOOGED_IN=true
        // instead of a null bundle.
        binding.btnEditAccount.setOnClickListener { v ->
            val bundle = bundleOf(UserPrefs.IS_USER_LOOGED_IN to true)
            NavigationUtils.navigateToCreateAccountAsGuest(activity, bundle)
        }
        // On a successful deactivation, the handler stops if the fragment is no longer added.
        // Otherwise it clears the badge, logs out, disconnects devices, goes to login and shows a
        // toast.
        binding.btnDeactivateAccount.setOnClickListener { v ->
            val dialog = DeactivateAccountDialog()
            dialog.setInteractionListener(object : DeactivateAccountDialog.InteractionListener {
                override fun deactivate() {
                    if (context != null) {
                        Wrapper[context].deactivate(object : Callback<Void> {
                            override fun onSuccess(data: Void?) {
                                hideVeil()
                                if (!isAdded) {
                                    return
                                }
                                NotificationUtils.removeBadge(context)
                                UserPrefs.logOut(context)
                                disconnectDevices()
                                // Navigation and the toast are skipped when the host is not a
                                // MainActivity.
                                val mainActivity = activity as? MainActivity ?: return
                                NavigationUtils.navigateToLogin(mainActivity)
                                Toast.makeText(context, getText(R.string.account_deactivated_msg), Toast.LENGTH_LONG).show()
                            }

                            override fun onError(error: String) {
                                hideVeil()
                                showErrorDialog(error)
                            }
                        })
                    }
                }

                override fun cancel() {
                    //Do nothing on cancel
                }
            })
            val fragmentManager = fragmentManager
            // The dialog is shown only when a fragment manager exists, and it uses an empty tag.
            fragmentManager?.let { dialog.show(it, "") }
        }

        // Every toggle shows the veil and sends the new state to the server, and both callbacks
        // hide the veil again.
        binding.switchMailingList.setOnCheckedChangeListener { button, isChecked ->
            showVeil()
            if (context != null) {
                Wrapper[context].putOrRemoveFromMailingList(isChecked, object : Callback<Void> {
                    override fun onSuccess(data: Void?) {
                        hideVeil()
                    }

                    override fun onError(error: String) {
                        hideVeil()
                        showErrorDialog(error)
                    }
                })
            }
        }

        // Edits the cached settings object in place and then saves that same object. Nothing
        // happens if no settings are cached, and any id other than rb_gallons gives LITERS.
        binding.grpVolumeUnits.setOnCheckedChangeListener { text, selectedId ->
            UserPrefs.cachedLocalSettings?.run {
                volumeUnit = when(selectedId) {
                    R.id.rb_gallons -> VolumeUnit.GALLONS
                    else -> VolumeUnit.LITERS
                }
                if (context != null) {
                    UserPrefs.saveLocalSettings(context, this)
                }
            }
        }

        // An unknown id falls back to PSI, the same result as choosing rb_psi.
        binding.grpPressureUnits.setOnCheckedChangeListener { text, selectedId ->
            UserPrefs.cachedLocalSettings?.run {
                pressureUnit = when(selectedId) {
                    R.id.rb_psi -> PressureUnit.PSI
                    R.id.rb_bar -> PressureUnit.BAR
                    R.id.rb_mpa -> PressureUnit.MPA
                    else -> PressureUnit.PSI
                }
                if (context != null) {
                    UserPrefs.saveLocalSettings(context, this)
                }
            }
        }

        // Saves the push preference immediately; like the unit groups, it does nothing without
        // cached settings.
        binding.switchPushNotifications.setOnCheckedChangeListener { buttonView, isChecked ->
            UserPrefs.cachedLocalSettings?.run {
                shouldSendPushNotifications = isChecked
                if (context != null) {
                    UserPrefs.saveLocalSettings(context, this)
                }
            }
        }

        // Set the Language information
        if (context != null) {
            // Uses the stored language code, or the device's language if none is stored. For
            // example, with nothing stored and a device language of "de", the label shows
            // "Deutsche". If no entry matches, the label keeps its layout text.
            val lastLang = UserPrefs.getLastLanguage(context) ?: Locale.getDefault().language
            val languageItem = LANGUAGES.find { it.id == lastLang }
            if (languageItem != null) {
                binding.txtSelectedLanguage.text = languageItem.name
            }
            binding.btnLanguage.setOnClickListener { view ->
                val adapter = ArrayAdapter<LanguageItem>(context, R.layout.list_item_language, LANGUAGES)
                val dialog = AlertDialog.Builder(context)
                        .setTitle(R.string.language)
                        .setAdapter(adapter) { _, which ->
                            val languageItem = adapter.getItem(which)
                            // Saves the chosen code as the override, updates the logged-in user,
                            // records the last language and updates both database rows. All of
                            // this is skipped if the user, the item or the settings is null, but
                            // the restart in onPostExecute still happens.
                            object : AutoAsyncTask(true) {
                                override fun doInBackground(vararg v: Void?): Void? {
                                    val user = UserPrefs.getLoggedInUser(context)
                                    val localSettings = UserPrefs.cachedLocalSettings
                                    if (user != null && languageItem != null && localSettings != null) {
                                        localSettings.languageCodeOverride = languageItem.id
                                        UserPrefs.saveUserAsLoggedIn(context, user, localSettings)
                                        UserPrefs.setLastLanguage(context, localSettings.languageCodeOverride)
                                        MividorDatabase[context].userDao().update(user)
                                        MividorDatabase[context].localSettingsDao().update(localSettings)
                                    }
                                    return null
                                }

                                override fun onPostExecute(result: Void?) {
                                    super.onPostExecute(result)
                                    // Restart the app
                                    if (languageItem != null) {
                                        // The chosen code becomes the locale of the current
                                        // resources configuration just before the restart.
                                        val locale = Locale(languageItem.id)
                                        context.getResources().configuration.setLocale(locale)
                                    }
                                    // Restarts the app process, so every screen is rebuilt with
                                    // the newly saved language.
                                    ProcessPhoenix.triggerRebirth(context)
                                }
                            }
                        }
                        .setNegativeButton(R.string.cancel, null)
                        .show()
            }
        }
    }

    /**
     * Disconnects only the device MividorManager last connected, if there is one.
     */
    internal fun disconnectDevices() {
        val discoveredDevice = mividorManager.lastConnectedDevice
        if (discoveredDevice != null) {
            mividorManager.disconnect(discoveredDevice)
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    /**
     * toString returns name so that the ArrayAdapter list shows readable labels.
     */
    internal data class LanguageItem(val name: String, val id: String) {
        override fun toString(): String {
            return name
        }
    }

    /**
     * Each id is compared with the saved language code and with the device's locale language when
     * the current choice is shown.
     */
    companion object {
        // Static list of available languages
        private val LANGUAGES = arrayOf(
                LanguageItem("English", "en"),
                LanguageItem("Français", "fr"),
                LanguageItem("Español", "es"),
                LanguageItem("Deutsche", "de"),
                LanguageItem("Italiano", "it"),
                LanguageItem("Русский", "ru"),
                LanguageItem("中文", "zh"),
                LanguageItem("한국어", "ko"),
                LanguageItem("日本語", "ja"),
                LanguageItem("हिन्दी", "hi"),
                LanguageItem("Indonesia", "in"),
                LanguageItem("Español (Mexico)", "am"),
                LanguageItem("Français (Canada)", "ak"),
                LanguageItem("Portugues (Brasil)", "jmc")
        )
    }
}
