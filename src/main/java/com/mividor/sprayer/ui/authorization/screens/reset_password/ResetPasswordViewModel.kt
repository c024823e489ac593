/*
 * Drives the reset-password screen. The view writes the code and both passwords into three
 * SingleLiveEvent fields. attemptResetPassword validates them, and only if every check passes does
 * it publish a Valid state that bundles them with the phone and country code. resetPassword sends
 * such a state to UserRepository on an IO thread and handles the result on the main thread.
 * validateField gives per-field feedback. All outcomes go out through the base class's
 * _validationState, _navigateTo and _showErrorDialog, and subscriptions are added to its
 * disposable.
 */
package com.mividor.sprayer.ui.authorization.screens.reset_password

import android.app.Application
import com.mividor.sprayer.R
import com.mividor.sprayer.domain.repository.user.UserRepository
import com.mividor.sprayer.ui.authorization.BaseAuthViewModel
import com.mividor.sprayer.ui.authorization.NavigationDestination
import com.mividor.sprayer.ui.authorization.ScreenValidationState
import com.mividor.sprayer.util.ValidationUtils
import com.mividor.sprayer.util.livedata.SingleLiveEvent
import com.mividor.sprayer.util.rx.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class ResetPasswordViewModel(
    application: Application,
    private val userRepository: UserRepository
) : BaseAuthViewModel(application) {

    val password = SingleLiveEvent<String>()
    val confirmPassword = SingleLiveEvent<String>()
    val code = SingleLiveEvent<String>()

    fun attemptResetPassword(mobilePhone: String, countryCode: String) {
        // Unset fields become empty strings, so the empty-field check in validatePasswords reports
        // them.
        val checkedPassword = password.value ?: ""
        val checkedConfirmPassword = confirmPassword.value ?: ""
        val checkedCode = code.value ?: ""

        // There is only one branch: on failure, validatePasswords has already set the matching
        // error state, so nothing else happens here.
        when {
            validatePasswords(
                code = checkedCode,
                newPassword = checkedPassword,
                confirmPassword = checkedConfirmPassword
            ) -> {
                _validationState.value = ResetPasswordValidationState.Valid(
                    mobilePhone = mobilePhone,
                    countryCode = countryCode,
                    code = checkedCode,
                    password = checkedPassword,
                    confirmPassword = checkedConfirmPassword
                )
            }
        }
    }

    /**
     * The request is built from the values captured in the Valid state, not from the live fields,
     * which may have changed since validation.
     */
    fun resetPassword(validationState: ResetPasswordValidationState.Valid) {
        userRepository.resetPassword(
            mobilePhone = validationState.mobilePhone,
            countryCode = validationState.countryCode,
            password = validationState.password,
            confirmPassword = validationState.confirmPassword,
            code = validationState.code
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    _navigateTo.value = ResetPasswordNavigation.NavigateToLogin
                },
                {
                    // Only a failure whose message equals the no-internet string also opens the
                    // error dialog. Every failure, including that one, then sets InvalidCode with
                    // the message.
                    if (it.message == application.getString(R.string.no_internet_connection_long)) {
                        _showErrorDialog.value = it.message ?: "Unknown error"
                    }
                    _validationState.value = ResetPasswordValidationState.InvalidCode(
                        it.message.toString()
                    )
                }
            ).addTo(disposable)
    }


    // Validation
    private fun validatePasswords(
        code: String,
        newPassword: String,
        confirmPassword: String
    ): Boolean {
        val errorEmptyField = application.getString(R.string.error_empty_field_)
        // A non-empty result from validatePassword is treated as the error text, and an empty
        // result means the password is accepted.
        val errorMessage = ValidationUtils.validatePassword(application, newPassword)

        // Checks run in this order: empty fields, then password rules, then match, and the first
        // failure wins. For example, an empty code with two differing passwords yields only
        // EmptyFields.
        if (code.isEmpty() || newPassword.isEmpty() || confirmPassword.isEmpty()) {
            _validationState.value = ResetPasswordValidationState.EmptyFields(
                message = errorEmptyField
            )
            return false
        }

        if (errorMessage.isNotEmpty()) {
            _validationState.value = ResetPasswordValidationState.InvalidPassword(
                message = errorMessage
            )
            return false
        }

        if (newPassword != confirmPassword) {
            _validationState.value = ResetPasswordValidationState.PasswordsDoNotMatch(
                message = application.getString(R.string.error_match_passwords)
            )
            return false
        }

        return true
    }

    /**
     * This never sets a Valid state. Input that passes leaves _validationState unchanged, so an
     * earlier error state stays in place.
     */
    fun validateField(viewId: Int, text: String) {
        when (viewId) {
            R.id.til_code -> {
                if (text.isEmpty()) {
                    _validationState.value = ResetPasswordValidationState.EmptyFields(
                        message = application.getString(R.string.error_empty_field_)
                    )
                }
            }
            R.id.til_password, R.id.til_confirm_password -> {
                // The rules check uses the passed text. The match check below reads the stored
                // password and confirmPassword values instead.
                val errorMessage = ValidationUtils.validatePassword(application, text)

                if (errorMessage.isNotEmpty())
                    _validationState.value =
                        ResetPasswordValidationState.InvalidPassword(message = errorMessage)
                else {
                    if (!isPasswordsMatch()) _validationState.value =
                        ResetPasswordValidationState.PasswordsDoNotMatch(
                            message = application.getString(R.string.error_match_passwords)
                        )
                }
            }
            else -> Unit
        }
    }

    /**
     * Two unset fields compare null to null and count as matching.
     */
    private fun isPasswordsMatch() = password.value == confirmPassword.value


    // Models
    sealed class ResetPasswordValidationState : ScreenValidationState {
        data class InvalidPassword(val message: String) : ResetPasswordValidationState()
        data class PasswordsDoNotMatch(val message: String) : ResetPasswordValidationState()
        data class EmptyFields(val message: String) : ResetPasswordValidationState()
        data class InvalidCode(val message: String) : ResetPasswordValidationState()
        /**
         * This is the only state that carries data for the request: the caller's phone and country
         * code plus the three validated inputs.
         */
        data class Valid(
            val mobilePhone: String,
            val countryCode: String,
            val code: String,
            val password: String,
            val confirmPassword: String
        ) : ResetPasswordValidationState()
    }

    /**
     * The single destination, posted after the repository call succeeds.
     */
    sealed class ResetPasswordNavigation: NavigationDestination {
        data object NavigateToLogin : ResetPasswordNavigation()
    }
}
