/*
 * Defines the Room database behind the DAO accessors declared by MividorDatabase, backed by 18
 * SQLite tables. createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and
 * validates the schema at version 51. createInvalidationTracker lists the same 18 tables so
 * observers hear about writes. clearAllTables empties them in one transaction and then compacts
 * the file. The 18 DAO getters lazily build one implementation each over this database instance,
 * guarded by double-checked locking on volatile fields. Opening the store must happen before any
 * DAO query runs, because onOpen is what enables foreign keys and starts invalidation tracking.
 */
package com.mividor.sprayer.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.mividor.sprayer.db.dao.CompanyDao;
import com.mividor.sprayer.db.dao.CompanyDao_Impl;
import com.mividor.sprayer.db.dao.CountryDao;
import com.mividor.sprayer.db.dao.CountryDao_Impl;
import com.mividor.sprayer.db.dao.DailyRecordDao;
import com.mividor.sprayer.db.dao.DailyRecordDao_Impl;
import com.mividor.sprayer.db.dao.DistributorDao;
import com.mividor.sprayer.db.dao.DistributorDao_Impl;
import com.mividor.sprayer.db.dao.ErrorDescriptionDao;
import com.mividor.sprayer.db.dao.ErrorDescriptionDao_Impl;
import com.mividor.sprayer.db.dao.ErrorLogDao;
import com.mividor.sprayer.db.dao.ErrorLogDao_Impl;
import com.mividor.sprayer.db.dao.JobCurrentlyAssignedDao;
import com.mividor.sprayer.db.dao.JobCurrentlyAssignedDao_Impl;
import com.mividor.sprayer.db.dao.JobDao;
import com.mividor.sprayer.db.dao.JobDao_Impl;
import com.mividor.sprayer.db.dao.JobHistoryDao;
import com.mividor.sprayer.db.dao.JobHistoryDao_Impl;
import com.mividor.sprayer.db.dao.LocalSettingsDao;
import com.mividor.sprayer.db.dao.LocalSettingsDao_Impl;
import com.mividor.sprayer.db.dao.MaintenanceSprayerDao;
import com.mividor.sprayer.db.dao.MaintenanceSprayerDao_Impl;
import com.mividor.sprayer.db.dao.SprayGallonDao;
import com.mividor.sprayer.db.dao.SprayGallonDao_Impl;
import com.mividor.sprayer.db.dao.SprayerDao;
import com.mividor.sprayer.db.dao.SprayerDao_Impl;
import com.mividor.sprayer.db.dao.SprayerModelDao;
import com.mividor.sprayer.db.dao.SprayerModelDao_Impl;
import com.mividor.sprayer.db.dao.TextTranslationsDao;
import com.mividor.sprayer.db.dao.TextTranslationsDao_Impl;
import com.mividor.sprayer.db.dao.UserDao;
import com.mividor.sprayer.db.dao.UserDao_Impl;
import com.mividor.sprayer.db.dao.UserRoleDao;
import com.mividor.sprayer.db.dao.UserRoleDao_Impl;
import com.mividor.sprayer.db.dao.UserSprayerDao;
import com.mividor.sprayer.db.dao.UserSprayerDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Suppresses unchecked and deprecation warnings for the whole class. The raw and deprecated uses
 * sit in the Room base-class API this class calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MividorDatabase_Impl extends MividorDatabase {
  // Cached DAO instance, null until userDao() first runs. The field is volatile so that a thread
  // reading it outside the lock sees a fully constructed object. The same holds for every _xxxDao
  // field below, each filled once by its own getter.
  private volatile UserDao _userDao;

  private volatile SprayerDao _sprayerDao;

  private volatile CompanyDao _companyDao;

  private volatile DailyRecordDao _dailyRecordDao;

  private volatile SprayGallonDao _sprayGallonDao;

  private volatile LocalSettingsDao _localSettingsDao;

  private volatile ErrorLogDao _errorLogDao;

  private volatile UserRoleDao _userRoleDao;

  private volatile JobDao _jobDao;

  private volatile JobHistoryDao _jobHistoryDao;

  private volatile ErrorDescriptionDao _errorDescriptionDao;

  private volatile SprayerModelDao _sprayerModelDao;

  private volatile MaintenanceSprayerDao _maintenanceSprayerDao;

  private volatile JobCurrentlyAssignedDao _jobCurrentlyAssignedDao;

  private volatile UserSprayerDao _userSprayerDao;

  private volatile CountryDao _countryDao;

  private volatile TextTranslationsDao _textTranslationsDao;

  private volatile DistributorDao _distributorDao;

  // Called by the Room base class while the database is being initialised. It returns the open
  // helper that owns the real SQLite connection, and its callback drives every create, open,
  // migrate and validate step defined below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The 51 passed to the delegate is the schema version that RoomOpenHelper compares with the
    // version stored in the file to decide between onCreate and migration. The two strings after
    // the delegate are the identity hash written by createAllTables and a legacy hash. On open,
    // the stored hash is checked against these before onValidateSchema is trusted.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(51) {
      // Runs only when the file has no schema yet, and issues every CREATE in one pass. Each
      // statement uses IF NOT EXISTS, so a table that is already present is left untouched instead
      // of raising an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The uid primary key is AUTOINCREMENT, so SQLite never reuses an id from a deleted user.
        // local_settings.userId and distributors.userId point at this uid, which means their rows
        // follow a user's deletion.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `users` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accessToken` TEXT NOT NULL, `refreshToken` TEXT NOT NULL, `expirationMillis` INTEGER NOT NULL, `tokenType` TEXT NOT NULL, `userId` TEXT NOT NULL, `firstName` TEXT NOT NULL, `lastName` TEXT NOT NULL, `country` TEXT NOT NULL, `countryId` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `countryPhoneCode` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `email` TEXT NOT NULL, `isMailingListOn` INTEGER NOT NULL, `phoneCountryServerId` TEXT NOT NULL, `fullPhoneNumber` TEXT NOT NULL)");
        // countries is keyed by its text id rather than a generated number. imgResourceId is the
        // only column here without NOT NULL, which is why onValidateSchema marks it notNull false.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `countries` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `alpha2Code` TEXT NOT NULL, `alpha3Code` TEXT NOT NULL, `callingCode` TEXT NOT NULL, `imgResourceId` INTEGER, `flag` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // serverId, companyId and reminder are nullable; every other sprayer column is NOT NULL.
        // The uid is the target of the cascading foreign keys in daily_records, error_logs and
        // job_assigned.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sprayers` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT, `dateCode` TEXT NOT NULL, `partNumber` TEXT NOT NULL, `name` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `jobGallons` REAL NOT NULL, `totalGallons` REAL NOT NULL, `sprayerType` INTEGER NOT NULL, `companyId` TEXT, `deviceAddress` TEXT NOT NULL, `lastSyncMillis` INTEGER NOT NULL, `lastSuccessfulConnectionMillis` INTEGER NOT NULL, `lifetimeMotorHours` INTEGER NOT NULL, `hotSoftwareVersion` TEXT NOT NULL, `coldSoftwareVersion` TEXT NOT NULL, `bluetoothSoftwareVersion` TEXT NOT NULL, `locateSprayer` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `locationSyncedBy` TEXT NOT NULL, `reminder` TEXT, `isWatchdogOn` INTEGER NOT NULL, `watchdogPercentage` INTEGER NOT NULL)");
        // address2, countryRegionId and countryRegionName may hold NULL. The text id column is
        // separate from the generated uid primary key and carries no unique constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `companies` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT, `city` TEXT NOT NULL, `postalCode` TEXT NOT NULL, `countryId` TEXT NOT NULL, `countryName` TEXT NOT NULL, `countryRegionId` TEXT, `countryRegionName` TEXT)");
        // With foreign keys on, deleting sprayer uid 7 deletes every daily_records row whose
        // sprayerId is 7. Inserting a record whose sprayerId matches no sprayer fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_records` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sprayerId` INTEGER NOT NULL, `number` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `averageSprayPressure` INTEGER NOT NULL, `averageSprayPressureCounter` INTEGER NOT NULL, `cleaningGallons` REAL NOT NULL, `lifetimeGallons` REAL NOT NULL, `motorHours` INTEGER NOT NULL, `powerQuality` INTEGER NOT NULL, `fastFlushStarts` INTEGER NOT NULL, `watchdogTripPercentage` INTEGER NOT NULL, `watchdogOn` INTEGER NOT NULL, `status` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `isCompleteDay` INTEGER NOT NULL, FOREIGN KEY(`sprayerId`) REFERENCES `sprayers`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // This non-unique index plus the one on number below are exactly what onValidateSchema
        // expects for daily_records, by name, column and ascending order. Renaming either index
        // would make validation fail.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_records_sprayerId` ON `daily_records` (`sprayerId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_daily_records_number` ON `daily_records` (`number`)");
        // spray_gallons cascades from daily_records, which itself cascades from sprayers. Deleting
        // sprayer 7 therefore also removes the spray_gallons rows of each of its daily records.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `spray_gallons` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `dailyRecordId` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `value` REAL NOT NULL, FOREIGN KEY(`dailyRecordId`) REFERENCES `daily_records`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_spray_gallons_dailyRecordId` ON `spray_gallons` (`dailyRecordId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_spray_gallons_hour` ON `spray_gallons` (`hour`)");
        // local_settings rows are removed with their user. The userId index lets SQLite find those
        // child rows without a full scan when the cascade runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `local_settings` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `volumeUnitId` INTEGER NOT NULL, `pressureUnitId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `languageCodeOverride` TEXT NOT NULL, `shouldSendPushNotifications` INTEGER NOT NULL, FOREIGN KEY(`userId`) REFERENCES `users`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_settings_userId` ON `local_settings` (`userId`)");
        // error_logs follows the same sprayer cascade as daily_records. Its 38 columns match the
        // capacity of 38 used for its column map in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `error_logs` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sprayerId` INTEGER NOT NULL, `number` INTEGER NOT NULL, `errorCode` INTEGER NOT NULL, `timeStamp` INTEGER NOT NULL, `timeZone` INTEGER NOT NULL, `hotSoftwarePartNumber` TEXT NOT NULL, `hotSoftwareRev` TEXT NOT NULL, `coldSoftwarePartNumber` TEXT NOT NULL, `coldSoftwareRev` TEXT NOT NULL, `bluetoothSoftwarePartNumber` TEXT NOT NULL, `bluetoothSoftwareRev` TEXT NOT NULL, `pressure` INTEGER NOT NULL, `averageSprayPressure` INTEGER NOT NULL, `averageSprayPressureCounter` INTEGER NOT NULL, `sprayGallons` REAL NOT NULL, `flushGallons` REAL NOT NULL, `motorHours` INTEGER NOT NULL, `powerQuality` INTEGER NOT NULL, `busVoltage` INTEGER NOT NULL, `motorSpeed` INTEGER NOT NULL, `currentA` INTEGER NOT NULL, `currentB` INTEGER NOT NULL, `currentC` INTEGER NOT NULL, `setpoint` INTEGER NOT NULL, `igbtTemp` INTEGER NOT NULL, `statusFlag` INTEGER NOT NULL, `voltageCommand` INTEGER NOT NULL, `controlMode` INTEGER NOT NULL, `hotBoardState` INTEGER NOT NULL, `switchState` INTEGER NOT NULL, `fastFlushState` INTEGER NOT NULL, `watchdogOn` INTEGER NOT NULL, `watchdogTripPercentage` INTEGER NOT NULL, `timeSincePowerUp` INTEGER NOT NULL, `status` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, FOREIGN KEY(`sprayerId`) REFERENCES `sprayers`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_error_logs_sprayerId` ON `error_logs` (`sprayerId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_error_logs_number` ON `error_logs` (`number`)");
        // user_role has no foreign key. Its uid is a plain integer and id is the generated key, so
        // role rows are not removed when a user row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_role` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` INTEGER NOT NULL, `companyId` TEXT NOT NULL, `role` TEXT NOT NULL)");
        // The composite key makes a (jobSprayerId, recordNumber) pair unique. Two rows with
        // jobSprayerId "A" and recordNumber 3 cannot coexist, while "A"/3 and "A"/4 can.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `job_history_item` (`originalJobId` TEXT NOT NULL, `jobId` TEXT NOT NULL, `jobSprayerId` TEXT NOT NULL, `startedOnUtc` TEXT NOT NULL, `finishedOnUtc` TEXT NOT NULL, `sprayerNickName` TEXT NOT NULL, `syncedOnUtc` TEXT NOT NULL, `jobName` TEXT NOT NULL, `painterFullName` TEXT NOT NULL, `syncedVolume` REAL NOT NULL, `averageSprayPressure` INTEGER NOT NULL, `cleaningGallons` REAL NOT NULL, `totalVolume` REAL NOT NULL, `watchdogIsOn` INTEGER NOT NULL, `editMode` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `recordNumber` INTEGER NOT NULL, `checked` INTEGER NOT NULL, PRIMARY KEY(`jobSprayerId`, `recordNumber`))");
        // job is keyed by its text id. No column is nullable, so every insert must supply all 15
        // values.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `job` (`jobStatus` INTEGER NOT NULL, `address` TEXT NOT NULL, `isUnassigned` INTEGER NOT NULL, `users` TEXT NOT NULL, `painterGallons` REAL NOT NULL, `companyId` TEXT NOT NULL, `totalGallons` REAL NOT NULL, `name` TEXT NOT NULL, `geocode` TEXT NOT NULL, `estimatedGallons` REAL NOT NULL, `painterFullName` TEXT NOT NULL, `id` TEXT NOT NULL, `syncedOnUtc` TEXT NOT NULL, `createdOnUtc` TEXT NOT NULL, `completedOnUtc` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // errorType is the only nullable column. Rows are told apart by the generated uid, not by
        // languageCode and errorCode, since no unique index covers those two.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `error_descriptions` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `languageCode` TEXT NOT NULL, `errorCode` INTEGER NOT NULL, `errorType` TEXT, `title` TEXT NOT NULL, `troubleShooting` TEXT NOT NULL)");
        // One row per part number, and the text primary key rejects a second row with the same
        // partNumber.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sprayer_model` (`partNumber` TEXT NOT NULL, `longDescriptions` TEXT NOT NULL, PRIMARY KEY(`partNumber`))");
        // user_sprayers declares indexes on userId and sprayerId but no foreign keys. Link rows
        // stay in place when the user or sprayer they name is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_sprayers` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `sprayerId` INTEGER NOT NULL)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_sprayers_userId` ON `user_sprayers` (`userId`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_sprayers_sprayerId` ON `user_sprayers` (`sprayerId`)");
        // job_assigned rows cascade away with their sprayer. This makes the third table, after
        // daily_records and error_logs, tied to sprayers.uid.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `job_assigned` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sprayerId` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `address` TEXT NOT NULL, `isUnassignJob` INTEGER NOT NULL, `isAssignedToSprayer` INTEGER NOT NULL, `sortOrder` INTEGER NOT NULL, FOREIGN KEY(`sprayerId`) REFERENCES `sprayers`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_job_assigned_sprayerId` ON `job_assigned` (`sprayerId`)");
        // maintenance_sprayer is keyed by a text id and has no foreign key, even though it holds a
        // userId. companyId is its only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `maintenance_sprayer` (`id` TEXT NOT NULL, `nickName` TEXT NOT NULL, `maintenanceUpdatedOnUtcDate` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `companyId` TEXT, `userId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The key order is languageCode then textType, even though textType is declared first.
        // onValidateSchema therefore gives languageCode primary-key position 1 and textType
        // position 2.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `text_translations` (`textType` INTEGER NOT NULL, `languageCode` TEXT NOT NULL, `content` TEXT NOT NULL, PRIMARY KEY(`languageCode`, `textType`))");
        // distributors cascades from users like local_settings does. All its text columns and
        // position may be NULL, while userId, isCommon and isApp may not.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `distributors` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `serverId` TEXT, `distributorKey` TEXT, `serverUserId` TEXT, `name` TEXT, `url` TEXT, `androidIdentifier` TEXT, `iosIdentifier` TEXT, `logoUrls` TEXT, `isCommon` INTEGER NOT NULL, `isApp` INTEGER NOT NULL, `position` INTEGER, FOREIGN KEY(`userId`) REFERENCES `users`(`uid`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_distributors_userId` ON `distributors` (`userId`)");
        // room_master_table holds the schema hash that RoomOpenHelper reads on later opens to
        // check that the file matches this schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one row under id 42, overwriting any earlier hash rather
        // than adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '95eb2a506158852155505e507a8124f9')");
      }

      // Used when Room rebuilds the schema destructively. Every table listed in createAllTables is
      // dropped, with IF EXISTS so a partially created file does not cause an error, and then
      // registered callbacks are told.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `users`");
        _db.execSQL("DROP TABLE IF EXISTS `countries`");
        _db.execSQL("DROP TABLE IF EXISTS `sprayers`");
        _db.execSQL("DROP TABLE IF EXISTS `companies`");
        _db.execSQL("DROP TABLE IF EXISTS `daily_records`");
        _db.execSQL("DROP TABLE IF EXISTS `spray_gallons`");
        _db.execSQL("DROP TABLE IF EXISTS `local_settings`");
        _db.execSQL("DROP TABLE IF EXISTS `error_logs`");
        _db.execSQL("DROP TABLE IF EXISTS `user_role`");
        _db.execSQL("DROP TABLE IF EXISTS `job_history_item`");
        _db.execSQL("DROP TABLE IF EXISTS `job`");
        _db.execSQL("DROP TABLE IF EXISTS `error_descriptions`");
        _db.execSQL("DROP TABLE IF EXISTS `sprayer_model`");
        _db.execSQL("DROP TABLE IF EXISTS `user_sprayers`");
        _db.execSQL("DROP TABLE IF EXISTS `job_assigned`");
        _db.execSQL("DROP TABLE IF EXISTS `maintenance_sprayer`");
        _db.execSQL("DROP TABLE IF EXISTS `text_translations`");
        _db.execSQL("DROP TABLE IF EXISTS `distributors`");
        // mCallbacks comes from the base class and may be null when no callbacks were added to the
        // builder. Each callback is notified in registration order after all the drops.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file. Nothing is done here apart from forwarding
      // to registered callbacks, in the order they were added.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after creation or migration has finished. The order of its steps
      // matters, because callbacks may query the database and expect foreign keys and invalidation
      // tracking to be active already.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection in the base class field, so the later base-class calls made by the
        // DAOs and clearAllTables use this same connection.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the change tracking built from the table list in createInvalidationTracker, so
        // writes made through this connection can notify observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // A library step run before any migration. It clears full-text-search sync triggers so that
      // migrations can alter tables freely.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the live schema, table by table, with the shape this code expects, and returns
      // the first mismatch. Tables are checked in the same order as createAllTables, and
      // validation stops at the first failing table, so a broken users table hides any later
      // problems.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Every map is sized to its table's column count; 17 here matches the 17 columns in the
        // users CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsUsers = new HashMap<String, TableInfo.Column>(17);
        // Column arguments are name, SQL type affinity, notNull, primary-key position and default
        // value. A position of 1 marks uid as the single primary-key column, while 0 means not
        // part of the key.
        _columnsUsers.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("accessToken", new TableInfo.Column("accessToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("refreshToken", new TableInfo.Column("refreshToken", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("expirationMillis", new TableInfo.Column("expirationMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("tokenType", new TableInfo.Column("tokenType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("firstName", new TableInfo.Column("firstName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("lastName", new TableInfo.Column("lastName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("countryPhoneCode", new TableInfo.Column("countryPhoneCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("isMailingListOn", new TableInfo.Column("isMailingListOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("phoneCountryServerId", new TableInfo.Column("phoneCountryServerId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsers.put("fullPhoneNumber", new TableInfo.Column("fullPhoneNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // users has no foreign keys or indexes, so both sets stay empty. An index added to the
        // live table would still make the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsers = new TableInfo("users", _columnsUsers, _foreignKeysUsers, _indicesUsers);
        // Reads the actual columns, foreign keys and indexes of the users table from the open
        // database, ready to compare against the expected description.
        final TableInfo _existingUsers = TableInfo.read(_db, "users");
        // TableInfo equality compares name, columns, foreign keys and indexes. A live table
        // missing fullPhoneNumber would give 16 columns against the expected 17, and open would
        // fail.
        if (!_infoUsers.equals(_existingUsers)) {
          // The message pairs the table name with its entity class and prints both descriptions,
          // so a failure shows exactly which column, key or index differs.
          return new RoomOpenHelper.ValidationResult(false, "users(com.mividor.sprayer.db.model.User).\n"
                  + " Expected:\n" + _infoUsers + "\n"
                  + " Found:\n" + _existingUsers);
        }
        final HashMap<String, TableInfo.Column> _columnsCountries = new HashMap<String, TableInfo.Column>(7);
        _columnsCountries.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("alpha2Code", new TableInfo.Column("alpha2Code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("alpha3Code", new TableInfo.Column("alpha3Code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("callingCode", new TableInfo.Column("callingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false because imgResourceId was created without NOT NULL. If the column were
        // declared NOT NULL in SQL, this flag would have to change with it, or validation would
        // reject the table.
        _columnsCountries.put("imgResourceId", new TableInfo.Column("imgResourceId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountries.put("flag", new TableInfo.Column("flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountries = new TableInfo("countries", _columnsCountries, _foreignKeysCountries, _indicesCountries);
        final TableInfo _existingCountries = TableInfo.read(_db, "countries");
        if (!_infoCountries.equals(_existingCountries)) {
          return new RoomOpenHelper.ValidationResult(false, "countries(com.mividor.sprayer.db.model.CountryDb).\n"
                  + " Expected:\n" + _infoCountries + "\n"
                  + " Found:\n" + _existingCountries);
        }
        // 24 entries, one per sprayer column. The three nullable ones are serverId, companyId and
        // reminder.
        final HashMap<String, TableInfo.Column> _columnsSprayers = new HashMap<String, TableInfo.Column>(24);
        _columnsSprayers.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("dateCode", new TableInfo.Column("dateCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("partNumber", new TableInfo.Column("partNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("jobGallons", new TableInfo.Column("jobGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("totalGallons", new TableInfo.Column("totalGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("sprayerType", new TableInfo.Column("sprayerType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("lastSyncMillis", new TableInfo.Column("lastSyncMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("lastSuccessfulConnectionMillis", new TableInfo.Column("lastSuccessfulConnectionMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("lifetimeMotorHours", new TableInfo.Column("lifetimeMotorHours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("hotSoftwareVersion", new TableInfo.Column("hotSoftwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("coldSoftwareVersion", new TableInfo.Column("coldSoftwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("bluetoothSoftwareVersion", new TableInfo.Column("bluetoothSoftwareVersion", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("locateSprayer", new TableInfo.Column("locateSprayer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("locationSyncedBy", new TableInfo.Column("locationSyncedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("reminder", new TableInfo.Column("reminder", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("isWatchdogOn", new TableInfo.Column("isWatchdogOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayers.put("watchdogPercentage", new TableInfo.Column("watchdogPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSprayers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSprayers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSprayers = new TableInfo("sprayers", _columnsSprayers, _foreignKeysSprayers, _indicesSprayers);
        final TableInfo _existingSprayers = TableInfo.read(_db, "sprayers");
        if (!_infoSprayers.equals(_existingSprayers)) {
          return new RoomOpenHelper.ValidationResult(false, "sprayers(com.mividor.sprayer.db.model.Sprayer).\n"
                  + " Expected:\n" + _infoSprayers + "\n"
                  + " Found:\n" + _existingSprayers);
        }
        final HashMap<String, TableInfo.Column> _columnsCompanies = new HashMap<String, TableInfo.Column>(11);
        _columnsCompanies.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("address1", new TableInfo.Column("address1", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("address2", new TableInfo.Column("address2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("postalCode", new TableInfo.Column("postalCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("countryId", new TableInfo.Column("countryId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("countryName", new TableInfo.Column("countryName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("countryRegionId", new TableInfo.Column("countryRegionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCompanies.put("countryRegionName", new TableInfo.Column("countryRegionName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCompanies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCompanies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCompanies = new TableInfo("companies", _columnsCompanies, _foreignKeysCompanies, _indicesCompanies);
        final TableInfo _existingCompanies = TableInfo.read(_db, "companies");
        if (!_infoCompanies.equals(_existingCompanies)) {
          return new RoomOpenHelper.ValidationResult(false, "companies(com.mividor.sprayer.db.model.Company).\n"
                  + " Expected:\n" + _infoCompanies + "\n"
                  + " Found:\n" + _existingCompanies);
        }
        final HashMap<String, TableInfo.Column> _columnsDailyRecords = new HashMap<String, TableInfo.Column>(18);
        _columnsDailyRecords.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("sprayerId", new TableInfo.Column("sprayerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("averageSprayPressure", new TableInfo.Column("averageSprayPressure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("averageSprayPressureCounter", new TableInfo.Column("averageSprayPressureCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("cleaningGallons", new TableInfo.Column("cleaningGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("lifetimeGallons", new TableInfo.Column("lifetimeGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("motorHours", new TableInfo.Column("motorHours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("powerQuality", new TableInfo.Column("powerQuality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("fastFlushStarts", new TableInfo.Column("fastFlushStarts", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("watchdogTripPercentage", new TableInfo.Column("watchdogTripPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("watchdogOn", new TableInfo.Column("watchdogOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDailyRecords.put("isCompleteDay", new TableInfo.Column("isCompleteDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // daily_records expects exactly one foreign key, so a second foreign key on the live table
        // would fail the check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyRecords = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns, matching "REFERENCES sprayers(uid) ON UPDATE
        // NO ACTION ON DELETE CASCADE".
        _foreignKeysDailyRecords.add(new TableInfo.ForeignKey("sprayers", "CASCADE", "NO ACTION", Arrays.asList("sprayerId"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesDailyRecords = new HashSet<TableInfo.Index>(2);
        // Index arguments are name, unique flag, columns and sort orders. false means non-unique,
        // matching the plain CREATE INDEX statement.
        _indicesDailyRecords.add(new TableInfo.Index("index_daily_records_sprayerId", false, Arrays.asList("sprayerId"), Arrays.asList("ASC")));
        _indicesDailyRecords.add(new TableInfo.Index("index_daily_records_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        final TableInfo _infoDailyRecords = new TableInfo("daily_records", _columnsDailyRecords, _foreignKeysDailyRecords, _indicesDailyRecords);
        final TableInfo _existingDailyRecords = TableInfo.read(_db, "daily_records");
        // Reached only after users, countries, sprayers and companies have passed, since an
        // earlier failure returns first.
        if (!_infoDailyRecords.equals(_existingDailyRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "daily_records(com.mividor.sprayer.db.model.DailyRecord).\n"
                  + " Expected:\n" + _infoDailyRecords + "\n"
                  + " Found:\n" + _existingDailyRecords);
        }
        final HashMap<String, TableInfo.Column> _columnsSprayGallons = new HashMap<String, TableInfo.Column>(4);
        _columnsSprayGallons.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayGallons.put("dailyRecordId", new TableInfo.Column("dailyRecordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayGallons.put("hour", new TableInfo.Column("hour", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayGallons.put("value", new TableInfo.Column("value", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSprayGallons = new HashSet<TableInfo.ForeignKey>(1);
        // spray_gallons points at daily_records.uid with the same CASCADE / NO ACTION pair,
        // completing the sprayer-to-record-to-gallon chain of deletions.
        _foreignKeysSprayGallons.add(new TableInfo.ForeignKey("daily_records", "CASCADE", "NO ACTION", Arrays.asList("dailyRecordId"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesSprayGallons = new HashSet<TableInfo.Index>(2);
        _indicesSprayGallons.add(new TableInfo.Index("index_spray_gallons_dailyRecordId", false, Arrays.asList("dailyRecordId"), Arrays.asList("ASC")));
        _indicesSprayGallons.add(new TableInfo.Index("index_spray_gallons_hour", false, Arrays.asList("hour"), Arrays.asList("ASC")));
        final TableInfo _infoSprayGallons = new TableInfo("spray_gallons", _columnsSprayGallons, _foreignKeysSprayGallons, _indicesSprayGallons);
        final TableInfo _existingSprayGallons = TableInfo.read(_db, "spray_gallons");
        if (!_infoSprayGallons.equals(_existingSprayGallons)) {
          return new RoomOpenHelper.ValidationResult(false, "spray_gallons(com.mividor.sprayer.db.model.SprayGallon).\n"
                  + " Expected:\n" + _infoSprayGallons + "\n"
                  + " Found:\n" + _existingSprayGallons);
        }
        final HashMap<String, TableInfo.Column> _columnsLocalSettings = new HashMap<String, TableInfo.Column>(6);
        _columnsLocalSettings.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSettings.put("volumeUnitId", new TableInfo.Column("volumeUnitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSettings.put("pressureUnitId", new TableInfo.Column("pressureUnitId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSettings.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSettings.put("languageCodeOverride", new TableInfo.Column("languageCodeOverride", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalSettings.put("shouldSendPushNotifications", new TableInfo.Column("shouldSendPushNotifications", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalSettings = new HashSet<TableInfo.ForeignKey>(1);
        // local_settings is tied to users.uid. A schema without this key would fail here, even if
        // every column matched.
        _foreignKeysLocalSettings.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesLocalSettings = new HashSet<TableInfo.Index>(1);
        _indicesLocalSettings.add(new TableInfo.Index("index_local_settings_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoLocalSettings = new TableInfo("local_settings", _columnsLocalSettings, _foreignKeysLocalSettings, _indicesLocalSettings);
        final TableInfo _existingLocalSettings = TableInfo.read(_db, "local_settings");
        if (!_infoLocalSettings.equals(_existingLocalSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "local_settings(com.mividor.sprayer.db.model.LocalSettings).\n"
                  + " Expected:\n" + _infoLocalSettings + "\n"
                  + " Found:\n" + _existingLocalSettings);
        }
        // 38 columns is the largest table, and every one of them is NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsErrorLogs = new HashMap<String, TableInfo.Column>(38);
        _columnsErrorLogs.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("sprayerId", new TableInfo.Column("sprayerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("timeZone", new TableInfo.Column("timeZone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("hotSoftwarePartNumber", new TableInfo.Column("hotSoftwarePartNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("hotSoftwareRev", new TableInfo.Column("hotSoftwareRev", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("coldSoftwarePartNumber", new TableInfo.Column("coldSoftwarePartNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("coldSoftwareRev", new TableInfo.Column("coldSoftwareRev", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("bluetoothSoftwarePartNumber", new TableInfo.Column("bluetoothSoftwarePartNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("bluetoothSoftwareRev", new TableInfo.Column("bluetoothSoftwareRev", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("pressure", new TableInfo.Column("pressure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("averageSprayPressure", new TableInfo.Column("averageSprayPressure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("averageSprayPressureCounter", new TableInfo.Column("averageSprayPressureCounter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("sprayGallons", new TableInfo.Column("sprayGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("flushGallons", new TableInfo.Column("flushGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("motorHours", new TableInfo.Column("motorHours", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("powerQuality", new TableInfo.Column("powerQuality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("busVoltage", new TableInfo.Column("busVoltage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("motorSpeed", new TableInfo.Column("motorSpeed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("currentA", new TableInfo.Column("currentA", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("currentB", new TableInfo.Column("currentB", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("currentC", new TableInfo.Column("currentC", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("setpoint", new TableInfo.Column("setpoint", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("igbtTemp", new TableInfo.Column("igbtTemp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("statusFlag", new TableInfo.Column("statusFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("voltageCommand", new TableInfo.Column("voltageCommand", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("controlMode", new TableInfo.Column("controlMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("hotBoardState", new TableInfo.Column("hotBoardState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("switchState", new TableInfo.Column("switchState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("fastFlushState", new TableInfo.Column("fastFlushState", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("watchdogOn", new TableInfo.Column("watchdogOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("watchdogTripPercentage", new TableInfo.Column("watchdogTripPercentage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("timeSincePowerUp", new TableInfo.Column("timeSincePowerUp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorLogs.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysErrorLogs = new HashSet<TableInfo.ForeignKey>(1);
        // error_logs shares the sprayers.uid foreign key shape used by daily_records and
        // job_assigned.
        _foreignKeysErrorLogs.add(new TableInfo.ForeignKey("sprayers", "CASCADE", "NO ACTION", Arrays.asList("sprayerId"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesErrorLogs = new HashSet<TableInfo.Index>(2);
        _indicesErrorLogs.add(new TableInfo.Index("index_error_logs_sprayerId", false, Arrays.asList("sprayerId"), Arrays.asList("ASC")));
        _indicesErrorLogs.add(new TableInfo.Index("index_error_logs_number", false, Arrays.asList("number"), Arrays.asList("ASC")));
        final TableInfo _infoErrorLogs = new TableInfo("error_logs", _columnsErrorLogs, _foreignKeysErrorLogs, _indicesErrorLogs);
        final TableInfo _existingErrorLogs = TableInfo.read(_db, "error_logs");
        if (!_infoErrorLogs.equals(_existingErrorLogs)) {
          return new RoomOpenHelper.ValidationResult(false, "error_logs(com.mividor.sprayer.db.model.ErrorLog).\n"
                  + " Expected:\n" + _infoErrorLogs + "\n"
                  + " Found:\n" + _existingErrorLogs);
        }
        final HashMap<String, TableInfo.Column> _columnsUserRole = new HashMap<String, TableInfo.Column>(4);
        _columnsUserRole.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // In user_role the primary key is id at position 1, and uid is an ordinary column at
        // position 0.
        _columnsUserRole.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRole.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserRole.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserRole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserRole = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserRole = new TableInfo("user_role", _columnsUserRole, _foreignKeysUserRole, _indicesUserRole);
        final TableInfo _existingUserRole = TableInfo.read(_db, "user_role");
        if (!_infoUserRole.equals(_existingUserRole)) {
          return new RoomOpenHelper.ValidationResult(false, "user_role(com.mividor.sprayer.db.model.UserRole).\n"
                  + " Expected:\n" + _infoUserRole + "\n"
                  + " Found:\n" + _existingUserRole);
        }
        final HashMap<String, TableInfo.Column> _columnsJobHistoryItem = new HashMap<String, TableInfo.Column>(18);
        _columnsJobHistoryItem.put("originalJobId", new TableInfo.Column("originalJobId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("jobId", new TableInfo.Column("jobId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Position 1 marks jobSprayerId as the first column of the composite key. Together with
        // recordNumber at position 2, this mirrors PRIMARY KEY(jobSprayerId, recordNumber) in that
        // order.
        _columnsJobHistoryItem.put("jobSprayerId", new TableInfo.Column("jobSprayerId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("startedOnUtc", new TableInfo.Column("startedOnUtc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("finishedOnUtc", new TableInfo.Column("finishedOnUtc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("sprayerNickName", new TableInfo.Column("sprayerNickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("syncedOnUtc", new TableInfo.Column("syncedOnUtc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("jobName", new TableInfo.Column("jobName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("painterFullName", new TableInfo.Column("painterFullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("syncedVolume", new TableInfo.Column("syncedVolume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("averageSprayPressure", new TableInfo.Column("averageSprayPressure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("cleaningGallons", new TableInfo.Column("cleaningGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("totalVolume", new TableInfo.Column("totalVolume", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("watchdogIsOn", new TableInfo.Column("watchdogIsOn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("editMode", new TableInfo.Column("editMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // recordNumber is position 2, so a live table whose key was declared as (recordNumber,
        // jobSprayerId) would not match.
        _columnsJobHistoryItem.put("recordNumber", new TableInfo.Column("recordNumber", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobHistoryItem.put("checked", new TableInfo.Column("checked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobHistoryItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJobHistoryItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJobHistoryItem = new TableInfo("job_history_item", _columnsJobHistoryItem, _foreignKeysJobHistoryItem, _indicesJobHistoryItem);
        final TableInfo _existingJobHistoryItem = TableInfo.read(_db, "job_history_item");
        if (!_infoJobHistoryItem.equals(_existingJobHistoryItem)) {
          return new RoomOpenHelper.ValidationResult(false, "job_history_item(com.mividor.sprayer.db.model.JobHistoryItemDb).\n"
                  + " Expected:\n" + _infoJobHistoryItem + "\n"
                  + " Found:\n" + _existingJobHistoryItem);
        }
        final HashMap<String, TableInfo.Column> _columnsJob = new HashMap<String, TableInfo.Column>(15);
        _columnsJob.put("jobStatus", new TableInfo.Column("jobStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("isUnassigned", new TableInfo.Column("isUnassigned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("users", new TableInfo.Column("users", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("painterGallons", new TableInfo.Column("painterGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("companyId", new TableInfo.Column("companyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("totalGallons", new TableInfo.Column("totalGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("geocode", new TableInfo.Column("geocode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("estimatedGallons", new TableInfo.Column("estimatedGallons", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("painterFullName", new TableInfo.Column("painterFullName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is the single primary key of job even though it appears late among the columns. The
        // position number, not the declaration order, is what gets compared.
        _columnsJob.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("syncedOnUtc", new TableInfo.Column("syncedOnUtc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("createdOnUtc", new TableInfo.Column("createdOnUtc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJob.put("completedOnUtc", new TableInfo.Column("completedOnUtc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJob = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesJob = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoJob = new TableInfo("job", _columnsJob, _foreignKeysJob, _indicesJob);
        final TableInfo _existingJob = TableInfo.read(_db, "job");
        if (!_infoJob.equals(_existingJob)) {
          return new RoomOpenHelper.ValidationResult(false, "job(com.mividor.sprayer.db.model.JobItemDb).\n"
                  + " Expected:\n" + _infoJob + "\n"
                  + " Found:\n" + _existingJob);
        }
        final HashMap<String, TableInfo.Column> _columnsErrorDescriptions = new HashMap<String, TableInfo.Column>(6);
        _columnsErrorDescriptions.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorDescriptions.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorDescriptions.put("errorCode", new TableInfo.Column("errorCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // errorType is the only column of error_descriptions allowed to be NULL.
        _columnsErrorDescriptions.put("errorType", new TableInfo.Column("errorType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorDescriptions.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsErrorDescriptions.put("troubleShooting", new TableInfo.Column("troubleShooting", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysErrorDescriptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesErrorDescriptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoErrorDescriptions = new TableInfo("error_descriptions", _columnsErrorDescriptions, _foreignKeysErrorDescriptions, _indicesErrorDescriptions);
        final TableInfo _existingErrorDescriptions = TableInfo.read(_db, "error_descriptions");
        if (!_infoErrorDescriptions.equals(_existingErrorDescriptions)) {
          return new RoomOpenHelper.ValidationResult(false, "error_descriptions(com.mividor.sprayer.db.model.ErrorDescription).\n"
                  + " Expected:\n" + _infoErrorDescriptions + "\n"
                  + " Found:\n" + _existingErrorDescriptions);
        }
        final HashMap<String, TableInfo.Column> _columnsSprayerModel = new HashMap<String, TableInfo.Column>(2);
        // partNumber is the text primary key, the only key column of sprayer_model.
        _columnsSprayerModel.put("partNumber", new TableInfo.Column("partNumber", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSprayerModel.put("longDescriptions", new TableInfo.Column("longDescriptions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSprayerModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSprayerModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSprayerModel = new TableInfo("sprayer_model", _columnsSprayerModel, _foreignKeysSprayerModel, _indicesSprayerModel);
        final TableInfo _existingSprayerModel = TableInfo.read(_db, "sprayer_model");
        if (!_infoSprayerModel.equals(_existingSprayerModel)) {
          return new RoomOpenHelper.ValidationResult(false, "sprayer_model(com.mividor.sprayer.db.model.SprayerModel).\n"
                  + " Expected:\n" + _infoSprayerModel + "\n"
                  + " Found:\n" + _existingSprayerModel);
        }
        final HashMap<String, TableInfo.Column> _columnsUserSprayers = new HashMap<String, TableInfo.Column>(3);
        _columnsUserSprayers.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSprayers.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserSprayers.put("sprayerId", new TableInfo.Column("sprayerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected for user_sprayers, only the two non-unique indexes below.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserSprayers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserSprayers = new HashSet<TableInfo.Index>(2);
        _indicesUserSprayers.add(new TableInfo.Index("index_user_sprayers_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        _indicesUserSprayers.add(new TableInfo.Index("index_user_sprayers_sprayerId", false, Arrays.asList("sprayerId"), Arrays.asList("ASC")));
        final TableInfo _infoUserSprayers = new TableInfo("user_sprayers", _columnsUserSprayers, _foreignKeysUserSprayers, _indicesUserSprayers);
        final TableInfo _existingUserSprayers = TableInfo.read(_db, "user_sprayers");
        if (!_infoUserSprayers.equals(_existingUserSprayers)) {
          return new RoomOpenHelper.ValidationResult(false, "user_sprayers(com.mividor.sprayer.db.model.UserSprayer).\n"
                  + " Expected:\n" + _infoUserSprayers + "\n"
                  + " Found:\n" + _existingUserSprayers);
        }
        final HashMap<String, TableInfo.Column> _columnsJobAssigned = new HashMap<String, TableInfo.Column>(8);
        _columnsJobAssigned.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobAssigned.put("sprayerId", new TableInfo.Column("sprayerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobAssigned.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobAssigned.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobAssigned.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobAssigned.put("isUnassignJob", new TableInfo.Column("isUnassignJob", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobAssigned.put("isAssignedToSprayer", new TableInfo.Column("isAssignedToSprayer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsJobAssigned.put("sortOrder", new TableInfo.Column("sortOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysJobAssigned = new HashSet<TableInfo.ForeignKey>(1);
        // The third sprayers.uid foreign key, so deleting a sprayer also clears its job_assigned
        // rows.
        _foreignKeysJobAssigned.add(new TableInfo.ForeignKey("sprayers", "CASCADE", "NO ACTION", Arrays.asList("sprayerId"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesJobAssigned = new HashSet<TableInfo.Index>(1);
        _indicesJobAssigned.add(new TableInfo.Index("index_job_assigned_sprayerId", false, Arrays.asList("sprayerId"), Arrays.asList("ASC")));
        final TableInfo _infoJobAssigned = new TableInfo("job_assigned", _columnsJobAssigned, _foreignKeysJobAssigned, _indicesJobAssigned);
        final TableInfo _existingJobAssigned = TableInfo.read(_db, "job_assigned");
        if (!_infoJobAssigned.equals(_existingJobAssigned)) {
          return new RoomOpenHelper.ValidationResult(false, "job_assigned(com.mividor.sprayer.db.model.JobCurrentlyAssignedDb).\n"
                  + " Expected:\n" + _infoJobAssigned + "\n"
                  + " Found:\n" + _existingJobAssigned);
        }
        final HashMap<String, TableInfo.Column> _columnsMaintenanceSprayer = new HashMap<String, TableInfo.Column>(6);
        _columnsMaintenanceSprayer.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceSprayer.put("nickName", new TableInfo.Column("nickName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceSprayer.put("maintenanceUpdatedOnUtcDate", new TableInfo.Column("maintenanceUpdatedOnUtcDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceSprayer.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // companyId is nullable and userId is a required integer. There is no foreign key on
        // userId, so maintenance rows do not follow a user's deletion.
        _columnsMaintenanceSprayer.put("companyId", new TableInfo.Column("companyId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMaintenanceSprayer.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaintenanceSprayer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaintenanceSprayer = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaintenanceSprayer = new TableInfo("maintenance_sprayer", _columnsMaintenanceSprayer, _foreignKeysMaintenanceSprayer, _indicesMaintenanceSprayer);
        final TableInfo _existingMaintenanceSprayer = TableInfo.read(_db, "maintenance_sprayer");
        if (!_infoMaintenanceSprayer.equals(_existingMaintenanceSprayer)) {
          return new RoomOpenHelper.ValidationResult(false, "maintenance_sprayer(com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse).\n"
                  + " Expected:\n" + _infoMaintenanceSprayer + "\n"
                  + " Found:\n" + _existingMaintenanceSprayer);
        }
        final HashMap<String, TableInfo.Column> _columnsTextTranslations = new HashMap<String, TableInfo.Column>(3);
        // textType sits at key position 2 and languageCode at position 1, matching PRIMARY
        // KEY(languageCode, textType) rather than the column order.
        _columnsTextTranslations.put("textType", new TableInfo.Column("textType", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextTranslations.put("languageCode", new TableInfo.Column("languageCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTextTranslations.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTextTranslations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTextTranslations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTextTranslations = new TableInfo("text_translations", _columnsTextTranslations, _foreignKeysTextTranslations, _indicesTextTranslations);
        final TableInfo _existingTextTranslations = TableInfo.read(_db, "text_translations");
        if (!_infoTextTranslations.equals(_existingTextTranslations)) {
          return new RoomOpenHelper.ValidationResult(false, "text_translations(com.mividor.sprayer.db.model.TextTranslation).\n"
                  + " Expected:\n" + _infoTextTranslations + "\n"
                  + " Found:\n" + _existingTextTranslations);
        }
        final HashMap<String, TableInfo.Column> _columnsDistributors = new HashMap<String, TableInfo.Column>(13);
        _columnsDistributors.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("serverId", new TableInfo.Column("serverId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("distributorKey", new TableInfo.Column("distributorKey", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("serverUserId", new TableInfo.Column("serverUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("androidIdentifier", new TableInfo.Column("androidIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("iosIdentifier", new TableInfo.Column("iosIdentifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("logoUrls", new TableInfo.Column("logoUrls", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("isCommon", new TableInfo.Column("isCommon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("isApp", new TableInfo.Column("isApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDistributors.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDistributors = new HashSet<TableInfo.ForeignKey>(1);
        // distributors cascades from users.uid, the second table after local_settings to do so.
        _foreignKeysDistributors.add(new TableInfo.ForeignKey("users", "CASCADE", "NO ACTION", Arrays.asList("userId"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesDistributors = new HashSet<TableInfo.Index>(1);
        _indicesDistributors.add(new TableInfo.Index("index_distributors_userId", false, Arrays.asList("userId"), Arrays.asList("ASC")));
        final TableInfo _infoDistributors = new TableInfo("distributors", _columnsDistributors, _foreignKeysDistributors, _indicesDistributors);
        final TableInfo _existingDistributors = TableInfo.read(_db, "distributors");
        if (!_infoDistributors.equals(_existingDistributors)) {
          return new RoomOpenHelper.ValidationResult(false, "distributors(com.mividor.sprayer.db.model.Distributor).\n"
                  + " Expected:\n" + _infoDistributors + "\n"
                  + " Found:\n" + _existingDistributors);
        }
        // All 18 tables matched, so the open proceeds. The null message is never shown.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing has to be restored after a migration for this schema, so the body is empty.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "95eb2a506158852155505e507a8124f9", "94a7f90d3deac1cae6fec4255fb95021");
    // The helper configuration takes the app context, the database file name from the Room config
    // and the callback built above. It is this callback that lets the steps above run at create
    // and open time.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory in the Room config decides which SQLite implementation backs the helper. This
    // class only hands it the configuration and returns the result.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that records writes per table. The base class uses it so queries that
  // observe these tables can be told to rerun.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema declares no full-text shadow tables and no views.
    // Only the 18 named tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE statements exactly. A table left out here would still accept
    // writes, but observers of it would never be notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "users","countries","sprayers","companies","daily_records","spray_gallons","local_settings","error_logs","user_role","job_history_item","job","error_descriptions","sprayer_model","user_sprayers","job_assigned","maintenance_sprayer","text_translations","distributors");
  }

  // Deletes every row of all 18 tables while keeping the schema, and then compacts the file. It
  // rejects calls from the main thread through the base-class check.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Gets the writable connection before the transaction starts, so the same handle can run the
    // checkpoint and VACUUM after the transaction ends.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Uses the base-class transaction so that Room's own bookkeeping, such as invalidation, sees
      // the deletes.
      super.beginTransaction();
      // Defers foreign-key checks until commit, so the order of the DELETEs cannot break a
      // constraint halfway through. users is emptied before the tables that reference it.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // With foreign keys on, this delete also cascades into local_settings and distributors
      // before their own DELETE statements run.
      _db.execSQL("DELETE FROM `users`");
      _db.execSQL("DELETE FROM `countries`");
      // Cascades into daily_records, error_logs and job_assigned, and through daily_records into
      // spray_gallons.
      _db.execSQL("DELETE FROM `sprayers`");
      _db.execSQL("DELETE FROM `companies`");
      _db.execSQL("DELETE FROM `daily_records`");
      _db.execSQL("DELETE FROM `spray_gallons`");
      _db.execSQL("DELETE FROM `local_settings`");
      _db.execSQL("DELETE FROM `error_logs`");
      _db.execSQL("DELETE FROM `user_role`");
      _db.execSQL("DELETE FROM `job_history_item`");
      _db.execSQL("DELETE FROM `job`");
      _db.execSQL("DELETE FROM `error_descriptions`");
      _db.execSQL("DELETE FROM `sprayer_model`");
      _db.execSQL("DELETE FROM `user_sprayers`");
      _db.execSQL("DELETE FROM `job_assigned`");
      _db.execSQL("DELETE FROM `maintenance_sprayer`");
      _db.execSQL("DELETE FROM `text_translations`");
      _db.execSQL("DELETE FROM `distributors`");
      // Reached only if every DELETE succeeded. If any statement throws, endTransaction rolls back
      // the lot and the exception still propagates after the finally block.
      super.setTransactionSuccessful();
    } finally {
      // Ends the transaction in the finally block so that a failed delete never leaves it open.
      // The steps after it run on both success and failure.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If the caller still holds an outer
      // transaction, the compaction is skipped rather than raising an error.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports. The base class
  // uses the map to link converter instances supplied to the builder with the DAOs that need them.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each of the 18 DAOs gets an entry, including those whose list may be empty, so a later
    // lookup by DAO class finds a value.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SprayerDao.class, SprayerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CompanyDao.class, CompanyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DailyRecordDao.class, DailyRecordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SprayGallonDao.class, SprayGallonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalSettingsDao.class, LocalSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ErrorLogDao.class, ErrorLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserRoleDao.class, UserRoleDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JobDao.class, JobDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JobHistoryDao.class, JobHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ErrorDescriptionDao.class, ErrorDescriptionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SprayerModelDao.class, SprayerModelDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MaintenanceSprayerDao.class, MaintenanceSprayerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(JobCurrentlyAssignedDao.class, JobCurrentlyAssignedDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UserSprayerDao.class, UserSprayerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CountryDao.class, CountryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TextTranslationsDao.class, TextTranslationsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DistributorDao.class, DistributorDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set because this database declares no auto-migration specs.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No automatic migrations are produced, so any move to version 51 has to come from migrations
  // given in the Room config.
  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is backed by an empty array, so it has no elements.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  // Returns the single UserDao for this database, creating it on first use. Later calls return the
  // same instance without taking the lock.
  @Override
  public UserDao userDao() {
    // The fast path reads the volatile field once. After the first successful creation, no thread
    // ever enters the synchronized block again.
    if (_userDao != null) {
      return _userDao;
    } else {
      // The lock is the database object itself, which every DAO getter shares. Two threads asking
      // for different DAOs for the first time therefore wait on each other briefly.
      synchronized(this) {
        // Rechecks under the lock, because another thread may have created the DAO between the
        // unlocked check and acquiring the monitor. Without it, two implementations could be built
        // and one of them lost.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        // Returns from inside the lock, so the caller gets the value written or seen under the
        // monitor.
        return _userDao;
      }
    }
  }

  // Same double-checked lazy creation as userDao. The SprayerDao implementation is built once and
  // is shared by every caller of this database.
  @Override
  public SprayerDao sprayerDao() {
    if (_sprayerDao != null) {
      return _sprayerDao;
    } else {
      synchronized(this) {
        if(_sprayerDao == null) {
          _sprayerDao = new SprayerDao_Impl(this);
        }
        return _sprayerDao;
      }
    }
  }

  // Lazily creates and caches the CompanyDao with the same unlocked check, lock and recheck
  // sequence.
  @Override
  public CompanyDao companyDao() {
    if (_companyDao != null) {
      return _companyDao;
    } else {
      synchronized(this) {
        if(_companyDao == null) {
          _companyDao = new CompanyDao_Impl(this);
        }
        return _companyDao;
      }
    }
  }

  // Returns the cached DailyRecordDao, building it on the first call under the shared monitor.
  @Override
  public DailyRecordDao dailyRecordDao() {
    if (_dailyRecordDao != null) {
      return _dailyRecordDao;
    } else {
      synchronized(this) {
        if(_dailyRecordDao == null) {
          _dailyRecordDao = new DailyRecordDao_Impl(this);
        }
        return _dailyRecordDao;
      }
    }
  }

  // Lazily builds the single SprayGallonDao, following the pattern in userDao.
  @Override
  public SprayGallonDao sprayGallonDao() {
    if (_sprayGallonDao != null) {
      return _sprayGallonDao;
    } else {
      synchronized(this) {
        if(_sprayGallonDao == null) {
          _sprayGallonDao = new SprayGallonDao_Impl(this);
        }
        return _sprayGallonDao;
      }
    }
  }

  // Returns the one LocalSettingsDao, created under the database lock only when the cached field
  // is still null.
  @Override
  public LocalSettingsDao localSettingsDao() {
    if (_localSettingsDao != null) {
      return _localSettingsDao;
    } else {
      synchronized(this) {
        if(_localSettingsDao == null) {
          _localSettingsDao = new LocalSettingsDao_Impl(this);
        }
        return _localSettingsDao;
      }
    }
  }

  // Same lazy, lock-guarded creation for ErrorLogDao. The volatile field makes the finished
  // instance visible to other threads.
  @Override
  public ErrorLogDao errorLogDao() {
    if (_errorLogDao != null) {
      return _errorLogDao;
    } else {
      synchronized(this) {
        if(_errorLogDao == null) {
          _errorLogDao = new ErrorLogDao_Impl(this);
        }
        return _errorLogDao;
      }
    }
  }

  // Caches a single UserRoleDao, built on first request with the shared double-checked lock.
  @Override
  public UserRoleDao userRoleDao() {
    if (_userRoleDao != null) {
      return _userRoleDao;
    } else {
      synchronized(this) {
        if(_userRoleDao == null) {
          _userRoleDao = new UserRoleDao_Impl(this);
        }
        return _userRoleDao;
      }
    }
  }

  // Returns the shared JobDao, creating it once with the recheck under the lock, as userDao does.
  @Override
  public JobDao jobDao() {
    if (_jobDao != null) {
      return _jobDao;
    } else {
      synchronized(this) {
        if(_jobDao == null) {
          _jobDao = new JobDao_Impl(this);
        }
        return _jobDao;
      }
    }
  }

  // Lazily creates the JobHistoryDao. Callers racing on the first call still end up with the same
  // instance.
  @Override
  public JobHistoryDao jobHistoryDao() {
    if (_jobHistoryDao != null) {
      return _jobHistoryDao;
    } else {
      synchronized(this) {
        if(_jobHistoryDao == null) {
          _jobHistoryDao = new JobHistoryDao_Impl(this);
        }
        return _jobHistoryDao;
      }
    }
  }

  // Builds the ErrorDescriptionDao once and returns the cached object on every later call.
  @Override
  public ErrorDescriptionDao errorDescriptionDao() {
    if (_errorDescriptionDao != null) {
      return _errorDescriptionDao;
    } else {
      synchronized(this) {
        if(_errorDescriptionDao == null) {
          _errorDescriptionDao = new ErrorDescriptionDao_Impl(this);
        }
        return _errorDescriptionDao;
      }
    }
  }

  // Same lazy creation for SprayerModelDao, guarded by the database monitor.
  @Override
  public SprayerModelDao sprayerModelDao() {
    if (_sprayerModelDao != null) {
      return _sprayerModelDao;
    } else {
      synchronized(this) {
        if(_sprayerModelDao == null) {
          _sprayerModelDao = new SprayerModelDao_Impl(this);
        }
        return _sprayerModelDao;
      }
    }
  }

  // Returns the single MaintenanceSprayerDao, built under the lock the first time the field is
  // found null.
  @Override
  public MaintenanceSprayerDao maintenanceSprayerDao() {
    if (_maintenanceSprayerDao != null) {
      return _maintenanceSprayerDao;
    } else {
      synchronized(this) {
        if(_maintenanceSprayerDao == null) {
          _maintenanceSprayerDao = new MaintenanceSprayerDao_Impl(this);
        }
        return _maintenanceSprayerDao;
      }
    }
  }

  // Lazily creates and caches the JobCurrentlyAssignedDao, with the same recheck inside the
  // synchronized block.
  @Override
  public JobCurrentlyAssignedDao jobCurrentlyAssignedDao() {
    if (_jobCurrentlyAssignedDao != null) {
      return _jobCurrentlyAssignedDao;
    } else {
      synchronized(this) {
        if(_jobCurrentlyAssignedDao == null) {
          _jobCurrentlyAssignedDao = new JobCurrentlyAssignedDao_Impl(this);
        }
        return _jobCurrentlyAssignedDao;
      }
    }
  }

  // Returns the one UserSprayerDao for this database, created only once.
  @Override
  public UserSprayerDao userSprayerDao() {
    if (_userSprayerDao != null) {
      return _userSprayerDao;
    } else {
      synchronized(this) {
        if(_userSprayerDao == null) {
          _userSprayerDao = new UserSprayerDao_Impl(this);
        }
        return _userSprayerDao;
      }
    }
  }

  // Same double-checked creation for CountryDao. The fast path skips the lock once the field is
  // set.
  @Override
  public CountryDao countryDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  // Lazily builds the TextTranslationsDao under the shared database lock and caches it in its
  // volatile field.
  @Override
  public TextTranslationsDao textTranslationsDao() {
    if (_textTranslationsDao != null) {
      return _textTranslationsDao;
    } else {
      synchronized(this) {
        if(_textTranslationsDao == null) {
          _textTranslationsDao = new TextTranslationsDao_Impl(this);
        }
        return _textTranslationsDao;
      }
    }
  }

  // The last of the 18 getters, following the same pattern. DistributorDao is built once and then
  // returned from the cached field.
  @Override
  public DistributorDao distributorDao() {
    if (_distributorDao != null) {
      return _distributorDao;
    } else {
      synchronized(this) {
        if(_distributorDao == null) {
          _distributorDao = new DistributorDao_Impl(this);
        }
        return _distributorDao;
      }
    }
  }
}
