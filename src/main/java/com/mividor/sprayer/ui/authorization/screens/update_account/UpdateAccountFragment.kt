/*
 * Shows a form for editing the current user's first name, last name, mobile number, email and
 * country, and keeps it in sync with UpdateAccountViewModel. Each text edit is sent to the view
 * model as a partial UserUIState tagged with its validation Field. The view model's userState then
 * flows back and is written into the views only where the text differs. Losing focus validates a
 * single field, and a Valid result from validationState triggers the actual update. Choosing a
 * country runs loadCountries, then the picker, then selectCountry, then updateSelectedCountry,
 * which feeds the country back into the user state.
 */
package com.mividor.sprayer.ui.authorization.screens.update_account

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.FragmentUpdateAccountBinding
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.ui.authorization.model.UserUIState
import com.mividor.sprayer.ui.authorization.screens.create_account.CreateAccountViewModel
import com.mividor.sprayer.ui.dialogs.CountryPicker
import com.mividor.sprayer.ui.dialogs.CountryPickerDialog
import com.mividor.sprayer.ui.fragment.BaseFragment
import com.mividor.sprayer.ui.fragment.ChangePasswordFragment
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import com.mividor.sprayer.util.edit_text.bindTo
import com.mividor.sprayer.util.edit_text.updateTextIfDifferent
import org.koin.androidx.viewmodel.ext.android.viewModel

class UpdateAccountFragment : BaseFragment(R.layout.fragment_update_account) {

    override val analyticsName = "Update Account"

    private val viewBinding by viewBinding(FragmentUpdateAccountBinding::bind)

