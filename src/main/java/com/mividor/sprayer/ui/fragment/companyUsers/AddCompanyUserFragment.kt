/*
 * Collects a first name, last name, calling code and mobile number for a new company user, checks
 * them on the device, then asks the server whether that number can join the cached company.
 * Subclasses supply the title, an optional role description and what to do when the user can be
 * invited or added. The phone text watcher is shared state: the default country and the picker
 * change its code, and phone validation reads it back. On Next, the input passes the empty-field
 * check, then phone validation, then the cached company check, and only then reaches the server.
 */
package com.mividor.sprayer.ui.fragment.companyUsers

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentAddCompanyUserBinding
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.AlertUtils
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.terrakok.phonematter.PhoneFormat

abstract class AddCompanyUserFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    internal lateinit var binding: FragmentAddCompanyUserBinding

    @StringRes
    abstract fun getTitleRes(): Int

    @StringRes
    abstract fun getRoleDescriptionRes(): Int?
    private var textInputLayouts: List<TextInputLayout>? = null
    private var countries: List<CountryDb>? = null
    /**
     * Formats the mobile field as the user types and holds the country used for validation.
     * Created in setupData, so it exists before any listener uses it.
     */
    internal lateinit var phoneFormatterTextWatcher: PhoneNumberTextWatcher

    override fun hasBackButton() = true

    /**
     * Called when the server reports the number as not registered, with its invite source. Also
     * called with SMS when the error text contains "204".
     */
    abstract fun onUserCanBeInvited(firstName: String, lastName: String, countryCode: String, mobile: String, inviteSource: InviteSource)
    /**
     * Reached when the number is not in the current company and isRegistered is true or null,
     * since only an explicit false leads to the invite path.
     */
    abstract fun onUserCanBeAdded(firstName: String, lastName: String, countryCode: String, mobile: String)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // bind returns null when the inflated view is not a data-binding layout, and the !! turns
        // that into a crash.
        binding = DataBindingUtil.bind(inflater.inflate(R.layout.fragment_add_company_user, container, false))!!
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupData must run first, because setupViews reaches setupFirstItemForPickers, which
        // calls setCode on the lateinit watcher.
        setupData()
        setupViews()
    }

    private fun setupViews() {
        setBackButtonIcon(R.drawable.ic_arrow_back_white)
        setTitle(getTitleRes())
        // With no description resource, tvInfo keeps the visibility set in the layout.
        getRoleDescriptionRes()?.let {
            binding.tvInfo.text = getString(it)
            binding.tvInfo.visibility = View.VISIBLE
        }
        setupFirstItemForPickers()
        initListeners()
    }

    private fun setupData() {
        // The watcher starts with a fixed "1" calling code; setupFirstItemForPickers switches it to
        // the cached default country when one is available.
        val phoneCode = CountryDb("", "", "us", "usa", "1", R.drawable.usa)
        this.phoneFormatterTextWatcher = PhoneNumberTextWatcher(phoneCode, binding.tilMobileNumberCreate)
    }

    /**
     * Wraps the listener already on the field so its behaviour still runs after this one. Losing
     * focus flags an empty field, and gaining focus clears the error. The parent.parent cast
     * expects the edit text two levels below its TextInputLayout.
     */
    private fun focusChangeListener(previousListener: View.OnFocusChangeListener?) =
    View.OnFocusChangeListener { lastView, hasFocus ->
        if (!hasFocus) {
            isDataValidOnLastField(lastView)
        } else if (lastView is TextInputEditText) {
            (lastView.parent.parent as TextInputLayout).error = null
        }
        previousListener?.onFocusChange(lastView, hasFocus)
    }

    private fun setupFirstItemForPickers() {
        val firstCountryPhoneCode = ResourcesUtils.cachedDefaultCountry
        binding.tvCountryCode.text = "+${firstCountryPhoneCode?.callingCode}"
        // A missing default country passes resource 0, which leaves the flag with no image.
        binding.ivCountryFlag.setImageResource(firstCountryPhoneCode?.imgResourceId ?: 0)
        // Without a cached default, the watcher keeps the initial "1" code from setupData.
        firstCountryPhoneCode?.let { phoneFormatterTextWatcher.setCode(it) }
    }

    private fun initListeners() {
        textInputLayouts = listOf(
            binding.tilFirstName.grpTextInputLayout,
            binding.tilLastName.grpTextInputLayout,
            binding.tilMobileNumberCreate.grpTextInputLayout
        )
        // Layouts whose editText is null are skipped.
        textInputLayouts?.forEach { til: TextInputLayout ->
            til.editText?.apply {
                onFocusChangeListener = focusChangeListener(til.editText?.onFocusChangeListener)
            }
        }
        binding.tilMobileNumberCreate.editTextInput.addTextChangedListener(phoneFormatterTextWatcher)
        binding.llCountryCode.setOnClickListener { showCountryCodesPicker() }
        binding.btnNext.setOnClickListener { onNextClicked() }
    }

    private fun showCountryCodesPicker() {
        context?.let { context ->
            loadCountriesListFromDb(context, object : Callback<List<CountryDb>> {
                override fun onSuccess(data: List<CountryDb>) {
                    val picker = CountryPicker(
                        CountryPicker.Builder()
                            .with(context)
                            .sortBy(CountryPicker.SORT_BY_CALLING_CODE)
                            .pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES)
                            .listener(object : OnCountryPickerListener {
                                // Flag, label and watcher are updated together. onNextClicked
                                // reads the code from the label while validatePhoneNumber reads it
                                // from the watcher, so they must agree.
                                override fun onSelectCountry(country: CountryDb) {
                                    binding.ivCountryFlag.setImageResource(country.imgResourceId ?: 0)
                                    binding.tvCountryCode.text = "+${country.callingCode}"
                                    phoneFormatterTextWatcher.setCode(country)
                                }

                                override fun dismiss() {}
                            }),
                        data
                    )
                    // If the fragment is no longer attached to an activity, the picker is built
                    // but never shown.
                    activity?.supportFragmentManager?.let { picker.showDialog(it) }
                }

                override fun onError(error: String) {
                    // A failed load is only logged, so the tap has no visible effect.
                    Log.d("Countries", "Cannot load countries.")
                }
            })
        }
    }

    private fun onNextClicked() {
        val firstName = binding.tilFirstName.editTextInput.text.toString()
        val lastName = binding.tilLastName.editTextInput.text.toString()
        // Keeps digits only, so "(555) 123-4567" becomes "5551234567".
        val numberOfPhoneWithoutFormat = binding.tilMobileNumberCreate.editTextInput.text.toString().replace(Regex("[\\D]"), "")
        // "+1" becomes "1"; this digit string is what the server and the subclasses receive.
        val codeNumber = binding.tvCountryCode.text.toString().replace(Regex("[\\D]"), "")
        if (validateData(firstName, lastName, numberOfPhoneWithoutFormat)) {
            if (!validatePhoneNumber()) return
            // With no cached company the click ends silently, after the fields have passed
            // validation.
            val companyId = UserPrefs.cachedCompany?.serverId ?: return
            context?.let {
                // The veil is hidden in both callbacks.
                showVeil()
                Wrapper.get(it).checkUserExists(companyId, codeNumber, numberOfPhoneWithoutFormat, object : Callback<Wrapper.UserRegistrationStatusResponse> {
                    override fun onSuccess(data: Wrapper.UserRegistrationStatusResponse) {
                        // Membership in the current company is checked before registration, so a
                        // member never reaches invite or add.
                        if (data.data?.companyMemberValidationResult?.isMemberCurrentCompany == true) {
                            showUserAlreadyInMyCompany()
                        } else if (data.isRegistered == false) {
                            onUserCanBeInvited(firstName, lastName, codeNumber, numberOfPhoneWithoutFormat, InviteSource.fromSourceName(data.inviteSource))
                        } else {
                            onUserCanBeAdded(firstName, lastName, codeNumber, numberOfPhoneWithoutFormat)
                        }
                        // hideVeil runs after the subclass callback has returned.
                        hideVeil()
                    }

                    override fun onError(error: String) {
                        hideVeil()
                        // A 'No Content' answer from the server also means the user can be invited to the company
                        if (error.contains("204")) {
                            onUserCanBeInvited(firstName, lastName, codeNumber, numberOfPhoneWithoutFormat, InviteSource.SMS)
                        } else {
                            showErrorDialog(error)
                        }
                    }
                })
            }
        }
    }

    /**
     * Dismissing the dialog empties all three fields so another user can be entered.
     */
    private fun showUserAlreadyInMyCompany() {
        context?.let {
            AlertUtils.showInfoDialog(it,
                getString(R.string.user_already_in_company),
                getString(R.string.user_already_in_my_company_info),
                R.string.dismiss, { _, _ ->
                    clearInputFields()
                })
        }
    }

    /**
     * Same dialog as above, but the company name is formatted into the message.
     */
    private fun showUserAlreadyInOtherCompany(companyName: String) {
        context?.let {
            AlertUtils.showInfoDialog(it,
                getString(R.string.user_already_in_company),
                getString(R.string.user_already_in_other_company_info, companyName),
                R.string.dismiss, { _, _ ->
                    clearInputFields()
                })
        }
    }

    private fun clearInputFields() {
        binding.tilFirstName.editTextInput.setText("")
        binding.tilLastName.editTextInput.setText("")
        // Clearing the mobile field also passes through the phone text watcher.
        binding.tilMobileNumberCreate.editTextInput.setText("")
    }

    private fun validateData(firstName: String, lastName: String, phoneNumberWithoutFormat: String): Boolean {
        return validateUpdateAccountData(firstName, lastName, phoneNumberWithoutFormat)
    }

    /**
     * Only checks for emptiness. The name errors are reset on every call, while the phone error is
     * only set here and is cleared by validatePhoneNumber.
     */
    private fun validateUpdateAccountData(firstName: String, lastName: String, phoneNumberWithoutFormat: String): Boolean {
        val context = context ?: return false
        val isFirstNameValid = firstName.isNotEmpty()
        val isLastNameValid = lastName.isNotEmpty()
        val isPhoneNumberValid = phoneNumberWithoutFormat.isNotEmpty()

        binding.tilFirstName.error = if (isFirstNameValid) "" else context.getString(R.string.error_empty_field_)
        binding.tilLastName.error = if (isLastNameValid) "" else context.getString(R.string.error_empty_field_)
        if (!isPhoneNumberValid) binding.tilMobileNumberCreate.error = context.getString(R.string.error_empty_field_)
        return isFirstNameValid && isLastNameValid && isPhoneNumberValid
    }

    /**
     * Non-text views pass through unchanged. An empty text field gets the empty-field error, which
     * stays until the field regains focus.
     */
    private fun isDataValidOnLastField(lastView: View?): Boolean {
        if (lastView == null) return false
        val context = context ?: return false
        if (lastView is TextInputEditText) {
            val textInputLayout = lastView.parent.parent as TextInputLayout
            val text = lastView.editableText
            if (text.isEmpty()) textInputLayout.error = context.getString(R.string.error_empty_field_)
        }
        return true
    }

    private fun validatePhoneNumber(): Boolean {
        // The formatted text is passed as typed, not the digit-only form used for the server
        // request.
        val textNumber = binding.tilMobileNumberCreate.editTextInput.text.toString()
        // Validation uses the calling code held by the text watcher, which matches the country
        // shown in the label.
        val isNumberCorrect = PhoneNumberTextWatcher.isPhoneNumberValid(textNumber, phoneFormatterTextWatcher.country.callingCode)
        // Sets or clears the mobile error, so a corrected number loses its earlier message.
        if (isNumberCorrect) {
            binding.tilMobileNumberCreate.error = null
        } else {
            binding.tilMobileNumberCreate.error = getString(R.string.invalid_phone_number)
        }
        return isNumberCorrect
    }

    /**
     * Joins the parts as "+<code><number>"; for example, "1" and "5551234567" are formatted from
     * "+15551234567". The region comes from the cached add-user country, lowercased, or null when
     * none is cached.
     */
    protected fun getPhoneNumber(countryPhoneCode: String, phoneNumber: String): String {
        val phoneCountryIso2Letter = ResourcesUtils.cachedAddUserPhoneCountry?.alpha2Code?.lowercase()
        return PhoneFormat(phoneCountryIso2Letter, context).format("+$countryPhoneCode$phoneNumber")
    }
}
