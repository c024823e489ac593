package com.mividor.sprayer.ui.sprayers

import com.mividor.sprayer.stub.location.FusedLocationStandIn
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.stub.sprayer.SprayerBluetoothHost
import com.mividor.sprayer.stub.sprayer.SprayerStandIn
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.SprayerDetailsActivity
import org.robolectric.shadows.ShadowDialog
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.location.Location
import java.net.HttpURLConnection
import java.net.URL

/** The sprayer screens (jobs J7–J11) from the Sprayers tab, against the sprayer and REST stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedLocationStandIn::class])
class SprayersScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = TestApp.server
    private lateinit var sprayer: SprayerStandIn

    @Before
    fun setUp() {
        SprayerBluetoothHost.setUp()
        sprayer = SprayerStandIn.standard()
        sprayer.startAdvertising()
        // The phone knows where it is, as a user's phone outdoors would.
        shadowOf(context.getSystemService(android.location.LocationManager::class.java))
            .simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply {
                latitude = 44.98; longitude = -93.26; accuracy = 5f; time = System.currentTimeMillis()
            })
    }

    @After
    fun tearDown() {
        val manager = MividorManager.getInstance(context)
        manager.lastConnectedDevice?.let { manager.disconnect(it) }
        manager.scanManager.stopDiscovery()
        sprayer.shutdown()
        TestApp.settle(200)
    }

    private fun await(what: String, millis: Long = 10_000, done: () -> Boolean) {
        assertTrue("timed out waiting for $what", TestApp.waitUntil(millis, done))
    }

    @Test
    fun sprayersTabScansAndListsTheNearbySprayer() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await("sprayer listed") { texts(main.window.decorView).contains("Rig 7") }
        val shown = texts(main.window.decorView)
        assertTrue(shown.toString(), shown.contains(sprayer.serialNumber))
        assertTrue(shown.toString(), shown.contains("Connect"))
    }

    @Test
    fun connectingOpensDetailsWithPressureAndGallonsFollowingLiveData() {
        val details = connectFromSprayersTab()
        val pressure = details.findViewById<TextView>(R.id.tv_pressure)
        val gallons = details.findViewById<TextView>(R.id.tv_sprayed_gallons)
        sprayer.setSpraying(true)
        await("pressure shown") { pressure.text.toString() == java.text.NumberFormat.getIntegerInstance().format(sprayer.pressurePsi) }
        val first = gallons.text.toString().toDouble()
        await("gallons rising", 15_000) { gallons.text.toString().toDouble() > first }
        assertEquals(sprayer.jobGallons, gallons.text.toString().toDouble(), 1.0)
    }

    @Test
    fun resetRunningTotalSendsTheCommandAndTheDisplayFollows() {
        val details = connectFromSprayersTab()
        val gallons = details.findViewById<TextView>(R.id.tv_sprayed_gallons)
        sprayer.setSpraying(true)
        await("gallons counted", 15_000) { gallons.text.toString().toDouble() > 0.0 }
        sprayer.setSpraying(false)

        details.findViewById<View>(R.id.btn_reset).performClick()
        TestApp.settle(100)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        await("device reset") { sprayer.jobGallons == 0.0 }
        assertTrue(sprayer.dataInPackets.size > 1)
        await("display reset", 15_000) { gallons.text.toString() == "0.0" }
    }

    @Test
    fun dailyLogsUploadToTheServerAfterTheConnectSync() {
        val phone = logIn()
        val userId = server.store().findUserByPhone("1", phone).id
        connectFromSprayersTab(loggedIn = true)
        await("daily logs uploaded", 20_000) {
            server.store().dailyLogs().count { it.serialNumber == sprayer.serialNumber && it.userId == userId } ==
                sprayer.lastDailyRecordNumber
        }
        val logs = server.store().dailyLogs().filter { it.serialNumber == sprayer.serialNumber && it.userId == userId }
        assertEquals((1..sprayer.lastDailyRecordNumber).toList(), logs.map { it.recordNumber }.sorted())
        assertEquals(sprayer.partNumber, logs.first().partNumber)
    }

    @Test
    fun settingsShowTheSprayerAndTheWatchdogSwitchChangesTheDevice() {
        val details = connectFromSprayersTab()
        val pressure = details.findViewById<TextView>(R.id.tv_pressure)
        await("live data") { pressure.text.toString() != details.getString(R.string.no_pressure) }

        assertTrue(shadowOf(details).clickMenuItem(R.id.action_settings))
        await("settings shown") { details.findViewById<TextView>(R.id.tv_serial_number)?.text?.toString() == sprayer.serialNumber }
        assertEquals(sprayer.partNumber, details.findViewById<TextView>(R.id.tv_part_number).text.toString())
        assertEquals(sprayer.dateCode, details.findViewById<TextView>(R.id.tv_date_code).text.toString())
        val versions = sprayer.softwareVersions
        assertEquals(details.getString(R.string.format_software_versions, versions[0], versions[1], versions[2]),
            details.findViewById<TextView>(R.id.tv_sprayer_software).text.toString())

        val watchdog = details.findViewById<android.widget.CompoundButton>(R.id.switch_watchdog)
        val wasOn = sprayer.isWatchdogOn
        assertEquals(wasOn, watchdog.isChecked)
        watchdog.performClick()
        await("watchdog changed on the device") { sprayer.isWatchdogOn != wasOn }
    }

    /** Logs in, opens the Sprayers tab, taps Connect on the scanned sprayer and returns the details screen it opens. */
    private fun connectFromSprayersTab(loggedIn: Boolean = false): android.app.Activity {
        if (!loggedIn) logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await("sprayer listed") { texts(main.window.decorView).contains("Rig 7") }
        val connect = findByText(main.window.decorView, "Connect")!!
        connect.performClick()
        val app = shadowOf(context)
        await("details opened", 20_000) {
            app.peekNextStartedActivity()?.component?.className == SprayerDetailsActivity::class.java.name
        }
        return TestApp.currentActivity()!!
    }

    private fun findByText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText(view.getChildAt(it), text) }
        else -> null
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun logIn(): String {
        val phone = "613" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        val body = """{"firstName":"Lena","lastName":"Ortiz","mobileNumber":"$phone","countryPhoneCode":"1",
            "confirmMobileNumber":"$phone","confirmCountryPhoneCode":"1","email":"","password":"$PASSWORD",
            "confirmPassword":"$PASSWORD","countryId":"$US","countryPhoneCodeId":"$US",
            "mailingListIsOn":false,"isSoftwareLicenseAccepted":true}"""
        val c = URL(server.baseUrl() + "Accounts/register").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(200, c.responseCode)
        c.disconnect()
        var done = false
        var error: String? = null
        Wrapper.get(context).login(phone, PASSWORD, "1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { done = true }
            override fun onError(error: String) { done = true; error.also { e -> this@SprayersScreensTest.loginError = e } }
        })
        await("login") { done }
        assertEquals(null, loginError)
        return phone
    }

    private var loginError: String? = null

    companion object {
        private const val PASSWORD = "Secret-77"
        private const val US = "5a0000000000000000000001"
    }
}
