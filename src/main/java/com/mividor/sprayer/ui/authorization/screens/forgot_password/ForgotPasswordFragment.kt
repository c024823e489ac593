/*
 * Asks for a mobile number with a calling code and requests a password reset code for it. A button
 * tap shows the veil and hands the typed text to the view model. A Valid result is sent back to
 * the view model to make the request, while an invalid result or an error hides the veil and shows
 * the message. On success a dialog says how the code was sent, and its button moves on to the
 * reset screen with the cleaned number and code. The country label, flag and formatter start on
 * the store's default country and change together when the picker returns a choice.
 */
package com.mividor.sprayer.ui.authorization.screens.forgot_password

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentForgotPasswordBinding
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.ui.authorization.screens.reset_password.ResetPasswordFragment
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPasswordFragment : BaseFragment(R.layout.fragment_forgot_password) {

    override val analyticsName: String = "Forgot Password"

    private val viewBinding: FragmentForgotPasswordBinding by viewBinding(FragmentForgotPasswordBinding::bind)
    private val viewModel: ForgotPasswordViewModel by viewModel()
    /**
     * Set in setupUI and updated on every country change.
     */
    private lateinit var phoneFormatterTextWatcher: PhoneNumberTextWatcher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters. setupUI creates the text watcher that the selectedCountry observer
        // uses. If observing came first, a selection kept by the view model could arrive before
        // the watcher exists.
        setupActionBar()
        setupUI()
        observeViewModel()
    }

    override fun hasBackButton(): Boolean = true

    /**
     * Styles the host's action bar only when the host is an AppCompatActivity; the back icon is
     * set either way.
     */
    private fun setupActionBar() {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.gray_progress))
            )
            setDisplayShowTitleEnabled(false)
        }
        setBackButtonIcon(R.drawable.ic_arrow_back_blue)
    }

    private fun setupUI() {
        // The label and the formatter start on the same country, so the code that is sent is
        // the one the number is checked against.
        val defaultCountry = viewModel.getCountryByStoreLocation()
        viewBinding.tvCountryCode.text = "+${defaultCountry.callingCode}"
        viewBinding.ivCountryFlag.setImageResource(defaultCountry.imgResourceId ?: 0)
        phoneFormatterTextWatcher =
            PhoneNumberTextWatcher(defaultCountry, viewBinding.tilMobileNumberForgot)
        // Formats the number as it is typed, for the country it was given.
        viewBinding.tilMobileNumberForgot.editTextInput.addTextChangedListener(
            phoneFormatterTextWatcher
        )

        viewBinding.btnResetPassword.setOnClickListener { attemptForgotPassword() }
        // The picker opens when the countries live data emits the loaded list.
        viewBinding.llCountryCode.setOnClickListener { viewModel.loadCountries() }
    }

    private fun observeViewModel() {
        viewModel.validationState.observe(viewLifecycleOwner) { state ->
            handleValidationState(state)
        }
        // Any request error also hides the veil that the button tap showed.
        viewModel.showErrorDialog.observe(viewLifecycleOwner) { error ->
            hideVeil()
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

    private fun attemptForgotPassword() {
        // The veil stays up until a validation failure, an error or the navigation hides it.
        showVeil()
        hideKeyboard()
        // The label text, such as +1, is passed as shown; the view model strips the plus.
        viewModel.attemptForgotPassword(
            viewBinding.tilMobileNumberForgot.editTextInput.text.toString(),
            viewBinding.tvCountryCode.text.toString()
        )
    }

    /**
     * A Valid state starts the request at once, so validation and the reset call both follow one
     * button tap, and the veil stays up between them.
     */
    private fun handleValidationState(state: ScreenValidationState) {
        when (state) {
            is ForgotPasswordViewModel.ForgotPasswordValidationState.Valid -> {
                viewBinding.tilMobileNumberForgot.setError(null)
                viewModel.forgotPassword(state)
            }
            is ForgotPasswordViewModel.ForgotPasswordValidationState.InvalidPhoneNumber -> {
                hideVeil()
                viewBinding.tilMobileNumberForgot.setError(state.message)
                // Focus goes back to the number field so the error is in view.
                viewBinding.tilMobileNumberForgot.editTextInput.requestFocusFromTouch()
            }
        }
    }

    private fun handleNavigation(destination: NavigationDestination) {
        hideVeil()
        when (destination) {
            is ForgotPasswordViewModel.ForgotPasswordNavigation.NavigateToResetPassword -> {
                showCodeSentDialog(destination)
            }
        }
    }

    // The message says where the server sent the code: by e-mail or by SMS.
    private fun showCodeSentDialog(
        destination: ForgotPasswordViewModel.ForgotPasswordNavigation.NavigateToResetPassword
    ) {
        // If the fragment is detached when the request returns, no dialog is shown and nothing
        // navigates.
        val context = context ?: return
        AlertUtils.showInfoDialog(
            context,
            getString(R.string.success),
            getString(
                if (destination.inviteSource == InviteSource.EMAIL) R.string.email_sent_to_you
                else R.string.sms_sent_to_you
            )
        ) { dialog, _ ->
            dialog.dismiss()
            navigateToResetPassword(destination.mobileNumber, destination.countryCode)
        }
    }

    /**
     * Replaces this screen with the reset screen in the activity's container and adds the step to
     * the back stack, so back returns here. Nothing happens unless the host is
     * AuthorizationActivity.
     */
    private fun navigateToResetPassword(mobileNumber: String, countryCode: String) {
        val bundle = Bundle().apply {
            putString(ResetPasswordFragment.MOBILE_NUMBER, mobileNumber)
            putString(ResetPasswordFragment.COUNTRY_PHONE_CODE, countryCode)
        }
        (activity as? AuthorizationActivity)?.supportFragmentManager?.let { fragmentManager ->
            fragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_loginactivity_container,
                    ResetPasswordFragment.newInstance(bundle),
                    "ResetPasswordFragment"
                )
                .addToBackStack(null).commit()
        }
    }

    /**
     * Builds the picker over the list just loaded, sorted by calling code and listing codes. The
     * choice goes to the view model, whose selectedCountry observer updates the screen. Without a
     * context or an activity the picker is not shown.
     */
    private fun showCountryPicker(countries: List<CountryDb>) {
        context?.let { context ->
            CountryPicker(
                builder = CountryPicker.Builder()
                    .with(context)
                    .sortBy(CountryPicker.SORT_BY_CALLING_CODE)
                    .pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES)
                    .listener(object : OnCountryPickerListener {
                        override fun onSelectCountry(country: CountryDb) {
                            viewModel.selectCountry(country)
                        }

                        // Closing the picker without a choice changes nothing.
                        override fun dismiss() {}
                    }),
                countryDb = countries
            ).showDialog(activity?.supportFragmentManager ?: return)
        }
    }

    private fun updateSelectedCountry(country: CountryDb) {
        // The flag, the label and the formatter change together so the number is checked against
        // the code that is shown and sent.
        viewBinding.ivCountryFlag.setImageResource(country.imgResourceId ?: 0)
        viewBinding.tvCountryCode.text = "+${country.callingCode}"
        phoneFormatterTextWatcher.setCode(country)
    }
}
