/*
 * Parses a device's version reply into three software revisions and stores them on the device
 * info. It then copies those revisions, plus the date code, onto the stored sprayer row with the
 * same serial and part number. The callback runs after the update, when there is no device info,
 * when no row matches, or on a read error, so a caller's chain keeps going even when nothing is
 * saved.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.db.MividorDatabase

class DeviceVersionsWriteListener(
        private val device: MividorDevice,
        private val owner: MividorManager,
        private val callback: () -> Unit) : BluetoothHelper.WriteListener {
    override fun onSuccess(response: ByteArray) {
        val mividorVersions = DataConverter.parseDeviceVersion(response)
        device.info?.let {
            it.hotVersion = mividorVersions.hotSoftwareRev
            it.coldVersion = mividorVersions.coldSoftwareRev
            it.bluetoothVersion = mividorVersions.bluetoothSoftwareRev
            MividorDatabase.get(owner.context).sprayerDao().
                    findBySerialAndPartNumber(it.serialNumber, it.partNumber)
                    ?.also { sprayer ->
                        sprayer.hotSoftwareVersion = it.hotVersion
                        sprayer.coldSoftwareVersion = it.coldVersion
                        sprayer.bluetoothSoftwareVersion = it.bluetoothVersion
                        sprayer.dateCode = it.dateCode
                        MividorDatabase.get(owner.context).sprayerDao().update(sprayer)
                        callback()
                    }
                    ?: callback()

        } ?: callback()
    }

    override fun onError(throwable: Throwable) {
        callback()
    }
}
