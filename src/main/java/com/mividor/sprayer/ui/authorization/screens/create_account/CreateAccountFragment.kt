/*
 * Runs the create-account form. Each text field and checkbox edit is turned into a UserUIState
 * with only one slot filled, tagged with its Field, and sent to CreateAccountViewModel. The view
 * model's LiveData then drives the view: user state, link text, navigation, the country list and
 * validation results. Validation comes back as ScreenValidationState values: field errors set or
 * clear a TextInputLayout error or tint a checkbox red, and a Valid state starts createAccount. A
 * country pick goes through loadCountries, the picker dialog, selectCountry and selectedCountry,
 * and ends up in the user state.
 */
package com.mividor.sprayer.ui.authorization.screens.create_account

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentCreateAccountBinding
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.ui.authorization.model.UserUIState
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.NavigationUtils
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import com.mividor.sprayer.util.check_box.bindTo
import com.mividor.sprayer.util.edit_text.addDelayedTextChangedListener
import com.mividor.sprayer.util.edit_text.bindTo
import com.mividor.sprayer.util.edit_text.updateTextIfDifferent
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateAccountFragment : BaseFragment(R.layout.fragment_create_account) {
    
    /**
     * The screen's name as it is reported to analytics.
     */
    override val analyticsName: String = "Setup Account"

    private val viewBinding by viewBinding(FragmentCreateAccountBinding::bind)
    private val viewModel by viewModel<CreateAccountViewModel>()
    /**
     * Assigned in setupPhoneFormatterTextWatcher, which onViewCreated runs before the observers
     * and listeners that read these two fields; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var phoneFormatterTextWatcher: PhoneNumberTextWatcher
    private lateinit var confirmPhoneFormatterTextWatcher: PhoneNumberTextWatcher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActionBar()
        // Must run before observeViewModel and initListeners, since both use the two watchers.
        setupPhoneFormatterTextWatcher()
        bindToView()
        observeViewModel()
        initListeners()
    }

    override fun hasBackButton(): Boolean = true

    private fun setupActionBar() {
        (activity as? AppCompatActivity)?.supportActionBar?.apply {
            setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            )
            setDisplayShowTitleEnabled(true)
        }
        setBackButtonIcon(R.drawable.ic_clear)
        // Runs before observeViewModel registers its observers. LiveData hands its latest value to
        // an observer once that observer is active, so any link value set here still reaches the
        // text views.
        viewModel.initTermsAndConditionsLink()
        viewModel.initSoftwareLicenseAgreementLink()
        setTitle(R.string.create_account)
    }

    private fun setupPhoneFormatterTextWatcher() {
        // Both the mobile and confirm-mobile watchers start with the same country. Later only
        // updateSelectedCountry and updateUserStateViews change them, each changing one watcher.
        val defaultCountry = viewModel.getCountryByStoreLocation()
        phoneFormatterTextWatcher = PhoneNumberTextWatcher(
            country = defaultCountry, textField = viewBinding.tilMobileNumberCreate
        )
        confirmPhoneFormatterTextWatcher = PhoneNumberTextWatcher(
            country = defaultCountry,
            textField = viewBinding.tilConfirmMobileNumber
        )
    }

    private fun bindToView() {
        // Each lambda fills one positional slot of UserUIState and leaves the rest empty. The slot
        // order (first, last, email, mobile, confirm mobile, password, confirm password) differs
        // from the order of this map. For example, typing "Smith" in the last-name field sends
        // LAST_NAME with UserUIState("", "Smith").
        mapOf(viewBinding.tilFirstName.editTextInput to (CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME to { it: String -> UserUIState(it) }),
            viewBinding.tilLastName.editTextInput to (CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME to { it: String -> UserUIState("", it) }),
            viewBinding.tilMobileNumberCreate.editTextInput to (CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER to { it: String -> UserUIState("", "", "", it) }),
            viewBinding.tilConfirmMobileNumber.editTextInput to (CreateAccountViewModel.CreateAccountValidationState.Field.CONFIRM_MOBILE_NUMBER to { it: String -> UserUIState("", "", "", "", it) }),
            viewBinding.tilEmailAddress.editTextInput to (CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS to { it: String -> UserUIState("", "", it) }),
            viewBinding.tilPassword.editTextInput to (CreateAccountViewModel.CreateAccountValidationState.Field.PASSWORD to { it: String -> UserUIState("", "", "", "", "", it) }),
            viewBinding.tilConfirmPassword.editTextInput to (CreateAccountViewModel.CreateAccountValidationState.Field.CONFIRM_PASSWORD to { it: String -> UserUIState("", "", "", "", "", "", it) })).forEach { (key, value) ->
            val (field, constructorFunction) = value
            // The callback receives the field's current text as a String, and the lambda above
            // wraps it in a state for the view model.
            key.bindTo {
                viewModel.updateUserState(
                    field, constructorFunction(it)
                )
                // The password match is checked only when the confirm field changes, so editing
                // PASSWORD alone doesn't re-run checkPasswords here.
                if (field == CreateAccountViewModel.CreateAccountValidationState.Field.CONFIRM_PASSWORD) {
                    viewModel.checkPasswords()
                }
            }
        }

        // The Boolean slots come after the seven strings. Terms sits at position ten, the license
        // at eleven and promotions at nine, and the slots between them are left null.
        mapOf(viewBinding.cbTermsAndConditions to (CreateAccountViewModel.CreateAccountValidationState.Field.TERMS_CONDITIONS to { it: Boolean ->
            UserUIState(
                "", "", "", "", "", "", "", null, null, it
            )
        }),
            viewBinding.cbSoftwareLicenseAgreement to (CreateAccountViewModel.CreateAccountValidationState.Field.LICENSE_AGREEMENT to { it: Boolean ->
                UserUIState(
                    "", "", "", "", "", "", "", null, null, null, it
                )
            }),
            viewBinding.cbPromotions to (CreateAccountViewModel.CreateAccountValidationState.Field.PROMOTIONS to { it: Boolean ->
                UserUIState(
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    "",
                    null,
                    it
                )
            })).forEach { (key, value) ->
            val (field, constructorFunction) = value
            key.bindTo {
                viewModel.updateUserState(
                    field, constructorFunction(it)
                )
            }
        }
    }

    private fun observeViewModel() {
        // The user's own edits come back here through updateUserState. For that reason the fields
        // are written with updateTextIfDifferent rather than set outright.
        viewModel.userState.observe(viewLifecycleOwner) {
            updateUserStateViews(it)
        }
        viewModel.termsAndConditionsLink.observe(viewLifecycleOwner) {
            updateTermsAndConditionsLink(it)
        }
        viewModel.softwareLicenseLink.observe(viewLifecycleOwner) {
            updateSoftwareLicenseLink(it)
        }
        viewModel.showErrorDialog.observe(viewLifecycleOwner) {
            showErrorDialog(it)
        }
        viewModel.navigateTo.observe(viewLifecycleOwner) {
            handleNavigation(it)
        }
        // Every list delivered here opens a new picker dialog.
        viewModel.countries.observe(viewLifecycleOwner) {
            showCountryPicker(it)
        }
        viewModel.selectedCountry.observe(viewLifecycleOwner) {
            updateSelectedCountry(it)
        }
        viewModel.validationState.observe(viewLifecycleOwner) {
            handleValidationState(it)
        }
    }

    private fun initListeners() {
        viewBinding.tilMobileNumberCreate.editTextInput.apply {
            // The formatter watcher and the delayed check are both attached to this field. Either
            // phone field's change re-runs checkPhoneNumbers, so a mismatch is found whichever of
            // the two was edited.
            addTextChangedListener(phoneFormatterTextWatcher)
            addDelayedTextChangedListener(delay = 400) {
                viewModel.checkPhoneNumbers()
            }
        }
        viewBinding.tilConfirmMobileNumber.editTextInput.apply {
            addTextChangedListener(confirmPhoneFormatterTextWatcher)
            addDelayedTextChangedListener(delay = 400) {
                viewModel.checkPhoneNumbers()
            }
        }

        // COUNTRY is included so its layout gets the same focus behaviour. Layouts whose editText
        // is null are skipped by the safe call.
        mapOf(
            CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME to viewBinding.tilFirstName.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME to viewBinding.tilLastName.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER to viewBinding.tilMobileNumberCreate.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.CONFIRM_MOBILE_NUMBER to viewBinding.tilConfirmMobileNumber.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS to viewBinding.tilEmailAddress.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.PASSWORD to viewBinding.tilPassword.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.CONFIRM_PASSWORD to viewBinding.tilConfirmPassword.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY to viewBinding.tilCountry.grpTextInputLayout,
        ).forEach { (field, tilLayout) ->
            tilLayout.editText?.onFocusChangeListener = focusChangeListener(field)
        }

        viewBinding.tilCountry.editTextInput.apply {
            // Not focusable, so the country can't be typed in; a tap opens the country picker
            // instead.
            isFocusable = false
            setOnClickListener {
                showCountryCodesPicker()
            }
        }
        // Both calling-code rows open the same picker, because one country serves both phone
        // fields.
        listOf(
            viewBinding.llCountryCode,
            viewBinding.llConfirmCountryCode,
        ).forEach {
            it.setOnClickListener {
                showCountryCodesPicker()
            }
        }

        // This only asks for validation. The account is created later, in handleValidationState,
        // when a Valid state arrives.
        viewBinding.btnCreateAccount.setOnClickListener { _ ->
            viewModel.attemptCreateAccount()
        }

        // Any click on these checkboxes, checked or not, undoes the red tint and text colour that
        // setCheckboxError applied.
        listOf(
            viewBinding.cbTermsAndConditions to viewBinding.txtTermsAndConditions,
            viewBinding.cbSoftwareLicenseAgreement to viewBinding.txtSoftwareLicense
        ).forEach { (checkbox, textView) ->
            checkbox.setOnClickListener {
                (it as CheckBox).buttonTintList = ContextCompat.getColorStateList(
                    requireContext(), R.color.checkbox_state_normal
                )
                textView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.black_text
                    )
                )
            }
        }
    }

    private fun focusChangeListener(field: CreateAccountViewModel.CreateAccountValidationState.Field): View.OnFocusChangeListener {
        // When focus leaves, only that field is validated. When a text input gains focus, its old
        // error is cleared. The unchecked cast depends on the layout nesting described below.
        return View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                viewModel.validateByField(field)
            } else if (view is TextInputEditText) {
                // The enclosing TextInputLayout sits two levels above the edit text
                (view.parent.parent as TextInputLayout).error = null
            }
        }
    }

    /**
     * Only first name, last name, email and mobile are written back; the confirm fields and
     * passwords are not. The country name is written only when the state holds a country with a
     * name.
     */
    private fun updateUserStateViews(user: UserUIState) {
        mapOf(
            viewBinding.tilFirstName.editTextInput to user.firstName,
            viewBinding.tilLastName.editTextInput to user.lastName,
            viewBinding.tilEmailAddress.editTextInput to user.emailAddress,
            viewBinding.tilMobileNumberCreate.editTextInput to user.mobileNumber,
        ).forEach { (key, value) ->
            key.updateTextIfDifferent(value)
        }
        user.countryDb?.name?.let {
            viewBinding.tilCountry.editTextInput.updateTextIfDifferent(
                it
            )
        }
        val ivCountryFlag = viewBinding.ivCountryFlag
        // This writes the raw calling code to tvCountryCode. If the code is non-empty, the lines
        // below then overwrite it with a "+" prefix. For example, code "44" gives "+44" on both
        // the mobile and confirm rows.
        updateCountryDetails(user.countryDb, ivCountryFlag, phoneFormatterTextWatcher)
        if (!user.countryDb?.callingCode.isNullOrEmpty()) {
            viewBinding.tvCountryCode.text = "+${user.countryDb?.callingCode}"
            // A null flag resource falls back to 0.
            viewBinding.ivCountryFlag.setImageResource(user.countryDb?.imgResourceId ?: 0)

            viewBinding.tvConfirmCountryCode.text = "+${user.countryDb?.callingCode}"
            viewBinding.ivConfirmCountryFlag.setImageResource(user.countryDb?.imgResourceId ?: 0)
        }
    }


    /**
     * Any other ScreenValidationState matches no branch and is ignored.
     */
    private fun handleValidationState(state: ScreenValidationState) {
        when (state) {
            is CreateAccountViewModel.CreateAccountValidationState.FieldError -> {
                setErrorForField(state.field, state.message)
            }

            is CreateAccountViewModel.CreateAccountValidationState.FieldValid -> {
                setErrorForField(state.field, null)
            }
            is CreateAccountViewModel.CreateAccountValidationState.Valid -> {
                // The cleaned user state carried by Valid is what gets sent to createAccount.
                viewModel.createAccount(state.cleanUserUI)
            }
        }
    }

    private fun updateTermsAndConditionsLink(link: CharSequence) {
        viewBinding.txtTermsAndConditions.apply {
            text = link
            // Without this the link spans in the text are drawn but can't be clicked.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun updateSoftwareLicenseLink(link: CharSequence) {
        viewBinding.txtSoftwareLicense.apply {
            text = link
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun handleNavigation(navigateTo: NavigationDestination) {
        // The veil is hidden before every navigation event, including NavigateBack.
        hideVeil()
        when (navigateTo) {
            is CreateAccountViewModel.CreateAccountNavigation.NavigateToTermsAndConditions -> navigateToTermsAndConditions()
            is CreateAccountViewModel.CreateAccountNavigation.NavigateToSoftwareLicenseAgreement -> navigateToSoftwareLicenseAgreement()
            is CreateAccountViewModel.CreateAccountNavigation.NavigateBack -> activity?.onBackPressed()
            is CreateAccountViewModel.CreateAccountNavigation.NavigateToMainPage -> navigateToMainAndFinish()
            is CreateAccountViewModel.CreateAccountNavigation.NavigateToWelcomeCompany -> navigateToWelcomeCompany()
        }
    }

    /**
     * Opening the terms also ticks the checkbox and resets the label's error colour, so viewing
     * the document counts as accepting it.
     */
    private fun navigateToTermsAndConditions() {
        NavigationUtils.navigateToTermsAndConditions(context, null)
        viewBinding.cbTermsAndConditions.isChecked = true
        viewBinding.txtTermsAndConditions.setTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.black_text
            )
        )
    }

    private fun navigateToSoftwareLicenseAgreement() {
        val bundle = Bundle().apply {
            // The same destination as the terms screen is used. The "isLicense" flag in the bundle
            // is what sets this call apart from the terms call, which passes null.
            putBoolean("isLicense", true)
        }
        NavigationUtils.navigateToTermsAndConditions(context, bundle)
        viewBinding.cbSoftwareLicenseAgreement.isChecked = true
        viewBinding.txtSoftwareLicense.setTextColor(
            ContextCompat.getColor(
                requireContext(), R.color.black_text
            )
        )
    }

    private fun navigateToMainAndFinish() {
        NavigationUtils.navigateToMainWithIntent(activity, null)
        // Finishing the host activity removes this sign-up screen from the back stack once the
        // main screen is shown.
        activity?.finish()
    }

    private fun navigateToWelcomeCompany() {
        val intent = Intent(context, MainActivity::class.java).apply {
            // The receiving side must read this exact extra key, spelled as it is here.
            putExtra("navigateWelComeCompany", true)
        }
        NavigationUtils.navigateToMainWithIntent(activity, intent)
        activity?.finish()
    }

    private fun updateCountryDetails(
        countryDb: CountryDb?, imageView: ImageView, formatter: PhoneNumberTextWatcher
    ) {
        // The text view may hold "+44" while the raw code is "44". The two then differ, so the raw
        // code is written here and updateUserStateViews adds the prefix again afterwards. A null
        // country sets the text to null.
        if (countryDb?.callingCode != viewBinding.tvCountryCode.text.toString()) {
            viewBinding.tvCountryCode.text = countryDb?.callingCode
        }
        countryDb?.let {
            // Only the main mobile watcher is updated here. The confirm watcher is updated in
            // updateSelectedCountry.
            formatter.setCode(it)
            it.imgResourceId?.let { it1 -> imageView.setImageResource(it1) }
        }
    }

    private fun setErrorForField(
        field: CreateAccountViewModel.CreateAccountValidationState.Field, message: String?
    ) {
        // Checkbox fields and PROMOTIONS aren't in this map, so the lookup returns null for them.
        // A null message clears the layout's error.
        mapOf(
            CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER to viewBinding.tilMobileNumberCreate,
            CreateAccountViewModel.CreateAccountValidationState.Field.CONFIRM_MOBILE_NUMBER to viewBinding.tilConfirmMobileNumber,
            CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME to viewBinding.tilFirstName,
            CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME to viewBinding.tilLastName,
            CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS to viewBinding.tilEmailAddress,
            CreateAccountViewModel.CreateAccountValidationState.Field.PASSWORD to viewBinding.tilPassword,
            CreateAccountViewModel.CreateAccountValidationState.Field.CONFIRM_PASSWORD to viewBinding.tilConfirmPassword,
            CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY to viewBinding.tilCountry
        )[field]?.setError(message)
        // The two required checkboxes show their error by colour, through setCheckboxError.
        // PROMOTIONS falls into the empty else branch.
        when (field) {
            CreateAccountViewModel.CreateAccountValidationState.Field.TERMS_CONDITIONS -> setCheckboxError(
                viewBinding.cbTermsAndConditions, viewBinding.txtTermsAndConditions
            )

            CreateAccountViewModel.CreateAccountValidationState.Field.LICENSE_AGREEMENT -> setCheckboxError(
                viewBinding.cbSoftwareLicenseAgreement, viewBinding.txtSoftwareLicense
            )

            else -> {}
        }
    }

    private fun setCheckboxError(checkbox: CheckBox, textView: TextView) {
        checkbox.buttonTintList = ContextCompat.getColorStateList(
            requireContext(), R.color.checkbox_state_error
        )
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.red))
    }

    /**
     * Countries are sorted by calling code. A pick goes to viewModel.selectCountry and comes back
     * through selectedCountry; closing the dialog does nothing. If the fragment has no context, no
     * picker is shown.
     */
    private fun showCountryPicker(countries: List<CountryDb>) {
        context?.let {
            val picker = CountryPicker(
                CountryPicker.Builder().with(it).sortBy(CountryPicker.SORT_BY_CALLING_CODE)
                    .pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES).listener(object :
                        OnCountryPickerListener {
                        override fun onSelectCountry(country: CountryDb) {
                            viewModel.selectCountry(country)
                        }

                        override fun dismiss() {}
                    }), countries
            )
            activity?.supportFragmentManager?.let { picker.showDialog(it) }
        }
    }

    /**
     * A country without a flag resource is ignored entirely, and even the user state is left
     * unchanged. Otherwise both code rows get a "+" prefix. The COUNTRY update then flows back
     * through userState into updateUserStateViews, which updates the main watcher.
     */
    private fun updateSelectedCountry(country: CountryDb) {
        country.imgResourceId?.let {
            viewBinding.ivCountryFlag.setImageResource(it)
            viewBinding.tvCountryCode.text = "+${country.callingCode}"
            viewBinding.ivConfirmCountryFlag.setImageResource(it)
            viewBinding.tvConfirmCountryCode.text = "+${country.callingCode}"
            confirmPhoneFormatterTextWatcher.setCode(country)
            viewModel.updateUserState(
                CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY,
                UserUIState(countryDb = country),
            )
        }
    }

    private fun showCountryCodesPicker() {
        // The list arrives through the countries LiveData, and its observer opens the dialog.
        viewModel.loadCountries()
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no bundle to start.
         */
        fun newInstance(): Fragment {
            return CreateAccountFragment()
        }
    }
}
