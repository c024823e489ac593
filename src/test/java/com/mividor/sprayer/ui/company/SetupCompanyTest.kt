/*
 * Robolectric tests of setting up and editing a company, run against TestApp.server.
 * CompanyStand.account logs in a user without a company, for the welcome and set-up flow.
 * CompanyStand.owner logs in a user who already owns a company, for the edit flow. The first test
 * creates the company through the set-up form. It then checks the server record, the owner role
 * that the token refresh put in the local Room roles, the company stored in UserPrefs, and where
 * the follow-up dialog leads. The second test checks that picker dialogs do not survive
 * recreation. The third saves edited company details and reads them back from the server and a
 * fresh details screen.
 */
package com.mividor.sprayer.ui.company

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.R
import com.mividor.sprayer.ui.CompanyDetailsActivity
import com.mividor.sprayer.ui.SetupCompanyInfoActivity
import com.mividor.sprayer.ui.fragment.CompanyDetailsFragment
import com.mividor.sprayer.ui.SetupCompanyActivity
import com.mividor.sprayer.ui.WelcomeCompanyActivity
import com.mividor.sprayer.ui.fragment.SetupCompanyInfoFragment
import com.mividor.sprayer.ui.fragment.WelcomeCompanyInfoFragment
import com.mividor.sprayer.util.UserPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A logged-in user without a company sets one up from the welcome screen. */
@RunWith(RobolectricTestRunner::class)
class SetupCompanyTest {

    /**
     * The Robolectric application, used for UserPrefs, the Room database and started intents.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun welcomeThenSetupCreatesTheCompanyAndTheRefreshBringsTheOwnerRole() {
        // The returned phone number makes the company name unique and later finds the owner on the
        // server.
        val phone = CompanyStand.account(context)
        val welcome = Robolectric.buildActivity(WelcomeCompanyActivity::class.java).setup().get()
        val welcomeFragment = welcome.supportFragmentManager.findFragmentByTag("WelcomeCompanyInfoFragment") as WelcomeCompanyInfoFragment
        welcomeFragment.binding.btnSetupCompany.performClick()

        val setup = TestApp.currentActivity() as SetupCompanyActivity
        val fragment = setup.supportFragmentManager.findFragmentByTag("SetupCompanyInfoFragment") as SetupCompanyInfoFragment
        val b = fragment.binding
        // The country comes from the account; its regions load and the first one is chosen.
        assertTrue(TestApp.waitUntil { !b.tilState.editTextInput.text.isNullOrEmpty() })
        assertEquals("United States", b.tilCompanyCountry.editTextInput.text.toString())
        b.tilCompanyName.editTextInput.setText("Coat Works $phone")
        b.tilAddressLine1.editTextInput.setText("9 Elm Rd")
        b.tilCity.editTextInput.setText("Dallas")
        b.tilPostalCode.editTextInput.setText("75001")
        b.btnSaveCompany.performClick()

        val store = TestApp.server.store()
        // The dialog that follows a save is awaited first, so the store is read only after the
        // create request has completed.
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val company = store.companies().single { it.name == "Coat Works $phone" }
        val owner = store.findUserByPhone("1", phone)
        assertEquals(owner.id, company.ownerId)
        assertEquals("Dallas", company.city)
        assertEquals(CompanyStand.US, company.countryId)
        assertFalse(company.countryRegionId.isNullOrEmpty())
        // The refreshed token brought the owner's role for the new company.
        val user = UserPrefs.getLoggedInUser(context)!!
        // Roles are read from the local Room table for the logged-in user's uid. "Level0" on the
        // new company's id is the role the refreshed token must bring.
        val roles = MividorDatabase.get(context).userRoleDao().loadRolesByUser(user.uid)
        assertTrue(roles.any { it.role == "Level0" && it.companyId == company.id })
        assertEquals(company.id, UserPrefs.getCompany(context)!!.serverId)
        // "Later" on the add-a-sprayer offer leads to the company details.
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button is the "Later" answer to the add-a-sprayer offer.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestApp.settle(200)
        assertTrue(setup.isFinishing)
        // The next intent from the application context must target the company details.
        val next = shadowOf(context).nextStartedActivity
        assertEquals(CompanyDetailsActivity::class.java.name, next.component!!.className)
    }

    /** A state or country picker open when the screen turns closes; a new tap opens it again. */
    @Test
    fun pickersOpenWhenTheScreenTurnsCloseAndOpenAgain() {
        CompanyStand.account(context)
        val setup = Robolectric.buildActivity(SetupCompanyActivity::class.java).setup()
        // Looks the fragment up on every call, because recreate() replaces the activity and
        // fragment, and a binding kept from before would point at discarded views.
        fun fields() = (setup.get().supportFragmentManager.findFragmentByTag("SetupCompanyInfoFragment") as SetupCompanyInfoFragment).binding
        // Yields the one open dialog fragment, or null when none is open (or, by singleOrNull,
        // when more than one is).
        fun picker() = setup.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().singleOrNull()
        assertTrue(TestApp.waitUntil { !fields().tilState.editTextInput.text.isNullOrEmpty() })
        // Each field is a lambda, so it is looked up again through the current binding after each
        // recreation.
        for (field in listOf({ fields().tilState }, { fields().tilCompanyCountry })) {
            field().editTextInput.performClick()
            assertTrue(TestApp.waitUntil { picker() != null })
            setup.recreate()
            // Waits until the recreated fragment has wired the field's click listener before
            // checking that no picker came back.
            assertTrue(TestApp.waitUntil { field().editTextInput.hasOnClickListeners() })
            assertEquals(null, picker())
            field().editTextInput.performClick()
            assertTrue(TestApp.waitUntil { picker()?.dialog?.isShowing == true })
            // Each picker is dismissed before the next field, so picker() again sees no more than
            // one dialog.
            picker()!!.dismiss()
            TestApp.settle(100)
        }
    }

