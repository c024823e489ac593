/*
 * Opens the More tab of MainActivity as a freshly logged-in user and checks where its entries
 * lead: the version label, promotions, feedback mail and customer care. A link opens in Custom
 * Tabs only when the package manager has a service that answers ACTION_CUSTOM_TABS_CONNECTION;
 * otherwise it opens WebBrowserActivity. Each test therefore registers the components it needs
 * before openMore builds the activity.
 */
package com.mividor.sprayer.ui.more

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsService
import com.mividor.sprayer.FlavorEnvironment
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.ui.WebBrowserActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The More tab, reached through MainActivity's bottom navigation. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class MoreFragmentTest {

    /**
     * Waits for btn_cr to be shown as proof that the More fragment has replaced the first tab.
     */
    private fun openMore(): MainActivity {
        MoreSession.loginNewUser()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.settle(500)
        activity.findViewById<android.view.View>(R.id.tab_more).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<TextView>(R.id.btn_cr)?.isShown == true })
        return activity
    }

    @Test
    fun moreShowsVersionAndOpensLinksInAppBrowserAndFeedbackMail() {
        val app = RuntimeEnvironment.getApplication()
        // A mail client is installed, so the feedback intent resolves.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("mail.client", "mail.client.Compose"))
        shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName("mail.client", "mail.client.Compose"),
            IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
        val activity = openMore()
        val shadowApp = shadowOf(app)
        // Clears intents started during setup, so each read below belongs to the last click.
        shadowApp.clearNextStartedActivities()

        // The label ends with a space and the installed version.
        assertTrue(activity.findViewById<TextView>(R.id.btn_cr).text.endsWith(" 1.0.48"))

        // No Custom Tabs service: the link opens the in-app browser with the environment's URL.
        activity.findViewById<android.view.View>(R.id.btn_promotions).performClick()
        // With no Custom Tabs service registered, the link falls back to the in-app browser.
        val web = shadowApp.nextStartedActivity
        assertEquals(WebBrowserActivity::class.java.name, web.component?.className)
        assertEquals(FlavorEnvironment.ENV.promotionsUrl, web.getStringExtra("url_to_open"))
        // The title travels as a string resource id; 0 is the default when the extra is missing,
        // so it cannot match.
        assertEquals(R.string.promotions, web.getIntExtra("extra_title", 0))

        activity.findViewById<android.view.View>(R.id.btn_app_feedback).performClick()
        val mail = shadowApp.nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        // The recipients array must hold exactly the environment's feedback address.
        assertArrayEquals(arrayOf(FlavorEnvironment.ENV.feedbackEmail), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun linksOpenInCustomTabsWhenABrowserOffersThem() {
        val app = RuntimeEnvironment.getApplication()
        val browser = ComponentName("browser.app", "browser.app.TabsService")
        // A service matching the Custom Tabs connection action is what makes the app choose Custom
        // Tabs.
        shadowOf(app.packageManager).addServiceIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForService(browser, IntentFilter(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION))
        val activity = openMore()
        shadowOf(app).clearNextStartedActivities()

        activity.findViewById<android.view.View>(R.id.btn_customer_care).performClick()
        val tab = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, tab.action)
        assertEquals(Uri.parse(FlavorEnvironment.ENV.customerCareUrl), tab.data)
        // The session extra is what marks a view intent as a Custom Tabs launch, so its presence
        // tells this intent apart from a plain browser view.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
    }
}
