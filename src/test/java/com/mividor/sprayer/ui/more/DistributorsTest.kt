package com.mividor.sprayer.ui.more

import android.content.Intent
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
import org.robolectric.shadows.ShadowToast

/** J22: order supplies, started as Job details starts it (extra_is_for_order). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DistributorsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = TestApp.server.store()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown && view.text.isNotBlank()) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun orderSupplies(): DistributorsActivity {
        val intent = Intent(app, DistributorsActivity::class.java).putExtra("extra_is_for_order", true)
        return Robolectric.buildActivity(DistributorsActivity::class.java, intent).setup().get()
    }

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

        // The list starts with no apps; the menu offers the built-in ones.
        val supplies = orderSupplies()
        TestApp.settle(800)
        shadowOf(supplies).clickMenuItem(R.id.menu_add_app)
        val addApps = shadowApp.nextStartedActivity
        assertEquals(DistributorsAddAppsActivity::class.java.name, addApps.component?.className)
        val picker = Robolectric.buildActivity(DistributorsAddAppsActivity::class.java, addApps).setup().get()
        assertTrue(TestApp.waitUntil { texts(list(picker, R.id.rv_distributors_list)).contains("Paint supply app") })

        // Pick the app and confirm: the server assigns it to this user.
        val rv = list(picker, R.id.rv_distributors_list)
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }.first { texts(it).contains("Paint supply app") }
        row.findViewById<View>(R.id.grp_distributors).performClick()
        assertTrue(row.findViewById<android.widget.CheckBox>(R.id.cb_distributors_check).isChecked)
        shadowOf(picker).clickMenuItem(R.id.menu_check)
        TestApp.settle(1000)
        assertTrue(TestApp.waitUntil {
            server.distributors().first { it.name == "Paint supply app" }.assignedTo.contains(userId)
        })
        assertTrue(picker.isFinishing)

        // Back on order supplies, the assigned app is listed.
        val reopened = orderSupplies()
        TestApp.settle(2000)
        assertTrue(TestApp.waitUntil(20_000) { texts(list(reopened, R.id.rv_distributors_list)).contains("Paint supply app") })

        // Add a website through the details screen.
        shadowApp.clearNextStartedActivities()
        shadowOf(reopened).clickMenuItem(R.id.menu_add_website)
        val addWeb = shadowApp.nextStartedActivity
        assertEquals(DistributorsDetailsActivity::class.java.name, addWeb.component?.className)
        val name = "Brush depot $phone"
        val first = addWebsite(addWeb, name, "https://brush-depot-$phone.example/")
        assertTrue(TestApp.waitUntil { first.isFinishing })
        assertEquals(1, server.distributors().count { it.ownerUserId == userId && it.name == name })

        // The same name again is refused (409) with the app's message, and nothing is added.
        val second = addWebsite(addWeb, name, "https://brush-depot-$phone.example/")
        val refused = app.getString(R.string.error_distributors)
        assertTrue(TestApp.waitUntil { ShadowToast.getTextOfLatestToast() == refused })
        assertFalse(second.isFinishing)
        assertEquals(1, server.distributors().count { it.ownerUserId == userId && it.name == name })
    }

    private fun addWebsite(intent: Intent, name: String, url: String): DistributorsDetailsActivity {
        val details = Robolectric.buildActivity(DistributorsDetailsActivity::class.java, intent).setup().get()
        details.findViewById<EditText>(R.id.edit_text_input_distributor_name).setText(name)
        details.findViewById<EditText>(R.id.edit_text_input_distributor_url).setText(url)
        details.findViewById<View>(R.id.btn_save_distributor).performClick()
        return details
    }
}
