/*
 * Turns the forgot-password reply into the channel the reset went through: a 2xx body is read as
 * an InviteSource name, and failures become localized error messages.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.R
import com.mividor.sprayer.db.model.InviteSource
import com.mividor.sprayer.util.Callback
import java.io.EOFException
import retrofit2.Call
import retrofit2.Response

/**
 * Maps the forgot password response from retrofit
 */

class ForgotPasswordCallback(private val callback: Callback<in InviteSource>, private val wrapper: Wrapper) : retrofit2.Callback<String> {
    override fun onFailure(call: Call<String>, t: Throwable) {
        // An EOFException gets the generic default error text rather than the wrapper's mapping.
        if(t is EOFException) {
            val error = wrapper.localizedResources.getString(R.string.error_default)
            callback.onError(error)
        } else {
            callback.onError(wrapper.mapError(t))
        }
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        if(response.isSuccessful) {
           try {
               // Any exception from converting the body name falls back to SMS, so a 2xx reply
               // never reaches onError.
               val source = InviteSource.fromSourceName(response.body())
               callback.onSuccess(source)
           } catch (e: Exception) {
               // if any failure with parsing the body then it is reset by phone
               callback.onSuccess(InviteSource.SMS)
           }
        } else {
            callback.onError(wrapper.mapError(response))
        }
    }
}
