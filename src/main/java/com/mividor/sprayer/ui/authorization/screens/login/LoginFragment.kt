/*
 * Drives the phone-and-password login screen inside the authorization activity and forwards every
 * user action to a Koin-provided LoginViewModel. The results come back through LiveData observers.
 * Validation results either trigger the real login or mark a field with an error. Navigation
 * events swap fragments or open the main screen, and country events update the calling-code label.
 * A loading veil is shown before each request and hidden when a validation or navigation result
 * arrives. The phone text watcher is created in setupUI before observeViewModel registers
 * observers, so the selected-country callback can always reach it.
 */
package com.mividor.sprayer.ui.authorization.screens.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.mividor.sprayer.BuildConfig
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentLoginBinding
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.ui.authorization.screens.create_account.CreateAccountFragment
import com.mividor.sprayer.ui.authorization.screens.forgot_password.ForgotPasswordFragment
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.DrawableUtils
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseFragment(R.layout.fragment_login) {

    override val analyticsName: String = "Login"

    private val viewBinding: FragmentLoginBinding by viewBinding(FragmentLoginBinding::bind)
    private val viewModel: LoginViewModel by viewModel()
    private lateinit var phoneFormatterTextWatcher: PhoneNumberTextWatcher
    /**
     * Time of the last accepted keyboard action on the password field. It starts at 0, so the
     * first action always passes the gap check.
     */
    private var lastActionMillis: Long = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupUI must run first because it creates the lateinit text watcher that
        // updateSelectedCountry later uses.
        setupUI()
        observeViewModel()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // A null bundle means a fresh view, so the fields are cleared. On recreation the restored
        // text is kept.
        if (savedInstanceState == null) {
            resetInputFields()
            prefillDebugCredentials()
        }
    }

    private fun setupUI() {
        viewBinding.txtContinueAsGuest.background = DrawableUtils.underlineDrawable(
            3, viewBinding.txtContinueAsGuest
        )

        setupFirstItemForPickers()
        initListeners()
    }

    private fun observeViewModel() {
        viewModel.validationState.observe(viewLifecycleOwner) { state ->
            handleValidationState(state)
        }

        viewModel.showErrorDialog.observe(viewLifecycleOwner) { error ->
            showErrorDialog(error)
        }

        viewModel.navigateTo.observe(viewLifecycleOwner) { destination ->
            handleNavigation(destination)
        }

        viewModel.countries.observe(viewLifecycleOwner) { countryList ->
            showCountryPicker(countryList)
        }

        viewModel.selectedCountry.observe(viewLifecycleOwner) { country ->
            updateSelectedCountry(country)
        }
    }

    private fun resetInputFields() {
        viewBinding.tilMobileNumberLogin.editTextInput.setText("")
        viewBinding.tilPassword.editTextInput.setText("")
    }

    private fun prefillDebugCredentials() {
        if (BuildConfig.FLAVOR.contains("nocrashlytics")) {
        }
    }

    private fun setupFirstItemForPickers() {
        // The label starts at the store-location country, matching the text watcher.
        val country = viewModel.getCountryByStoreLocation()
        // A country without a flag resource passes 0 here.
        viewBinding.ivCountryFlag.setImageResource(country.imgResourceId ?: 0)
        // The label is a plus sign followed by the calling code, e.g. a calling code of 44 gives
        // "+44". attemptLogin later sends this text to the view model.
        viewBinding.tvCountryCode.text = "${"+"}${country.callingCode}"
    }

    private fun initListeners() {
        prefillDebugCredentials()

        // The watcher must exist before it is attached as both text listener and focus listener
        // below.
        setupPhoneFormatterTextWatcher()
        viewBinding.tilMobileNumberLogin.editTextInput.addTextChangedListener(
            phoneFormatterTextWatcher
        )
        viewBinding.tilMobileNumberLogin.editTextInput.onFocusChangeListener =
            phoneFormatterTextWatcher

        viewBinding.btnLogin.setOnClickListener { attemptLogin() }

        viewBinding.btnCreateAccount.setOnClickListener {
            viewModel.navigateToCreateAccount()
        }

        viewBinding.btnForgotPassword.setOnClickListener {
            viewModel.navigateToForgotPassword()
        }

        // The veil shown here is hidden again when the guest navigation event reaches
        // handleNavigation.
        viewBinding.btnContinueAsGuest.setOnClickListener {
            showVeil()
            viewModel.continueAsGuest()
        }

        viewBinding.llCountryCode.setOnClickListener {
            showCountryCodesPicker()
        }

        viewBinding.tilPassword.editTextInput.setOnEditorActionListener { _, _, _ ->
            handleEditorAction()
        }
    }

    private fun handleValidationState(state: ScreenValidationState) {
        // Each validation result ends the wait that attemptLogin started.
        hideVeil()

        when (state) {
            is LoginViewModel.LoginValidationState.Valid -> {
                // Only a valid state triggers the network login. Its outcome arrives later through
                // navigateTo or showErrorDialog.
                viewModel.login(state)
            }
            is LoginViewModel.LoginValidationState.InvalidPhoneNumber -> {
                // Phone errors are set on the input layout, while password errors below are set on
                // the inner edit text.
                viewBinding.tilMobileNumberLogin.setError(state.message)
            }
            is LoginViewModel.LoginValidationState.InvalidPassword -> {
                viewBinding.tilPassword.editTextInput.setError(state.message)
            }

            else -> {}
        }
    }

    private fun handleNavigation(destination: NavigationDestination) {
        hideVeil()

        // Both a normal login and guest access end on the main screen. The other two destinations
        // stay inside the authorization container.
        when (destination) {
            is LoginViewModel.LoginNavigation.MainScreen -> {
                navigateToMain()
            }

            is LoginViewModel.LoginNavigation.CreateAccount -> {
                navigateToCreateAccount()
            }

            is LoginViewModel.LoginNavigation.ForgotPassword -> {
                navigateToForgotPassword()
            }

            is LoginViewModel.LoginNavigation.GuestAccount -> {
                navigateToMain()
            }
        }
    }

    private fun updateSelectedCountry(country: CountryDb) {
        viewBinding.ivCountryFlag.setImageResource(country.imgResourceId ?: 0)
        viewBinding.tvCountryCode.text = "${"+"}${country.callingCode}"
        // Keeps the formatter's country in step with the label, so typed digits are formatted for
        // the newly chosen country.
        phoneFormatterTextWatcher.setCode(country)
    }

    private fun setupPhoneFormatterTextWatcher() {
        // The watcher starts with the store-location country, the same one
        // setupFirstItemForPickers shows.
        phoneFormatterTextWatcher = PhoneNumberTextWatcher(
            viewModel.getCountryByStoreLocation(),
            viewBinding.tilMobileNumberLogin
        )
    }

    private fun handleEditorAction(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val timeSinceLastAction = currentTimeMillis - lastActionMillis

        // Ignore repeated editor actions that come in too quickly
        if (timeSinceLastAction > EDITOR_GAP_MILLIS) {
            lastActionMillis = currentTimeMillis
            attemptLogin()
        }
        // Returning true consumes the action in both cases, so a dropped repeat does not fall
        // through to the default handling.
        return true
    }

    private fun attemptLogin() {
        // Covers the screen until a validation result arrives.
        showVeil()
        viewModel.attemptLogin(
            viewBinding.tilMobileNumberLogin.editTextInput.text.toString(),
            viewBinding.tilPassword.editTextInput.text.toString(),
            viewBinding.tvCountryCode.text.toString()
        )
    }

    /**
     * This works only when the host is AuthorizationActivity. Adding the transaction to the back
     * stack lets Back return to this login screen.
     */
    private fun navigateToCreateAccount() {
        (activity as? AuthorizationActivity)?.supportFragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_loginactivity_container, CreateAccountFragment(),
                    "CreateAccountFragment"
                )
                .addToBackStack(null).commit()
        }
    }

    private fun navigateToForgotPassword() {
        (activity as? AuthorizationActivity)?.supportFragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_loginactivity_container, ForgotPasswordFragment(),
                    "ForgotPasswordFragment"
                )
                .addToBackStack(null).commit()
        }
    }

    private fun navigateToMain() {
        // The veil is hidden again here because this method is also reached directly, not only via
        // handleNavigation.
        hideVeil()
        activity?.let { NavigationUtils.navigateToMainWithIntent(it, null) }
    }

    private fun showCountryPicker(countries: List<CountryDb>) {
        // Runs each time the view model publishes the country list, which showCountryCodesPicker
        // requests.
        context?.let { context ->
            CountryPicker(
                builder = CountryPicker.Builder()
                    .with(context)
                    .sortBy(CountryPicker.SORT_BY_CALLING_CODE)
                    .pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES)
                    .listener(object : OnCountryPickerListener {
                        override fun onSelectCountry(country: CountryDb) {
                            // The choice goes back through the view model, which republishes it on
                            // selectedCountry, so the label and watcher update in one place.
                            viewModel.selectCountry(country)
                        }

                        override fun dismiss() {}
                    }),
                countryDb = countries
            ).showDialog(activity?.supportFragmentManager ?: return)
        }
    }

    private fun showCountryCodesPicker() {
        // Nothing is shown directly. The dialog opens once the countries LiveData emits.
        viewModel.loadCountries()
    }

    override fun onResume() {
        // The action bar is hidden while this screen is in front and shown again in onStop, so
        // other screens in the activity keep it.
        super.onResume()
        (activity as AppCompatActivity?)?.supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        (activity as AppCompatActivity?)?.supportActionBar?.show()
    }

    override fun hasBackButton(): Boolean = false

    /**
     * Only EDITOR_GAP_MILLIS is read in this class.
     */
    companion object {
        private const val CHINA_CODE = "+86"
        private const val EDITOR_GAP_MILLIS = 500
        private const val USA_CODE = "+1"
    }
}
