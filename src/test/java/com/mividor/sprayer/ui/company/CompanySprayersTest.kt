/*
 * Robolectric tests of the company sprayer screens, run against the server that TestApp.server
 * holds. Each test makes this phone's user a company owner through CompanyStand.owner. It then
 * seeds sprayers, either through Wrapper with addSprayer or as an advertising Bluetooth device
 * with sprayerNearby. The screens are driven by clicks, and TestApp.waitUntil polls until the
 * screen or the server store shows the expected result. The sprayer field is the only state shared
 * between a test and tearDown: sprayerNearby sets it, and tearDown stops that device after the
 * test. Most checks read the server store rather than the screen, so they show what was actually
 * saved.
 */
package com.mividor.sprayer.ui.company

import android.location.Location
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.bluetooth.MividorManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.mividor.sprayer.maps.SprayersMapActivity
import com.mividor.sprayer.stub.location.FusedLocationStandIn
import com.mividor.sprayer.stub.location.MapStandIn
import com.mividor.sprayer.stub.sprayer.SprayerBluetoothHost
import com.mividor.sprayer.stub.sprayer.SprayerStandIn
import com.mividor.sprayer.ui.AddCompanySprayerActivity
import com.mividor.sprayer.ui.CompanyDetailsActivity
import com.mividor.sprayer.ui.CompanySprayerEditActivity
import com.mividor.sprayer.ui.CompanySprayersActivity
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.CompanySprayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog

