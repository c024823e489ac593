package com.mividor.sprayer.webservice

import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.model.Region
import retrofit2.Call
import retrofit2.Response

/**
 * The body is typed as the region list, so the converter builds Region objects; a response
 * without a body is reported as an error even on 2xx.
 */
class CountryRegionsCallback(private val callback: Callback<List<Region>>, private val wrapper: Wrapper) :
    retrofit2.Callback<List<Region>> {
    override fun onFailure(call: Call<List<Region>>, t: Throwable) {
        callback.onError(wrapper.mapError(t))
    }

    override fun onResponse(call: Call<List<Region>>, response: Response<List<Region>>) {
        val body = response.body()
        if(response.isSuccessful && body != null)
            callback.onSuccess(body)
        else{
            callback.onError(wrapper.mapError(response))
        }
    }

}
