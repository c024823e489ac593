/*
 * Ends the worker's current Bluetooth discovery when its timer fires.
 */
package com.mividor.sprayer.bluetooth

import java.util.TimerTask

class StopDiscoveryTask(private val worker: BluetoothWorker) : TimerTask() {
    override fun run() {
        worker.mividorManager.scanManager.stopDiscovery()
    }
}
