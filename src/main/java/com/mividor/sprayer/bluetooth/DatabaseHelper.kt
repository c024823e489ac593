/*
 * Stores and reads sprayer records for Bluetooth-connected devices: daily logs with their hourly
 * spray gallons, error logs, and the sprayer rows they belong to. Most public methods build an
 * AutoAsyncTask whose doInBackground queries MividorDatabase and keeps its result in a field of
 * the task. onPostExecute then passes that result to the caller's listener or callback. Each log
 * lookup first goes through findSprayerInDataBase, which creates the sprayer row when the device
 * is new, so even a read can insert a row.
 */
package com.mividor.sprayer.bluetooth

import android.content.Context

import com.mividor.sprayer.bluetooth.model.DailyLog
import com.mividor.sprayer.bluetooth.model.DeviceInfo
import com.mividor.sprayer.db.MividorDatabase
import com.mividor.sprayer.db.model.DailyRecord
import com.mividor.sprayer.db.model.ErrorLog
import com.mividor.sprayer.db.model.Sprayer
import com.mividor.sprayer.db.model.User
import com.mividor.sprayer.util.AutoAsyncTask
import com.mividor.sprayer.util.LocationManager
import com.mividor.sprayer.util.ResourcesUtils
import com.mividor.sprayer.util.UserPrefs

import timber.log.Timber

object DatabaseHelper {

