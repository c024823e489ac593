/*
 * Drives the distributors screens against the test server and checks each outcome both on screen
 * and in the server's store. DistributorsActivity serves two roles: with extra_is_for_order set it
 * is order supplies, and without it it is the editable list. DistributorsAddAppsActivity assigns
 * built-in apps, and DistributorsDetailsActivity adds, edits and deletes entries. Each activity is
 * built from the intent the app actually started, read back with
 * shadowOf(app).nextStartedActivity. texts and row find list rows by their visible text after list
 * forces a layout pass.
 */
package com.mividor.sprayer.ui.more

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import com.mividor.sprayer.db.model.Distributor
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.webservice.Wrapper
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.DistributorsActivity
import com.mividor.sprayer.ui.DistributorsAddAppsActivity
import com.mividor.sprayer.ui.DistributorsDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** Order supplies, started as Job details starts it (extra_is_for_order), and the distributors list. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DistributorsTest {
    /**
     * Getters instead of stored values, so every access reads the current test's application and
     * store.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = TestApp.server.store()

    /**
     * Collects, depth first, the text of every shown TextView with non-blank text. isShown is
     * false when the view or any ancestor is hidden, so a row with a visible name and a hidden
     * subtitle yields only the name.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Opens the screen with the same extra Job details uses, so the activity runs in its ordering
     * mode.
     */
    private fun orderSupplies(): DistributorsActivity {
        val intent = Intent(app, DistributorsActivity::class.java).putExtra("extra_is_for_order", true)
        return Robolectric.buildActivity(DistributorsActivity::class.java, intent).setup().get()
    }

    /**
     * RecyclerView creates child views only during layout, so it is measured and laid out at a
     * fixed 1080x1920 first. Without this, childCount stays 0 and row lookups find nothing; rows
     * beyond that height are still not created.
     */
    private fun list(activity: android.app.Activity, id: Int): RecyclerView {
        val rv = activity.findViewById<RecyclerView>(id)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        return rv
    }

    @Test
    fun orderSuppliesListsAssignedBuiltInAppsAndAddsAWebsiteButNotTwice() {
        val phone = MoreSession.loginNewUser()
        val userId = server.findUserByPhone("+1", phone).id
        val shadowApp = shadowOf(app)

        // Order supplies has its title in the bar and no Add (the code hides it when ordering).
        val supplies = orderSupplies()
        // Lets the screen's first load and menu creation finish before its texts are read.
        TestApp.settle(800)
        assertTrue(texts(supplies.window.decorView).contains(app.getString(R.string.order_supplies)))
        // Ordering mode hides Add, so its title must not appear among the shown texts.
        assertFalse(texts(supplies.window.decorView).contains(app.getString(R.string.add)))

        // The distributors list (no order extra, as MoreFragment.navigateToDistributors opens it) starts
        // with no apps; its Add menu offers the built-in ones.
        val distributors = Robolectric.buildActivity(DistributorsActivity::class.java).setup().get()
        TestApp.settle(800)
        // The first title opens the Add menu and the second picks its entry, which starts the app
        // picker.
        TestApp.tapInActionBar(distributors, app.getString(R.string.add), app.getString(R.string.add_application))
        val addApps = shadowApp.nextStartedActivity
        assertEquals(DistributorsAddAppsActivity::class.java.name, addApps.component?.className)
        // Built from the started intent, so the picker gets exactly the extras the list passed it.
        val picker = Robolectric.buildActivity(DistributorsAddAppsActivity::class.java, addApps).setup().get()
        // Polls until the server's list of built-in apps has loaded into the picker.
        assertTrue(TestApp.waitUntil { texts(list(picker, R.id.rv_distributors_list)).contains("Paint supply app") })

        // Pick the app and confirm: the server assigns it to this user.
        val rv = list(picker, R.id.rv_distributors_list)
        // first throws NoSuchElementException if the row is not among the laid-out children.
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains("Paint supply app") }
        // Its logo comes from the server (Picasso hands its results on in batches, 200 ms apart).
        assertTrue(TestApp.waitUntil {
            // Each poll advances the main looper by 100 ms, so Picasso's batched deliveries come
            // through; the poll ends once the logo bitmap, 128 pixels wide, is on the row.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            (row.findViewById<android.widget.ImageView>(R.id.iv_distributors_icon).drawable as? android.graphics.drawable.BitmapDrawable)?.bitmap?.width == 128
        })
        // Tapping the row's group toggles its checkbox, which is asserted next.
        row.findViewById<View>(R.id.grp_distributors).performClick()
        assertTrue(row.findViewById<android.widget.CheckBox>(R.id.cb_distributors_check).isChecked)
        TestApp.tapInActionBar(picker, picker.getString(R.string.done))
        TestApp.settle(1000)
        assertTrue(TestApp.waitUntil {
            // The assignment is made asynchronously on the server, so the store is polled for this
            // user's id.
            server.distributors().first { it.name == "Paint supply app" }.assignedTo.contains(userId)
        })
        // Done closes the picker once the assignment request has been sent.
        assertTrue(picker.isFinishing)

        // Back on order supplies, the assigned app is listed.
        val reopened = orderSupplies()
        TestApp.settle(2000)
        // A fresh order-supplies screen must load the newly assigned app from the server, which
        // can take a while, so the wait is longer.
        assertTrue(TestApp.waitUntil(20_000) { texts(list(reopened, R.id.rv_distributors_list)).contains("Paint supply app") })

        // Add a website through the details screen, from the distributors list.
        shadowApp.clearNextStartedActivities()
        TestApp.tapInActionBar(distributors, app.getString(R.string.add), app.getString(R.string.add_website))
        val addWeb = shadowApp.nextStartedActivity
        assertEquals(DistributorsDetailsActivity::class.java.name, addWeb.component?.className)
        // Names and URLs carry the unique phone, so counts by owner and name are not thrown off by
        // other tests sharing the server.
        val name = "Brush depot $phone"
        // The same intent builds a separate details activity each time addWebsite is called.
        val first = addWebsite(addWeb, name, "https://brush-depot-$phone.example/")
        assertTrue(TestApp.waitUntil { first.isFinishing })
        // Exactly one entry with this owner and name must exist after the first save.
        assertEquals(1, server.distributors().count { it.ownerUserId == userId && it.name == name })

        // The same name again is refused (409) with the app's message, and nothing is added.
        val second = addWebsite(addWeb, name, "https://brush-depot-$phone.example/")
        val refused = app.getString(R.string.error_distributors)
        assertTrue(TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == refused })
        assertTrue(refused, refused.contains("already exists"))
        // On refusal the details screen stays open, so the user can change the name.
        assertFalse(second.isFinishing)
        assertEquals(1, server.distributors().count { it.ownerUserId == userId && it.name == name })
    }

    @Test
    fun aDistributorsAppOpensWhenInstalledElseItsStorePageAndOneIsEditedAndOneRemoved() {
        val phone = MoreSession.loginNewUser()
        val userId = server.findUserByPhone("+1", phone).id
        val paintApp = server.distributors().first { it.name == "Paint supply app" }
        // Assigns the built-in app through the API, with a JSON array of ids as the body, so this
        // test does not depend on the picker UI.
        MoreSession.http("POST", "distributors/assign", "[\"${paintApp.id}\"]")
        // Creates a website entry owned by this user.
        MoreSession.http("POST", "distributors", """{"name":"Roller barn $phone","url":"https://roller-barn-$phone.example/"}""")
        val shadowApp = shadowOf(app)

        // Order supplies: the app is not installed, so a tap opens its store page.
        val supplies = orderSupplies()
        // row returns null until the list has loaded, so it is polled for up to 20 seconds.
        assertTrue(TestApp.waitUntil(20_000) { row(supplies, "Paint supply app") != null })
        shadowApp.clearNextStartedActivities()
        row(supplies, "Paint supply app")!!.findViewById<View>(R.id.grp_distributors).performClick()
        val store = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // With the app's package not installed, the tap builds a view intent for the store page of
        // that package.
        assertEquals("https://play.google.com/store/apps/details?id=com.sherwin.probuyplus", store.dataString)
        // The intent is pinned to the store app's package, so it opens there and not in a browser.
        assertEquals("com.android.vending", store.`package`)

        // Once installed, the tap launches the app itself.
        val launcher = ComponentName("com.sherwin.probuyplus", "com.sherwin.probuyplus.Start")
        // Registering an activity with a MAIN/LAUNCHER/DEFAULT filter makes the package manager
        // report the package as installed and resolve a launch intent for it.
        shadowOf(app.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(app.packageManager).addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER); addCategory(Intent.CATEGORY_DEFAULT)
        })
        // The same row, with no new activity, now resolves the launcher, so the install check runs
        // again at each tap.
        row(supplies, "Paint supply app")!!.findViewById<View>(R.id.grp_distributors).performClick()
        assertEquals(launcher, shadowApp.nextStartedActivity.component)

        // The website, as the app loaded it, edited on its details screen: the server gets the new name.
        var loaded: List<Distributor>? = null
        // Loads the list through Wrapper to get the Distributor objects that getInstance expects.
        // An error maps to an empty list, so the wait still ends and first then throws.
        Wrapper.get(app).getDistributors(object : Callback<List<Distributor>> {
            override fun onSuccess(data: List<Distributor>) { loaded = data }
            override fun onError(error: String) { loaded = emptyList() }
        })
        assertTrue(TestApp.waitUntil { loaded != null })
        val website = loaded!!.first { it.name == "Roller barn $phone" }
        val edit = Robolectric.buildActivity(DistributorsDetailsActivity::class.java,
            DistributorsDetailsActivity.getInstance(app, website)).setup().get()
        val name = edit.findViewById<EditText>(R.id.edit_text_input_distributor_name)
        assertEquals("Roller barn $phone", name.text.toString())
        name.setText("Roller barn west $phone")
        edit.findViewById<View>(R.id.btn_save_distributor).performClick()
        assertTrue(TestApp.waitUntil { edit.isFinishing })
        // single throws unless exactly one server entry has the website's server id.
        assertEquals("Roller barn west $phone", server.distributors().single { it.id == website.serverId }.name)

        // The distributors list (no order extra) opens the app's details; deleting it unassigns it.
        shadowApp.clearNextStartedActivities()
        // No order extra, so a row tap opens details instead of the app or its store page.
        val list = Robolectric.buildActivity(DistributorsActivity::class.java).setup().get()
        assertTrue(TestApp.waitUntil(20_000) { row(list, "Paint supply app") != null })
        row(list, "Paint supply app")!!.findViewById<View>(R.id.grp_distributors).performClick()
        val detailsIntent = shadowApp.nextStartedActivity
        assertEquals(DistributorsDetailsActivity::class.java.name, detailsIntent.component?.className)
        val details = Robolectric.buildActivity(DistributorsDetailsActivity::class.java, detailsIntent).setup().get()
        // For an assigned built-in app the details screen shows no save button, only delete.
        assertFalse(details.findViewById<View>(R.id.btn_save_distributor).isShown)
        details.findViewById<View>(R.id.btn_delete_distributor).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestApp.waitUntil { details.isFinishing })
        // single also proves the built-in app still exists on the server; deleting it only removes
        // this user from assignedTo.
        assertFalse(server.distributors().single { it.id == paintApp.id }.assignedTo.contains(userId))
    }

    /**
     * Returns the first laid-out row whose shown texts contain the name, or null when none does.
     */
    private fun row(activity: android.app.Activity, name: String): View? {
        val rv = list(activity, R.id.rv_distributors_list)
        return (0 until rv.childCount).map { rv.getChildAt(it) }.firstOrNull { texts(it).contains(name) }
    }

    /**
     * Returns right after the save tap without waiting; callers poll isFinishing or the toast for
     * the result.
     */
    private fun addWebsite(intent: Intent, name: String, url: String): DistributorsDetailsActivity {
        val details = Robolectric.buildActivity(DistributorsDetailsActivity::class.java, intent).setup().get()
        details.findViewById<EditText>(R.id.edit_text_input_distributor_name).setText(name)
        details.findViewById<EditText>(R.id.edit_text_input_distributor_url).setText(url)
        details.findViewById<View>(R.id.btn_save_distributor).performClick()
        return details
    }
}
