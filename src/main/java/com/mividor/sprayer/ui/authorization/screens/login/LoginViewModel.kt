/*
 * Validates login input and signs in through the repository, or signs in as a guest, publishing
 * each outcome as a navigation or error event. attemptLogin only produces a validation state. The
 * screen passes a Valid one to login, so the request always uses the cleaned number and code. The
 * create-account and forgot-password moves need no request and only post their destination.
 */
package com.mividor.sprayer.ui.authorization.screens.login

import android.app.Application
import com.mividor.sprayer.R
import com.mividor.sprayer.domain.repository.user.UserRepository
import com.mividor.sprayer.ui.authorization.BaseAuthViewModel
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import com.mividor.sprayer.util.rx.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class LoginViewModel(
    application: Application,
    private val userRepository: UserRepository
) : BaseAuthViewModel(application) {

    /**
     * Only validates; a Valid state carries the cleaned input and the screen passes it back to
     * login. The number and the code are sent as digits only, so "(555) 123-4567" becomes
     * "5551234567" and "+1" becomes "1".
     */
    fun attemptLogin(mobileNumber: String, password: String, countryCode: String) {
        val phoneNumber = mobileNumber.replace("[\\D]".toRegex(), "")
        val callingCode = countryCode.replace("[\\D]".toRegex(), "")

        // The checks run in order and only the first failure is reported. For example, an empty
        // number with an empty password reports only the number.
        _validationState.value = when {
            phoneNumber.isEmpty() -> LoginValidationState.InvalidPhoneNumber(
                application.getString(R.string.error_empty_field_)
            )
            // The raw number is checked, together with the digit-only calling code.
            !PhoneNumberTextWatcher.isPhoneNumberValid(mobileNumber, callingCode) ->
                LoginValidationState.InvalidPhoneNumber(
                    application.getString(R.string.invalid_phone_number)
                )
            // The password is checked only for emptiness and is kept as typed, without trimming.
            password.isEmpty() -> LoginValidationState.InvalidPassword(
                application.getString(R.string.error_empty_field_)
            )
            else -> LoginValidationState.Valid(phoneNumber, password, callingCode)
        }
    }

    /**
     * Results are observed on the main thread, where the event values are set.
     */
    fun login(validationState: LoginValidationState.Valid) {
        userRepository.login(
            validationState.mobileNumber,
            validationState.password,
            validationState.countryCode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _navigateTo.value = LoginNavigation.MainScreen },
                // The server's refusal text is shown as it came.
                { _showErrorDialog.value = it.message }
            ).addTo(disposable)
    }

    /**
     * Needs no input. Success moves to the guest account, and failure shows its message.
     */
    fun continueAsGuest() {
        userRepository.continueAsGuest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { _navigateTo.value = LoginNavigation.GuestAccount },
                { _showErrorDialog.value = it.message }
            ).addTo(disposable)
    }

    fun navigateToCreateAccount() {
        _navigateTo.value = LoginNavigation.CreateAccount
    }

    fun navigateToForgotPassword() {
        _navigateTo.value = LoginNavigation.ForgotPassword
    }

    /**
     * Each failure state holds the message for its own field.
     */
    sealed class LoginValidationState : ScreenValidationState {
        data class Valid(
            val mobileNumber: String,
            val password: String,
            val countryCode: String
        ) : LoginValidationState()
        data class InvalidPhoneNumber(val message: String) : LoginValidationState()
        data class InvalidPassword(val message: String) : LoginValidationState()
    }

    sealed class LoginNavigation : NavigationDestination {
        /**
         * Objects, because these destinations carry no data.
         */
        data object MainScreen : LoginNavigation()
        data object CreateAccount : LoginNavigation()
        data object ForgotPassword : LoginNavigation()
        data object GuestAccount : LoginNavigation()
    }
}
