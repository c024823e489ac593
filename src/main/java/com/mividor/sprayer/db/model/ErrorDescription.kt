/*
 * Stores error-code descriptions built from web-service ErrorCodeDescription objects in Room, and
 * picks the one to show for a sprayer's current fatal and non-fatal codes. findError first drops
 * ignored codes, then decides whether the lookup is fatal or a warning. It scans the database
 * rows, preferring a translated match over an English one, then falls back to a built-in English
 * table and finally to a generic message from string resources. The getFormattedTime overloads
 * turn the time of the last logged error, or a timestamp from the device, into relative text
 * through DateTypeAdapter.
 */
package com.mividor.sprayer.db.model

import android.content.Context
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.mividor.sprayer.R
import com.mividor.sprayer.bluetooth.MividorDevice
import com.mividor.sprayer.webservice.DateTypeAdapter
import com.mividor.sprayer.webservice.model.ErrorCodeDescription

@Entity
class ErrorDescription(
    @PrimaryKey(autoGenerate = true) var uid: Long,
    @ColumnInfo val languageCode: String,
    @ColumnInfo val errorCode: Int,
    @ColumnInfo val errorType: String?,
    @ColumnInfo val title: String,
    @ColumnInfo val troubleShooting: String
) {

    /**
     * Copies a web-service description into a new row; uid 0 lets Room's autoGenerate assign the
     * key on insert.
     */
    constructor(e: ErrorCodeDescription) : this(
        0,
        e.languageCode,
        e.errorCode,
        e.errorType,
        e.title,
        e.troubleShooting
    )

    @Ignore
    fun getShortForm(): String {
        return title.toString()
    }

    @Ignore
    fun getFormattedTime(
        lastSprayerError: ErrorLog?,
        deviceInfo: MividorDevice,
        isFatal: Boolean
    ): String {
        // The logged error's own time is used only when it has this same code; otherwise the
        // device's last fatal or non-fatal timestamp is shown, chosen by isFatal.
        if (lastSprayerError != null && lastSprayerError.errorCode == errorCode) {
            return DateTypeAdapter.getRelativeTimeSpanString(lastSprayerError.dateUtc.timeInMillis).toString()
        }
        return DateTypeAdapter.getRelativeTimeSpanString(if (isFatal) deviceInfo.lastNewErrorTimestamp else deviceInfo.lastNonFatalErrorTimestamp).toString()
    }

    @Ignore
    fun getFormattedTime(
        lastSprayerError: ErrorLog?
    ): String {
        // Without a logged error there is no time to show, so an empty string is returned.
        if (lastSprayerError != null) {
            return DateTypeAdapter.getRelativeTimeSpanString(lastSprayerError.dateUtc.timeInMillis).toString()
        }
        return ""
    }

    companion object {
        private const val FATAL = "fatal"
        private const val NON_FATAL = "warning"
        /**
         * Built-in English fallbacks, each with uid -1 rather than a generated key. Code 4 appears
         * twice, once as fatal and once as a warning, so a lookup must match errorType as well as
         * errorCode.
         */
        val STOCK_CODES = listOf(
            ErrorDescription(
                -1,
                "en",
                3,
                FATAL,
                "PRESSURE TRANSDUCER FAULT",
                "Check fit of transducer cable on control board, ensure it is fully inserted. "
            ),
            ErrorDescription(
                -1,
                "en",
                4,
                FATAL,
                "HIGH VOLTAGE",
                "Multiple incoming voltage surges detected.  Unplug the sprayer and locate a good electrical circuit to run the sprayer on to prevent damage to electronics."
            ),
            ErrorDescription(
                -1,
                "en",
                5,
                FATAL,
                "MOTOR NOT SPINNING",
                "Motor not spinning due to high mechanical load.  Binding may be occuring in pump or drive."
            ),
            ErrorDescription(
                -1,
                "en",
                6,
                FATAL,
                "MOTOR OVERTEMP",
                "Motor thermal protection enabled. Turn sprayer off and allow it to cool before restarting, this may take up to an hour.  Check vents on front and rear of sprayer for obstructions."
            ),
            ErrorDescription(
                -1,
                "en",
                8,
                FATAL,
                "LOW VOLTAGE",
                "Incoming voltage too low for reliable sprayer operation.  Unplug the sprayer and locate a good electrical circuit to run the sprayer on to prevent damage to electronics."
            ),
            ErrorDescription(
                -1,
                "en",
                10,
                FATAL,
                "CONTROL OVERTEMP",
                "Control board thermal protection enabled.   Turn sprayer off and allow it to cool before restarting, this may take up to an hour.  Check vents on front and rear of sprayer for obstructions."
            ),
            ErrorDescription(
                -1,
                "en",
                12,
                FATAL,
                "CONTROL BOARD PROTECTION ENABLED",
                "The control board has protected itself from a non-critical error.  Turn power to sprayer off then back on."
            ),
            ErrorDescription(
                -1,
                "en",
                15,
                FATAL,
                "MOTOR NOT SPINNING",
                "No current is being detected at the motor.  Turn sprayer off and remove motor shroud.  Check the electrical connections above the motor."
            ),
            ErrorDescription(
                -1,
                "en",
                16,
                FATAL,
                "MOTOR NOT SPINNING",
                "Motor position sensor fault.  Turn sprayer off and remove motor shroud.  Check the electrical connections above the motor."
            ),
            ErrorDescription(
                -1,
                "en",
                17,
                FATAL,
                "SPRAYER PLUGGED INTO WRONG VOLTAGE",
                "Sprayer plugged into the wrong voltage outlet.  Unplug sprayer and locate correct outlet."
            ),
            ErrorDescription(
                -1,
                "en",
                20,
                NON_FATAL,
                "WARNING - VOLTAGE SURGE DETECTED",
                "An incoming voltage surge has been detected. If these continue to be detected, a good electrical circuit will need to be located to run the sprayer on."
            ),
            ErrorDescription(
                -1,
                "en",
                4,
                NON_FATAL,
                "LOW BLUELINK BATTERY ON SPRAYER",
                "For replacement, consult sprayer manual."
            )
        )

        /**
         * A code listed here in either the fatal or the non-fatal slot makes findError return
         * null.
         */
        val IGNORED_ERROR_CODES = listOf<Int>(
            2
        )

        fun findError(
            dbDescriptions: List<ErrorDescription>,
            context: Context,
            fatalErrorCode: Int,
            nonFatalErrorCode: Int
        ): ErrorDescription? {
            // For example, fatal 0 with non-fatal 2 returns null before any lookup.
            if (IGNORED_ERROR_CODES.contains(fatalErrorCode) || IGNORED_ERROR_CODES.contains(
                    nonFatalErrorCode
                )
            ) {
                return null
            }
            //first check fatal codes
            var type = ""
            // type stays empty when both codes are set or both are zero, so only rows whose
            // errorType is an empty string can then match; every STOCK_CODES entry has a type, so
            // without such a row the generic description is returned.
            if (fatalErrorCode == 0 && nonFatalErrorCode != 0) {
                //check non fatal
                type = NON_FATAL
            } else if (fatalErrorCode != 0 && nonFatalErrorCode == 0) {
                //check fatal
                type = FATAL
            }
            // This overrides the choice above. For example, fatal 20 with non-fatal 0 first gets
            // FATAL, then NON_FATAL here, which matches the stock entry for 20.
            if (fatalErrorCode == 2 || fatalErrorCode == 20) {
                type = NON_FATAL
            }
            var defaultCode: ErrorDescription? = null
            var realCode: ErrorDescription? = null
            // When a fatal code is present it alone is matched; the non-fatal code is used only
            // when the fatal one is 0. Later matching rows overwrite earlier ones, so with
            // duplicates the last English row and the last non-English row win.
            for (code: ErrorDescription in dbDescriptions) {
                if (fatalErrorCode != 0) {
                    if (code.errorCode == fatalErrorCode && code.errorType == type) {
                        if (code.languageCode == "en") {
                            defaultCode = code
                        } else {
                            realCode = code
                        }
                    }
                } else {
                    if (code.errorCode == nonFatalErrorCode && code.errorType == type) {
                        if (code.languageCode == "en") {
                            defaultCode = code
                        } else {
                            realCode = code
                        }
                    }
                }
            }

            //prefer a translated description over the English one
            if (realCode != null) {
                return realCode
            }

            //use default error if we have this code
            if (defaultCode != null) {
                return defaultCode
            }

            // The stock table uses the same precedence, the fatal code if nonzero and otherwise
            // the non-fatal one, and the first entry with matching code and type wins.
            val stockErrorCode = if (fatalErrorCode != 0) fatalErrorCode else nonFatalErrorCode
            for (code: ErrorDescription in STOCK_CODES) {
                if (code.errorCode == stockErrorCode && code.errorType == type) {
                    defaultCode = code
                    break
                }
            }
            if (defaultCode != null) {
                return defaultCode
            } else {
                // For an unknown code, a generic entry is built from string resources. It carries
                // fatalErrorCode, so an error that is only non-fatal gets errorCode 0 here.
                return ErrorDescription(
                    -1,
                    "en",
                    fatalErrorCode,
                    type,
                    context.getString(R.string.new_error),
                    context.getString(R.string.no_info_available_please_contact_support_for_more_info)
                )
            }
        }
    }
}
