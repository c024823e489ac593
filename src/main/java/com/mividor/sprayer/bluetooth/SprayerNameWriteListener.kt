/*
 * Turns a Bluetooth write result into a Callback: success reports null, failure reports the
 * throwable's localized message, and both are then logged.
 */
package com.mividor.sprayer.bluetooth

import android.util.Log
import com.mividor.sprayer.util.Callback

internal class SprayerNameWriteListener(
    private val callback: Callback<Void?>
) : BluetoothHelper.WriteListener {
    override fun onSuccess(response: ByteArray) {
        callback.onSuccess(null)
        Log.i("MividorManager", "Writing success")
    }

    override fun onError(throwable: Throwable) {
        // Throwable.localizedMessage can be null, so the callback may receive a null message.
        callback.onError(throwable.localizedMessage)
        Log.e("MividorManager", "Writing failed", throwable)
    }
}
