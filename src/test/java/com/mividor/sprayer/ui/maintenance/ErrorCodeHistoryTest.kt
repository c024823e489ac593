/*
 * Checks the error-code history screen reached from MaintenanceDetailActivity. Error logs are
 * posted straight to TestApp.server through MaintenanceStand.errorLog. The code descriptions are
 * then pulled into the local database with Wrapper.updateErrorCodes. Only after that is the detail
 * screen opened and its history button tapped, and the list must show the listed codes newest
 * first and open a dialog with a code's troubleshooting text.
 */
package com.mividor.sprayer.ui.maintenance

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse
import com.mividor.sprayer.ui.ErrorCodeHistoryActivity
import com.mividor.sprayer.ui.MaintenanceDetailActivity
import com.mividor.sprayer.ui.fragment.maintenance.MaintenanceFragment
import com.mividor.sprayer.webservice.Wrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Maintenance details → "Error code history" for a manager's sprayer whose error logs reached the server. */
@RunWith(RobolectricTestRunner::class)
class ErrorCodeHistoryTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun historyListsTheSprayersErrorCodesNewestFirstWithTheirDescriptions() {
        MaintenanceStand.manager(context, "Tomas")
        val unit = MaintenanceStand.sprayer(context, "Big rig", "E" + MaintenanceStand.unique())
        // Record numbers 1 to 4 follow the timestamps in order; the codes in the second and third
        // logs are expected to be left out of the list.
        MaintenanceStand.errorLog(context, unit, 1, 3, "2026-12-01T10:00:00")
        MaintenanceStand.errorLog(context, unit, 2, 2, "2026-12-02T10:00:00") // ignored code
        MaintenanceStand.errorLog(context, unit, 3, 9, "2026-12-03T10:00:00") // never listed
        MaintenanceStand.errorLog(context, unit, 4, 7, "2026-12-04T10:00:00")
        // The error-code texts, as MainActivity refreshes them on resume.
        Wrapper.get(context).updateErrorCodes()
        // The history reads its descriptions from errorDescriptionDao, so the test waits for that
        // table to fill before opening any screen.
        assertTrue(TestApp.waitUntil { MividorDatabase.get(context).errorDescriptionDao().findAll().isNotEmpty() })

        // The same kind of list item MaintenanceFragment passes, here carrying priority 3.
        val item = SprayerUnitMaintenanceListItemResponse(unit.id!!, unit.nickName!!, 0L, 3, unit.companyId, 0L)
        val intent = Intent(context, MaintenanceDetailActivity::class.java)
            .putExtra(MaintenanceFragment.EXTRA_TARGET_MAINTENANCE_SPRAYER_UNIT, item)
        val detail = Robolectric.buildActivity(MaintenanceDetailActivity::class.java, intent).setup().get()
        // A filled serial number shows the detail screen has loaded its sprayer before the history
        // button is tapped.
        TestApp.waitUntil { detail.findViewById<TextView>(R.id.tvSerialNumber).text.isNotEmpty() }
        detail.findViewById<View>(R.id.btnErrorCodeHistory).performClick()

        val next = shadowOf(context).nextStartedActivity
        assertEquals(ErrorCodeHistoryActivity::class.java.name, next.component!!.className)
        val history = Robolectric.buildActivity(ErrorCodeHistoryActivity::class.java, next).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rv_errors)
        assertTrue(TestApp.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // Measuring and laying out in a fixed 1080 by 3000 frame makes the RecyclerView bind its
        // rows into child views; without a layout pass childCount stays zero.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.tv_code).text.toString() + " " + it.findViewById<TextView>(R.id.tv_name).text
        }
        // Codes are padded to two digits and followed by their names; code 7, logged last, comes
        // before code 3, logged first.
        assertEquals(listOf("07 Filter clogged", "03 Motor overcurrent"), rows)

        // A row that has troubleshooting text shows it on a tap.
        list.getChildAt(1).performClick()
        TestApp.settle(100)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Motor overcurrent", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals("Turn the sprayer off, check the pump for a jam and restart.",
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
