/*
 * Robolectric tests of the jobs, job history and field report screens. Data is seeded through HTTP
 * calls to TestApp.server, carrying the owner's bearer token, and through Wrapper's login and job
 * calls. managerOfCompany must run first: it registers an account, creates its company and sets
 * token, email and ownerId, which addJob, http and the mail check read later. Screens open through
 * openJobsTab, openDetails and openEdit. Robolectric only records started intents, so
 * startedActivity builds each next screen from the recorded intent. Names and serials carry a
 * nanoTime tag to keep them apart in the shared server store.
 */
package com.mividor.sprayer.ui.jobs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.location.Address
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarDataSet
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.maps.SelectAddressFromMapActivity
import com.mividor.sprayer.stub.location.GeocoderStandIn
import com.mividor.sprayer.stub.location.MapStandIn
import com.mividor.sprayer.ui.AddEditJobActivity
import com.mividor.sprayer.ui.AddReportActivity
import com.mividor.sprayer.ui.JobDetailsActivity
import com.mividor.sprayer.ui.JobHistoryActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.ReportActivity
import com.mividor.sprayer.ui.SprayerDetailsActivity
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.ui.fragment.jobs.FieldReportChooserDialog
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.DefaultJobResponse
import com.mividor.sprayer.webservice.model.JobItem
import com.tsongkha.spinnerdatepicker.DatePickerDialog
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.util.Locale

