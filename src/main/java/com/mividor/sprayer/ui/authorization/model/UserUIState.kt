package com.mividor.sprayer.ui.authorization.model

import com.mividor.sprayer.db.model.CountryDb

/**
 * The account form as typed. The order of the parameters is relied on by callers that build a
 * state positionally; text fields default to empty strings and the checkboxes to unset.
 */
data class UserUIState(
    val firstName: String = "",
    val lastName: String = "",
    val emailAddress: String = "",
    val mobileNumber: String = "",
    val confirmMobileNumber: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val countryDb: CountryDb? = null,
    val promotionsChecked: Boolean? = null,
    val termsAndConditionsChecked: Boolean? = null,
    val softwareLicenseChecked: Boolean? = null
)
