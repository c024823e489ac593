/*
 * Backs a sectioned RecyclerView of sprayers: a nearby section of Bluetooth devices and a recent
 * section of stored Sprayer records, each preceded by a header row when it is non-empty. All rows
 * live in one flat SprayerData list. Entries are matched across both sources by serial and part
 * number, so one entry can carry both live and stored data. Each public update changes that list,
 * calls orderData to rebuild sections and headers, then calls notifyDataSetChanged. The listener
 * is handed to holders when they are created, so holders created before setListener get a null
 * listener.
 */
package com.mividor.sprayer.ui.adapters.sprayers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.databinding.ListItemNearbyHeaderBinding
import com.mividor.sprayer.databinding.ListItemNearbySprayerBinding
import com.mividor.sprayer.databinding.ListItemRecentHeaderBinding
import com.mividor.sprayer.databinding.ListItemRecentSprayerBinding
import com.mividor.sprayer.db.model.Sprayer

class SprayersAdapter : RecyclerView.Adapter<SprayerHolder<*>>() {

    /**
     * Flat row list read by position; orderData adds fresh header entries each time it runs, so
     * headers are never kept in place.
     */
    private val data: MutableList<SprayerData> = mutableListOf()
    private var listener: SprayItemListener? = null

    /**
     * View types stored in each SprayerData.type and returned from getItemViewType; the two header
     * types select different header layouts.
     */
    companion object {
        const val TYPE_NEARBY = 1
        const val TYPE_RECENT = 2
        const val TYPE_HEADER_RECENT = 3
        const val TYPE_HEADER_NEARBY = 4
    }

    interface SprayItemListener {
        fun onConnectClicked(device: MividorDevice)
        fun onDisconnectClicked(device: MividorDevice)
        fun onDetailsClicked(sprayerData: SprayerData)
    }

    fun setListener(listener: SprayItemListener) {
        this.listener = listener
    }

