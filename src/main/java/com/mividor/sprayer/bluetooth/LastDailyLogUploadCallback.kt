/*
 * A no-argument callback that asks the web-service wrapper to upload this device's daily logs,
 * with the snapshot flag set to false.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.webservice.Wrapper

class LastDailyLogUploadCallback(
        private val owner: MividorManager,
        private val device : MividorDevice) : Function0<Unit> {

    override fun invoke() {
        Wrapper.get(owner.context).requestDailyLogUpload(device, false)
    }
}
