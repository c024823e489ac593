package com.mividor.sprayer.util

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Little helper used to store log messages in memory and optionally export them to a file.
 *
 * Any message logged with [e] will be saved to memory.
 * You can export the saved messages to a log file by using [exportLogs].
 */
internal object MemoryLog {

    /**
     * Grows with every stored message and is never cleared here; exportLogs writes it in insertion
     * order.
     */
    private val logLines = ArrayList<LogLine>()

    private class LogLine internal constructor(internal var tag: String, internal var text: String) {
        internal var time: Long = 0

        init {
            // The timestamp is taken when the message is logged, not when it is exported.
            this.time = System.currentTimeMillis()
        }

        override fun toString(): String {
            // Produces lines such as "2000/01/31 24:05:09:007: Tag - text" ending in CRLF.
            return String.format(Locale.US, "%s: %s - %s\r\n", DATE_FORMAT.format(Date(time)), tag, text)
        }

        companion object {

            /**
             * "kk" is the 1-24 hour, so midnight prints as 24, not 00.
             */
            private val DATE_FORMAT = SimpleDateFormat("yyyy/MM/dd kk:mm:ss:SSS", Locale.US)
        }
    }

    fun d(tag: String, s: String) {
    }

    fun d(tag: String, s: String, t: Throwable) {
        Log.d(tag, s, t)
        logLines.add(LogLine(tag, s))
    }

    fun de(tag: String, s: String) {
    }

    fun e(tag: String, s: String) {
        Log.e(tag, s)
        logLines.add(LogLine(tag, s))
    }

    fun e(tag: String, s: String, t: Throwable) {
        Log.e(tag, s, t)
        logLines.add(LogLine(tag, s))
    }

    /**
     * Writes the messages stored in memory to a new file in the app's external "logs" directory.
     * The messages are kept in memory after the export.
     *
     * @param context the android context of the application
     * @return the file which contains the stored logs, or null if it could not be written
     */
    fun exportLogs(context: Context): File? {
        try {
            // Date() uses its default toString, so the file name contains spaces and colons; each
            // export creates a new file.
            val internalFile = File(context.getExternalFilesDir("logs"), "bluetooth-log-" + Date() + ".txt")
            val out = FileOutputStream(internalFile)
            for (line in logLines) {
                out.write(line.toString().toByteArray(Charset.forName("UTF-8")))
            }
            out.close()
            return internalFile
        } catch (e: Exception) {
            Log.e("MemoryLog", "Could not export file to external storage", e)
        }

        return null
    }
}
