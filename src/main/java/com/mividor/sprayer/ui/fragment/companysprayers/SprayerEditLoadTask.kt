/*
 * Resolves the sprayer description for the edit fragment on a background task. The last connected
 * device's part number is tried first, then the part number of the sprayer being edited.
 * Afterwards the fragment redraws through updateView.
 */
package com.mividor.sprayer.ui.fragment.companysprayers

import androidx.fragment.app.FragmentActivity
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.ResourcesUtils

class SprayerEditLoadTask(private val context: FragmentActivity, private val fragment: CompanySprayerEditFragment) : AutoAsyncTask(false) {

    override fun doInBackground(vararg params: Void?): Void? {
        val connectedDevice = MividorManager.getInstance(context).lastConnectedDevice
        if (connectedDevice != null) {
            fragment.sprayerDescription = connectedDevice.info?.partNumber?.let { ResourcesUtils.getSprayerByPartNumber(context, it) }
        }
        // Also runs when a connected device exists but has no part number or no matching
        // description.
        if (fragment.sprayerDescription == null) {
            fragment.sprayerDescription = fragment.currentSprayer.partNumber?.let { ResourcesUtils.getSprayerByPartNumber(context, it) }
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        fragment.updateView()
    }

}
