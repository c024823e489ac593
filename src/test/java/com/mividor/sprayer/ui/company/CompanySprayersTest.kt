package com.mividor.sprayer.ui.company

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.R
import com.mividor.sprayer.TestApp
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.ui.CompanySprayerEditActivity
import com.mividor.sprayer.ui.CompanySprayersActivity
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.mividor.sprayer.webservice.model.CompanySprayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** J15: the company's sprayers listed, and a nickname edited from the list. */
@RunWith(RobolectricTestRunner::class)
class CompanySprayersTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun addSprayer(nickName: String, serial: String): CompanySprayer {
        DateCodeGlobal.dateCode = "A1"
        val sprayer = Sprayer(0, null, "A1", "17E000", nickName, serial, 0.0, 0.0, 0, null, "",
            0, 0, 0, "", "", "", false, 0.0, 0.0, "", null, false, 30)
        return CompanyStand.call<CompanySprayer>("save sprayer") {
            Wrapper.get(context).saveOrUpdateCompanySprayer(nickName, false, sprayer, it)
        }!!
    }

    private fun openEditorOfFirstRow(): Pair<CompanySprayersActivity, CompanySprayerEditActivity> {
        val sprayers = Robolectric.buildActivity(CompanySprayersActivity::class.java).setup().get()
        val list = sprayers.findViewById<RecyclerView>(R.id.rv_company_sprayers)
        assertTrue(TestApp.waitUntil { (list.adapter?.itemCount ?: 0) > 0 })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Rig One", row.findViewById<TextView>(R.id.tv_company_sprayer_name).text.toString())
        row.findViewById<View>(R.id.rootView).performClick()
        var editor: CompanySprayerEditActivity? = null
        assertTrue(TestApp.waitUntil { editor = TestApp.currentActivity() as CompanySprayerEditActivity?; editor != null })
        TestApp.settle(300)
        return sprayers to editor!!
    }

    private fun nickname(editor: CompanySprayerEditActivity) =
        editor.findViewById<com.mividor.sprayer.util.TextInputLayout>(R.id.til_sprayer_nickname).editTextInput

    @Test
    fun listedSprayerGetsANewNickname() {
        CompanyStand.owner(context)
        val unit = addSprayer("Rig One", "S" + CompanyStand.unique())

        val (_, editor) = openEditorOfFirstRow()
        assertEquals("Rig One", nickname(editor).text.toString())
        nickname(editor).setText("Rig Two")
        editor.findViewById<View>(R.id.btn_save_sprayer).performClick()

        assertTrue(TestApp.waitUntil { editor.isFinishing })
        assertEquals("Rig Two", TestApp.server.store().sprayerUnits().single { it.id == unit.id }.nickName)
    }

    @Test
    fun tooLongNicknameIsCutToTheSprayersFifteenCharacters() {
        CompanyStand.owner(context)
        val unit = addSprayer("Rig One", "S" + CompanyStand.unique())

        val (_, editor) = openEditorOfFirstRow()
        nickname(editor).setText("North Yard Sprayer 7")
        assertEquals("North Yard Spra", nickname(editor).text.toString())
        editor.findViewById<View>(R.id.btn_save_sprayer).performClick()

        assertTrue(TestApp.waitUntil { editor.isFinishing })
        assertEquals("North Yard Spra", TestApp.server.store().sprayerUnits().single { it.id == unit.id }.nickName)
    }
}
