/*
 * Provides the app's single Room database and the schema steps that bring older stored files up to
 * date. The first call to get builds the instance with Room and keeps it in a companion field.
 * Every later call returns that same object. Callers reach each table through the abstract DAO
 * accessors, which Room implements. The builder is given the two migrations so that a database at
 * version 49 or 50 is upgraded in order, 49 to 50 and then 50 to 51, when it is opened.
 */
package com.mividor.sprayer.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.mividor.sprayer.db.dao.CompanyDao
import com.mividor.sprayer.db.dao.CountryDao
import com.mividor.sprayer.db.dao.DailyRecordDao
import com.mividor.sprayer.db.dao.DistributorDao
import com.mividor.sprayer.db.dao.ErrorDescriptionDao
import com.mividor.sprayer.db.dao.ErrorLogDao
import com.mividor.sprayer.db.dao.JobCurrentlyAssignedDao
import com.mividor.sprayer.db.dao.JobDao
import com.mividor.sprayer.db.dao.JobHistoryDao
import com.mividor.sprayer.db.dao.LocalSettingsDao
import com.mividor.sprayer.db.dao.MaintenanceSprayerDao
import com.mividor.sprayer.db.dao.SprayGallonDao
import com.mividor.sprayer.db.dao.SprayerDao
import com.mividor.sprayer.db.dao.SprayerModelDao
import com.mividor.sprayer.db.dao.TextTranslationsDao
import com.mividor.sprayer.db.dao.UserDao
import com.mividor.sprayer.db.dao.UserRoleDao
import com.mividor.sprayer.db.dao.UserSprayerDao

abstract class MividorDatabase : RoomDatabase() {

    companion object {
        /**
         * Cached instance, written only inside the synchronized get, so at most one database
         * object is built per process.
         */
        private var self: MividorDatabase? = null
        private const val DATABASE_FILENAME = "mividor.sqlite3"
        private val MIGRATION_49_50: Migration = object : Migration(49, 50) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                // Each distributor row belongs to a user through userId, and deleting that user
                // deletes its distributors by cascade.
                database.execSQL("CREATE TABLE IF NOT EXISTS `distributors` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `serverId` TEXT, `serverUserId` TEXT, `name` TEXT, `url` TEXT, `androidIdentifier` TEXT, `iosIdentifier` TEXT, `logoUrls` TEXT, `isCommon` INTEGER NOT NULL, `isApp` INTEGER NOT NULL, `distributorKey` TEXT, `position` INTEGER, FOREIGN KEY(`userId`) REFERENCES `users`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE)")
                // Index on the foreign key column, matching the index Room expects for userId in
                // the distributors table.
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_distributors_userId` ON `distributors` (`userId`)")
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        }
        private val MIGRATION_50_51: Migration = object : Migration(50, 51) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.beginTransaction()
                // The new column is nullable TEXT, so rows that already exist get null and need no
                // backfill.
                database.execSQL("ALTER TABLE error_descriptions ADD COLUMN errorType TEXT")
                database.setTransactionSuccessful()
                database.endTransaction()
            }
        }

        /**
         * Synchronized so two threads calling get at the same time cannot each build their own
         * database on the same file.
         */
        @Synchronized
        operator fun get(context: Context): MividorDatabase {
            if (self == null) {
                // Room builds lazily, so this creates the object but does not open the file.
                // Upgrades from versions the listed migrations do not cover are left to Room's
                // default handling.
                self = Room.databaseBuilder(context, MividorDatabase::class.java, DATABASE_FILENAME)
                    .allowMainThreadQueries()
                    .addMigrations(MIGRATION_49_50, MIGRATION_50_51)
                    .build()
            }
            // self is non-null here, because it was either already set or assigned just above
            // while holding the lock.
            return self!!
        }
    }

    /**
     * Room generates each DAO accessor. Every call goes through the one cached database.
     */
    abstract fun userSprayerDao(): UserSprayerDao
    abstract fun sprayerDao(): SprayerDao
    abstract fun jobDao(): JobDao
    abstract fun userDao(): UserDao
    abstract fun companyDao(): CompanyDao
    abstract fun countryDao(): CountryDao
    abstract fun dailyRecordDao(): DailyRecordDao
    abstract fun localSettingsDao(): LocalSettingsDao
    abstract fun textTranslationsDao(): TextTranslationsDao
    abstract fun distributorDao(): DistributorDao
    abstract fun errorDescriptionDao(): ErrorDescriptionDao
    abstract fun sprayGallonDao(): SprayGallonDao
    abstract fun errorLogDao(): ErrorLogDao
    abstract fun jobHistoryDao(): JobHistoryDao
    abstract fun jobCurrentlyAssignedDao(): JobCurrentlyAssignedDao
    abstract fun sprayerModelDao(): SprayerModelDao
    abstract fun maintenanceSprayerDao(): MaintenanceSprayerDao
    abstract fun userRoleDao(): UserRoleDao
}
