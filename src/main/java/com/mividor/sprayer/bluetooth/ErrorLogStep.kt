/*
 * First stage of error log syncing. It takes the device's last error number, reads the last stored
 * error log index from the database, and hands both values to ErrorLogIndexAction.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.bluetooth.model.DeviceInfo
import io.reactivex.CompletableEmitter

internal class ErrorLogStep(
    private val manager: MividorManager,
    private val info: DeviceInfo,
    private val device: MividorDevice,
    private val emitter: CompletableEmitter
) : (Int) -> Unit {
    override fun invoke(lastErrorNumberOnDevice: Int) {
        DatabaseHelper.getLastErrorLogIndexFromDb(
            manager.context,
            info,
            ErrorLogIndexAction(manager, device, lastErrorNumberOnDevice, emitter)
        )
    }
}
