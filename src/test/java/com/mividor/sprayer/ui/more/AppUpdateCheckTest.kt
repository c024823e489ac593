/*
 * Checks the forced-update flow that starts when the process reaches ON_START. A minimum version
 * above the app's must bring up a non-cancellable dialog whose positive button opens the store
 * page. A connected sprayer must be disconnected before that dialog is requested, and a minimum
 * equal to the installed version must show nothing. Each test clears the static
 * isAppUpdateCheckRunning flag, logs in a fresh user, builds MainActivity and only then calls
 * comeToForeground, so the check runs against a live screen.
 */
package com.mividor.sprayer.ui.more

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.work.Configuration
import androidx.work.WorkManager
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.ScanManager
import com.mividor.sprayer.stub.sprayer.SprayerBluetoothHost
import com.mividor.sprayer.stub.sprayer.SprayerStandIn
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The forced-update check MividorApplication runs when the process comes to the foreground.
 * Under Robolectric the androidx.startup provider does not attach ProcessLifecycleOwner, so the
 * test delivers the process's ON_START to the application's own listener, as that owner would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppUpdateCheckTest {

    /**
     * Runs after every test, passed or failed, so a minimum version set on the shared server never
     * forces an update in a later test.
     */
    @After
    fun noMinimum() = TestApp.server.store().setMinimumAppVersion(null)

    /**
     * Registers the application's own lifecycle observer on a throwaway LifecycleOwner and drives
     * that owner to STARTED, which is how the check gets its trigger without a real process
     * lifecycle.
     */
    private fun comeToForeground(app: MividorApplication) {
        // The listener's ON_START handler also cancels queued work, so WorkManager must be up.
        try { WorkManager.initialize(app, Configuration.Builder().build()) } catch (already: IllegalStateException) { }
        // The lookup is by exact name, so renaming the member makes getDeclaredMethod throw
        // NoSuchMethodException; isAccessible is needed because the member is not public.
        val listener = MividorApplication::class.java.getDeclaredMethod("getLifecycleListener")
            .apply { isAccessible = true }.invoke(app) as LifecycleObserver
        val process = object : LifecycleOwner {
            // A new LifecycleRegistry starts in INITIALIZED and reports events with this owner as
            // their source.
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        process.registry.addObserver(listener)
        // Moving from INITIALIZED to STARTED makes the registry dispatch ON_CREATE and then
        // ON_START to the observer, in that order.
        process.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @Test
    fun tooOldVersionShowsANonCancellableDialogThatOpensTheStore() {
        // The flag is static and outlives a single test in the same process, so it is reset before
        // the check is triggered.
        MividorApplication.isAppUpdateCheckRunning = false
        // 9.0.0 is above the installed 1.0.48 that the More screen shows, so this minimum must
        // force an update.
        TestApp.server.store().setMinimumAppVersion("9.0.0")
        MoreSession.loginNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication() as MividorApplication
        comeToForeground(app)

        val content = app.getString(R.string.app_update_dialog_content)
        // Reads the standard AlertDialog message view; returns null while no dialog exists or when
        // the dialog has no message.
        fun message(d: android.app.Dialog?) = d?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
        // Matching on the message text waits for this particular dialog; getLatestDialog alone can
        // be null before the check finishes, or can be some other dialog.
        assertTrue(TestApp.waitUntil { message(ShadowDialog.getLatestDialog()) == content })
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(update.isShowing)
        assertTrue(main.isAppUpdate)
        // Not cancellable: back leaves it up.
        update.onBackPressed()
        assertTrue(update.isShowing)

        // Empties the started-activity queue so the intent read below can only come from the
        // positive button.
        shadowOf(app).clearNextStartedActivities()
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var store: Intent? = null
        // nextStartedActivity removes the intent from the queue, so it is captured in the same
        // poll; a second read would return a different entry or null.
        assertTrue(TestApp.waitUntil { shadowOf(app).nextStartedActivity?.also { store = it } != null })
        store!!
        assertEquals(Intent.ACTION_VIEW, store!!.action)
        assertEquals("market://details?id=com.mividor.sprayer", store!!.data.toString())
    }

    @Test
    fun bluetoothIsDroppedBeforeTheUpdateDialogShows() {
        // Every resource set up here is released in the finally block, even when an assertion
        // fails.
        SprayerBluetoothHost.setUp()
        val sprayer = SprayerStandIn.standard()
        sprayer.startAdvertising()
        val app = RuntimeEnvironment.getApplication() as MividorApplication
        val manager = MividorManager.getInstance(app)
        try {
            MividorApplication.isAppUpdateCheckRunning = false
            MoreSession.loginNewUser()
            // A sprayer is connected, as the Sprayers tab connects it.
            val found = CopyOnWriteArrayList<MividorDevice>()
            manager.scanManager.discover(object : ScanManager.DiscoveryListener {
                override fun onDiscovered(devices: List<MividorDevice>) { found.addAll(devices) }
                override fun onDiscoveryFailed() {}
            })
            assertTrue(TestApp.waitUntil { found.isNotEmpty() })
            // Scanning is stopped once the sprayer is found, before connecting to it.
            manager.scanManager.stopDiscovery()
            val device = found.first()
            var established = false
            // Only onConnectionEstablished sets the flag, so a failed connection shows up as the
            // 15-second wait below running out.
            manager.connect(device, object : MividorManager.ConnectionListener {
                override fun onConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean) { established = true }
                override fun isConnecting(device: MividorDevice) {}
                override fun onConnectionFailed(device: MividorDevice) {}
                override fun onConnectionFinished(device: MividorDevice, isDisconnectedFromUser: Boolean) {}
            }, true, false)
            assertTrue(TestApp.waitUntil(15_000) { established && sprayer.isConnected })

            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // What the manager holds when the app tells the screen to show the dialog.
            var connectedAtDialog: MividorDevice? = device
            // Wraps the screen's handler so the manager's state is sampled at the exact moment the
            // app asks for the dialog.
            app.setVersionCheckCallback(object : MividorApplication.VersionCheckListener {
                override fun onVersionCheck() {
                    connectedAtDialog = manager.lastConnectedDevice
                    main.onVersionCheck()
                }
            })
            // The minimum is raised only after the connection is up, so the check runs solely
            // through comeToForeground.
            TestApp.server.store().setMinimumAppVersion("9.0.0")
            comeToForeground(app)

            assertTrue(TestApp.waitUntil { main.isAppUpdate && ShadowDialog.getLatestDialog()?.isShowing == true })
            assertNull(connectedAtDialog)
            // The sprayer saw the link dropped (whatever the app does after the dialog).
            assertTrue(TestApp.waitUntil(20_000) { "disconnected" in sprayer.operations })
        } finally {
            // Disconnects whatever is still connected, stops scanning and shuts the sprayer down,
            // then settles so late callbacks finish before the next test.
            manager.lastConnectedDevice?.let { manager.disconnect(it) }
            manager.scanManager.stopDiscovery()
            sprayer.shutdown()
            TestApp.settle(200)
        }
    }

    @Test
    fun currentVersionShowsNoDialog() {
        MividorApplication.isAppUpdateCheckRunning = false
        // Equal to the installed version, which is not below the minimum, so no dialog may appear.
        TestApp.server.store().setMinimumAppVersion("1.0.48")
        MoreSession.loginNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        comeToForeground(RuntimeEnvironment.getApplication() as MividorApplication)
        // Nothing on screen signals a finished check, so a fixed wait is used instead.
        TestApp.settle(1000)
        assertFalse(main.isAppUpdate)
        // The flag back at false shows the check completed instead of staying in progress.
        assertFalse(MividorApplication.isAppUpdateCheckRunning)
    }
}
