/*
 * Edits the logged-in user's profile through one shared form state, _userState, and reports
 * outcomes through the inherited _validationState, _navigateTo and _showErrorDialog.
 * autoFillCurrentUserFields seeds the form from stored preferences, updateUserState merges one
 * edited field at a time, and attemptUpdateAccount checks five fields and posts either field
 * errors or a Valid state holding the form. updateAccount sends a given state to the repository
 * off the main thread and answers with NavigateBack or an error dialog.
 */
package com.mividor.sprayer.ui.authorization.screens.update_account

import android.app.Application
import androidx.lifecycle.LiveData
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.domain.model.UpdateAccount
import com.mividor.sprayer.domain.repository.user.UserRepository
import com.mividor.sprayer.ui.authorization.BaseAuthViewModel
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.model.UserUIState
import com.mividor.sprayer.ui.authorization.screens.create_account.CreateAccountViewModel
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.livedata.SingleLiveEvent
import com.mividor.sprayer.util.rx.addTo
import com.mividor.sprayer.util.validator.UserValidator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateAccountViewModel(
    application: Application,
    private val userRepository: UserRepository
): BaseAuthViewModel(application) {

    sealed class UpdateAccountNavigation: NavigationDestination {
        data object NavigateBack : UpdateAccountNavigation()
        data object NavigateToChangePassword : UpdateAccountNavigation()
    }

    /**
     * Every method here reads this value as the current form and falls back to an empty
     * UserUIState while nothing has been set yet.
     */
    private val _userState: SingleLiveEvent<UserUIState> = SingleLiveEvent<UserUIState>()
    val userState: LiveData<UserUIState> get() = _userState
    private val userValidator = UserValidator(getApplication<MividorApplication>())

    /**
     * The Boolean from validateData is dropped, so callers learn the outcome only by observing
     * _validationState.
     */
    fun attemptUpdateAccount() {
        validateData()
    }

    fun updateAccount(validatedUserUIState: UserUIState) {
        updateUserAccount(UpdateAccount(validatedUserUIState))
    }

    /**
     * Work runs on the IO scheduler and results are delivered on the main thread, so the setValue
     * calls below happen on the main thread.
     */
    private fun updateUserAccount(account: UpdateAccount) {
        val disposable = userRepository
            .updateAccount(account)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _navigateTo.setValue(UpdateAccountNavigation.NavigateBack)
                },
                { error ->
                    _showErrorDialog.setValue(error.message)
                }
            )

        // Registers the subscription in the container inherited from BaseAuthViewModel so it is
        // disposed together with the others held there.
        disposable.addTo(this.disposable)
    }

    fun autoFillCurrentUserFields() {
        // With no stored user nothing is posted and the form stays unset; the country comes from
        // the cached value, not from the user record.
        UserPrefs.getLoggedInUser(getApplication())?.let { user ->
            UserUIState(
                firstName = user.firstName,
                lastName = user.lastName,
                emailAddress = user.email,
                mobileNumber = user.phoneNumber,
                countryDb = ResourcesUtils.cachedUserPhoneCountry,
            ).apply {
                _userState.value = this@apply
            }
        }
    }

    fun validateByField(field: CreateAccountViewModel.CreateAccountValidationState.Field) {
        val currentState = userState.value ?: UserUIState()
        val result = userValidator.validateByField(field, currentState)

        // Only failures are posted; a passing field posts nothing, so an earlier FieldError for it
        // is not replaced from here.
        if (!result.isValid && result.field != null) {
            _validationState.setValue(
                CreateAccountViewModel.CreateAccountValidationState.FieldError(
                    message = result.errorMessage.toString(),
                    field = result.field,
                )
            )
        }
    }

    private fun validateData(): Boolean {
        val currentState = _userState.value ?: UserUIState()
        var allValid = true

        // Validate all relevant fields
        listOf(
            CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME,
            CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME,
            CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER,
            CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS,
            CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY
        ).forEach { field ->
            val result = userValidator.validateByField(field, currentState)
            // Each failing field posts its own FieldError in list order, so observers can see
            // several values in a row; errorMessage is assumed non-null whenever a result is
            // invalid.
            if (!result.isValid) {
                _validationState.value = CreateAccountViewModel.CreateAccountValidationState.FieldError(
                    message = result.errorMessage!!,
                    field = field
                )
                allValid = false
            }
        }

        // Valid is posted only when all five pass; for example, an empty first name plus a bad
        // email posts two FieldErrors, no Valid, and returns false.
        if (allValid) {
            _validationState.value = CreateAccountViewModel.CreateAccountValidationState.Valid(currentState)
        }

        return allValid
    }

    fun updateUserState(field: CreateAccountViewModel.CreateAccountValidationState.Field, updatedState: UserUIState) {
        val currentState = _userState.value ?: UserUIState()
        // Only the named field is copied from updatedState; its other fields are ignored and the
        // rest of the current form is kept.
        _userState.value = when (field) {
            CreateAccountViewModel.CreateAccountValidationState.Field.FIRST_NAME ->
                currentState.copy(firstName = updatedState.firstName)
            CreateAccountViewModel.CreateAccountValidationState.Field.LAST_NAME ->
                currentState.copy(lastName = updatedState.lastName)
            CreateAccountViewModel.CreateAccountValidationState.Field.MOBILE_NUMBER ->
                currentState.copy(mobileNumber = updatedState.mobileNumber)
            CreateAccountViewModel.CreateAccountValidationState.Field.EMAIL_ADDRESS ->
                currentState.copy(emailAddress = updatedState.emailAddress)
            CreateAccountViewModel.CreateAccountValidationState.Field.COUNTRY ->
                currentState.copy(countryDb = updatedState.countryDb)
            else -> null
        }
    }

    fun navigateToChangePassword() {
        _navigateTo.setValue(UpdateAccountNavigation.NavigateToChangePassword)
    }
}