    @Test
    fun detailsEditSavesTheChangedCompanyOnTheServer() {
        val phone = CompanyStand.owner(context)
        val details = Robolectric.buildActivity(CompanyDetailsActivity::class.java).setup().get()
        val detailsFragment = details.supportFragmentManager.findFragmentById(R.id.fragment_company_details) as CompanyDetailsFragment
        // The country showing on the details screen means the company has loaded, so the edit
        // button opens a filled form.
        assertTrue(TestApp.waitUntil { detailsFragment.binding.tvCompanyCountry.text.isNotEmpty() })
        detailsFragment.binding.btnEditCompany.performClick()

        val edit = TestApp.currentActivity() as SetupCompanyInfoActivity
        val b = (edit.supportFragmentManager.findFragmentByTag("SetupCompanyInfoFragment") as SetupCompanyInfoFragment).binding
        assertEquals("Spray Co $phone", b.tilCompanyName.editTextInput.text.toString())
        assertTrue(TestApp.waitUntil { b.tilState.editTextInput.text.toString() == "Texas" })
        b.tilCompanyName.editTextInput.setText("Spray Works $phone")
        b.tilCity.editTextInput.setText("Houston")
        b.btnSaveCompany.performClick()

        assertTrue(TestApp.waitUntil { edit.isFinishing })
        val company = TestApp.server.store().companies().single { it.id == UserPrefs.getCompany(context)!!.serverId }
        assertEquals("Spray Works $phone", company.name)
        assertEquals("Houston", company.city)
        // The state was left as Texas, so the region id sent is the one that loaded with the form.
        assertEquals("5b0000000000000000000103", company.countryRegionId)
        // Back on the details screen, the new name shows.
        Robolectric.buildActivity(CompanyDetailsActivity::class.java).setup().get().also {
            val again = it.supportFragmentManager.findFragmentById(R.id.fragment_company_details) as CompanyDetailsFragment
            assertEquals("Spray Works $phone", again.binding.tvCompanyNameTxt.text.toString())
        }
    }
}
