/*
 * Maps the reset-password call's outcome onto the app's Callback, giving a server error body that
 * mentions an invalid token its own localized message.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.R
import com.mividor.sprayer.util.Callback
import retrofit2.Call
import retrofit2.Response

/**
 * Maps the reset password response from retrofit
 */

class ResetPasswordCallback(private val callback: Callback<in Void>, private val wrapper: Wrapper) : retrofit2.Callback<Void> {
    override fun onFailure(call: Call<Void>, t: Throwable) {
        callback.onError(wrapper.mapError(t))
    }

    override fun onResponse(call: Call<Void>, response: Response<Void>) {
        if(response.isSuccessful)
            callback.onSuccess(null)
        else{
            val errorString = response.errorBody()?.string()
            // The check is a case-sensitive substring match on the raw error body; any other error
            // text, or no body at all, goes to the wrapper's mapping.
            if(errorString != null && errorString.contains("Invalid token")) {
                val error = wrapper.localizedResources.getString(R.string.invalid_token)
                callback.onError(error)
            } else {
                callback.onError(wrapper.mapError(response))
            }
        }
    }
}