    /**
     * Each type inflates its own binding. The current listener is captured per holder, so a later
     * setListener doesn't reach holders already created. An unknown type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SprayerHolder<*> {
        return when (viewType) {
            TYPE_NEARBY -> NearbySprayerHolder(
                ListItemNearbySprayerBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), listener
            )
            TYPE_RECENT -> RecentSprayerHolder(
                ListItemRecentSprayerBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), listener
            )
            TYPE_HEADER_RECENT -> HeaderHolder(
                ListItemRecentHeaderBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), listener
            )
            TYPE_HEADER_NEARBY -> HeaderHolder(
                ListItemNearbyHeaderBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                ), listener
            )
            else -> throw IllegalStateException("viewType is unknown!")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].type
    }

    /**
     * Clearing the flag after binding means a device's image is redrawn only on the first bind
     * after shouldRefreshSprayerImage is set again.
     */
    override fun onBindViewHolder(holder: SprayerHolder<*>, position: Int) {
        holder.setupViews(data[position])
        data[position].bluetoothData?.shouldRefreshSprayerImage = false
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The size check returns false for positions past the end instead of throwing.
     */
    fun getIsHeader(position: Int): Boolean {
        return data.size > position && (data[position].type == TYPE_HEADER_RECENT || data[position].type == TYPE_HEADER_NEARBY)
    }

    /**
     * Only connected, connecting or in-progress devices are added or moved to nearby; any other
     * state leaves the list and the view untouched. A device without info never matches and is
     * appended as a new entry.
     */
    fun updateConnectedDevice(updatedDevice: MividorDevice?) {
        updatedDevice ?: return
        val item = updatedDevice.info?.let { info ->
            getItemBySerialAndPart(
                info.serialNumber,
                info.partNumber
            )
        }
        with(updatedDevice) {
            if (isConnected || isConnecting || isDeviceConnectionInProgress) {
                if (item == null) {
                    data.add(SprayerData(TYPE_NEARBY, updatedDevice))
                } else {
                    item.type = TYPE_NEARBY
                    item.bluetoothData = updatedDevice
                }
                orderData()
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Replaces the whole live set. clearLiveData first drops live-only rows and demotes stored
     * ones, then each given device is merged back by serial and part number.
     */
    fun updateLiveDevices(updatedDevices: List<MividorDevice>) {
        clearLiveData()
        updatedDevices.forEach { updatedDevice ->
            val item = updatedDevice.info?.let { info ->
                getItemBySerialAndPart(
                    info.serialNumber,
                    info.partNumber
                )
            }
            if (item == null) {
                data.add(SprayerData(TYPE_NEARBY, updatedDevice))
            } else {
                item.type = TYPE_NEARBY
                item.bluetoothData = updatedDevice
            }
        }
        orderData()
        notifyDataSetChanged()
    }

    /**
     * Collapses the list to the connected device plus recents. An entry with Bluetooth data is
     * kept as recent when it is neither connected nor connecting and its MAC differs from the
     * connected device. An entry without Bluetooth data is kept when it has stored data and a
     * different MAC. Other connected or connecting entries are dropped. The callback runs
     * synchronously after the view is notified.
     */
    fun moveAllNotConnectedDevicesToRecents(connectedDevice: MividorDevice, callback: () -> Unit) {
        val newRecentDevices = mutableListOf<SprayerData>()
        data.forEach { sprayerData ->
            sprayerData.bluetoothData?.let { bluetoothDevice ->
                if (!bluetoothDevice.isConnected &&
                    !bluetoothDevice.isConnecting &&
                    sprayerData.macAddress != connectedDevice.address
                ) {
                    newRecentDevices.add(sprayerData)
                }
            } ?: run {
                if (sprayerData.localData != null &&
                    sprayerData.macAddress != connectedDevice.address
                ) {
                    newRecentDevices.add(sprayerData)
                }
            }
        }
        var connectedData = connectedDevice.info?.let { info ->
            getItemBySerialAndPart(
                info.serialNumber,
                info.partNumber
            )
        }
        // A new entry built here survives only through connectedData, since data is cleared below.
        connectedData ?: run {
            connectedData = SprayerData(TYPE_NEARBY, connectedDevice)
            data.add(connectedData!!)
        }
        newRecentDevices.sort()
        data.clear()
        // Unlike orderData, the nearby header is always added here and no other live devices are
        // kept.
        data.add(SprayerData(TYPE_HEADER_NEARBY))
        data.add(connectedData!!)
        if (newRecentDevices.size > 0)
            data.add(SprayerData(TYPE_HEADER_RECENT))
        data.addAll(newRecentDevices)
        notifyDataSetChanged()
        callback.invoke()
    }

    /**
     * A stored sprayer that matches an existing entry only gets localData attached and keeps its
     * type, so a device that is both live and stored stays in the nearby section. Unmatched
     * sprayers become recent rows.
     */
    fun updateLocalDevices(localDevices: List<Sprayer>) {
        removeAllLocalDevices()
        localDevices.forEach { localDevice ->
            val item = getItemBySerialAndPart(
                localDevice.serialNumber,
                localDevice.partNumber
            )
            if (item == null) {
                data.add(SprayerData(TYPE_RECENT, localDevice))
            } else {
                item.localData = localDevice
            }
        }
        orderData()
        notifyDataSetChanged()
    }

    private fun removeAllLocalDevices() {
        data.removeAll { it.type == TYPE_RECENT }
    }

    /**
     * Removes the matching entry only while its connection is in progress; otherwise, or when no
     * entry matches, nothing changes.
     */
    fun removeDevice(updatedDevice: MividorDevice?) {
        updatedDevice?.let { device ->
            if (updatedDevice.isDeviceConnectionInProgress) {
                val item = updatedDevice.info?.let { info ->
                    getItemBySerialAndPart(
                        info.serialNumber,
                        info.partNumber
                    )
                }
                item?.let {
                    data.remove(item)
                    orderData()
                    notifyDataSetChanged()
                }
            }

        }
    }

    // Nearby header, then connected/connecting devices (or other live ones if none), then recent header and local devices
    private fun orderData() {
        val connectedOrConnecting = mutableListOf<SprayerData>()
        val liveData = mutableListOf<SprayerData>()
        val localData = mutableListOf<SprayerData>()
        // Entries with Bluetooth data are classed by connection state; entries with neither
        // Bluetooth nor stored data fall into no group and are dropped.
        data.forEach { item ->
            item.bluetoothData?.let { bluetoothDevice ->
                if (bluetoothDevice.isConnected ||
                    bluetoothDevice.isConnecting ||
                    bluetoothDevice.isDeviceConnectionInProgress
                ) {
                    connectedOrConnecting.add(item)
                } else {
                    liveData.add(item)
                }
            } ?: run {
                if (item.localData != null) {
                    localData.add(item)
                }
            }
        }
        // Each group is sorted by SprayerData's natural ordering.
        connectedOrConnecting.sort()
        liveData.sort()
        localData.sort()
        data.clear()
        if (connectedOrConnecting.size > 0 || liveData.size > 0)
            data.add(SprayerData(TYPE_HEADER_NEARBY))
        // Example: one connected device, two idle live devices and one stored sprayer give [nearby
        // header, connected device, recent header, stored sprayer]. The two idle entries are
        // removed from data, not just hidden.
        if (connectedOrConnecting.size > 0)
            data.addAll(connectedOrConnecting)
        else
            data.addAll(liveData)
        if (localData.size > 0)
            data.add(SprayerData(TYPE_HEADER_RECENT))
        data.addAll(localData)
    }

    /**
     * Rows without stored data are removed. Rows with stored data lose their Bluetooth link and
     * become recent, so a later merge can reattach a live device to them.
     */
    private fun clearLiveData() {
        val toDelete = mutableListOf<SprayerData>()
        data.forEach { liveData ->
            liveData.localData ?: run {
                toDelete.add(liveData)
                return@forEach
            }
            liveData.bluetoothData = null
            liveData.type = TYPE_RECENT
        }
        data.removeAll(toDelete)
    }

    private fun getItemByMac(macAddress: String?): SprayerData? {
        data.forEach { item ->
            if (item.macAddress == macAddress) {
                return item
            }
        }

        return null
    }

    /**
     * Returns the first match. Under Kotlin ==, a null serial or part matches only entries whose
     * value is also null.
     */
    private fun getItemBySerialAndPart(serialNumber: String?, partNumber: String?): SprayerData? {
        data.forEach { item ->
            if (item.serialNumber == serialNumber && item.partNumber == partNumber) {
                return item
            }
        }

        return null
    }
}
