/*
 * Lets a user request a password reset by phone number. The country-code label and the phone
 * formatter both start on the cached default country and change together when a country is picked.
 * attemptReset strips the formatting, validates the number against the formatter's country and
 * calls forgotPassword. On success it shows a message that fits the delivery channel, then
 * replaces itself with ResetPasswordFragment on the back stack, passing the number and code under
 * the ResetArgs keys.
 */
package com.mividor.sprayer.ui.fragment

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentForgotPasswordBinding
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.ui.LoginActivity
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.webservice.Wrapper

class ForgotPasswordFragment : BaseFragment() {

    private lateinit var binding: FragmentForgotPasswordBinding
    override val analyticsName = "Forgot Password"

    private lateinit var phoneFormatterTextWatcher: PhoneNumberTextWatcher

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        (activity as? LoginActivity)?.supportActionBar?.setBackgroundDrawable(ColorDrawable(activity?.let { ContextCompat.getColor(it, R.color.gray_progress) }!!))
    (activity as? LoginActivity)?.supportActionBar?.setDisplayShowTitleEnabled(false)
        setBackButtonIcon(R.drawable.ic_arrow_back_blue)

        // binding has to be inflated before the two calls below, because both read it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_forgot_password, container, false)
        setupFirstItemForPickers()
        initListeners()
        return binding.root
    }

    private fun setupFirstItemForPickers() {
        ResourcesUtils.getCachedDefaultCountry().run {
            binding.tvCountryCode.text = "+${this?.callingCode}"
            binding.ivCountryFlag.setImageResource(this?.imgResourceId ?: 0)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initListeners() {
        // The formatter starts on the cached default country shown in the label, or on the US
        // entry when there is none, until a country is picked.
        val initialCountry = ResourcesUtils.getCachedDefaultCountry() ?: CountryDb("", "", "us", "usa", "1", R.drawable.usa)
        // The watcher holds the current country, and validatePhoneNumber reads its calling code,
        // so it has to stay in step with the label.
        phoneFormatterTextWatcher = PhoneNumberTextWatcher(initialCountry, binding.tilMobileNumberForgot)
        binding.tilMobileNumberForgot.editTextInput.addTextChangedListener(phoneFormatterTextWatcher)

        binding.btnResetPassword.setOnClickListener { attemptReset() }
        binding.llCountryCode.setOnClickListener { showCountryCodesPicker() }

    }

    private fun attemptReset() {
        context?.run {

            // Every non-digit is removed, so "(555) 123-4567" becomes "5551234567" and a label of
            // "+44" becomes "44".
            val mobileNumber = binding.tilMobileNumberForgot.editTextInput.text.toString().replace("[\\D]".toRegex(), "")
            val countryPhoneCode = binding.tvCountryCode.text.toString().replace("[\\D]".toRegex(), "")

            // An empty number skips both validation and the service call and goes to the else
            // branch.
            if (mobileNumber.isNotEmpty()) {
                // Validation uses the formatted text as typed, while the request sends the
                // digits-only form.
                if (!validatePhoneNumber()) {
                    return
                }

                // Both callbacks hide the veil again, whichever way the request ends.
                showVeil()
                hideKeyboard()
                Wrapper.get(this).forgotPassword(mobileNumber, countryPhoneCode, object : Callback<InviteSource> {
                    override fun onError(error: String) {
                        hideVeil()
                        showErrorDialog(error)
                    }

                    // InviteSource.EMAIL selects the email text; any other source gets the SMS
                    // text.
                    override fun onSuccess(data: InviteSource) {
                        hideVeil()

                        // The dialog's icon argument is left to its default
                        AlertUtils.showInfoDialog(
                            this@run,
                            getString(R.string.success),
                            getString(if (data == InviteSource.EMAIL) R.string.email_sent_to_you else R.string.sms_sent_to_you)
                        ) { di, _ ->
                            di.dismiss()

                            // The reset screen receives the same digits-only number and code that
                            // were sent to forgotPassword.
                            val bundle = Bundle()
                            bundle.putString(ResetArgs.MOBILE_NUMBER, mobileNumber)
                            bundle.putString(ResetArgs.COUNTRY_PHONE_CODE, countryPhoneCode)
                            // addToBackStack lets Back return to this screen. If the activity is
                            // gone by the time the dialog is dismissed, the safe calls skip the
                            // transaction.
                            activity?.supportFragmentManager
                                ?.beginTransaction()
                                ?.replace(R.id.fragment_loginactivity_container, ResetPasswordFragment.newInstance(bundle), ResetPasswordFragment::class.java.simpleName)
                                ?.addToBackStack(null)
                                ?.commit()
                        }
                    }
                })
            } else {
                if (mobileNumber.isEmpty())
                    binding.tilMobileNumberForgot.editTextInput.requestFocusFromTouch()
                showErrorDialog(getString(R.string.please_fill_out_all_required_fields))
            }
        }
    }

    /**
     * Sets or clears the field's error text as a side effect, so a valid retry removes an earlier
     * error.
     */
    private fun validatePhoneNumber(): Boolean {
        val phoneNumber = binding.tilMobileNumberForgot.editTextInput.text.toString()
        return if(PhoneNumberTextWatcher.isPhoneNumberValid(phoneNumber, phoneFormatterTextWatcher.getCountry().callingCode)) {
            binding.tilMobileNumberForgot.error = null
            true
        } else {
            binding.tilMobileNumberForgot.error = getString(R.string.invalid_phone_number)
            false
        }
    }

    private fun showCountryCodesPicker() {
        context?.let { ctx ->
            loadCountriesListFromDb(ctx, object : Callback<List<CountryDb>> {
                override fun onSuccess(data: List<CountryDb>) {

                    // The picker is rebuilt on every tap from the freshly loaded list and sorted
                    // by calling code.
                    val picker = CountryPicker(CountryPicker.Builder().with(ctx)
                        .sortBy(CountryPicker.SORT_BY_CALLING_CODE)
                        .pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES)
                        .listener(object : OnCountryPickerListener {
                            override fun onSelectCountry(country: CountryDb) {
                                binding.ivCountryFlag.setImageResource(country.imgResourceId ?: 0)
                                binding.tvCountryCode.text = "+${country.callingCode}"
                                // Keeps the formatter on the picked country so validation matches
                                // the code shown in the label.
                                phoneFormatterTextWatcher.setCode(country)
                            }

                            override fun dismiss() {
                            }
                        }), data)
                    activity?.supportFragmentManager?.let { picker.showDialog(it) }
                }

                override fun onError(error: String) {
                    // On a load failure only a debug log is written; no picker or message is shown
                    // to the user.
                    Log.d("Countries", "Cannot load countries.")
                }
            })
        }
    }

    override fun hasBackButton(): Boolean {
        return true
    }
}
