package com.mividor.sprayer.webservice

import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.model.Region
import retrofit2.Call
import retrofit2.Response

/**
 * The body is typed Any and cast unchecked; a response without a body is reported as an error even
 * on 2xx.
 */
class CountryRegionsCallback(private val callback: Callback<List<Region>>, private val wrapper: Wrapper) :
    retrofit2.Callback<Any> {
    override fun onFailure(call: Call<Any>, t: Throwable) {
        callback.onError(wrapper.mapError(t))
    }

    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        val body = response.body() as List<Region>?
        if(response.isSuccessful && body != null)
            callback.onSuccess(body)
        else{
            callback.onError(wrapper.mapError(response))
        }
    }

}
