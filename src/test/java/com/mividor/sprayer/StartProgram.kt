/*
 * Builds the manifest's launcher activity under Robolectric, waits for the app's work to finish
 * through TestApp.settle(), then reports on whichever activity ended up in front. texts() walks
 * that activity's view tree for the visible text, and the decor view is laid out at a fixed size
 * and drawn into a bitmap of the same size.
 */
package com.mividor.sprayer

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (scripts/start.sh), not part of the test run: starts the launcher
 * activity of the manifest with the REST stand-in running, prints what the screen shows and
 * saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram {

    @Test
    fun start() {
        println("REST stand-in: ${TestApp.server.baseUrl()}")
        val context = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest; the !! throws if the package declares no
        // launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        TestApp.settle()
        // If the launcher started another activity while settling, that activity is built and
        // reported; otherwise the launcher itself is.
        val shown = TestApp.currentActivity() ?: activity
        println("Screen: ${shown.javaClass.simpleName}")
        texts(shown.window.decorView).forEach { println("  $it") }
        val root = shown.window.decorView
        // The measure, the layout and the bitmap all use 1080×1920 pixels, so the drawing fills
        // the image exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    /**
     * Depth-first in child order: a hidden view skips its whole subtree, and a TextView with blank
     * text adds nothing.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
