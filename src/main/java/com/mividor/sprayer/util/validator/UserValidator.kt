/*
 * Checks a create-account form held in UserUIState and reports each field as a ValidationResult.
 * Each check reads only the state passed in and the application context, which supplies localized
 * error strings and is passed on to ValidationUtils. validateAllFields runs the required checks
 * together, validateByField runs the check for one input, and checkPhoneNumbers and checkPasswords
 * compare the paired fields. A failing result names the Field to flag, and a passing one carries
 * no message or field.
 */
package com.mividor.sprayer.util.validator

import android.util.Patterns
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.authorization.model.UserUIState
import com.mividor.sprayer.ui.authorization.screens.create_account.CreateAccountViewModel.CreateAccountValidationState
import com.mividor.sprayer.util.ValidationUtils

class UserValidator(private val context: MividorApplication) {

    /**
     * On success errorMessage and field stay null. The checkbox checks fail with an empty message,
     * so callers that show text should test for emptiness as well as null.
     */
    data class ValidationResult(
        val isValid: Boolean,
        val errorMessage: String? = null,
        val field: CreateAccountValidationState.Field? = null
    )

    /**
     * Returns ten results in a fixed order, passing ones included, so callers filter on isValid.
     * PROMOTIONS is not in the list, so the promotions box never fails the full check.
     */
    fun validateAllFields(userState: UserUIState): List<ValidationResult> {
        return listOf(
            validateFirstName(userState),
            validateLastName(userState),
            validateMobileNumber(userState),
            validateConfirmMobileNumber(userState),
            validateEmailAddress(userState),
            validatePassword(userState),
            validateConfirmPassword(userState),
            validateCountry(userState),
            validateTermsConditions(userState),
            validateLicenseAgreement(userState)
        )
    }

    fun validateByField(
        field: CreateAccountValidationState.Field,
        userState: UserUIState
    ): ValidationResult = when (field) {
        CreateAccountValidationState.Field.FIRST_NAME -> validateFirstName(userState)
        CreateAccountValidationState.Field.LAST_NAME -> validateLastName(userState)
        CreateAccountValidationState.Field.MOBILE_NUMBER -> validateMobileNumber(userState)
        CreateAccountValidationState.Field.CONFIRM_MOBILE_NUMBER -> validateConfirmMobileNumber(
            userState
        )
        CreateAccountValidationState.Field.EMAIL_ADDRESS -> validateEmailAddress(userState)
        CreateAccountValidationState.Field.PASSWORD -> validatePassword(userState)
        CreateAccountValidationState.Field.CONFIRM_PASSWORD -> validateConfirmPassword(userState)
        CreateAccountValidationState.Field.COUNTRY -> validateCountry(userState)
        CreateAccountValidationState.Field.PROMOTIONS -> validatePromotions(userState)
        CreateAccountValidationState.Field.TERMS_CONDITIONS -> validateTermsConditions(userState)
        CreateAccountValidationState.Field.LICENSE_AGREEMENT -> validateLicenseAgreement(userState)
    }

    /**
     * Applies the same rule as the confirm-password field: it checks for an empty value first,
     * then for a mismatch, then the password rules.
     */
    fun checkPasswords(userState: UserUIState): ValidationResult {
        return validateConfirmPassword(userState)
    }

