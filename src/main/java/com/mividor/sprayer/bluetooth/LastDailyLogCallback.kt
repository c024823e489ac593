/*
 * Passes the last daily log index unchanged to the wrapped callback.
 */
package com.mividor.sprayer.bluetooth

internal class LastDailyLogCallback(
    private val callback: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(lastIndex: Int) = callback(lastIndex)
}
