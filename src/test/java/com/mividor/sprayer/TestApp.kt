package com.mividor.sprayer

import android.app.Activity
import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.stub.server.RestServer
import com.mividor.sprayer.util.UserPrefs
import com.mividor.sprayer.webservice.Wrapper
import com.squareup.picasso.Picasso
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.util.concurrent.ThreadPoolExecutor

/**
 * Starts the REST stand-in once per test run and points the app at it, lets the app's background
 * work finish, and clears the app's process-wide singletons before each test's application is
 * built, since Robolectric builds a new MividorApplication for each test in the same class loader.
 */
object TestApp {
    private var started = false

    /** Robolectric calls this (META-INF/services) before it builds each test's application. */
    class Lifecycle : TestEnvironmentLifecyclePlugin {
        override fun onSetupApplicationState() {
            // Before the first application nothing is left over, and Picasso's class can't load yet.
            if (started) reset()
            server
            started = true
            callRetrofitBackOnTheMainThread()
        }
    }

    /**
     * On a device Retrofit hands enqueue()'s callbacks to the main thread. It chooses that from the
     * VM's name when its Platform class loads, and under Robolectric the name is the JVM's, so the
     * test VM is named as Android's while that class loads.
     */
    private fun callRetrofitBackOnTheMainThread() {
        val vmName = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Class.forName("retrofit2.Platform", true, Activity::class.java.classLoader)
        } finally {
            System.setProperty("java.vm.name", vmName)
        }
    }

    val server: RestServer by lazy {
        RestServer.start().also {
            System.setProperty(FlavorEnvironment.API_BASE_PROPERTY, it.apiBase())
            // ReactiveNetwork's online probe goes through the stand-in, which answers it.
            System.setProperty("http.proxyHost", "127.0.0.1")
            System.setProperty("http.proxyPort", it.port().toString())
        }
    }

    /** Runs the main looper until [done] holds, letting background threads (HTTP, tasks) post back. */
    fun waitUntil(timeoutMillis: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Lets the app's pending work finish: the main looper stays idle for half a second. */
    fun settle(millis: Long = 1_500) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** A request to the REST stand-in outside the app, with [authorization] when given; it must answer 200. */
    fun http(method: String, path: String, body: String?, authorization: String?) {
        val c = URL(server.baseUrl() + path).openConnection(Proxy.NO_PROXY) as HttpURLConnection
        c.requestMethod = method
        authorization?.let { c.setRequestProperty("Authorization", it) }
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        assertEquals("$method $path", 200, c.responseCode)
        c.disconnect()
    }

    /**
     * Taps the item titled [title] among the views shown in [activity]'s action bar, as a user would;
     * with [subItem], then taps that row of the sub-menu the item opened.
     */
    fun tapInActionBar(activity: Activity, title: String, subItem: String? = null) {
        ShadowLooper.idleMainLooper()
        val bars = shown(activity.window.decorView).filterIsInstance<androidx.appcompat.widget.Toolbar>().filter { it.height > 0 }
        assertEquals("bars shown on ${activity.javaClass.simpleName}", 1, bars.size)
        val items = shown(activity.window.decorView).filterIsInstance<ActionMenuItemView>()
        val item = items.firstOrNull { it.text.toString() == title }
            ?: throw AssertionError("no '$title' in the action bar of ${activity.javaClass.simpleName}: ${items.map { it.text }}")
        assertTrue(item.performClick())
        ShadowLooper.idleMainLooper()
        if (subItem == null) return
        val popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        val list = shown(popup.contentView).filterIsInstance<ListView>().first()
        val row = (0 until list.childCount).first { i -> shown(list.getChildAt(i)).any { it is TextView && it.text.toString() == subItem } }
        list.performItemClick(list.getChildAt(row), row, list.adapter.getItemId(row))
        ShadowLooper.idleMainLooper()
    }

    private fun shown(view: View): List<View> = if (!view.isShown) emptyList()
        else listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    /** The activity the app started last, if any. */
    fun currentActivity(): Activity? {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val next = shadowOf(app).nextStartedActivity ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return org.robolectric.Robolectric.buildActivity(type, next).setup().get()
    }

    fun reset() {
        drainBackgroundTasks()
        stopKoin()
        UserPrefs.clearCache()
        clear(Picasso::class.java, "singleton")
        clear(MividorDatabase::class.java, "self")
        clear(Wrapper::class.java, "self")
        clear(com.mividor.sprayer.bluetooth.MividorManager::class.java, "instance")
        clear(com.mividor.sprayer.bluetooth.ScanManager::class.java, "instance")
        // The location client is kept with the earlier test's context, and with it that test's location.
        clear(com.mividor.sprayer.util.LocationManager::class.java, "fusedLocationClient")
        com.mividor.sprayer.util.LocationManager::class.java.getDeclaredField("lastLocationQuerytime")
            .apply { isAccessible = true }.setLong(null, 0L)
    }

    /** Waits (up to five seconds) for the earlier test's AsyncTasks, so none of them reaches this test. */
    private fun drainBackgroundTasks() {
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        val end = System.currentTimeMillis() + 5_000
        while ((pool.activeCount > 0 || pool.queue.isNotEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
    }

    private fun clear(type: Class<*>, field: String) {
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
