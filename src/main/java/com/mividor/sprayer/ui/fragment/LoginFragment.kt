/*
 * Shows the login screen and starts one of several flows from it: a phone-and-password login
 * through the remote Wrapper, a guest session built in the local database, or a switch to the
 * account setup or forgot-password screens. The country-code row and the PhoneNumberTextWatcher
 * share the chosen country. The picker updates the label, the flag and the watcher together, and
 * validation and the login request read the calling code back from them. Views are inflated and
 * listeners are wired in onCreateView, so every handler relies on binding already being set. Both
 * login flows end by navigating to the main screen through NavigationUtils.
 */
package com.mividor.sprayer.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentLoginBinding
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.ui.LoginActivity
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.fragment.viewmodel.LoginViewModel
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.DrawableUtils
import com.mividor.sprayer.util.LocalSettingsUtils
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper

class LoginFragment : BaseFragment() {

    companion object {
        private const val CHINA_CODE = "+86"
        private const val USA_CODE = "+1"
        /**
         * Minimum gap between two keyboard actions on the password field that may each start a
         * login.
         */
        private const val EDITOR_GAP_MILLIS = 500
    }

    override fun hasBackButton(): Boolean = false

    override val analyticsName: String
        get() = "Login"

    private lateinit var binding: FragmentLoginBinding
    private lateinit var viewModel: LoginViewModel
    /**
     * Time of the last password-field editor action that started a login. It starts at zero, so
     * the first action always passes the gap check.
     */
    private var lastActionMillis: Long = 0

