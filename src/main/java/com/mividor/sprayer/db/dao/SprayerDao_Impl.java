/*
 * Maps Sprayer objects to and from rows of the sprayers table through a RoomDatabase. Writes go
 * through two statement adapters built in the constructor, each binding the Sprayer's 24 fields in
 * the column order of its SQL text. Each write runs in its own transaction, which commits only if
 * the adapter returns without throwing. The three lookups bind their arguments to a pooled query,
 * resolve every column index by name, and rebuild Sprayer objects column by column, turning 0/1
 * integers into booleans and reminder text into a state through the shared SprayerTypeConverter.
 * Each lookup closes its cursor and releases its query in a finally block, so the pooled statement
 * is returned even when reading fails.
 */
package com.mividor.sprayer.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mividor.sprayer.db.model.Sprayer;
import com.mividor.sprayer.db.model.SprayerTypeConverter;
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements SprayerDao for one RoomDatabase. It keeps no per-call state, so the same instance can
 * serve repeated calls, and the two adapters reuse their statements across calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SprayerDao_Impl implements SprayerDao {
  // Database that every query and write runs against; each transaction begins and ends on it.
  private final RoomDatabase __db;

  // Adds one Sprayer per call using the INSERT text below. It is created once in the constructor
  // and shared by every insert call.
  private final EntityInsertionAdapter<Sprayer> __insertionAdapterOfSprayer;

  // A single converter instance serves both write adapters, which turn the reminder into a string,
  // and all three lookups, which turn the stored string back into a state.
  private final SprayerTypeConverter __sprayerTypeConverter = new SprayerTypeConverter();

  // Rewrites all 24 columns of the row whose uid matches the Sprayer's uid; only update uses it.
  private final EntityDeletionOrUpdateAdapter<Sprayer> __updateAdapterOfSprayer;

  // The adapters only define their SQL text and binding steps here; no statement is executed until
  // insert or update runs.
  public SprayerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSprayer = new EntityInsertionAdapter<Sprayer>(__db) {
      @Override
      public String createQuery() {
        // The 24 column names and 24 placeholders must stay in the same order as bind indexes 1 to
        // 24 below, so adding a column means changing both together. nullif(?, 0) turns a bound
        // uid of 0 into NULL, so a Sprayer whose uid is still 0 is written with a NULL uid rather
        // than 0. OR ABORT makes any constraint conflict fail this statement with an exception
        // instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `sprayers` (`uid`,`serverId`,`dateCode`,`partNumber`,`name`,`serialNumber`,`jobGallons`,`totalGallons`,`sprayerType`,`companyId`,`deviceAddress`,`lastSyncMillis`,`lastSuccessfulConnectionMillis`,`lifetimeMotorHours`,`hotSoftwareVersion`,`coldSoftwareVersion`,`bluetoothSoftwareVersion`,`locateSprayer`,`latitude`,`longitude`,`locationSyncedBy`,`reminder`,`isWatchdogOn`,`watchdogPercentage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sprayer value) {
        // Index 1 always gets the raw uid, 0 included; the nullif in the SQL, not this code,
        // decides what is stored for 0.
        stmt.bindLong(1, value.getUid());
        // Android's bindString rejects a null value, so each nullable String field is checked
        // first and bound with bindNull when it is null.
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getDateCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateCode());
        }
        if (value.getPartNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPartNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSerialNumber());
        }
        // Gallon totals are primitive doubles, so they need no null check; 0.0 is stored as 0.0,
        // never NULL.
        stmt.bindDouble(7, value.getJobGallons());
        stmt.bindDouble(8, value.getTotalGallons());
        // sprayerType is stored as its plain integer code.
        stmt.bindLong(9, value.getSprayerType());
        if (value.getCompanyId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCompanyId());
        }
        if (value.getDeviceAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceAddress());
        }
        // Both millisecond timestamps and the motor hours are primitives bound as integers. A
        // value of 0 is stored as 0, not NULL.
        stmt.bindLong(12, value.getLastSyncMillis());
        stmt.bindLong(13, value.getLastSuccessfulConnectionMillis());
        stmt.bindLong(14, value.getLifetimeMotorHours());
        if (value.getHotSoftwareVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHotSoftwareVersion());
        }
        if (value.getColdSoftwareVersion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getColdSoftwareVersion());
        }
        if (value.getBluetoothSoftwareVersion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBluetoothSoftwareVersion());
        }
        final int _tmp;
        // SQLite has no boolean type, so locateSprayer is stored as 1 for true and 0 for false.
        // The lookups read it back with nonzero meaning true.
        _tmp = value.getLocateSprayer() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        stmt.bindDouble(19, value.getLatitude());
        stmt.bindDouble(20, value.getLongitude());
        if (value.getLocationSyncedBy() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocationSyncedBy());
        }
        // The reminder state is first turned into text by the shared converter. The column becomes
        // NULL only when the converter returns null.
        final String _tmp_1 = __sprayerTypeConverter.toMaintenanceReminderStateString(value.getReminder());
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_1);
        }
        final int _tmp_2;
        // isWatchdogOn uses the same 1/0 encoding as locateSprayer.
        _tmp_2 = value.isWatchdogOn() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        // Last insert parameter. The 24 bindings here match the 24 placeholders after VALUES one
        // for one.
        stmt.bindLong(24, value.getWatchdogPercentage());
      }
    };
    this.__updateAdapterOfSprayer = new EntityDeletionOrUpdateAdapter<Sprayer>(__db) {
      @Override
      public String createQuery() {
        // Sets all 24 columns, uid included, and finds the row by uid through a 25th placeholder.
        // A Sprayer whose uid matches no row changes nothing and raises no error. There is no
        // nullif here, so a uid of 0 is compared as 0.
        return "UPDATE OR ABORT `sprayers` SET `uid` = ?,`serverId` = ?,`dateCode` = ?,`partNumber` = ?,`name` = ?,`serialNumber` = ?,`jobGallons` = ?,`totalGallons` = ?,`sprayerType` = ?,`companyId` = ?,`deviceAddress` = ?,`lastSyncMillis` = ?,`lastSuccessfulConnectionMillis` = ?,`lifetimeMotorHours` = ?,`hotSoftwareVersion` = ?,`coldSoftwareVersion` = ?,`bluetoothSoftwareVersion` = ?,`locateSprayer` = ?,`latitude` = ?,`longitude` = ?,`locationSyncedBy` = ?,`reminder` = ?,`isWatchdogOn` = ?,`watchdogPercentage` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Sprayer value) {
        // Parameters 1 to 24 repeat the insert binding exactly, including the null checks and 1/0
        // booleans; only parameter 25 is extra.
        stmt.bindLong(1, value.getUid());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getDateCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateCode());
        }
        if (value.getPartNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPartNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getSerialNumber() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSerialNumber());
        }
        stmt.bindDouble(7, value.getJobGallons());
        stmt.bindDouble(8, value.getTotalGallons());
        stmt.bindLong(9, value.getSprayerType());
        if (value.getCompanyId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCompanyId());
        }
        if (value.getDeviceAddress() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDeviceAddress());
        }
        stmt.bindLong(12, value.getLastSyncMillis());
        stmt.bindLong(13, value.getLastSuccessfulConnectionMillis());
        stmt.bindLong(14, value.getLifetimeMotorHours());
        if (value.getHotSoftwareVersion() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHotSoftwareVersion());
        }
        if (value.getColdSoftwareVersion() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getColdSoftwareVersion());
        }
        if (value.getBluetoothSoftwareVersion() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getBluetoothSoftwareVersion());
        }
        final int _tmp;
        _tmp = value.getLocateSprayer() ? 1 : 0;
        stmt.bindLong(18, _tmp);
        stmt.bindDouble(19, value.getLatitude());
        stmt.bindDouble(20, value.getLongitude());
        if (value.getLocationSyncedBy() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLocationSyncedBy());
        }
        // Uses the same converter call as the insert, so a reminder is stored in the same string
        // form whichever write path saved it.
        final String _tmp_1 = __sprayerTypeConverter.toMaintenanceReminderStateString(value.getReminder());
        if (_tmp_1 == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.isWatchdogOn() ? 1 : 0;
        stmt.bindLong(23, _tmp_2);
        stmt.bindLong(24, value.getWatchdogPercentage());
        // The WHERE uid takes the same value as the SET uid. Because of this the row keeps its
        // key, and an update never moves a row to another uid.
        stmt.bindLong(25, value.getUid());
      }
    };
  }

  // Returns the row id reported for the inserted row. If the insert throws, for example on an OR
  // ABORT conflict, setTransactionSuccessful is skipped, endTransaction rolls the write back, and
  // the exception reaches the caller.
  @Override
  public long insert(final Sprayer sprayer) {
    // Room's guard against running this blocking call from inside a suspending transaction's
    // context; it throws instead of proceeding.
    __db.assertNotSuspendingTransaction();
    // The transaction wraps a single statement. If the caller already holds a transaction, this
    // one nests inside it and is committed only when the outer one is.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the Sprayer through the adapter's bind method and runs the shared
      // INSERT statement, returning the id SQLite reports for the new row.
      long _result = __insertionAdapterOfSprayer.insertAndReturnId(sprayer);
      // Success is marked only after the insert has returned, so the commit in endTransaction
      // never covers a failed insert.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure alike, so the transaction is never left open on this
      // connection.
      __db.endTransaction();
    }
  }

  // Follows the same transaction pattern as insert. handle returns the number of rows changed, but
  // that count is dropped here, so a caller cannot tell an update of a missing uid from a real
  // one.
  @Override
  public void update(final Sprayer sprayer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSprayer.handle(sprayer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the first row whose serial number and part number both equal the arguments, or null
  // when no row does. A null argument is bound as NULL, and in SQL serialNumber=NULL is never
  // true, so a null serial or part number always yields null, even if rows with NULL values exist.
  // Without ORDER BY, LIMIT 1 leaves SQLite to choose which of several matching rows comes back.
  @Override
  public Sprayer findBySerialAndPartNumber(final String serialNumber, final String partNumber) {
    final String _sql = "SELECT * FROM sprayers WHERE serialNumber=? AND partNumber=? LIMIT 1";
    // Takes a query object from Room's shared pool, sized for two arguments. It must be released
    // after use, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Argument indexes are 1-based and follow the order of the ? marks in the SQL: serial number
    // first, then part number.
    int _argIndex = 1;
    if (serialNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serialNumber);
    }
    _argIndex = 2;
    if (partNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partNumber);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first; null means no cancellation signal is
    // attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before any row is read. A missing column
      // throws IllegalArgumentException right here, so renaming a table column without updating
      // these names fails at this point.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCode");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfJobGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "jobGallons");
      final int _cursorIndexOfTotalGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGallons");
      final int _cursorIndexOfSprayerType = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerType");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfLastSyncMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncMillis");
      final int _cursorIndexOfLastSuccessfulConnectionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulConnectionMillis");
      final int _cursorIndexOfLifetimeMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeMotorHours");
      final int _cursorIndexOfHotSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareVersion");
      final int _cursorIndexOfColdSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareVersion");
      final int _cursorIndexOfBluetoothSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareVersion");
      final int _cursorIndexOfLocateSprayer = CursorUtil.getColumnIndexOrThrow(_cursor, "locateSprayer");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocationSyncedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSyncedBy");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfIsWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatchdogOn");
      final int _cursorIndexOfWatchdogPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogPercentage");
      final Sprayer _result;
      // moveToFirst returns false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        // uid and the other primitive fields are read without isNull checks; only fields held as
        // objects check for NULL.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpServerId;
        // Each String column is tested with isNull first, so a stored NULL stays null in the
        // Sprayer instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpDateCode;
        if (_cursor.isNull(_cursorIndexOfDateCode)) {
          _tmpDateCode = null;
        } else {
          _tmpDateCode = _cursor.getString(_cursorIndexOfDateCode);
        }
        final String _tmpPartNumber;
        if (_cursor.isNull(_cursorIndexOfPartNumber)) {
          _tmpPartNumber = null;
        } else {
          _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final double _tmpJobGallons;
        _tmpJobGallons = _cursor.getDouble(_cursorIndexOfJobGallons);
        final double _tmpTotalGallons;
        _tmpTotalGallons = _cursor.getDouble(_cursorIndexOfTotalGallons);
        final int _tmpSprayerType;
        // sprayerType is read with getInt, matching the integer binding used when writing.
        _tmpSprayerType = _cursor.getInt(_cursorIndexOfSprayerType);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        final long _tmpLastSyncMillis;
        _tmpLastSyncMillis = _cursor.getLong(_cursorIndexOfLastSyncMillis);
        final long _tmpLastSuccessfulConnectionMillis;
        _tmpLastSuccessfulConnectionMillis = _cursor.getLong(_cursorIndexOfLastSuccessfulConnectionMillis);
        final int _tmpLifetimeMotorHours;
        _tmpLifetimeMotorHours = _cursor.getInt(_cursorIndexOfLifetimeMotorHours);
        final String _tmpHotSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareVersion)) {
          _tmpHotSoftwareVersion = null;
        } else {
          _tmpHotSoftwareVersion = _cursor.getString(_cursorIndexOfHotSoftwareVersion);
        }
        final String _tmpColdSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareVersion)) {
          _tmpColdSoftwareVersion = null;
        } else {
          _tmpColdSoftwareVersion = _cursor.getString(_cursorIndexOfColdSoftwareVersion);
        }
        final String _tmpBluetoothSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareVersion)) {
          _tmpBluetoothSoftwareVersion = null;
        } else {
          _tmpBluetoothSoftwareVersion = _cursor.getString(_cursorIndexOfBluetoothSoftwareVersion);
        }
        final boolean _tmpLocateSprayer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocateSprayer);
        // Any nonzero stored value counts as true. For example, a stored 2 reads back as true, and
        // writing that Sprayer again stores 1.
        _tmpLocateSprayer = _tmp != 0;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocationSyncedBy;
        if (_cursor.isNull(_cursorIndexOfLocationSyncedBy)) {
          _tmpLocationSyncedBy = null;
        } else {
          _tmpLocationSyncedBy = _cursor.getString(_cursorIndexOfLocationSyncedBy);
        }
        final String _tmpReminder;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmpReminder = null;
        } else {
          _tmpReminder = _cursor.getString(_cursorIndexOfReminder);
        }
        final MaintenanceReminderState _tmpReminder_1;
        // The raw reminder string, which may be null, is passed to the converter, which alone
        // decides what a null or unrecognised string becomes.
        _tmpReminder_1 = __sprayerTypeConverter.toMaintenanceReminderState(_tmpReminder);
        final boolean _tmpIsWatchdogOn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsWatchdogOn);
        _tmpIsWatchdogOn = _tmp_1 != 0;
        final int _tmpWatchdogPercentage;
        _tmpWatchdogPercentage = _cursor.getInt(_cursorIndexOfWatchdogPercentage);
        // The constructor takes the 24 values by position in column order. Swapping two arguments
        // of the same type, such as the three software versions, would still compile but would mix
        // up the fields.
        _result = new Sprayer(_tmpUid,_tmpServerId,_tmpDateCode,_tmpPartNumber,_tmpName,_tmpSerialNumber,_tmpJobGallons,_tmpTotalGallons,_tmpSprayerType,_tmpCompanyId,_tmpDeviceAddress,_tmpLastSyncMillis,_tmpLastSuccessfulConnectionMillis,_tmpLifetimeMotorHours,_tmpHotSoftwareVersion,_tmpColdSoftwareVersion,_tmpBluetoothSoftwareVersion,_tmpLocateSprayer,_tmpLatitude,_tmpLongitude,_tmpLocationSyncedBy,_tmpReminder_1,_tmpIsWatchdogOn,_tmpWatchdogPercentage);
      } else {
        // When no row matches, the method returns null rather than throwing, so callers must check
        // the result.
        _result = null;
      }
      return _result;
    } finally {
      // Runs even if building the Sprayer throws, so the cursor is always closed and the pooled
      // query always returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the matching rows as a list, which is empty rather than null when nothing matches.
  // Every row with this company id is included.
  @Override
  public List<Sprayer> findByCompanyId(final long companyId) {
    final String _sql = "SELECT * FROM sprayers WHERE companyId=?";
    // With a single argument, the pooled query is acquired with size 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id arrives as a primitive long and is bound as an integer, so this parameter has no null
    // case.
    _statement.bindLong(_argIndex, companyId);
    __db.assertNotSuspendingTransaction();
    // The cursor covers every matching row; its count is used below to size the result list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once, outside the loop, and reused for every row.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCode");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfJobGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "jobGallons");
      final int _cursorIndexOfTotalGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGallons");
      final int _cursorIndexOfSprayerType = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerType");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfLastSyncMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncMillis");
      final int _cursorIndexOfLastSuccessfulConnectionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulConnectionMillis");
      final int _cursorIndexOfLifetimeMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeMotorHours");
      final int _cursorIndexOfHotSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareVersion");
      final int _cursorIndexOfColdSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareVersion");
      final int _cursorIndexOfBluetoothSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareVersion");
      final int _cursorIndexOfLocateSprayer = CursorUtil.getColumnIndexOrThrow(_cursor, "locateSprayer");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocationSyncedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSyncedBy");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfIsWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatchdogOn");
      final int _cursorIndexOfWatchdogPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogPercentage");
      // Pre-sizing with getCount avoids growing the list; with three matching rows the list starts
      // with capacity 3 and ends with size 3.
      final List<Sprayer> _result = new ArrayList<Sprayer>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row 0. On an
      // empty result the loop body never runs.
      while(_cursor.moveToNext()) {
        final Sprayer _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpServerId;
        // Null handling for each row is the same as in the single-row lookups, so a Sprayer read
        // here has the same field values as one read by findByServerId for the same row.
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpDateCode;
        if (_cursor.isNull(_cursorIndexOfDateCode)) {
          _tmpDateCode = null;
        } else {
          _tmpDateCode = _cursor.getString(_cursorIndexOfDateCode);
        }
        final String _tmpPartNumber;
        if (_cursor.isNull(_cursorIndexOfPartNumber)) {
          _tmpPartNumber = null;
        } else {
          _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final double _tmpJobGallons;
        _tmpJobGallons = _cursor.getDouble(_cursorIndexOfJobGallons);
        final double _tmpTotalGallons;
        _tmpTotalGallons = _cursor.getDouble(_cursorIndexOfTotalGallons);
        final int _tmpSprayerType;
        _tmpSprayerType = _cursor.getInt(_cursorIndexOfSprayerType);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        final long _tmpLastSyncMillis;
        _tmpLastSyncMillis = _cursor.getLong(_cursorIndexOfLastSyncMillis);
        final long _tmpLastSuccessfulConnectionMillis;
        _tmpLastSuccessfulConnectionMillis = _cursor.getLong(_cursorIndexOfLastSuccessfulConnectionMillis);
        final int _tmpLifetimeMotorHours;
        _tmpLifetimeMotorHours = _cursor.getInt(_cursorIndexOfLifetimeMotorHours);
        final String _tmpHotSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareVersion)) {
          _tmpHotSoftwareVersion = null;
        } else {
          _tmpHotSoftwareVersion = _cursor.getString(_cursorIndexOfHotSoftwareVersion);
        }
        final String _tmpColdSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareVersion)) {
          _tmpColdSoftwareVersion = null;
        } else {
          _tmpColdSoftwareVersion = _cursor.getString(_cursorIndexOfColdSoftwareVersion);
        }
        final String _tmpBluetoothSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareVersion)) {
          _tmpBluetoothSoftwareVersion = null;
        } else {
          _tmpBluetoothSoftwareVersion = _cursor.getString(_cursorIndexOfBluetoothSoftwareVersion);
        }
        final boolean _tmpLocateSprayer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocateSprayer);
        // Same nonzero-means-true rule as in the single-row lookups; it is applied to each row
        // separately.
        _tmpLocateSprayer = _tmp != 0;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocationSyncedBy;
        if (_cursor.isNull(_cursorIndexOfLocationSyncedBy)) {
          _tmpLocationSyncedBy = null;
        } else {
          _tmpLocationSyncedBy = _cursor.getString(_cursorIndexOfLocationSyncedBy);
        }
        final String _tmpReminder;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmpReminder = null;
        } else {
          _tmpReminder = _cursor.getString(_cursorIndexOfReminder);
        }
        final MaintenanceReminderState _tmpReminder_1;
        // The converter runs once per row, so a large result calls it once for each Sprayer.
        _tmpReminder_1 = __sprayerTypeConverter.toMaintenanceReminderState(_tmpReminder);
        final boolean _tmpIsWatchdogOn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsWatchdogOn);
        _tmpIsWatchdogOn = _tmp_1 != 0;
        final int _tmpWatchdogPercentage;
        _tmpWatchdogPercentage = _cursor.getInt(_cursorIndexOfWatchdogPercentage);
        // Each row becomes a new Sprayer, added to the list in cursor order. Without ORDER BY, the
        // query does not fix that order.
        _item = new Sprayer(_tmpUid,_tmpServerId,_tmpDateCode,_tmpPartNumber,_tmpName,_tmpSerialNumber,_tmpJobGallons,_tmpTotalGallons,_tmpSprayerType,_tmpCompanyId,_tmpDeviceAddress,_tmpLastSyncMillis,_tmpLastSuccessfulConnectionMillis,_tmpLifetimeMotorHours,_tmpHotSoftwareVersion,_tmpColdSoftwareVersion,_tmpBluetoothSoftwareVersion,_tmpLocateSprayer,_tmpLatitude,_tmpLongitude,_tmpLocationSyncedBy,_tmpReminder_1,_tmpIsWatchdogOn,_tmpWatchdogPercentage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // If converting any row throws partway through, the Sprayers built so far are discarded with
      // the exception, while the cursor and the query are still released.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row with this serverId, or null. A null serverId binds NULL, and
  // serverId=NULL matches nothing, so rows whose serverId is NULL can never be found by this
  // method. If several rows share one serverId, LIMIT 1 returns just one of them.
  @Override
  public Sprayer findByServerId(final String serverId) {
    final String _sql = "SELECT * FROM sprayers WHERE serverId=? LIMIT 1";
    // One argument, so the pooled query is acquired with size 1 and must be released in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // bindString rejects null, so a null id goes through bindNull instead.
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    __db.assertNotSuspendingTransaction();
    // A blocking query on the calling thread; it returns a cursor that holds at most one row
    // because of LIMIT 1.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name, so the order of columns in SELECT * does not matter
      // to this code.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCode");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfJobGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "jobGallons");
      final int _cursorIndexOfTotalGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGallons");
      final int _cursorIndexOfSprayerType = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerType");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfLastSyncMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncMillis");
      final int _cursorIndexOfLastSuccessfulConnectionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulConnectionMillis");
      final int _cursorIndexOfLifetimeMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeMotorHours");
      final int _cursorIndexOfHotSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareVersion");
      final int _cursorIndexOfColdSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareVersion");
      final int _cursorIndexOfBluetoothSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareVersion");
      final int _cursorIndexOfLocateSprayer = CursorUtil.getColumnIndexOrThrow(_cursor, "locateSprayer");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocationSyncedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSyncedBy");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfIsWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatchdogOn");
      final int _cursorIndexOfWatchdogPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogPercentage");
      final Sprayer _result;
      // An empty result skips all field reads and goes straight to the null return.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpDateCode;
        if (_cursor.isNull(_cursorIndexOfDateCode)) {
          _tmpDateCode = null;
        } else {
          _tmpDateCode = _cursor.getString(_cursorIndexOfDateCode);
        }
        final String _tmpPartNumber;
        if (_cursor.isNull(_cursorIndexOfPartNumber)) {
          _tmpPartNumber = null;
        } else {
          _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final double _tmpJobGallons;
        _tmpJobGallons = _cursor.getDouble(_cursorIndexOfJobGallons);
        final double _tmpTotalGallons;
        _tmpTotalGallons = _cursor.getDouble(_cursorIndexOfTotalGallons);
        final int _tmpSprayerType;
        _tmpSprayerType = _cursor.getInt(_cursorIndexOfSprayerType);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        final long _tmpLastSyncMillis;
        _tmpLastSyncMillis = _cursor.getLong(_cursorIndexOfLastSyncMillis);
        final long _tmpLastSuccessfulConnectionMillis;
        _tmpLastSuccessfulConnectionMillis = _cursor.getLong(_cursorIndexOfLastSuccessfulConnectionMillis);
        final int _tmpLifetimeMotorHours;
        _tmpLifetimeMotorHours = _cursor.getInt(_cursorIndexOfLifetimeMotorHours);
        final String _tmpHotSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareVersion)) {
          _tmpHotSoftwareVersion = null;
        } else {
          _tmpHotSoftwareVersion = _cursor.getString(_cursorIndexOfHotSoftwareVersion);
        }
        final String _tmpColdSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareVersion)) {
          _tmpColdSoftwareVersion = null;
        } else {
          _tmpColdSoftwareVersion = _cursor.getString(_cursorIndexOfColdSoftwareVersion);
        }
        final String _tmpBluetoothSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareVersion)) {
          _tmpBluetoothSoftwareVersion = null;
        } else {
          _tmpBluetoothSoftwareVersion = _cursor.getString(_cursorIndexOfBluetoothSoftwareVersion);
        }
        final boolean _tmpLocateSprayer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocateSprayer);
        // A stored 1 reads back as true and a stored 0 as false, matching the write side.
        _tmpLocateSprayer = _tmp != 0;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocationSyncedBy;
        if (_cursor.isNull(_cursorIndexOfLocationSyncedBy)) {
          _tmpLocationSyncedBy = null;
        } else {
          _tmpLocationSyncedBy = _cursor.getString(_cursorIndexOfLocationSyncedBy);
        }
        final String _tmpReminder;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmpReminder = null;
        } else {
          _tmpReminder = _cursor.getString(_cursorIndexOfReminder);
        }
        final MaintenanceReminderState _tmpReminder_1;
        // Null handling for the reminder is left to the converter, the same as in the other two
        // lookups.
        _tmpReminder_1 = __sprayerTypeConverter.toMaintenanceReminderState(_tmpReminder);
        final boolean _tmpIsWatchdogOn;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsWatchdogOn);
        _tmpIsWatchdogOn = _tmp_1 != 0;
        final int _tmpWatchdogPercentage;
        _tmpWatchdogPercentage = _cursor.getInt(_cursorIndexOfWatchdogPercentage);
        // Field order in this call must match the Sprayer constructor and the other two lookups,
        // or the same row would build different objects depending on which finder read it.
        _result = new Sprayer(_tmpUid,_tmpServerId,_tmpDateCode,_tmpPartNumber,_tmpName,_tmpSerialNumber,_tmpJobGallons,_tmpTotalGallons,_tmpSprayerType,_tmpCompanyId,_tmpDeviceAddress,_tmpLastSyncMillis,_tmpLastSuccessfulConnectionMillis,_tmpLifetimeMotorHours,_tmpHotSoftwareVersion,_tmpColdSoftwareVersion,_tmpBluetoothSoftwareVersion,_tmpLocateSprayer,_tmpLatitude,_tmpLongitude,_tmpLocationSyncedBy,_tmpReminder_1,_tmpIsWatchdogOn,_tmpWatchdogPercentage);
      } else {
        // No row with this serverId gives null rather than an exception.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including a converter or constructor exception, so the cursor and the
      // pooled query never leak.
      _cursor.close();
      _statement.release();
    }
  }

  // Tells Room this DAO needs no converter instances from the database; the SprayerTypeConverter
  // it uses is created directly in its field instead.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
