/*
 * Clears the fragment's isUpdatingWatchdog flag when a watchdog update finishes either way, and on
 * failure also shows the error in a dialog.
 */
package com.mividor.sprayer.ui.fragment

import com.mividor.sprayer.util.Callback

class WatchdogUpdateCallback(private val fragment: SprayerDetailsFragment) : Callback<Void> {
    override fun onSuccess(data: Void?) {
        fragment.isUpdatingWatchdog = false
    }

    override fun onError(error: String) {
        fragment.isUpdatingWatchdog = false
        fragment.showErrorDialog(error)
    }

}
