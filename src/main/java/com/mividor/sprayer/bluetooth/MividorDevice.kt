/*
 * Wraps one scanned BLE peripheral and holds its parsed scan info, signal strength, connection
 * status and per-connection state, such as shown error codes and watchdog timestamps. Connection
 * status is read live from the RxBleDevice, while flags such as fully connected and stealth
 * reconnect are set by callers. The trigger subjects are replaced with fresh instances by
 * resubscribe and enableReconnect. Equality depends on the parsed info, not on the address.
 */
package com.mividor.sprayer.bluetooth

import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.LiveData
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

class MividorDevice(scanResult: ScanResult) {

    companion object {
        private val TAG = "MividorDevice"
    }

    internal val bleDevice: RxBleDevice = scanResult.bleDevice

    val address: String
        get() = bleDevice.macAddress
    val signalStrength: Int = scanResult.rssi

    val isConnected: Boolean
        get() = bleDevice.connectionState == RxBleConnection.RxBleConnectionState.CONNECTED
    val isConnecting: Boolean
        get() = bleDevice.connectionState == RxBleConnection.RxBleConnectionState.CONNECTING && !isStealthReconnect

    val shownErrors = arrayListOf<Int>()
    val shownNonFatalErrors = arrayListOf<Int>()

    private var fullyConnectedFlag = false
    var wasFullyConnected = false
        private set
    /**
     * This reads true only while the link is CONNECTED and the flag is set. Any assignment, even
     * false, sets wasFullyConnected.
     */
    var isFullyConnected: Boolean
        get() = isConnected && fullyConnectedFlag
        set(value) {
            fullyConnectedFlag = value
            wasFullyConnected = true
        }

    var isDeviceConnectionInProgress: Boolean = false
    internal var disconnectTriggerSubject: PublishSubject<Boolean> = PublishSubject.create()
    internal var unsubscribeTriggerSubject: PublishSubject<Boolean> = PublishSubject.create()
    internal var connectionObservable: Observable<RxBleConnection>? = null
    var connectionDisposable: Disposable? = null
    var shouldRefreshSprayerImage = false
    var isStealthReconnect = false
    var lastLiveData: LiveData? = null

    var info: DeviceInfo? = DataConverter.parseScanRecord(scanResult)

    var lastNewErrorTimestamp = System.currentTimeMillis()
    var lastNonFatalErrorTimestamp = System.currentTimeMillis()
    var lastWatchdogTrippedTimestamp = System.currentTimeMillis()
    var lastWatchdogResetTimestamp: Long = 0L

    // The current watchdog trip counts as reset once its timestamp has been copied into the reset timestamp
    var isWatchdogTripReset: Boolean
        get() = lastWatchdogTrippedTimestamp == lastWatchdogResetTimestamp
        set(value) {
            // Example: with a trip at 5000, setting true stores 5000 and the getter reads true. A
            // later trip at 6000 makes it false again. Setting false stores 0.
            lastWatchdogResetTimestamp = if (value) lastWatchdogTrippedTimestamp else 0
        }

    fun resubscribe() {
        // Subscribers of the old subject get no further emissions from this field.
        unsubscribeTriggerSubject = PublishSubject.create()
    }

    fun enableReconnect() {
        // Clearing errors lets previously shown codes be shown again after reconnecting.
        disconnectTriggerSubject = PublishSubject.create()
        clearErrors()
    }

    fun clearErrors() {
        shownErrors.clear()
        shownNonFatalErrors.clear()
    }

    override fun equals(other: Any?): Boolean {
        return other is MividorDevice &&
            info?.serialNumber == other.info?.serialNumber &&
            info?.partNumber == other.info?.partNumber &&
            info?.dateCode == other.info?.dateCode
    }

    override fun hashCode(): Int {
        // With info present, the three fields compared in equals are concatenated and hashed.
        // Otherwise the MAC address is hashed.
        return info?.let {
            "${it.serialNumber}${it.partNumber}${it.dateCode}".hashCode()
        } ?: bleDevice.macAddress.hashCode()
    }
}