    /**
     * Created in initListeners and kept so that validation and the country picker can read and
     * change its country. Reading it before onCreateView runs throws, because it is lateinit.
     */
    private lateinit var phoneFormatterTextWatcher: PhoneNumberTextWatcher

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the fragment returns root and the framework
        // attaches it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_login, container, false)
        binding.txtContinueAsGuest.background = DrawableUtils.underlineDrawable(3, binding.txtContinueAsGuest)
        // Sets the US label and flag before the watcher is created in initListeners, so the shown
        // code matches the watcher's default country.
        setupFirstItemForPickers()
        initListeners()
        return binding.root
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The phone and password fields are cleared only on a fresh start with no saved state.
        // After recreation, the restored text is kept.
        if (savedInstanceState == null && context != null) {
            binding.tilMobileNumberLogin.editTextInput.setText("")
            binding.tilPassword.editTextInput.setText("")
            if (!"playStoreOnProd".contains("nocrashlytics")) {
                // no crash reporting is set up here
            }
        }
    }

    private fun setupFirstItemForPickers() {
        binding.tvCountryCode.text = USA_CODE
        binding.ivCountryFlag.setImageResource(R.drawable.usa)
    }

    private fun initListeners() {
        if (!"playStoreOnProd".contains("nocrashlytics")) {
            // no crash reporting is set up here
        }
        // Default country for the formatter, with calling code "1" and the US flag, matching the
        // label set in setupFirstItemForPickers.
        val defaultCountry: CountryDb = CountryDb("", "", "us", "usa", "1", R.drawable.usa)
        phoneFormatterTextWatcher = PhoneNumberTextWatcher(defaultCountry, binding.tilMobileNumberLogin)
        // The same watcher handles both text changes and focus changes, so formatting runs while
        // typing and when focus moves.
        binding.tilMobileNumberLogin.editTextInput.addTextChangedListener(phoneFormatterTextWatcher)
        binding.tilMobileNumberLogin.editTextInput.onFocusChangeListener = phoneFormatterTextWatcher
        binding.btnLogin.setOnClickListener { attemptLogin() }
        binding.btnCreateAccount.setOnClickListener {
            (activity as? LoginActivity)?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(
                            R.id.fragment_loginactivity_container,
                            SetupAccountFragment(),
                            SetupAccountFragment::class.java.simpleName
                    )
                    ?.addToBackStack(null)
                    ?.commit()
        }
        binding.llCountryCode.setOnClickListener { showCountryCodesPicker() }
        // The listener returns true for every action, so the keyboard action is consumed even when
        // the login is skipped as too soon.
        binding.tilPassword.editTextInput.setOnEditorActionListener(TextView.OnEditorActionListener { _, _, _ ->
            val ms = System.currentTimeMillis()
            // Debounces repeated actions. With the last action at 10,000 ms, an action at 10,300
            // ms (gap 300) is ignored. One at 10,600 ms (gap 600) starts a login and becomes the
            // new last time.
            if (ms - lastActionMillis > EDITOR_GAP_MILLIS) {
                lastActionMillis = ms
                attemptLogin()
            }
            true
        })

        // region " Continue As Guest "
        binding.btnContinueAsGuest.setOnClickListener {
            // The veil is hidden in onPostExecute once the guest setup finishes.
            showVeil()
            activity?.let {
                object : AutoAsyncTask<Void, Void?>(true) {

                    protected override fun doInBackground(vararg args: Void): Void? {
                        // Looks up the guest user by the fixed phone value "guest". A missing row
                        // is created, and the id returned by insert is stored in uid so the
                        // settings steps below use the stored row's id.
                        var guest: User? = MividorDatabase.get(it).userDao().findByPhone("guest")
                        if (guest == null) {
                            guest = User(0L,
                                    "", "",
                                    Long.MAX_VALUE,
                                    "",
                                    "",
                                    "guest",
                                    "guest",
                                    "",
                                    "",
                                    "",
                                    "",
                                    "guest",
                                    "",
                                    false,
                                    "")
                            guest.uid = MividorDatabase.get(it).userDao().insert(guest)
                        } else
                            MividorDatabase.get(it).userDao().update(guest)
                        //delete and recreate settings
                        MividorDatabase.get(it).localSettingsDao().deleteByUserId(guest.uid)
                        // The settings returned here are saved together with the guest as the
                        // logged-in user below.
                        val settings = LocalSettingsUtils.ensureLocalSettings(it, guest)
                        val lang =  MividorApplication.languageCode
                        // A language code is recorded as the last language, and flagged as changed
                        // on login, only when it is non-null and non-empty.
                        if(lang != null && lang.isNotEmpty()) {
                            MividorApplication.setDidChangeLanguageOnLogin(true)
                            UserPrefs.setLastLanguage(it, lang);
                        }
                        UserPrefs.saveUserAsLoggedIn(it, guest, settings)
                        return null
                    }

                    /**
                     * Runs after doInBackground. The activity is read again because the fragment
                     * may have been detached while the work ran, in which case navigation is
                     * skipped.
                     */
                    override fun onPostExecute(aVoid: Void?) {
                        super.onPostExecute(aVoid)
                        hideVeil()
                        activity?.let {
                            NavigationUtils.navigateToMainWithIntent(it, null)
                        }
                    }
                }
            }

        }
        // endregion

        // region " Forgot Password "
        val activity = activity as? LoginActivity
        // Uses the activity captured when listeners were set up. If the host is not a
        // LoginActivity, the button does nothing.
        binding.btnForgotPassword.setOnClickListener {
            activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.replace(
                            R.id.fragment_loginactivity_container,
                            ForgotPasswordFragment(),
                            ForgotPasswordFragment::class.java.simpleName
                    )
                    ?.addToBackStack(null)
                    ?.commit()
        }
        // endregion
    }

    private fun attemptLogin() {
        // Returns without doing anything if the fragment is not attached to a context.
        val context = context ?: return

        // Every non-digit character is removed, so "(555) 123-4567" becomes "5551234567". The
        // country label "+1" becomes "1" the same way.
        val phoneNumber = binding.tilMobileNumberLogin.getEditTextInput().text.toString()
                .replace("""[\D]""".toRegex(), "")
        val password = binding.tilPassword.getEditTextInput().text.toString()
        val countryCode = binding.tvCountryCode.text.toString().replace("""[\D]""".toRegex(), "")

        // Validation uses the raw field text and the watcher's current country. A failure stops
        // the login and leaves the error shown on the phone field.
        if (!validatePhoneNumber()) {
            return
        }

        // Both fields must be non-empty. Otherwise focus moves to the first empty one, checking
        // phone before password, and a dialog asks for the required fields.
        if (phoneNumber.length > 0 && password.length > 0) {
            showVeil()
            hideKeyboard()
            val remote = Wrapper.get(context)
            // Both callbacks hide the veil shown before the request. Success opens the main screen
            // only while the fragment still has an activity, and failure shows the error text in a
            // dialog.
            remote.login(phoneNumber, password, countryCode, object : Callback<Void> {
                override fun onSuccess(data: Void?) {
                    hideVeil()
                    activity?.let {
                        NavigationUtils.navigateToMainWithIntent(it, null)
                    }
                }

                override fun onError(error: String) {
                    hideVeil()
                    showErrorDialog(error)
                }
            })
        } else {
            if (phoneNumber.isEmpty()) {
                binding.tilMobileNumberLogin.editTextInput.requestFocusFromTouch()
            } else if (password.isEmpty()) {
                binding.tilPassword.editTextInput.requestFocusFromTouch()
            }
            showErrorDialog(getString(R.string.please_fill_out_all_required_fields))
        }
    }

    /**
     * Sets or clears the error on the phone field as a side effect, so a corrected number removes
     * the message on the next attempt.
     */
    private fun validatePhoneNumber(): Boolean {
        return if (PhoneNumberTextWatcher.isPhoneNumberValid(
                        binding.tilMobileNumberLogin.editTextInput.text.toString(),
                        phoneFormatterTextWatcher.country.callingCode)) {
            binding.tilMobileNumberLogin.error = null
            true
        } else {
            binding.tilMobileNumberLogin.error = getString(R.string.invalid_phone_number)
            false
        }
    }

    private fun showCountryCodesPicker() {
        val context = context ?: return

        // Countries are loaded from the database each time the row is tapped. On failure, only a
        // debug log is written and no picker appears.
        loadCountriesListFromDb(context, object : Callback<List<CountryDb>> {
            override fun onSuccess(data: List<CountryDb>) {
                val picker =
                        CountryPicker(
                                with(CountryPicker.Builder()) {
                                    with(context)
                                    sortBy(CountryPicker.SORT_BY_CALLING_CODE)
                                    pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES)
                                    listener(object : OnCountryPickerListener {
                                        override fun dismiss() { }

                                        // Keeps the label, flag and formatter in step; for
                                        // example, a country with calling code "86" shows "+86". A
                                        // country with no image resource passes 0 to
                                        // setImageResource.
                                        override fun onSelectCountry(country: CountryDb) {
                                            binding.ivCountryFlag.setImageResource(
                                                    country.imgResourceId ?: 0)
                                            binding.tvCountryCode.text = "+" + country.callingCode
                                            phoneFormatterTextWatcher.setCode(country)
                                        }
                                    })
                                }, data)
                // The dialog is shown only if the fragment still has an activity when the
                // countries arrive.
                activity?.supportFragmentManager?.also { fm ->
                    picker.showDialog(fm)
                }
            }

            override fun onError(error: String) {
                Log.d("Countries", "Cannot load countries.")
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is obtained in this fragment's own scope once the activity exists.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel::class.java)
    }

    /**
     * The action bar is hidden while this screen is resumed and shown again in onStop, so the
     * screens that follow get it back.
     */
    override fun onResume() {
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.hide()
    }
    override fun onStop() {
        super.onStop()
        (activity as AppCompatActivity?)?.supportActionBar?.show()
    }
}
