/*
 * Bundle keys ForgotPasswordFragment uses to pass reset data forward.
 */
package com.mividor.sprayer.ui.fragment

object ResetArgs {
    const val MOBILE_NUMBER = "mobileNumber"
    const val COUNTRY_PHONE_CODE = "countryPhoneCode"
}
