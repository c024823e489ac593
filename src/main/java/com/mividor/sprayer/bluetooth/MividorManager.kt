/*
 * Manages Bluetooth Low Energy links to sprayer devices through RxAndroidBle: connecting with
 * retries, running the post-connect reads and log syncs, writing settings, and reconnecting by
 * scanning. A connect call enters connectInternal, which tears down earlier links, builds a new
 * connection observable and gives BluetoothHelper a listener whose callbacks route to the
 * handle*State methods. The post-connect work in processDeviceConnection chains serial, watchdog,
 * time and log steps as Completables, and finalizeConnection then records the device and notifies
 * listeners. The single instance holds mutable state (isConnectionInProgress, lastConnectedDevice,
 * connectingDevice, watchdogFlag and several Timers) that is touched from timer threads, Rx io
 * threads and BLE callbacks.
 */
package com.mividor.sprayer.bluetooth

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.mividor.sprayer.MividorApplication
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.model.DataInPacket
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.db.RecentSprayerManager
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.MividorFirebaseUtils
import com.mividor.sprayer.util.MemoryLog
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import kotlin.collections.listOf
import timber.log.Timber

/**
 * The constructor is private, so instances come only from getInstance, which caches one in the
 * companion's instance field. The context given on the first call is the one this manager keeps.
 */
class MividorManager private constructor(internal val context: Context) {

    /**
     * Handler on the main looper. Every ConnectionListener notification is posted through it, so
     * listeners run on the main thread whichever timer or Rx thread raised the event.
     */
    internal val mainThread: Handler
    /**
     * Internal visibility lets code in the same module read it. setDataListener replaces it
     * outright, and null is accepted.
     */
    internal var dataListener: DataListener<MividorDevice>? = null
    /**
     * Registry of connection listeners: connect adds the caller's listener here, and each notify
     * method iterates it. init assigns a fresh CallbackManager, so the instance built by this
     * initializer is replaced.
     */
    private var connectionListeners = CallbackManager<ConnectionListener>()
    private val rxBleClient: RxBleClient
    /**
     * Device that last reached the fully connected state. setDeviceFullyConnected sets it;
     * removeConnectedDevice clears it together with the stored device in UserPrefs. Both
     * autoconnect scans match discovered devices against it.
     */
    var lastConnectedDevice: MividorDevice? = null
        private set
    /**
     * Holds the device from the BLE connected callback until it is cleared, either by
     * markForceDisconnect or by setDeviceConnectionInProgress with false.
     */
    var connectingDevice: MividorDevice? = null
        private set(connectingDevice) {
            field = connectingDevice
        }
    /**
     * 0xFF converted to a byte is -1, so this initializer and the one in init hold the same value.
     * That value marks the watchdog as not read yet, and both syncDeviceTime methods skip the time
     * write while it is present.
     */
    internal var watchdogFlag = (-1).toByte()
    /**
     * A ScanManager obtained with the same RxBleClient, so scanning and connections go through one
     * client.
     */
    var scanManager: ScanManager
        private set

    /**
     * Each autoconnect discovery listener is kept in a field so that cleanupPreviousConnection,
     * the stop timers and the listeners themselves can detach it from scanManager later.
     */
    private var autoconnectDiscoveryListenerForeground: ScanManager.DiscoveryListener? = null
    private var autoconnectDiscoveryListenerBackground: ScanManager.DiscoveryListener? = null
    /**
     * Written by connect together with addASprayerConnect. The connection steps shown here take
     * the flag as a parameter instead of reading this field.
     */
    var sendHourSnapShot: Boolean = false
    /**
     * updateHeartbeat cancels the previous Timer before creating a new one, so at most one
     * HeartbeatTask is pending through this field. stopHeartbeat cancels it.
     */
    private var heartBeatTask: Timer? = null
    /**
     * Timer for the 15-second foreground autoconnect cycle. updateHeartbeat also cancels it, so a
     * heartbeat refresh stops a pending foreground scan restart.
     */
    private var autoconnectForegroundStopTask: Timer? = null
    /**
     * Unlike the other timers it is public with a public setter. startScanForBackground assigns it
     * the 10-minute timer that hands scanning over to WorkManager.
     */
    var autoconnectBackgroundStartWorkTask: Timer? = null
        set(autoconnectBackgroundStartWorkTask) {
            field = autoconnectBackgroundStartWorkTask
        }
    /**
     * Single pending log-sync timer. startPeriodicLogUpdate cancels the old one before scheduling
     * a new one, and stopPeriodicLogUpdate cancels it and sets it to null.
     */
    private var logSyncTask: Timer? = null
    /**
     * True for 10 seconds after notifyConnectionEstablished; a separate Timer then sets it back to
     * false.
     */
    var isJustConnected = false
    /**
     * Re-entry guard for connect. It is set true there and reset by resetConnectionProgress after
     * a completed connection, or by markForceDisconnect on failure or disconnect. While it is
     * true, new connect calls return at once, and scheduled retries are still allowed to run.
     */
    private var isConnectionInProgress = false
    /**
     * Saved so that retries scheduled by handleAlreadyConnectedError reuse the add-a-sprayer mode
     * of the connect call that started them.
     */
    private var addASprayerConnect = false


    /**
     * True only when RxAndroidBle reports READY. Every other client state counts as Bluetooth off.
     */
    val isBluetoothOn: Boolean
        get() = rxBleClient.state == RxBleClient.State.READY

    /**
     * The RxBleClient is created once per manager and passed to ScanManager. RxAndroidBle logging
     * is then set to verbose for the whole library.
     */
    init {
        rxBleClient = RxBleClient.create(context)
        connectionListeners = CallbackManager()
        watchdogFlag = 0xFF.toByte()
        scanManager = ScanManager.getInstance(context, rxBleClient)
        mainThread = Handler(Looper.getMainLooper())
        RxBleClient.setLogLevel(Log.VERBOSE)
    }

    /**
     * Uploads the sprayer's position only for hourly-snapshot connections that are not
     * add-a-sprayer ones, and only when device info is known. It prefers the live location from
     * ResourcesUtils and falls back to the location saved in UserPrefs. Example: snapshot true,
     * add-a-sprayer false and no live fix sends the saved user location with the device's serial
     * number, part number and the global date code.
     */
    private fun updateSprayerLocation(isSendHourSnapShot: Boolean, isAddASprayerConnect: Boolean, device: MividorDevice) {
        if (isSendHourSnapShot && !isAddASprayerConnect) {
            device.info?.let { deviceInfo ->
                val locationData = ResourcesUtils.locationData
                if (locationData != null) {
                    Wrapper.get(context).updateSprayerLocation(deviceInfo.serialNumber, deviceInfo.partNumber, DateCodeGlobal.dateCode, locationData.location.latitude, locationData.location.longitude)
                } else {
                    val userLocation = UserPrefs.getUserLocation(context)
                    Wrapper.get(context).updateSprayerLocation(deviceInfo.serialNumber, deviceInfo.partNumber, DateCodeGlobal.dateCode, userLocation.location.latitude, userLocation.location.longitude)
                }
            }
        }
    }

    @JvmOverloads
    fun connect(device: MividorDevice, listener: ConnectionListener?, isSendHourSnapShot: Boolean, isAddASprayerConnect: Boolean, isInitiatedFromUser: Boolean = true) {
        // This check-then-set is not synchronized; only connectInternal is. A call that arrives
        // while the flag is true is dropped, and its listener is never registered.
        if (isConnectionInProgress) {
            Log.i(TAG, "isConnectionInProgress is True - stopping method ")
            return
        } else {
            isConnectionInProgress = true
            Log.i(TAG, "isConnectionInProgress init to True")
        }
        this.sendHourSnapShot = isSendHourSnapShot
        this.addASprayerConnect = isAddASprayerConnect
        // connect always starts at attempt 0. Only handleAlreadyConnectedError re-enters
        // connectInternal with a higher count.
        connectInternal(device, listener, isInitiatedFromUser, isAddASprayerConnect, 0, isSendHourSnapShot)
    }

