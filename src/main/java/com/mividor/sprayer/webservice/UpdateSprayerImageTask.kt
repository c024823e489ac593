/*
 * Downloads the picture for a connected sprayer by its part number and saves it as
 * "<partNumber>.jpg" in the wrapper's directory. A failed request leaves any earlier file in
 * place, except when the status is 500, which deletes that file.
 */
package com.mividor.sprayer.webservice

import android.util.Log
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.util.AutoAsyncTask
import java.io.File
import okhttp3.ResponseBody
import retrofit2.Response

class UpdateSprayerImageTask(val device: MividorDevice, val wrapper: Wrapper) :
    AutoAsyncTask(false) {

    override fun doInBackground(vararg p0: Void?): Void? {
        val response: Response<ResponseBody>
        try {
            // Without a part number there is no image to fetch
            response = device.info?.partNumber?.let {
                wrapper.services.getSprayerImage(it,
                    1
                ).execute()
            } ?: return null
        } catch (t: Throwable) {
            Log.e("MividorWrapper", "Error downloading image, aborting.", t)
            return null
        }

        val body = response.body()

        if (!response.isSuccessful || body == null) {
            Log.e("MividorWrapper", wrapper.mapError(response))
            if (response.code() == 500) File(
                wrapper.directory,
                device.info?.partNumber + ".jpg"
            ).delete()
            return null
        }

        // mkdirs creates the directory on first use and does nothing when it already exists.
        wrapper.directory.mkdirs()

        val imagePath = File(
            wrapper.directory,
            device.info?.partNumber + ".jpg"
        )
        try {
            val bytes = body.bytes()
            // The bytes are written before the emptiness check, so an empty body still replaces
            // the file with a zero-length one.
            imagePath.writeBytes(bytes)

            if (bytes.isEmpty()) {
                Log.e("MividorWrapper", "Image for sprayer ${device.info?.partNumber} was blank!")
            } else {
                Log.v("MividorWrapper", "Image for sprayer ${device.info?.partNumber} downloaded")
            }
        } catch (t: Throwable) {
            // A failed read or write is only logged, and the task still returns normally.
            Log.e("MividorWrapper", "Could not save sprayer image, aborting.", t)
        }
        return null
    }
}
