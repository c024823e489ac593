package com.mividor.sprayer.ui.authorization

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.stub.server.Store
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.util.concurrent.atomic.AtomicInteger

/** Set-up for the account tests: accounts registered on the REST stand-in, unique US phones. */
object AuthServer {
    /**
     * Seeded from the clock so separate runs start at different numbers, and incremented
     * atomically so no two calls get the same value. newPhone takes the counter modulo a million,
     * pads it to six digits and appends it: a counter of 41235 gives 3127041235.
     */
    private val next = AtomicInteger((System.nanoTime() % 90_000).toInt())

    val store: Store get() = TestApp.server.store()

    /** A valid US mobile number (digits only) that no other test of this run uses. */
    fun newPhone(): String = "312" + "7" + String.format("%06d", next.incrementAndGet() % 1_000_000)

    /** Registers an account the way the app's create-account request does, outside the app. */
    fun register(phone: String, password: String, firstName: String = "Test", email: String = ""): Store.User {
        // The confirm fields repeat the phone and password, and the licence flag is true, as the
        // form sends them once it is filled in.
        val body = JsonObject().apply {
            addProperty("firstName", firstName); addProperty("lastName", "User")
            addProperty("mobileNumber", phone); addProperty("countryPhoneCode", "1")
            addProperty("confirmMobileNumber", phone); addProperty("confirmCountryPhoneCode", "1")
            addProperty("email", email); addProperty("password", password); addProperty("confirmPassword", password)
            addProperty("countryId", "5a0000000000000000000001"); addProperty("countryPhoneCodeId", "5a0000000000000000000001")
            addProperty("mailingListIsOn", false); addProperty("isSoftwareLicenseAccepted", true)
        }
        post("Accounts/register", body, null)
        // post has already thrown if the server refused the request. The store lookup by country
        // code and phone returns the record the server kept, and !! stops the test if none was
        // kept.
        return store.findUserByPhone("1", phone)!!
    }

    /** Registers an account that owns a company (POST Companies with the account's token). */
    fun registerWithCompany(phone: String, password: String, company: String): Store.User {
        // This must come first: the Companies request is authorised with a token from logging in
        // with these same credentials. Kotlin evaluates token(...) before that POST is sent.
        val user = register(phone, password)
        post("Companies", JsonObject().apply {
            addProperty("name", company); addProperty("addressLine1", "1 Main St"); addProperty("city", "Austin")
            addProperty("postalCode", "73301"); addProperty("countryId", "5a0000000000000000000001")
        }, token(phone, password))
        return user
    }

    /** The company owner makes a phone that has no account yet a Level1 manager (POST Manage). */
    fun inviteManager(ownerPhone: String, ownerPassword: String, phone: String) {
        post("Manage", JsonObject().apply {
            addProperty("firstName", "New"); addProperty("lastName", "Manager")
            addProperty("countryPhoneCode", "1"); addProperty("phoneNumber", phone)
        }, token(ownerPhone, ownerPassword))
    }

    private fun token(phone: String, password: String): String {
        val login = JsonObject().apply {
            addProperty("mobileNumber", phone); addProperty("password", password); addProperty("countryPhoneCode", "1")
        }
        // The log-in reply has to carry access_token; its value becomes the bearer token that post
        // attaches.
        return post("Accounts/log-in", login, null).get("access_token").asString
    }

    private fun post(path: String, body: JsonObject, token: String?): JsonObject {
        val connection = URL(TestApp.server.baseUrl() + path).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // Any status outside 200..204 throws IllegalStateException naming the path and the code,
        // which fails the calling test.
        check(connection.responseCode in 200..204) { "$path: HTTP ${connection.responseCode}" }
        val text = connection.inputStream.use { it.readBytes().decodeToString() }
        // An empty body or the literal null becomes an empty object, so callers that ignore the
        // reply still get a value. Any other reply must be a JSON object.
        return if (text.isBlank() || text == "null") JsonObject() else JsonParser.parseString(text).asJsonObject
    }
}
