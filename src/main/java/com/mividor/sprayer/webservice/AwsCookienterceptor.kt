/*
 * Keeps load-balancer stickiness cookies across requests: each cookie stored in UserPrefs is sent
 * as a Cookie header. After the reply, any Set-Cookie values starting with AWSELB= are saved back
 * through UserPrefs. Because the stored cookies are read before every request, a cookie saved from
 * one response is sent on later calls.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.util.UserPrefs
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AwsCookienterceptor(val wrapper: Wrapper) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val aws: Set<String>? = UserPrefs.getAwsCookies(wrapper.context)

        val builder = originalRequest.newBuilder()

        aws?.let {
            // Only the text before the first semicolon is sent, dropping attributes; for example,
            // "AWSELB=abc; PATH=/" sends "AWSELB=abc".
            it.forEach { cookie -> builder.addHeader(REQUEST_HEADER_NAME, cookie.split(SYMBOL_END)[0]) }
        }

        val response = chain.proceed(builder.build())

        val awsCookieHeaders = response.headers(RESPONSE_HEADER_NAME).filter { it.startsWith(PREFIX_AWS_STICKINESS_COOKIE) }.toSet()

        // When no matching cookie comes back, nothing is saved, so the previously stored cookies
        // are still sent on later requests.
        if (awsCookieHeaders.isNotEmpty())
            UserPrefs.saveAwsCookies(wrapper.context, awsCookieHeaders)

        return response
    }

    companion object {
        private const val PREFIX_AWS_STICKINESS_COOKIE = "AWSELB="
        private const val REQUEST_HEADER_NAME = "Cookie"
        private const val RESPONSE_HEADER_NAME = "Set-Cookie"
        private const val SYMBOL_END = ";"
    }
}
