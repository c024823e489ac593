/*
 * Groups app-wide helpers in one object: database lookups for sprayer models, picking localized
 * text, starting an email draft, drawing a priority dot into a text field, relative date labels,
 * and converting locations to and from delimited strings. It also holds mutable fields that any
 * caller can read and write, which act as process-wide shared state with no persistence or
 * locking. getlatLngTimeString writes the "lat,lng;timestamp" form, while getLocationFromString
 * parses only the "lat,lng" part.
 */
package com.mividor.sprayer.util

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ImageSpan
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.maps.model.LatLng
import com.mividor.sprayer.R
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.CountryDb
import com.mividor.sprayer.db.model.InternationalizedText
import com.mividor.sprayer.db.model.SprayerModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object ResourcesUtils {
    const val DELIMITER_LOCATION_TIMESTAMP = ";"
    const val DELIMITER_LOCATION = ","
    val MIVIDOR_HQ_COORDINATES = LatLng(44.9957356, -93.2690728)
    /**
     * Kept as text in the "lat,lng" form that getLocationFromString parses.
     */
    val MIVIDOR_HQ_COORDINATES_CHINA = "31.297391876257443,121.44524560448664"
    fun getSprayersList(context: Context): ArrayList<SprayerModel> {
        val result = ArrayList<SprayerModel>()
        val db = MividorDatabase.get(context)
        result.addAll(db.sprayerModelDao().loadAll())
        return result
    }

    /**
     * Returns the first entry whose language matches the default locale. Failing that, it returns
     * the last "en" entry seen, and an empty string when neither exists.
     */
    fun getText(descriptions: ArrayList<InternationalizedText>): String {
        var descriptionEN = ""
        for (text in descriptions) {
            if (text.languageCode == Locale.getDefault().language) {
                return text.content
            }
            if (text.languageCode == "en") {
                descriptionEN = text.content
            }
        }

        return descriptionEN

    }

    fun getSprayerByPartNumber(context: Context, partNumber: String): SprayerModel? {
        val db = MividorDatabase.get(context)
        return db.sprayerModelDao().selectByPartNumber(partNumber)

    }

    fun composeFeedbackEmail(context: Context, addresses: Array<String>, subject: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        // A bare mailto: URI limits ACTION_SENDTO to email apps, so the recipients go in
        // EXTRA_EMAIL instead.
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, addresses)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // verify that the intent will resolve to an activity
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context,context.getString(R.string.no_email_clients_installed),Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Green is the default, and only the two MaintenanceUtils priorities change the colour. The
     * dot is prepended to whatever text the field already holds.
     */
    fun setImagePriorityImage(context: Context, selectedPriority: Int, textInputLayout: TextInputLayout) {
        var color: Int = R.color.green
        when (selectedPriority) {
            MaintenanceUtils.PRIORITY_NEEDS_ATTENTION -> {
                color = R.color.orange
            }
            MaintenanceUtils.PRIORITY_URGENT -> {
                color = R.color.red_input
            }
        }
        val circleSpan = makeImageSpan(context, R.drawable.circle, Math.round(context.resources.getDimension(R.dimen.circle_size)), color)
        if (circleSpan != null) {
            // The "circle" placeholder text is drawn as a colored dot
            val spannableString = SpannableString("circle  " + textInputLayout.editTextInput.text)
            // Span 0..6 covers exactly the word "circle", replacing it with the image, and the two
            // spaces keep it apart from the text. A null span leaves the field untouched.
            spannableString.setSpan(circleSpan, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            textInputLayout.editTextInput.setText(spannableString)
        }
    }

    private fun makeImageSpan(context: Context, drawableRes: Int, imageSize: Int, color: Int): ImageSpan? {
        val d = ResourcesCompat.getDrawable(context.resources, drawableRes, null)
        if (d != null) {
            // mutate() gives this drawable its own state, so the tint does not spill onto other
            // uses of the same resource.
            d.mutate()
            d.setTint(ResourcesCompat.getColor(context.resources, color, null))
            d.setBounds(0, 0, imageSize, imageSize)
            return ImageSpan(d, ImageSpan.ALIGN_BOTTOM)
        } else {
            return null
        }
    }

    var lastknownLocation: Location? = null

    /**
     * These cached values are shared by every caller of this object and last only as long as the
     * process.
     */
    var cachedDefaultCountry: CountryDb? = null
    var cachedAddUserPhoneCountry: CountryDb? = null
    var cachedUserPhoneCountry: CountryDb? = null
    var cachedUserCountry: CountryDb? = null
    var cachedCompanyCountryName: String? = null
    var cachedUserCountryName: String? = null

    var locationData: LocationWithTimeStamp? = null
    /**
     * True unless the stored "lastEnvironmentUsed" is "onProd", so a missing or empty preference
     * also asks for an update.
     */
    fun isUpdateCountryList(context: Context): Boolean {
        val environment = Prefs.getPreferences(context).getString("lastEnvironmentUsed", "")
        return (environment.isNullOrEmpty() || environment != "onProd")
    }

    /**
     * Compares as sets, so duplicates and counts are ignored: [a, a, b] equals [b, a].
     */
    fun isListEqualsIgnoreOreder(list1: List<*>, list2: List<*>) = list1.toHashSet() == list2.toHashSet()

    /**
     * Builds "Today", "Yesterday" or a short locale date, then appends ", " and the
     * DateUtils.formatDateTime output for the same timestamp. The default locale is captured
     * before setCorrectLocale and restored at the end.
     */
    fun getRelativeDateNameAndHour(context: Context, timeStamp: Long): String {
        val builder = StringBuilder()
        val currentLocale = Locale.getDefault()
        LocaleUtils.setCorrectLocale(currentLocale)
        if (DateUtils.isToday(timeStamp)) {
            builder.append(context.getString(R.string.today))
        } else if (isYesterday(timeStamp)) {
            builder.append(context.getString(R.string.yesterday))
        } else {
            val date = Calendar.getInstance()
            date.timeInMillis = timeStamp
            val shortPattern = (android.text.format.DateFormat.getDateFormat(context) as SimpleDateFormat).toLocalizedPattern()
            val shortSdf = SimpleDateFormat(shortPattern)
            builder.append(shortSdf.format(date.time))
        }
        builder.append(", ").append(DateUtils.formatDateTime(context, timeStamp, 1))

        Locale.setDefault(currentLocale)

        return builder.toString()
    }

    private fun isYesterday(timeStamp: Long): Boolean {
        val givenDay = Calendar.getInstance()
        givenDay.timeInMillis = timeStamp
        val currentDay = Calendar.getInstance()
        // Calendar.add carries across the year boundary, so on January 1 this becomes December 31
        // of the previous year and the year check still matches.
        currentDay.add(Calendar.DAY_OF_YEAR, -1)
        // Compares year and day-of-year against the day before today.
        return currentDay.get(Calendar.YEAR) == givenDay.get(Calendar.YEAR) &&
            currentDay.get(Calendar.DAY_OF_YEAR) == givenDay.get(Calendar.DAY_OF_YEAR)
    }

    fun getlatLngTimeString(locationWithTimeStamp: LocationWithTimeStamp): String {
        // Example: latitude 1.5, longitude 2.5 and timestamp 1000 give "1.5,2.5;1000".
        return "${locationWithTimeStamp.location.latitude}$DELIMITER_LOCATION${locationWithTimeStamp.location.longitude}$DELIMITER_LOCATION_TIMESTAMP${locationWithTimeStamp.timeStamp}"
    }

    fun getLocationFromString(locationString: String): Location {
        // Pass only the part before any ";". The second field is parsed whole, so "1.5,2.5;1000"
        // fails. Fewer than two fields or non-numeric text throws.
        val locationDataString = locationString.split(DELIMITER_LOCATION)
        val locationLat = locationDataString[0].toDouble()
        val locationLng = locationDataString[1].toDouble()

        // The provider name only labels the Location; only latitude and longitude are set.
        val location = Location(LocationManager.PASSIVE_PROVIDER)
        location.latitude = locationLat
        location.longitude = locationLng
        return location
    }

    data class LocationWithTimeStamp(val location: Location, val timeStamp: Long)

}
