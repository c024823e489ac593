/*
 * Reads live data from the device and stores its watchdog flag on the manager, then completes the
 * Rx emitter. On failure it logs the error and forwards it to the emitter.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.util.MemoryLog
import io.reactivex.CompletableEmitter

class WatchdogReadListener(
        private val owner: MividorManager,
        private val emitter: CompletableEmitter
) : BluetoothHelper.WriteListener {

    override fun onSuccess(response: ByteArray) {
        MemoryLog.d("MividorManager", "Watchdog reading success!")
        // The whole reply is parsed as LiveData, but only the watchdog flag is kept.
        owner.watchdogFlag = LiveData.fromBytes(response).watchdogFlag
        emitter.onComplete()
    }

    override fun onError(throwable: Throwable) {
        MemoryLog.d("MividorManager", "Watchdog reading error!", throwable)
        emitter.onError(throwable)
    }
}
