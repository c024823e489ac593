/*
 * Takes the date code from a serial-code reply and writes it to a global holder, the device info
 * and the matching stored sprayer. It then completes the Rx emitter. A read error goes to the
 * emitter instead.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.db.MividorDatabase
import io.reactivex.CompletableEmitter

class SerialCodeReadListener(
        private val device: MividorDevice,
        private val emitter: CompletableEmitter,
        private val owner: MividorManager
) : BluetoothHelper.WriteListener {
    override fun onSuccess(response: ByteArray) {
        val dateCode = DataConverter.parseSerialCodeForDateCode(response)
        DateCodeGlobal.dateCode = dateCode
        device.info?.also { info ->
            info.dateCode = dateCode
            DatabaseHelper.findSprayerInDataBase(info, owner.context)?.also{
                it.dateCode = dateCode
                MividorDatabase.get(owner.context).sprayerDao().update(it)
            }
        }
        // Completion happens even when the device has no info or no stored sprayer matches.
        emitter.onComplete()
    }

    override fun onError(throwable: Throwable) {
        emitter.onError(throwable)
    }
}
