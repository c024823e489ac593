/*
 * Has a service user leave their only company and checks the result on three sides: the server's
 * membership, the companies list, and where "Company info" on the main screen then leads. The
 * set-up runs in order through CompanyStand: the service account is registered, then the owner
 * creates the company and adds the service user, and finally the app logs in again as the service
 * user.
 */
package com.mividor.sprayer.ui.company

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.LeaveCompaniesActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.WelcomeCompanyActivity
import com.mividor.sprayer.util.UserPrefs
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
import android.widget.TextView

/** A service user leaves the company from the companies screen (More → Companies). */
@RunWith(RobolectricTestRunner::class)
class LeaveCompanyTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun serviceUserLeavesTheirOnlyCompany() {
        val servicePhone = CompanyStand.account(context, "Eva")
        val ownerPhone = CompanyStand.owner(context)
        // The company id is read while the owner is still logged in, before the login switches to
        // the service user.
        val companyId = UserPrefs.getCompany(context)!!.serverId
        CompanyStand.call<Boolean>("add service user") {
            Wrapper.get(context).addCompanyServiceUser(companyId, "Eva", "Reyes", "1", servicePhone, "", it)
        }
        CompanyStand.call<Any?>("log in as the service user") {
            // Logging in again replaces the owner's session, so the screens below act as the
            // service user.
            Wrapper.get(context).login(servicePhone, "secret1", "1", it)
        }

        val leave = Robolectric.buildActivity(LeaveCompaniesActivity::class.java).setup().get()
        val list = leave.findViewById<RecyclerView>(R.id.rv_companies)
        // The companies load asynchronously, so the test waits for at least one row.
        assertTrue(TestApp.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        // Measured and laid out by hand so that the first row has a bound view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Spray Co $ownerPhone", row.findViewById<TextView>(R.id.tv_company_name).text.toString())

        row.findViewById<View>(R.id.btn_leave_company).performClick()
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The leave action sits on the dialog's negative button, as the label check on the next
        // line confirms.
        val leaveButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(context.getString(R.string.leave_company_positive), leaveButton.text.toString())
        leaveButton.performClick()

        assertTrue(TestApp.waitUntil { leave.isFinishing })
        val user = TestApp.server.store().findUserByPhone("1", servicePhone)
        assertTrue(TestApp.server.store().members(companyId).none { it.userId == user.id })
        // The same list instance is emptied in place once the user has left.
        assertEquals(0, list.adapter!!.itemCount)

        // More → Company info now leads to setting up a company, not to the company left.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Gives the main screen time to load before its tabs are used.
        TestApp.settle(500)
        main.findViewById<View>(R.id.tab_more).performClick()
        assertTrue(TestApp.waitUntil { main.findViewById<View>(R.id.btn_company_info)?.isShown == true })
        // Clears earlier recorded starts, so the next recorded start is the one caused by the
        // click below.
        shadowOf(context).clearNextStartedActivities()
        main.findViewById<View>(R.id.btn_company_info).performClick()
        assertEquals(WelcomeCompanyActivity::class.java.name, shadowOf(context).nextStartedActivity.component!!.className)
    }
}