    private val viewModel by viewModel<UpdateAccountViewModel>()
    /**
     * Created in setupPhoneFormatterTextWatcher and read by updateUserStateViews, so it must be
     * initialized before any userState value is delivered to that observer.
     */
    private lateinit var phoneFormatterTextWatcher: PhoneNumberTextWatcher

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupActionBar()
        // Runs before observeViewModel so that the lateinit formatter exists when
        // updateUserStateViews first runs.
        setupPhoneFormatterTextWatcher()
        bindToView()
        observeViewModel()
        // Called after the observers are registered, so the autofilled user reaches
        // updateUserStateViews and fills the form.
        viewModel.autoFillCurrentUserFields()
        initListeners()
    }

    override fun hasBackButton(): Boolean {
        return true
    }

    private fun setupActionBar() {
        (activity as? AppCompatActivity)?.supportActionBar?.let { supportActionBar ->
            supportActionBar.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorPrimary
                    )
                )
            )
            supportActionBar.setDisplayShowTitleEnabled(true)
        }
        setTitle(R.string.edit_account_info)
    }

    private fun setupPhoneFormatterTextWatcher() {
        val defaultCountry = viewModel.getCountryByStoreLocation()
        // Starts with the country from the store location; updateCountryDetails later switches it
        // to the user's country through setCode.
        phoneFormatterTextWatcher = PhoneNumberTextWatcher(defaultCountry, viewBinding.tilMobileNumberCreate)
    }

    private fun bindToView() {
        // Each edit text is paired with its Field and a builder that sets only that one property.
        // For example, typing "Ann" into the first name sends updateUserState(FIRST_NAME,
        // UserUIState(firstName = "Ann")). Country is not bound here; it is updated through
        // updateSelectedCountry.
        mapOf(
            viewBinding.tilFirstName.editTextInput to Pair(CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME) { newText: String -> UserUIState(firstName = newText ) },
            viewBinding.tilLastName.editTextInput to Pair(CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME) { newText: String -> UserUIState(lastName = newText ) },
            viewBinding.tilMobileNumberCreate.editTextInput to Pair(CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER) { newText: String -> UserUIState(mobileNumber = newText) },
            viewBinding.tilEmailAddress.editTextInput to Pair(CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS) { newText: String -> UserUIState(emailAddress = newText) }
        ).forEach {
            val (field, updateFunction) = Pair(it.value.first, it.value.second)
            it.key.bindTo { newText -> viewModel.updateUserState(field, updateFunction(newText)) }
        }
    }

    private fun observeViewModel() {
        viewModel.userState.observe(viewLifecycleOwner, ::updateUserStateViews)
        viewModel.showErrorDialog.observe(viewLifecycleOwner, ::showErrorDialog)
        viewModel.navigateTo.observe(viewLifecycleOwner, ::handleNavigation)
        viewModel.countries.observe(viewLifecycleOwner, ::showCountryPicker)
        viewModel.selectedCountry.observe(viewLifecycleOwner, ::updateSelectedCountry)
        viewModel.validationState.observe(viewLifecycleOwner, ::handleValidationState)
    }

    private fun initListeners() {
        // Wires focus validation for all five fields, including COUNTRY, whose edit text is made
        // non-focusable below.
        mapOf(
            CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME to viewBinding.tilFirstName.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME to viewBinding.tilLastName.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER to viewBinding.tilMobileNumberCreate.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS to viewBinding.tilEmailAddress.grpTextInputLayout,
            CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY to viewBinding.tilCountry.grpTextInputLayout
        ).forEach {
            // A layout whose editText is null gets no listener.
            it.value.editText?.onFocusChangeListener = focusChangeListener(it.key)
        }

        viewBinding.tilCountry.editTextInput.apply {
            // Not focusable, so tapping opens the country picker instead of a keyboard.
            isFocusable = false
            setOnClickListener { showCountryCodesPicker() }
        }
        viewBinding.llCountryCode.setOnClickListener {
            showCountryCodesPicker()
        }

        viewBinding.btnUpdateAccount.setOnClickListener {
            // The result arrives through validationState, and only a Valid state leads to
            // updateAccount in handleValidationState.
            viewModel.attemptUpdateAccount()
        }
        viewBinding.btnChangePasswordAccount.setOnClickListener {
            viewModel.navigateToChangePassword()
        }
    }

    private fun focusChangeListener(field: CreateAccountViewModel.CreateAccountValidationState.Field): View.OnFocusChangeListener {
        // Leaving a field validates only that field. Entering it clears the current error, and the
        // cast expects the edit text's grandparent to be its TextInputLayout.
        return View.OnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                viewModel.validateByField(field)
            } else if (view is TextInputEditText) {
                (view.parent.parent as TextInputLayout).error = null
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun handleValidationState(state: ScreenValidationState) {
        // A FieldValid state clears the error, and a Valid state hands the cleaned user to
        // updateAccount. Other ScreenValidationState types do nothing here.
        when (state) {
            is CreateAccountViewModel.CreateAccountValidationState.FieldError -> setErrorForField(state.field, state.message)
            is CreateAccountViewModel.CreateAccountValidationState.FieldValid -> setErrorForField(state.field, null)
            is CreateAccountViewModel.CreateAccountValidationState.Valid -> viewModel.updateAccount(state.cleanUserUI)
        }
    }

    private fun setErrorForField(field: CreateAccountViewModel.CreateAccountValidationState.Field, message: String?) {
        // A field with no entry in this map is ignored.
        mapOf(
            CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER to viewBinding.tilMobileNumberCreate,
            CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME to viewBinding.tilFirstName,
            CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME to viewBinding.tilLastName,
            CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS to viewBinding.tilEmailAddress,
            CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY to viewBinding.tilCountry
        )[field]?.setError(message)
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun updateUserStateViews(user: UserUIState) {
        // Text is written only when it differs, so an echo of the user's own edit leaves the field
        // untouched.
        mapOf(
            viewBinding.tilFirstName.editTextInput to user.firstName,
            viewBinding.tilLastName.editTextInput to user.lastName,
            viewBinding.tilEmailAddress.editTextInput to user.emailAddress,
            viewBinding.tilMobileNumberCreate.editTextInput to user.mobileNumber)
            .forEach { it.key.updateTextIfDifferent(it.value) }

        // A null country or name leaves the country field unchanged.
        user.countryDb?.name?.let { viewBinding.tilCountry.editTextInput.updateTextIfDifferent(it) }

        // updateCountryDetails first writes the bare calling code, and the block below then
        // rewrites it with a "+" prefix. For calling code "44", the view shows "44" and then
        // "+44".
        updateCountryDetails(user.countryDb, viewBinding.ivCountryFlag, phoneFormatterTextWatcher)
        user.countryDb?.callingCode?.let {
            if (it.isNotEmpty()) {
                viewBinding.tvCountryCode.text = "+" + user.countryDb?.callingCode
                // When imgResourceId is null this passes 0 as the resource id.
                viewBinding.ivCountryFlag.setImageResource(user.countryDb?.imgResourceId ?: 0)
            }
        }

    }

    // Syncs the calling code, the phone formatter and the flag with the given country
    private fun updateCountryDetails(
        countryDb: CountryDb?,
        imageView: ImageView,
        formatter: PhoneNumberTextWatcher
    ) {
        // The view normally holds the "+" form, so this comparison usually differs and the bare
        // code is written. A null country writes a null calling code.
        if (countryDb?.callingCode != viewBinding.tvCountryCode.text.toString()) {
            viewBinding.tvCountryCode.text = countryDb?.callingCode
        }
        countryDb?.let {
            // Switches the phone number formatting to this country.
            formatter.setCode(it)
            it.imgResourceId?.let { flag ->
                imageView.setImageResource(flag)
            }
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun handleNavigation(navigateTo: NavigationDestination) {
        // Hides the veil before handling either destination.
        hideVeil()
        when (navigateTo) {
            UpdateAccountViewModel.UpdateAccountNavigation.NavigateBack -> activity?.onBackPressed()
            UpdateAccountViewModel.UpdateAccountNavigation.NavigateToChangePassword -> navigateToChangePassword()
        }
    }

    private fun navigateToChangePassword() {
        // Replaces the activity's container and adds the transaction to the back stack, so
        // pressing back returns to this screen.
        activity?.supportFragmentManager?.beginTransaction()?.run {
            replace(R.id.fragment_loginactivity_container, ChangePasswordFragment(), "ChangePasswordFragment")
            addToBackStack(null)
            commit()
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun showCountryPicker(countries: List<CountryDb>) {
        // Without a context no picker is built.
        context ?: return
        // Lists countries sorted by calling code. A selection goes to viewModel.selectCountry,
        // which comes back through selectedCountry to updateSelectedCountry.
        val picker = CountryPicker(CountryPicker.Builder()
            .with(context!!)
            .sortBy(CountryPicker.SORT_BY_CALLING_CODE)
            .pickerType(CountryPickerDialog.PickerType.COUNTRY_CODES)
            .listener(object : OnCountryPickerListener {
                override fun onSelectCountry(country: CountryDb) {
                    viewModel.selectCountry(country)
                }
                override fun dismiss() {}
            }), countries)
        activity?.supportFragmentManager?.let { picker.showDialog(it) }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun updateSelectedCountry(country: CountryDb) {
        // A country without an image resource is ignored entirely: neither the code nor the user
        // state changes.
        country.imgResourceId?.let {
            viewBinding.ivCountryFlag.setImageResource(it)
            viewBinding.tvCountryCode.text = "+" + country.callingCode
            // Stores the country in the user state under COUNTRY, which then flows back through
            // userState into updateUserStateViews.
            viewModel.updateUserState(CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY, UserUIState(countryDb = country))
        }
    }

    private fun showCountryCodesPicker() {
        // The loaded list arrives through the countries observer, which opens showCountryPicker.
        viewModel.loadCountries()
    }

    companion object {
        /**
         * Builds the fragment with no arguments.
         */
        fun newInstance(): Fragment {
            return UpdateAccountFragment()
        }
    }

}
