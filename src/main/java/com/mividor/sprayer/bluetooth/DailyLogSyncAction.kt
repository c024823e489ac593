/*
 * Starts with the device's last daily record number, reads the last daily log index stored in the
 * database, and continues in DailyLogIndexAction, which requests the logs and completes the
 * emitter.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.webservice.Wrapper
import io.reactivex.CompletableEmitter

internal class DailyLogSyncAction(
    private val manager: MividorManager,
    private val device: MividorDevice,
    private val info: DeviceInfo,
    private val emitter: CompletableEmitter
) : (Int) -> Unit {
    override fun invoke(lastRecordNumberOnDevice: Int) {
        // A record number of 0 first triggers a daily log upload request through Wrapper, and the
        // database lookup still follows.
        if (lastRecordNumberOnDevice == 0) {
            Wrapper.get(manager.context).requestDailyLogUpload(device, true)
        }
        DatabaseHelper.getLastDailyLogIndexFromDb(
            manager.context,
            info,
            DailyLogIndexAction(manager, device, lastRecordNumberOnDevice, emitter)
        )
    }
}
