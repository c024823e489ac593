/*
 * Adapts the Retrofit change-password callback to the app's Callback: transport failures and
 * non-2xx responses become mapped error messages, and any 2xx reports success with null.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.util.Callback
import retrofit2.Call
import retrofit2.Response

class ChangePasswordCallback(private val callback: Callback<Void?>, private val wrapper: Wrapper): retrofit2.Callback<Void?> {
    override fun onFailure(call: Call<Void?>, t: Throwable) {
        callback.onError(wrapper.mapError(t))
    }

    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
        if(response.isSuccessful)
            callback.onSuccess(null)
        else{
            callback.onError(wrapper.mapError(response))
        }
    }
}
