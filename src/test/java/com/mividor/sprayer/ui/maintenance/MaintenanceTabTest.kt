/*
 * Checks the Maintenance tab of MainActivity: the order and priority icons of the company's
 * sprayers, opening a sprayer's maintenance details, the list shown when offline, and the tab
 * badge with its local notification. MainActivity is kept as an ActivityController so a test can
 * destroy it and build a new one. That is how the tab is revisited after going offline or after
 * turning notifications on. tearDown destroys whichever controller is current.
 */
package com.mividor.sprayer.ui.maintenance

import android.app.Notification
import android.app.NotificationManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.MaintenanceDetailActivity
import com.mividor.sprayer.util.NotificationUtils
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Maintenance from the Maintenance tab of MainActivity, logged in as the owner (manager) of a company. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTabTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds the current MainActivity controller; openMaintenanceTab replaces it, so the previous
     * one must be destroyed before it is called again.
     */
    private var main: ActivityController<MainActivity>? = null

    @After
    fun tearDown() {
        // Takes MainActivity through pause, stop and destroy so it does not keep running into the
        // next test; does nothing if no tab was opened.
        main?.pause()?.stop()?.destroy()
    }

    /**
     * Builds and shows MainActivity, gives its start-up work time to run, then selects the
     * Maintenance tab through the bottom navigation so the tab loads as on a user's tap.
     */
    private fun openMaintenanceTab(): MainActivity {
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()
        TestApp.settle(500)
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_maintenance
        TestApp.settle(300)
        return activity
    }

    /**
     * A 1080 by 4000 frame is tall enough to bind all four rows into child views.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun sprayersAreListedMostUrgentFirstAndOneOpensItsMaintenanceDetails() {
        MaintenanceStand.manager(context)
        val calm = MaintenanceStand.sprayer(context, "Calm", "C" + MaintenanceStand.unique())
        val reminder = MaintenanceReminderState().apply { reminderType = 1; threshold = 30; trackerUnitType = 1 }
        // This sprayer also carries a 30-day reminder, checked later on its details.
        val urgent = MaintenanceStand.sprayer(context, "Urgent", "U" + MaintenanceStand.unique(), reminder)
        val attention = MaintenanceStand.sprayer(context, "Attention", "A" + MaintenanceStand.unique())
        MaintenanceStand.request(context, calm, 2, 3, "Hose worn")
        MaintenanceStand.request(context, attention, 1, 2, "Leaks a bit")
        // Priorities 3, 2 and 1 are added in an order unlike the expected list, so only sorting by
        // priority gives it.
        MaintenanceStand.request(context, urgent, 3, 1, "Won't prime")
        // A sprayer with nothing open is low priority.
        MaintenanceStand.sprayer(context, "Idle", "I" + MaintenanceStand.unique())

        val activity = openMaintenanceTab()
        val list = activity.findViewById<RecyclerView>(R.id.rv_maintenance_sprayers)
        assertTrue(TestApp.waitUntil { (list.adapter?.itemCount ?: 0) == 4 })
        val shown = rows(list)
        assertEquals(listOf("Urgent", "Attention", "Calm", "Idle"),
            shown.map { it.findViewById<TextView>(R.id.tv_sprayer_nick_name).text.toString() })
        assertEquals(listOf(R.string.urgent, R.string.needs_attention, R.string.low_priority, R.string.low_priority).map { context.getString(it) },
            shown.map { it.findViewById<View>(R.id.iv_priority).contentDescription.toString() })
        // The parts book button must be visible on this tab.
        assertTrue(activity.findViewById<View>(R.id.btn_mividor_parts_book).isShown)

        shown[0].performClick()
        val next = shadowOf(context).nextStartedActivity
        assertEquals(MaintenanceDetailActivity::class.java.name, next.component!!.className)
        val detail = Robolectric.buildActivity(MaintenanceDetailActivity::class.java, next).setup().get()
        val serial = detail.findViewById<TextView>(R.id.tvSerialNumber)
        assertTrue(TestApp.waitUntil { serial.text.toString() == urgent.serialNumber })
        // The urgent sprayer's record count must read 1.
        assertEquals("1", detail.findViewById<TextView>(R.id.tvCountMaintenanceRecords).text.toString())
        assertEquals(context.getString(R.string.error_code_history), detail.findViewById<TextView>(R.id.btnErrorCodeHistory).text.toString())
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.tvCountMaintenanceRecords).visibility)
        val after = detail.findViewById<TextView>(R.id.tvRepairAfter).text.toString()
        assertEquals(context.getString(R.string.repack_pump) + " " + context.getString(R.string.after) + " 30 " +
            context.getString(R.string.days), after)
        assertEquals("30 " + context.getString(R.string.days) + " " + context.getString(R.string.remaining) + " (100.0%).",
            detail.findViewById<TextView>(R.id.tvGallonsRemaining).text.toString())

        // Offline, the tab shows the list it loaded last, not what the server holds now.
        MaintenanceStand.sprayer(context, "Later", "L" + MaintenanceStand.unique())
        main?.pause()?.stop()?.destroy()
        // Clearing the active network makes the new MainActivity find no connection.
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = openMaintenanceTab().findViewById<RecyclerView>(R.id.rv_maintenance_sprayers)
        // Still four rows in the same order means the list loaded earlier is shown, not the
        // server's current one.
        assertTrue(TestApp.waitUntil { (offline.adapter?.itemCount ?: 0) == 4 })
        assertEquals(listOf("Urgent", "Attention", "Calm", "Idle"),
            rows(offline).map { it.findViewById<TextView>(R.id.tv_sprayer_nick_name).text.toString() })
    }

    @Test
    fun tabBadgeShowsTheCompanysUrgentCount() {
        MaintenanceStand.manager(context)
        val one = MaintenanceStand.sprayer(context, "One", "B" + MaintenanceStand.unique())
        val two = MaintenanceStand.sprayer(context, "Two", "B" + MaintenanceStand.unique())
        // Two priority-1 requests, one on each sprayer, plus a priority-3 request on the second;
        // the badge must read 2, so the priority-3 request does not count.
        MaintenanceStand.request(context, one, 1, 1, "Broken")
        MaintenanceStand.request(context, two, 1, 1, "Broken too")
        MaintenanceStand.request(context, two, 1, 3, "Later")

        val activity = openMaintenanceTab()
        assertTrue(TestApp.waitUntil { activity.findViewById<TextView>(R.id.tv_maintenance_badge)?.isShown == true })
        assertEquals("2", activity.findViewById<TextView>(R.id.tv_maintenance_badge).text.toString())
        // Notifications are off for a new account: no local notification.
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Nothing is posted while the switch is still off.
        assertTrue(notifications.allNotifications.isEmpty())

        // Turned on in Account & preferences, the next visit of the tab posts the urgent count.
        activity.findViewById<View>(R.id.tab_more).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<View>(R.id.btn_account_and_prefs)?.isShown == true })
        activity.findViewById<View>(R.id.btn_account_and_prefs).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<View>(R.id.switch_push_notifications)?.isShown == true })
        // One click turns the switch on, since it starts off for a new account.
        activity.findViewById<CompoundButton>(R.id.switch_push_notifications).performClick()
        TestApp.settle(300)
        // MainActivity is rebuilt rather than the tab reselected, so the next open is a fresh
        // visit.
        main?.pause()?.stop()?.destroy()
        openMaintenanceTab()
        assertTrue(TestApp.waitUntil { notifications.allNotifications.isNotEmpty() })
        val posted = notifications.allNotifications.single()
        // The title carries the urgent count, 2, and the notification is posted on
        // NotificationUtils' channel.
        assertEquals(context.getString(R.string.urgent_maintenance_request, "2"),
            posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(NotificationUtils.channelId, posted.channelId)
    }
}
