/*
 * Runs the Sprayers tab, the sprayer details screen and its Settings view end to end under
 * Robolectric, against a simulated Bluetooth sprayer advertising nearby and TestApp's REST server.
 * setUp starts the sprayer and a GPS fix. Each test then logs in or continues as a guest, and
 * swaps in a sprayer with its own serial when it checks server records. It opens the tab, taps
 * Connect and builds the details screen from the intent the app started. Assertions poll with
 * await until the phone, the device and the server store agree, and tearDown disconnects and stops
 * scanning so no connection outlives its test.
 */
package com.mividor.sprayer.ui.sprayers

import com.mividor.sprayer.stub.location.FusedLocationStandIn
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.authorization.AuthServer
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
import org.junit.Assert.assertFalse
import android.view.MotionEvent
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.util.UserPrefs
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.text.NumberFormat
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.location.Location

/** The sprayer screens from the Sprayers tab, against the sprayer and REST stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedLocationStandIn::class])
class SprayersScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = TestApp.server
    /**
     * Replaced by useSprayer in tests that need server records of their own; tearDown shuts down
     * whichever sprayer is current at the end.
     */
    private lateinit var sprayer: SprayerStandIn

    @Before
    fun setUp() {
        SprayerBluetoothHost.setUp()
        sprayer = SprayerStandIn.standard()
        // Advertising starts here so that the scan run by the Sprayers tab finds the sprayer
        // without any further step in each test.
        sprayer.startAdvertising()
        // The phone knows where it is, as a user's phone outdoors would.
        shadowOf(context.getSystemService(android.location.LocationManager::class.java))
            .simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply {
                // The company test later expects this fix as the location the app sends for the
                // unit. Its time is set to now so the fix is current.
                latitude = 44.98; longitude = -93.26; accuracy = 5f; time = System.currentTimeMillis()
            })
    }

    @After
    fun tearDown() {
        // lastConnectedDevice is null when a test never connected; discovery is stopped either
        // way.
        val manager = MividorManager.getInstance(context)
        manager.lastConnectedDevice?.let { manager.disconnect(it) }
        manager.scanManager.stopDiscovery()
        sprayer.shutdown()
        // Gives pending main-thread work from the disconnect and the shutdown time to run before
        // the next test starts.
        TestApp.settle(200)
    }

    /**
     * Polls done through TestApp.waitUntil for up to millis. On timeout the AssertionError names
     * what was awaited and, when shown is given, what was on screen at that moment.
     */
    private fun await(what: String, millis: Long = 10_000, shown: () -> Any? = { null }, done: () -> Boolean) {
        if (!TestApp.waitUntil(millis, done)) throw AssertionError("timed out waiting for $what; shown: ${shown()}")
    }

    @Test
    fun sprayersTabScansAndListsTheNearbySprayer() {
        logIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Finding the nickname proves the scan listed the advertised sprayer. The serial and the
        // Connect label are then checked in one later snapshot.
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
        // Formatted with the default locale's integer format, so the expected text is rounded and
        // grouped like a locale-formatted display.
        await("pressure shown") { pressure.text.toString() == java.text.NumberFormat.getIntegerInstance().format(sprayer.pressurePsi) }
        // Read once as a baseline: a later value above it shows that the total follows live data
        // rather than being a one-off read.
        val first = gallons.text.toString().toDouble()
        await("gallons rising", 15_000) { gallons.text.toString().toDouble() > first }
        // The 1.0 gallon tolerance leaves room for the device's total moving on between the
        // display's last update and this read.
        assertEquals(sprayer.jobGallons, gallons.text.toString().toDouble(), 1.0)
    }

    @Test
    fun resetRunningTotalSendsTheCommandAndTheDisplayFollows() {
        val details = connectFromSprayersTab()
        val gallons = details.findViewById<TextView>(R.id.tv_sprayed_gallons)
        sprayer.setSpraying(true)
        await("gallons counted", 15_000) { gallons.text.toString().toDouble() > 0.0 }
        // Spraying stops before the reset so the device's total stays at zero afterwards instead
        // of climbing again.
        sprayer.setSpraying(false)

        details.findViewById<View>(R.id.btn_reset).performClick()
        // Lets the confirmation dialog be created, so that getLatestDialog returns it.
        TestApp.settle(100)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        // The device's own total is checked first, then the display, which only changes once new
        // live data reports zero.
        await("device reset") { sprayer.jobGallons == 0.0 }
        assertTrue(sprayer.dataInPackets.size > 1)
        await("display reset", 15_000) { gallons.text.toString() == "0.0" }
    }

    @Test
    fun dailyLogsUploadToTheServerAfterTheConnectSync() {
        // The phone number is kept to look up the user's id. connectFromSprayersTab is told not to
        // log in, which would register a second account.
        val phone = logIn()
        useSprayer("700002")
        val userId = server.store().findUserByPhone("1", phone).id
        val details = connectFromSprayersTab(loggedIn = true)
        // Each daily record on the sprayer, numbered 1 to lastDailyRecordNumber, must reach the
        // store under this user.
        await("daily logs uploaded", 20_000) {
            server.store().dailyLogs().count { it.serialNumber == sprayer.serialNumber && it.userId == userId } ==
                sprayer.lastDailyRecordNumber
        }
        // The details screen reloads the stored sprayer after the sync and tells when it was synced.
        await("last synced shown") { details.findViewById<View>(R.id.tv_last_sync).isShown }
        val logs = server.store().dailyLogs().filter { it.serialNumber == sprayer.serialNumber && it.userId == userId }
        // Comparing the sorted record numbers with 1..last rules out both gaps and duplicates.
        assertEquals((1..sprayer.lastDailyRecordNumber).toList(), logs.map { it.recordNumber }.sorted())
        assertEquals(sprayer.partNumber, logs.first().partNumber)
    }

    @Test
    fun settingsShowTheSprayerAndItsLastErrorAndChangeSensitivityAndWatchdog() {
        logIn()
        useSprayer("700003")
        // The error record is added before connecting, so it is part of the logs read when the
        // connection is made.
        sprayer.addErrorRecord(5)
        // refreshErrorTexts makes the main screen fetch the error-code texts before the sprayer is
        // connected.
        val main = openSprayersTab(refreshErrorTexts = true)
        val details = connectFrom(main.get()).get()
        // Settings opens once the details show live data (Settings draws its controls from it) and the
        // error records have reached the phone and the server.
        val pressure = details.findViewById<TextView>(R.id.tv_pressure)
        await("live data") { pressure.text.toString() != details.getString(R.string.no_pressure) }
        await("error logs uploaded", 20_000) { errorLogsOf("700003").size == sprayer.lastErrorRecordNumber }
        // The switch is on with the device's watchdog, and its label holds in either state.
        val detailsSwitch = details.findViewById<android.widget.CompoundButton>(R.id.switch_watchdog)
        await("details switch on") { detailsSwitch.isChecked }
        assertEquals(details.getString(R.string.watchdog), detailsSwitch.text.toString())

        TestApp.tapInActionBar(details, details.getString(R.string.title_activity_settings))
        // The screen is settled once the server's last error has come back and the view was redrawn
        // with it; a switch clicked before that would be set back by that redraw.
        await("last error shown") { details.findViewById<TextView>(R.id.tv_error_text)?.text?.toString() == "Pressure sensor fault" }
        assertEquals(sprayer.serialNumber, details.findViewById<TextView>(R.id.tv_serial_number).text.toString())
        assertEquals(sprayer.partNumber, details.findViewById<TextView>(R.id.tv_part_number).text.toString())
        assertEquals(sprayer.dateCode, details.findViewById<TextView>(R.id.tv_date_code).text.toString())
        val versions = sprayer.softwareVersions
        assertEquals(details.getString(R.string.format_software_versions, versions[0], versions[1], versions[2]),
            details.findViewById<TextView>(R.id.tv_sprayer_software).text.toString())

        // Sensitivity: the third tab (60 %).
        val sensitivity = details.findViewById<View>(R.id.smb_watchdog_sensitivity)
        // Sensitivity starts at 30 on this sprayer, so a later 60 can only come from the tap
        // below.
        assertEquals(30, sprayer.watchdogSensitivity)
        await("sensitivity control shown and enabled") { sensitivity.isShown && sensitivity.width > 0 && sensitivity.isEnabled }
        // 5/6 of the width is the middle of the last of three equal tabs. On a 300-pixel control
        // the tap lands at 250, inside the last tab's 200 to 300.
        val x = sensitivity.width * 5f / 6
        // A down event and an up event at the same point make a tap; both are sent straight to the
        // control.
        sensitivity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, sensitivity.height / 2f, 0))
        sensitivity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, sensitivity.height / 2f, 0))
        await("sensitivity changed on the device") { sprayer.watchdogSensitivity == 60 }
        // The switch sends the sensitivity the phone last heard from the device: wait for the new one to come back.
        await("phone heard the new sensitivity") {
            MividorManager.getInstance(context).lastConnectedDevice?.lastLiveData?.watchdogTripPercentage == 60
        }

        val watchdog = details.findViewById<android.widget.CompoundButton>(R.id.switch_watchdog)
        assertTrue(sprayer.isWatchdogOn)
        await("watchdog switch enabled") { watchdog.isEnabled && watchdog.isChecked }
        // Clicked only after the phone has heard 60, so the command carries the new sensitivity,
        // which the device still reports afterwards.
        watchdog.performClick()
        await("watchdog off on the device") { !sprayer.isWatchdogOn }
        assertFalse(watchdog.isChecked)
        assertEquals(60, sprayer.watchdogSensitivity)

        // Back on the details screen the switch follows the device's live data.
        details.onBackPressed()
        // The view is looked up again on each poll, because the details layout is shown afresh
        // after leaving Settings.
        await("details switch follows the device") {
            details.findViewById<android.widget.CompoundButton>(R.id.switch_watchdog)?.let { it.isShown && !it.isChecked } == true
        }
    }

    @Test
    fun aFaultPopsUpWithTheServersTextAndResumeRunningClearsAWatchdogTrip() {
        logIn()
        val main = openSprayersTab(refreshErrorTexts = true)
        val details = connectFrom(main.get()).get()
        val pressure = details.findViewById<TextView>(R.id.tv_pressure)
        await("live data") { pressure.text.toString() != details.getString(R.string.no_pressure) }
        // The fault pop-up is a view inside the details layout rather than a dialog, so its
        // visibility and texts are read straight from it.
        val popUp = details.findViewById<View>(R.id.rl_fake_dialog)
        val title = details.findViewById<TextView>(R.id.tv_dialog_title)
        val button = details.findViewById<TextView>(R.id.btn_dialog_dismiss)

        // A new error flag makes the app show the title and message it fetched from the server for
        // that code, with a Dismiss button.
        sprayer.setNewErrorFlag(1)
        await("fault pop-up") { popUp.isShown && title.text.toString() == "Over pressure" }
        assertEquals("Release pressure, check the spray tip for a clog and restart the sprayer.",
            details.findViewById<TextView>(R.id.tv_dialog_message).text.toString())
        assertEquals(details.getString(R.string.dismiss), button.text.toString())
        button.performClick()
        assertFalse(popUp.isShown)
        // The flag is cleared between faults, so each later value is a change from 0.
        sprayer.setNewErrorFlag(0)
        // Another fault later pops up too, with its own text.
        sprayer.setNewErrorFlag(3)
        await("second fault pop-up") { popUp.isShown && title.text.toString() == "Motor overcurrent" }
        button.performClick()
        sprayer.setNewErrorFlag(0)
        sprayer.setSpraying(true)
        await("spraying") { pressure.text.toString() == NumberFormat.getIntegerInstance().format(sprayer.pressurePsi) }
        // A watchdog trip while spraying shows the empty-pail pop-up with Resume instead of
        // Dismiss, and the pressure display drops to 0.
        sprayer.tripWatchdog()
        await("watchdog pop-up") { popUp.isShown && title.text.toString() == details.getString(R.string.material_pail_is_empty) }
        assertEquals(details.getString(R.string.resume_running), button.text.toString())
        assertEquals("0", pressure.text.toString())
        // Resume clears the trip on the device. Spraying then brings the pressure back, and no
        // pop-up reappears.
        button.performClick()
        await("device runs again") { !sprayer.isWatchdogTripped }
        assertFalse(popUp.isShown)
        sprayer.setSpraying(true)
        await("pressure back") { pressure.text.toString() == NumberFormat.getIntegerInstance().format(sprayer.pressurePsi) }
        assertFalse(popUp.isShown)
    }

    @Test
    fun aConnectedSprayerIsListedUnderLocalAndRecentOnceItIsOutOfRange() {
        logIn()
        useSprayer("700001")
        val main = openSprayersTab()
        val details = connectFrom(main.get())
        main.pause()  // the details screen covers the main one
        // The user leaves once the connection's log sync is over (its last step is the upload).
        await("logs synced", 20_000) { dailyLogsOf("700001").size == sprayer.lastDailyRecordNumber }
        val disconnect = details.get().findViewById<View>(R.id.btn_disconnect)
        await("connected") { disconnect.isShown }
        // Advertising stops before the disconnect, so the later scan cannot see the sprayer. The
        // list can then only show it as a recent one that is not in range.
        sprayer.stopAdvertising()
        disconnect.performClick()
        await("disconnected") { !sprayer.isConnected && !disconnect.isShown }

        // Back on the Sprayers tab, which scans afresh.
        details.pause().stop().destroy()
        main.resume()
        val list = main.get().findViewById<RecyclerView>(R.id.rec_view)
        await("recent sprayer listed", shown = { texts(main.get().window.decorView) }) {
            // Scrolled to the top on every poll so that the section header row is laid out; texts
            // reads only views that are shown.
            list.scrollToPosition(0)
            texts(list).containsAll(listOf(main.get().getString(R.string.local_and_recents), "Rig 7", main.get().getString(R.string.not_in_range)))
        }
        assertTrue(texts(list).contains(sprayer.serialNumber))
    }

    @Test
    fun errorLogsUploadAndAnUploadTheServerRefusesIsSentAgainOnTheNextTry() {
        logIn()
        useSprayer("700004")
        // The store refuses the first error-log upload, so this connection's try fails and its
        // records stay on the phone.
        server.store().failNextRequest("sprayer-unit-error-logs")
        val main = openSprayersTab()
        val details = connectFrom(main.get())
        // The daily logs follow the error logs; once they are in, the error upload has been tried.
        await("daily logs uploaded", 20_000) { dailyLogsOf("700004").size == sprayer.lastDailyRecordNumber }
        assertEquals(emptyList<Int>(), errorLogsOf("700004").map { it.recordNumber })
        // Every error record is still in the local database with status 0, the status the later
        // check expects to be gone once the upload succeeds.
        assertEquals(sprayer.lastErrorRecordNumber, db { d -> d.errorLogDao().getRecordsWithStatus(sprayerUid(d), 0).size })

        // The next try: the user comes back to the details screen after the connection's first seconds.
        await("connection settled", 12_000) { !MividorManager.getInstance(context).isJustConnected }
        details.pause().resume()
        await("error logs uploaded on the next try", 10_000) { errorLogsOf("700004").size == 2 }
        // Each uploaded record keeps the record number and error code it had on the sprayer, shown
        // here as pairs sorted by record number.
        assertEquals(listOf(1 to 3, 2 to 4), errorLogsOf("700004").map { it.recordNumber to it.errorCode }.sortedBy { it.first })
        await("records marked uploaded") { db { d -> d.errorLogDao().getRecordsWithStatus(sprayerUid(d), 0).isEmpty() } }
    }

    @Test
    fun aGuestsSprayerSyncsToThePhoneButNothingIsUploaded() {
        // There is no logIn here: the account comes from the guest button on the authorization
        // screen.
        useSprayer("700005")
        val auth = Robolectric.buildActivity(AuthorizationActivity::class.java).setup().get()
        TestApp.settle(300)
        auth.findViewById<View>(R.id.btn_continue_as_guest).performClick()
        var main: android.app.Activity? = null
        // The guest button starts the main screen itself, so it is captured from
        // TestApp.currentActivity once it appears.
        await("main screen") { (TestApp.currentActivity()?.also { main = it }) is MainActivity }
        assertTrue(UserPrefs.getLoggedInUser(context)!!.isGuest)
        await("sprayer listed") { texts(main!!.window.decorView).contains("Rig 7") }
        findByText(main!!.window.decorView, "Connect")!!.performClick()
        await("details opened", 20_000) {
            shadowOf(context).peekNextStartedActivity()?.component?.className == SprayerDetailsActivity::class.java.name
        }
        TestApp.currentActivity()  // the details screen the app started
        // Both kinds of record reach the local database with status 0, which shows that the phone
        // read the whole log from the sprayer.
        await("logs read from the sprayer", 20_000) {
            db { d -> d.dailyRecordDao().getRecordsWithStatus(sprayerUid(d), 0).size } == sprayer.lastDailyRecordNumber &&
                db { d -> d.errorLogDao().getRecordsWithStatus(sprayerUid(d), 0).size } == sprayer.lastErrorRecordNumber
        }
        // Gives any upload time to happen before the store is checked to be empty and the records
        // to be still at status 0.
        TestApp.settle(1_500)
        assertTrue(dailyLogsOf("700005").isEmpty())
        assertTrue(errorLogsOf("700005").isEmpty())
        assertEquals(sprayer.lastDailyRecordNumber, db { d -> d.dailyRecordDao().getRecordsWithStatus(sprayerUid(d), 0).size })
    }

    @Test
    fun aCompanySprayerGetsItsJobAndLocationAndChangeJobAssignsTheChosenOne() {
        // Leaves the test logged in as a company manager, with token set for the REST calls below.
        val companyId = managerOfCompany()
        useSprayer("700006")
        // Registers the sprayer under the company with locateSprayerIsOn set, then adds two jobs
        // with no users, one near the simulated fix and one far from it.
        http("POST", "sprayer-units", """{"partNumber":"${sprayer.partNumber}","serialNumber":"700006","dateCode":"${sprayer.dateCode}",
            "nickName":"Rig 7","companyId":"$companyId","locateSprayerIsOn":true}""")
        http("POST", "Jobs", """{"name":"Oak School","estimatedGallons":120.0,"address":"5 Oak Rd","geocode":"44.97,-93.25","companyId":"$companyId","users":[]}""")
        http("POST", "Jobs", """{"name":"Far Mall","estimatedGallons":80.0,"address":"9 Elm St","geocode":"39.75,-84.19","companyId":"$companyId","users":[]}""")

        val main = openSprayersTab()
        val details = connectFrom(main.get()).get()
        val jobName = details.findViewById<TextView>(R.id.tv_sprayer_details_job_name)
        // The hour snapshot answers the sprayer's default job: the company's unassigned one.
        await("default job shown", 20_000) { jobName.isShown && jobName.text.toString() == details.getString(R.string.job_unassigned) }
        assertEquals(details.getString(R.string.multple_locations), details.findViewById<TextView>(R.id.tv_sprayer_details_job_address).text.toString())
        // The latitude is null until the app has sent its location. The stored values must then
        // match the fix from setUp to within 0.001 degrees.
        await("location sent") { unit("700006").latitude != null }
        assertEquals(44.98, unit("700006").latitude!!, 0.001)
        assertEquals(-93.26, unit("700006").longitude!!, 0.001)

        val changeJob = details.findViewById<View>(R.id.btn_change_job)
        await("change job enabled") { changeJob.isEnabled }
        changeJob.performClick()
        var picker: View? = null
        await("nearest and recent jobs listed") {
            // The picker is a fragment found by its tag. Its view is null until it is shown, so
            // the lookup is repeated on each poll.
            picker = (details as androidx.fragment.app.FragmentActivity).supportFragmentManager.findFragmentByTag("JobPickerDialog")?.view
            picker?.let { texts(it).containsAll(listOf("Oak School", "Far Mall")) } == true
        }
        val shown = texts(picker!!)
        // Oak School's geocode lies next to the simulated fix and Far Mall's is far from it, so
        // the nearer job must be listed first.
        assertTrue(shown.toString(), shown.indexOf("Oak School") < shown.indexOf("Far Mall"))
        // The click goes to the list row that holds the name rather than to the TextView itself.
        clickRow(findByText(picker!!, "Oak School")!!)
        picker!!.findViewById<View>(R.id.btn_save_job).performClick()

        val oak = server.store().findJobByName("Oak School")
        // The assignment's sprayer key starts with the part number and serial joined by '|', the
        // same form errorLogsOf matches.
        await("server assigned the job") { server.store().assignments().any { it.jobId == oak.id && it.sprayerKey.startsWith(sprayer.partNumber + "|700006|") } }
        await("details show the job") { jobName.text.toString() == "Oak School" }
        assertEquals("5 Oak Rd", details.findViewById<TextView>(R.id.tv_sprayer_details_job_address).text.toString())
    }

    @Test
    fun sprayerModelsAndPicturesFromTheServerAreShown() {
        logIn()
        useSprayer("700007", part = "826100")
        val main = openSprayersTab().get()
        // The picture is expected as the part number plus .jpg in a sprayers folder under the
        // app's files directory.
        val picture = File(File(context.filesDir, "sprayers"), "826100.jpg")
        await("picture fetched", 20_000) { picture.length() > 0 }
        // The card only holds a BitmapDrawable once the fetched file has been decoded, so the
        // check is repeated until its width matches.
        await("picture shown on the card") {
            val image = main.window.decorView.findViewById<android.widget.ImageView>(R.id.iv_sprayer)
            (image?.drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 300
        }
        val details = connectFrom(main).get()
        val description = details.findViewById<TextView>(R.id.tv_sprayer_description)
        await("model shown") { description.text.toString().startsWith("Electric airless sprayer, 0.31 gpm") }
    }

    /** Logs in, opens the Sprayers tab, taps Connect on the scanned sprayer and returns the details screen it opens. */
    private fun connectFromSprayersTab(loggedIn: Boolean = false): android.app.Activity {
        // With loggedIn true the caller has already logged in, and a second logIn would register
        // another account.
        if (!loggedIn) logIn()
        return connectFrom(openSprayersTab().get()).get()
    }

    /** The main screen on its Sprayers tab; leaving and reopening it (pause, resume) fetches the error-code texts. */
    private fun openSprayersTab(refreshErrorTexts: Boolean = false): ActivityController<MainActivity> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        if (refreshErrorTexts) {
            // Pausing and resuming makes the main screen fetch the error-code texts. The wait ends
            // once the local table holds the title the fault tests expect.
            main.pause().resume()
            await("error-code texts fetched") { db { d -> d.errorDescriptionDao().findAll().any { it.title == "Over pressure" } } }
        }
        await("sprayer listed") { texts(main.get().window.decorView).contains("Rig 7") }
        return main
    }

    /** Taps Connect on the listed sprayer and builds the details screen the app starts. */
    private fun connectFrom(main: android.app.Activity): ActivityController<android.app.Activity> {
        findByText(main.window.decorView, "Connect")!!.performClick()
        val app = shadowOf(context)
        await("details opened", 20_000) {
            app.peekNextStartedActivity()?.component?.className == SprayerDetailsActivity::class.java.name
        }
        // The intent was only peeked at while waiting; nextStartedActivity removes it now, so a
        // later connect finds its own intent.
        val intent = app.nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<android.app.Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Replaces the standard sprayer by one with its own serial number, so the server's logs of it are this test's. */
    private fun useSprayer(serial: String, part: String = "100695") {
        // The old sprayer is shut down first so that only the new one advertises. The serial's
        // three digit pairs become the last three parts of the new address, so serial needs at
        // least six characters or substring throws.
        sprayer.shutdown()
        sprayer = SprayerStandIn("D4:36:39:${serial.substring(0, 2)}:${serial.substring(2, 4)}:${serial.substring(4, 6)}", part, serial, 1, "Rig 7")
        sprayer.startAdvertising()
    }

    private fun dailyLogsOf(serial: String) = server.store().dailyLogs().filter { it.serialNumber == serial }
    /**
     * Matched on the current sprayer's part number, so the result is only right for the serial
     * passed to useSprayer last.
     */
    private fun errorLogsOf(serial: String) = server.store().errorLogs().filter { it.sprayerKey.startsWith(sprayer.partNumber + "|" + serial + "|") }
    /**
     * first() throws NoSuchElementException until the unit exists on the server.
     */
    private fun unit(serial: String) = server.store().sprayerUnits().first { it.serialNumber == serial }

    /**
     * Gives -1 when the sprayer is not stored yet, so the status queries then find no records
     * instead of failing.
     */
    private fun sprayerUid(d: MividorDatabase) = d.sprayerDao().findBySerialAndPartNumber(sprayer.serialNumber, sprayer.partNumber)?.uid ?: -1L

    /** Runs a query off the main thread, as the app does. */
    private fun <T> db(query: (MividorDatabase) -> T): T {
        // A fresh single-thread pool per call. get() blocks until the query ends and rethrows its
        // failure wrapped in ExecutionException, and the pool is shut down either way.
        val pool = Executors.newSingleThreadExecutor()
        try { return pool.submit(Callable { query(MividorDatabase.get(context)) }).get() } finally { pool.shutdown() }
    }

    private fun clickRow(v: View) {
        // Climbs from v to the ancestor whose parent is the RecyclerView, that is, the list row.
        // The !! fails when v is not inside a RecyclerView.
        var row: View? = v
        while (row != null && row.parent !is RecyclerView) row = row.parent as? View
        row!!.performClick()
    }

    /**
     * Passed with every http call; it stays null until managerOfCompany sets it.
     */
    private var token: String? = null

    /** Registers an account, creates its company on the server, logs in again with the new role; returns the company id. */
    private fun managerOfCompany(): String {
        val phone = logIn()
        token = "Bearer " + UserPrefs.getLoggedInUser(context)!!.accessToken
        http("POST", "Companies", """{"name":"Sprayers $phone","addressLine1":"1 Main St","city":"Minneapolis","postalCode":"55401","countryId":"$US"}""")
        // Logging in again gets a token issued after the company exists. It replaces the first
        // one, so the later calls carry the new role.
        relogIn(phone)
        token = "Bearer " + UserPrefs.getLoggedInUser(context)!!.accessToken
        val ownerId = server.store().findUserByPhone("1", phone).id
        return server.store().companies().first { it.ownerId == ownerId }.id
    }

    private fun http(method: String, path: String, body: String?) = TestApp.http(method, path, body, token)

    /**
     * Searches depth-first and returns the first shown TextView whose whole text matches. Buttons
     * are TextViews, so a "Connect" button is found too.
     */
    private fun findByText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Collects shown, non-blank texts in depth-first order, and a hidden view hides its whole
     * subtree. The order is what lets tests compare positions with indexOf.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun logIn(): String {
        // Built from 613 and the last seven digits of System.nanoTime, zero-padded, so each call
        // registers a new number.
        val phone = "613" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        AuthServer.register(phone, PASSWORD, "Lena")
        relogIn(phone)
        return phone
    }

    private fun relogIn(phone: String) {
        // done and loginError are set from the callback. await keeps polling until either
        // onSuccess or onError has run.
        var done = false
        loginError = null
        Wrapper.get(context).login(phone, PASSWORD, "1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { done = true }
            override fun onError(error: String) { done = true; error.also { e -> this@SprayersScreensTest.loginError = e } }
        })
        await("login") { done }
        // An error text from onError fails the test here, and the assertion shows that text.
        assertEquals(null, loginError)
    }

    private var loginError: String? = null

    companion object {
        private const val PASSWORD = "Secret-77"
        private const val US = "5a0000000000000000000001"
    }
}
