/*
 * Holds a user's tokens and profile. It can be built empty, from a login response, or as the
 * shared Guest object. A user counts as a guest only by phoneNumber, and Guest never expires
 * because its expiry is Long.MAX_VALUE.
 */
package com.mividor.sprayer.db.model

import com.mividor.sprayer.webservice.model.LoginResponse

open class User(var uid: Long,
				var accessToken: String,
				var refreshToken: String,
				var expirationMillis: Long,
				var tokenType: String,
				var userId: String,
				var firstName: String,
				var lastName: String,
				var country: String,
				var countryId: String,
				var countryCode: String,
				var countryPhoneCode: String,
				var phoneNumber: String,
				var email: String,
				var isMailingListOn: Boolean,
				var phoneCountryServerId: String
) {
	constructor() : this(uid = 0, accessToken = "", refreshToken = "", expirationMillis = 0, tokenType = "", userId = "" , firstName = "", lastName = "", country = "", countryId = "", countryCode = "", countryPhoneCode = "", phoneNumber = "", email = "", phoneCountryServerId = "", isMailingListOn = false)

	/**
	 * Turns the relative expiresIn seconds into an absolute deadline in milliseconds. For example,
	 * 3600 seconds at clock time T gives T + 3,600,000. A null countryCode falls back to "US", and
	 * uid starts at 0.
	 */
	constructor(loginResponse: LoginResponse, countryCode: String?) : this(uid = 0,
																		   accessToken = loginResponse.accessToken,
																		   refreshToken = loginResponse.refreshToken,
																		   expirationMillis = System.currentTimeMillis() + loginResponse.expiresIn * 1000L,
																		   tokenType = loginResponse.tokenType,
																		   userId = loginResponse.userInfo.userId,
																		   firstName = loginResponse.userInfo.firstName,
																		   lastName = loginResponse.userInfo.lastName,
																		   country = loginResponse.userInfo.country,
																		   countryId = loginResponse.userInfo.countryId,
																		   countryCode = countryCode ?: "US",
																		   countryPhoneCode = loginResponse.userInfo.countryPhoneCode,
																		   phoneNumber = loginResponse.userInfo.phoneNumber,
																		   email = loginResponse.userInfo.email,
																		   isMailingListOn = loginResponse.userInfo.isMailingListOn,
																		   phoneCountryServerId = loginResponse.userInfo.countryPhoneCodeId)

	// Always derived from the phone code and number; the stored value is never read
	var fullPhoneNumber: String = ""
		get() = countryPhoneCode + phoneNumber

	/**
	 * Any user whose phoneNumber equals the guest marker counts as a guest, not only the Guest
	 * object.
	 */
	val isGuest get() = phoneNumber == PHONE_NUMBER_GUEST

	companion object {
		const val PHONE_NUMBER_GUEST = "guest"
	}

	/**
	 * This is one shared instance, and its properties are var, so any change to it is seen
	 * everywhere it is used.
	 */
	object Guest : User(uid = 0, accessToken = "", refreshToken = "", expirationMillis = Long.MAX_VALUE, tokenType = "", userId = "", firstName = PHONE_NUMBER_GUEST, lastName = PHONE_NUMBER_GUEST, country = "", countryId = "", countryCode = "", countryPhoneCode = "", phoneNumber = PHONE_NUMBER_GUEST, email = "", phoneCountryServerId = "", isMailingListOn = false)
}
