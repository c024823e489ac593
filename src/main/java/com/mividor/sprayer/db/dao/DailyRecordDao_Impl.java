/*
 * Stores and loads DailyRecord objects in the daily_records table through Room's RoomDatabase on
 * Android's SQLite. The constructor builds three statement adapters, for insert, delete and
 * update, each holding fixed SQL and copying a record's getters into numbered placeholders. The
 * three write methods run one adapter inside a transaction on the shared __db. The six read
 * methods each take a pooled RoomSQLiteQuery, bind their filter values, find every column by name
 * and rebuild DailyRecord objects through an eighteen-argument constructor, then close the cursor
 * and release the query in a finally block. Booleans travel as integers both ways: true is written
 * as 1, and any nonzero value reads back as true.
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

import com.mividor.sprayer.db.model.DailyRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect on how the
 * class runs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DailyRecordDao_Impl implements DailyRecordDao {
  // The database that every DAO method except getRequiredConverters works on, so all writes and
  // reads share its connection and its transaction state.
  private final RoomDatabase __db;

  // Holds the INSERT statement and reuses it on each call; insert relies on it to return the id of
  // the new row.
  private final EntityInsertionAdapter<DailyRecord> __insertionAdapterOfDailyRecord;

  // Matches rows by uid alone, so the other seventeen fields of the record passed in play no part
  // in which row is removed.
  private final EntityDeletionOrUpdateAdapter<DailyRecord> __deletionAdapterOfDailyRecord;

  // Overwrites all eighteen columns of the row whose uid equals the record's uid.
  private final EntityDeletionOrUpdateAdapter<DailyRecord> __updateAdapterOfDailyRecord;

  // Builds all three adapters once, against the same database, so each write method only has to
  // hand a record to the right adapter.
  public DailyRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDailyRecord = new EntityInsertionAdapter<DailyRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash end the statement with an exception rather than
        // replacing or skipping the row. nullif(?, 0) turns a bound uid of 0 into NULL, so a new
        // record still carrying uid 0 is not stored with a key of 0; when uid is the table's
        // integer primary key, SQLite then picks a fresh value. The eighteen placeholders follow
        // the column list in order, and bind must fill them in that same order.
        return "INSERT OR ABORT INTO `daily_records` (`uid`,`sprayerId`,`number`,`timeStamp`,`timeZone`,`averageSprayPressure`,`averageSprayPressureCounter`,`cleaningGallons`,`lifetimeGallons`,`motorHours`,`powerQuality`,`fastFlushStarts`,`watchdogTripPercentage`,`watchdogOn`,`status`,`latitude`,`longitude`,`isCompleteDay`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyRecord value) {
        // The uid is bound even for a new record, and the nullif in the SQL decides what is kept.
        // Example: uid 0 is stored as NULL, while uid 42 is inserted as 42.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getSprayerId());
        // number is bound as a long, but every reader takes it back with getInt, so it must stay
        // within int range to read back unchanged.
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getTimeStamp());
        stmt.bindLong(5, value.getTimeZone());
        stmt.bindLong(6, value.getAverageSprayPressure());
        stmt.bindLong(7, value.getAverageSprayPressureCounter());
        // Gallon totals are bound as doubles, matching the getDouble reads in the query methods;
        // the write type and the read type must be changed together.
        stmt.bindDouble(8, value.getCleaningGallons());
        stmt.bindDouble(9, value.getLifetimeGallons());
        stmt.bindLong(10, value.getMotorHours());
        stmt.bindLong(11, value.getPowerQuality());
        stmt.bindLong(12, value.getFastFlushStarts());
        stmt.bindLong(13, value.getWatchdogTripPercentage());
        final int _tmp;
        // SQLite has no boolean type, so the flag is written as 1 or 0. Example: watchdogOn true
        // binds 1, and false binds 0.
        _tmp = value.getWatchdogOn() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getStatus());
        // Coordinates are written as doubles and read back with getDouble, so they keep their
        // fractional degrees.
        stmt.bindDouble(16, value.getLatitude());
        stmt.bindDouble(17, value.getLongitude());
        final int _tmp_1;
        // isCompleteDay is stored as 1 or 0. getUpdatableRecordsForSprayer filters on the literal
        // 0, so any other encoding here would change which rows it returns.
        _tmp_1 = value.isCompleteDay() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
      }
    };
    this.__deletionAdapterOfDailyRecord = new EntityDeletionOrUpdateAdapter<DailyRecord>(__db) {
      @Override
      public String createQuery() {
        // Only uid picks the row; when no row has that uid, the statement deletes nothing and
        // raises no error.
        return "DELETE FROM `daily_records` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyRecord value) {
        // The single placeholder takes the record's uid. A record whose uid is still 0 removes
        // nothing unless a row with uid 0 exists.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfDailyRecord = new EntityDeletionOrUpdateAdapter<DailyRecord>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT ends the statement with an exception on a constraint clash instead of
        // resolving it. uid appears in both SET and WHERE, so the key is written back unchanged
        // and every other column is overwritten from the record, including fields that did not
        // change.
        return "UPDATE OR ABORT `daily_records` SET `uid` = ?,`sprayerId` = ?,`number` = ?,`timeStamp` = ?,`timeZone` = ?,`averageSprayPressure` = ?,`averageSprayPressureCounter` = ?,`cleaningGallons` = ?,`lifetimeGallons` = ?,`motorHours` = ?,`powerQuality` = ?,`fastFlushStarts` = ?,`watchdogTripPercentage` = ?,`watchdogOn` = ?,`status` = ?,`latitude` = ?,`longitude` = ?,`isCompleteDay` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyRecord value) {
        // Placeholders 1 to 18 follow the SET list in the same column order as the insert binding,
        // so the two bind methods have to stay aligned when a column is added or moved.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getSprayerId());
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getTimeStamp());
        stmt.bindLong(5, value.getTimeZone());
        stmt.bindLong(6, value.getAverageSprayPressure());
        stmt.bindLong(7, value.getAverageSprayPressureCounter());
        stmt.bindDouble(8, value.getCleaningGallons());
        stmt.bindDouble(9, value.getLifetimeGallons());
        stmt.bindLong(10, value.getMotorHours());
        stmt.bindLong(11, value.getPowerQuality());
        stmt.bindLong(12, value.getFastFlushStarts());
        stmt.bindLong(13, value.getWatchdogTripPercentage());
        final int _tmp;
        _tmp = value.getWatchdogOn() ? 1 : 0;
        // The same 1 or 0 encoding as on insert keeps an updated row visible to the
        // isCompleteDay=0 and boolean reads.
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getStatus());
        stmt.bindDouble(16, value.getLatitude());
        stmt.bindDouble(17, value.getLongitude());
        final int _tmp_1;
        _tmp_1 = value.isCompleteDay() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        // Placeholder 19 is the WHERE uid and carries the same value as placeholder 1, so the row
        // is found and its key rewritten in one statement. A record whose uid matches no row
        // updates nothing, silently.
        stmt.bindLong(19, value.getUid());
      }
    };
  }

  // Inserts one record inside a transaction and returns the row id SQLite gave it. The caller can
  // put that id into the record's uid so that later update and delete calls find the row.
  @Override
  public long insert(final DailyRecord dailyRecord) {
    // Room's guard that rejects this blocking call while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all or nothing and ties it to any transaction the caller
    // already holds on this database.
    __db.beginTransaction();
    try {
      // The adapter binds the record into its INSERT statement, runs it and returns the new row
      // id, which is then held until the transaction is marked successful.
      long _result = __insertionAdapterOfDailyRecord.insertAndReturnId(dailyRecord);
      // Reached only after the insert has returned; if the insert throws, this line is skipped and
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, so the transaction always ends, committing when it was marked
      // successful and rolling back otherwise.
      __db.endTransaction();
    }
  }

  // Removes the row matching the record's uid inside a transaction. The count of deleted rows that
  // handle returns is dropped, so a caller cannot tell whether anything was removed.
  @Override
  public void delete(final DailyRecord dailyRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the uid and runs the DELETE; a failure here skips the success mark and the
      // delete is rolled back.
      __deletionAdapterOfDailyRecord.handle(dailyRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the stored row for the record's uid from all of its current fields, inside a
  // transaction; a uid with no row leaves the table as it was.
  @Override
  public void update(final DailyRecord dailyRecord) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the number of rows changed is not passed back, so a missing row shows no
      // sign to the caller.
      __updateAdapterOfDailyRecord.handle(dailyRecord);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, so an exception from the UPDATE cannot leave it open.
      __db.endTransaction();
    }
  }

  // Returns the sprayer's record with the highest number, or null when the sprayer has none.
  // Example: rows numbered 3, 7 and 5 give back the one numbered 7.
  @Override
  public DailyRecord getLatestForSprayer(final long sprayerId) {
    final String _sql = "SELECT * FROM daily_records WHERE sprayerId=? ORDER BY number DESC LIMIT 1";
    // Takes a query object from Room's pool, sized for one argument; it must be handed back
    // afterwards, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder indexes start at 1, so the only argument goes at index 1.
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    // false tells DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal; the live cursor this returns must be closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read, so the mapping does
      // not depend on the column order of SELECT *. A missing column throws
      // IllegalArgumentException here, before any record is built.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfCleaningGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningGallons");
      final int _cursorIndexOfLifetimeGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfFastFlushStarts = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushStarts");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsCompleteDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleteDay");
      final DailyRecord _result;
      // moveToFirst is false only on an empty result, which is the one path that leads to null.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        // number, timeZone, powerQuality, fastFlushStarts, watchdogTripPercentage and status are
        // read as ints, while uid, sprayerId, timeStamp, motorHours and the pressure fields are
        // read as longs.
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpCleaningGallons;
        _tmpCleaningGallons = _cursor.getDouble(_cursorIndexOfCleaningGallons);
        final double _tmpLifetimeGallons;
        _tmpLifetimeGallons = _cursor.getDouble(_cursorIndexOfLifetimeGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpFastFlushStarts;
        _tmpFastFlushStarts = _cursor.getInt(_cursorIndexOfFastFlushStarts);
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        // Any nonzero stored value counts as true. Example: 1 reads as true, and so would 2; only
        // 0 reads as false.
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsCompleteDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleteDay);
        _tmpIsCompleteDay = _tmp_1 != 0;
        // The arguments must stay in constructor order. Many neighbours share a type, so swapping
        // two of them would still compile and would put values in the wrong fields.
        _result = new DailyRecord(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpTimeStamp,_tmpTimeZone,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpCleaningGallons,_tmpLifetimeGallons,_tmpMotorHours,_tmpPowerQuality,_tmpFastFlushStarts,_tmpWatchdogTripPercentage,_tmpWatchdogOn,_tmpStatus,_tmpLatitude,_tmpLongitude,_tmpIsCompleteDay);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released on every path, including when a column
      // lookup throws.
      _cursor.close();
      // Returns the query object to Room's pool; skipping this would leave it unusable for later
      // calls.
      _statement.release();
    }
  }

  // Returns every record of one sprayer that has the given status, ordered by number from lowest
  // to highest. When nothing matches, the result is an empty list rather than null.
  @Override
  public List<DailyRecord> getRecordsWithStatus(final long sprayerId, final int status) {
    final String _sql = "SELECT * FROM daily_records WHERE status=? AND sprayerId=? ORDER BY number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // status is bound first because status=? comes before sprayerId=? in the SQL. Binding follows
    // the order of the placeholders, not the order of the method's parameters.
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    // The same uncopied cursor as in the single-row lookups, which is why the finally block below
    // must close it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up once per query rather than once per row, so the loop below only reads by
      // position.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfCleaningGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningGallons");
      final int _cursorIndexOfLifetimeGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfFastFlushStarts = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushStarts");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsCompleteDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleteDay");
      // Sized from the row count, so adding every row needs no regrowth.
      final List<DailyRecord> _result = new ArrayList<DailyRecord>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once, and on an
      // empty result the loop body never runs.
      while(_cursor.moveToNext()) {
        final DailyRecord _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpCleaningGallons;
        _tmpCleaningGallons = _cursor.getDouble(_cursorIndexOfCleaningGallons);
        final double _tmpLifetimeGallons;
        _tmpLifetimeGallons = _cursor.getDouble(_cursorIndexOfLifetimeGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpFastFlushStarts;
        _tmpFastFlushStarts = _cursor.getInt(_cursorIndexOfFastFlushStarts);
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        // Same nonzero-is-true rule as in the other readers, so every method reads the flag the
        // same way.
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsCompleteDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleteDay);
        _tmpIsCompleteDay = _tmp_1 != 0;
        // Each row becomes its own new DailyRecord; no object is shared between entries of the
        // list.
        _item = new DailyRecord(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpTimeStamp,_tmpTimeZone,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpCleaningGallons,_tmpLifetimeGallons,_tmpMotorHours,_tmpPowerQuality,_tmpFastFlushStarts,_tmpWatchdogTripPercentage,_tmpWatchdogOn,_tmpStatus,_tmpLatitude,_tmpLongitude,_tmpIsCompleteDay);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing here happens after the list is filled, so the returned records do not depend on
      // the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up the record with one exact number for one sprayer, or null when there is none. If
  // several rows share that sprayer and number, LIMIT 1 with no ORDER BY leaves it to SQLite which
  // one comes back.
  @Override
  public DailyRecord getSprayerRecord(final long sprayerId, final int number) {
    final String _sql = "SELECT * FROM daily_records WHERE sprayerId=? AND number=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sprayerId);
    _argIndex = 2;
    // number is an int but is bound with bindLong, which widens it with no loss.
    _statement.bindLong(_argIndex, number);
    __db.assertNotSuspendingTransaction();
    // An empty result is not an error here; it only makes moveToFirst below return false.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfCleaningGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningGallons");
      final int _cursorIndexOfLifetimeGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfFastFlushStarts = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushStarts");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsCompleteDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleteDay");
      final DailyRecord _result;
      // At most one row can be present because of LIMIT 1, so moveToFirst decides between a record
      // and null.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpCleaningGallons;
        _tmpCleaningGallons = _cursor.getDouble(_cursorIndexOfCleaningGallons);
        final double _tmpLifetimeGallons;
        _tmpLifetimeGallons = _cursor.getDouble(_cursorIndexOfLifetimeGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpFastFlushStarts;
        _tmpFastFlushStarts = _cursor.getInt(_cursorIndexOfFastFlushStarts);
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsCompleteDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleteDay);
        _tmpIsCompleteDay = _tmp_1 != 0;
        _result = new DailyRecord(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpTimeStamp,_tmpTimeZone,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpCleaningGallons,_tmpLifetimeGallons,_tmpMotorHours,_tmpPowerQuality,_tmpFastFlushStarts,_tmpWatchdogTripPercentage,_tmpWatchdogOn,_tmpStatus,_tmpLatitude,_tmpLongitude,_tmpIsCompleteDay);
      } else {
        // No row for this sprayer and number gives null, so callers must check the result before
        // using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the sprayer's records whose isCompleteDay column is 0, meaning those written with the
  // flag false. With no ORDER BY, the list comes in whatever order SQLite yields.
  @Override
  public List<DailyRecord> getUpdatableRecordsForSprayer(final long sprayerId) {
    // The literal 0 matches the encoding both bind methods use for false; a row written with true
    // is stored as 1 and left out.
    final String _sql = "SELECT * FROM daily_records WHERE sprayerId=? AND isCompleteDay=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    // The only bound value is the sprayer id; completeness is fixed in the SQL, so a caller cannot
    // ask for complete days through this method.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfCleaningGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningGallons");
      final int _cursorIndexOfLifetimeGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfFastFlushStarts = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushStarts");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsCompleteDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleteDay");
      // Sized from the cursor's row count, which is zero when the sprayer has no incomplete days.
      final List<DailyRecord> _result = new ArrayList<DailyRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailyRecord _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpCleaningGallons;
        _tmpCleaningGallons = _cursor.getDouble(_cursorIndexOfCleaningGallons);
        final double _tmpLifetimeGallons;
        _tmpLifetimeGallons = _cursor.getDouble(_cursorIndexOfLifetimeGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpFastFlushStarts;
        _tmpFastFlushStarts = _cursor.getInt(_cursorIndexOfFastFlushStarts);
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsCompleteDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleteDay);
        // Every record returned here will have isCompleteDay false, because the filter admits only
        // rows stored as 0.
        _tmpIsCompleteDay = _tmp_1 != 0;
        _item = new DailyRecord(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpTimeStamp,_tmpTimeZone,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpCleaningGallons,_tmpLifetimeGallons,_tmpMotorHours,_tmpPowerQuality,_tmpFastFlushStarts,_tmpWatchdogTripPercentage,_tmpWatchdogOn,_tmpStatus,_tmpLatitude,_tmpLongitude,_tmpIsCompleteDay);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if building a record throws, so the cursor and the pooled query are never left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all of one sprayer's records, with no filter on status or completeness and no defined
  // order. When the sprayer has none, the result is an empty list.
  @Override
  public List<DailyRecord> getRecordsForSprayer(final long sprayerId) {
    final String _sql = "SELECT * FROM daily_records WHERE sprayerId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound as the only placeholder; a sprayer id with no rows simply yields an empty cursor.
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfCleaningGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningGallons");
      final int _cursorIndexOfLifetimeGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfFastFlushStarts = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushStarts");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsCompleteDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleteDay");
      // Sized from the row count, as in the other list queries.
      final List<DailyRecord> _result = new ArrayList<DailyRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DailyRecord _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpCleaningGallons;
        _tmpCleaningGallons = _cursor.getDouble(_cursorIndexOfCleaningGallons);
        final double _tmpLifetimeGallons;
        _tmpLifetimeGallons = _cursor.getDouble(_cursorIndexOfLifetimeGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpFastFlushStarts;
        _tmpFastFlushStarts = _cursor.getInt(_cursorIndexOfFastFlushStarts);
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsCompleteDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleteDay);
        _tmpIsCompleteDay = _tmp_1 != 0;
        // Built the same way as in the other list queries, so a change to the record's fields has
        // to be copied into every reader.
        _item = new DailyRecord(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpTimeStamp,_tmpTimeZone,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpCleaningGallons,_tmpLifetimeGallons,_tmpMotorHours,_tmpPowerQuality,_tmpFastFlushStarts,_tmpWatchdogTripPercentage,_tmpWatchdogOn,_tmpStatus,_tmpLatitude,_tmpLongitude,_tmpIsCompleteDay);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Releases the cursor and the query on every path, just as the other readers do.
      _cursor.close();
      _statement.release();
    }
  }

  // Finds a record by exact timeStamp across all sprayers, or null when no row matches.
  @Override
  public DailyRecord getRecordWithTimeStamp(final long timestamp) {
    // There is neither a sprayerId filter nor a LIMIT, so the cursor may hold several rows. Only
    // the first is mapped, and the rest are dropped when the cursor closes.
    final String _sql = "SELECT * FROM daily_records WHERE timeStamp=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The match is exact equality on the stored long, so a value that differs by even 1 finds
    // nothing.
    _statement.bindLong(_argIndex, timestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfCleaningGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningGallons");
      final int _cursorIndexOfLifetimeGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfFastFlushStarts = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushStarts");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfIsCompleteDay = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleteDay");
      final DailyRecord _result;
      // Only the first row is read, whatever the count; with no ORDER BY, which row comes first
      // among equal timestamps is left to SQLite.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpCleaningGallons;
        _tmpCleaningGallons = _cursor.getDouble(_cursorIndexOfCleaningGallons);
        final double _tmpLifetimeGallons;
        _tmpLifetimeGallons = _cursor.getDouble(_cursorIndexOfLifetimeGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpFastFlushStarts;
        _tmpFastFlushStarts = _cursor.getInt(_cursorIndexOfFastFlushStarts);
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final boolean _tmpIsCompleteDay;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleteDay);
        _tmpIsCompleteDay = _tmp_1 != 0;
        _result = new DailyRecord(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpTimeStamp,_tmpTimeZone,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpCleaningGallons,_tmpLifetimeGallons,_tmpMotorHours,_tmpPowerQuality,_tmpFastFlushStarts,_tmpWatchdogTripPercentage,_tmpWatchdogOn,_tmpStatus,_tmpLatitude,_tmpLongitude,_tmpIsCompleteDay);
      } else {
        // No row with this timestamp gives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that this DAO needs no type converters, since every field is stored directly as a
  // long, a double or a 0/1 integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
