/*
 * Keeps the local record of which sprayers the logged-in user has used and how each sprayer stood
 * when last seen. Each public method starts an AutoAsyncTask whose doInBackground reads the user
 * from UserPrefs and uses the DAOs from MividorDatabase. getRecentSprayers returns up to ten
 * recent sprayers, then gives the user every sprayer relation the guest account holds. onConnected
 * makes sure a sprayer row and a user-sprayer link exist, then calls back. onDisconnected and
 * onPaused copy the latest live counters onto the stored sprayer. Without a logged-in user, each
 * task skips all database work.
 */
package com.mividor.sprayer.db

import android.annotation.SuppressLint
import android.content.Context
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.bluetooth.model.LiveData
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.UserSprayer
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.Callback
import com.mividor.sprayer.util.UserPrefs
import timber.log.Timber

object RecentSprayerManager {
    private const val TAG = "RecentSprayersManager"
    /**
     * Passed as the row limit to the recents query, so the callback gets at most 10 sprayers.
     */
    private const val RECENT_SPRAYERS_LIMIT = 10

    /**
     * Synchronized covers only creating the task, not the database work done inside it.
     */
    @Synchronized
    fun getRecentSprayers(context: Context, callback: Callback<List<Sprayer>>) {
        @SuppressLint("StaticFieldLeak")
        object : AutoAsyncTask(true) {
            /**
             * Filled in doInBackground and handed over in onPostExecute. It stays empty when no
             * user is logged in or the query returns null.
             */
            private val sprayers: MutableList<Sprayer> = ArrayList()
            override fun doInBackground(vararg params: Void): Void? {
                val loggedInUser = UserPrefs.getLoggedInUser(context)
                if (loggedInUser != null) {
                    val userSprayerDao = MividorDatabase[context].userSprayerDao()
                    val recentSprayers = userSprayerDao.findSprayersByUserIdForRecents(loggedInUser.uid, RECENT_SPRAYERS_LIMIT)
                    if (recentSprayers != null) {
                        // The result is captured before guest relations are merged, so sprayers
                        // added by the merge show up only on a later call.
                        sprayers.addAll(recentSprayers)
                        if (!loggedInUser.isGuest) {
                            val userDao = MividorDatabase[context].userDao()
                            // The guest account is found by the literal phone value "guest". No
                            // match means no merge.
                            val guestUser = userDao.findByPhone("guest")
                            if (guestUser != null) {
                                // Give the logged-in user every sprayer relation the guest user has
                                val loggedInSprayersRelations = userSprayerDao.findRelationsByUserId(loggedInUser.uid)
                                // Both lists are read once before the loop. Each guest relation is
                                // checked against the user's relations as they stood at that
                                // point.
                                val guestSprayersRelations = userSprayerDao.findRelationsByUserId(guestUser.uid)
                                for (guestSprayersRelation in guestSprayersRelations) {
                                    var relationExists = false
                                    for (loggedInSprayersRelation in loggedInSprayersRelations) {
                                        // Relations are treated as matching when the sprayerId is
                                        // the same, whatever their own uids are.
                                        if (loggedInSprayersRelation.sprayerId == guestSprayersRelation.sprayerId) {
                                            relationExists = true
                                            break
                                        }
                                    }
                                    if (!relationExists) {
                                        val newLoggedInUserSprayerRelation = UserSprayer(
                                            0,
                                            loggedInUser.uid,
                                            guestSprayersRelation.sprayerId
                                        )
                                        // insert returns the new row id, which replaces the 0 used
                                        // to build the relation.
                                        newLoggedInUserSprayerRelation.uid =
                                            userSprayerDao.insert(newLoggedInUserSprayerRelation)
                                    }
                                }
                            }
                        }
                    }
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                callback.onSuccess(sprayers)
            }
        }
    }

    /**
     * For a device with serial S and part number P, finds the sprayer stored under (S, P). It adds
     * that sprayer if it is missing, then links it to the user if no link exists yet. The callback
     * runs after this work, even when no user is logged in.
     */
    fun onConnected(context: Context, connectedDevice: DeviceInfo, callback: () -> Unit) {
        @SuppressLint("StaticFieldLeak")
        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void): Void? {
                val loggedInUser = UserPrefs.getLoggedInUser(context)
                if (loggedInUser != null) {
                    val sprayerDao = MividorDatabase[context].sprayerDao()
                    val sprayer = sprayerDao.findBySerialAndPartNumber(
                        connectedDevice.serialNumber,
                        connectedDevice.partNumber
                    )
                    val userSprayerDao = MividorDatabase[context].userSprayerDao()
                    if (sprayer == null) {
                        // This sprayer has never been connected to this device.
                        // Add this sprayer and this relation
                        val newSprayer = Sprayer(connectedDevice, null,System.currentTimeMillis())
                        newSprayer.uid = sprayerDao.insert(newSprayer)
                        Timber.d("Database. OnConnected(device) called. Inserted sprayer into sprayers with system time${newSprayer.uid} ${newSprayer.name}")
                        val newUserSprayer = UserSprayer(0, loggedInUser.uid,newSprayer.uid)
                        newUserSprayer.uid = userSprayerDao.insert(newUserSprayer)
                        Timber.d("Database. OnConnected(device) called. Inserted user and sprayer into user_sprayer User uid ${loggedInUser.uid} User Name ${loggedInUser.firstName} Sprayer id ${newSprayer.uid} Sprayer name ${newSprayer.name}")
                    } else {
                        // The existing row is kept as stored, so gallon, watchdog and name values
                        // survive; only the last connection time is refreshed by this update.
                        sprayer.lastSuccessfulConnectionMillis = System.currentTimeMillis()
                        sprayerDao.update(sprayer)
                        Timber.d("Database. OnConnected(device) called. Found and updated sprayer into sprayers with system time${sprayer.uid} ${sprayer.name}")
                        // Looks up the link for this user and sprayer pair, so that connecting
                        // again does not add a second relation.
                        val userSprayer = userSprayerDao.findRelationByUserId(loggedInUser.uid, sprayer.uid)
                        if (userSprayer == null) {
                            val newUserSprayer = UserSprayer(0, loggedInUser.uid,sprayer.uid)
                            newUserSprayer.uid = userSprayerDao.insert(newUserSprayer)
                            Timber.d("Database. OnConnected(device) called. Inserted user and sprayer into user_sprayer User uid ${loggedInUser.uid} User Name ${loggedInUser.firstName} Sprayer id ${sprayer.uid} Sprayer name ${sprayer.name}")
                        }
                    }
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                callback()
            }
        }
    }

