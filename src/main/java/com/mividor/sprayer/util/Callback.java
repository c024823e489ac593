package com.mividor.sprayer.util;

/**
 * Results arrive through one of these two methods; a null `data` in onSuccess means no value.
 * Java, so that Kotlin implementers may take `data` as nullable or not.
 */
public interface Callback<T> {
    void onSuccess(T data);

    void onError(String error);
}