/**
 * The jobs and field reports through the screens as the program
 * joins them, logged in as the owner (a manager) of a company on the REST stand-in. The map and the
 * geocoder, which need Play services, are the stand-ins of stubs/location.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [MapStandIn.Fragment::class, MapStandIn.Map::class, MapStandIn.Pin::class,
    MapStandIn.Camera::class, GeocoderStandIn::class])
class JobsScreensTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server behind the app's requests; its store() is read directly to check what the screens
     * saved.
     */
    private val server = TestApp.server

    @Test
    fun jobsTabListsTheCompanyJobsByStatus() {
        val companyId = managerOfCompany()
        val upcoming = addJob(companyId, "Upcoming ${tag()}")
        val running = addJob(companyId, "Running ${tag()}")
        // Status 2 puts the job in In progress, the list that the tab opens on.
        setStatus(running, 2)

        val main = openJobsTab()

        // The tab opens on In progress.
        assertTrue(TestApp.waitUntil { texts(main).contains(running) })
        assertFalse(texts(main).contains(upcoming))
        // Page index is status minus one, as in openDetails, so page 0 is the Upcoming list.
        main.findViewById<ViewPager>(R.id.view_pager_jobs).currentItem = 0
        assertTrue(TestApp.waitUntil { texts(main).contains(upcoming) })
    }

    @Test
    fun jobDetailsShowTheJobAndTheDailyChart() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Chart ${tag()}")
        // Logs 12 gallons in the current UTC hour, so today's chart has data.
        sprayOnJob(companyId, name, "Rig ${tag()}", 12.0)

        val details = openDetails(name)

        // The day's total is shown as a text starting with "12 ".
        assertTrue(TestApp.waitUntil { texts(details).any { it.startsWith("12 ") } })
        val chart = details.findViewById<BarChart>(R.id.bar_char_view)
        assertEquals(View.VISIBLE, chart.visibility)
        val bars = (chart.data.dataSets[0] as BarDataSet).values
        // Adds up every bar, summing yVals for stacked entries and using y otherwise, and expects
        // the 12 gallons that were logged.
        assertEquals(12f, bars.sumOf { e -> e.yVals?.sum()?.toDouble() ?: e.y.toDouble() }.toFloat(), 0.01f)
        assertTrue(texts(details).contains(details.getString(R.string.upcoming)))
        // No Sherwin-Williams sprayer is linked, so supplies can't be ordered here.
        assertFalse(texts(details).contains(details.getString(R.string.order_supplies)))
    }

    @Test
    fun statusChosenOnDetailsReachesTheServer() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Status ${tag()}")
        val details = openDetails(name)
        // The drop-down arrow appears once the job has loaded, so the status row is only tapped
        // after that.
        TestApp.waitUntil { details.findViewById<View>(R.id.iv_job_status_drop_down).visibility == View.VISIBLE }

        details.findViewById<View>(R.id.ll_job_status).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 1 of the status list sets status 2, which both the server and the label must then
        // show.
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
        // The fab's intent is turned into the add screen, which the test then fills in.
        val add = startedActivity(main) as AddEditJobActivity
        val name = "Added ${tag()}"

        typeInto(add, R.id.til_job_name, name)
        typeInto(add, R.id.til_estimated_gallons, "250")
        // Feeds the address picker's result straight back, without opening the map.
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

        // Starts from an empty JobItem, so the name field is blank while gallons and address are
        // filled.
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
        // The job count is unchanged, so no request reached the server.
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
        // The job is gone from the store by id.
        assertNull(server.store().job(id))
    }

    @Test
    fun exportFromTheListIsMailedToTheManager() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Export ${tag()}")
        setStatus(name, 2)
        val main = openJobsTab()
        // The export row's label is the export text formatted with the In progress status name.
        val exportLabel = main.getString(R.string.export_job_data, main.getString(R.string.in_progress))
        assertTrue(TestApp.waitUntil { texts(main).contains(name) })
        TestApp.waitUntil { viewWithText(main, exportLabel) != null }
        val row = viewWithText(main, exportLabel)
        assertNotNull(row)
        clickRow(row!!)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(TestApp.waitUntil { texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(main.getString(R.string.email_sent_to_you)) })
        // The mail is looked up by the address that managerOfCompany registered; a null email here
        // would throw.
        val mail = server.store().lastMailTo(email!!)
        assertNotNull(mail)
        assertTrue(mail.body.contains(name))
    }

    @Test
    fun guestSeesTheCreateAccountPanel() {
        // No managerOfCompany call here: the user continues as a guest.
        val auth = Robolectric.buildActivity(AuthorizationActivity::class.java).setup().get()
        TestApp.settle(300)
        auth.findViewById<View>(R.id.btn_continue_as_guest).performClick()
        var main: Activity? = null
        assertTrue(TestApp.waitUntil { (TestApp.currentActivity()?.also { main = it }) is MainActivity })

        main!!.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_jobs
        TestApp.settle(500)

        assertTrue(main!!.findViewById<View>(R.id.btn_create_account).isShown)
        // A guest sees the create-account button and has no fab for adding jobs.
        assertFalse(main!!.findViewById<View>(R.id.fab).isShown)
    }


    @Test
    fun editInLitresSavesGallonsAndARefusedSaveKeepsTheForm() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Edit ${tag()}")
        val id = server.store().findJobByName(name).id
        // Sets the job's estimate directly in the store before the edit screen loads it.
        server.store().job(id).estimatedGallons = 420.0
        // Switches the app's volume unit to litres, so the form converts gallons.
        UserPrefs.saveLocalSettings(context, UserPrefs.cachedLocalSettings!!.apply { volumeUnit = VolumeUnit.LITERS })
        val edit = openEdit(name)

        // The job's 420 gallons are shown in litres, as a number the save reads back; only the name changes.
        val estimate = edit.findViewById<TextInputLayout>(R.id.til_estimated_gallons)
        // 420 gallons × 3.785411784 is 1589.87 litres, shown to one decimal as "1589.9".
        assertEquals("1589.9", estimate.editTextInput.text.toString())
        typeInto(edit, R.id.til_job_name, "$name v2")

        // The server refuses the first save: its message is shown and the form stays.
        server.store().failNextRequest("Jobs")
        edit.findViewById<View>(R.id.btn_save_job).performClick()
        assertTrue(TestApp.waitUntil { ShadowToast.getTextOfLatestToast()?.contains("Internal server error") == true })
        assertFalse(edit.isFinishing)
        // The server name is unchanged while the form keeps the typed name, so the refused save
        // left the form intact.
        assertEquals(name, server.store().job(id).name)
        assertEquals("$name v2", edit.findViewById<TextInputLayout>(R.id.til_job_name).editTextInput.text.toString())

        // Saved again, the litres reach the server as the same gallons.
        edit.findViewById<View>(R.id.btn_save_job).performClick()
        assertTrue(TestApp.waitUntil { edit.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        assertEquals("$name v2", server.store().job(id).name)
        // 1589.9 litres ÷ 3.785411784 is about 420.007 gallons, inside the 0.02 tolerance.
        assertEquals(420.0, server.store().job(id).estimatedGallons, 0.02)
    }

    @Test
    fun managersSuggestedByNameAndAnAddressFromSearchAndMapAreSaved() {
        val companyId = managerOfCompany()
        // A second manager of the same company; the returned user id must appear among the job's
        // users.
        val ivo = companyManager(companyId, "Ivo", "Petrov")
        val main = openJobsTab()
        main.findViewById<View>(R.id.fab).performClick()
        val add = startedActivity(main) as AddEditJobActivity
        val name = "Crew ${tag()}"
        typeInto(add, R.id.til_job_name, name)

        add.findViewById<TextInputLayout>(R.id.grp_managers_text_input_layout).editTextInput.performClick()
        // The managers list loads asynchronously, so the dialog is read only once its adapter has
        // items.
        assertTrue(TestApp.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView?.adapter?.count ?: 0 > 0 })
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val names = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
        assertTrue(names.toString(), names.contains("Ivo Petrov"))
        val at = names.indexOf("Ivo Petrov")
        // Clicks by the suggestion's index, since the list's order is not fixed.
        list.performItemClick(null, at, at.toLong())
        assertTrue(add.findViewById<TextInputLayout>(R.id.grp_managers_text_input_layout).editTextInput.text.toString().contains("Ivo Petrov"))

        // The address: first found by search, then moved by a tap on the map.
        GeocoderStandIn.know(address("1600 Main St, Dayton, OH 45402", "Main St", "1600", "45402", 39.7589, -84.1916))
        GeocoderStandIn.know(address("22 Oak Ave, Kettering, OH 45440", "Oak Ave", "22", "45440", 39.6895, -84.1688))
        var picker = openAddressPicker(add)
        picker.findViewById<EditText>(R.id.ed_address).setText("1600 Main")
        // Waits for exactly one suggestion, and for its view holder to exist, before tapping it.
        assertTrue(TestApp.waitUntil { popupRows()?.adapter?.itemCount == 1 && popupRows()?.findViewHolderForAdapterPosition(0) != null })
        popupRows()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val map = mapOf(picker)
        assertTrue(TestApp.waitUntil { markers(map).singleOrNull()?.position == LatLng(39.7589, -84.1916) })
        // Choosing the suggestion drops the pin and centres the camera on its coordinates.
        assertEquals(LatLng(39.7589, -84.1916), map.cameraPosition.target)
        returnFromPicker(add, picker)
        assertEquals("1600 Main St, Dayton, OH 45402", addressField(add))

        picker = openAddressPicker(add)
        // Reopening the picker restores the pin at the previously chosen point.
        val pin = markers(mapOf(picker)).single()
        assertEquals(LatLng(39.7589, -84.1916), pin.position)
        // A tap on the map moves the same pin, and the address field is filled by reverse
        // geocoding.
        Shadow.extract<MapStandIn.Map>(mapOf(picker)).tap(LatLng(39.6890, -84.1690))
        // The reverse-geocoded text starts with street, number and postal code, in that order.
        assertTrue(TestApp.waitUntil { picker.findViewById<EditText>(R.id.ed_address).text.toString().startsWith("Oak Ave 22, 45440") })
        assertEquals(LatLng(39.6890, -84.1690), pin.position)
        returnFromPicker(add, picker)

        add.findViewById<View>(R.id.btn_save_job).performClick()
        assertTrue(TestApp.waitUntil { add.isFinishing })
        val job = server.store().findJobByName(name)
        assertTrue(job.users.toString(), job.users.toString().contains(ivo))
        // The tapped point 39.6890/-84.1690 is saved as "39.689;-84.169", separated by a semicolon
        // and with trailing zeros dropped.
        assertEquals("39.689;-84.169", job.geocode)
        assertTrue(job.address, job.address.startsWith("Oak Ave 22, 45440"))
    }

    @Test
    fun historyPagesAndMovesARowToAnotherJob() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "History ${tag()}")
        val target = addJob(companyId, "Target ${tag()}")
        // The sprayer was assigned before any of its logs.
        val serial = sprayerOn(companyId, name, "Rig H")
        // One synced log a day for 21 days: one history row each, one more than a page.
        for (daysAgo in 1..21) dailyLog(serial, "Rig H", daysAgo, LocalDate.now(ZoneOffset.UTC).minusDays(daysAgo.toLong()), 12, daysAgo.toDouble())

        val details = openDetails(name)
        TestApp.waitUntil { details.findViewById<View>(R.id.iv_job_status_drop_down).visibility == View.VISIBLE }
        details.findViewById<View>(R.id.ll_job_history).performClick()
        val history = startedActivity(details)
        assertTrue(history is JobHistoryActivity)
        val rows = history.findViewById<RecyclerView>(R.id.rv_job_history)
        // The first page holds 20 rows.
        assertTrue(TestApp.waitUntil { rows.adapter?.itemCount == 20 })
        // Scrolling to the last loaded row fetches the next page, which adds the 21st.
        rows.scrollToPosition(19)
        assertTrue(TestApp.waitUntil { rows.adapter?.itemCount == 21 })

        // Edit mode: the newest row (1 gallon, yesterday) is moved to the other job.
        rows.scrollToPosition(0)
        TestApp.settle(200)
        TestApp.tapInActionBar(history, history.getString(R.string.edit))
        TestApp.settle(200)
        // In edit mode, tapping a row selects it and enables Move to.
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(history.findViewById<View>(R.id.tv_move_to).isEnabled)
        history.findViewById<View>(R.id.tv_move_to).performClick()
        TestApp.settle(200)
        // The job picker is found by its fragment tag.
        val picker = (history as AppCompatActivity).supportFragmentManager.findFragmentByTag("JobPickerDialog") as DialogFragment
        val targets = picker.dialog!!.findViewById<RecyclerView>(R.id.rv_jobs)
        assertTrue(TestApp.waitUntil { viewWithText(picker.dialog!!.window!!.decorView, target) != null })
        // Taps the row that holds the target job's name, climbing to its view holder.
        targets.findContainingViewHolder(viewWithText(picker.dialog!!.window!!.decorView, target)!!)!!.itemView.performClick()

        assertTrue(TestApp.waitUntil { !picker.isAdded })
        // The moved row leaves this job's history, so 21 rows become 20.
        assertTrue(TestApp.waitUntil { rows.adapter?.itemCount == 20 })
        // Reads the target job's history from the server with a direct GET, bypassing the app.
        val moved = httpGet("Jobs/" + server.store().findJobByName(target).id + "/history?pageIndex=1&pageSize=20")
            .getAsJsonArray("items")
        assertEquals(1, moved.size())
        assertEquals(1.0, moved[0].asJsonObject["syncedVolume"].asDouble, 0.001)
    }

    @Test
    fun fieldReportForTheAssignedJobOpensFromJobDetails() {
        val companyId = managerOfCompany()
        val name = addJob(companyId, "Report ${tag()}")
        val job = server.store().findJobByName(name)
        val serial = registerSprayer(companyId, "Rig R")
        // The phone knows the sprayer (a scan stores it) and gave it the job (Sprayer Details' "Change job").
        val sprayer = Sprayer(0, null, "D1", "PN-1", "Rig R", serial, 0.0, 0.0, 0, null, "", 0, 0, 0, "", "", "", false,
            0.0, 0.0, "", null, false, 30)
        // The local Room id returned by insert is set on the sprayer before it is passed to
        // screens.
        sprayer.uid = MividorDatabase.get(context).sprayerDao().insert(sprayer)
        // Matches the date code that registerSprayer gave the server unit.
        DateCodeGlobal.dateCode = "D1"
        var assigned: String? = null
        // An empty string marks success and an error message marks failure, so null means the call
        // is still pending.
        Wrapper.get(context).assignJobToAsprayer(sprayer, DefaultJobResponse(job.id, job.name, job.address, false, true, 0),
            object : Callback<Void> {
                override fun onSuccess(data: Void?) { assigned = "" }
                override fun onError(error: String) { assigned = error }
            })
        assertTrue(TestApp.waitUntil { assigned != null })
        assertEquals("", assigned)
        val now = ZonedDateTime.now(ZoneOffset.UTC)
        // Logs 4 gallons for this UTC hour, today.
        dailyLog(serial, "Rig R", 1, now.toLocalDate(), now.hour, 4.0)

        // Sprayer Details offers a field report for the assigned job.
        val sprayerDetails = Robolectric.buildActivity(SprayerDetailsActivity::class.java,
            Intent(context, SprayerDetailsActivity::class.java).putExtra("sprayerToPass", sprayer)).setup().get()
        assertTrue(TestApp.waitUntil { texts(sprayerDetails).contains(name) })
        val fieldReport = sprayerDetails.findViewById<View>(R.id.btn_field_report)
        assertTrue(fieldReport.isShown)
        fieldReport.performClick()
        val add = startedActivity(sprayerDetails) as AddReportActivity
        assertTrue(texts(add).contains(name))
        // The report is filled in through its fields, with 350 as the volume.
        add.findViewById<TextView>(R.id.etVolume).text = "350"
        add.findViewById<View>(R.id.tvUnitType).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        add.findViewById<TextView>(R.id.etMaterialsReceived).text = "Ten gallons of primer"
        add.findViewById<TextView>(R.id.etExtraWork).text = "Patched the east wall"
        TestApp.tapInActionBar(add, add.getString(R.string.save))
        assertTrue(TestApp.waitUntil { add.isFinishing })
        val saved = server.store().fieldReports().single { it.jobId == job.id }
        assertEquals(350, saved.volume)
        assertEquals(2, saved.unit)
        assertEquals(serial, saved.serialNumber)
        // A second report the same day, so the painter's row offers a choice.
        http("POST", "field-reports", """{"otherNotes":"Second coat tomorrow","jobId":"${job.id}","partNumber":"PN-1","serialNumber":"$serial","dateCode":"D1"}""")

        // Taps the only sprayer row on job details and returns the chooser dialog that it opens.
        fun openChooser(details: Activity): FieldReportChooserDialog {
            val painters = details.findViewById<RecyclerView>(R.id.rc_job_sprayers)
            assertTrue(TestApp.waitUntil { painters.adapter?.itemCount == 1 && painters.findViewHolderForAdapterPosition(0) != null })
            painters.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            TestApp.settle(200)
            return (details as AppCompatActivity).supportFragmentManager.fragments.filterIsInstance<FieldReportChooserDialog>().single()
        }
        val details = openDetails(name)
        // Turned while the chooser is open, the screen closes it, as its picks could no longer open a report.
        val turned = Robolectric.buildActivity(JobDetailsActivity::class.java, details.intent).setup()
        openChooser(turned.get())
        turned.recreate()
        TestApp.settle(200)
        assertTrue(turned.get().supportFragmentManager.fragments.none { it is FieldReportChooserDialog })
        val chooser = openChooser(details)
        val reports = chooser.dialog!!.findViewById<RecyclerView>(R.id.rv_field_reports)
        // Both of the day's reports are listed.
        assertEquals(2, reports.adapter!!.itemCount)
        reports.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val report = startedActivity(details)
        assertTrue(report is ReportActivity)
        // The report's rows, laid out at full length as the user scrolls through them.
        val rows = report.findViewById<RecyclerView>(R.id.rv_field_report)
        // Rows arrive asynchronously, so each poll measures and lays out the list again. At 4000
        // px tall, every row gets a view.
        assertTrue(TestApp.waitUntil {
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 4000)
            texts(report).contains("Ten gallons of primer")
        })
        val shown = texts(report)
        assertTrue(shown.toString(), shown.containsAll(listOf("Mara Vidal", name, "350\n" + report.resources.getStringArray(R.array.add_report_unit_type)[1])))
    }

    @Test
    fun listsPageOnAndTheDatePickerChoosesTheChartDay() {
        val companyId = managerOfCompany()
        // The oldest of 101 upcoming jobs comes on the second page; it was sprayed three days ago.
        val oldest = addJob(companyId, "Oldest ${tag()}")
        // Moving the creation time back 60 s makes this job the oldest, so it sorts after the 100
        // newer jobs onto the second page.
        server.store().findJobByName(oldest).createdAt -= 60_000
        val day = LocalDate.now().minusDays(3)
        dailyLog(sprayerOn(companyId, oldest, "Rig D"), "Rig D", 1, day, 12, 9.0)
        for (i in 1..100) addJob(companyId, "Bulk $i ${tag()}")

        val main = openJobsTab()
        main.findViewById<ViewPager>(R.id.view_pager_jobs).currentItem = 0
        assertTrue(TestApp.waitUntil { fullJobRows(main) != null })
        val rows = fullJobRows(main)!!
        // The first page: the export row and 100 jobs; scrolled to its end, the next page follows.
        assertEquals(101, rows.adapter!!.itemCount)
        // Scrolling to the last item fetches the next page, which holds the one remaining job.
        rows.scrollToPosition(100)
        assertTrue(TestApp.waitUntil { rows.adapter!!.itemCount == 102 })
        rows.scrollToPosition(101)
        assertTrue(TestApp.waitUntil { viewWithText(main, oldest) != null })

        clickRow(viewWithText(main, oldest)!!)
        val details = startedActivity(main)
        TestApp.waitUntil { details.findViewById<View>(R.id.iv_job_status_drop_down).visibility == View.VISIBLE }
        val chart = details.findViewById<BarChart>(R.id.bar_char_view)
        // The log is from three days ago, so today's chart starts empty.
        assertTrue(TestApp.waitUntil { details.findViewById<View>(R.id.tv_no_chart_data).isShown }) // nothing sprayed today
        details.findViewById<View>(R.id.tv_date_picker).performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        val spinners = dialog.datePicker.let { p -> (0 until p.childCount).map { p.getChildAt(it) as NumberPicker } }
        // month, day, year as the picker lays them out; turned as a user would, year first.
        spin(spinners[2], day.year)
        // The month spinner counts from zero, so the month value is lowered by one.
        spin(spinners[0], day.monthValue - 1)
        spin(spinners[1], day.dayOfMonth)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        assertTrue(TestApp.waitUntil {
            // Polls until the chart's bars add up to the 9 gallons logged on the chosen day.
            chart.data?.dataSets?.firstOrNull()?.let { set -> (set as BarDataSet).values.sumOf { e -> e.yVals?.sum()?.toDouble() ?: e.y.toDouble() } } == 9.0
        })
        // The picker label shows the chosen day in the daily summary format.
        assertEquals(DateTypeAdapter.DAILY_SUMMARY_FORMAT.format(java.sql.Date.valueOf(day)),
            details.findViewById<TextView>(R.id.tv_date_picker).text.toString())
    }

    // ---- screens ----

    private fun openJobsTab(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the main screen settle before switching to the jobs tab.
        TestApp.settle(300)
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.tab_jobs
        assertTrue(TestApp.waitUntil { main.findViewById<View>(R.id.view_pager_jobs) != null })
        return main
    }

    /** Opens the job's details from the list row, as JobsBaseFragment does. */
    private fun openDetails(name: String): Activity {
        val status = server.store().findJobByName(name).status
        val main = openJobsTab()
        // Each status has its own pager page, at index status minus one.
        main.findViewById<ViewPager>(R.id.view_pager_jobs).currentItem = status - 1
        assertTrue(TestApp.waitUntil { viewWithText(main, name) != null })
        clickRow(viewWithText(main, name)!!)
        return startedActivity(main).also { assertTrue(it is JobDetailsActivity) }
    }

    /** Opens the job's edit screen from the details menu. */
    private fun openEdit(name: String): AddEditJobActivity {
        val details = openDetails(name)
        TestApp.waitUntil { details.findViewById<View>(R.id.iv_job_status_drop_down).visibility == View.VISIBLE }
        TestApp.tapInActionBar(details, details.getString(R.string.edit))
        val edit = startedActivity(details) as AddEditJobActivity
        TestApp.waitUntil { edit.findViewById<TextInputLayout>(R.id.til_job_name).editTextInput.text.toString() == name }
        return edit
    }

    /**
     * Robolectric records started intents without launching them, so this builds the activity
     * named by the next intent and takes it through setup. assertNotNull fails first if nothing
     * was started.
     */
    private fun startedActivity(from: Activity): Activity {
        val next = shadowOf(from).nextStartedActivity
        assertNotNull(next)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        // Gives the new screen 300 ms to load before callers read it.
        return Robolectric.buildActivity(type, next).setup().get().also { TestApp.settle(300) }
    }

    private fun typeInto(activity: Activity, layoutId: Int, text: String) {
        activity.findViewById<TextInputLayout>(layoutId).editTextInput.setText(text)
    }

    /** Taps the address field and answers the map picker as SelectAddressFromMapActivity does. */
    private fun pickAddress(add: Activity, address: String, geocode: String) {
        add.findViewById<TextInputLayout>(R.id.til_address).editTextInput.performClick()
        // Takes the address picker request off the queue and answers it with the GeoCode and
        // GeoCodeName extras.
        val picker = shadowOf(add).nextStartedActivityForResult
        assertNotNull(picker)
        shadowOf(add).receiveResult(picker.intent, Activity.RESULT_OK,
                Intent().putExtra("GeoCode", geocode).putExtra("GeoCodeName", address))
        TestApp.settle(200)
    }

    private fun clickRow(v: View) {
        var row = v
        // Climbs from the matched text to the direct child of an rv_jobs list, which is the row
        // holding the click listener. If no ancestor is that list, it stops at the top view and
        // clicks that.
        while (row.parent is View && (row.parent as View).id != R.id.rv_jobs) row = row.parent as View
        row.performClick()
    }

    private fun address(line: String, street: String, number: String, postalCode: String, lat: Double, lng: Double) =
        Address(Locale.US).apply {
            setAddressLine(0, line); thoroughfare = street; subThoroughfare = number; this.postalCode = postalCode
            // The locality is the second comma-separated part of the line.
            locality = line.split(", ")[1]; countryName = "United States"; latitude = lat; longitude = lng
        }

    private fun openAddressPicker(add: Activity): SelectAddressFromMapActivity {
        add.findViewById<TextInputLayout>(R.id.til_address).editTextInput.performClick()
        // Peeks without taking the request, so returnFromPicker can take it later.
        val request = shadowOf(add).peekNextStartedActivityForResult()
        assertNotNull(request)
        return Robolectric.buildActivity(SelectAddressFromMapActivity::class.java, request.intent).setup().get()
            .also { TestApp.settle(300) }
    }

    /** Saves on the picker and hands its result back to the add/edit screen, as the framework does. */
    private fun returnFromPicker(add: Activity, picker: SelectAddressFromMapActivity) {
        // Save on the picker sets its result and finishes it.
        TestApp.tapInActionBar(picker, picker.getString(R.string.save))
        assertTrue(picker.isFinishing)
        val request = shadowOf(add).nextStartedActivityForResult
        // Delivers the picker's own result code and intent to the add screen.
        shadowOf(add).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        TestApp.settle(200)
    }

    private fun addressField(add: Activity) = add.findViewById<TextInputLayout>(R.id.til_address).editTextInput.text.toString()

    private fun mapOf(picker: SelectAddressFromMapActivity): GoogleMap =
        MapStandIn.mapOf(picker.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)!!

    private fun markers(map: GoogleMap) = Shadow.extract<MapStandIn.Map>(map).markers

    /** The rows of the address suggestions shown under the search field. */
    private fun popupRows(): RecyclerView? {
        // Only a popup that is showing counts; otherwise there are no suggestions.
        val content = shadowOf(context).latestPopupWindow?.takeIf { it.isShowing }?.contentView ?: return null
        fun find(v: View): RecyclerView? = when {
            v is RecyclerView -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        return find(content)
    }

    // ---- set-up through the server and the app's Wrapper ----

    private var token: String? = null
    /**
     * Set by managerOfCompany and read by the mail check.
     */
    private var email: String? = null
    /**
     * The owner's server user id, added as the user on every job from addJob.
     */
    private var ownerId: String? = null

    /** Registers an account, creates its company on the server and logs in through Wrapper. */
    private fun managerOfCompany(): String {
        // "613" followed by seven digits from nanoTime, zero-padded; for example, 42 gives
        // "6130000042".
        val phone = "613" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        email = "m$phone@example.com"
        http("POST", "Accounts/register", """{"firstName":"Mara","lastName":"Vidal","mobileNumber":"$phone","countryPhoneCode":"1",
            "confirmMobileNumber":"$phone","confirmCountryPhoneCode":"1","email":"$email","password":"$PASSWORD",
            "confirmPassword":"$PASSWORD","countryId":"$US","countryPhoneCodeId":"$US",
            "mailingListIsOn":false,"isSoftwareLicenseAccepted":true}""")
        login(phone)
        // The first login gives the token that authorises creating the company.
        token = "Bearer " + UserPrefs.getLoggedInUser(context)!!.accessToken
        http("POST", "Companies", """{"name":"Coats ${tag()}","addressLine1":"1 Main St","city":"Dayton","postalCode":"45402","countryId":"$US"}""")
        // Logging in again brings the new company's role, which isManager then checks.
        login(phone)
        assertTrue(UserPrefs.isManager())
        ownerId = server.store().findUserByPhone("1", phone).id
        // Returns the first company whose owner is this user.
        return server.store().companies().first { it.ownerId == ownerId }.id
    }

    private fun login(phone: String) {
        var done = false
        var failure: String? = null
        // done is set on both success and error, so the wait ends either way, and failure then
        // decides the result.
        Wrapper.get(context).login(phone, PASSWORD, "1", object : Callback<Void?> {
            override fun onSuccess(data: Void?) { done = true }
            override fun onError(error: String) { failure = error; done = true }
        })
        assertTrue(TestApp.waitUntil { done })
        assertNull(failure)
    }

    private fun addJob(companyId: String, name: String): String {
        // Each job has the owner as its user, 120 gallons and fixed address and geocode values.
        http("POST", "Jobs", """{"name":"$name","estimatedGallons":120.0,"address":"5 Oak Rd","geocode":"39.75,-84.19","companyId":"$companyId",
            "users":[{"firstName":"Mara","lastName":"Vidal","id":"$ownerId","isCompanyOwner":true}]}""")
        return name
    }

    private fun setStatus(name: String, status: Int) {
        // The request body is the bare status number.
        http("PUT", "Jobs/" + server.store().findJobByName(name).id, status.toString())
    }

    /** A company sprayer is given the job and uploads this UTC hour's gallons in its daily log. */
    private fun sprayOnJob(companyId: String, job: String, nickName: String, gallons: Double) {
        val serial = sprayerOn(companyId, job, nickName)
        dailyLog(serial, nickName, 1, LocalDate.now(ZoneOffset.UTC), ZonedDateTime.now(ZoneOffset.UTC).hour, gallons)
    }

    /**
     * Before managerOfCompany the token is null, and requests go without it.
     */
    private fun http(method: String, path: String, body: String?) = TestApp.http(method, path, body, token)

    /** Registers a second account and adds it to the company as a manager; returns its user id. */
    private fun companyManager(companyId: String, first: String, last: String): String {
        // Built like the owner's number but with "937", so the two accounts differ.
        val phone = "937" + (System.nanoTime() % 10_000_000).toString().padStart(7, '0')
        http("POST", "Accounts/register", """{"firstName":"$first","lastName":"$last","mobileNumber":"$phone","countryPhoneCode":"1",
            "confirmMobileNumber":"$phone","confirmCountryPhoneCode":"1","email":"","password":"$PASSWORD",
            "confirmPassword":"$PASSWORD","countryId":"$US","countryPhoneCodeId":"$US",
            "mailingListIsOn":false,"isSoftwareLicenseAccepted":true}""")
        http("POST", "company-users", """{"companyId":"$companyId","firstName":"$first","lastName":"$last","level":"Manager",
            "countryPhoneCode":"1","phoneNumber":"$phone"}""")
        return server.store().findUserByPhone("1", phone).id
    }

    /** Registers a sprayer to the company; returns its serial number. */
    private fun registerSprayer(companyId: String, nickName: String): String {
        // The nanoTime tag doubles as the sprayer's serial.
        val serial = tag()
        http("POST", "sprayer-units", """{"partNumber":"PN-1","serialNumber":"$serial","dateCode":"D1","nickName":"$nickName",
            "companyId":"$companyId","locateSprayerIsOn":false}""")
        return serial
    }

    /** A company sprayer given the job (from long before its logs); returns its serial number. */
    private fun sprayerOn(companyId: String, job: String, nickName: String): String {
        val serial = registerSprayer(companyId, nickName)
        val jobId = server.store().findJobByName(job).id
        // Assigns the sprayer to the job through the server, with hour snapshot 0.
        http("POST", "sprayer-units/jobs/$jobId?serialNumber=$serial&partNumber=PN-1&dateCode=D1&hourSnapshot=0", null)
        // Setting "at" to 0 on each of the serial's assignments dates them before every log, so
        // all logs count toward this job.
        server.store().assignments().filter { it.sprayerKey.contains("|$serial|") }.forEach { it.at = 0 }
        return serial
    }

    /** The sprayer uploads a daily log of [day] (UTC) with [gallons] in one UTC [hour]. */
    private fun dailyLog(serial: String, nickName: String, record: Int, day: LocalDate, hour: Int, gallons: Double) {
        // Hour h goes into field "hour(h+1)Gallons": hour 0 fills hour1Gallons, and hour 23 fills
        // hour24Gallons.
        http("POST", "sprayer-unit-daily-logs", """{"partNumber":"PN-1","serialNumber":"$serial","dateCode":"D1","recordNumber":$record,
            "dateUtc":"${day}T00:00:00","hour${hour + 1}Gallons":$gallons,"nickName":"$nickName"}""")
    }

    private fun httpGet(path: String): JsonObject {
        val c = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        token?.let { c.setRequestProperty("Authorization", it) }
        // Any status other than 200 fails the test, with the path in the message.
        assertEquals("GET $path", 200, c.responseCode)
        return c.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject }.also { c.disconnect() }
    }

    /** Turns a spinner of the date picker to [value] as a user's fling does, telling its listener. */
    private fun spin(picker: NumberPicker, value: Int) {
        val old = picker.value
        picker.value = value
        // Setting value in code does not call NumberPicker's change listener, so it is read by
        // reflection and called the way a fling would.
        val listener = NumberPicker::class.java.getDeclaredField("mOnValueChangeListener").apply { isAccessible = true }
        (listener.get(picker) as NumberPicker.OnValueChangeListener?)?.onValueChange(picker, old, value)
    }

    /** The jobs list (of the pager's pages) that holds more than a page of jobs. */
    private fun fullJobRows(activity: Activity): RecyclerView? {
        val found = ArrayList<RecyclerView>()
        fun find(v: View) {
            if (v is RecyclerView && v.id == R.id.rv_jobs) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))
        }
        find(activity.window.decorView)
        // Only the full first page has more than 100 items, which tells this list apart from the
        // pager's other job lists.
        return found.firstOrNull { (it.adapter?.itemCount ?: 0) > 100 }
    }

    /**
     * Six digits from nanoTime, used to make names and serials distinct.
     */
    private fun tag() = (System.nanoTime() % 1_000_000).toString()

    private fun texts(activity: Activity) = texts(activity.window.decorView)

    /** The texts of the shown text views under [root]. */
    private fun texts(root: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            // Hidden views and everything under them are skipped.
            if (!v.isShown) return
            if (v is TextView) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        return out
    }

    private fun viewWithText(activity: Activity, text: String): View? = viewWithText(activity.window.decorView, text)

    private fun viewWithText(root: View, text: String): View? {
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text) return v
            // Returns the first match in depth-first order.
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        return find(root)
    }

    companion object {
        /**
         * The password shared by every account these tests register.
         */
        private const val PASSWORD = "Secret-77"
        /**
         * The country id used for registration and companies; CompanyStand.US is the same kind of
         * id.
         */
        private const val US = "5a0000000000000000000001"
    }
}