    fun checkPhoneNumbers(userState: UserUIState): ValidationResult {
        // Non-digits are stripped so that formatting does not count. For example, "+1 (555) 010"
        // and "1555010" both become "1555010" and match.
        val firstPhone = userState.mobileNumber.replace("[\\D]".toRegex(), "")
        val secondPhone = userState.confirmMobileNumber.replace("[\\D]".toRegex(), "")

        //compare only if second field not empty
        if (secondPhone.isNotEmpty() && firstPhone != secondPhone)
            return ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_match_mobile_numbers),
                field = CreateAccountValidationState.Field.CONFIRM_MOBILE_NUMBER
            )
        else //mobile field check done in separate validation
            return ValidationResult(isValid = true)
    }

    /**
     * Only an empty string fails. A name made of spaces passes, because the check uses isEmpty,
     * not isBlank.
     */
    private fun validateFirstName(userState: UserUIState): ValidationResult {
        return if (userState.firstName.isEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_empty_field_),
                field = CreateAccountValidationState.Field.FIRST_NAME
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    private fun validateLastName(userState: UserUIState):ValidationResult {
        return if (userState.lastName.isEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_empty_field_),
                field = CreateAccountValidationState.Field.LAST_NAME
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    /**
     * Only presence is checked here. Whether the two numbers match is left to checkPhoneNumbers,
     * which validateAllFields does not call.
     */
    private fun validateMobileNumber(userState: UserUIState): ValidationResult {
        return if (userState.mobileNumber.isEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_empty_field_),
                field = CreateAccountValidationState.Field.MOBILE_NUMBER
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    /**
     * This check also tests presence only, so an empty confirmation fails here while
     * checkPhoneNumbers lets it pass.
     */
    private fun validateConfirmMobileNumber(userState: UserUIState): ValidationResult {
        return if (userState.confirmMobileNumber.isEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_empty_field_),
                field = CreateAccountValidationState.Field.CONFIRM_MOBILE_NUMBER
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    /**
     * Fails when the text is empty or when the platform EMAIL_ADDRESS pattern rejects it; for
     * example, "name@" fails. Both cases use the same message.
     */
    private fun validateEmailAddress(userState: UserUIState): ValidationResult {
        return if (
            userState.emailAddress.isEmpty() ||
            !Patterns.EMAIL_ADDRESS.matcher(userState.emailAddress).matches()
        ) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_empty_field_),
                field = CreateAccountValidationState.Field.EMAIL_ADDRESS
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    private fun validatePassword(userState: UserUIState): ValidationResult {
        // The rule check returns a string, and an empty string is treated as passing. It runs
        // before the branches, but an empty password still reports the empty-field message first.
        val validationError = ValidationUtils.validatePassword(context, userState.password)

        return if (userState.password.isEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_empty_field_),
                field = CreateAccountValidationState.Field.PASSWORD
            )
        } else if (validationError.isNotEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = validationError,
                field = CreateAccountValidationState.Field.PASSWORD
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    private fun validateConfirmPassword(userState: UserUIState): ValidationResult {
        // Branch order matters: empty, then mismatch, then rules. With password "abc" and
        // confirmation "abd", the mismatch message is returned whatever the rules say. The rules
        // branch is reached only once both strings are equal, so it judges both.
        val validationError = ValidationUtils.validatePassword(context, userState.password)
        return if (userState.confirmPassword.isEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_empty_field_),
                field = CreateAccountValidationState.Field.CONFIRM_PASSWORD
            )
        } else if (userState.confirmPassword != userState.password) {
            ValidationResult(
                isValid = false,
                errorMessage = context.getString(R.string.error_match_passwords),
                field = CreateAccountValidationState.Field.CONFIRM_PASSWORD
            )
        } else if (validationError.isNotEmpty()) {
            ValidationResult(
                isValid = false,
                errorMessage = validationError,
                field = CreateAccountValidationState.Field.CONFIRM_PASSWORD
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    private fun validateCountry(userState: UserUIState): ValidationResult {
        // With no country selected, countryDb?.name is null, and isNullOrEmpty treats that like an
        // empty name, so both cases fail with the select-country message.
        return if (userState.countryDb?.name.isNullOrEmpty()) {
            ValidationResult(
                false,
                context.getString(R.string.please_select_country),
                CreateAccountValidationState.Field.COUNTRY
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    private fun validateTermsConditions(userState: UserUIState): ValidationResult {
        // Comparing with true makes a null flag fail the same way as false, so only an explicit
        // tick passes. The failure carries an empty message.
        return if (userState.termsAndConditionsChecked != true) {
            return ValidationResult(
                false,
                "",
                CreateAccountValidationState.Field.TERMS_CONDITIONS
            )
        } else {
            ValidationResult(isValid = true)
        }
    }

    private fun validatePromotions(userState: UserUIState): ValidationResult {
        // Applies the same explicit-true rule to the promotions box, which is reached only through
        // validateByField.
        return if (userState.promotionsChecked != true) {
            return ValidationResult(false,"",
                CreateAccountValidationState.Field.PROMOTIONS)
        } else {
            ValidationResult(isValid = true)
        }
    }

    private fun validateLicenseAgreement(userState: UserUIState): ValidationResult {
        // Applies the same explicit-true rule to the software license box.
        return if (userState.softwareLicenseChecked != true) {
            return ValidationResult(
                false,
                "",
                CreateAccountValidationState.Field.LICENSE_AGREEMENT
            )
        } else {
            ValidationResult(isValid = true)
        }
    }
}
