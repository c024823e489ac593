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
 * J26: the forced-update check MividorApplication runs when the process comes to the foreground.
 * Under Robolectric the androidx.startup provider does not attach ProcessLifecycleOwner, so the
 * test delivers the process's ON_START to the application's own listener, as that owner would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class AppUpdateCheckTest {

    @After
    fun noMinimum() = TestApp.server.store().setMinimumAppVersion(null)

    private fun comeToForeground(app: MividorApplication) {
        // The listener's ON_START handler also cancels queued work, so WorkManager must be up.
        try { WorkManager.initialize(app, Configuration.Builder().build()) } catch (already: IllegalStateException) { }
        val listener = MividorApplication::class.java.getDeclaredMethod("getLifecycleListener")
            .apply { isAccessible = true }.invoke(app) as LifecycleObserver
        val process = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        process.registry.addObserver(listener)
        process.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @Test
    fun tooOldVersionShowsANonCancellableDialogThatOpensTheStore() {
        MividorApplication.isAppUpdateCheckRunning = false
        TestApp.server.store().setMinimumAppVersion("9.0.0")
        MoreSession.loginNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication() as MividorApplication
        comeToForeground(app)

        val content = app.getString(R.string.app_update_dialog_content)
        fun message(d: android.app.Dialog?) = d?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
        assertTrue(TestApp.waitUntil { message(ShadowDialog.getLatestDialog()) == content })
        val update = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(update.isShowing)
        assertTrue(main.isAppUpdate)
        // Not cancellable: back leaves it up.
        update.onBackPressed()
        assertTrue(update.isShowing)

        shadowOf(app).clearNextStartedActivities()
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var store: Intent? = null
        assertTrue(TestApp.waitUntil { shadowOf(app).nextStartedActivity?.also { store = it } != null })
        store!!
        assertEquals(Intent.ACTION_VIEW, store!!.action)
        assertEquals("market://details?id=com.mividor.sprayer", store!!.data.toString())
    }

    @Test
    fun currentVersionShowsNoDialog() {
        MividorApplication.isAppUpdateCheckRunning = false
        TestApp.server.store().setMinimumAppVersion("1.0.48")
        MoreSession.loginNewUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        comeToForeground(RuntimeEnvironment.getApplication() as MividorApplication)
        TestApp.settle(1000)
        assertFalse(main.isAppUpdate)
        assertFalse(MividorApplication.isAppUpdateCheckRunning)
    }
}
