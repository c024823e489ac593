/*
 * Shared login helpers for the More tests. loginNewUser registers an account straight over HTTP on
 * the test server and then logs in through the app's own Wrapper, so the app stores the user and
 * token. companyOwner adds a company for that user and logs in again. http sends authenticated
 * requests with the stored token. companyOwner and http both read the stored logged-in user, so
 * loginNewUser must run first.
 */
package com.mividor.sprayer.ui.more

import android.app.Application
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/** Creates an account on the REST stand-in and logs the app in with it through Wrapper.login. */
object MoreSession {
    /**
     * Seeded from nanoTime modulo 100000, so separate runs start at different numbers. A seed of
     * 4217, for example, gives 6125004218 as the first phone.
     */
    private val seq = AtomicInteger((System.nanoTime() % 100_000).toInt())
    const val US = "5a0000000000000000000001"

    /** Registers a new account on the stand-in (unique phone) and logs in through the app; returns the phone. */
    fun loginNewUser(app: Application = RuntimeEnvironment.getApplication()): String {
        // %06d pads to six digits; because the seed is under 100000, the suffix stays six digits
        // for a long run of calls.
        val phone = "6125" + String.format("%06d", seq.incrementAndGet())
        val body = """{"firstName":"More","lastName":"Tester","mobileNumber":"$phone","countryPhoneCode":"+1",
            |"confirmMobileNumber":"$phone","confirmCountryPhoneCode":"+1","email":"more$phone@mail.example",
            |"password":"Secret123!","confirmPassword":"Secret123!","countryId":"$US","countryPhoneCodeId":"$US",
            |"isMailingListOn":false,"isSoftwareLicenseAccepted":true}""".trimMargin()
        // NO_PROXY skips any system proxy, so the request goes straight to the server's base URL.
        val c = URL(TestApp.server.baseUrl() + "Accounts/register").openConnection(Proxy.NO_PROXY) as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        // check throws IllegalStateException carrying the status when registration does not answer
        // 200.
        check(c.responseCode == 200) { "register: ${c.responseCode}" }
        c.disconnect()

        // Filled from the login callback and polled by waitUntil until it is set.
        var result: String? = null
        Wrapper.get(app).login(phone, "Secret123!", "+1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { result = "ok" }
            override fun onError(error: String) { result = error }
        })
        assertTrue("login", TestApp.waitUntil { result != null })
        check(result == "ok") { "login failed: $result" }
        return phone
    }

    /** Creates a company on the stand-in for the logged-in [phone] and logs in again (manager roles); returns its id. */
    fun companyOwner(phone: String, app: Application = RuntimeEnvironment.getApplication()): String {
        http("POST", "Companies", """{"name":"More Coats $phone","addressLine1":"1 Main St","city":"Dayton","postalCode":"45402","countryId":"$US"}""")
        // Logs in again so the stored user picks up the roles that owning the new company gives.
        var result: String? = null
        Wrapper.get(app).login(phone, "Secret123!", "+1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { result = "ok" }
            override fun onError(error: String) { result = error }
        })
        assertTrue("login", TestApp.waitUntil { result != null })
        val ownerId = TestApp.server.store().findUserByPhone("+1", phone).id
        // first throws if the server holds no company owned by this user.
        return TestApp.server.store().companies().first { it.ownerId == ownerId }.id
    }

    /** A request to the stand-in as the logged-in user; fails unless it answers 200. */
    fun http(method: String, path: String, body: String?, app: Application = RuntimeEnvironment.getApplication()) =
        TestApp.http(method, path, body, "Bearer " + com.mividor.sprayer.util.UserPrefs.getLoggedInUser(app)!!.accessToken)
}
