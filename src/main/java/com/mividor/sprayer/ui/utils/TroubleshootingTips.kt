/*
 * Shows a fixed dialog with a title, an instructions message and one OK button; the null listener
 * means OK only closes it.
 */
package com.mividor.sprayer.ui.utils

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.mividor.sprayer.R

object TroubleshootingTips {
    fun show(context: Context) {
        AlertDialog.Builder(context)
            .setTitle(R.string.no_bluetooth_sprayers_detected)
            .setMessage(R.string.bluetooth_instructions)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
