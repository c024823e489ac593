/*
 * Maps the device locale onto the locales the app supports, and builds language tags. Three device
 * languages, am, ak and jmc, are replaced by Spanish, French and Portuguese in each method. The
 * region differs by method, for example es-MX here but es-419 in the tag.
 */
package com.mividor.sprayer.util

import android.util.Patterns

import java.util.Locale

object LocaleUtils {

    fun getDefaultLocale(): Locale {
        // Locale equality compares language, country and variant, so only a bare am locale matches
        // here, while am-ET falls through to the device default.
        return if (Locale.getDefault() == Locale("am"))
            Locale("es", "MX")
        else if (Locale.getDefault() == Locale("ak"))
            Locale("fr", "CA")
        else if (Locale.getDefault() == Locale("jmc"))
            Locale("pt", "BR")
        else Locale.getDefault()
    }



    /**
     * Sets only the language part as the new default. A null or any other locale leaves the
     * default unchanged.
     */
    fun setCorrectLocale(defaultLocale: Locale?) {
        if (defaultLocale == Locale("am"))
            Locale.setDefault(Locale("es"))
        else if (defaultLocale == Locale("ak"))
            Locale.setDefault(Locale("fr"))
        else if (defaultLocale == Locale("jmc"))
            Locale.setDefault(Locale("pt"))
    }



    /**
     * Builds the tag by hand. English drops its country, so en-US gives en, and es-MX becomes
     * es-419.
     */
    fun localeToBcp47Language(loc: Locale): String {
        var language = loc.language
        var country = loc.country
        var variant = loc.variant
        if (language != null) {
            when (language) {
                "en" -> country = ""
                "ak" -> {
                    language = "fr"
                    country = "CA"
                    variant = ""
                }
                "jmc" -> {
                    language = "pt"
                    country = "BR"
                    variant = ""
                }
                "am" -> {
                    language = "es"
                    country = "419"
                    variant = ""
                }
                "es" -> {
                    if (country == "MX") country = "419"
                }
            }
        }

        // Norwegian with variant NY, as in no_NO_NY, becomes nn-NO.
        if (language == "no") {
            if (country == "NO" && variant == "NY") {
                language = "nn"
                country = "NO"
                variant = ""
            }
        }
        // A language that is not 2 to 8 letters becomes und. The codes iw, in and ji become he, id
        // and yi.
        language = if (language.isEmpty() || !language.matches(kotlin.text.Regex("\\p{Alpha}{2,8}"))) {
            "und"} else { when (language) {"iw" ->  "he"
                "in" ->  "id"
                "ji" -> "yi"
                else -> language}
        }
        // The country must be two letters or three digits, and the variant five to eight
        // alphanumerics or a digit plus three. Anything else is dropped, so POSIX is kept but ab
        // is dropped.
        country = if (!country.matches(kotlin.text.Regex("\\p{Alpha}{2}|\\p{Digit}{3}"))) {""} else {country}
        variant = if (!variant.matches(kotlin.text.Regex("\\p{Alnum}{5,8}|\\p{Digit}\\p{Alnum}{3}")))
            ""
        else
            variant
        val bcp47Tag = StringBuilder(language)
        if (country.isNotEmpty()) {
            bcp47Tag.append('-').append(country)
        }

        if (variant.isNotEmpty()) {
            bcp47Tag.append('-').append(variant)
        }

        return bcp47Tag.toString()
    }



    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }
}
