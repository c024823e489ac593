/*
 * Gson maps a login reply onto this: access and refresh tokens, the token type, the expires_in
 * count and a nested UserInfo.
 */
package com.mividor.sprayer.webservice.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("refresh_token") val refreshToken: String,
    @SerializedName("token_type") val tokenType: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("user") val userInfo: UserInfo
)
