/*
 * A callback object for a failed job-gallons reset; its invoke does nothing.
 */
package com.mividor.sprayer.bluetooth

object ResetJobGallonsErrorCallback : () -> Unit {
    override fun invoke() {}
}
