package com.mividor.sprayer.ui.adapters.sprayers.company

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.databinding.ListItemAddCompanySprayerHeaderBinding
import com.mividor.sprayer.databinding.ListItemNearbySprayerBinding
import com.mividor.sprayer.ui.adapters.sprayers.HeaderHolder
import com.mividor.sprayer.ui.adapters.sprayers.NearbySprayerHolder
import com.mividor.sprayer.ui.adapters.sprayers.SprayerData
import com.mividor.sprayer.ui.adapters.sprayers.SprayerHolder
import com.mividor.sprayer.ui.adapters.sprayers.SprayersAdapter

/**
 * Adapter to handle adding to the company list
 */
class AddCompanySprayerAdapter(val listener: SprayersAdapter.SprayItemListener) :
    RecyclerView.Adapter<SprayerHolder<*>>() {

    private val data = mutableListOf<SprayerData>()

    companion object {
        const val TYPE_ADD_SPRAYER = 1
        const val TYPE_ADD_SPRAYER_HEADER = 2
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SprayerHolder<*> {
        // Any other view type, including TYPE_ADD_SPRAYER_HEADER, gets a header holder.
        return if (viewType == TYPE_ADD_SPRAYER) {
            NearbySprayerHolder(
                ListItemNearbySprayerBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), listener
            )
        } else {
            HeaderHolder(
                ListItemAddCompanySprayerHeaderBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), listener
            )
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SprayerHolder<*>, position: Int) {
        holder.setupViews(data[position])
        // Cleared after binding so the sprayer image is refreshed only once per flag set, not on
        // every rebind.
        data[position].bluetoothData?.shouldRefreshSprayerImage = false
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    fun getIsHeader(position: Int): Boolean {
        return data[position].type == TYPE_ADD_SPRAYER_HEADER
    }

    private fun getItemBySerialAndPart(
        serialNumber: String,
        partNumber: String
    ): SprayerData? {
        for (sprayerData in data) {
            // A device with no serial number is never matched and is always added as a new row.
            sprayerData.bluetoothData?.info?.serialNumber?.let { serial ->
                if (serial == serialNumber) {
                    if (sprayerData.bluetoothData?.info?.partNumber == partNumber) {
                        return sprayerData
                    }
                }
            }
        }
        return null
    }

    fun clearItems() {
        data.clear()
    }

    /**
     * Takes a list of mividorDevices and compares it to the list of existing sprayers.  It will
     * then take action based on existing data.
     * If the data doesn't exist in the list it will be added.
     * If the data exists within the list already the bluetoothObject will be replaced and
     * it will be labeled as a new item.
     */
    fun updateSprayersToAdd(context: Context?, listToAdd: List<MividorDevice>) {
        // Rebuilt from scratch on each call, so getItemBySerialAndPart only matches entries added
        // earlier in this same list.
        clearItems()
        val connectedDevice = context?.let { MividorManager.getInstance(it).lastConnectedDevice }
        var didFindDevice = false
        for (gd in listToAdd) {
            // Stays set once any device in the list is the connecting device, which decides
            // whether the connected device is added below.
            didFindDevice = didFindDevice || checkIsConnectingDeviceInList(context, gd)
            val sprayerData = getItemBySerialAndPart(
                gd.info?.serialNumber ?: "",
                gd.info?.partNumber ?: ""
            )
            if (sprayerData == null) {
                val newSprayer = SprayerData(
                    TYPE_ADD_SPRAYER, gd
                )
                data.add(newSprayer)
            } else {
                sprayerData.bluetoothData = gd
                sprayerData.type = TYPE_ADD_SPRAYER
            }
        }

        // Adds the last connected device when no listed device is the connecting one; it
        // can duplicate an entry already in the list.
        if (!didFindDevice && connectedDevice != null) {
            val placeholder = SprayerData(
                TYPE_ADD_SPRAYER, connectedDevice
            )
            data.add(placeholder)
        }
        // Runs before the notify so the view sees only filtered, sorted rows.
        orderData()
        this.notifyDataSetChanged()
    }

    /**
     * checks if a device is the one currently connecting
     *
     * @return true if the device is the connecting device, false otherwise or without a context
     */
    private fun checkIsConnectingDeviceInList(
        context: Context?,
        gd: MividorDevice
    ): Boolean {
        return context?.let {
            gd == MividorManager.getInstance(it)
                .connectingDevice
        } ?: false
    }

    /**
     * Keeps only items that have a bluetooth object and sorts them
     */
    private fun orderData() {
        val orderedData = mutableListOf<SprayerData>()
        for (sprayerData in data) {
            // Drops entries without bluetooth data, including any header rows.
            if (sprayerData.bluetoothData != null) {
                orderedData.add(sprayerData)
            }
        }
        // Uses the natural ordering of SprayerData, so it must be Comparable.
        orderedData.sort()
        data.clear()
        data.addAll(orderedData)
    }
}
