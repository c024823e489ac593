/*
 * Passes the last error log index unchanged to the wrapped callback.
 */
package com.mividor.sprayer.bluetooth

internal class LastErrorLogCallback(
    private val callback: (Int) -> Unit
) : (Int) -> Unit {
    override fun invoke(lastIndex: Int) = callback(lastIndex)
}
