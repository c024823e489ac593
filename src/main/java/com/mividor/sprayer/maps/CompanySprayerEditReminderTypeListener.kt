/*
 * Handles a choice in the reminder-type dialog. It shows the picked label in the fragment's field,
 * stores its index as the sprayer's reminder type, then closes the dialog.
 */
package com.mividor.sprayer.maps

import android.content.DialogInterface

internal class CompanySprayerEditReminderTypeListener(
    private val fragment: CompanySprayerEditFragment,
    private val reminderTypesList: List<String>
) : (DialogInterface, Int) -> Unit {
    override operator fun invoke(dialog: DialogInterface, which: Int) {
        fragment.binding.tilReminderType.setText(reminderTypesList[which])
        // The index is stored, not the label; if the sprayer has no reminder, nothing is saved.
        fragment.currentSprayer.reminder?.reminderType = which
        dialog.dismiss()
    }
}