    @Synchronized
    fun onDisconnected(context: Context, mividorBluetoothDevice: DeviceInfo, lastLiveData: LiveData){
        // Saves the last live reading taken before the link dropped.
        updateSprayerData(context, mividorBluetoothDevice, lastLiveData)
    }

    @Synchronized
    fun onPaused(context: Context, mividorBluetoothDevice: DeviceInfo, liveData: LiveData){
        // Same save as on disconnect, so a paused session keeps its latest counters.
        updateSprayerData(context, mividorBluetoothDevice, liveData)
    }

    /**
     * Copies watchdog state and gallon counters from live data onto the stored row. For example,
     * lifetimeGallons of 1200 becomes totalGallons 1200. This method gives no callback.
     */
    private fun updateSprayerData(context: Context, connectedDevice: DeviceInfo, lastLiveData: LiveData) {
        @SuppressLint("StaticFieldLeak")
        object : AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void): Void? {
                val loggedInUser = UserPrefs.getLoggedInUser(context)
                if (loggedInUser != null) {
                    val sprayerDao = MividorDatabase[context].sprayerDao()
                    val sprayer = sprayerDao.findBySerialAndPartNumber(
                        connectedDevice.serialNumber, connectedDevice.partNumber
                    )
                    // A device that was never recorded by onConnected is skipped. No row is
                    // created here.
                    if (sprayer != null) {
                        sprayer.isWatchdogOn = lastLiveData.watchdogOn
                        sprayer.watchdogPercentage = lastLiveData.watchdogTripPercentage
                        sprayer.jobGallons = lastLiveData.jobGallons
                        sprayer.totalGallons = lastLiveData.lifetimeGallons
                        sprayerDao.update(sprayer)
                    }
                }
                return null
            }
        }
    }
}
