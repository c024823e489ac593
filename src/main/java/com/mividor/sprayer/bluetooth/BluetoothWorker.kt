/*
 * Runs as a WorkManager job that tries to reconnect to the last connected sprayer device. When
 * Bluetooth is on, a location permission is granted and a last device is recorded, it stops any
 * ongoing discovery and starts a fresh one one second later on a Timer thread. It then schedules
 * StopDiscoveryTask to end that discovery after SCAN_DURATION_SECONDS. Found devices arrive in
 * ScanCallback, which connects to the last device if it is not already connected. doWork reports
 * success at once, before the timers run.
 */
package com.mividor.sprayer.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import android.content.Context
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class BluetoothWorker(
        ctx: Context,
        workerParams: WorkerParameters
): Worker(ctx, workerParams) {
    val mividorManager = MividorManager.getInstance(applicationContext)

    companion object {
        const val BLUETOOTH_WORK_TAG = "MividorBTWork"
        const val SCAN_DURATION_SECONDS = 30
    }

    override fun doWork(): Result {
        Log.i(BLUETOOTH_WORK_TAG, "triggering periodic work - is task needed check.")

        // If any of the three checks fails, no discovery is started, but the work still reports
        // success.
        if (mividorManager.isBluetoothOn && hasBluetoothPermissions() && mividorManager.lastConnectedDevice != null) {
            mividorManager.scanManager.stopDiscovery() //stop any current ongoing search because we need discovery events

            // The restart runs on its own Timer thread, so doWork returns before discovery begins.
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    // If a scan is already running after the delay, nothing is started and no stop
                    // task is scheduled.
                    if (!mividorManager.scanManager.isScanning) {
                        mividorManager.scanManager.discover(ScanCallback())
                        Log.i(BLUETOOTH_WORK_TAG, "triggering periodic work - bluetooth discovery started for $SCAN_DURATION_SECONDS seconds")
                        // With SCAN_DURATION_SECONDS = 30, the stop task fires 30000 ms after
                        // discovery starts.
                        Timer().schedule(StopDiscoveryTask(this@BluetoothWorker),
                            TimeUnit.SECONDS.toMillis(SCAN_DURATION_SECONDS.toLong())
                        )
                    }
                }
            }, TimeUnit.SECONDS.toMillis(1))
        }

        return Result.success()
    }

    /**
     * Either coarse or fine location permission is enough for this check to pass.
     */
    private fun hasBluetoothPermissions(): Boolean {
        return (ContextCompat.checkSelfPermission(
            applicationContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(
            applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED)
    }

    private inner class ScanCallback : ScanManager.DiscoveryListener {
        override fun onDiscoveryFailed() {
            //Nothing to do here...
        }

        @SuppressLint("MissingPermission")
        override fun onDiscovered(devices: List<MividorDevice>) {
            Log.i(BLUETOOTH_WORK_TAG, "bluetooth devices discovered.")
            val lastConnected = mividorManager.lastConnectedDevice
            // Reconnection is skipped when the device is already connected or no last device is
            // recorded anymore.
            if (lastConnected != null && !lastConnected.isConnected) {
                // The loop reads scanManager.discoveredDevices, not the devices argument, and
                // calls connect for every entry equal to the last device.
                for (device in mividorManager.scanManager.discoveredDevices) {
                    if (device == lastConnected) {
                        Log.i(BLUETOOTH_WORK_TAG, "device found - attempting to connect...")
                        mividorManager.connect(device, null, true, false, false)
                    }
                }
            }
        }
    }
}
