/*
 * Wraps RxAndroidBle so callers can connect to a device, find a characteristic, receive
 * notifications, write and read, with each outcome reported to a small listener interface.
 * prepareConnectionObservable builds one shared connection stream. connect, write and read take
 * that stream, and setNotification reads it from the device. disconnect and stopNotifications end
 * the streams by emitting on the device's trigger subjects, which takeUntil watches. connect also
 * swaps the process-wide RxJava error handler.
 */
package com.mividor.sprayer.bluetooth

import android.util.Log
import com.mividor.sprayer.bluetooth.model.DateCodeGlobal
import com.mividor.sprayer.util.MemoryLog
import com.jakewharton.rx.ReplayingShare
import com.polidea.rxandroidble2.RxBleConnection
import com.polidea.rxandroidble2.RxBleDevice
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import java.util.concurrent.TimeUnit
import timber.log.Timber

object BluetoothHelper {

    const val TAG = "BluetoothHelper"

    // The handler the app set at start, read when this object is first used.
    private val appErrorHandler = RxJavaPlugins.getErrorHandler()

    fun prepareConnectionObservable(
        device: RxBleDevice,
        disconnectTriggerSubject: PublishSubject<Boolean>
    ): Observable<RxBleConnection> {
        // takeUntil completes the connection once the subject emits. ReplayingShare lets every
        // subscriber share one establishConnection, and a late subscriber gets the last connection
        // at once instead of opening a second one.
        return device
            .establishConnection(false)
            .takeUntil(disconnectTriggerSubject)
            .compose(ReplayingShare.instance())
    }

    fun connect(connection: Observable<RxBleConnection>, uuid: String, listener: ConnectionListener): Disposable {

        // This replaces the process-wide RxJava error handler on every call, so only the listener
        // from the latest connect receives undeliverable errors; errors of any other type go on to
        // the app's own handler.
        RxJavaPlugins.setErrorHandler { throwable ->
            if (throwable is UndeliverableException) {
                Log.w(TAG, throwable.message ?: "")
                listener.onError(throwable)
            } else {
                appErrorHandler?.accept(throwable)
            }
        }

        // retry(5) resubscribes after up to five errors, and each retry runs doOnSubscribe again,
        // so isConnecting can fire up to six times. delay shifts the success and completion
        // callbacks by 300 ms, while errors pass without delay. Completion means the disconnect
        // subject fired.
        return connection
            .flatMapSingle { rxBleConnection -> rxBleConnection.discoverServices() }
            .flatMapSingle { rxBleDeviceServices -> rxBleDeviceServices.getCharacteristic(UUID.fromString(uuid)) }
            .doOnSubscribe {
                listener.isConnecting()
            }
            .retry(5)
            .delay(300, TimeUnit.MILLISECONDS)
            .subscribe(
                {
                    // Connection + Discover Services Succeeded
                    listener.isConnected()
                },
                {
                    listener.onError(it)
                },
                {
                    // Disconnection
                    listener.isDisconnected()
                }
            )
    }

    /**
     * Does nothing when the device or its connection disposable is null. The subscription from
     * connect is disposed before the trigger fires, so its completion callback, and with it
     * isDisconnected, is not called from here.
     */
    fun disconnect(device: MividorDevice?) {
        MemoryLog.e("MividorManager", "Disconnect called internal")
        val disposable: Disposable? = device?.connectionDisposable
        if (device != null && disposable != null) {
            disposable.dispose()
            DateCodeGlobal.cleanDateCode()
            device.disconnectTriggerSubject.onNext(true)
        }
    }

    fun setNotification(device: MividorDevice, uuid: String, listener: NotificationListener) {
        // Without a prepared connection stream, no notification is set up.
        val connectionObservable = device.connectionObservable ?: return
        device.resubscribe()

        // Kept in a local so the completion callback can release it. It is not returned, so
        // callers stop this stream through stopNotifications.
        val disposable = CompositeDisposable()
        disposable.add(connectionObservable
            .flatMap { rxBleConnection -> rxBleConnection.setupNotification(UUID.fromString(uuid)) }
            .doOnNext {
                listener.onListeningStarted()
            }
            .flatMap { notificationObservable -> notificationObservable }
            .takeUntil(device.unsubscribeTriggerSubject)
            .subscribe(
                { bytes -> listener.onNewData(bytes) },
                { throwable ->
                    listener.onError(throwable)
                },
                {
                    disposable.dispose()
                })
        )
    }

    /**
     * Completes every setNotification stream that is waiting on this device's unsubscribe subject.
     */
    fun stopNotifications(device: MividorDevice?) {
        device?.unsubscribeTriggerSubject?.onNext(true)
    }

    fun write(connection: Observable<RxBleConnection>, uuid: String, data: ByteArray, listener: WriteListener?) {
        // Disposed after the first result, so one call performs one write even if the connection
        // stream emits again.
        val disposable = CompositeDisposable()
        try {
            disposable.add(connection
                .flatMapSingle { rxBleConnection ->
                    rxBleConnection.writeCharacteristic(UUID.fromString(uuid), data)
                }
                .subscribe(
                    {
                        listener?.onSuccess(it)
                        disposable.dispose()
                    },
                    {
                        listener?.onError(it)
                        disposable.dispose()
                    }
                )
            )
        } catch (e: BleAlreadyConnectedException) {
            Timber.e(e)
            listener?.onError(e)
        } catch (e: UndeliverableException) {
            Timber.e(e)
            listener?.onError(e)
        }
    }

    fun read(connection: Observable<RxBleConnection>, uuid: String, listener: WriteListener?) {
        // The subscription is not stored. It ends only when the read fails or the connection
        // stream terminates, and each new connection emission triggers another read.
        connection.flatMapSingle { rxBleConnection ->
            rxBleConnection.readCharacteristic(UUID.fromString(uuid))
        }.subscribe(
            {
                listener?.onSuccess(it)
            },
            {
                listener?.onError(it)
            }
        )
    }

    interface ConnectionListener {
        fun isConnecting()
        fun isConnected()
        fun isDisconnected()
        fun onError(throwable: Throwable)
    }

    interface NotificationListener {
        fun onListeningStarted()
        fun onNewData(data: ByteArray)
        fun onError(throwable: Throwable)
    }

    interface WriteListener {
        fun onSuccess(response: ByteArray)
        fun onError(throwable: Throwable)
    }

}