/** The company's sprayers listed, added by scan, edited, removed and shown on the map. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FusedLocationStandIn::class])
class CompanySprayersTest {

    /**
     * The Robolectric application, passed to MividorManager, Wrapper and UserPrefs alike.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set only by sprayerNearby, so that tearDown knows a device is still advertising; it stays
     * null in tests without one.
     */
    private var sprayer: SprayerStandIn? = null

    @After
    fun tearDown() {
        // Tests that never built a device have nothing to stop.
        val device = sprayer ?: return
        // MividorManager comes from getInstance, so its link and scan state outlive the test
        // unless they are stopped here, before the device itself shuts down.
        val manager = MividorManager.getInstance(context)
        manager.lastConnectedDevice?.let { manager.disconnect(it) }
        manager.scanManager.stopDiscovery()
        device.shutdown()
        // Gives the callbacks posted by the disconnect and the shutdown 200 ms to run before the
        // next test starts.
        TestApp.settle(200)
    }

    /** A sprayer of its own (serial unique in the run) advertising near a phone that knows where it is. */
    private fun sprayerNearby(): SprayerStandIn {
        // The host is set up before any SprayerStandIn is created.
        SprayerBluetoothHost.setUp()
        // The serial is the last six characters of a run-unique value, and the Bluetooth address
        // is built from it. For example, serial "123456" is chunked into "12", "34", "56", giving
        // "D4:36:39:12:34:56", so every device in a run has its own address.
        val serial = CompanyStand.unique().takeLast(6)
        val address = "D4:36:39:" + serial.chunked(2).joinToString(":")
        // "100695" is the part number that the refusal test later reuses. "Rig 7" is the name the
        // edit screen is expected to prefill.
        return SprayerStandIn(address, "100695", serial, 1, "Rig 7").also {
            // The device is recorded before it starts advertising, so tearDown still stops it if a
            // later step throws.
            sprayer = it
            it.startAdvertising()
            // Gives the phone a GPS fix at 30.27/-97.74, 5 m accurate and stamped now. The add
            // test checks that the saved unit's latitude comes from this fix.
            shadowOf(context.getSystemService(android.location.LocationManager::class.java))
                .simulateLocation(Location(android.location.LocationManager.GPS_PROVIDER).apply {
                    latitude = 30.27; longitude = -97.74; accuracy = 5f; time = System.currentTimeMillis()
                })
        }
    }

    /**
     * Depth-first search for the first shown TextView whose text matches exactly. A view under a
     * hidden parent is not shown, so text on closed screens is ignored.
     */
    private fun findByText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findByText(view.getChildAt(it), text) }
        else -> null
    }

    /** From Company info taps Company sprayers, then Add; waits for the scan to list the sprayer and taps its Connect. */
    private fun connectFromAddScreen(device: SprayerStandIn): AddCompanySprayerActivity {
        // setup() takes the activity through create, start and resume before its button is
        // checked.
        val details = Robolectric.buildActivity(CompanyDetailsActivity::class.java).setup().get()
        assertTrue(details.findViewById<View>(R.id.btn_company_sprayers).isShown)
        details.findViewById<View>(R.id.btn_company_sprayers).performClick()
        // The cast fails if the click opened any other screen than the sprayer list.
        val sprayers = TestApp.currentActivity() as CompanySprayersActivity
        TestApp.tapInActionBar(sprayers, sprayers.getString(R.string.add))
        val add = TestApp.currentActivity() as AddCompanySprayerActivity
        val root = add.window.decorView
        // Polls for up to 15 s until a row shows the device's serial. The assertion message then
        // prints the scan's device count, scan flag, link state and device operations, to explain
        // a miss.
        val found = TestApp.waitUntil(15_000) { findByText(root, device.serialNumber) != null }
        val m = MividorManager.getInstance(context)
        assertTrue("scan lists the sprayer: ${m.scanManager.discoveredDevices.size} ${m.scanManager.isScanning} ${device.isConnected} ${device.operations}", found)
        // The button is matched by the literal text "Connect", not by a string resource.
        findByText(root, "Connect")!!.performClick()
        return add
    }

    /**
     * Saves a company sprayer directly through Wrapper instead of the screens. The `!!` on the
     * result fails the test if the call gave no CompanySprayer.
     */
    private fun addSprayer(nickName: String, serial: String, latitude: Double = 0.0, longitude: Double = 0.0,
                           partNumber: String = "17E000", dateCode: String = "A1"): CompanySprayer {
        // The global date code is set to this sprayer's value before the save.
        DateCodeGlobal.dateCode = dateCode
        // A sprayer with a position is one whose location this phone synced just now.
        val syncedAt = if (latitude != 0.0) System.currentTimeMillis() else 0L
        val sprayer = Sprayer(0, null, dateCode, partNumber, nickName, serial, 0.0, 0.0, 0, null, "",
            syncedAt, 0, 0, "", "", "", false, latitude, longitude, "", null, false, 30)
        // CompanyStand.call waits for the Wrapper callback; "save sprayer" is the label it uses
        // for this call.
        return CompanyStand.call<CompanySprayer>("save sprayer") {
            Wrapper.get(context).saveOrUpdateCompanySprayer(nickName, false, sprayer, it)
        }!!
    }

    /**
     * Opens the company sprayer list and taps its first row. Callers must have saved a sprayer
     * named "Rig One" that lists first.
     */
    private fun openEditorOfFirstRow(): Pair<CompanySprayersActivity, CompanySprayerEditActivity> {
        val sprayers = Robolectric.buildActivity(CompanySprayersActivity::class.java).setup().get()
        val list = sprayers.findViewById<RecyclerView>(R.id.rv_company_sprayers)
        assertTrue(TestApp.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // The RecyclerView has no view holders until it is measured and laid out, so this fixes a
        // 1080x1920 screen before position 0 is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Rig One", row.findViewById<TextView>(R.id.tv_company_sprayer_name).text.toString())
        row.findViewById<View>(R.id.rootView).performClick()
        var editor: CompanySprayerEditActivity? = null
        // Polls until the edit screen is the current activity.
        assertTrue(TestApp.waitUntil { editor = TestApp.currentActivity() as CompanySprayerEditActivity?; editor != null })
        // Gives the editor 300 ms to fill its fields from the sprayer before callers read them.
        TestApp.settle(300)
        return sprayers to editor!!
    }

    /**
     * The nickname's EditText inside the app's own TextInputLayout.
     */
    private fun nickname(editor: CompanySprayerEditActivity) =
        editor.findViewById<com.mividor.sprayer.util.TextInputLayout>(R.id.til_sprayer_nickname).editTextInput

    @Test
    fun listedSprayerGetsANewNickname() {
        CompanyStand.owner(context)
        val unit = addSprayer("Rig One", "S" + CompanyStand.unique())

        val (_, editor) = openEditorOfFirstRow()
        assertEquals("Rig One", nickname(editor).text.toString())
        nickname(editor).setText("Rig Two")
        editor.findViewById<View>(R.id.btn_save_sprayer).performClick()

        assertTrue(TestApp.waitUntil { editor.isFinishing })
        // The name is read back from the server store by the unit's id, not from the list, so it
        // proves the save reached the server.
        assertEquals("Rig Two", TestApp.server.store().sprayerUnits().single { it.id == unit.id }.nickName)
    }

    @Test
    fun tooLongNicknameIsCutToTheSprayersFifteenCharacters() {
        CompanyStand.owner(context)
        val unit = addSprayer("Rig One", "S" + CompanyStand.unique())

        val (_, editor) = openEditorOfFirstRow()
        // The text is 20 characters long. The field keeps the first 15, "North Yard Spra", before
        // anything is saved.
        nickname(editor).setText("North Yard Sprayer 7")
        assertEquals("North Yard Spra", nickname(editor).text.toString())
        editor.findViewById<View>(R.id.btn_save_sprayer).performClick()

        assertTrue(TestApp.waitUntil { editor.isFinishing })
        assertEquals("North Yard Spra", TestApp.server.store().sprayerUnits().single { it.id == unit.id }.nickName)
    }

    @Test
    fun nearbyUnassignedSprayerIsAddedAndItsNameWrittenIntoIt() {
        // The device is advertising, and the phone has a location, before the owner's company
        // exists and the scan begins.
        val device = sprayerNearby()
        CompanyStand.owner(context)

        connectFromAddScreen(device)
        var editor: CompanySprayerEditActivity? = null
        assertTrue("edit screen opened", TestApp.waitUntil(20_000) { editor = TestApp.currentActivity() as CompanySprayerEditActivity?; editor != null })
        val edit = editor!!
        val name = nickname(edit)
        assertEquals("Rig 7", name.text.toString())
        // A sprayer not yet in the company has nothing to remove, so the remove button is gone.
        assertEquals(View.GONE, edit.findViewById<View>(R.id.btn_remove_sprayer).visibility)
        // The save waits for the disconnect button, which shows that the link is up, so the new
        // name can be written to the device.
        assertTrue("connected", TestApp.waitUntil { edit.findViewById<View>(R.id.btn_disconnect).isShown })
        name.setText("North Rig")
        edit.findViewById<View>(R.id.btn_save_sprayer).performClick()

        // Checks the device's own name, which is only set once the app wrote the name over
        // Bluetooth.
        assertTrue("name written into the sprayer", TestApp.waitUntil(15_000) { device.name == "North Rig" })
        assertTrue(TestApp.waitUntil { edit.isFinishing })
        val unit = TestApp.server.store().sprayerUnits().single { it.serialNumber == device.serialNumber }
        assertEquals("North Rig", unit.nickName)
        // The unit belongs to the company now stored in UserPrefs, that is, the one created at the
        // start of this test.
        assertEquals(UserPrefs.getCompany(context)!!.serverId, unit.companyId)
        // The latitude matches the 30.27 fix from sprayerNearby, within 0.01.
        assertEquals(30.27, unit.latitude!!, 0.01)
    }

    /**
     * A date code is known on one side only: the other company saved the sprayer while it wasn't connected, and the
     * app asks as soon as the link is up, maybe before it has read the date code.
     */
    @Test
    fun sprayerOfAnotherCompanyIsRefusedAndDroppedFromTheScan() {
        val device = sprayerNearby()
        CompanyStand.owner(context)
        // The first company saves the device's serial and part number with an empty date code, so
        // it holds the sprayer.
        val theirs = addSprayer("Rig 7", device.serialNumber, partNumber = "100695", dateCode = "")
        // Then an owner of a company of their own, on this phone.
        UserPrefs.clearCompany(context)
        CompanyStand.owner(context)

        val add = connectFromAddScreen(device)
        var message: String? = null
        assertTrue("error shown", TestApp.waitUntil(15_000) {
            // Polls for the newest dialog that has a message view and takes its text.
            message = ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()
            message != null })
        assertEquals(context.getString(R.string.error_already_assigned), message)
        // The sprayer saw the link dropped (logs still syncing may open it again).
        assertTrue("disconnected", TestApp.waitUntil { "disconnected" in device.operations })
        assertTrue("dropped from the scan", TestApp.waitUntil { findByText(add.window.decorView, device.serialNumber) == null })
        // The server still lists the sprayer under the first company, so the refusal reassigned
        // nothing.
        assertEquals(theirs.companyId, TestApp.server.store().sprayerUnits().single { it.serialNumber == device.serialNumber }.companyId)
    }

    @Test
    fun lastLocationLocateSwitchAndMaintenanceReminderAreSaved() {
        CompanyStand.owner(context)
        // Coordinates are given, so addSprayer marks the location as synced now.
        val unit = addSprayer("Rig One", "S" + CompanyStand.unique(), 30.27, -97.74)

        val (_, editor) = openEditorOfFirstRow()
        val lastLocation = editor.findViewById<TextView>(R.id.tv_last_location)
        assertTrue(lastLocation.isShown)
        // The last-location text begins with latitude/longitude as "30.27/-97.74".
        assertTrue(lastLocation.text.toString(), lastLocation.text.startsWith("30.27/-97.74"))
        // Tapping the last location shows the sprayer on the map.
        editor.findViewById<View>(R.id.ll_last_location).performClick()
        // Takes the intent started from the application context off Robolectric's queue.
        val map = shadowOf(context).nextStartedActivity
        assertEquals(SprayersMapActivity::class.java.name, map.component!!.className)

        val locate = editor.findViewById<android.widget.CompoundButton>(R.id.switch_locate_sprayer)
        assertFalse(locate.isChecked)
        locate.performClick()
        val reminders = editor.findViewById<android.widget.CompoundButton>(R.id.tv_sprayers_maintenance_reminders_switch)
        val after = editor.findViewById<com.mividor.sprayer.util.TextInputLayout>(R.id.til_reminder_after)
        // The threshold field stays disabled until the reminder switch is turned on.
        assertFalse(after.isEnabled)
        reminders.performClick()
        assertTrue(after.isEnabled)
        editor.findViewById<com.mividor.sprayer.util.TextInputLayout>(R.id.til_reminder_type).editTextInput.performClick()
        val types = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        shadowOf(types.listView).performItemClick(3)
        TestApp.settle(200)
        assertEquals(context.getString(R.string.check_filter),
            editor.findViewById<com.mividor.sprayer.util.TextInputLayout>(R.id.til_reminder_type).editTextInput.text.toString())
        editor.findViewById<View>(R.id.rb_reminder_days).performClick()

        // A threshold of zero is refused before anything is sent.
        after.editTextInput.setText("0")
        editor.findViewById<View>(R.id.btn_save_sprayer).performClick()
        TestApp.settle(300)
        assertEquals(context.getString(R.string.enter_valid_value), after.getError())
        // The locate switch was turned on above, yet the server unit still has it off, so the
        // refused save sent nothing.
        assertFalse(TestApp.server.store().sprayerUnits().single { it.id == unit.id }.locateSprayerIsOn)

        after.editTextInput.setText("30")
        editor.findViewById<View>(R.id.btn_save_sprayer).performClick()
        assertTrue(TestApp.waitUntil { editor.isFinishing })
        val saved = TestApp.server.store().sprayerUnits().single { it.id == unit.id }
        assertTrue(saved.locateSprayerIsOn)
        // The reminder is found through the reminderId that the save wrote onto the unit.
        val reminder = TestApp.server.store().maintenance().single { it.id == saved.reminderId }
        assertEquals(3, reminder.reminderType)
        assertEquals(30, reminder.threshold)
        // The value expected after choosing the days option above.
        assertEquals(1, reminder.trackerUnitType)
        assertFalse(reminder.switchedOff)
    }

    @Test
    fun removedSprayerLeavesTheCompany() {
        CompanyStand.owner(context)
        val unit = addSprayer("Rig One", "S" + CompanyStand.unique())

        val (_, editor) = openEditorOfFirstRow()
        val remove = editor.findViewById<View>(R.id.btn_remove_sprayer)
        // A sprayer that already belongs to the company can be removed.
        assertEquals(View.VISIBLE, remove.visibility)
        remove.performClick()
        val confirm = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Confirms the removal dialog.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(TestApp.waitUntil { editor.isFinishing })
        // The unit is gone from the server store, not just from the list.
        assertTrue(TestApp.server.store().sprayerUnits().none { it.id == unit.id })
        // Back to the company's sprayers.
        assertEquals(CompanySprayersActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
    }

    @Test
    @Config(shadows = [MapStandIn.Fragment::class, MapStandIn.Map::class, MapStandIn.Pin::class, MapStandIn.Camera::class,
        MapStandIn.Icons::class])
    fun companySprayersShowOnTheMap() {
        CompanyStand.owner(context)
        addSprayer("Rig One", "S" + CompanyStand.unique(), 30.27, -97.74)
        addSprayer("Rig Two", "S" + CompanyStand.unique(), 30.31, -97.70)
        // Rig Twin is 0.0001° in each direction from Rig One, about a dozen metres away, so the
        // two share a window only when zoomed in.
        addSprayer("Rig Twin", "S" + CompanyStand.unique(), 30.2701, -97.7401)
        // A sprayer whose location was never synced gets no pin.
        val unlocated = addSprayer("Rig Three", "S" + CompanyStand.unique())
        // addSprayer gave this unit zero coordinates. Clearing all four location fields in the
        // store makes its location truly unknown.
        TestApp.server.store().sprayerUnits().single { it.id == unlocated.id }.apply {
            latitude = null; longitude = null; locationSyncedBy = null; locationSyncedAt = null
        }

        val activity = Robolectric.buildActivity(SprayersMapActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        var map: MapStandIn.Map? = null
        // Allows up to 5 s for the map to be ready and hold exactly three markers.
        val shown = TestApp.waitUntil(5_000) {
            map = MapStandIn.mapOf(fragment)?.let { Shadow.extract<MapStandIn.Map>(it) }
            map?.markers?.size == 3 }
        assertTrue("pins shown: ${MapStandIn.mapOf(fragment)} ${map?.markers?.map { it.title }}", shown)
        // Sorting by title gives "Rig One", "Rig Twin", "Rig Two", because "i" sorts before "o"
        // after "Rig Tw".
        val pins = map!!.markers.sortedBy { it.title }
        assertEquals(listOf("Rig One", "Rig Twin", "Rig Two"), pins.map { it.title })
        assertEquals(30.27, pins[0].position.latitude, 1e-6)
        assertEquals(-97.70, pins[2].position.longitude, 1e-6)
        assertTrue(pins[0].snippet, pins[0].snippet!!.endsWith("Omar Reyes"))
        // The camera takes in all pins; zoomed out, each pin shows how many sprayers are near it.
        assertEquals(30.29, MapStandIn.mapOf(fragment)!!.cameraPosition.target.latitude, 1e-6)
        assertTrue(pins.all { Shadow.extract<MapStandIn.Pin>(it).icon != null })
        // Zoomed out, Rig One's info window is a list of the sprayers near it, and all three count
        // as near.
        val window = map!!.infoWindowAdapter.getInfoWindow(pins[0]) as RecyclerView
        assertEquals(3, window.adapter!!.itemCount)
        // Zoomed in on Rig One, its window also lists Rig Twin, parked a few metres away.
        MapStandIn.mapOf(fragment)!!.moveCamera(CameraUpdateFactory.newLatLngZoom(pins[0].position, 15f))
        val close = map!!.infoWindowAdapter.getInfoWindow(pins[0]) as RecyclerView
        assertEquals(2, close.adapter!!.itemCount)
    }
}
