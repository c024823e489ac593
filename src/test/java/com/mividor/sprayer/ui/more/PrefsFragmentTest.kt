package com.mividor.sprayer.ui.more

import android.widget.RadioButton
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.ui.MainActivity
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.util.VolumeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** J23: Account & preferences, reached from More through the nav action navigate_prefs. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PrefsFragmentTest {

    private fun openPrefs(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestApp.settle(500)
        activity.findViewById<android.view.View>(R.id.tab_more).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<android.view.View>(R.id.btn_account_and_prefs)?.isShown == true })
        activity.findViewById<android.view.View>(R.id.btn_account_and_prefs).performClick()
        assertTrue(TestApp.waitUntil { activity.findViewById<android.view.View>(R.id.rb_liters)?.isShown == true })
        return activity
    }

    @Test
    fun volumeUnitChangeIsSavedAndShownWhenPreferencesOpenAgain() {
        val app = RuntimeEnvironment.getApplication()
        MoreSession.loginNewUser()
        val prefs = openPrefs()
        assertTrue(prefs.findViewById<RadioButton>(R.id.rb_gallons).isChecked)

        prefs.findViewById<RadioButton>(R.id.rb_liters).performClick()
        val uid = UserPrefs.getLoggedInUser(app)!!.uid
        assertTrue(TestApp.waitUntil {
            MividorDatabase.get(app).localSettingsDao().findByUserId(uid)?.volumeUnit == VolumeUnit.LITERS
        })

        // A fresh start reads the unit back from the database.
        UserPrefs.clearCache()
        val again = openPrefs()
        assertTrue(again.findViewById<RadioButton>(R.id.rb_liters).isChecked)
        assertEquals(VolumeUnit.LITERS, UserPrefs.cachedLocalSettings?.volumeUnit)
    }
}
