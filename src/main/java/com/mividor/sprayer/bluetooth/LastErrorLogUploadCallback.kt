/*
 * A no-argument callback that asks the web-service wrapper to upload the stored error logs.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.webservice.Wrapper

class LastErrorLogUploadCallback(
        private val owner: MividorManager) : Function0<Unit> {

    override fun invoke() {
        Wrapper.get(owner.context).requestErrorLogUpload()
    }
}
