/*
 * Drives login and token refresh end to end. Each test opens a fresh account with
 * AuthServer.register, calls Wrapper through login or directly, and blocks with TestApp.waitUntil
 * until the Result callback has fired. Outcomes are checked in three places: the server's store,
 * what UserPrefs returns after its cache is cleared, and raw GETs whose status shows whether the
 * server accepts a token. Every test uses the same TestApp.server, so register gives each account
 * a phone number of its own.
 */
package com.mividor.sprayer.webservice

import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.authorization.AuthServer
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.URL

/**
 * Logging in through Wrapper as the login screen's repository does, and the access token being
 * refreshed by AuthenticationInterceptor when the server answers 401, against the REST stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WrapperLoginTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One server serves every test in this class, so its accounts and tokens persist between
     * tests; register keeps their phone numbers apart.
     */
    private val server = TestApp.server

    /** What reached a Callback: done, and the error text if any. */
    private class Result : Callback<Void?> {
        /**
         * Set on both callback paths, so waiting also ends on failure; error stays null when
         * onSuccess fired.
         */
        var done = false
        var error: String? = null
        override fun onSuccess(data: Void?) { done = true }
        override fun onError(error: String) { this.error = error; done = true }
    }

    @Test
    fun loginStoresTheUserAndTheToken() {
        val phone = register()

        val result = login(phone, PASSWORD)

        assertNull(result.error)
        // Looked up with the same "1" that login hands to Wrapper.login.
        val account = server.store().findUserByPhone("1", phone)
        // Read back from the preferences and the database, not from the cache.
        UserPrefs.clearCache()
        val user = UserPrefs.getLoggedInUser(context)!!
        assertEquals(account.id, user.userId)
        assertEquals("Lena", user.firstName)
        assertEquals(phone, user.phoneNumber)
        // A 200 on an authorized path shows that the stored token type and token are the ones the
        // server issued.
        assertEquals(200, get("distributors/builtin", "${user.tokenType} ${user.accessToken}"))
    }

    @Test
    fun refusedLoginReachesTheCallbackWithTheMappedMessage() {
        val phone = register()

        val result = login(phone, "wrong-password")

        // A wrong password reaches onError as this string resource, and no logged-in user is left
        // behind.
        assertEquals(context.getString(R.string.the_username_or_password_is_incorrect), result.error)
        assertNull(UserPrefs.getLoggedInUser(context))
    }

    @Test
    fun expiredTokenIsRefreshedOn401AndTheCallSucceeds() {
        val phone = register()
        assertNull(login(phone, PASSWORD).error)
        val oldToken = UserPrefs.getLoggedInUser(context)!!.accessToken
        // Invalidates the token just issued, so the next authorized call gets a 401 and has to go
        // through the refresh.
        server.store().expireAccessTokens()

        val result = Result()
        // Any call that needs the token would do; this one also leaves a visible change,
        // mailingListIsOn, which shows that the retried request reached the server.
        Wrapper.get(context).putOrRemoveFromMailingList(true, result)
        assertTrue(TestApp.waitUntil { result.done })

        assertNull(result.error)
        assertTrue(server.store().findUserByPhone("1", phone).mailingListIsOn)
        UserPrefs.clearCache()
        val user = UserPrefs.getLoggedInUser(context)!!
        // The refresh stored a new token that the server accepts, while the expired one is still
        // refused.
        assertNotEquals(oldToken, user.accessToken)
        assertEquals(200, get("distributors/builtin", "Bearer ${user.accessToken}"))
        assertEquals(401, get("distributors/builtin", "Bearer $oldToken"))
    }

    private fun login(phone: String, password: String): Result {
        val result = Result()
        Wrapper.get(context).login(phone, password, "1", result)
        // If waitUntil gives false, neither callback set done in time and the test fails here.
        assertTrue(TestApp.waitUntil { result.done })
        return result
    }

    /** Opens an account on the server under a phone number no other test uses. */
    private fun register(): String {
        // The remainder of nanoTime modulo 10,000,000 has at most seven digits, padded with zeros:
        // a remainder of 4321 gives 6120004321, ten digits in all.
        val phone = "612" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        AuthServer.register(phone, PASSWORD, "Lena")
        return phone
    }

    private fun get(path: String, authorization: String): Int {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", authorization)
        // Reading responseCode sends the request, and disconnect runs only after the code has been
        // read.
        return c.responseCode.also { c.disconnect() }
    }

    companion object {
        private const val PASSWORD = "Secret-77"
        private const val US = "5a0000000000000000000001"
    }
}
