/*
 * Logs the received error log index and requests error logs with a fixed 0 fourth argument. It
 * passes the caller's callback through rather than completing an emitter.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.util.MemoryLog

internal class ErrorLogRequestAction(
    private val manager: MividorManager,
    private val device: MividorDevice,
    private val lastErrorNumberOnDevice: Int,
    private val callback: () -> Unit
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        MemoryLog.d("MividorManager", "Got last error log index: $index")
        manager.requestErrorLogs(device, lastErrorNumberOnDevice, index, 0, callback)
    }
}
