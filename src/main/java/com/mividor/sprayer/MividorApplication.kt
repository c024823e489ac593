/*
 * Sets up process-wide services when the app starts: a Picasso singleton backed by an OkHttp
 * client with both interceptors and a disk cache, Firebase analytics and crash collection, the
 * stored language code, an RxJava error handler, and Koin. A process lifecycle observer runs on
 * each foreground and background transition. On foreground it starts the update check, cancels
 * background work and refreshes the device heartbeat. On background it saves the connected
 * device's part and serial number. The companion flags are static, so one copy is shared by the
 * whole process.
 */
package com.mividor.sprayer

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mividor.sprayer.bluetooth.MividorManager
import com.mividor.sprayer.di.app
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.OtherPlayStore
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.AuthenticationInterceptor
import com.mividor.sprayer.webservice.AwsCookienterceptor
import com.mividor.sprayer.webservice.Wrapper
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import io.reactivex.plugins.RxJavaPlugins

import okhttp3.Cache
import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

import timber.log.Timber

class MividorApplication : Application() {

    /**
     * Notified only when the server reports that an update is required and no update check is
     * already flagged as running.
     */
    interface VersionCheckListener {
        fun onVersionCheck()
    }

    /**
     * Lazy, so the observer is built on first use, when onCreate registers it.
     */
    private val lifecycleListener by lazy { AppLifecycleListener() }
    private var versionCheckInterface: VersionCheckListener? = null

    companion object {
        private const val TAG = "MividorApp"
        /**
         * 100 × 1024 × 1024 = 104,857,600 bytes of HTTP cache for images.
         */
        private const val DISK_CACHE_SIZE = 100L * 1024 * 1024
        /**
         * Only this class can assign it, and onCreate does so from UserPrefs.
         */
        var languageCode: String? = null
            private set
        var didChangeLanguageOnLogin: Boolean = false    //  flag to state user has updated language settings on login page
        var isDemoActivityRunning: Boolean = false
        var isInBackground:Boolean = false
        var isAppUpdateCheckRunning: Boolean = false
        var analytics: FirebaseAnalytics? = null
    }

    override fun onCreate() {
        super.onCreate()

        initPicasso()

        // add/initialize single instance library of util
        OtherPlayStore.initialize(this)

        analytics = FirebaseAnalytics.getInstance(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleListener)

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // initialise language code from persistent storage.
        languageCode = UserPrefs.getLastLanguage(this)

        //  RXJava global error handler
        RxJavaPlugins.setErrorHandler { Timber.e(it) }

        startKoin {
            androidLogger()
            androidContext(this@MividorApplication)
            modules(app)
        }
    }

    private fun initAppVersionCheck() {
        // logic for version check
        val wrapper = Wrapper.get(applicationContext)
        wrapper.checkAppUpdateRequired(object : Callback<Boolean> {
            override fun onSuccess(isNewVersionRequired: Boolean) {
                // Nothing in this class resets the flag once it is set. Later foreground events
                // therefore never disconnect or notify a second time, even if the server still
                // asks for an update.
                if (isNewVersionRequired && !isAppUpdateCheckRunning) {
                    isAppUpdateCheckRunning = true
                    stopBluetooth()
                    versionCheckInterface?.onVersionCheck()
                }
            }

            // Failures are ignored, so a failed check leaves Bluetooth connected and prompts
            // nothing.
            override fun onError(error: String) {
            }
        })
    }

    /**
     * Does nothing when there is no last connected device.
     */
    private fun stopBluetooth() {
        val client = MividorManager.getInstance(applicationContext)
        val lastConnectedDevice = client.lastConnectedDevice
        if(lastConnectedDevice != null) {
            client.disconnect(lastConnectedDevice)
        }
    }

    /**
     * Must run only once: Picasso.setSingletonInstance throws if a singleton already exists.
     * Images load with the same auth and cookie interceptors as API calls.
     */
    private fun initPicasso() {
        val cache = Cache(cacheDir, DISK_CACHE_SIZE)
        val client = OkHttpClient.Builder()
            // add custom auth interceptor
            .addInterceptor(AuthenticationInterceptor(Wrapper.get(applicationContext)))
            // add aws interceptor
            .addInterceptor(AwsCookienterceptor(Wrapper.get(applicationContext)))
            .cache(cache)
            .build()

        val builder = Picasso.Builder(this)
        builder.downloader(OkHttp3Downloader(client))
        val built = builder.build()

        Picasso.setSingletonInstance(built)
    }

    /**
     * Tracks the process moving between foreground and background to run the version check,
     * sync the device heartbeat and remember the last connected device.
     */
    inner class AppLifecycleListener : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onMoveToForeground() {
            initAppVersionCheck()
            isInBackground = false
            //  cancel background work and sync the heartbeat with the connected or last known device.
            val gc = MividorManager.getInstance(applicationContext)
            // cancelAllWork cancels every WorkManager request in the app, not only the background
            // reconnect work.
            val workManager = WorkManager.getInstance()
            workManager.cancelAllWork()
            gc.autoconnectBackgroundStartWorkTask?.cancel()

            val lastConnectedDevice = gc.lastConnectedDevice
            if (lastConnectedDevice != null) {
                gc.updateHeartbeat(lastConnectedDevice)
            } else {
                // With no live connection, the heartbeat is updated with null, but only if a
                // device was saved at the last move to background.
                if(UserPrefs.getLastBTDevice(applicationContext) != null)
                    gc.updateHeartbeat(null)
            }

            Timber.d("$TAG App is returning to Foreground.")
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onMoveToBackground() {
            isInBackground = true
            //  if the device is connected, we need to store its info to find and connect to the same one in background.
            val gc = MividorManager.getInstance(applicationContext)
            // Part and serial number are saved only when the device and its info are both present;
            // otherwise the earlier saved device is kept.
            if(gc.lastConnectedDevice != null && gc.lastConnectedDevice?.info != null) {
                UserPrefs.setLastBTDevice(applicationContext, gc.lastConnectedDevice?.info?.partNumber, gc.lastConnectedDevice?.info?.serialNumber)
            }
            Timber.d("$TAG App is moving to Background.")
        }
    }

    /**
     * Holds a single listener, and each call replaces the previous one. With none set, a required
     * update only disconnects Bluetooth.
     */
    fun setVersionCheckCallback(vCI: VersionCheckListener) {
        versionCheckInterface = vCI
    }
}
