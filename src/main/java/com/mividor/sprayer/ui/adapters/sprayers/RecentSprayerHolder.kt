/*
 * Binds a row for a stored sprayer that is not in Bluetooth range, using only the row's Sprayer
 * record for the name, serial number, volume label and per-part-number image. The range label is
 * always set to the not-in-range text with a disabled Bluetooth icon, and the details button
 * passes the row's data to the listener.
 */
package com.mividor.sprayer.ui.adapters.sprayers

import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemRecentSprayerBinding
import com.squareup.picasso.Picasso
import java.io.File

class RecentSprayerHolder(
    binding: ListItemRecentSprayerBinding,
    listener: SprayersAdapter.SprayItemListener?
) : SprayerHolder<ListItemRecentSprayerBinding>(binding, listener) {

    override fun setupViews(data: SprayerData) {
        // Rows without a stored record are left unbound.
        data.localData?.let { device ->
            with(binding) {
                tvModel.setText(device.name)
                tvSerialNumber.setText(device.serialNumber)
                tvSerialNumber.setTransitionName(device.serialNumber)
                tvSprayedGallons.setText(getGallonsText(device))
                val sprayerImagesDir = File(context.filesDir, "sprayers")
                val file: File = File(sprayerImagesDir, device.partNumber + ".jpg")
                Picasso.get().load(file)
                    .placeholder(R.drawable.ic_placeholder_logo)
                    .into(binding.ivSprayer)
                tvBluetoothInRange.text = context.getString(R.string.not_in_range)
                tvBluetoothInRange.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_icon_bluetooth_disabled, 0, 0, 0
                )
                btnDetails.setOnClickListener { listener?.onDetailsClicked(data) }
            }
        }
    }
}
