/*
 * Validates a number for the password reset, then asks the server to send a reset code. The screen
 * calls attemptForgotPassword, receives a validation state, and on Valid calls forgotPassword with
 * it. The result is either a navigation event carrying the cleaned number and code plus where the
 * code was sent, or the error's message.
 */
package com.mividor.sprayer.ui.authorization.screens.forgot_password

import android.app.Application
import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.domain.repository.user.UserRepository
import com.mividor.sprayer.ui.authorization.BaseAuthViewModel
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.util.PhoneNumberTextWatcher
import com.mividor.sprayer.util.rx.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ForgotPasswordViewModel(
    application: Application,
    private val userRepository: UserRepository
) : BaseAuthViewModel(application) {

    /**
     * Only validates; a Valid state carries the number and the calling code as digits only, and
     * the screen passes it back to forgotPassword.
     */
    fun attemptForgotPassword(mobileNumber: String, countryCode: String) {
        // Every non-digit is removed, so 555-123 becomes 555123.
        val phoneNumber = mobileNumber.replace("[\\D]".toRegex(), "")
        val callingCode = countryCode.replace("[\\D]".toRegex(), "")

        _validationState.value = when {
            // The checks run in order and only the first failure is reported: an empty number
            // first, then an invalid one.
            phoneNumber.isEmpty() -> ForgotPasswordValidationState.InvalidPhoneNumber(
                application.getString(R.string.error_empty_field_)
            )
            // The raw input, not the digit-only number, is checked, together with the cleaned
            // calling code.
            !PhoneNumberTextWatcher.isPhoneNumberValid(mobileNumber, callingCode) ->
                ForgotPasswordValidationState.InvalidPhoneNumber(
                    application.getString(R.string.invalid_phone_number)
                )
            else -> ForgotPasswordValidationState.Valid(phoneNumber, callingCode)
        }
    }

    /**
     * On success the reset screen is next, with where the server says the code was sent.
     */
    fun forgotPassword(validationState: ForgotPasswordValidationState.Valid) {
        // Subscribed on the io scheduler and observed on the main thread, so the event values are
        // set on the main thread, as setValue requires.
        userRepository.forgotPassword(validationState.mobileNumber, validationState.countryCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _navigateTo.value = ForgotPasswordNavigation.NavigateToResetPassword(
                        mobileNumber = validationState.mobileNumber,
                        countryCode = validationState.countryCode,
                        inviteSource = it
                    )
                },
                { _showErrorDialog.value = it.message }
            ).addTo(disposable)
    }

    /**
     * Valid holds the number and code as digits only; InvalidPhoneNumber holds the text shown on
     * the field.
     */
    sealed class ForgotPasswordValidationState : ScreenValidationState {
        data class Valid(val mobileNumber: String, val countryCode: String) :
            ForgotPasswordValidationState()
        data class InvalidPhoneNumber(val message: String) : ForgotPasswordValidationState()
    }

    sealed class ForgotPasswordNavigation : NavigationDestination {
        data class NavigateToResetPassword(
            val mobileNumber: String,
            val countryCode: String,
            val inviteSource: InviteSource
        ) : ForgotPasswordNavigation()
    }
}
