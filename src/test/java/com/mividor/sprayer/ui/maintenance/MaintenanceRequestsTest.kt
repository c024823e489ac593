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
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceFragment
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.webservice.model.CompanySprayer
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
 * J21 requests: Maintenance details → records (Open / Completed) → a request's details and its
 * update form, logged in as the owner (manager) of a company.
 */
@RunWith(RobolectricTestRunner::class)
class MaintenanceRequestsTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun <T : Activity> started(type: Class<T>): T {
        val next = shadowOf(context).nextStartedActivity
        assertNotNull("an activity was started", next)
        assertEquals(type.name, next.component!!.className)
        return Robolectric.buildActivity(type, next).setup().get()
    }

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
        TestApp.waitUntil { detail.findViewById<TextView>(R.id.tvSerialNumber).text.isNotEmpty() }
        detail.findViewById<View>(R.id.llMaintenanceRecords).performClick()
        return started(MaintenanceRecordsActivity::class.java)
    }

    private fun pageList(records: MaintenanceRecordsActivity, page: Int): RecyclerView {
        val pager = records.findViewById<ViewPager>(R.id.view_pager_maintenance_records)
        pager.currentItem = page
        TestApp.settle(200)
        return pager.getChildAt(0).let { _ ->
            val fragment = records.supportFragmentManager.fragments.first { it.userVisibleHint && it.view != null }
            fragment.requireView().findViewById(R.id.rv_maintenance_records)
        }
    }

    private fun pickFromListDialog(index: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        TestApp.settle(100)
    }

    @Test
    fun openRequestsAreListedAndAnUpdateWithComponentAndCompletionReachesTheServer() {
        MaintenanceStand.manager(context, "Rosa")
        val unit = MaintenanceStand.sprayer(context, "Rig 7", "R" + MaintenanceStand.unique())
        val request = MaintenanceStand.request(context, unit, 3, 2, "Loses prime after 5 min")

        val records = openRecords(unit, 2)
        val open = pageList(records, 0)
        assertTrue(TestApp.waitUntil { (open.adapter?.itemCount ?: 0) == 1 })
        val row = rows(open).single()
        assertEquals(context.getString(R.string.unit_wont_prime), text(row, R.id.tv_sprayer_nick_name))
        assertEquals(context.getString(R.string.needs_attention), row.findViewById<View>(R.id.iv_priority).contentDescription)

        row.performClick()
        val detail = started(MaintenanceRecordDetailActivity::class.java)
        val list = detail.findViewById<RecyclerView>(R.id.rv_maintenance_record_details)
        assertTrue(TestApp.waitUntil { rows(list).any { it.findViewById<View>(R.id.cb_maintenance_completed) != null } })
        val info = rows(list).filter { it.findViewById<View>(R.id.tv_title) != null }.map { text(it, R.id.tv_title) to text(it, R.id.tv_data) }
        assertTrue(info[0].second.startsWith("Rosa Lopez"))
        assertEquals(context.getString(R.string.request_type) to context.getString(R.string.unit_wont_prime), info[1])
        assertEquals(context.getString(R.string.details) to "Loses prime after 5 min", info[2])

        val form = rows(list).first { it.findViewById<View>(R.id.cb_maintenance_completed) != null }
        form.findViewById<TextInputLayout>(R.id.tilRequestComponent).editTextInput.performClick()
        pickFromListDialog(4) // Pump
        form.findViewById<TextInputLayout>(R.id.tilDetails).editTextInput.setText("Replaced the pump seals")
        form.findViewById<CheckBox>(R.id.cb_maintenance_completed).performClick()
        shadowOf(detail).clickMenuItem(R.id.menu_save)

        assertTrue(TestApp.waitUntil { detail.isFinishing })
        val saved = TestApp.server.store().maintenance().first { it.id == request.id }
        assertTrue(saved.completed)
        val update = saved.updates.single()
        assertEquals(5, update.currentComponent)
        assertEquals("Replaced the pump seals", update.notes)
        assertEquals(2, update.currentPriority)

        // The request has moved from the Open page to the Completed page.
        val reopened = openRecords(unit, 3)
        val completed = pageList(reopened, 1)
        assertTrue(TestApp.waitUntil { (completed.adapter?.itemCount ?: 0) == 1 })
        assertEquals(context.getString(R.string.unit_wont_prime), text(rows(completed).single(), R.id.tv_sprayer_nick_name))
    }

    @Test
    fun anUpdateWithoutAComponentIsNotSent() {
        MaintenanceStand.manager(context, "Ivo")
        val unit = MaintenanceStand.sprayer(context, "Rig 8", "R" + MaintenanceStand.unique())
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
        shadowOf(detail).clickMenuItem(R.id.menu_save)
        TestApp.settle(500)

        assertFalse(detail.isFinishing)
        assertEquals(context.getString(R.string.error_empty_field_), form.findViewById<TextInputLayout>(R.id.tilRequestComponent).error)
        assertTrue(TestApp.server.store().maintenance().first { it.id == request.id }.updates.isEmpty())
    }
}
