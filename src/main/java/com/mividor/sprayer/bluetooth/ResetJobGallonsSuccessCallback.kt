/*
 * A callback object for a successful job-gallons reset; its invoke does nothing.
 */
package com.mividor.sprayer.bluetooth

object ResetJobGallonsSuccessCallback : () -> Unit {
    override fun invoke() {}
}
