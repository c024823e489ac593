package com.mividor.sprayer.bluetooth

/**
 * A callback object used after a successful watchdog-setting write; its invoke does nothing.
 */
object WatchdogSettingSuccessCallback : () -> Unit {
    override fun invoke() {}
}
