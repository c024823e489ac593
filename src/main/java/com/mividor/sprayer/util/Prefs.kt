package com.mividor.sprayer.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one preferences file. Subclasses such as UserPrefs and other callers reach it through
 * getPreferences.
 */
open class Prefs {

    companion object {

        private const val PREFERENCES_NAME = "mividor_prefs"

        fun getPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
        }
    }
}
