package com.mividor.sprayer.util

/**
 * Results arrive through one of these two methods; a null `data` in onSuccess means no value.
 */
interface Callback<T> {
    fun onSuccess(data: T?)
    fun onError(error: String)
}
