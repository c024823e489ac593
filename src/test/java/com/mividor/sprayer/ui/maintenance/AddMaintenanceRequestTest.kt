/*
 * Drives AddMaintenanceRequestActivity under Robolectric and checks what reaches TestApp.server's
 * store. Each test first logs in a manager and adds a company sprayer through MaintenanceStand. It
 * then opens the activity with that sprayer's identifiers as extras, fills the form through the
 * same list dialogs and text fields a user touches, and taps Save in the action bar. The guest
 * case instead goes through AuthorizationActivity and SprayerDetailsActivity, and checks that a
 * create-account prompt appears in place of the form.
 */
package com.mividor.sprayer.ui.maintenance

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.AddMaintenanceRequestActivity
import com.mividor.sprayer.ui.authorization.AuthorizationActivity
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.SprayerDetailsActivity
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.TextInputLayout
import com.mividor.sprayer.webservice.model.CompanySprayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A new maintenance request: AddMaintenanceRequestActivity as Sprayer Details starts it, for a manager's sprayer. */
@RunWith(RobolectricTestRunner::class)
class AddMaintenanceRequestTest {

    /**
     * The Robolectric application, shared by the set-up helpers, the started-activity checks and
     * the string lookups, so all of them see one started-activity queue.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** With the extras SprayerDetailsFragment passes for the sprayer it shows. */
    private fun open(unit: CompanySprayer): AddMaintenanceRequestActivity {
        // The sprayer is passed only as part number, serial number and date code, with no database
        // id; the saved request is later found on the server by its sprayerUnitId matching
        // unit.id.
        val intent = Intent(context, AddMaintenanceRequestActivity::class.java)
            .putExtra("partNumber", unit.partNumber)
            .putExtra("serialNumber", unit.serialNumber)
            .putExtra("dateCode", unit.dateCode)
        // setup() runs the activity through create, start, post-create, resume and visible, so the
        // form's views exist when the helpers below look them up.
        return Robolectric.buildActivity(AddMaintenanceRequestActivity::class.java, intent).setup().get()
    }

    /**
     * Tapping the field's edit text opens a list dialog, and the latest dialog is taken to be that
     * one. The item click uses a zero-based position, and the settle gives the choice time to be
     * written back into the field before the next step.
     */
    private fun pick(field: TextInputLayout, index: Int) {
        field.editTextInput.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        TestApp.settle(100)
    }

    /**
     * Form fields are the app's own TextInputLayout, whose editTextInput and error the tests write
     * and read.
     */
    private fun field(activity: AddMaintenanceRequestActivity, id: Int) = activity.findViewById<TextInputLayout>(id)

    @Test
    fun aNewRequestWithTypePriorityAndDetailsReachesTheServer() {
        // Creates and logs in the manager whose first name the saved request must carry as its
        // creator.
        MaintenanceStand.manager(context, "Nadia")
        val unit = MaintenanceStand.sprayer(context, "Shop rig", "N" + MaintenanceStand.unique(), dateCode = "B7")
        val activity = open(unit)

        // List positions are zero-based while the stored codes are one-based: position 5 saves
        // requestType 6 and position 2 saves priority 3, as asserted below.
        pick(field(activity, R.id.tilRequestType), 5) // Noisy
        pick(field(activity, R.id.tilRequestPriority), 2) // Low priority
        field(activity, R.id.tilDetails).editTextInput.setText("Rattles at full pressure")
        TestApp.tapInActionBar(activity, activity.getString(R.string.save))

        // The activity finishing is taken as the sign that the request was sent; assertTrue fails
        // if waitUntil reports it never finished.
        assertTrue(TestApp.waitUntil { activity.isFinishing })
        // single fails if the form posted no request or more than one for this sprayer.
        val saved = TestApp.server.store().maintenance().single { it.sprayerUnitId == unit.id }
        assertTrue(saved.isRequest)
        assertEquals(6, saved.requestType)
        assertEquals(3, saved.priority)
        assertEquals("Rattles at full pressure", saved.details)
        assertEquals("Nadia", TestApp.server.store().user(saved.createdBy).firstName)
    }

    @Test
    fun missingTypeDetailsOrOtherTextIsCaughtBeforeSending() {
        MaintenanceStand.manager(context, "Omar")
        val unit = MaintenanceStand.sprayer(context, "Yard rig", "O" + MaintenanceStand.unique())
        val activity = open(unit)
        val enterText = context.getString(R.string.enter_text)

        // Saving an empty form marks both required fields at once rather than stopping at the
        // first.
        TestApp.tapInActionBar(activity, activity.getString(R.string.save))
        assertEquals(context.getString(R.string.select), field(activity, R.id.tilRequestType).error)
        assertEquals(enterText, field(activity, R.id.tilDetails).error)

        // "Other" needs its own text as well.
        pick(field(activity, R.id.tilRequestType), 6)
        field(activity, R.id.tilDetails).editTextInput.setText("See other")
        // Three spaces count as no text, so a whitespace-only Other field is rejected just like an
        // empty one.
        field(activity, R.id.tilOther).editTextInput.setText("   ")
        TestApp.tapInActionBar(activity, activity.getString(R.string.save))
        assertEquals(enterText, field(activity, R.id.tilOther).error)

        // Gives any request that was sent anyway time to reach the store before the negative
        // checks.
        TestApp.settle(300)
        assertFalse(activity.isFinishing)
        assertTrue(TestApp.server.store().maintenance().none { it.sprayerUnitId == unit.id })
    }

    @Test
    fun aGuestIsAskedToCreateAnAccountInsteadOfAddingARequest() {
        // The guest session is made through the real sign-in screen, so UserPrefs holds a guest
        // user exactly as the app stores one.
        val auth = Robolectric.buildActivity(AuthorizationActivity::class.java).setup().get()
        TestApp.settle(300)
        auth.findViewById<View>(R.id.btn_continue_as_guest).performClick()
        assertTrue(TestApp.waitUntil { shadowOf(context).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name })
        assertTrue(UserPrefs.getLoggedInUser(context)!!.isGuest)
        // Clears the MainActivity start so that the later nextStartedActivity reads only what the
        // dialog's button starts.
        shadowOf(context).clearNextStartedActivities()

        // Sprayer Details for a sprayer the guest found nearby, as NavigationUtils.startSprayerDetails opens it.
        val serial = "G" + MaintenanceStand.unique()
        // A sprayer built locally and never saved to any company, opened as a guest would find it.
        val sprayer = Sprayer(0, null, "A1", "17E000", "Guest rig", serial, 0.0, 0.0, 0, null, "",
            0, 0, 0, "", "", "", false, 0.0, 0.0, "", null, false, 30)
        val intent = Intent(context, SprayerDetailsActivity::class.java).putExtra(SprayerDetailsActivity.SPRAYER_TO_PASS, sprayer)
        val details = Robolectric.buildActivity(SprayerDetailsActivity::class.java, intent).setup().get()
        TestApp.settle(300)
        details.findViewById<View>(R.id.btn_maintenance_request).performClick()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(context.getString(R.string.to_use_this_powerful_feature),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestApp.settle(100)
        val next = shadowOf(context).nextStartedActivity
        assertEquals(AuthorizationActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("isCreateAccount", false))
        // Nothing else was started, so the maintenance request form never opens for a guest.
        assertNull(shadowOf(context).nextStartedActivity)
    }
}
