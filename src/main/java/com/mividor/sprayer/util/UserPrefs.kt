/*
 * Keeps the logged-in user's session state. A few identifiers go to the preferences store: the
 * user's phone number, the company id, the location, the last Bluetooth device, the language and
 * cookies. The matching User, Company, LocalSettings and role rows are loaded from MividorDatabase
 * on first use and held in companion-level caches that every caller shares. Getters return the
 * cache when it is set, and otherwise fall back to a preferences key plus a database lookup. Role
 * checks read only cachedRoles, so getUserRoles or UserRolesUtils.saveUserRolesInDb must fill it
 * first, and a company must already be cached to get company-scoped roles.
 */
package com.mividor.sprayer.util

import android.content.Context

import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.Company
import com.mividor.sprayer.db.model.LocalSettings
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.db.model.UserRole

class UserPrefs : Prefs() {

    companion object {

        private const val TAG = "UserPrefs"

        val IS_USER_LOOGED_IN = "isLoggedInUser"

        private val KEY_LOGGED_IN_USER  = "loggedInUser"
        private val KEY_BT_DEVICE_PART_NUMBER  = "lastBTDevicePartNumber"
        private val KEY_BT_DEVICE_SERIAL_NUMBER  = "lastBTDeviceSerialNumber"
        private val KEY_AWS_INSTANCE_COOKIES = "awsInstanceCookies"
        val KEY_COMPANY_FOR_CURRENT_USER  = "company"
        val KEY_LOCATION_FOR_CURRENT_USER  = "location_for_current user"
        private val KEY_VOLUME_UNITS_TYPE  = "volumeUnitsType"
        private val KEY_PRESSURE_UNITS_TYPE  = "pressureUnitsType"

        /**
         * Set by saveUserAsLoggedIn, updateUser or the lazy load in getLoggedInUser. While it is
         * non-null, getLoggedInUser never rereads the preferences, and only logOut or clearCache
         * resets it.
         */
        var cachedUser: User? = null
            private set

        /**
         * Null means not loaded yet, which makes containsRole return false. The internal setter
         * lets UserRolesUtils refresh it after syncing roles with the database.
         */
        var cachedRoles: List<UserRole>? = null
            internal set

        var cachedCompany: Company? = null
            private set

        var cachedLocalSettings: LocalSettings? = null
            private set

        /**
         * Only the full phone number is persisted. It is the key getLoggedInUser later passes to
         * findByPhone to rebuild the user once the cache is empty.
         */
        fun saveUserAsLoggedIn(context: Context, user: User, localSettings: LocalSettings?) {
            getPreferences(context).edit()
                .putString(KEY_LOGGED_IN_USER, user.fullPhoneNumber)
                .commit()


            cachedUser = user
            cachedLocalSettings = localSettings
        }

        fun saveCompany(context: Context, company: Company) {
            getPreferences(context).edit()
                .putString(KEY_COMPANY_FOR_CURRENT_USER, company.serverId)
                .commit()

            cachedCompany = company
        }

        /**
         * Stored as the string from getlatLngTimeString, which getUserLocation splits on ';' into
         * a location part and a Long timestamp.
         */
        fun saveUserLocation(context: Context, locationWithTimeStamp: ResourcesUtils.LocationWithTimeStamp) {
            getPreferences(context).edit()
                .putString(KEY_LOCATION_FOR_CURRENT_USER, ResourcesUtils.getlatLngTimeString(locationWithTimeStamp))
                .commit()
        }

        fun getUserLocation(context: Context): ResourcesUtils.LocationWithTimeStamp {
            // With nothing saved, this falls back to the fixed coordinates with timestamp 0, so
            // callers always get a value.
            val locationString: String = getPreferences(context).getString(KEY_LOCATION_FOR_CURRENT_USER, ResourcesUtils.MIVIDOR_HQ_COORDINATES_CHINA + ";0")!!
            val sourceParts = locationString.split(";")
            val latLng = ResourcesUtils.getLocationFromString(sourceParts[0])
            // For example, a stored "<coords>;1500" yields time 1500, while a value without ';'
            // makes sourceParts[1] throw.
            val time = sourceParts[1].toLong()
            return ResourcesUtils.LocationWithTimeStamp(latLng, time)
        }

        /**
         * When nothing is cached, looks up the stored phone number in the user table. On a hit it
         * also caches the user's local settings and phone country. Returns null when no number is
         * stored or no row matches.
         */
        fun getLoggedInUser(context: Context): User? {
            if (cachedUser == null) {
                val phoneNumber = getPreferences(context).getString(KEY_LOGGED_IN_USER, null)
                if (phoneNumber != null) {
                    cachedUser = MividorDatabase[context].userDao().findByPhone(phoneNumber)
                    cachedUser?.let {
                        cachedLocalSettings = MividorDatabase[context].localSettingsDao().findByUserId(it.uid)
                        ResourcesUtils.cachedUserPhoneCountry = MividorDatabase[context].countryDao().selectCountryByServerId(it.phoneCountryServerId)
                    }
                }
            }
            return cachedUser
        }

        /**
         * The preference defaults to an empty string, so the lookup still runs with "" when no
         * company was saved. A miss leaves the cache null, and the lookup repeats on the next
         * call.
         */
        fun getCompany(context: Context): Company? {
            if (cachedCompany == null) {
                val companyId = getPreferences(context).getString(KEY_COMPANY_FOR_CURRENT_USER, "")
                if (companyId != null) {
                    cachedCompany = MividorDatabase[context].companyDao().findCompanyByServerId(companyId)
                }
            }
            return cachedCompany
        }

        /**
         * Wipes the stored session first, then drops the cached user, company and roles, so a
         * following getLoggedInUser finds no phone number and returns null.
         */
        fun logOut(context: Context) {
            deleteUserPreferences(context)
            clearCache()
        }

        fun clearCache() {
            cachedUser = null
            cachedCompany = null
            cachedRoles = null
        }

        fun clearCompany(context: Context) {
            getPreferences(context).edit().putString(KEY_COMPANY_FOR_CURRENT_USER, "").commit()
            cachedCompany = null
        }

        /**
         * clear() removes every key, so the language code is read beforehand and written back in
         * the same edit, and isFirstStart is set to false.
         */
        private fun deleteUserPreferences(context: Context) {
            val languageCode = getPreferences(context).getString("languageCode", null)
            getPreferences(context).edit()
                .clear()
                .putBoolean("isFirstStart", false)
                .putString("languageCode", languageCode)
                .commit()
        }

        fun setLastLanguage(context: Context, languageCode: String?) {
            getPreferences(context).edit()
                .putString("languageCode", languageCode)
                .commit()
        }

        fun getLastLanguage(context: Context): String? {
            return getPreferences(context).getString("languageCode", null)
        }

        fun setLastBTDeviceNull(context: Context) {
            getPreferences(context).edit()
                .putString(KEY_BT_DEVICE_PART_NUMBER, null)
                .commit()

            getPreferences(context).edit()
                .putString(KEY_BT_DEVICE_SERIAL_NUMBER, null)
                .commit()
        }

        /**
         * Both numbers must be present to be stored; otherwise both keys are cleared, which keeps
         * the pair consistent for getLastBTDevice.
         */
        fun setLastBTDevice(context: Context, partNumber: String?, serialNumber: String?) {
            if (partNumber!= null && serialNumber!= null) {
                getPreferences(context).edit()
                    .putString(KEY_BT_DEVICE_PART_NUMBER, partNumber)
                    .commit()

                getPreferences(context).edit()
                    .putString(KEY_BT_DEVICE_SERIAL_NUMBER, serialNumber)
                    .commit()
            } else {
                setLastBTDeviceNull(context)
            }
        }

        /**
         * Returns null unless both keys hold values, e.g. a stored part number with no serial
         * gives null.
         */
        fun getLastBTDevice(context: Context): Pair<String, String>? {
            val partNumber = getPreferences(context).getString(KEY_BT_DEVICE_PART_NUMBER, null)
            val serialNumber = getPreferences(context).getString(KEY_BT_DEVICE_SERIAL_NUMBER, null)

            if (partNumber!=null && serialNumber!=null) {
                return Pair(partNumber, serialNumber)
            } else {
                return null
            }
        }

        /**
         * Updates the cache at once and persists the settings in doInBackground. It requires
         * cachedUser to be set, since the task dereferences it with !!.
         */
        fun saveLocalSettings(context: Context, localSettings: LocalSettings) {
            cachedLocalSettings = localSettings

            object : AutoAsyncTask(true) {
                override fun doInBackground(vararg params: Void?): Void? {
                    val dbLocalSettings = MividorDatabase[context].localSettingsDao().findByUserId(cachedUser!!.uid)
                    if (dbLocalSettings != null) {
                        // Copying the existing row's uid makes update hit that row; with no row,
                        // insert creates one.
                        localSettings.uid = dbLocalSettings.uid
                        MividorDatabase[context].localSettingsDao().update(localSettings)
                    } else {
                        MividorDatabase[context].localSettingsDao().insert(localSettings)
                    }
                    return null
                }
            }
        }

        /**
         * Computed once, then served from cachedRoles until clearCache or saveUserRolesInDb
         * replaces it. It reads cachedCompany directly instead of calling getCompany, so if no
         * company is cached it loads roles for all companies. Returns null when no user is logged
         * in.
         */
        fun getUserRoles(context: Context): List<UserRole>? {
            if (cachedRoles == null) {
                val user = getLoggedInUser(context)
                if (user != null) {
                    if (cachedCompany != null) {
                        cachedRoles = MividorDatabase[context].userRoleDao().loadRolesByUserAndCompany(user.uid, cachedCompany!!.serverId)
                    } else {
                        cachedRoles = MividorDatabase[context].userRoleDao().loadRolesByUser(user.uid)
                    }
                }
            }
            return cachedRoles
        }

        /**
         * Uses only cachedRoles; isManagerLevel123 below is the same check without Level0.
         */
        fun isManager(): Boolean {
            return containsRole("Level0") ||
                    containsRole("Level1") ||
                    containsRole("Level2") ||
                    containsRole("Level3")
        }

        fun isManagerLevel123(): Boolean {
            return containsRole("Level1") ||
                    containsRole("Level2") ||
                    containsRole("Level3")
        }

        /**
         * Exact, case-sensitive match; false when roles were never loaded or the list is empty.
         */
        fun containsRole(role: String): Boolean {
            cachedRoles?.let {
                for (userRole in it) {
                    if (userRole.role == role) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * With no logged-in user, the ?: true fallback also counts the caller as a guest.
         */
        fun isGuest(context: Context): Boolean {
            return getLoggedInUser(context)?.let { it.phoneNumber == "guest" } ?: true
        }

        fun updateUser(newUser: User) {
            cachedUser = newUser
        }

        /**
         * Uses apply, which writes asynchronously, unlike the commit calls elsewhere here.
         */
        fun saveAwsCookies(context: Context, cookie: Set<String>) {
            getPreferences(context).edit()
                .putStringSet(KEY_AWS_INSTANCE_COOKIES, cookie)
                .apply()
        }

        fun getAwsCookies(context: Context): Set<String>? {
            return getPreferences(context).getStringSet(KEY_AWS_INSTANCE_COOKIES, null)
        }
    }
}