    /**
     * Synchronized on the manager, so a retry firing on a Timer thread cannot interleave with
     * another connectInternal call. Order matters: old links are torn down before the new
     * connection observable is built, and the listener is registered before BluetoothHelper can
     * raise any callback.
     */
    @Synchronized
    private fun connectInternal(device: MividorDevice, listener: ConnectionListener?, isInitiatedFromUser: Boolean, isAddASprayerConnect: Boolean, attemptCount: Int, isSendHourSnapShot: Boolean) {
        Timber.i("Connect called")
        setConnectionInProgress(device, isInitiatedFromUser, attemptCount)

        // Clear any previous connections and states.
        disconnectLastConnectedDevice()

        // Ensure the target device is disconnected.
        disconnect(device, false)

        // Prepare the connection observable for the device.
        prepareDeviceForConnection(device)

        // Add the listener for this specific connection attempt.
        addConnectionListenerNull(listener)

        // A device that still reports connected on a user request is announced as established
        // again, without a new BLE connection. Non-user calls always go through
        // initiateConnectionProcess.
        if (device.isConnected && isInitiatedFromUser) {
            // If already connected, notify other listeners but don't re-initiate the connection.
            notifyConnectionReinitiated(device, true)
        } else {
            // Proceed with the connection process.
            initiateConnectionProcess(device, isInitiatedFromUser, isAddASprayerConnect, isSendHourSnapShot, attemptCount)
        }
    }

    /**
     * Example: a retry with isInitiatedFromUser false and attemptCount 1 becomes a stealth
     * reconnect, which suppresses the connecting notification. An autoconnect call at attempt 0,
     * or any user call, clears the stealth flag.
     */
    private fun setConnectionInProgress(device: MividorDevice, isInitiatedFromUser: Boolean, attemptCount: Int) {
        if (!isInitiatedFromUser && attemptCount != 0) {
            // For stealth connections, set connection in progress and mark as stealth reconnect.
            isConnectionInProgress = true
            device.isStealthReconnect = true
        } else {
            // For regular connections, just manage the stealth reconnect flag.
            device.isStealthReconnect = false
        }
        Timber.i("Connection in progress set")
    }

    /**
     * Disconnects the previously connected device, which stops the heartbeat and log-sync timers
     * and tells listeners it was not a user disconnect. lastConnectedDevice itself is kept.
     */
    private fun disconnectLastConnectedDevice() {
        lastConnectedDevice?.let { disconnect(it, false) }
        Timber.i("Last connected device disconnected")
    }

    /**
     * A new connection observable is built for every attempt, tied to the device's disconnect
     * trigger subject, so an observable from a torn-down link is never reused.
     */
    private fun prepareDeviceForConnection(device: MividorDevice) {
        // Enable reconnect functionality for the device.
        device.enableReconnect()
        // Build the connection observable.
        device.connectionObservable = BluetoothHelper.prepareConnectionObservable(device.bleDevice, device.disconnectTriggerSubject)
        Timber.i("Device prepared for connection")
    }

    /**
     * A null listener is allowed. Retries pass null, so listeners registered by the first attempt
     * keep receiving events without being added twice.
     */
    private fun addConnectionListenerNull(listener: ConnectionListener?) {
        listener?.let { connectionListeners.addCallback(it) }
        Timber.i("Connection listener added")
    }

    /**
     * Clears isFullyConnected first, so code that checks it during the handshake treats the device
     * as not ready. The disposable BluetoothHelper returns is stored on the device. If the device
     * has no observable, nothing starts and no callback fires.
     */
    private fun initiateConnectionProcess(
        device: MividorDevice,
        isInitiatedFromUser: Boolean,
        isAddASprayerConnect: Boolean,
        isSendHourSnapShot: Boolean,
        attemptCount: Int
    ) {
        // Mark the device as not fully connected during the connection process.
        device.isFullyConnected = false

        // Use the connection observable to start the connection.
        device.connectionObservable?.let { connectionObservable ->
            Timber.i("Initiating connection process")
            // Each callback captures this attempt's flags and count, so a retry builds a fresh
            // listener with the next attempt number instead of changing these values.
            device.connectionDisposable = BluetoothHelper.connect(
                connectionObservable,
                Uuids.UUID_CHARACTERISTIC_DAILY_RECORD,
                object : BluetoothHelper.ConnectionListener {
                    override fun isConnecting() = handleConnectingState(device)

                    override fun isConnected() = handleConnectedState(device, isInitiatedFromUser, isAddASprayerConnect, isSendHourSnapShot)

                    override fun isDisconnected() = handleDisconnectedState(device)

                    override fun onError(throwable: Throwable) = handleErrorState(device, throwable, attemptCount, isSendHourSnapShot, isInitiatedFromUser)
                }
            )
            Timber.i("Connection process initiated")
        }
    }

