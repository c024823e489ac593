/*
 * Converts Date values to and from JSON strings for Gson, and holds shared date formats and
 * helpers for relative-time text. Writing always uses the UTC pattern yyyy-MM-dd'T'HH:mm:ss.
 * Reading accepts that pattern, falls back to MM/dd/yyyy (also UTC), and maps JSON null to null.
 * Each shared SimpleDateFormat is locked on itself while used here because the class is not
 * thread-safe. The relative-time helpers call LocaleUtils.setCorrectLocale before formatting and
 * then set the default locale back to the value read on entry.
 */
package com.mividor.sprayer.webservice

import android.content.Context
import android.text.format.DateUtils
import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.mividor.sprayer.util.LocaleUtils
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class DateTypeAdapter : TypeAdapter<Date>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Date?) {
        // Null dates are written as JSON null, which read turns back into null.
        if (value == null)
            out.nullValue()
        else
            out.value(synchronized(DATE_FORMAT_FULL) { DATE_FORMAT_FULL.format(value) })
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Date? {
        // The null token must be consumed with nextNull before returning, or the reader would stay
        // positioned on it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        val value = reader.nextString()
        // parse(String) ignores trailing text, so values with fractional seconds or an offset
        // after the seconds still match, but that offset is dropped and the time is read as UTC.
        return try {
            // Parsing reuses one shared SimpleDateFormat, which is not thread-safe, so access to
            // it is serialized.
            synchronized(DATE_FORMAT_FULL) { DATE_FORMAT_FULL.parse(value) }
        } catch (ex: ParseException) {
            // A failed full-format parse is only logged at debug level before the date-only
            // pattern is tried; a value with no time part parses as midnight UTC.
            Log.d(TAG, "", ex)
            try {
                synchronized(DATE_FORMAT_MDY) { DATE_FORMAT_MDY.parse(value) }
            } catch (e: ParseException) {
                Log.d(TAG, "", e)
                // Only when both patterns fail is JsonParseException thrown, and Gson passes it on
                // to the caller of the deserialization.
                throw JsonParseException("Unparseable date: \"$value")
            }
        }
    }

    companion object {

        private const val TAG = "DateTypeDeserializer"
        private const val DATE_FORMAT_PATTERN_MM_DD_YYYY_HH_MM_APM = "MM/dd/yyyy hh:mm a"
        private const val DATE_FORMAT_PATTERN_FULL_WITH_TIME_ZONE_OFFSET = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
        private const val DATE_FORMAT_PATTERN_HH_MM_MMM_D_YYYY = "hh:mm - MMM d, yyyy"
        private const val DATE_FORMAT_PATTERN_WEEK_DAY_MDY = "EEEE - MMM d, yyyy"
        private const val DATE_FORMAT_PATTERN_WEEK_DAY_MDY_OTHER_STORE = "EEEE - M'月' d'日', yyyy'年'"

        private const val DATE_FORMAT_PATTERN_FULL = "yyyy-MM-dd'T'HH:mm:ss"
        private const val DATE_FORMAT_PATTERN_MDY = "MM/dd/yyyy"

        /**
         * These formats use whatever locale LocaleUtils.getDefaultLocale returns when the
         * companion is initialized. Only FULL and MDY are switched to UTC below; the others keep
         * the JVM default time zone.
         */
        val DATE_FORMAT_MM_DD_YYYY_HH_MM_APM = SimpleDateFormat(DATE_FORMAT_PATTERN_MM_DD_YYYY_HH_MM_APM, LocaleUtils.getDefaultLocale())
        val DATE_PATTERN_FULL_WITH_TIME_ZONE_OFFSET = SimpleDateFormat(DATE_FORMAT_PATTERN_FULL_WITH_TIME_ZONE_OFFSET, LocaleUtils.getDefaultLocale())
        val DATE_FORMAT_HH_MM_MMM_DD_YYYY = SimpleDateFormat(DATE_FORMAT_PATTERN_HH_MM_MMM_D_YYYY, LocaleUtils.getDefaultLocale())
        val DAILY_SUMMARY_FORMAT = SimpleDateFormat(DATE_FORMAT_PATTERN_WEEK_DAY_MDY, LocaleUtils.getDefaultLocale())
        val DAILY_SUMMARY_FORMAT_OTHER_STORE = SimpleDateFormat(DATE_FORMAT_PATTERN_WEEK_DAY_MDY_OTHER_STORE, LocaleUtils.getDefaultLocale())
        val DATE_FORMAT_FULL = SimpleDateFormat(DATE_FORMAT_PATTERN_FULL, LocaleUtils.getDefaultLocale())
        val DATE_FORMAT_MDY = SimpleDateFormat(DATE_FORMAT_PATTERN_MDY, LocaleUtils.getDefaultLocale())

        init {
            DATE_FORMAT_FULL.timeZone = TimeZone.getTimeZone("UTC")
            DATE_FORMAT_MDY.timeZone = TimeZone.getTimeZone("UTC")
        }

        fun getRelativeDateTimeString(context: Context, time: Long, minResolution: Long, maxResolution: Long, flags: Int): CharSequence {
            val deviceLocale = Locale.getDefault()
            LocaleUtils.setCorrectLocale(deviceLocale)
            val result = DateUtils.getRelativeDateTimeString(context, time, minResolution, maxResolution, flags)
            Locale.setDefault(deviceLocale)
            return result
        }

        /**
         * The span is measured from System.currentTimeMillis at call time, in steps no finer than
         * minResolution.
         */
        fun getRelativeTimeSpanString(time: Long, minResolution: Long): CharSequence {
            val deviceLocale = Locale.getDefault()
            LocaleUtils.setCorrectLocale(deviceLocale)
            val result = DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), minResolution)
            Locale.setDefault(deviceLocale)
            return result
        }

        /**
         * The one-argument DateUtils overload also measures from the current time, using its own
         * default resolution.
         */
        fun getRelativeTimeSpanString(time: Long): CharSequence {
            val deviceLocale = Locale.getDefault()
            LocaleUtils.setCorrectLocale(deviceLocale)
            val result = DateUtils.getRelativeTimeSpanString(time)
            Locale.setDefault(deviceLocale)
            return result
        }
    }
}
