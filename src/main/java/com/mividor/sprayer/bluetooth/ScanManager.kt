/*
 * Runs one shared Bluetooth LE scan and keeps the sprayers heard, one per MAC address, in
 * first-seen order. discover registers a listener and subscribes only when no scan is live. Each
 * result is posted to the main thread and filtered by manufacturer-data size. It is added if it is
 * new and its info is non-null, and then the whole list goes to every listener. scanDisposable is
 * the only scan state: discover sets it, stopDiscovery and the error path clear it, and isScanning
 * reads it; getInstance hands out the single instance.
 */
package com.mividor.sprayer.bluetooth

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.scan.ScanResult
import com.polidea.rxandroidble2.scan.ScanSettings
import io.reactivex.disposables.Disposable
import java.util.concurrent.CopyOnWriteArrayList
import timber.log.Timber

/**
 * Scans for sprayers through RxAndroidBle and keeps the devices found since the last scan start.
 * One scan runs at a time; every listener added through discover hears of it until it is removed.
 * Results and failures reach the listeners on the main thread.
 */
class ScanManager private constructor(
    private val context: Context,
    private val rxBleClient: RxBleClient
) {

    val callbackManager = CallbackManager<DiscoveryListener>()

    /**
     * The live list, in the order the sprayers were first seen. It is emptied when a new scan
     * starts.
     */
    val discoveredDevices: MutableList<MividorDevice> = CopyOnWriteArrayList()

    /**
     * A copy of discoveredDevices taken at the time of the call.
     */
    val discoveredDevicesSnapshot: List<MividorDevice>
        get() = discoveredDevices.toList()

    /**
     * Null before the first scan, after stopDiscovery and after a failure.
     */
    private var scanDisposable: Disposable? = null
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * A null field yields null, which is not equal to false, so the property reads false.
     */
    val isScanning: Boolean
        get() = scanDisposable?.isDisposed == false

    /**
     * Adds the listener and starts a scan unless one is running already. A listener joining a
     * running scan hears of the next result.
     */
    @Synchronized
    fun discover(listener: DiscoveryListener?) {
        listener?.let { callbackManager.addCallback(it) }
        if (isScanning) {
            return
        }
        discoveredDevices.clear()
        // CALLBACK_TYPE_ALL_MATCHES delivers every advertisement, so a sprayer already listed
        // triggers a new notification each time it is heard.
        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
            .build()
        scanDisposable = rxBleClient.scanBleDevices(settings)
            .subscribe(
                { scanResult -> mainThread.post { onScanResult(scanResult) } },
                { throwable ->
                    Timber.e(throwable, "Scan failed")
                    // Clearing the field lets the next discover start a new scan instead of
                    // returning early.
                    scanDisposable = null
                    mainThread.post { notifyDiscoveryFailed() }
                }
            )
    }

    /**
     * Stops the running scan. The listeners stay registered, and the devices found stay listed.
     */
    @Synchronized
    fun stopDiscovery() {
        scanDisposable?.dispose()
        scanDisposable = null
    }

    /**
     * Not synchronized and never stops the scan; removing the last listener leaves it running
     * until stopDiscovery.
     */
    fun removeListener(listener: DiscoveryListener) {
        callbackManager.removeCallback(listener)
    }

    private fun onScanResult(scanResult: ScanResult) {
        if (!isSprayerAdvertisement(scanResult)) {
            return
        }
        // A sprayer seen again keeps its first MividorDevice, which may hold the connection.
        val address = scanResult.bleDevice.macAddress
        if (discoveredDevices.none { it.address == address }) {
            val device = MividorDevice(scanResult)
            if (device.info == null) {
                return
            }
            discoveredDevices.add(device)
        }
        // Listeners get a fixed copy, so devices added later do not change a list they keep.
        val devices = discoveredDevices.toList()
        callbackManager.notifyCallback(object : CallbackManager.CallbackProvider<DiscoveryListener> {
            override fun onCallback(callback: DiscoveryListener) {
                callback.onDiscovered(devices)
            }
        })
    }

    private fun notifyDiscoveryFailed() {
        callbackManager.notifyCallback(object : CallbackManager.CallbackProvider<DiscoveryListener> {
            override fun onCallback(callback: DiscoveryListener) {
                callback.onDiscoveryFailed()
            }
        })
    }

    /**
     * A sprayer's manufacturer data fill the 29-byte block DataConverter reads: the 2-byte
     * manufacturer id and 27 bytes of value.
     */
    private fun isSprayerAdvertisement(scanResult: ScanResult): Boolean {
        val data = scanResult.scanRecord?.manufacturerSpecificData ?: return false
        if (data.size() == 0) {
            return false
        }
        var size = 0
        for (i in 0 until data.size()) {
            // Each entry counts 2 bytes for its id plus its value length, a null value adding 0:
            // one entry of 27 bytes gives 29 and passes, and so do two entries of 10 and 15 bytes.
            size += 2 + (data.valueAt(i)?.size ?: 0)
        }
        return size == MANUFACTURER_DATA_SIZE
    }

    interface DiscoveryListener {
        fun onDiscovered(devices: List<MividorDevice>)
        fun onDiscoveryFailed()
    }

    companion object {
        private const val MANUFACTURER_DATA_SIZE = 29

        private var instance: ScanManager? = null

        @Synchronized
        fun getInstance(context: Context, rxBleClient: RxBleClient): ScanManager {
            // The first call fixes client and context; later calls return that instance and ignore
            // both arguments. The application context is kept when present, so the instance does
            // not hold the caller's Activity.
            return instance ?: ScanManager(context.applicationContext ?: context, rxBleClient).also { instance = it }
        }
    }
}
