/*
 * Builds the sign-up payload from the authorization screen's UserUIState, keeping phone values as
 * digits only and filling both country id fields from the one selected country.
 */
package com.mividor.sprayer.domain.model

import com.mividor.sprayer.ui.authorization.model.UserUIState

data class CreateAccount(
    val firstName: String,
    val lastName: String,
    val mobile: String,
    val countryCode: String,
    val confirmMobile: String,
    val confirmCountryCode: String,
    val email: String,
    val password: String,
    val confirmPassword: String,
    val countryId: String,
    val countryPhoneCodeId: String,
    val promotionsChecked: Boolean,
    val softwareLicenseChecked: Boolean
) {
    /**
     * Every non-digit is stripped, so "(555) 123-4567" becomes "5551234567" and "+44" becomes
     * "44"; if countryDb or its value is null, toString gives the text "null", and a flag is true
     * only when equal to true.
     */
    constructor(userState: UserUIState) : this(
        userState.firstName,
        userState.lastName,
        "[\\D]".toRegex().replace(userState.mobileNumber, ""),
        userState.countryDb?.callingCode?.replace("[\\D]".toRegex(), "").toString(),
        "[\\D]".toRegex().replace(userState.confirmMobileNumber, ""),
        userState.countryDb?.callingCode?.replace("[\\D]".toRegex(), "").toString(),
        userState.emailAddress,
        userState.password,
        userState.confirmPassword,
        userState.countryDb?.id.toString(),
        userState.countryDb?.id.toString(),
        userState.promotionsChecked == true,
        userState.softwareLicenseChecked == true
    )
}
