/*
 * Sets up accounts and companies for the company tests by calling the app's Wrapper and blocking
 * until each callback answers. unique feeds usPhone, so every number registered in a run differs.
 * account registers a user and leaves the app logged in as that user. owner builds on account and
 * creates a company for that login. Because the last registration is the logged-in one, a test
 * that needs other accounts registers them before calling owner.
 */
package com.mividor.sprayer.ui.company

import android.content.Context
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import java.util.concurrent.atomic.AtomicLong

/** Set-up for the company tests through the app's own Wrapper calls against the REST stand-in. */
object CompanyStand {
    const val US = "5a0000000000000000000001"
    /**
     * The counter is seeded from nanoTime modulo one million plus three million, so it starts
     * between 3,000,000 and 3,999,999. It is shared by every call in the run.
     */
    private val seq = AtomicLong(System.nanoTime() % 1_000_000 + 3_000_000)

    /**
     * For example, a counter at 3,123,456 gives "3123456". The modulo keeps the value to at most
     * seven digits, and the padding keeps it exactly seven.
     */
    fun unique(): String = (seq.incrementAndGet() % 10_000_000).toString().padStart(7, '0')

    /**
     * Starts the request, waits through TestApp.waitUntil for either callback, and then asserts
     * that it answered without an error. The returned data may be null when T is nullable.
     */
    fun <T> call(what: String, run: (Callback<T>) -> Unit): T? {
        var done = false
        var error: String? = null
        var result: T? = null
        run(object : Callback<T> {
            override fun onSuccess(data: T) { result = data; done = true }
            override fun onError(e: String) { error = e; done = true }
        })
        assertTrue("$what answered", TestApp.waitUntil { done })
        assertNull("$what failed", error)
        return result
    }

    /** A valid US mobile number (an assigned area code, then an exchange starting with 5) no other test uses. */
    fun usPhone(area: String): String = area + "5" + unique().takeLast(6)

    /** Registers an account under a fresh US phone number; the app stays logged in as it. */
    fun account(context: Context, first: String = "Nina", phone: String = usPhone("713")): String {
        // The countries the first-run screen stores, which the company screens read back.
        Wrapper.get(context).allCountries.blockingGet()
        // The phone number and the password are each passed twice, as value and confirmation. US
        // is passed as both the country id and the phone-code country id.
        call<Any?>("create account") {
            Wrapper.get(context).createAccount(first, "Reyes", phone, "1", phone, "1", "", "secret1", "secret1",
                US, US, false, true, it)
        }
        return phone
    }

    /** An account that owns a new company (Level0), logged in. */
    fun owner(context: Context): String {
        val phone = account(context, "Omar")
        // The phone number is part of the company name, so tests can find this company by name.
        call<Any?>("create company") {
            Wrapper.get(context).createOrUpdateCompany("Spray Co $phone", "1 Main St", "", "Austin", "73301", US,
                "5b0000000000000000000103", it)
        }
        return phone
    }
}
