/*
 * Time-sync write listener that keeps the chain going whatever the result: an error is logged,
 * then the same callback runs as on success.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog

internal class SyncDeviceTimeCallbackListener(
    private val callback: () -> Unit
) : BluetoothHelper.WriteListener {
    override fun onSuccess(response: ByteArray) {
        callback()
    }

    override fun onError(throwable: Throwable) {
        MemoryLog.e("MividorManager", "Sync Device Time failed", throwable)
        callback()
    }
}
