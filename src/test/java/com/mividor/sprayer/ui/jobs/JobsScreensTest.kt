package com.mividor.sprayer.ui.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.AddEditJobActivity
import com.mividor.sprayer.ui.JobDetailsActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.JobItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime

/**
 * The jobs (issue 9, notes/jobs.md J19) through the screens as the program joins them, logged in
 * as the owner (a manager) of a company on the REST stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class JobsScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = TestApp.server

    @Test
    fun jobsTabListsTheCompanyJobsByStatus() {
        val companyId = managerOfCompany()
        val upcoming = addJob(companyId, "Upcoming ${tag()}")
        val running = addJob(companyId, "Running ${tag()}")
        setStatus(running, 2)

        val main = openJobsTab()

        // The tab opens on In progress.
        assertTrue(TestApp.waitUntil { texts(main).contains(running) })
        assertFalse(texts(main).contains(upcoming))
        main.findViewById<ViewPager>(R.id.view_pager_jobs).currentItem = 0
        assertTrue(TestApp.waitUntil { texts(main).contains(upcoming) })
    }

    @Test
    fun jobDetailsShowTheJobAndTheDailyChart() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Chart ${tag()}")
        sprayOnJob(companyId, name, "Rig ${tag()}", 12.0)

        val details = openDetails(name)

        assertTrue(TestApp.waitUntil { texts(details).any { it.startsWith("12 ") } })
        val chart = details.findViewById<BarChart>(R.id.bar_char_view)
        assertEquals(View.VISIBLE, chart.visibility)
        val bars = (chart.data.dataSets[0] as BarDataSet).values
        assertEquals(12f, bars.sumOf { e -> e.yVals?.sum()?.toDouble() ?: e.y.toDouble() }.toFloat(), 0.01f)
        assertTrue(texts(details).contains(details.getString(R.string.upcoming)))
    }

    @Test
    fun statusChosenOnDetailsReachesTheServer() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Status ${tag()}")
        val details = openDetails(name)
        TestApp.waitUntil { details.findViewById<View>(R.id.iv_job_status_drop_down).visibility == View.VISIBLE }

        details.findViewById<View>(R.id.ll_job_status).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)

        assertTrue(TestApp.waitUntil { server.store().findJobByName(name).status == 2 })
        assertTrue(TestApp.waitUntil {
            details.findViewById<TextView>(R.id.tv_job_status).text == details.getString(R.string.in_progress)
        })
    }

    @Test
    fun addJobFromTheFabSavesItOnTheServer() {
        managerOfCompany()
        val main = openJobsTab()
        main.findViewById<View>(R.id.fab).performClick()
        val add = startedActivity(main) as AddEditJobActivity
        val name = "Added ${tag()}"

        typeInto(add, R.id.til_job_name, name)
        typeInto(add, R.id.til_estimated_gallons, "250")
        pickAddress(add, "7 Elm St, Dayton", "39.76,-84.20")
        add.findViewById<View>(R.id.btn_save_job).performClick()

        assertTrue(TestApp.waitUntil(20_000) { add.isFinishing })
        val job = server.store().findJobByName(name)
        assertNotNull(job)
        assertEquals(250.0, job.estimatedGallons, 0.001)
        assertEquals("7 Elm St, Dayton", job.address)
        assertEquals("39.76,-84.20", job.geocode)
    }

    @Test
    fun emptyJobNameIsCaughtBeforeAnyRequest() {
        managerOfCompany()
        val before = server.store().jobs().size

        val add = Robolectric.buildActivity(AddEditJobActivity::class.java,
                Intent(context, AddEditJobActivity::class.java).putExtra("job", JobItem())).setup().get()
        TestApp.settle(300)
        typeInto(add, R.id.til_estimated_gallons, "40")
        pickAddress(add, "9 Pine Ave", "39.70,-84.10")
        add.findViewById<View>(R.id.btn_save_job).performClick()
        TestApp.settle(300)
        assertEquals(add.getString(R.string.error_empty_field_),
                add.findViewById<TextInputLayout>(R.id.til_job_name).error)
        assertFalse(add.isFinishing)
        assertEquals(before, server.store().jobs().size)
    }

    @Test
    fun deleteJobRemovesItFromTheServer() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Delete ${tag()}")
        val id = server.store().findJobByName(name).id
        val edit = openEdit(name)

        edit.findViewById<View>(R.id.btn_delete_job).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(TestApp.waitUntil { edit.isFinishing })
        assertNull(server.store().job(id))
    }

    @Test
    fun exportFromTheListIsMailedToTheManager() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Export ${tag()}")
        setStatus(name, 2)
        val main = openJobsTab()
        val exportLabel = main.getString(R.string.export_job_data, main.getString(R.string.in_progress))
        assertTrue(TestApp.waitUntil { texts(main).contains(name) })
        TestApp.waitUntil { viewWithText(main, exportLabel) != null }
        val row = viewWithText(main, exportLabel)
        assertNotNull(row)
        clickRow(row!!)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(TestApp.waitUntil { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.email_sent_to_you)) })
        val mail = server.store().lastMailTo(email!!)
        assertNotNull(mail)
        assertTrue(mail.body.contains(name))
    }

    @Test
    fun guestSeesTheCreateAccountPanel() {
        val auth = Robolectric.buildActivity(AuthorizationActivity::class.java).setup().get()
        TestApp.settle(300)
        auth.findViewById<View>(R.id.btn_continue_as_guest).performClick()
        var main: Activity? = null
        assertTrue(TestApp.waitUntil { (TestApp.currentActivity()?.also { main = it }) is MainActivity })

        main!!.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_jobs
        TestApp.settle(500)

        assertTrue(main!!.findViewById<View>(R.id.btn_create_account).isShown)
        assertFalse(main!!.findViewById<View>(R.id.fab).isShown)
    }

    // ---- screens ----

    private fun openJobsTab(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.settle(300)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_jobs
        assertTrue(TestApp.waitUntil { main.findViewById<View>(R.id.view_pager_jobs) != null })
        return main
    }

    /** Opens the job's details from the list row, as JobsBaseFragment does. */
    private fun openDetails(name: String): Activity {
        val status = server.store().findJobByName(name).status
        val main = openJobsTab()
        main.findViewById<ViewPager>(R.id.view_pager_jobs).currentItem = status - 1
        assertTrue(TestApp.waitUntil { viewWithText(main, name) != null })
        clickRow(viewWithText(main, name)!!)
        return startedActivity(main).also { assertTrue(it is JobDetailsActivity) }
    }

    /** Opens the job's edit screen from the details menu. */
    private fun openEdit(name: String): AddEditJobActivity {
        val details = openDetails(name)
        TestApp.waitUntil { details.findViewById<View>(R.id.iv_job_status_drop_down).visibility == View.VISIBLE }
        shadowOf(details).clickMenuItem(R.id.menu_edit)
        val edit = startedActivity(details) as AddEditJobActivity
        TestApp.waitUntil { edit.findViewById<TextInputLayout>(R.id.til_job_name).editTextInput.text.toString() == name }
        return edit
    }

    private fun startedActivity(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity
        assertNotNull(next)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().get().also { TestApp.settle(300) }
    }

    private fun typeInto(activity: Activity, layoutId: Int, text: String) {
        activity.findViewById<TextInputLayout>(layoutId).editTextInput.setText(text)
    }

    /** Taps the address field and answers the map picker as SelectAddressFromMapActivity does. */
    private fun pickAddress(add: Activity, address: String, geocode: String) {
        add.findViewById<TextInputLayout>(R.id.til_address).editTextInput.performClick()
        val picker = shadowOf(add).nextStartedActivityForResult
        assertNotNull(picker)
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putExtra("GeoCode", geocode).putExtra("GeoCodeName", address))
        TestApp.settle(200)
    }

    private fun clickRow(v: View) {
        var row = v
        while (row.parent is View && (row.parent as View).id != R.id.rv_jobs) row = row.parent as View
        row.performClick()
    }

    // ---- set-up through the server and the app's Wrapper ----

    private var token: String? = null
    private var email: String? = null
    private var ownerId: String? = null

    /** Registers an account, creates its company on the server and logs in through Wrapper. */
    private fun managerOfCompany(): String {
        val phone = "613" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        email = "m$phone@example.com"
        http("POST", "Accounts/register", """{"firstName":"Mara","lastName":"Vidal","mobileNumber":"$phone","countryPhoneCode":"1",
            "confirmMobileNumber":"$phone","confirmCountryPhoneCode":"1","email":"$email","password":"$PASSWORD",
            "confirmPassword":"$PASSWORD","countryId":"$US","countryPhoneCodeId":"$US",
            "mailingListIsOn":false,"isSoftwareLicenseAccepted":true}""")
        login(phone)
        token = "Bearer " + UserPrefs.getLoggedInUser(context)!!.accessToken
        http("POST", "Companies", """{"name":"Coats ${tag()}","addressLine1":"1 Main St","city":"Dayton","postalCode":"45402","countryId":"$US"}""")
        login(phone)
        assertTrue(UserPrefs.isManager())
        ownerId = server.store().findUserByPhone("1", phone).id
        return server.store().companies().first { it.ownerId == ownerId }.id
    }

    private fun login(phone: String) {
        var done = false
        var failure: String? = null
        Wrapper.get(context).login(phone, PASSWORD, "1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { done = true }
            override fun onError(error: String) { failure = error; done = true }
        })
        assertTrue(TestApp.waitUntil { done })
        assertNull(failure)
    }

    private fun addJob(companyId: String, name: String): String {
        http("POST", "Jobs", """{"name":"$name","estimatedGallons":120.0,"address":"5 Oak Rd","geocode":"39.75,-84.19","companyId":"$companyId",
            "users":[{"firstName":"Mara","lastName":"Vidal","id":"$ownerId","isCompanyOwner":true}]}""")
        return name
    }

    private fun setStatus(name: String, status: Int) {
        http("PUT", "Jobs/" + server.store().findJobByName(name).id, status.toString())
    }

    /** A company sprayer is given the job and uploads this UTC hour's gallons in its daily log. */
    private fun sprayOnJob(companyId: String, job: String, nickName: String, gallons: Double) {
        val serial = tag()
        http("POST", "sprayer-units", """{"partNumber":"PN-1","serialNumber":"$serial","dateCode":"D1","nickName":"$nickName",
            "companyId":"$companyId","locateSprayerIsOn":false}""")
        val jobId = server.store().findJobByName(job).id
        http("POST", "sprayer-units/jobs/$jobId?serialNumber=$serial&partNumber=PN-1&dateCode=D1&hourSnapshot=0", null)
        val hour = ZonedDateTime.now(ZoneOffset.UTC).hour
        http("POST", "sprayer-unit-daily-logs", """{"partNumber":"PN-1","serialNumber":"$serial","dateCode":"D1","recordNumber":1,
            "dateUtc":"${LocalDate.now(ZoneOffset.UTC)}T00:00:00","hour${hour + 1}Gallons":$gallons,"nickName":"$nickName"}""")
    }

    private fun http(method: String, path: String, body: String?) {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        token?.let { c.setRequestProperty("Authorization", it) }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        assertEquals("$method $path", 200, c.responseCode)
        c.disconnect()
    }

    private fun tag() = (System.nanoTime() % 1_000_000).toString()

    private fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The texts of the shown text views under [root]. */
    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun viewWithText(activity: Activity, text: String): View? {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return find(activity.window.decorView)
    }

    companion object {
        private const val PASSWORD = "Secret-77"
        private const val US = "5a0000000000000000000001"
    }
}
