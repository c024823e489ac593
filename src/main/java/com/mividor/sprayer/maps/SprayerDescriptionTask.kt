/*
 * Resolves the sprayer description off the main thread, then refreshes the fragment. It first
 * tries the part number from the last connected Bluetooth device. If that gives nothing, it falls
 * back to the part number on the fragment's current sprayer. The result is written into the
 * fragment's sprayerDescription, and onPostExecute calls updateView so the screen shows whatever
 * was found, even null.
 */
package com.mividor.sprayer.maps

import androidx.fragment.app.FragmentActivity

import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.ResourcesUtils

internal class SprayerDescriptionTask(
    private val context: FragmentActivity,
    private val fragment: CompanySprayerEditFragment
) : AutoAsyncTask(false) {
    /** @noinspection deprecation
     */
    override fun doInBackground(vararg params: Void?): Void? {
        val lastConnectedDevice: MividorDevice? =
            MividorManager.getInstance(context).lastConnectedDevice
        if (lastConnectedDevice != null) {
            val deviceInfo: DeviceInfo? = lastConnectedDevice.info
            val partNumber: String? = deviceInfo?.partNumber
            // A connected device with no info or part number sets the description to null, so the
            // fallback below runs.
            fragment.sprayerDescription = if (partNumber != null) ResourcesUtils.getSprayerByPartNumber(
                context,
                partNumber
            ) else null
        }
        // With no last connected device the field is left untouched, so an existing description is
        // kept and this lookup runs only while it is still null.
        if (fragment.sprayerDescription == null) {
            val partNumber: String? = fragment.currentSprayer.partNumber
            fragment.sprayerDescription = if (partNumber != null) ResourcesUtils.getSprayerByPartNumber(
                context,
                partNumber
            ) else null
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)

        fragment.updateView()
    }
}
