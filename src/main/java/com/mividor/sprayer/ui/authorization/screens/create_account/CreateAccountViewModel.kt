/*
 * Holds the create-account form as one UserUIState, checks it and submits it to the repository,
 * pushing the outcomes into the inherited validation, navigation and error-dialog LiveData. Each
 * edit from the screen goes through updateUserState, which copies a single field into the stored
 * state. The check methods read that state back and post FieldError, FieldValid or Valid values.
 * createAccount runs the repository call on an IO thread and handles the result on the main
 * thread. The two link builders return styled text whose clickable part posts a navigation
 * destination.
 */
package com.mividor.sprayer.ui.authorization.screens.create_account

import android.app.Application
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.domain.model.CreateAccount
import com.mividor.sprayer.domain.repository.user.UserRepository
import com.mividor.sprayer.ui.authorization.BaseAuthViewModel
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.ui.authorization.model.UserUIState
import com.mividor.sprayer.ui.authorization.screens.create_account.CreateAccountViewModel.CreateAccountValidationState.Field
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.livedata.SingleLiveEvent
import com.mividor.sprayer.util.rx.addTo
import com.mividor.sprayer.util.validator.UserValidator

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class CreateAccountViewModel(
    application: Application,
    private val userRepository : UserRepository
) : BaseAuthViewModel(application) {

    /**
     * Single holder of the form; every reader falls back to an empty UserUIState while no value
     * has been set yet.
     */
    private val _userState = SingleLiveEvent<UserUIState>()
    val userState: LiveData<UserUIState> get() = _userState
    /**
     * The cast throws ClassCastException if the application is not a MividorApplication.
     */
    private val userValidator = UserValidator(application as MividorApplication)

    /**
     * Null until initTermsAndConditionsLink is called.
     */
    private val _termsAndConditionsLink = SingleLiveEvent<CharSequence>()
    val termsAndConditionsLink: LiveData<CharSequence> get() = _termsAndConditionsLink

    /**
     * Null until initSoftwareLicenseAgreementLink is called.
     */
    private val _softwareLicenseLink = MutableLiveData<CharSequence>()
    val softwareLicenseLink: LiveData<CharSequence> get() = _softwareLicenseLink

    /**
     * Runs at construction, so the country is already in the state before any field edit reaches
     * updateUserState.
     */
    init {
        setupDefaultCountryForPickers()
    }

    /**
     * Only countryDb is taken from the new UserUIState; the COUNTRY branch of updateUserState
     * ignores its other properties.
     */
    private fun setupDefaultCountryForPickers() {
        val defaultCountryDb = ResourcesUtils.cachedDefaultCountry
        updateUserState(
            Field.COUNTRY,
            UserUIState(countryDb = defaultCountryDb)
        )
    }

    /**
     * Passes isUpdate = false, so the password-match check always runs here. The Boolean result is
     * dropped, and the outcome reaches the screen only through the validation state.
     */
    fun attemptCreateAccount() {
        validateData(userState.value ?: UserUIState(), false)
    }

    /**
     * Does not validate again; it sends whatever state it receives.
     */
    fun createAccount(validatedUserUIState: UserUIState) {
        createUserAccount(CreateAccount(validatedUserUIState))
    }

    private fun createUserAccount(account: CreateAccount) {
        // Work runs on the IO scheduler, while both callbacks run on the main thread, where
        // setting LiveData.value is allowed.
        userRepository.createAccount(account).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Drop the current device connection once the account exists
                    val bleService = MividorManager.getInstance(getApplication<Application>())
                    // When no device was connected before, nothing is disconnected and navigation
                    // still follows.
                    val device = bleService.lastConnectedDevice
                    device?.let { bleService.disconnect(it) }
                    // The destination depends on the stored manager level: main page when
                    // isManagerLevel123 is true, otherwise the company welcome screen.
                    if (UserPrefs.isManagerLevel123()) {
                        _navigateTo.value = CreateAccountNavigation.NavigateToMainPage
                    } else {
                        _navigateTo.value = CreateAccountNavigation.NavigateToWelcomeCompany
                    }
                },
                {
                    _showErrorDialog.value = it.message
                }
            )
            .addTo(disposable)
    }

    /**
     * Each branch copies exactly one property from updatedState and keeps the rest of the current
     * state. For example, EMAIL_ADDRESS with UserUIState(emailAddress = "a@b", password = "x")
     * changes only the email. Because the when is an expression over the enum, adding a Field
     * value will not compile until a branch is added here.
     */
    fun updateUserState(field: CreateAccountValidationState.Field, updatedState: UserUIState) {
        val currentState = userState.value ?: UserUIState()
        _userState.value = when (field) {
            Field.FIRST_NAME -> currentState.copy(firstName = updatedState.firstName)
            Field.LAST_NAME -> currentState.copy(lastName = updatedState.lastName)
            Field.MOBILE_NUMBER -> currentState.copy(mobileNumber = updatedState.mobileNumber)
            Field.CONFIRM_MOBILE_NUMBER -> currentState.copy(confirmMobileNumber = updatedState.confirmMobileNumber)
            Field.EMAIL_ADDRESS -> currentState.copy(emailAddress = updatedState.emailAddress)
            Field.PASSWORD -> currentState.copy(password = updatedState.password)
            Field.CONFIRM_PASSWORD -> currentState.copy(confirmPassword = updatedState.confirmPassword)
            Field.COUNTRY -> currentState.copy(countryDb = updatedState.countryDb)
            Field.PROMOTIONS -> currentState.copy(promotionsChecked = updatedState.promotionsChecked)
            Field.TERMS_CONDITIONS -> currentState.copy(termsAndConditionsChecked = updatedState.termsAndConditionsChecked)
            Field.LICENSE_AGREEMENT -> currentState.copy(softwareLicenseChecked = updatedState.softwareLicenseChecked)
        }
    }

    /**
     * On success it posts FieldValid for CONFIRM_PASSWORD. On failure it expects the validator to
     * fill errorMessage and field, because the !! operators throw NullPointerException otherwise.
     */
    fun checkPasswords() {
        val result = userValidator
            .checkPasswords(userState.value ?: UserUIState())
        // Handle the result
        when {
            result.isValid -> {
                _validationState.value = CreateAccountValidationState.FieldValid(Field.CONFIRM_PASSWORD)
            }
            else -> {
                _validationState.value = CreateAccountValidationState.FieldError(
                    message = result.errorMessage!!,
                    field = result.field!!
                )
            }
        }
    }

    fun checkPhoneNumbers() {
        val result = userValidator
            .checkPhoneNumbers(userState.value ?: UserUIState())
        // Handle the result
        when {
            // Success posts nothing, so this method never clears an earlier phone-number error.
            result.isValid -> { }
            else -> {
                _validationState.value = CreateAccountValidationState.FieldError(
                    message = result.errorMessage!!,
                    field = result.field!!
                )
            }
        }
    }

    fun validateByField(field: Field) {
        val result = userValidator
            .validateByField(field,userState.value ?: UserUIState())
        // Handle the result
        when {
            result.isValid -> { }
            // A failed result with no field posts nothing. toString() yields the text "null"
            // instead of throwing when the message is missing.
            result.field != null -> {
                _validationState.value = CreateAccountValidationState.FieldError(
                    message = result.errorMessage.toString(),
                    field = result.field
                )
            }
        }
    }

    /**
     * Each failing field overwrites _validationState in turn, so with two bad fields two
     * FieldError values are posted one after the other. Valid is posted only when no check failed.
     */
    private fun validateData(userState: UserUIState, isUpdate: Boolean): Boolean {
        var isValidData = true

        // Report every failing field
        userValidator.validateAllFields(userState).forEach { result ->
            if (!result.isValid) {
                isValidData = false
                _validationState.value = CreateAccountValidationState.FieldError(
                    message = result.errorMessage!!,
                    field = result.field!!
                )
            }
        }

        // Handle password correspondence (if necessary)
        if(!isUpdate) {
            // Kotlin != compares the strings by content, and two null passwords count as matching.
            if (userState.password != userState.confirmPassword) {
                isValidData = false
                _validationState.value = CreateAccountValidationState.FieldError(
                    message = getApplication<MividorApplication>().getString(R.string.error_match_passwords),
                    field = Field.CONFIRM_PASSWORD
                )
            }
        }

        // Skipped on any failure, so Valid is never posted after a FieldError from the same call.
        if (isValidData) {
            // Final success state
            _validationState.value = CreateAccountValidationState.Valid(userState)
        }

        return isValidData
    }

    /**
     * The resulting text is posted through a SingleLiveEvent, unlike the license link.
     */
    fun initTermsAndConditionsLink() {
        _termsAndConditionsLink.value = createClickableLink(
            navigationValue = CreateAccountNavigation.NavigateToTermsAndConditions,
            linkableStringRes = R.string.terms_and_conditions_linkable,
            messageStringRes = R.string.terms_and_conditions_msg
        )
    }

    fun initSoftwareLicenseAgreementLink() {
        _softwareLicenseLink.value = createClickableLink(
            navigationValue = CreateAccountNavigation.NavigateToSoftwareLicenseAgreement,
            linkableStringRes = R.string.software_license_agreement_linkable,
            messageStringRes = R.string.software_license_msg
        )
    }

    private fun createClickableLink(
        navigationValue: CreateAccountNavigation,
        @StringRes linkableStringRes: Int,
        @StringRes messageStringRes: Int
    ): CharSequence {
        val app = getApplication<MividorApplication>()

        // Clickable span drawn underlined
        val customClickableText = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Posts the destination passed in, so one builder serves both links.
                _navigateTo.value = navigationValue // Dynamic navigation from parameters
            }

            // super applies the link colour and underline; the line after it keeps the underline
            // on.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // Apply the custom style to the linkable portion of your string
        val spannedString = SpannableString(app.getString(linkableStringRes))
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the span.
        spannedString.setSpan(
            customClickableText,
            0,
            spannedString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Insert the linkable text into the message template
        return TextUtils.expandTemplate(
            app.getString(messageStringRes),
            spannedString
        )
    }

    /**
     * Values posted to the validation LiveData: Valid carries the checked state, and the other two
     * name the field they refer to.
     */
    sealed class CreateAccountValidationState : ScreenValidationState {
        data class Valid(val cleanUserUI: UserUIState) : CreateAccountValidationState()
        data class FieldError(val message: String, val field: Field) : CreateAccountValidationState()
        data class FieldValid(val field: Field) : CreateAccountValidationState()

        /**
         * Keys used by updateUserState and by the validator to pick which form property is read or
         * written.
         */
        enum class Field {
            FIRST_NAME,
            LAST_NAME,
            MOBILE_NUMBER,
            CONFIRM_MOBILE_NUMBER,
            EMAIL_ADDRESS,
            PASSWORD,
            CONFIRM_PASSWORD,
            COUNTRY,
            PROMOTIONS,
            TERMS_CONDITIONS,
            LICENSE_AGREEMENT
        }
    }

    /**
     * Destinations posted to _navigateTo after account creation or from the two clickable links.
     */
    sealed class CreateAccountNavigation : NavigationDestination {
        data object NavigateBack : CreateAccountNavigation()
        data object NavigateToMainPage : CreateAccountNavigation()
        data object NavigateToWelcomeCompany : CreateAccountNavigation()
        data object NavigateToTermsAndConditions : CreateAccountNavigation()
        data object NavigateToSoftwareLicenseAgreement : CreateAccountNavigation()
    }
}