    /**
     * The listener gets the number of the newest error log stored for the device's sprayer, or 1
     * when there is none. For example, if the newest stored error is number 7, the listener gets
     * 7.
     */
    fun getLastErrorLogIndexFromDb(context: Context, device: DeviceInfo, listener: (Int) -> Unit) {
        object: AutoAsyncTask(true) {
            /**
             * The value stays 1 when the sprayer lookup yields null or the sprayer has no error
             * logs.
             */
            var latestDbItemNumber = 1
            override fun doInBackground(vararg params: Void?): Void? {
                val db = MividorDatabase.get(context)
                val sprayer = findSprayerInDataBase(device, context) ?: return null

                val lastItem = db.errorLogDao().getLatestForSprayer(sprayer.uid)
                if (lastItem != null) {
                    latestDbItemNumber = lastItem.number
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                listener.invoke(latestDbItemNumber)
            }
        }
    }

    /**
     * The listener gets the numbers of the daily records the DAO reports as updatable for this
     * sprayer. The list is empty when there are none.
     */
    fun getUpdatableLogIndices(context: Context, info: DeviceInfo, listener: (List<Int>) -> Unit) {
        object: AutoAsyncTask(true) {
            /**
             * doInBackground fills this list and onPostExecute hands over the same list, so
             * nothing else should change it in between.
             */
            val indices = mutableListOf<Int>()
            override fun doInBackground(vararg params: Void?): Void? {
                val db = MividorDatabase.get(context)
                val sprayer = findSprayerInDataBase(info, context) ?: return null

                val items = db.dailyRecordDao().getUpdatableRecordsForSprayer(sprayer.uid)
                for (item in items) {
                    indices.add(item.number)
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                listener.invoke(indices)
            }
        }
    }

    /**
     * Works like getLastErrorLogIndexFromDb but reads daily records. It also gives 1 when nothing
     * is stored.
     */
    fun getLastDailyLogIndexFromDb(context : Context, device : DeviceInfo, listener: (Int) -> Unit) {
        object : AutoAsyncTask(true) {
            var latestDbItemNumber = 1

            override fun doInBackground(vararg params: Void?): Void? {
                val db = MividorDatabase.get(context )

                val sprayer = findSprayerInDataBase(device, context) ?: return null

                val lastItem: DailyRecord? = db.dailyRecordDao().getLatestForSprayer(sprayer.uid)
                if (lastItem != null) {
                    latestDbItemNumber  = lastItem.number
                    Timber.d("Database. getLastDailyLogIndexFromDb(device) called. Fetched lastest daiy log number ${lastItem.uid} latest number " +
                            " ${lastItem.number}")
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                listener.invoke(latestDbItemNumber)
            }
        }
    }

    /**
     * Runs on the caller's thread, not in a task. It matches a device by serial number and part
     * number together.
     */
    fun findSprayerInDataBase(device: DeviceInfo, context: Context): Sprayer? {
        val db = MividorDatabase.get(context)
        var sprayer = db.sprayerDao().findBySerialAndPartNumber(device.serialNumber, device.partNumber)
        if (sprayer == null) {
            // An unknown device gets a new row built from its DeviceInfo. The id that insert
            // returns is written into uid, so callers get a sprayer with its row id set.
            sprayer = Sprayer(device, null)

            sprayer.uid = db.sprayerDao().insert(sprayer)
            Timber.d("Database. FindSprayerInDatabase(device) called. Inserted Sprayer in sprayers${sprayer.uid} ${sprayer.name}" )
        } else {
        Timber.d("FindSprayerInDatabase(device) called. Found Sprayer in sprayers ${sprayer.uid} ${sprayer.name}" )
    }
        return sprayer
    }

    /**
     * Saves a daily log with replace semantics. Any stored record with the same sprayer id and
     * number is deleted before the new one is inserted, so the record gets a new uid.
     */
    fun saveDailyLog(dailyLog: DailyLog, context: Context, callback: () -> Unit) {
        object: AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {

                val record = dailyLog.dailyRecord

                val locationData = ResourcesUtils.locationData
                // locationData may be null, for example before any location is known. In that case
                // both coordinates become LocationManager.NULL_LOCATION instead of failing.
                val location = locationData?.location

                record.latitude = location?.latitude ?: LocationManager.NULL_LOCATION
                record.longitude = location?.longitude ?: LocationManager.NULL_LOCATION

                val recordDao = MividorDatabase.get(context).dailyRecordDao()

                //check if record already exists, remove it
                val oldRecord = recordDao.getSprayerRecord(record.sprayerId, record.number)
                if (oldRecord != null) {
                    Timber.d("Database. saveDailyLog(dailyLog) called. Found daily record in daily_records " +
                            "and began to delete it${record.uid} Record number ${record.number}  TimeStamp : ${record.dateAsUtc()}")
                    recordDao.delete(oldRecord)
                }

                // The record must be inserted before its gallons, because each gallon row points
                // to the record's new uid.
                record.uid = recordDao.insert(record)
                Timber.d("Database. saveDailyLog(dailyLog) called. Inserted daily record and began to delete it${record.uid} Record number ${record.number} " +
                        "TIme Stamp : ${record.dateAsUtc()}")


                val gallonDao = MividorDatabase.get(context).sprayGallonDao()
                // Example: record number 12 of sprayer 3 already exists. The old row is deleted,
                // the new row gets uid 40, and every gallon in the list is saved with
                // dailyRecordId 40.
                for (gallon in dailyLog.sprayGallons) {
                    gallon.dailyRecordId = record.uid
                    gallon.uid = gallonDao.insert(gallon)
                    Timber.d("Database. saveDailyLog(dailyLog) called. Inserted spray gallons into spray_gallons table  Uid: ${gallon.uid} Daily Record ID: ${gallon.dailyRecordId}" +
                            "h ${gallon.hour} ${gallon.value} gal")
                }


                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                callback.invoke()
            }
        }
    }

    /**
     * Sets the current coordinates on errorLog, as saveDailyLog does. It then looks for a stored
     * entry with the same sprayer id and number.
     */
    fun saveErrorLog(errorLog: ErrorLog, context: Context, callback: () -> Unit) {
        object: AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {

                val locationData = ResourcesUtils.locationData
                val location = locationData?.location

                errorLog.latitude = location?.latitude ?: LocationManager.NULL_LOCATION
                errorLog.longitude = location?.longitude ?: LocationManager.NULL_LOCATION

                val errorRecordDao = MividorDatabase.get(context).errorLogDao()
                var oldRecord = errorRecordDao.getSprayerErrorRecord(errorLog.sprayerId, errorLog.number)
                // When a stored entry exists, update is called with that stored row, and errorLog
                // is neither inserted nor given a uid.
                if (oldRecord != null) {
                    errorRecordDao.update( oldRecord)
                }else {

                    errorLog.uid = MividorDatabase.get(context).errorLogDao().insert(errorLog)
                }

                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                callback.invoke()
            }
        }
    }



    /**
     * Reports whether the logged-in user has any sprayer for which isSWSprayer() is true.
     */
    fun isSprayerSWConnected(context: Context, callback: (Boolean) -> Unit) {

        // With no logged-in user the method returns at once, and callback is never invoked.
        val user = UserPrefs.getLoggedInUser(context) ?: return

        // This local is captured by the task. It is written in doInBackground and read in
        // onPostExecute.
        var connected = false
        object: AutoAsyncTask(true) {
            override fun doInBackground(vararg params: Void?): Void? {
                val db = MividorDatabase.get(context)
                val sprayers = db.userSprayerDao().findSprayersByUserId(user.uid)
                // The search stops at the first matching sprayer. A null or empty result leaves
                // connected false.
                if (sprayers != null) {
                    for (sprayer in sprayers) {
                        if (sprayer.isSWSprayer()) {
                            connected = true
                            break
                        }
                    }
                }
                return null
            }

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                callback(connected)
            }
        }
    }
}
