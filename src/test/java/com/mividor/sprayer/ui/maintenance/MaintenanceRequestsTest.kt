/*
 * Walks the maintenance records of a manager's sprayer. MaintenanceDetailActivity opens
 * MaintenanceRecordsActivity, whose ViewPager holds an Open page and a Completed page. A row there
 * opens MaintenanceRecordDetailActivity for a request or MaintenanceReminderActivity for a
 * reminder. Each test seeds TestApp.server through MaintenanceStand, follows the screens one
 * started intent at a time, fills the update form found among the detail list's rows, saves from
 * the action bar and reads the stored request back from the server. Each started() call pops the
 * shared started-activity queue, so it must directly follow the click that starts the screen it
 * expects.
 */
package com.mividor.sprayer.ui.maintenance

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.MaintenanceDetailActivity
import com.mividor.sprayer.ui.MaintenanceRecordDetailActivity
import com.mividor.sprayer.ui.MaintenanceRecordsActivity
import com.mividor.sprayer.ui.MaintenanceReminderActivity
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceFragment
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.webservice.model.CompanySprayer
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState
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
import org.robolectric.shadows.ShadowDialog

/**
 * Maintenance requests: Maintenance details → records (Open / Completed) → a request's details and its
 * update form, logged in as the owner (manager) of a company.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceRequestsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Pops the oldest intent from the application's started-activity queue and fails unless it
     * targets the given class. It then builds and sets up that activity from the very intent the
     * app produced, so its extras are the app's own.
     */
    private fun <T : Activity> started(type: Class<T>): T {
        val next = shadowOf(context).nextStartedActivity
        assertNotNull("an activity was started", next)
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /**
     * Lays the list out in a fixed 1080 by 6000 frame so its adapter binds rows into child views,
     * then returns them in screen order. The tall frame binds every row loaded so far at once, so
     * a paging list reaches its last row whenever this is called.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 6000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The sprayer's details as MaintenanceFragment opens them for its list item, then its records. */
    private fun openRecords(unit: CompanySprayer, priority: Int): MaintenanceRecordsActivity {
        val item = SprayerUnitMaintenanceListItemResponse(unit.id!!, unit.nickName!!, 0L, priority, unit.companyId, 0L)
        val intent = Intent(context, MaintenanceDetailActivity::class.java)
            .putExtra(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT, item)
        val detail = Robolectric.buildActivity(MaintenanceDetailActivity::class.java, intent).setup().get()
        // Waits for the serial number so the detail screen has loaded its sprayer before the
        // records entry is tapped.
        TestApp.waitUntil { detail.findViewById<TextView>(R.id.tvSerialNumber).text.isNotEmpty() }
        detail.findViewById<View>(R.id.llMaintenanceRecords).performClick()
        return started(MaintenanceRecordsActivity::class.java)
    }

    /**
     * Selects a page and returns that page fragment's list. After settling, the first fragment
     * with userVisibleHint set and a created view is taken as the selected one, since the pager
     * can also hold neighbouring pages that have views.
     */
    private fun pageList(records: MaintenanceRecordsActivity, page: Int): RecyclerView {
        val pager = records.findViewById<ViewPager>(R.id.view_pager_maintenance_records)
        pager.currentItem = page
        TestApp.settle(200)
        return pager.getChildAt(0).let { _ ->
            val fragment = records.supportFragmentManager.fragments.first { it.userVisibleHint && it.view != null }
            fragment.requireView().findViewById(R.id.rv_maintenance_records)
        }
    }

    /**
     * Picks a zero-based position from the most recent list dialog and lets the field take the
     * choice.
     */
    private fun pickFromListDialog(index: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        TestApp.settle(100)
    }

    @Test
    fun openRequestsAreListedAndAnUpdateWithPriorityComponentAndCompletionReachesTheServer() {
        MaintenanceStand.manager(context, "Rosa")
        val unit = MaintenanceStand.sprayer(context, "Rig 7", "R" + MaintenanceStand.unique())
        // Type 3 with priority 2, which the list shows below as unit_wont_prime and
        // needs_attention.
        val request = MaintenanceStand.request(context, unit, 3, 2, "Loses prime after 5 min")

        val records = openRecords(unit, 2)
        val open = pageList(records, 0)
        assertTrue(TestApp.waitUntil { (open.adapter?.itemCount ?: 0) == 1 })
        val row = rows(open).single()
        assertEquals(context.getString(R.string.unit_wont_prime), text(row, R.id.tv_sprayer_nick_name))
        // The priority is shown as an image, so it is read from the icon's content description.
        assertEquals(context.getString(R.string.needs_attention), row.findViewById<View>(R.id.iv_priority).contentDescription)

        row.performClick()
        val detail = started(MaintenanceRecordDetailActivity::class.java)
        val list = detail.findViewById<RecyclerView>(R.id.rv_maintenance_record_details)
        // The detail list loads asynchronously; the row holding the completion checkbox is the
        // update form, and waiting for it means the form has been bound.
        assertTrue(TestApp.waitUntil { rows(list).any { it.findViewById<View>(R.id.cb_maintenance_completed) != null } })
        // Info rows are those with a title view: the creator's full name first, then the request
        // type, then the details, in that order.
        val info = rows(list).filter { it.findViewById<View>(R.id.tv_title) != null }.map { text(it, R.id.tv_title) to text(it, R.id.tv_data) }
        assertTrue(info[0].second.startsWith("Rosa Lopez"))
        assertEquals(context.getString(R.string.request_type) to context.getString(R.string.unit_wont_prime), info[1])
        assertEquals(context.getString(R.string.details) to "Loses prime after 5 min", info[2])

        val form = rows(list).first { it.findViewById<View>(R.id.cb_maintenance_completed) != null }
        form.findViewById<TextInputLayout>(R.id.tilRequestPriority).editTextInput.performClick()
        // Position 0 is Urgent and is stored as priority 1; the check only requires the field text
        // to end with the urgent label.
        pickFromListDialog(0) // Urgent
        assertTrue(form.findViewById<TextInputLayout>(R.id.tilRequestPriority).editTextInput.text.toString().endsWith(context.getString(R.string.urgent)))
        form.findViewById<TextInputLayout>(R.id.tilRequestComponent).editTextInput.performClick()
        // Position 4 is stored as component 5, as asserted on the saved update below.
        pickFromListDialog(4) // Pump
        form.findViewById<TextInputLayout>(R.id.tilDetails).editTextInput.setText("Replaced the pump seals")
        // One click ticks the checkbox, which marks the request completed on save.
        form.findViewById<CheckBox>(R.id.cb_maintenance_completed).performClick()
        TestApp.tapInActionBar(detail, detail.getString(R.string.save))

        assertTrue(TestApp.waitUntil { detail.isFinishing })
        val saved = TestApp.server.store().maintenance().first { it.id == request.id }
        assertTrue(saved.completed)
        // Priority 1 replaces 2 on the request, and the update records the change as
        // previousPriority 2 and currentPriority 1.
        assertEquals(1, saved.priority)
        val update = saved.updates.single()
        assertEquals(5, update.currentComponent)
        assertEquals("Replaced the pump seals", update.notes)
        assertEquals(2, update.previousPriority)
        assertEquals(1, update.currentPriority)

        // The request has moved from the Open page to the Completed page, with its new priority.
        val reopened = openRecords(unit, 3)
        val completed = pageList(reopened, 1)
        assertTrue(TestApp.waitUntil { (completed.adapter?.itemCount ?: 0) == 1 })
        val done = rows(completed).single()
        assertEquals(context.getString(R.string.unit_wont_prime), text(done, R.id.tv_sprayer_nick_name))
        assertEquals(context.getString(R.string.urgent), done.findViewById<View>(R.id.iv_priority).contentDescription)
        // After the move the Open page must be empty; its count is read right after paging back,
        // with no wait.
        assertEquals(0, pageList(reopened, 0).adapter!!.itemCount)

        // Its thread shows the update: priority and component changes, notes, completion.
        done.performClick()
        val thread = started(MaintenanceRecordDetailActivity::class.java)
        val updates = thread.findViewById<RecyclerView>(R.id.rv_maintenance_record_details)
        // Only an update row has the priority-change text, so its presence shows the thread has
        // loaded.
        assertTrue(TestApp.waitUntil { rows(updates).any { it.findViewById<View>(R.id.tv_update_priority) != null } })
        val shown = rows(updates).first { it.findViewById<View>(R.id.tv_update_priority) != null }
        // The text is built from the previous and the new priority labels, in that order.
        assertEquals(context.getString(R.string.maintenance_update_priority, context.getString(R.string.needs_attention),
            context.getString(R.string.urgent)), text(shown, R.id.tv_update_priority))
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.tv_update_priority).visibility)
        assertEquals("Replaced the pump seals", text(shown, R.id.tv_maintenance_update_notes))
        assertEquals(View.VISIBLE, shown.findViewById<View>(R.id.tv_maintenance_update_is_completed).visibility)
    }

    @Test
    fun openAndCompletedRequestsArePagedAsTheListScrolls() {
        MaintenanceStand.manager(context, "Pia")
        val unit = MaintenanceStand.sprayer(context, "Rig 10", "P" + MaintenanceStand.unique())
        // 22 open and 21 completed requests: both exceed one page of 20, so each page needs a
        // second load, and the totals differ so that showing the wrong page fails.
        repeat(22) { MaintenanceStand.request(context, unit, 1, 3, "Open $it") }
        // Each of these requests is completed right after it is added.
        repeat(21) { MaintenanceStand.complete(context, MaintenanceStand.request(context, unit, 2, 3, "Done $it")) }

        val records = openRecords(unit, 3)
        for ((page, total) in listOf(0 to 22, 1 to 21)) {
            val list = pageList(records, page)
            // The first page holds 20; reaching its last row loads the rest.
            assertTrue(TestApp.waitUntil { (list.adapter?.itemCount ?: 0) >= 20 })
            // Calling rows inside the wait lays the list out again on every poll, which reaches
            // its last row and loads the next page.
            assertTrue(TestApp.waitUntil { rows(list); list.adapter!!.itemCount == total })
            // The extra settle and exact check catch a page loaded twice, which would push the
            // count past the total.
            TestApp.settle(300)
            assertEquals(total, list.adapter!!.itemCount)
        }
    }

    @Test
    fun aReminderShowsItsStateAndAnUpdateReachesTheServer() {
        MaintenanceStand.manager(context, "Lea")
        // Reminder type 1 with threshold 30 and tracker unit type 1; below it is shown as 30 days
        // remaining at 100.0% and as repack_pump after 30 days.
        val reminder = MaintenanceReminderState().apply { reminderType = 1; threshold = 30; trackerUnitType = 1 }
        val unit = MaintenanceStand.sprayer(context, "Rig 9", "M" + MaintenanceStand.unique(), reminder)

        // The sprayer has no requests, so its only open record is the reminder.
        val records = openRecords(unit, 3)
        val open = pageList(records, 0)
        assertTrue(TestApp.waitUntil { (open.adapter?.itemCount ?: 0) == 1 })
        val row = rows(open).single()
        assertEquals("30 " + context.getString(R.string.days) + " " + context.getString(R.string.remaining) + " (100.0%).",
            text(row, R.id.tv_sprayer_nick_name))

        row.performClick()
        val detail = started(MaintenanceReminderActivity::class.java)
        val list = detail.findViewById<RecyclerView>(R.id.rv_maintenance_record_details)
        assertTrue(TestApp.waitUntil { rows(list).any { it.findViewById<View>(R.id.cb_maintenance_completed) != null } })
        val state = rows(list).first()
        assertEquals(context.getString(R.string.repack_pump) + " " + context.getString(R.string.after) + " 30 " +
            context.getString(R.string.days), text(state, R.id.tvRepairAfter))

        val form = rows(list).first { it.findViewById<View>(R.id.cb_maintenance_completed) != null }
        // The priority field is disabled on a reminder's update form, so it cannot be changed.
        assertFalse(form.findViewById<TextInputLayout>(R.id.tilRequestPriority).isEnabled)
        form.findViewById<TextInputLayout>(R.id.tilRequestComponent).editTextInput.performClick()
        pickFromListDialog(4) // Pump
        form.findViewById<TextInputLayout>(R.id.tilDetails).editTextInput.setText("Repacked the pump")
        form.findViewById<CheckBox>(R.id.cb_maintenance_completed).performClick()
        TestApp.tapInActionBar(detail, detail.getString(R.string.save))

        assertTrue(TestApp.waitUntil { detail.isFinishing })
        val saved = TestApp.server.store().maintenance().single { it.sprayerUnitId == unit.id }
        // The stored record is the reminder, not a request, and this update completes it.
        assertFalse(saved.isRequest)
        assertTrue(saved.completed)
        val update = saved.updates.single()
        assertEquals(5, update.currentComponent)
        assertEquals("Repacked the pump", update.notes)
        assertTrue(update.completed)
    }

    @Test
    fun anUpdateWithoutAComponentIsNotSent() {
        MaintenanceStand.manager(context, "Ivo")
        val unit = MaintenanceStand.sprayer(context, "Rig 8", "R" + MaintenanceStand.unique())
        // Priority 1, which is the value openRecords receives below.
        val request = MaintenanceStand.request(context, unit, 1, 1, "Cracked frame")

        val records = openRecords(unit, 1)
        val open = pageList(records, 0)
        assertTrue(TestApp.waitUntil { (open.adapter?.itemCount ?: 0) == 1 })
        rows(open).single().performClick()
        val detail = started(MaintenanceRecordDetailActivity::class.java)
        val list = detail.findViewById<RecyclerView>(R.id.rv_maintenance_record_details)
        assertTrue(TestApp.waitUntil { rows(list).any { it.findViewById<View>(R.id.cb_maintenance_completed) != null } })
        val form = rows(list).first { it.findViewById<View>(R.id.cb_maintenance_completed) != null }
        form.findViewById<TextInputLayout>(R.id.tilDetails).editTextInput.setText("Welded it")
        // No component was picked, so saving must stop at the form.
        TestApp.tapInActionBar(detail, detail.getString(R.string.save))
        // Long enough that an update sent anyway would have reached the store.
        TestApp.settle(500)

        assertFalse(detail.isFinishing)
        // The error lands on the component field even though the notes were filled.
        assertEquals(context.getString(R.string.error_empty_field_), form.findViewById<TextInputLayout>(R.id.tilRequestComponent).error)
        assertTrue(TestApp.server.store().maintenance().first { it.id == request.id }.updates.isEmpty())
    }
}
