/*
 * Binds a row for a sprayer seen over Bluetooth, using the row's SprayerData. The model, serial
 * number and a per-part-number image come from the device info. The sprayed-volume label comes
 * from the first available source, with its text built by SprayerHolder's getGallonsText
 * overloads. The connection state picks one of three button layouts, and clicks go to the
 * adapter's SprayItemListener.
 */
package com.mividor.sprayer.ui.adapters.sprayers

import android.view.View
import com.mividor.sprayer.R
import com.mividor.sprayer.databinding.ListItemNearbySprayerBinding
import com.squareup.picasso.Picasso
import java.io.File

class NearbySprayerHolder(
    binding: ListItemNearbySprayerBinding,
    listener: SprayersAdapter.SprayItemListener?
) : SprayerHolder<ListItemNearbySprayerBinding>(binding, listener) {

    override fun setupViews(data: SprayerData) {
        // The row is bound only when both the device and its info are present; otherwise no view
        // is touched, so the row keeps whatever it showed before.
        data.bluetoothData?.let { liveData ->
            liveData.info?.let { device ->
                this.binding.run {
                    tvModel.text = device.name
                    tvSerialNumber.text = device.serialNumber
                    tvSerialNumber.transitionName = device.serialNumber
                    val sprayerImagesDir = File(context.filesDir, "sprayers")
                    val file: File =
                        File(sprayerImagesDir, device.partNumber + ".jpg")
                    val picasso = Picasso.get()
                    // Evicting Picasso's in-memory copy of this file makes the load below read it
                    // again rather than reuse an earlier cached image.
                    if (liveData.shouldRefreshSprayerImage || !file.exists()) {
                        picasso.invalidate(file)
                    }

                    picasso.load(file)
                        .placeholder(R.drawable.ic_placeholder_logo)
                        .into(binding.ivSprayer)
                    // Each let here returns Unit, which is non-null, so the elvis chain stops at
                    // the first source present: the live reading, then the stored record, then the
                    // device info.
                    liveData.lastLiveData?.let {
                        tvSprayedGallons.text = getGallonsText(it, device)
                    } ?: data.localData?.let {
                        tvSprayedGallons.text = getGallonsText(it)
                    } ?: let {
                        tvSprayedGallons.text = getGallonsText(device)
                    }

                    btnDetails.setOnClickListener(null)
                    when {
                        liveData.isFullyConnected -> {
                            btnConnect.setVisibility( View.GONE)
                            btnDisconnect.setVisibility( View.VISIBLE)
                            llConnecting.setVisibility( View.GONE)
                            tvBluetoothInRange.text = context.getString(R.string.connected)
                            // The details listener is set only when fully connected; it is cleared
                            // before each binding so a recycled row does not keep an earlier one.
                            btnDetails.setOnClickListener { listener?.onDetailsClicked(data) }

                        }
                        // The first branch already ruled out full connection, so this condition
                        // reduces to neither connecting nor connected. The else branch then covers
                        // connecting, or connected but not yet fully connected, and shows the
                        // progress layout.
                        !liveData.isConnecting && (!liveData.isConnected || liveData.isFullyConnected) -> {
                            btnConnect.setVisibility( View.VISIBLE)
                            btnDisconnect.setVisibility( View.GONE)
                            llConnecting.setVisibility( View.GONE)
                            tvBluetoothInRange.text = context.getString(R.string.bluetooth_in_range)
                        }
                        else -> {
                            btnConnect.setVisibility( View.GONE)
                            llConnecting.setVisibility( View.VISIBLE)
                            btnDisconnect.setVisibility( View.GONE)
                            tvBluetoothInRange.text = context.getString(R.string.bluetooth_in_range)
                        }
                    }

                    // The enabled flag is read when the button is clicked, not when the row is
                    // bound.
                    btnConnect.setOnClickListener {
                        if (data.isConnectButtonEnabled) {
                            listener?.onConnectClicked(liveData)
                        }
                    }

                    btnDisconnect.setOnClickListener { listener?.onDisconnectClicked(liveData) }
                }
            }
        }
    }
}
