/*
 * Adds an Accept-Language header to each outgoing request, derived from LocaleUtils' default
 * locale as a BCP 47 tag.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.util.LocaleUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AcceptLanguageHeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces any Accept-Language value already present instead of adding a second
        // one.
        builder.header("Accept-Language", LocaleUtils.localeToBcp47Language(LocaleUtils.getDefaultLocale()))
        return chain.proceed(builder.build())
    }
}
