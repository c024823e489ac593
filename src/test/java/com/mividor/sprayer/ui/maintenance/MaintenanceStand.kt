/*
 * Seeds the server state the maintenance tests read, by calling the app's own Wrapper methods
 * through CompanyStand.call and, for error logs, by a direct HTTP POST. manager must run first in
 * each test, because it leaves a user logged in in UserPrefs. sprayer, request and errorLog then
 * act for that user's company and access token. unique keeps phone numbers and serials distinct
 * between tests in one run.
 */
package com.mividor.sprayer.ui.maintenance

import android.content.Context
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.company.CompanyStand.call
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import org.junit.Assert.assertTrue
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.atomic.AtomicLong

/**
 * Set-up for the maintenance tests, through the app's own Wrapper calls against the REST stand-in:
 * a manager (company owner) logged in, and the company's sprayers with their requests and logs.
 */
object MaintenanceStand {
    /**
     * Passed to two createAccount arguments and one createOrUpdateCompany argument.
     */
    private const val US = "5a0000000000000000000001"
    /**
     * Starts from the clock, below one million, so separate runs begin at different numbers;
     * AtomicLong keeps each increment distinct.
     */
    private val seq = AtomicLong(System.nanoTime() % 1_000_000)

    /**
     * Seven digits, zero-padded: a counter of 42 gives 0000042. Past 9,999,999 the value wraps, so
     * numbers can repeat.
     */
    fun unique(): String = (seq.incrementAndGet() % 10_000_000).toString().padStart(7, '0')

    /** Registers a user, creates their company (which makes them its owner) and stays logged in. */
    fun manager(context: Context, first: String = "Maria"): String {
        // A nine-digit phone, unique per call, used for the account and returned.
        val phone = "55" + unique()
        val wrapper = Wrapper.get(context)
        call<Any?>("create account") {
            wrapper.createAccount(first, "Lopez", phone, "1", phone, "1", "", "secret1", "secret1",
                US, US, false, true, it)
        }
        // Runs after the account call, so the company is created by the now logged-in user.
        call<Any?>("create company") {
            wrapper.createOrUpdateCompany("Paint Co $phone", "1 Main St", "", "Austin", "73301", US,
                "5b0000000000000000000103", it)
        }
        return phone
    }

    /** Adds a sprayer to the logged-in manager's company, with a maintenance reminder when given. */
    fun sprayer(context: Context, nickName: String, serial: String, reminder: MaintenanceReminderState? = null,
                partNumber: String = "17E000", dateCode: String = "A1"): CompanySprayer {
        // DateCodeGlobal is shared state; every call overwrites it with this sprayer's date code
        // before the save.
        DateCodeGlobal.dateCode = dateCode
        val sprayer = Sprayer(0, null, dateCode, partNumber, nickName, serial, 0.0, 0.0, 0, null, "",
            0, 0, 0, "", "", "", false, 0.0, 0.0, "", reminder, false, 30)
        return call<CompanySprayer>("save sprayer") {
            // The !! makes a reply without a sprayer fail the set-up at once.
            Wrapper.get(context).saveOrUpdateCompanySprayer(nickName, false, sprayer, it)
        }!!
    }

    /**
     * The Other text is empty, and a null date code is sent as an empty string.
     */
    fun request(context: Context, unit: CompanySprayer, type: Int, priority: Int, details: String): Wrapper.MaintenanceResponse =
        call<Wrapper.MaintenanceResponse>("add request") {
            Wrapper.get(context).addMaintenanceRequest(
                Wrapper.AddMaintenanceRequest(type, priority, details, "", unit.partNumber!!, unit.serialNumber!!, unit.dateCode ?: ""), it)
        }!!

    /** Completes a request with an update, as its update form sends it. */
    fun complete(context: Context, request: Wrapper.MaintenanceResponse) {
        call<Any?>("complete request") {
            // Keeps the request's priority, sets component 1, sends no notes and marks the request
            // completed.
            Wrapper.get(context).updateMaintenanceRequest(request.id, Wrapper.UpdateMaintenanceRequest(request.priority, 1, null, true), it)
        }
    }

    /** Uploads an error log of the sprayer to the server as the app's log upload does (POST sprayer-unit-error-logs). */
    fun errorLog(context: Context, unit: CompanySprayer, recordNumber: Int, errorCode: Int, dateUtc: String) {
        // Requires manager to have run first; !! throws when no one is logged in.
        val user = UserPrefs.getLoggedInUser(context)!!
        // Values are inserted into the JSON as they are, without escaping.
        val body = """{"partNumber":"${unit.partNumber}","serialNumber":"${unit.serialNumber}","dateCode":"${unit.dateCode ?: ""}",""" +
            """"errorCode":$errorCode,"recordNumber":$recordNumber,"dateUtc":"$dateUtc"}"""
        // NO_PROXY sends the request straight to the server's base URL.
        val c = URL(TestApp.server.baseUrl() + "sprayer-unit-error-logs").openConnection(java.net.Proxy.NO_PROXY) as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Bearer " + user.accessToken)
        // The body stream is closed before the response code is read, which completes the POST.
        c.outputStream.use { it.write(body.toByteArray()) }
        // Any status outside 200 to 299 fails the test here with the given message.
        assertTrue("error log uploaded", c.responseCode in 200..299)
        c.disconnect()
    }
}
