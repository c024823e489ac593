/*
 * Builds the profile-update payload from UserUIState, without the confirmation or password fields
 * that sign-up carries.
 */
package com.mividor.sprayer.domain.model

import com.mividor.sprayer.ui.authorization.model.UserUIState

data class UpdateAccount(
    val firstName: String,
    val lastName: String,
    val mobile: String,
    val countryCode: String,
    val email: String,
    val countryId: String,
    val countryPhoneCodeId: String,
    val alpha2Code: String
) {
    /**
     * Phone values lose non-digits as in sign-up, countryId and countryPhoneCodeId both take
     * countryDb's id, and alpha2Code becomes the text "null" when countryDb is null.
     */
    constructor(userState: UserUIState) : this(
        userState.firstName,
        userState.lastName,
        "[\\D]".toRegex().replace(userState.mobileNumber, ""),
        userState.countryDb?.callingCode?.replace("[\\D]".toRegex(), "").toString(),
        userState.emailAddress,
        userState.countryDb?.id.toString(),
        userState.countryDb?.id.toString(),
        userState.countryDb?.alpha2Code.toString(),
    )
}
