package com.mividor.sprayer.ui.fragment.companysprayers

import android.content.DialogInterface

/**
 * Handles a pick in the reminder type dialog. The chosen index sets the field text from
 * reminderTypesList and, when the sprayer has a reminder, its reminder type, and then the dialog
 * is dismissed.
 */
internal class ReminderTypeListener(private val fragment: CompanySprayerEditFragment, private val reminderTypesList: List<String>) : Function2<Any, Any, Unit> {

    override fun invoke(dialog: Any, which: Any) {
        fragment.binding.tilReminderType.setText(reminderTypesList[which as Int])
        fragment.currentSprayer.reminder?.reminderType = (which as Number).toInt()
        (dialog as DialogInterface).dismiss()
    }

}
