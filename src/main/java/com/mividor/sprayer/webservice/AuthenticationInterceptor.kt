/*
 * Keeps requests authorized by refreshing the logged-in user's token and resending with a rebuilt
 * Authorization header. Before sending, a request that already carries that header and whose
 * stored token is expired, or within 200 ms of expiring, triggers a refresh; if the refresh
 * succeeds, the request goes out with the new header. Otherwise the request is sent as is, and a
 * 401 reply triggers the same refresh and one retry. Refreshes are serialized by locking on the
 * shared wrapper, so concurrent requests refresh one at a time.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.util.UserPrefs
import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This class refreshes the access token when it is expired or when a 401 is returned.
 */
class AuthenticationInterceptor(private val wrapper: Wrapper) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        if (hasAuthorizationHeader(originalRequest))
            UserPrefs.getLoggedInUser(wrapper.context)?.let {
                if (isTokenExpired(it.expirationMillis) && synchronizedRefreshToken())
                    return chain.proceed(updateAuthorizationHeader(originalRequest))
            }

        val response = chain.proceed(originalRequest)
        if (isUnauthorized(response) && synchronizedRefreshToken()) {
            // The 401 response is closed before the retry so its body and connection are released.
            response.close()
            return chain.proceed(updateAuthorizationHeader(originalRequest))
        }

        return response
    }

    private fun hasAuthorizationHeader(request: Request): Boolean {
        return request.header(HEADER_AUTHORIZATION) != null
    }

    private fun isTokenExpired(expirationMillis: Long): Boolean {
        // Example: with expiration at 10,000 ms, the token counts as expired from 9,801 ms on, 200
        // ms early.
        return System.currentTimeMillis() > expirationMillis - TOKEN_CORRECTION_MS
    }

    private fun synchronizedRefreshToken(): Boolean {
        synchronized(wrapper) {
            return wrapper.refreshToken(false)
        }
    }

    private fun updateAuthorizationHeader(request: Request): Request {
        return request.newBuilder()
                .removeHeader(HEADER_AUTHORIZATION)
                .addHeader(HEADER_AUTHORIZATION, wrapper.buildAuthorization(UserPrefs.getLoggedInUser(wrapper.context)))
                .build()
    }

    private fun isUnauthorized(response: Response): Boolean {
        return response.code == HttpURLConnection.HTTP_UNAUTHORIZED
    }

    companion object {
        const val HEADER_AUTHORIZATION = "Authorization"
        const val TOKEN_CORRECTION_MS = 200L
        const val LOCAL_BROADCAST_EXPIRED_KEY = "LOGOUT_SESSION_EXPIRED"
    }
}