    /**
     * The connecting notification is delayed by 200 ms on its own Timer and is skipped for stealth
     * retries, so silent reconnects do not announce a connecting state to listeners.
     */
    private fun handleConnectingState(device: MividorDevice) {
        Timber.i("Device is connecting")
        if (!device.isStealthReconnect) {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    notifyIsConnecting(device)
                }
            }, 200)
        }
    }

    /**
     * The device is marked as mid-connection and published as connectingDevice before the timer
     * fires, so a markForceDisconnect during the 500 ms delay clears both.
     */
    private fun handleConnectedState(device: MividorDevice, isInitiatedFromUser: Boolean, isAddASprayerConnect: Boolean, isSendHourSnapShot: Boolean) {
        Timber.i("Device is connected")
        device.isDeviceConnectionInProgress = true
        connectingDevice = device
        // The 500 ms delay comes before the post-connect work. ConnectedStateTimerTask receives the
        // flags in its own argument order (sendHourSnapShot before addASprayer), which differs
        // from this method's.
        Timer().schedule(ConnectedStateTimerTask(device, this, isInitiatedFromUser, isSendHourSnapShot, isAddASprayerConnect), 500)
    }


    //  Method 1: Handles overall device connection
    internal fun processDeviceConnection(device: MividorDevice, isInitiatedFromUser: Boolean, isSendHourSnapShot: Boolean, isAddASprayerConnect: Boolean) {
        // Runs only if the device still reports connected. Cleanup removes lastConnectedDevice,
        // with its stored preference, and detaches both autoconnect listeners before a path is
        // chosen. Without device info it stops here with no notification.
        if (device.isConnected) {
            cleanupPreviousConnection()

            val connectedDevice = device.info ?: return

            // Add-a-sprayer connections skip the device-version read; the standard path waits for
            // it before syncing.
            if (isAddASprayerConnect) {
                processSprayerConnection(device, connectedDevice, isInitiatedFromUser, isSendHourSnapShot, isAddASprayerConnect)
            } else {
                processStandardConnection(device, connectedDevice, isInitiatedFromUser, isSendHourSnapShot, isAddASprayerConnect)
            }
        }
    }

    /**
     * removeBTListener accepts null, so this can run before any autoconnect listener has been
     * created.
     */
    private fun cleanupPreviousConnection() {
        lastConnectedDevice?.let { removeConnectedDevice(it) }
        removeBTListener(autoconnectDiscoveryListenerForeground)
        removeBTListener(autoconnectDiscoveryListenerBackground)
    }

    /**
     * The work runs inside RecentSprayerManager.onConnected's callback. The Completable chain runs
     * on io threads: serial and watchdog reads, then time, error-log and daily-log sync. The
     * location upload happens only once every step has completed.
     */
    private fun processSprayerConnection(device: MividorDevice, connectedDevice: DeviceInfo, isInitiatedFromUser: Boolean, isSendHourSnapShot: Boolean, isAddASprayerConnect: Boolean) {
        RecentSprayerManager.onConnected(context, connectedDevice) {
            executeInitialSteps(device)
                .andThen(executeSyncSteps(device))
                .doOnError { SprayerConnectionErrorHandler(it) }
                .doOnComplete {
                    updateSprayerLocation(isSendHourSnapShot, isAddASprayerConnect, device)
                }
                .subscribe({}, { Timber.e(it, "Sprayer connection sync failed") })

            // Called in the same callback right after subscribe returns, so listeners hear that
            // the connection is established while the sync chain may still be running.
            finalizeConnection(device, isInitiatedFromUser, isSendHourSnapShot, isAddASprayerConnect)
        }
    }

    /**
     * Same shape as processSprayerConnection, but the device-version read sits between the initial
     * steps and the sync steps.
     */
    private fun processStandardConnection(device: MividorDevice, connectedDevice: DeviceInfo, isInitiatedFromUser: Boolean, isSendHourSnapShot: Boolean, isAddASprayerConnect: Boolean) {
        RecentSprayerManager.onConnected(context, connectedDevice) {
            executeInitialSteps(device)
                .andThen(Completable.defer {
                    val waitForDeviceVersions = CompletableSubject.create()
                    getDeviceVersions(device) {
                        StandardConnectionStartCallback(this, device, waitForDeviceVersions)()
                    }
                    waitForDeviceVersions
                })
                .andThen(executeSyncSteps(device))
                .doOnComplete {
                    updateSprayerLocation(isSendHourSnapShot, isAddASprayerConnect, device)
                }
                .doOnError { throwable ->
                    StandardConnectionErrorHandler(throwable)
                }
                .subscribe({}, { Timber.e(it, "Standard connection sync failed") })

            finalizeConnection(device, isInitiatedFromUser, isSendHourSnapShot, isAddASprayerConnect)
        }
    }

    // Shared logic: Executes initial steps like reading the serial code and watchdog
    private fun executeInitialSteps(device: MividorDevice): Completable {
        return readSerialCode(device)
            .andThen(readWatchdog(device))
            .subscribeOn(Schedulers.io())
    }

    // Shared logic: Executes sync steps like syncing time, error logs, and daily logs
    private fun executeSyncSteps(device: MividorDevice): Completable {
        // Strictly sequential: an error in any step skips the rest, so a failed time write also
        // prevents both log syncs.
        return syncDeviceTime(device)
            .andThen(syncErrorLog(device))
            .andThen(syncDailyLogs(device))
            .subscribeOn(Schedulers.io())
    }

    private fun readSerialCode(device: MividorDevice): Completable {
        // The step ends only when SerialCodeReadListener, which gets the emitter and the manager,
        // signals the emitter. A disconnected device or a missing observable fails it at once.
        return Completable.create { emitter ->
            val connectionObservable = device.connectionObservable
            if (device.isConnected && connectionObservable != null) {
                BluetoothHelper.read(connectionObservable, Uuids.UUID_SERIAL_CODE, SerialCodeReadListener(device, emitter,this))
            } else {
                emitter.onError(Throwable("Device is not connected or connectionObservable is null"))
            }
        }
    }

    /**
     * Resets watchdogFlag to the 0xFF sentinel before every read, so a value from an earlier
     * connection never reaches this connection's time sync. Only WatchdogReadListener, which is
     * handed the manager, can replace it.
     */
    private fun readWatchdog(device: MividorDevice): Completable {
        return Completable.create { emitter ->
            watchdogFlag = 0xFF.toByte()
            val connectionObservable = device.connectionObservable
            if (connectionObservable != null) {
                BluetoothHelper.read(connectionObservable, Uuids.UUID_CHARACTERISTIC_DATA_OUT, WatchdogReadListener(this, emitter))
            } else {
                emitter.onError(Throwable("connectionObservable is null"))
            }
        }
    }

    /**
     * The sentinel case completes instead of failing, so a missing watchdog value skips the time
     * write without aborting the log syncs that follow. The packet carries the current watchdog
     * byte, the current time, timezone 0, and no reset or clear.
     */
    private fun syncDeviceTime(device: MividorDevice): Completable {
        return Completable.create { emitter ->
            if (watchdogFlag == 0xFF.toByte()) {
                Log.e(TAG, "Watchdog is not initialized - skipping device time sync.")
                emitter.onComplete()
            } else {
                val connectionObservable = device.connectionObservable
                if (connectionObservable != null) {
                    BluetoothHelper.write(
                        connectionObservable, Uuids.UUID_CHARACTERISTIC_DATA_IN,
                        DataInPacket(watchdogFlag, System.currentTimeMillis(), 0, false, false).toBytes(),
                        SyncDeviceTimeEmitterListener(emitter)
                    )
                } else {
                    emitter.onError(Throwable("connectionObservable is null"))
                }
            }
        }
    }

    /**
     * Gets the device's last error record number through syncLastErrorLog, then passes it with the
     * emitter to ErrorLogStep, which decides when the step ends. A disconnected device or missing
     * info fails the step.
     */
    fun syncErrorLog(device: MividorDevice): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            if (device.isConnected) {
                val info = device.info
                if (info != null) {
                    syncLastErrorLog(device, true) { lastErrorNumberOnDevice ->
                        ErrorLogStep(this, info, device, emitter)(lastErrorNumberOnDevice)
                    }
                } else {
                    emitter.onError(Throwable("Device info is null"))
                }
            } else {
                emitter.onError(Throwable("Device is not connected"))
            }
        }
    }

    /**
     * Daily-log counterpart of syncErrorLog, handing off to DailyLogSyncAction. A missing device
     * info is also written to MemoryLog before the step fails.
     */
    fun syncDailyLogs(device: MividorDevice): Completable {
        return Completable.create { emitter: CompletableEmitter ->
            if (device.isConnected) {
                val info = device.info
                if (info != null) {
                    syncLastDailyLog(device, true) { lastDailyNumberOnDevice ->
                        DailyLogSyncAction(this, device, info, emitter)(lastDailyNumberOnDevice)
                    }
                } else {
                    MemoryLog.e(TAG, "No device info: $device")
                    emitter.onError(Throwable("No device info: $device"))
                }
            } else {
                emitter.onError(Throwable("Device is not connected"))
            }
        }
    }

    /**
     * Marks the device fully connected and as last connected even if the link dropped in the
     * meantime. Preferences, the log-sync timer, the established notification and the reset of the
     * connect guard follow only while the device is still connected.
     */
    private fun finalizeConnection(device: MividorDevice, isInitiatedFromUser: Boolean, isSendHourSnapShot: Boolean, isAddASprayerConnect: Boolean) {
        Timber.d("Connection complete!")
        setDeviceFullyConnected(device)
        if (device.isConnected) {
            updateConnectionPreferences(device)
            startPeriodicLogUpdate(device)
            notifyConnectionEstablished(device, isInitiatedFromUser)
            resetConnectionProgress()
        }
    }

    /**
     * Keeps the device flag and connectingDevice in step: true publishes this device, and false
     * clears connectingDevice whichever device it held.
     */
    private fun setDeviceConnectionInProgress(device: MividorDevice, inProgress: Boolean) {
        device.isDeviceConnectionInProgress = inProgress
        connectingDevice = if (inProgress) device else null
        Timber.i("Device connection in progress set to $inProgress")
    }

    private fun setDeviceFullyConnected(device: MividorDevice) {
        device.isFullyConnected = true
        lastConnectedDevice = device
        Timber.i("Device set to fully connected")
    }

    /**
     * Reads lastConnectedDevice instead of the argument. finalizeConnection sets it to this device
     * just before, so both are the same here. The part and serial numbers saved here are what
     * startScanForForeground matches later.
     */
    private fun updateConnectionPreferences(device: MividorDevice) {
        lastConnectedDevice?.info?.let { deviceInfo ->
            UserPrefs.setLastBTDevice(context, deviceInfo.partNumber, deviceInfo.serialNumber)
        }
        Timber.i("Connection preferences updated")
    }

    private fun resetConnectionProgress() {
        isConnectionInProgress = false
        Timber.i("Connection progress reset")
    }

    /**
     * Every disconnect clears the progress state and restarts the heartbeat. Only a device that
     * had been fully connected saves its last live data to recent sprayers and notifies listeners
     * that the connection finished.
     */
    private fun handleDisconnectedState(device: MividorDevice) {
        Timber.i("Device has disconnected")
        markForceDisconnect(device)

        if (device.wasFullyConnected) {
            val lastLiveData = device.lastLiveData
            val deviceInfo = device.info
            if (lastLiveData != null && deviceInfo != null) {
                RecentSprayerManager.onDisconnected(context, deviceInfo, lastLiveData)
            }
            notifyConnectionFinished(device, false)
        }
    }

    /**
     * Chooses recovery by exception type. Already-connected leads to a delayed retry.
     * Undeliverable is reported as a finished connection. Any other error is reported as a failed
     * connection.
     */
    private fun handleErrorState(device: MividorDevice, throwable: Throwable, attemptCount: Int, isSendHourSnapShot: Boolean, isInitiatedFromUser: Boolean) {
        Timber.e(throwable, "Connecting failed")
        when (throwable) {
            is BleAlreadyConnectedException -> {
                handleAlreadyConnectedError(device, attemptCount, isSendHourSnapShot, isInitiatedFromUser)
            }
            is UndeliverableException -> {
                handleUndeliverableError(device)
            }
            else -> {
                handleOtherError(device)
            }
        }
    }

    private fun handleAlreadyConnectedError(device: MividorDevice, attemptCount: Int, isSendHourSnapShot: Boolean, isInitiatedFromUser: Boolean) {
        Timber.i("Handling Already Connected Error")
        // Example: attempt 0 fails and attempt 1 runs after 1 s; attempts 1 and 2 retry the same
        // way; at attempt 3 the check 3 < 3 is false and it stops. At most three retries follow
        // the first try, and none start once isConnectionInProgress has been cleared.
        if (attemptCount < CONNECTION_ATTEMPTS && isConnectionInProgress) {
            disconnect(device, false)
            // With Bluetooth off, no retry is scheduled and the in-progress state is cleared.
            if (isBluetoothOn) {
                val nextAttemptCount = attemptCount + 1
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        // Checked again when the timer fires, so a forced disconnect or a
                        // completed connection during the one-second wait cancels the retry.
                        if (isConnectionInProgress) {
                            // Retries pass a null listener, isInitiatedFromUser false and the
                            // stored addASprayerConnect. With a count above zero, that makes them
                            // stealth attempts.
                            connectInternal(device, null, false, addASprayerConnect, nextAttemptCount, isSendHourSnapShot)
                        }
                    }
                }, 1000)
            } else {
                markForceDisconnect(device)
            }
        } else {
            Timber.i("Setting Connection In Progress to False. On Error Already Connected")
            markForceDisconnect(device)
        }
    }

    /**
     * Reported to listeners as a non-user finished connection, not as a failure.
     */
    private fun handleUndeliverableError(device: MividorDevice) {
        Timber.i("Probably sprayer turned off from button")
        markForceDisconnect(device)
        notifyConnectionFinished(device, false)
    }

    /**
     * Listeners receive onConnectionFailed; notifyConnectionError clears the device's errors
     * first.
     */
    private fun handleOtherError(device: MividorDevice) {
        Timber.i("Setting Connection In Progress to False. On Error Other")
        markForceDisconnect(device)
        notifyConnectionError(device)
    }

    /**
     * Resets every in-progress marker, so the next connect call is accepted. It ends with
     * updateHeartbeat, which schedules a new HeartbeatTask 3 s later and cancels the foreground
     * autoconnect timer.
     */
    internal fun markForceDisconnect(device: MividorDevice) {
        device.isDeviceConnectionInProgress = false
        isConnectionInProgress = false
        connectingDevice = null
        device.isStealthReconnect = false
        updateHeartbeat(device)
    }

    /**
     * Unlike the two-argument form, this one also clears progress state, forgets the device as
     * last connected (including in UserPrefs), saves its last live data, and reports
     * isDisconnectedFromUser as true.
     */
    fun disconnect(device: MividorDevice) {
        MemoryLog.d(TAG, "User Disconnecting from device: $device")
        markForceDisconnect(device)
        removeConnectedDevice(device)
        stopHeartbeat()
        stopPeriodicLogUpdate()
        BluetoothHelper.disconnect(device)
        saveLiveDataToDb(device)
        notifyConnectionFinished(device, true)
    }

    /**
     * Stops the timers and the BLE link and notifies listeners, but keeps lastConnectedDevice, the
     * flags and the preferences. connectInternal uses it, and autoconnect can still find the
     * device afterwards.
     */
    fun disconnect(device: MividorDevice, isFromUser: Boolean) {
        MemoryLog.d(TAG, "Auto Disconnecting from device: $device")
        stopHeartbeat()
        stopPeriodicLogUpdate()
        BluetoothHelper.disconnect(device)
        notifyConnectionFinished(device, isFromUser)
    }

    fun removeConnectedDevice(device: MividorDevice) {
        // Only a device equal to lastConnectedDevice clears anything; any other device leaves
        // state and stored preferences as they are.
        if (lastConnectedDevice != null && device == lastConnectedDevice) {
            lastConnectedDevice = null
            UserPrefs.setLastBTDeviceNull(context)
        }
    }

    /**
     * Reads the device's last daily record number, then the last index stored in the database, and
     * hands both to DailyLogRequestAction. When the device is disconnected or has no info, the
     * callback is never called.
     */
    fun syncDailyLogs(device: MividorDevice, callback: () -> Unit) {
        if (device.isConnected) {
            val info = device.info
            if (info != null) {
                syncLastDailyLog(device, true) { lastDailyNumberOnDevice ->
                    // A zero record count makes the wrapper request a log upload
                    if (lastDailyNumberOnDevice == 0) {
                        Wrapper.get(context).requestDailyLogUpload(device, true)
                    }
                    DatabaseHelper.getLastDailyLogIndexFromDb(context, info) { lastDailyNumberInDb ->
                        DailyLogRequestAction(this, device, lastDailyNumberOnDevice, callback)(lastDailyNumberInDb)

                    }
                }
            } else {
                MemoryLog.e(TAG, "No device info: $device")
            }
        }
    }

    /**
     * Starts the request at retry 0. A disconnected or info-less device gets no callback, so a
     * caller waiting on it does not go on.
     */
    fun syncLastDailyLog(device: MividorDevice, isFirstConnect: Boolean, callback: (Int) -> Unit) {
        if (device.isConnected) {
            val deviceInfo = device.info
            if (deviceInfo != null) {
                requestLastDailyLog(device, isFirstConnect, 0, callback)
            } else {
                MemoryLog.e(TAG, "No device info: $device")
            }
        } else {
            return
        }
    }

    /**
     * Error-log counterpart of syncLastDailyLog, with the same rule that no callback is made for a
     * disconnected or info-less device.
     */
    fun syncLastErrorLog(device: MividorDevice, isFirstConnect: Boolean, callback: (Int) -> Unit) {
        if (device.isConnected) {
            val deviceInfo = device.info
            if (deviceInfo != null) {
                requestLastErrorLog(device, isFirstConnect, 0, callback)
            } else {
                MemoryLog.e(TAG, "No device info: $device")
            }
        } else {
            return
        }
    }

    /**
     * Error-log counterpart of the callback form of syncDailyLogs. It has no zero-count upload
     * request and writes nothing to MemoryLog when info is missing.
     */
    fun syncErrorLog(device: MividorDevice, callback: () -> Unit) {
        if (device.isConnected) {
            val info = device.info
            if (info != null) {
                syncLastErrorLog(device, true) {lastErrorNumberOnDevice ->
                    DatabaseHelper.getLastErrorLogIndexFromDb(context, info) { lastErrorNumberInDb ->
                        ErrorLogRequestAction(this, device, lastErrorNumberOnDevice, callback)(lastErrorNumberInDb)
                    }
                }
            }
        }
    }


    // Handles the core logic once DB and Device values are available.
    internal fun requestDailyLogs(
        device: MividorDevice,
        lastRecordNumberOnDevice: Int,
        lastRecordNumberInDb: Int,
        retryCount: Int,
        callback: () -> Unit
    ) {
        val connectionObservable = device.connectionObservable ?: return
        // Requests the record numbered lastRecordNumberInDb only when the device holds at least
        // that many, then reads it. Example: device 12, database 10 writes index 10 and reads it;
        // device 9, database 10 calls back at once. A missing observable returns without calling
        // callback.
        if (lastRecordNumberOnDevice >= lastRecordNumberInDb) {
            BluetoothHelper.write(connectionObservable, Uuids.UUID_CHARACTERISTIC_RECORD_NUMBER_REQUEST, DataConverter.toDailyLogNumber(lastRecordNumberInDb), object : BluetoothHelper.WriteListener {
                override fun onSuccess(response: ByteArray) {
                    Log.i(TAG, "Requesting daily log success")
                    readDailyLog(device, lastRecordNumberInDb, lastRecordNumberOnDevice, retryCount, callback)
                }

                override fun onError(throwable: Throwable) {
                    Log.e(TAG, "Requesting daily log failed", throwable)
                    callback()
                }
            })
        } else {
            callback()
        }
    }

    /**
     * Error-log counterpart of requestDailyLogs, using the error-log number encoding and the error
     * characteristic for the read. Example: device 5 and database 5 still requests and reads
     * record 5, because the test is greater-or-equal.
     */
    internal fun requestErrorLogs(
        device: MividorDevice,
        lastErrorRecordNumberOnDevice: Int,
        lastErrorRecordNumberInDb: Int,
        retryCount: Int,
        callback: () -> Unit
    ) {
        val connectionObservable = device.connectionObservable ?: return
        if (lastErrorRecordNumberOnDevice >= lastErrorRecordNumberInDb) {
            BluetoothHelper.write(connectionObservable, Uuids.UUID_CHARACTERISTIC_RECORD_NUMBER_REQUEST, DataConverter.toErrorLogNumber(lastErrorRecordNumberInDb), object : BluetoothHelper.WriteListener {
                override fun onSuccess(response: ByteArray) {
                    Log.i(TAG, "Requesting daily log success")
                    readErrorLog(device, lastErrorRecordNumberInDb, lastErrorRecordNumberOnDevice, retryCount, callback)
                }

                override fun onError(throwable: Throwable) {
                    Log.e(TAG, "Requesting error log failed", throwable)
                    callback()
                }
            })
        } else {
            callback()
        }
    }

    /**
     * Writes record number 0 and then reads the daily characteristic; the returned record is taken
     * as the last one, and readLastDailyLog reports its number. A failed write reports 0.
     */
    private fun requestLastDailyLog(device: MividorDevice, isFirstConnect: Boolean, retryCount: Int, callback: (Int) -> Unit) {
        val connectionObservable = device.connectionObservable ?: return
        BluetoothHelper.write(connectionObservable, Uuids.UUID_CHARACTERISTIC_RECORD_NUMBER_REQUEST, DataConverter.toDailyLogNumber(0), object : BluetoothHelper.WriteListener {
            override fun onSuccess(response: ByteArray) {
                readLastDailyLog(device, isFirstConnect, retryCount, callback)
            }

            override fun onError(throwable: Throwable) {
                Log.e(TAG, "Requesting daily log failed", throwable)
                callback(0)
            }
        })
    }

    /**
     * Error-log version of requestLastDailyLog. The read goes to the error record characteristic,
     * and a failed write reports 0.
     */
    private fun requestLastErrorLog(device: MividorDevice, isFirstConnect: Boolean, retryCount: Int, callback: (Int) -> Unit) {
        val connectionObservable = device.connectionObservable ?: return
        BluetoothHelper.write(connectionObservable, Uuids.UUID_CHARACTERISTIC_RECORD_NUMBER_REQUEST, DataConverter.toErrorLogNumber(0), object : BluetoothHelper.WriteListener {
            override fun onSuccess(response: ByteArray) {
                readLastErrorLog(device, isFirstConnect, retryCount, callback)
            }

            override fun onError(throwable: Throwable) {
                Log.e(TAG, "Requesting daily log failed", throwable)
                callback(0)
            }
        })
    }

    /**
     * Parses the response with index 0. If a log comes back, its record number is reported. A
     * retryable parse sends the request again: with CRC_RETRY_ATTEMPTS at 2, retries happen at
     * counts 0 and 1, three reads in all, after which 0 is reported.
     */
    private fun readLastDailyLog(device: MividorDevice, isFirstConnect: Boolean, retryCount: Int, callback: (Int) -> Unit) {
        val connectionObservable = device.connectionObservable ?: return
        var lastDailyRecordNumber = 0
        BluetoothHelper.read(connectionObservable, Uuids.UUID_CHARACTERISTIC_DAILY_RECORD, object : BluetoothHelper.WriteListener {
            override fun onSuccess(response: ByteArray) {
                val result = DataConverter.parseDailyLog(response, 0, 0, context, device)
                if (result.dailyLog != null) {
                    lastDailyRecordNumber = result.dailyLog!!.dailyRecord.number
                    // Only periodic syncs, where isFirstConnect is false, save this record.
                    // LastDailyLogUploadCallback then runs after the save finishes.
                    if (!isFirstConnect) {
                        DatabaseHelper.saveDailyLog(result.dailyLog!!, context) {
                            LastDailyLogUploadCallback(this@MividorManager, device)()
                        }
                    }
                    // Fires right away, without waiting for the database save above.
                    callback(lastDailyRecordNumber)
                } else {
                    if (result.isRetry && retryCount < CRC_RETRY_ATTEMPTS) {
                        requestLastDailyLog(device, isFirstConnect, retryCount + 1, callback)
                    } else {
                        MemoryLog.e("MividorManager","Syncing last daily log failed")
                        callback(lastDailyRecordNumber)
                    }
                }
            }

            // A read error reports 0, the same value as no records, and the error is logged after
            // the callback has run.
            override fun onError(throwable: Throwable) {
                callback(lastDailyRecordNumber)
                MemoryLog.e(TAG, "Reading last daily log failed", throwable)
            }
        })
    }

    /**
     * Error-log version of readLastDailyLog. LastErrorLogUploadCallback gets only the manager, not
     * the device.
     */
    private fun readLastErrorLog(device: MividorDevice, isFirstConnect: Boolean, retryCount: Int, callback: (Int) -> Unit) {
        val connectionObservable = device.connectionObservable ?: return
        var lastErrorRecordNumber = 0
        BluetoothHelper.read(connectionObservable, Uuids.UUID_CHARACTERISTIC_ERROR_RECORD, object : BluetoothHelper.WriteListener {
            override fun onSuccess(response: ByteArray) {
                val result = DataConverter.parseErrorLog(response, 0, 0, context, device)
                if (result.errorLog != null) {
                    lastErrorRecordNumber = result.errorLog!!.number
                    if (!isFirstConnect) {
                        DatabaseHelper.saveErrorLog(result.errorLog!!, context) {
                            LastErrorLogUploadCallback(this@MividorManager)()
                        }
                    }
                    callback(lastErrorRecordNumber)
                } else {
                    if (result.isRetry && retryCount < CRC_RETRY_ATTEMPTS) {
                        requestLastErrorLog(device, isFirstConnect, retryCount + 1, callback)
                    } else {
                        MemoryLog.e("MividorManager", "Syncing last error log failed")
                        callback(lastErrorRecordNumber)
                    }
                }
            }

            override fun onError(throwable: Throwable) {
                callback(lastErrorRecordNumber)
                MemoryLog.e(TAG, "Reading last error log failed", throwable)
            }
        })
    }

    private fun readErrorLog(device: MividorDevice, requestedLogIndex: Int, lastErrorNumberOnDevice: Int, retryCount: Int, callback: () -> Unit) {
        MemoryLog.d(TAG, "Reading daily log $requestedLogIndex...")
        // Reads the record that requestErrorLogs asked for. ErrorLogReadListener receives the
        // index, the device's count, the retry count and the callback so it can decide the next
        // step.
        val connectionObservable = device.connectionObservable ?: return
        BluetoothHelper.read(connectionObservable, Uuids.UUID_CHARACTERISTIC_ERROR_RECORD,
            ErrorLogReadListener(requestedLogIndex, lastErrorNumberOnDevice, this, device, retryCount, callback)
        )
    }

    // Handles the final step of reading the actual log data.
    private fun readDailyLog(device: MividorDevice, requestedLogIndex: Int, lastRecordNumberOnDevice: Int, retryCount: Int, callback: () -> Unit) {
        // The read is separate from the index write in requestDailyLogs. DailyLogReadListener
        // receives the requested index, the device's count, the retry count and the callback so it
        // can decide the next step.
        MemoryLog.d(TAG, "Reading daily log $requestedLogIndex...")
        val connectionObservable = device.connectionObservable ?: return
        BluetoothHelper.read(
            connectionObservable,
            Uuids.UUID_CHARACTERISTIC_DAILY_RECORD,
            DailyLogReadListener(requestedLogIndex, lastRecordNumberOnDevice, this, device, retryCount, callback)
        )
    }

    /**
     * Callback form of syncDeviceTime. Both the sentinel and a missing observable skip the write,
     * but only the sentinel case calls the callback.
     */
    private fun syncDeviceTime(device: MividorDevice, callback: () -> Unit) {
        if (watchdogFlag == 0xFF.toByte()){
            Log.e(TAG, "Watchdog is not initialized - skipping device time sync.")
            callback()
            return
        }

        val connectionObservable = device.connectionObservable ?: return
        BluetoothHelper.write(connectionObservable,
            Uuids.UUID_CHARACTERISTIC_DATA_IN,
            DataInPacket(watchdogFlag, System.currentTimeMillis(), 0, false, false).toBytes(),
            SyncDeviceTimeCallbackListener(callback)
        )
    }

    /**
     * Reads the debug characteristic. The callback runs only through DeviceVersionsWriteListener,
     * so the subject in processStandardConnection depends on that listener calling it.
     */
    private fun getDeviceVersions(device: MividorDevice, callback: () -> Unit) {
        val connectionObservable =
            device.connectionObservable ?: return
        if (device.isConnected) {
            BluetoothHelper.read(connectionObservable, Uuids.UUID_CHARACTERISTIC_DEBUG, DeviceVersionsWriteListener(
                device, this, callback))
        }
    }

    /**
     * Writes the raw name bytes. If the device is disconnected or has no observable, the callback
     * is never called.
     */
    fun updateSprayerName(device: MividorDevice, name: ByteArray, callback: Callback<Void?>) {
        if (device.isConnected) {
            val connectionObservable =
                device.connectionObservable ?: return
            BluetoothHelper.write(connectionObservable, Uuids.UUID_SPRAYER_NAME, name, SprayerNameWriteListener(callback))
        }
    }

    /**
     * Also stops the heartbeat timer, so a command that pauses notifications pauses heartbeats as
     * well until updateHeartbeat runs again.
     */
    private fun stopNotifications(device: MividorDevice) {
        if (device.isConnected) {
            stopHeartbeat()
            BluetoothHelper.stopNotifications(device)
        }
    }

    fun setWatchdogSetting(enabled: Boolean, sensitivity: Int, callback: Callback<Void>) {
        // Acts only on lastConnectedDevice and returns silently when there is none. A sensitivity
        // outside 30, 45 and 60 falls back to the first value, so 50 becomes 30. Notifications
        // stop before the write, and WatchdogSettingWriteListener gets the manager and device
        // along with the callback.
        val device = lastConnectedDevice ?: return

        // Ensure trip percentage is a valid defined value
        var validTripPercentage = sensitivity
        if (!ALLOWED_TRIP_PERCENTAGES.contains(sensitivity)) {
            validTripPercentage = ALLOWED_TRIP_PERCENTAGES[0]
        }

        stopNotifications(device)
        writeDataInCharacteristic(device, enabled, validTripPercentage, System.currentTimeMillis(), 0, false, false, WatchdogSettingWriteListener(callback, this, device))
    }

    private fun writeDataInCharacteristic(device: MividorDevice, watchdogOn:
        Boolean, watchdogSensitivity: Int, timestamp: Long, timezone: Byte,
        shouldClearErrors: Boolean, shouldResetJobGallons: Boolean,
        listener: BluetoothHelper.WriteListener
    ) {
        // Builds the packet from the on/off flag and the sensitivity. The method takes clear
        // before reset, but DataInPacket receives reset before clear, which is why the arguments
        // are swapped.
        val bytes = DataInPacket(
            watchdogOn, watchdogSensitivity, timestamp, timezone, shouldResetJobGallons, shouldClearErrors)
            .toBytes()
        val connectionObservable =
            device.connectionObservable ?: return
        BluetoothHelper.write(connectionObservable, Uuids.UUID_CHARACTERISTIC_DATA_IN,
            bytes,
            listener
        )
    }

    /**
     * Writes an existing watchdog byte with the chosen flags. Example: resetJobGallons passes
     * clear false and reset true; clearError passes clear true and reset false. With a null
     * listener the outcome is not reported.
     */
    private fun writeDataInCharacteristic(device: MividorDevice,
        watchdogValue: Byte, timestamp: Long,
        timezone: Byte, shouldClearErrors: Boolean,
        shouldResetJobGallons: Boolean,
        listener: BluetoothHelper.WriteListener?
    ) {
        val bytes = DataInPacket(watchdogValue, timestamp, timezone, shouldResetJobGallons,
            shouldClearErrors)
            .toBytes()
        val connectionObservable =
            device.connectionObservable ?: return
        BluetoothHelper.write(connectionObservable, Uuids.UUID_CHARACTERISTIC_DATA_IN,
            bytes,
            listener
        )
    }

    fun resetJobGallons(callback: Callback<Void?>) {
        // Needs the last live data so it can resend the current watchdog byte unchanged. Every
        // exit after notifications are stopped starts them again, and results go to the callback
        // on the main thread. With no connected device it returns without calling the callback.
        val device = lastConnectedDevice ?: return
        stopNotifications(device)
        val lastLiveData = device.lastLiveData
        if (lastLiveData == null) {
            val message: String =
                context.getString(R.string.operation_prerequisite_missing)
            callback.onError(message)
            startNotifications(device) {}
            return
        }
        writeDataInCharacteristic(
            device, lastLiveData.watchdogFlag, System.currentTimeMillis(), 0, false, true, object : BluetoothHelper.WriteListener {
                override fun onSuccess(response: ByteArray) {
                    Handler(Looper.getMainLooper()).post { callback.onSuccess(null) }
                    startNotifications(device) {}
                }

                override fun onError(throwable: Throwable) {
                    Log.e(TAG, "Error resetting job gallons", throwable)
                    Handler(Looper.getMainLooper()).post {
                        callback.onError(context.getString(R.string.error_while_resetting_job_gallons))
                    }
                    startNotifications(device) {}
                }
            }
        )
    }

    @Synchronized
    internal fun startNotifications(device: MividorDevice, callback: () -> Unit) {
        if (device.isConnected) {
            BluetoothHelper.setNotification(device, Uuids.UUID_CHARACTERISTIC_DATA_OUT,
                StartNotificationsListener(callback, this, device))
        }
    }

    /**
     * Replaces any pending heartbeat with one that fires HEARTBEAT_MILLIS (3 s) later. A null
     * device is allowed and is passed on to HeartbeatTask.
     */
    fun updateHeartbeat(device: MividorDevice?) {
        heartBeatTask?.cancel()
        autoconnectForegroundStopTask?.cancel()
        heartBeatTask = Timer()
        heartBeatTask?.schedule(HeartbeatTask(device, this), HEARTBEAT_MILLIS)
    }

    /**
     * One-shot timer: after 2 minutes it stops notifications and the heartbeat, reads the last
     * daily record with isFirstConnect false so that record is saved, then hands its number to
     * SyncErrorLogAction. It fires again only if this method is called again.
     */
    internal fun startPeriodicLogUpdate(device: MividorDevice) {
        logSyncTask?.cancel()
        MemoryLog.d(TAG, "Periodic log update will occur in 2 minutes.")
        logSyncTask = Timer()
        logSyncTask?.schedule(object : TimerTask() {
            override fun run() {
                MemoryLog.d(TAG, "Stopping notifications...")
                stopNotifications(device)
                MemoryLog.d(TAG, "Syncing last daily log...")

                syncLastDailyLog(device, false) { lastDailyNumberOnDevice ->
                    SyncErrorLogAction(this@MividorManager, device)(lastDailyNumberOnDevice)

                }
            }
        }, LOG_SYNC_INTERVAL_MILLIS)
    }

    private fun stopPeriodicLogUpdate() {
        logSyncTask?.cancel()
        logSyncTask = null
    }

    private fun stopHeartbeat() {
        heartBeatTask?.cancel()
    }


    /**
     * Chooses a cycle by the app's background state. In the code shown, the foreground cycle can
     * switch to the background one, but not the other way round.
     */
    fun scanAndConnect() {
        if (MividorApplication.isInBackground) {
            startScanForBackground()
        } else {
            startScanForForeground()
        }
    }

    private fun startScanForForeground() {
        // Needs a remembered device, either in memory or in UserPrefs. Every 15 s the stop timer
        // detaches the listener and either restarts this cycle or, once the app is in the
        // background, stops discovery and switches to the background cycle.
        val lastBTDevice = UserPrefs.getLastBTDevice(context)
        if (lastConnectedDevice == null && lastBTDevice == null) {
            return
        }

        Timber.d("%s Scan and Connect triggered on Foreground.", TAG)

        autoconnectForegroundStopTask = Timer()
        autoconnectForegroundStopTask?.schedule(object : TimerTask() {
            override fun run() {
                removeBTListener(autoconnectDiscoveryListenerForeground)
                if (MividorApplication.isInBackground) {
                    autoconnectForegroundStopTask?.cancel()
                    scanManager.stopDiscovery()
                    startScanForBackground()
                } else {
                    startScanForForeground()
                }
            }
        }, AUTOCONNECT_STOP_MILLIS_FOREGROUND)

        // Ignores the devices argument and walks scanManager.discoveredDevices. A device matches
        // if it equals lastConnectedDevice, or if its part and serial numbers equal the first and
        // second values of the stored pair. On a match the timer and listener are dropped and a
        // non-user hourly-snapshot connect starts.
        autoconnectDiscoveryListenerForeground = object : ScanManager.DiscoveryListener {
            override fun onDiscovered(devices: List<MividorDevice>) {
                // Once the app is in the background the listener detaches but still finishes this
                // pass, so a match found now can still connect.
                if (MividorApplication.isInBackground) {
                    removeBTListener(autoconnectDiscoveryListenerForeground)
                }

                val lastBTDevice = UserPrefs.getLastBTDevice(context)
                if (lastConnectedDevice == null && lastBTDevice == null) {
                    autoconnectForegroundStopTask?.cancel()
                    removeBTListener(autoconnectDiscoveryListenerForeground)
                    return
                }
                Timber.d("%s Bluetooth discovery running on Foreground.", TAG)
                for (bleDevice in scanManager.discoveredDevices) {
                    if (bleDevice == lastConnectedDevice) {
                        autoconnectForegroundStopTask?.cancel()
                        removeBTListener(autoconnectDiscoveryListenerForeground)
                        connect(bleDevice, null, true, false, false)
                        break
                    } else if (lastBTDevice != null && bleDevice.info != null) {
                        if (bleDevice.info?.partNumber == lastBTDevice.first && bleDevice.info?.serialNumber == lastBTDevice.second) {
                            autoconnectForegroundStopTask?.cancel()
                            removeBTListener(autoconnectDiscoveryListenerForeground)
                            connect(bleDevice, null, true, false, false)
                            break
                        }
                    }
                }
            }

            // Detaches only when nothing is remembered; otherwise the 15 s timer restarts the
            // scan.
            override fun onDiscoveryFailed() {
                val lastBTDevice = UserPrefs.getLastBTDevice(context)
                if (lastConnectedDevice == null && lastBTDevice == null) {
                    removeBTListener(autoconnectDiscoveryListenerForeground)
                    return
                }
            }
        }

        scanManager.discover(autoconnectDiscoveryListenerForeground)
    }

    private fun startScanForBackground() {
        // Cancels all WorkManager work for the app, not only the "MividorBTWork" job.
        WorkManager.getInstance().cancelAllWork()
        autoconnectForegroundStopTask?.cancel()

        // Only lastConnectedDevice counts here; the pair stored in UserPrefs is not checked.
        if (lastConnectedDevice == null) {
            return
        }

        Timber.d("%s Scan and Connect triggered on Background.", TAG)
        autoconnectBackgroundStartWorkTask = Timer()
        // If the app is still in the background after 10 minutes, discovery stops and a 15-minute
        // periodic BluetoothWorker is enqueued as unique work. KEEP leaves an already-enqueued
        // MividorBTWork in place instead of replacing it.
        autoconnectBackgroundStartWorkTask?.schedule(object : TimerTask() {
            override fun run() {
                removeBTListener(autoconnectDiscoveryListenerBackground)
                if (MividorApplication.isInBackground) {
                    Timber.d("%s Starting BluetoothWorker on Background.", TAG)
                    scanManager.stopDiscovery()
                    val bluetoothWorker =
                        PeriodicWorkRequest.Builder(BluetoothWorker::class.java, 15, TimeUnit.MINUTES)
                            .addTag("MividorBTWork")
                            .build()
                    WorkManager.getInstance()
                        .enqueueUniquePeriodicWork(
                            "MividorBTWork",
                            ExistingPeriodicWorkPolicy.KEEP,
                            bluetoothWorker
                        )
                }
            }
        }, AUTOCONNECT_STOP_MILLIS_BACKGROUND)

        // Coming back to the foreground cancels all WorkManager work and detaches the listener.
        // Only an exact match with lastConnectedDevice connects.
        autoconnectDiscoveryListenerBackground = object : ScanManager.DiscoveryListener {
            override fun onDiscovered(devices: List<MividorDevice>) {
                if (!MividorApplication.isInBackground) {
                    WorkManager.getInstance().cancelAllWork()
                    removeBTListener(autoconnectDiscoveryListenerBackground)
                    return
                }
                if (lastConnectedDevice == null) {
                    removeBTListener(autoconnectDiscoveryListenerBackground)
                    return
                }
                Timber.d("%s Bluetooth discovery running on Background.", TAG)
                for (device in scanManager.discoveredDevices) {
                    if (device == lastConnectedDevice) {
                        removeBTListener(autoconnectDiscoveryListenerBackground)
                        connect(device, null, true, false, false)
                        break
                    }
                }
            }

            override fun onDiscoveryFailed() {
                if (lastConnectedDevice == null) {
                    removeBTListener(autoconnectDiscoveryListenerBackground)
                    return
                }
            }
        }

        scanManager.discover(autoconnectDiscoveryListenerBackground)
    }

    /**
     * Null is ignored, so callers can pass a listener field that was never set.
     */
    private fun removeBTListener(btListener: ScanManager.DiscoveryListener?) {
        if (btListener != null) {
            scanManager.removeListener(btListener)
        }
    }

    /**
     * Replaces any earlier listener; passing null removes it.
     */
    fun setDataListener(dataListener: DataListener<MividorDevice>?) {
        this.dataListener = dataListener
    }

    fun addConnectionListener(connectionListener: ConnectionListener) {
        connectionListeners.addCallback(connectionListener)
    }

    fun removeConnectionListener(connectionListener: ConnectionListener) {
        connectionListeners.removeCallback(connectionListener)
    }

    /**
     * Sends the analytics event, opens the 10-second isJustConnected window on its own Timer, and
     * empties the wrapper's list of uploaded records. It then posts onConnectionEstablished to
     * each listener.
     */
    private fun notifyConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean) {
        isJustConnected = true
        MividorFirebaseUtils.sendEvent(MividorApplication.analytics, "links_to_sprayer")
        Timer().schedule(object : TimerTask() {
            override fun run() {
                isJustConnected = false
            }
        }, 10000)
        Wrapper.get(context).listOfUploadedSprayerRecords.clear() // clear it at every new connection
        connectionListeners.notifyCallback(object :
            CallbackManager.CallbackProvider<ConnectionListener> {
            override fun onCallback(callback: ConnectionListener) {
                mainThread.post { callback.onConnectionEstablished(device, initiatedFromUser) }
            }
        })
    }

    /**
     * Same listener callback, but without analytics, the isJustConnected window or clearing
     * uploads. connectInternal uses it when a user connects to a device that is already connected.
     */
    private fun notifyConnectionReinitiated(device: MividorDevice, initiatedFromUser: Boolean) {
        connectionListeners.notifyCallback(object :
            CallbackManager.CallbackProvider<ConnectionListener> {
            override fun onCallback(callback: ConnectionListener) {
                mainThread.post { callback.onConnectionEstablished(device, initiatedFromUser) }
            }
        })
    }

    /**
     * Called from the 200 ms timer in handleConnectingState, never for stealth retries.
     */
    private fun notifyIsConnecting(device: MividorDevice) {
        connectionListeners.notifyCallback(object :
            CallbackManager.CallbackProvider<ConnectionListener> {
            override fun onCallback(callback: ConnectionListener) {
                mainThread.post { callback.isConnecting(device) }
            }
        })
    }

    /**
     * The device's errors are cleared before listeners learn that the connection ended.
     */
    private fun notifyConnectionFinished(device: MividorDevice, isDisconnectedFromUser: Boolean) {
        device.clearErrors()
        connectionListeners.notifyCallback(object :
            CallbackManager.CallbackProvider<ConnectionListener> {
            override fun onCallback(callback: ConnectionListener) {
                mainThread.post { callback.onConnectionFinished(device, isDisconnectedFromUser) }
            }
        })
    }

    private fun notifyConnectionError(device: MividorDevice) {
        device.clearErrors()
        connectionListeners.notifyCallback(object :
            CallbackManager.CallbackProvider<ConnectionListener> {
            override fun onCallback(callback: ConnectionListener) {
                mainThread.post { callback.onConnectionFailed(device) }
            }
        })
    }

    /**
     * Logs each byte as a signed decimal followed by a space; for example, 0xFF prints as -1.
     */
    private fun printBytes(bytes: ByteArray) {
        val log = StringBuilder()
        for (b in bytes) {
            log.append(b).append(" ")
        }
        Log.d(TAG, "bytes: $log")
    }

    private fun printBytes(bytes: IntArray) {
        val log = StringBuilder()
        for (b in bytes) {
            log.append(b).append(" ")
        }
        Log.d(TAG, "bytes: $log")
    }

    /**
     * Uses the watchdog byte from the given live data, with clear set, reset unset and timezone 0.
     * No listener is passed, so success or failure is not reported.
     */
    fun clearError(device: MividorDevice, liveData: LiveData) {
        if (device.isConnected) {
            writeDataInCharacteristic(device, liveData.watchdogFlag, System.currentTimeMillis(),
                0, true, false, null)
        }
    }

    /**
     * Saves only when both the last live data and the device info exist.
     */
    private fun saveLiveDataToDb(device: MividorDevice) {
        val lastLiveData = device.lastLiveData
        if (lastLiveData != null) {
            val deviceInfo = device.info
            if (deviceInfo != null) {
                RecentSprayerManager.onDisconnected(context, deviceInfo, lastLiveData)
            }
        }
    }

    /**
     * The manager posts each of these methods to the main thread through mainThread.
     */
    interface ConnectionListener {
        fun onConnectionEstablished(device: MividorDevice, initiatedFromUser: Boolean)
        fun isConnecting(device: MividorDevice)
        fun onConnectionFailed(device: MividorDevice)
        fun onConnectionFinished(device: MividorDevice, isDisconnectedFromUser: Boolean)
    }

    interface DataListener<T> {
        fun onData(data: T)
    }

    companion object {
        const val TAG = "MividorManager"

        private var instance: MividorManager? = null

        /**
         * Extra last-record reads allowed after retryable parse results: two, for three reads in
         * all.
         */
        const val CRC_RETRY_ATTEMPTS = 2
        /**
         * Highest attempt number that still gets a retry after an already-connected error.
         */
        val CONNECTION_ATTEMPTS: Int = 3

        /**
         * Delay from each updateHeartbeat call until HeartbeatTask runs.
         */
        val HEARTBEAT_MILLIS: Long = TimeUnit.SECONDS.toMillis(3)
        val AUTOCONNECT_DELAY_MILLIS: Long = TimeUnit.SECONDS.toMillis(1)
        /**
         * Time the background scan runs before handing over to the periodic WorkManager job.
         */
        val AUTOCONNECT_STOP_MILLIS_BACKGROUND: Long = TimeUnit.MINUTES.toMillis(10)
        /**
         * Length of each foreground scan window before it restarts or moves to the background
         * cycle.
         */
        val AUTOCONNECT_STOP_MILLIS_FOREGROUND: Long = TimeUnit.SECONDS.toMillis(15)
        val LOG_SYNC_INTERVAL_MILLIS: Long = TimeUnit.MINUTES.toMillis(2)

        /**
         * Watchdog sensitivities accepted by setWatchdogSetting; the first entry is the fallback.
         */
        val ALLOWED_TRIP_PERCENTAGES: List<Int> = listOf(30, 45, 60)

        /**
         * Creates the manager on first use. Later calls return the cached instance and ignore
         * their context argument.
         */
        fun getInstance(context: Context): MividorManager {
            if (MividorManager.instance == null) {
                MividorManager.instance = MividorManager(context)
            }
            return MividorManager.instance!!
        }

        /**
         * Builds the device epoch in the default time zone, then moves it by the zone's raw
         * offset, which leaves out daylight saving. Example: in a zone at UTC+2 the instant moves
         * 7,200,000 ms later.
         */
        private fun getEpoch(): GregorianCalendar {
            val c = GregorianCalendar(2016, 2, 1) // March 1st, 2016
            c.add(GregorianCalendar.MILLISECOND, TimeZone.getDefault().rawOffset)
            return c
        }

        /**
         * Special timestamps are whole seconds after that epoch, so 90 becomes the epoch plus
         * 90,000 ms.
         */
        fun fromSpecialTimestamp(timeStamp: Long): GregorianCalendar {
            val epoch = getEpoch()
            val c = GregorianCalendar()
            c.timeInMillis = epoch.timeInMillis + timeStamp * 1000
            return c
        }

        /**
         * Inverse of fromSpecialTimestamp, truncating toward zero: 90,999 ms after the epoch gives
         * 90, and 1,500 ms before it gives -1.
         */
        fun toSpecialTimestamp(millis: Long): Long {
            val epoch = getEpoch()
            return (millis - epoch.timeInMillis) / 1000
        }
    }
}
