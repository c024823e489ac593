/*
 * Drives the company screens under Robolectric as a company owner. Each test builds accounts and a
 * company through CompanyStand and adds members through Wrapper. It then opens activities and
 * checks both the views and the test server's store. An activity started by a click is read back
 * with TestApp.currentActivity, and dialogs are read through ShadowDialog. recycler measures and
 * lays out a list by hand so that its rows have bound view holders.
 */
package com.mividor.sprayer.ui.company

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.ui.AddManagerActivity
import com.mividor.sprayer.ui.AddManagerStepTwoActivity
import com.mividor.sprayer.ui.AddServiceUserActivity
import com.mividor.sprayer.ui.CompanyDetailsActivity
import com.mividor.sprayer.ui.EditUserActivity
import com.mividor.sprayer.ui.UsersActivity
import com.mividor.sprayer.ui.fragment.CompanyDetailsFragment
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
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

/** Company details, its users lists, adding and removing a service user, as the company owner. */
@RunWith(RobolectricTestRunner::class)
class CompanyUsersTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the server's store as it is at that moment.
     */
    private val store get() = TestApp.server.store()

    /**
     * Reads the company that UserPrefs stored for the current login. The !! makes it fail when no
     * company is stored, so it is only usable after CompanyStand.owner.
     */
    private fun companyId() = UserPrefs.getCompany(context)!!.serverId

    @Test
    fun companyDetailsShowTheCompanyAndListItsManagersAndServiceUsers() {
        // The manager has an account, so the list shows their level rather than "pending".
        val managerPhone = CompanyStand.account(context, "Ivan")
        // The owner is created last, so the add calls below run logged in as the owner.
        val ownerPhone = CompanyStand.owner(context)
        val servicePhone = CompanyStand.usPhone("469")
        // The add request gives the last name "Marsh", yet the list is expected to show "Ivan
        // Reyes", the name from the account. The row therefore shows account data, with the
        // level-2 role as "Level 2".
        CompanyStand.call<Boolean>("add manager") {
            Wrapper.get(context).addCompanyManager(companyId(), "Ivan", "Marsh", Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_2,
                "1", managerPhone, "", it)
        }
        CompanyStand.call<Boolean>("add service user") {
            Wrapper.get(context).addCompanyServiceUser(companyId(), "Sara", "Quinn", "1", servicePhone, "", it)
        }

        val details = Robolectric.buildActivity(CompanyDetailsActivity::class.java).setup().get()
        val fragment = details.supportFragmentManager.findFragmentById(R.id.fragment_company_details) as CompanyDetailsFragment
        val b = fragment.binding
        // The country and the region load asynchronously, so the test waits until both are shown
        // before reading any field.
        assertTrue(TestApp.waitUntil { b.tvCompanyCountry.text.isNotEmpty() && b.tvCompanyCityStatePostal.text.contains("Texas") })
        assertEquals("Spray Co $ownerPhone", b.tvCompanyNameTxt.text.toString())
        assertEquals("Austin, Texas 73301", b.tvCompanyCityStatePostal.text.toString())
        assertEquals("United States", b.tvCompanyCountry.text.toString())
        assertEquals(View.VISIBLE, b.btnManagers.visibility)
        // An owner sees the managers button but not the leave button.
        assertEquals(View.GONE, b.btnLeaveCompany.visibility)

        b.btnManagers.performClick()
        val managers = rows(TestApp.currentActivity() as UsersActivity)
        assertEquals(listOf("Ivan Reyes"), managers.map { it.first })
        assertEquals("Level 2", managers.single().second)

        b.btnService.performClick()
        val service = rows(TestApp.currentActivity() as UsersActivity)
        assertEquals(listOf("Sara Quinn"), service.map { it.first })
        // Service-user rows hide their level view entirely.
        assertEquals(View.GONE, service.single().third)
    }

    @Test
    fun addServiceUserByPhoneInvitesAnUnknownNumberAndRefusesAMemberAlreadyInTheCompany() {
        CompanyStand.owner(context)
        val known = CompanyStand.usPhone("512")
        CompanyStand.call<Boolean>("add service user") {
            Wrapper.get(context).addCompanyServiceUser(companyId(), "Ben", "Ray", "1", known, "", it)
        }

        // A number this company already has: the server's answer says so and nothing is added.
        var add = Robolectric.buildActivity(AddServiceUserActivity::class.java).setup().get()
        // The number is already a member, so submitting it brings up the refusal dialog instead of
        // adding anyone.
        fill(add, "Ben", "Ray", known)
        val already = waitForDialog()
        assertEquals(context.getString(R.string.user_already_in_company), title(already))
        // Still exactly one member with this number: the refused request added no duplicate.
        assertEquals(1, store.members(companyId()).count { it.phoneNumber == known })
        already.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        TestApp.settle(200)
        // Dismissing the refusal with its neutral button clears the phone field so the user can
        // type another number.
        assertEquals("", field(add, R.id.til_mobile_number_create).text.toString())

        // A number the server doesn't know: confirm the SMS invitation.
        val unknown = CompanyStand.usPhone("737")
        add = Robolectric.buildActivity(AddServiceUserActivity::class.java).setup().get()
        fill(add, "Tom", "Lee", unknown)
        val invite = waitForDialog()
        assertEquals(context.getString(R.string.send_an_invite), title(invite))
        // Confirming the invitation with the positive button sends the request, and the add screen
        // then finishes.
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestApp.waitUntil { add.isFinishing })
        val member = store.members(companyId()).single { it.phoneNumber == unknown }
        assertEquals("Service", member.role)
        // The member is stored with the role "Service" and stays pending, because no account has
        // this number.
        assertTrue(member.pending())
        // The invitation mail is looked up by country code plus number, for example "1" followed
        // by the ten digits.
        assertTrue(store.lastMailTo("1$unknown")!!.body.contains("invited"))
    }

    @Test
    fun invalidPhoneNumberIsRefusedBeforeAnyRequest() {
        CompanyStand.owner(context)
        val add = Robolectric.buildActivity(AddServiceUserActivity::class.java).setup().get()
        // "12" is too short for a US number, so validation fails on the client.
        fill(add, "Al", "Bo", "12")
        TestApp.settle(300)
        val til = add.findViewById<com.mividor.sprayer.util.TextInputLayout>(R.id.til_mobile_number_create)
        assertEquals(context.getString(R.string.invalid_phone_number), til.error)
        // The check treats "no dialog at all" the same as "a dialog that is not showing".
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertTrue(store.members(companyId()).none { it.phoneNumber == "12" })
    }

    @Test
    fun removeAServiceUserFromTheList() {
        CompanyStand.owner(context)
        val phone = CompanyStand.usPhone("972")
        CompanyStand.call<Boolean>("add service user") {
            Wrapper.get(context).addCompanyServiceUser(companyId(), "Kim", "Vo", "1", phone, "", it)
        }
        // The service users list is opened directly with the intent from getServiceUsersInstance,
        // not through the details screen.
        val users = Robolectric.buildActivity(UsersActivity::class.java, UsersActivity.getServiceUsersInstance(context)).setup().get()
        val list = recycler(users)
        // Tapping the first row starts EditUserActivity, which is read back as the current
        // activity.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val edit = TestApp.currentActivity() as EditUserActivity
        TestApp.settle(200)
        val next = edit.findViewById<TextView>(R.id.btn_next)
        // For a service user, the next button offers removal instead of saving.
        assertEquals(context.getString(R.string.remove_this_user), next.text.toString())
        next.performClick()
        val confirm = waitForDialog()
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestApp.waitUntil { edit.isFinishing })
        assertTrue(store.members(companyId()).none { it.phoneNumber == phone })
    }

    @Test
    fun distributorsListShowsEmptyThenTheAddedDistributorWithoutALevel() {
        // The distributor's account is registered first, so the owner is the logged-in user
        // afterwards.
        val distributorPhone = CompanyStand.account(context, "Dina")
        CompanyStand.owner(context)
        val details = Robolectric.buildActivity(CompanyDetailsActivity::class.java).setup().get()
        val b = (details.supportFragmentManager.findFragmentById(R.id.fragment_company_details) as CompanyDetailsFragment).binding
        assertEquals(View.VISIBLE, b.btnDistributors.visibility)

        b.btnDistributors.performClick()
        val empty = TestApp.currentActivity() as UsersActivity
        val emptyTitle = empty.findViewById<TextView>(R.id.tv_title)
        // An empty list shows only its title, so the test waits for the title to appear before
        // checking it.
        assertTrue(TestApp.waitUntil { emptyTitle.isShown })
        assertEquals(context.getString(R.string.distributor_slash_supplier), emptyTitle.text.toString())

        CompanyStand.call<Boolean>("add distributor") {
            Wrapper.get(context).addCompanyDistributor(companyId(), "Dina", "Reyes", "1", distributorPhone, "", it)
        }
        // Clicking again opens a new UsersActivity, which loads the list fresh and includes the
        // distributor added just above.
        b.btnDistributors.performClick()
        val listed = rows(TestApp.currentActivity() as UsersActivity)
        assertEquals(listOf("Dina Reyes"), listed.map { it.first })
        // Like service users, distributors are listed without a level.
        assertEquals(View.GONE, listed.single().third)
    }

    @Test
    fun ownerChangesAManagersLevel() {
        val managerPhone = CompanyStand.account(context, "Leo")
        CompanyStand.owner(context)
        CompanyStand.call<Boolean>("add manager") {
            Wrapper.get(context).addCompanyManager(companyId(), "Leo", "Reyes", Wrapper.ExistingUserResponse.ROLE_MANAGER_LEVEL_2,
                "1", managerPhone, "", it)
        }
        val users = Robolectric.buildActivity(UsersActivity::class.java, UsersActivity.getManagersInstance(context)).setup().get()
        recycler(users).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val edit = TestApp.currentActivity() as EditUserActivity
        TestApp.settle(200)
        val level2 = edit.findViewById<android.widget.RadioButton>(R.id.radio_level_2)
        val level3 = edit.findViewById<android.widget.RadioButton>(R.id.radio_level_3)
        // The radio group opens on the member's current level, level 2.
        assertTrue(level2.isChecked)

        // Choosing a level sends the change at once, with no save button. The test waits for the
        // store to show "Level3" and checks that the screen stays open.
        level3.performClick()
        val member = { store.members(companyId()).single { it.phoneNumber == managerPhone } }
        assertTrue(TestApp.waitUntil { member().role == "Level3" })
        TestApp.settle(300)
        assertTrue(level3.isChecked)
        assertFalse(edit.isFinishing)
    }

    @Test
    fun addAManagerInTwoStepsWithLevelAndEmail() {
        val managerPhone = CompanyStand.account(context, "Mia")
        CompanyStand.owner(context)
        val users = Robolectric.buildActivity(UsersActivity::class.java, UsersActivity.getManagersInstance(context)).setup().get()
        val emptyTitle = users.findViewById<TextView>(R.id.tv_title)
        assertTrue(TestApp.waitUntil { emptyTitle.isShown })
        // The add button of the managers list opens the first step of adding a manager.
        users.findViewById<View>(R.id.btn_add).performClick()

        val add = TestApp.currentActivity() as AddManagerActivity
        fill(add, "Mia", "Reyes", managerPhone)
        var next: android.content.Intent? = null
        // Robolectric only records started activities, so the wait polls for step one to start
        // step two for a result. That recorded intent is kept for building step two.
        assertTrue(TestApp.waitUntil { next = shadowOf(add).nextStartedActivityForResult?.intent; next != null })
        assertEquals(AddManagerStepTwoActivity::class.java.name, next!!.component!!.className)
        // Step one alone stores nothing; the member appears only after step two.
        assertTrue(store.members(companyId()).none { it.phoneNumber == managerPhone })

        // Step two is built from the recorded intent, because Robolectric does not start it by
        // itself.
        val two = Robolectric.buildActivity(AddManagerStepTwoActivity::class.java, next).setup().get()
        two.findViewById<View>(R.id.radio_level_1).performClick()
        field(two, R.id.til_email).setText("mia@example.com")
        two.findViewById<View>(R.id.btn_next).performClick()
        val sent = waitForDialog()
        assertEquals(context.getString(R.string.success), title(sent))
        sent.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        assertTrue(TestApp.waitUntil { two.isFinishing })
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(two).resultCode)
        // The result is handed back to step one by hand, and step one finishes once it receives
        // RESULT_OK.
        shadowOf(add).receiveResult(next, android.app.Activity.RESULT_OK, null)
        assertTrue(add.isFinishing)

        val member = store.members(companyId()).single { it.phoneNumber == managerPhone }
        // The level chosen in step two is stored as "Level1", together with the email typed there.
        assertEquals("Level1", member.role)
        assertEquals("mia@example.com", member.email)
    }

    private fun fill(activity: Activity, first: String, last: String, phone: String) {
        // Waits first so the screen has finished loading before the fields are filled; the next
        // button then submits the form.
        TestApp.settle(200)
        field(activity, R.id.til_first_name).setText(first)
        field(activity, R.id.til_last_name).setText(last)
        field(activity, R.id.til_mobile_number_create).setText(phone)
        activity.findViewById<View>(R.id.btn_next).performClick()
    }

    private fun field(activity: Activity, include: Int): EditText =
        activity.findViewById<com.mividor.sprayer.util.TextInputLayout>(include).editTextInput

    private fun waitForDialog(): AlertDialog {
        // A null latest dialog counts as not showing, so the wait keeps polling until a dialog is
        // actually shown.
        assertTrue(TestApp.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun title(dialog: AlertDialog): String =
        dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    private fun recycler(activity: Activity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rec_view)
        // Waits until the list is visible and has at least one item.
        assertTrue(TestApp.waitUntil { list.visibility == View.VISIBLE && (list.adapter?.itemCount ?: 0) > 0 })
        // The list is measured at 1080 by 1920 and laid out by hand, so that rows within that
        // height get bound view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /** Name, level text and level visibility of each row the list shows. */
    private fun rows(activity: Activity): List<Triple<String, String, Int>> {
        val list = recycler(activity)
        // Every item must fit in the 1920-pixel layout; an unbound position returns null and the
        // !! fails.
        return (0 until list.adapter!!.itemCount).map {
            val row = list.findViewHolderForAdapterPosition(it)!!.itemView
            val level = row.findViewById<TextView>(R.id.tv_level)
            Triple(row.findViewById<TextView>(R.id.tv_name).text.toString(), level.text.toString(), level.visibility)
        }
    }
}
