/*
 * Stores ErrorLog rows in the error_logs table of a Room database and reads them back, either per
 * sprayer or by key. The constructor builds three adapters that hold the insert, delete and update
 * statements. The insert, delete and update methods each wrap their adapter call in a transaction
 * on the shared RoomDatabase. Each of the five read methods binds its arguments into a pooled
 * RoomSQLiteQuery, opens a cursor, finds the 38 column indexes by name, copies each row into a new
 * ErrorLog, and closes and releases everything in a finally block. The SQL column order, the bind
 * positions and the constructor argument order must change together.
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

import com.mividor.sprayer.db.model.ErrorLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ErrorLogDao directly against Room's statement and cursor APIs. The only state is the
 * database and three statement adapters, all fixed at construction and never reassigned.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorLogDao_Impl implements ErrorLogDao {
  // Database that every method runs against. Writes open transactions on it, reads query through
  // it, and the three adapters below are bound to it as well.
  private final RoomDatabase __db;

  // Runs the INSERT OR ABORT statement for one ErrorLog. insert uses it to get back the row id of
  // the new row.
  private final EntityInsertionAdapter<ErrorLog> __insertionAdapterOfErrorLog;

  // Runs the DELETE statement, which binds only bind position 1, so the other 37 field values have
  // no effect on the outcome.
  private final EntityDeletionOrUpdateAdapter<ErrorLog> __deletionAdapterOfErrorLog;

  // Runs the full-row UPDATE, which rewrites all 38 columns of the row whose uid equals the
  // object's uid.
  private final EntityDeletionOrUpdateAdapter<ErrorLog> __updateAdapterOfErrorLog;

  // Builds the three adapters once. Each supplies its SQL through createQuery and fills the
  // placeholders in bind. They take the database so they can compile that SQL against it and reuse
  // the compiled statement across calls instead of parsing it every time.
  public ErrorLogDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorLog = new EntityInsertionAdapter<ErrorLog>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint conflict (for example a uid already present) fails this
        // statement with an exception instead of replacing the old row. The first value goes
        // through nullif(?, 0), so a bound uid of 0 becomes NULL, while any nonzero uid is stored
        // exactly as given. When uid is an integer primary key, NULL lets SQLite choose the next
        // row id. Example: uid 42 inserts row 42, or throws if 42 already exists.
        return "INSERT OR ABORT INTO `error_logs` (`uid`,`sprayerId`,`number`,`errorCode`,`timeStamp`,`timeZone`,`hotSoftwarePartNumber`,`hotSoftwareRev`,`coldSoftwarePartNumber`,`coldSoftwareRev`,`bluetoothSoftwarePartNumber`,`bluetoothSoftwareRev`,`pressure`,`averageSprayPressure`,`averageSprayPressureCounter`,`sprayGallons`,`flushGallons`,`motorHours`,`powerQuality`,`busVoltage`,`motorSpeed`,`currentA`,`currentB`,`currentC`,`setpoint`,`igbtTemp`,`statusFlag`,`voltageCommand`,`controlMode`,`hotBoardState`,`switchState`,`fastFlushState`,`watchdogOn`,`watchdogTripPercentage`,`timeSincePowerUp`,`status`,`latitude`,`longitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorLog value) {
        // Position 1 feeds the nullif above, so this is the only bind where the value 0 is treated
        // specially. Positions 2 to 38 follow the column list left to right. A mismatch whose
        // types still fit writes values into the wrong columns without any error.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getSprayerId());
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getErrorCode());
        stmt.bindLong(5, value.getTimeStamp());
        stmt.bindLong(6, value.getTimeZone());
        // The six software part-number and revision strings are the only nullable values in the
        // row. A null getter result goes through bindNull rather than bindString, so the column
        // stores SQL NULL and reads back as null.
        if (value.getHotSoftwarePartNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHotSoftwarePartNumber());
        }
        if (value.getHotSoftwareRev() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHotSoftwareRev());
        }
        if (value.getColdSoftwarePartNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColdSoftwarePartNumber());
        }
        if (value.getColdSoftwareRev() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getColdSoftwareRev());
        }
        if (value.getBluetoothSoftwarePartNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBluetoothSoftwarePartNumber());
        }
        if (value.getBluetoothSoftwareRev() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBluetoothSoftwareRev());
        }
        // From here, every integral field is bound with bindLong, so int getters are widened to
        // long. SQLite stores them alike, which is why the readers can use getInt or getLong to
        // match each ErrorLog field type.
        stmt.bindLong(13, value.getPressure());
        stmt.bindLong(14, value.getAverageSprayPressure());
        stmt.bindLong(15, value.getAverageSprayPressureCounter());
        // The gallon figures are bound as doubles so fractions survive: 2.75 gallons stays 2.75.
        // The readers use getDouble for these same two columns and for latitude and longitude.
        stmt.bindDouble(16, value.getSprayGallons());
        stmt.bindDouble(17, value.getFlushGallons());
        stmt.bindLong(18, value.getMotorHours());
        stmt.bindLong(19, value.getPowerQuality());
        stmt.bindLong(20, value.getBusVoltage());
        stmt.bindLong(21, value.getMotorSpeed());
        stmt.bindLong(22, value.getCurrentA());
        stmt.bindLong(23, value.getCurrentB());
        stmt.bindLong(24, value.getCurrentC());
        stmt.bindLong(25, value.getSetpoint());
        stmt.bindLong(26, value.getIgbtTemp());
        stmt.bindLong(27, value.getStatusFlag());
        stmt.bindLong(28, value.getVoltageCommand());
        stmt.bindLong(29, value.getControlMode());
        stmt.bindLong(30, value.getHotBoardState());
        stmt.bindLong(31, value.getSwitchState());
        stmt.bindLong(32, value.getFastFlushState());
        final int _tmp;
        // SQLite has no boolean type, so the watchdog flag is stored as 1 for true and 0 for
        // false. The readers turn it back with != 0.
        _tmp = value.getWatchdogOn() ? 1 : 0;
        stmt.bindLong(33, _tmp);
        stmt.bindLong(34, value.getWatchdogTripPercentage());
        stmt.bindLong(35, value.getTimeSincePowerUp());
        stmt.bindLong(36, value.getStatus());
        // Positions 37 and 38 close the list. The number of bind positions used here must equal
        // the 38 placeholders in createQuery, with each position paired to the column at the same
        // place.
        stmt.bindDouble(37, value.getLatitude());
        stmt.bindDouble(38, value.getLongitude());
      }
    };
    this.__deletionAdapterOfErrorLog = new EntityDeletionOrUpdateAdapter<ErrorLog>(__db) {
      @Override
      public String createQuery() {
        // A uid that matches no row deletes nothing and raises no error. The delete method does
        // not report the difference.
        return "DELETE FROM `error_logs` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorLog value) {
        // The only parameter is uid, so any ErrorLog that carries the stored uid is enough to
        // remove that row, whatever its other fields hold.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfErrorLog = new EntityDeletionOrUpdateAdapter<ErrorLog>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column, uid included, for the row chosen by the 39th placeholder. OR
        // ABORT turns a constraint conflict into an exception for this statement rather than
        // skipping it or replacing other rows.
        return "UPDATE OR ABORT `error_logs` SET `uid` = ?,`sprayerId` = ?,`number` = ?,`errorCode` = ?,`timeStamp` = ?,`timeZone` = ?,`hotSoftwarePartNumber` = ?,`hotSoftwareRev` = ?,`coldSoftwarePartNumber` = ?,`coldSoftwareRev` = ?,`bluetoothSoftwarePartNumber` = ?,`bluetoothSoftwareRev` = ?,`pressure` = ?,`averageSprayPressure` = ?,`averageSprayPressureCounter` = ?,`sprayGallons` = ?,`flushGallons` = ?,`motorHours` = ?,`powerQuality` = ?,`busVoltage` = ?,`motorSpeed` = ?,`currentA` = ?,`currentB` = ?,`currentC` = ?,`setpoint` = ?,`igbtTemp` = ?,`statusFlag` = ?,`voltageCommand` = ?,`controlMode` = ?,`hotBoardState` = ?,`switchState` = ?,`fastFlushState` = ?,`watchdogOn` = ?,`watchdogTripPercentage` = ?,`timeSincePowerUp` = ?,`status` = ?,`latitude` = ?,`longitude` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorLog value) {
        // Positions 1 to 38 repeat the insert binding exactly, so both adapters must be edited
        // together when a column is added or reordered. Unlike insert, there is no nullif here, so
        // a uid of 0 is written as a plain 0.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getSprayerId());
        stmt.bindLong(3, value.getNumber());
        stmt.bindLong(4, value.getErrorCode());
        stmt.bindLong(5, value.getTimeStamp());
        stmt.bindLong(6, value.getTimeZone());
        // Null strings are written as SQL NULL here too, so an update with a null part number or
        // revision clears the stored value.
        if (value.getHotSoftwarePartNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getHotSoftwarePartNumber());
        }
        if (value.getHotSoftwareRev() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getHotSoftwareRev());
        }
        if (value.getColdSoftwarePartNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColdSoftwarePartNumber());
        }
        if (value.getColdSoftwareRev() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getColdSoftwareRev());
        }
        if (value.getBluetoothSoftwarePartNumber() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBluetoothSoftwarePartNumber());
        }
        if (value.getBluetoothSoftwareRev() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBluetoothSoftwareRev());
        }
        stmt.bindLong(13, value.getPressure());
        stmt.bindLong(14, value.getAverageSprayPressure());
        stmt.bindLong(15, value.getAverageSprayPressureCounter());
        stmt.bindDouble(16, value.getSprayGallons());
        stmt.bindDouble(17, value.getFlushGallons());
        stmt.bindLong(18, value.getMotorHours());
        stmt.bindLong(19, value.getPowerQuality());
        stmt.bindLong(20, value.getBusVoltage());
        stmt.bindLong(21, value.getMotorSpeed());
        stmt.bindLong(22, value.getCurrentA());
        stmt.bindLong(23, value.getCurrentB());
        stmt.bindLong(24, value.getCurrentC());
        stmt.bindLong(25, value.getSetpoint());
        stmt.bindLong(26, value.getIgbtTemp());
        stmt.bindLong(27, value.getStatusFlag());
        stmt.bindLong(28, value.getVoltageCommand());
        stmt.bindLong(29, value.getControlMode());
        stmt.bindLong(30, value.getHotBoardState());
        stmt.bindLong(31, value.getSwitchState());
        stmt.bindLong(32, value.getFastFlushState());
        final int _tmp;
        // Same 1/0 encoding as the insert, so a flag read with != 0 and then updated round-trips
        // unchanged.
        _tmp = value.getWatchdogOn() ? 1 : 0;
        stmt.bindLong(33, _tmp);
        stmt.bindLong(34, value.getWatchdogTripPercentage());
        stmt.bindLong(35, value.getTimeSincePowerUp());
        stmt.bindLong(36, value.getStatus());
        stmt.bindDouble(37, value.getLatitude());
        stmt.bindDouble(38, value.getLongitude());
        // The WHERE uid takes the same getUid value as position 1, so an update can never move a
        // row to another uid. An object whose uid is not stored matches nothing and changes
        // nothing.
        stmt.bindLong(39, value.getUid());
      }
    };
  }

  @Override
  public long insert(final ErrorLog errorLog) {
    // Room's check that throws if this blocking call is made while a suspending transaction is
    // active on this database, before any transaction is opened here.
    __db.assertNotSuspendingTransaction();
    // Even this single insert runs in an explicit transaction, so a failure leaves nothing written
    // and the commit happens only once success is marked.
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports for the inserted row. If OR ABORT throws, the next two
      // lines are skipped and the exception reaches the caller.
      long _result = __insertionAdapterOfErrorLog.insertAndReturnId(errorLog);
      // Marked successful only after the insert has returned, so endTransaction in the finally
      // block commits. If insertAndReturnId throws, this line never runs and the transaction rolls
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on every path, exception or not, so no transaction is left open. It commits or rolls
      // back depending on whether setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ErrorLog errorLog) {
    __db.assertNotSuspendingTransaction();
    // Same begin, mark, end pattern as insert: an exception from the adapter rolls the transaction
    // back and propagates to the caller.
    __db.beginTransaction();
    try {
      // Any ErrorLog is matched purely by its uid.
      __deletionAdapterOfErrorLog.handle(errorLog);
      // handle returns how many rows were removed, but that count is discarded here. Callers
      // cannot tell a deleted row from a uid that was never stored.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ErrorLog errorLog) {
    __db.assertNotSuspendingTransaction();
    // A failing UPDATE OR ABORT throws before setTransactionSuccessful, so the transaction rolls
    // back and the row keeps its old values.
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped here too. Updating an ErrorLog that was
      // never inserted, or was already deleted, does nothing and reports nothing.
      __updateAdapterOfErrorLog.handle(errorLog);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ErrorLog getLatestForSprayer(final long sprayerId) {
    // Picks the sprayer's row with the highest number, not the newest timeStamp. For example, rows
    // numbered 3, 7 and 5 give row 7, even if row 5 has the latest time. Returns null when the
    // sprayer has no rows.
    final String _sql = "SELECT * FROM error_logs WHERE sprayerId=? ORDER BY number DESC LIMIT 1";
    // acquire takes a statement from Room's shared pool, sized for one argument. It must be handed
    // back with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholders are 1-based, so the single ? receives index 1.
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and without a cancellation signal. The cursor
    // starts before the first row and stays open until the finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column's position is looked up by name once, before any row is read. A column missing
      // from the result throws here, so a renamed or dropped column fails loudly instead of
      // reading wrong values.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfHotSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwarePartNumber");
      final int _cursorIndexOfHotSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareRev");
      final int _cursorIndexOfColdSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwarePartNumber");
      final int _cursorIndexOfColdSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareRev");
      final int _cursorIndexOfBluetoothSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwarePartNumber");
      final int _cursorIndexOfBluetoothSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareRev");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfSprayGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayGallons");
      final int _cursorIndexOfFlushGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "flushGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfBusVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "busVoltage");
      final int _cursorIndexOfMotorSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "motorSpeed");
      final int _cursorIndexOfCurrentA = CursorUtil.getColumnIndexOrThrow(_cursor, "currentA");
      final int _cursorIndexOfCurrentB = CursorUtil.getColumnIndexOrThrow(_cursor, "currentB");
      final int _cursorIndexOfCurrentC = CursorUtil.getColumnIndexOrThrow(_cursor, "currentC");
      final int _cursorIndexOfSetpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "setpoint");
      final int _cursorIndexOfIgbtTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "igbtTemp");
      final int _cursorIndexOfStatusFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFlag");
      final int _cursorIndexOfVoltageCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "voltageCommand");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "controlMode");
      final int _cursorIndexOfHotBoardState = CursorUtil.getColumnIndexOrThrow(_cursor, "hotBoardState");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfFastFlushState = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushState");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfTimeSincePowerUp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSincePowerUp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final ErrorLog _result;
      // moveToFirst is false on an empty result, and that is the only path to a null return. LIMIT
      // 1 leaves at most one row to read.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        // number is read with getInt to fit the int field. uid and sprayerId above, and timeStamp
        // below, use getLong.
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpHotSoftwarePartNumber;
        // Each string column is checked with isNull first, so SQL NULL becomes a Java null instead
        // of going through getString.
        if (_cursor.isNull(_cursorIndexOfHotSoftwarePartNumber)) {
          _tmpHotSoftwarePartNumber = null;
        } else {
          _tmpHotSoftwarePartNumber = _cursor.getString(_cursorIndexOfHotSoftwarePartNumber);
        }
        final String _tmpHotSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareRev)) {
          _tmpHotSoftwareRev = null;
        } else {
          _tmpHotSoftwareRev = _cursor.getString(_cursorIndexOfHotSoftwareRev);
        }
        final String _tmpColdSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfColdSoftwarePartNumber)) {
          _tmpColdSoftwarePartNumber = null;
        } else {
          _tmpColdSoftwarePartNumber = _cursor.getString(_cursorIndexOfColdSoftwarePartNumber);
        }
        final String _tmpColdSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareRev)) {
          _tmpColdSoftwareRev = null;
        } else {
          _tmpColdSoftwareRev = _cursor.getString(_cursorIndexOfColdSoftwareRev);
        }
        final String _tmpBluetoothSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwarePartNumber)) {
          _tmpBluetoothSoftwarePartNumber = null;
        } else {
          _tmpBluetoothSoftwarePartNumber = _cursor.getString(_cursorIndexOfBluetoothSoftwarePartNumber);
        }
        final String _tmpBluetoothSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareRev)) {
          _tmpBluetoothSoftwareRev = null;
        } else {
          _tmpBluetoothSoftwareRev = _cursor.getString(_cursorIndexOfBluetoothSoftwareRev);
        }
        final int _tmpPressure;
        _tmpPressure = _cursor.getInt(_cursorIndexOfPressure);
        // averageSprayPressure and its counter are read with getLong. Apart from the key, sprayer
        // id and time columns, motorHours is the only other column read that way.
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpSprayGallons;
        _tmpSprayGallons = _cursor.getDouble(_cursorIndexOfSprayGallons);
        final double _tmpFlushGallons;
        _tmpFlushGallons = _cursor.getDouble(_cursorIndexOfFlushGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpBusVoltage;
        _tmpBusVoltage = _cursor.getInt(_cursorIndexOfBusVoltage);
        final int _tmpMotorSpeed;
        _tmpMotorSpeed = _cursor.getInt(_cursorIndexOfMotorSpeed);
        final int _tmpCurrentA;
        _tmpCurrentA = _cursor.getInt(_cursorIndexOfCurrentA);
        final int _tmpCurrentB;
        _tmpCurrentB = _cursor.getInt(_cursorIndexOfCurrentB);
        final int _tmpCurrentC;
        _tmpCurrentC = _cursor.getInt(_cursorIndexOfCurrentC);
        final int _tmpSetpoint;
        _tmpSetpoint = _cursor.getInt(_cursorIndexOfSetpoint);
        final int _tmpIgbtTemp;
        _tmpIgbtTemp = _cursor.getInt(_cursorIndexOfIgbtTemp);
        final int _tmpStatusFlag;
        _tmpStatusFlag = _cursor.getInt(_cursorIndexOfStatusFlag);
        final int _tmpVoltageCommand;
        _tmpVoltageCommand = _cursor.getInt(_cursorIndexOfVoltageCommand);
        final int _tmpControlMode;
        _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        final int _tmpHotBoardState;
        _tmpHotBoardState = _cursor.getInt(_cursorIndexOfHotBoardState);
        final int _tmpSwitchState;
        _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
        final int _tmpFastFlushState;
        _tmpFastFlushState = _cursor.getInt(_cursorIndexOfFastFlushState);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        // Reverses the 1/0 encoding from bind: 0 reads as false, and any other stored integer,
        // such as 1 or 5, reads as true.
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final int _tmpTimeSincePowerUp;
        _tmpTimeSincePowerUp = _cursor.getInt(_cursorIndexOfTimeSincePowerUp);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        // Arguments follow the ErrorLog constructor's parameter order, which matches the column
        // order. Swapping two adjacent fields of the same type would compile and silently mix
        // their values.
        _result = new ErrorLog(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpErrorCode,_tmpTimeStamp,_tmpTimeZone,_tmpHotSoftwarePartNumber,_tmpHotSoftwareRev,_tmpColdSoftwarePartNumber,_tmpColdSoftwareRev,_tmpBluetoothSoftwarePartNumber,_tmpBluetoothSoftwareRev,_tmpPressure,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpSprayGallons,_tmpFlushGallons,_tmpMotorHours,_tmpPowerQuality,_tmpBusVoltage,_tmpMotorSpeed,_tmpCurrentA,_tmpCurrentB,_tmpCurrentC,_tmpSetpoint,_tmpIgbtTemp,_tmpStatusFlag,_tmpVoltageCommand,_tmpControlMode,_tmpHotBoardState,_tmpSwitchState,_tmpFastFlushState,_tmpWatchdogOn,_tmpWatchdogTripPercentage,_tmpTimeSincePowerUp,_tmpStatus,_tmpLatitude,_tmpLongitude);
      } else {
        // No row for this sprayer gives null rather than an exception, so callers must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when reading throws, so
      // neither is left held after the call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ErrorLog getSprayerErrorRecord(final long sprayerId, final int number) {
    // Looks up one record by the pair of sprayerId and number. LIMIT 1 with no ORDER BY means that
    // if two rows share the pair, SQLite decides which one comes back.
    final String _sql = "SELECT * FROM error_logs WHERE sprayerId=? AND number=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sprayerId);
    _argIndex = 2;
    // number is an int but is bound with bindLong. The widening keeps its value, so 12 binds as
    // 12.
    _statement.bindLong(_argIndex, number);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each reader repeats these lookups because it owns its own cursor. The same 38 names must
      // match the table's columns in all five readers.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfHotSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwarePartNumber");
      final int _cursorIndexOfHotSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareRev");
      final int _cursorIndexOfColdSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwarePartNumber");
      final int _cursorIndexOfColdSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareRev");
      final int _cursorIndexOfBluetoothSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwarePartNumber");
      final int _cursorIndexOfBluetoothSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareRev");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfSprayGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayGallons");
      final int _cursorIndexOfFlushGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "flushGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfBusVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "busVoltage");
      final int _cursorIndexOfMotorSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "motorSpeed");
      final int _cursorIndexOfCurrentA = CursorUtil.getColumnIndexOrThrow(_cursor, "currentA");
      final int _cursorIndexOfCurrentB = CursorUtil.getColumnIndexOrThrow(_cursor, "currentB");
      final int _cursorIndexOfCurrentC = CursorUtil.getColumnIndexOrThrow(_cursor, "currentC");
      final int _cursorIndexOfSetpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "setpoint");
      final int _cursorIndexOfIgbtTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "igbtTemp");
      final int _cursorIndexOfStatusFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFlag");
      final int _cursorIndexOfVoltageCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "voltageCommand");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "controlMode");
      final int _cursorIndexOfHotBoardState = CursorUtil.getColumnIndexOrThrow(_cursor, "hotBoardState");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfFastFlushState = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushState");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfTimeSincePowerUp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSincePowerUp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final ErrorLog _result;
      // Null is returned when no row has both the given sprayerId and the given number.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpHotSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfHotSoftwarePartNumber)) {
          _tmpHotSoftwarePartNumber = null;
        } else {
          _tmpHotSoftwarePartNumber = _cursor.getString(_cursorIndexOfHotSoftwarePartNumber);
        }
        final String _tmpHotSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareRev)) {
          _tmpHotSoftwareRev = null;
        } else {
          _tmpHotSoftwareRev = _cursor.getString(_cursorIndexOfHotSoftwareRev);
        }
        final String _tmpColdSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfColdSoftwarePartNumber)) {
          _tmpColdSoftwarePartNumber = null;
        } else {
          _tmpColdSoftwarePartNumber = _cursor.getString(_cursorIndexOfColdSoftwarePartNumber);
        }
        final String _tmpColdSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareRev)) {
          _tmpColdSoftwareRev = null;
        } else {
          _tmpColdSoftwareRev = _cursor.getString(_cursorIndexOfColdSoftwareRev);
        }
        final String _tmpBluetoothSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwarePartNumber)) {
          _tmpBluetoothSoftwarePartNumber = null;
        } else {
          _tmpBluetoothSoftwarePartNumber = _cursor.getString(_cursorIndexOfBluetoothSoftwarePartNumber);
        }
        final String _tmpBluetoothSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareRev)) {
          _tmpBluetoothSoftwareRev = null;
        } else {
          _tmpBluetoothSoftwareRev = _cursor.getString(_cursorIndexOfBluetoothSoftwareRev);
        }
        final int _tmpPressure;
        _tmpPressure = _cursor.getInt(_cursorIndexOfPressure);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpSprayGallons;
        _tmpSprayGallons = _cursor.getDouble(_cursorIndexOfSprayGallons);
        final double _tmpFlushGallons;
        _tmpFlushGallons = _cursor.getDouble(_cursorIndexOfFlushGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpBusVoltage;
        _tmpBusVoltage = _cursor.getInt(_cursorIndexOfBusVoltage);
        final int _tmpMotorSpeed;
        _tmpMotorSpeed = _cursor.getInt(_cursorIndexOfMotorSpeed);
        final int _tmpCurrentA;
        _tmpCurrentA = _cursor.getInt(_cursorIndexOfCurrentA);
        final int _tmpCurrentB;
        _tmpCurrentB = _cursor.getInt(_cursorIndexOfCurrentB);
        final int _tmpCurrentC;
        _tmpCurrentC = _cursor.getInt(_cursorIndexOfCurrentC);
        final int _tmpSetpoint;
        _tmpSetpoint = _cursor.getInt(_cursorIndexOfSetpoint);
        final int _tmpIgbtTemp;
        _tmpIgbtTemp = _cursor.getInt(_cursorIndexOfIgbtTemp);
        final int _tmpStatusFlag;
        _tmpStatusFlag = _cursor.getInt(_cursorIndexOfStatusFlag);
        final int _tmpVoltageCommand;
        _tmpVoltageCommand = _cursor.getInt(_cursorIndexOfVoltageCommand);
        final int _tmpControlMode;
        _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        final int _tmpHotBoardState;
        _tmpHotBoardState = _cursor.getInt(_cursorIndexOfHotBoardState);
        final int _tmpSwitchState;
        _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
        final int _tmpFastFlushState;
        _tmpFastFlushState = _cursor.getInt(_cursorIndexOfFastFlushState);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final int _tmpTimeSincePowerUp;
        _tmpTimeSincePowerUp = _cursor.getInt(_cursorIndexOfTimeSincePowerUp);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        // Builds the same 38-argument ErrorLog as getLatestForSprayer, so a constructor change
        // must be repeated in every reader.
        _result = new ErrorLog(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpErrorCode,_tmpTimeStamp,_tmpTimeZone,_tmpHotSoftwarePartNumber,_tmpHotSoftwareRev,_tmpColdSoftwarePartNumber,_tmpColdSoftwareRev,_tmpBluetoothSoftwarePartNumber,_tmpBluetoothSoftwareRev,_tmpPressure,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpSprayGallons,_tmpFlushGallons,_tmpMotorHours,_tmpPowerQuality,_tmpBusVoltage,_tmpMotorSpeed,_tmpCurrentA,_tmpCurrentB,_tmpCurrentC,_tmpSetpoint,_tmpIgbtTemp,_tmpStatusFlag,_tmpVoltageCommand,_tmpControlMode,_tmpHotBoardState,_tmpSwitchState,_tmpFastFlushState,_tmpWatchdogOn,_tmpWatchdogTripPercentage,_tmpTimeSincePowerUp,_tmpStatus,_tmpLatitude,_tmpLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup mirrors the other readers: first the cursor is closed, then the statement goes
      // back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ErrorLog> getAllForSprayer(final long sprayerId) {
    // Returns every record of the sprayer, newest timeStamp first. Rows with equal timeStamp come
    // back in an order SQLite chooses.
    final String _sql = "SELECT * FROM error_logs WHERE sprayerId=? ORDER BY timeStamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved before the loop, so a row count of N costs 38 name lookups in total
      // rather than 38 per row.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfHotSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwarePartNumber");
      final int _cursorIndexOfHotSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareRev");
      final int _cursorIndexOfColdSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwarePartNumber");
      final int _cursorIndexOfColdSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareRev");
      final int _cursorIndexOfBluetoothSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwarePartNumber");
      final int _cursorIndexOfBluetoothSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareRev");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfSprayGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayGallons");
      final int _cursorIndexOfFlushGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "flushGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfBusVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "busVoltage");
      final int _cursorIndexOfMotorSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "motorSpeed");
      final int _cursorIndexOfCurrentA = CursorUtil.getColumnIndexOrThrow(_cursor, "currentA");
      final int _cursorIndexOfCurrentB = CursorUtil.getColumnIndexOrThrow(_cursor, "currentB");
      final int _cursorIndexOfCurrentC = CursorUtil.getColumnIndexOrThrow(_cursor, "currentC");
      final int _cursorIndexOfSetpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "setpoint");
      final int _cursorIndexOfIgbtTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "igbtTemp");
      final int _cursorIndexOfStatusFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFlag");
      final int _cursorIndexOfVoltageCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "voltageCommand");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "controlMode");
      final int _cursorIndexOfHotBoardState = CursorUtil.getColumnIndexOrThrow(_cursor, "hotBoardState");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfFastFlushState = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushState");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfTimeSincePowerUp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSincePowerUp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // The list is presized to the cursor's row count and starts empty, so a sprayer with no
      // records yields an empty list, never null.
      final List<ErrorLog> _result = new ArrayList<ErrorLog>(_cursor.getCount());
      // moveToNext from the initial before-first position lands on the first row, and returns
      // false after the last row to end the loop. Three rows give exactly three passes.
      while(_cursor.moveToNext()) {
        final ErrorLog _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpHotSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfHotSoftwarePartNumber)) {
          _tmpHotSoftwarePartNumber = null;
        } else {
          _tmpHotSoftwarePartNumber = _cursor.getString(_cursorIndexOfHotSoftwarePartNumber);
        }
        final String _tmpHotSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareRev)) {
          _tmpHotSoftwareRev = null;
        } else {
          _tmpHotSoftwareRev = _cursor.getString(_cursorIndexOfHotSoftwareRev);
        }
        final String _tmpColdSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfColdSoftwarePartNumber)) {
          _tmpColdSoftwarePartNumber = null;
        } else {
          _tmpColdSoftwarePartNumber = _cursor.getString(_cursorIndexOfColdSoftwarePartNumber);
        }
        final String _tmpColdSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareRev)) {
          _tmpColdSoftwareRev = null;
        } else {
          _tmpColdSoftwareRev = _cursor.getString(_cursorIndexOfColdSoftwareRev);
        }
        final String _tmpBluetoothSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwarePartNumber)) {
          _tmpBluetoothSoftwarePartNumber = null;
        } else {
          _tmpBluetoothSoftwarePartNumber = _cursor.getString(_cursorIndexOfBluetoothSoftwarePartNumber);
        }
        final String _tmpBluetoothSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareRev)) {
          _tmpBluetoothSoftwareRev = null;
        } else {
          _tmpBluetoothSoftwareRev = _cursor.getString(_cursorIndexOfBluetoothSoftwareRev);
        }
        final int _tmpPressure;
        _tmpPressure = _cursor.getInt(_cursorIndexOfPressure);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpSprayGallons;
        _tmpSprayGallons = _cursor.getDouble(_cursorIndexOfSprayGallons);
        final double _tmpFlushGallons;
        _tmpFlushGallons = _cursor.getDouble(_cursorIndexOfFlushGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpBusVoltage;
        _tmpBusVoltage = _cursor.getInt(_cursorIndexOfBusVoltage);
        final int _tmpMotorSpeed;
        _tmpMotorSpeed = _cursor.getInt(_cursorIndexOfMotorSpeed);
        final int _tmpCurrentA;
        _tmpCurrentA = _cursor.getInt(_cursorIndexOfCurrentA);
        final int _tmpCurrentB;
        _tmpCurrentB = _cursor.getInt(_cursorIndexOfCurrentB);
        final int _tmpCurrentC;
        _tmpCurrentC = _cursor.getInt(_cursorIndexOfCurrentC);
        final int _tmpSetpoint;
        _tmpSetpoint = _cursor.getInt(_cursorIndexOfSetpoint);
        final int _tmpIgbtTemp;
        _tmpIgbtTemp = _cursor.getInt(_cursorIndexOfIgbtTemp);
        final int _tmpStatusFlag;
        _tmpStatusFlag = _cursor.getInt(_cursorIndexOfStatusFlag);
        final int _tmpVoltageCommand;
        _tmpVoltageCommand = _cursor.getInt(_cursorIndexOfVoltageCommand);
        final int _tmpControlMode;
        _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        final int _tmpHotBoardState;
        _tmpHotBoardState = _cursor.getInt(_cursorIndexOfHotBoardState);
        final int _tmpSwitchState;
        _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
        final int _tmpFastFlushState;
        _tmpFastFlushState = _cursor.getInt(_cursorIndexOfFastFlushState);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        // Boolean decoding matches the single-row readers, so list items and single lookups agree
        // on the watchdog flag.
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final int _tmpTimeSincePowerUp;
        _tmpTimeSincePowerUp = _cursor.getInt(_cursorIndexOfTimeSincePowerUp);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item = new ErrorLog(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpErrorCode,_tmpTimeStamp,_tmpTimeZone,_tmpHotSoftwarePartNumber,_tmpHotSoftwareRev,_tmpColdSoftwarePartNumber,_tmpColdSoftwareRev,_tmpBluetoothSoftwarePartNumber,_tmpBluetoothSoftwareRev,_tmpPressure,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpSprayGallons,_tmpFlushGallons,_tmpMotorHours,_tmpPowerQuality,_tmpBusVoltage,_tmpMotorSpeed,_tmpCurrentA,_tmpCurrentB,_tmpCurrentC,_tmpSetpoint,_tmpIgbtTemp,_tmpStatusFlag,_tmpVoltageCommand,_tmpControlMode,_tmpHotBoardState,_tmpSwitchState,_tmpFastFlushState,_tmpWatchdogOn,_tmpWatchdogTripPercentage,_tmpTimeSincePowerUp,_tmpStatus,_tmpLatitude,_tmpLongitude);
        // Rows are appended in cursor order, so the list keeps the query's timeStamp DESC order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ErrorLog> getRecordsWithStatus(final long sprayerId, final int status) {
    // Filters by status and sprayer, and orders by number ascending. For example, matching numbers
    // 9, 2 and 5 come back as 2, 5, 9. The SQL lists its placeholders as status then sprayerId,
    // the reverse of the method's parameter order.
    final String _sql = "SELECT * FROM error_logs WHERE status=? AND sprayerId=? ORDER BY number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Index 1 must get status because status=? comes first in the WHERE clause. Binding sprayerId
    // here would filter on swapped values without any error.
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    // Index 2 receives sprayerId for the second placeholder.
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same by-name lookup as the other readers, so column order in the table does not matter
      // here, only the names.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfHotSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwarePartNumber");
      final int _cursorIndexOfHotSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareRev");
      final int _cursorIndexOfColdSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwarePartNumber");
      final int _cursorIndexOfColdSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareRev");
      final int _cursorIndexOfBluetoothSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwarePartNumber");
      final int _cursorIndexOfBluetoothSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareRev");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfSprayGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayGallons");
      final int _cursorIndexOfFlushGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "flushGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfBusVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "busVoltage");
      final int _cursorIndexOfMotorSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "motorSpeed");
      final int _cursorIndexOfCurrentA = CursorUtil.getColumnIndexOrThrow(_cursor, "currentA");
      final int _cursorIndexOfCurrentB = CursorUtil.getColumnIndexOrThrow(_cursor, "currentB");
      final int _cursorIndexOfCurrentC = CursorUtil.getColumnIndexOrThrow(_cursor, "currentC");
      final int _cursorIndexOfSetpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "setpoint");
      final int _cursorIndexOfIgbtTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "igbtTemp");
      final int _cursorIndexOfStatusFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFlag");
      final int _cursorIndexOfVoltageCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "voltageCommand");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "controlMode");
      final int _cursorIndexOfHotBoardState = CursorUtil.getColumnIndexOrThrow(_cursor, "hotBoardState");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfFastFlushState = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushState");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfTimeSincePowerUp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSincePowerUp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      // An empty result gives an empty list, as in getAllForSprayer, never null.
      final List<ErrorLog> _result = new ArrayList<ErrorLog>(_cursor.getCount());
      // One ErrorLog is built per cursor row until moveToNext reports no more rows.
      while(_cursor.moveToNext()) {
        final ErrorLog _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpHotSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfHotSoftwarePartNumber)) {
          _tmpHotSoftwarePartNumber = null;
        } else {
          _tmpHotSoftwarePartNumber = _cursor.getString(_cursorIndexOfHotSoftwarePartNumber);
        }
        final String _tmpHotSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareRev)) {
          _tmpHotSoftwareRev = null;
        } else {
          _tmpHotSoftwareRev = _cursor.getString(_cursorIndexOfHotSoftwareRev);
        }
        final String _tmpColdSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfColdSoftwarePartNumber)) {
          _tmpColdSoftwarePartNumber = null;
        } else {
          _tmpColdSoftwarePartNumber = _cursor.getString(_cursorIndexOfColdSoftwarePartNumber);
        }
        final String _tmpColdSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareRev)) {
          _tmpColdSoftwareRev = null;
        } else {
          _tmpColdSoftwareRev = _cursor.getString(_cursorIndexOfColdSoftwareRev);
        }
        final String _tmpBluetoothSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwarePartNumber)) {
          _tmpBluetoothSoftwarePartNumber = null;
        } else {
          _tmpBluetoothSoftwarePartNumber = _cursor.getString(_cursorIndexOfBluetoothSoftwarePartNumber);
        }
        final String _tmpBluetoothSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareRev)) {
          _tmpBluetoothSoftwareRev = null;
        } else {
          _tmpBluetoothSoftwareRev = _cursor.getString(_cursorIndexOfBluetoothSoftwareRev);
        }
        final int _tmpPressure;
        _tmpPressure = _cursor.getInt(_cursorIndexOfPressure);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpSprayGallons;
        _tmpSprayGallons = _cursor.getDouble(_cursorIndexOfSprayGallons);
        final double _tmpFlushGallons;
        _tmpFlushGallons = _cursor.getDouble(_cursorIndexOfFlushGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpBusVoltage;
        _tmpBusVoltage = _cursor.getInt(_cursorIndexOfBusVoltage);
        final int _tmpMotorSpeed;
        _tmpMotorSpeed = _cursor.getInt(_cursorIndexOfMotorSpeed);
        final int _tmpCurrentA;
        _tmpCurrentA = _cursor.getInt(_cursorIndexOfCurrentA);
        final int _tmpCurrentB;
        _tmpCurrentB = _cursor.getInt(_cursorIndexOfCurrentB);
        final int _tmpCurrentC;
        _tmpCurrentC = _cursor.getInt(_cursorIndexOfCurrentC);
        final int _tmpSetpoint;
        _tmpSetpoint = _cursor.getInt(_cursorIndexOfSetpoint);
        final int _tmpIgbtTemp;
        _tmpIgbtTemp = _cursor.getInt(_cursorIndexOfIgbtTemp);
        final int _tmpStatusFlag;
        _tmpStatusFlag = _cursor.getInt(_cursorIndexOfStatusFlag);
        final int _tmpVoltageCommand;
        _tmpVoltageCommand = _cursor.getInt(_cursorIndexOfVoltageCommand);
        final int _tmpControlMode;
        _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        final int _tmpHotBoardState;
        _tmpHotBoardState = _cursor.getInt(_cursorIndexOfHotBoardState);
        final int _tmpSwitchState;
        _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
        final int _tmpFastFlushState;
        _tmpFastFlushState = _cursor.getInt(_cursorIndexOfFastFlushState);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final int _tmpTimeSincePowerUp;
        _tmpTimeSincePowerUp = _cursor.getInt(_cursorIndexOfTimeSincePowerUp);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        _item = new ErrorLog(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpErrorCode,_tmpTimeStamp,_tmpTimeZone,_tmpHotSoftwarePartNumber,_tmpHotSoftwareRev,_tmpColdSoftwarePartNumber,_tmpColdSoftwareRev,_tmpBluetoothSoftwarePartNumber,_tmpBluetoothSoftwareRev,_tmpPressure,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpSprayGallons,_tmpFlushGallons,_tmpMotorHours,_tmpPowerQuality,_tmpBusVoltage,_tmpMotorSpeed,_tmpCurrentA,_tmpCurrentB,_tmpCurrentC,_tmpSetpoint,_tmpIgbtTemp,_tmpStatusFlag,_tmpVoltageCommand,_tmpControlMode,_tmpHotBoardState,_tmpSwitchState,_tmpFastFlushState,_tmpWatchdogOn,_tmpWatchdogTripPercentage,_tmpTimeSincePowerUp,_tmpStatus,_tmpLatitude,_tmpLongitude);
        // Appended in cursor order, keeping the ascending number order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ErrorLog findById(final long id) {
    // There is no LIMIT here. If more than one row had this uid, only the first one the cursor
    // yields would be read and the rest ignored.
    final String _sql = "SELECT * FROM error_logs WHERE uid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // id is the uid value matched by the single placeholder.
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Name lookups as in the other readers. A missing column throws before the row check, even
      // when no row matches.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "number");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeStamp");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZone");
      final int _cursorIndexOfHotSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwarePartNumber");
      final int _cursorIndexOfHotSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareRev");
      final int _cursorIndexOfColdSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwarePartNumber");
      final int _cursorIndexOfColdSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareRev");
      final int _cursorIndexOfBluetoothSoftwarePartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwarePartNumber");
      final int _cursorIndexOfBluetoothSoftwareRev = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareRev");
      final int _cursorIndexOfPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "pressure");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfAverageSprayPressureCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressureCounter");
      final int _cursorIndexOfSprayGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayGallons");
      final int _cursorIndexOfFlushGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "flushGallons");
      final int _cursorIndexOfMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "motorHours");
      final int _cursorIndexOfPowerQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "powerQuality");
      final int _cursorIndexOfBusVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "busVoltage");
      final int _cursorIndexOfMotorSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "motorSpeed");
      final int _cursorIndexOfCurrentA = CursorUtil.getColumnIndexOrThrow(_cursor, "currentA");
      final int _cursorIndexOfCurrentB = CursorUtil.getColumnIndexOrThrow(_cursor, "currentB");
      final int _cursorIndexOfCurrentC = CursorUtil.getColumnIndexOrThrow(_cursor, "currentC");
      final int _cursorIndexOfSetpoint = CursorUtil.getColumnIndexOrThrow(_cursor, "setpoint");
      final int _cursorIndexOfIgbtTemp = CursorUtil.getColumnIndexOrThrow(_cursor, "igbtTemp");
      final int _cursorIndexOfStatusFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "statusFlag");
      final int _cursorIndexOfVoltageCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "voltageCommand");
      final int _cursorIndexOfControlMode = CursorUtil.getColumnIndexOrThrow(_cursor, "controlMode");
      final int _cursorIndexOfHotBoardState = CursorUtil.getColumnIndexOrThrow(_cursor, "hotBoardState");
      final int _cursorIndexOfSwitchState = CursorUtil.getColumnIndexOrThrow(_cursor, "switchState");
      final int _cursorIndexOfFastFlushState = CursorUtil.getColumnIndexOrThrow(_cursor, "fastFlushState");
      final int _cursorIndexOfWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogOn");
      final int _cursorIndexOfWatchdogTripPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogTripPercentage");
      final int _cursorIndexOfTimeSincePowerUp = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSincePowerUp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final ErrorLog _result;
      // Null is returned when no row has this uid.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final int _tmpNumber;
        _tmpNumber = _cursor.getInt(_cursorIndexOfNumber);
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final long _tmpTimeStamp;
        _tmpTimeStamp = _cursor.getLong(_cursorIndexOfTimeStamp);
        final int _tmpTimeZone;
        _tmpTimeZone = _cursor.getInt(_cursorIndexOfTimeZone);
        final String _tmpHotSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfHotSoftwarePartNumber)) {
          _tmpHotSoftwarePartNumber = null;
        } else {
          _tmpHotSoftwarePartNumber = _cursor.getString(_cursorIndexOfHotSoftwarePartNumber);
        }
        final String _tmpHotSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareRev)) {
          _tmpHotSoftwareRev = null;
        } else {
          _tmpHotSoftwareRev = _cursor.getString(_cursorIndexOfHotSoftwareRev);
        }
        final String _tmpColdSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfColdSoftwarePartNumber)) {
          _tmpColdSoftwarePartNumber = null;
        } else {
          _tmpColdSoftwarePartNumber = _cursor.getString(_cursorIndexOfColdSoftwarePartNumber);
        }
        final String _tmpColdSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareRev)) {
          _tmpColdSoftwareRev = null;
        } else {
          _tmpColdSoftwareRev = _cursor.getString(_cursorIndexOfColdSoftwareRev);
        }
        final String _tmpBluetoothSoftwarePartNumber;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwarePartNumber)) {
          _tmpBluetoothSoftwarePartNumber = null;
        } else {
          _tmpBluetoothSoftwarePartNumber = _cursor.getString(_cursorIndexOfBluetoothSoftwarePartNumber);
        }
        final String _tmpBluetoothSoftwareRev;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareRev)) {
          _tmpBluetoothSoftwareRev = null;
        } else {
          _tmpBluetoothSoftwareRev = _cursor.getString(_cursorIndexOfBluetoothSoftwareRev);
        }
        final int _tmpPressure;
        _tmpPressure = _cursor.getInt(_cursorIndexOfPressure);
        final long _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getLong(_cursorIndexOfAverageSprayPressure);
        final long _tmpAverageSprayPressureCounter;
        _tmpAverageSprayPressureCounter = _cursor.getLong(_cursorIndexOfAverageSprayPressureCounter);
        final double _tmpSprayGallons;
        _tmpSprayGallons = _cursor.getDouble(_cursorIndexOfSprayGallons);
        final double _tmpFlushGallons;
        _tmpFlushGallons = _cursor.getDouble(_cursorIndexOfFlushGallons);
        final long _tmpMotorHours;
        _tmpMotorHours = _cursor.getLong(_cursorIndexOfMotorHours);
        final int _tmpPowerQuality;
        _tmpPowerQuality = _cursor.getInt(_cursorIndexOfPowerQuality);
        final int _tmpBusVoltage;
        _tmpBusVoltage = _cursor.getInt(_cursorIndexOfBusVoltage);
        final int _tmpMotorSpeed;
        _tmpMotorSpeed = _cursor.getInt(_cursorIndexOfMotorSpeed);
        final int _tmpCurrentA;
        _tmpCurrentA = _cursor.getInt(_cursorIndexOfCurrentA);
        final int _tmpCurrentB;
        _tmpCurrentB = _cursor.getInt(_cursorIndexOfCurrentB);
        final int _tmpCurrentC;
        _tmpCurrentC = _cursor.getInt(_cursorIndexOfCurrentC);
        final int _tmpSetpoint;
        _tmpSetpoint = _cursor.getInt(_cursorIndexOfSetpoint);
        final int _tmpIgbtTemp;
        _tmpIgbtTemp = _cursor.getInt(_cursorIndexOfIgbtTemp);
        final int _tmpStatusFlag;
        _tmpStatusFlag = _cursor.getInt(_cursorIndexOfStatusFlag);
        final int _tmpVoltageCommand;
        _tmpVoltageCommand = _cursor.getInt(_cursorIndexOfVoltageCommand);
        final int _tmpControlMode;
        _tmpControlMode = _cursor.getInt(_cursorIndexOfControlMode);
        final int _tmpHotBoardState;
        _tmpHotBoardState = _cursor.getInt(_cursorIndexOfHotBoardState);
        final int _tmpSwitchState;
        _tmpSwitchState = _cursor.getInt(_cursorIndexOfSwitchState);
        final int _tmpFastFlushState;
        _tmpFastFlushState = _cursor.getInt(_cursorIndexOfFastFlushState);
        final boolean _tmpWatchdogOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogOn);
        _tmpWatchdogOn = _tmp != 0;
        final int _tmpWatchdogTripPercentage;
        _tmpWatchdogTripPercentage = _cursor.getInt(_cursorIndexOfWatchdogTripPercentage);
        final int _tmpTimeSincePowerUp;
        _tmpTimeSincePowerUp = _cursor.getInt(_cursorIndexOfTimeSincePowerUp);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        // Same constructor call and argument order as the other four readers.
        _result = new ErrorLog(_tmpUid,_tmpSprayerId,_tmpNumber,_tmpErrorCode,_tmpTimeStamp,_tmpTimeZone,_tmpHotSoftwarePartNumber,_tmpHotSoftwareRev,_tmpColdSoftwarePartNumber,_tmpColdSoftwareRev,_tmpBluetoothSoftwarePartNumber,_tmpBluetoothSoftwareRev,_tmpPressure,_tmpAverageSprayPressure,_tmpAverageSprayPressureCounter,_tmpSprayGallons,_tmpFlushGallons,_tmpMotorHours,_tmpPowerQuality,_tmpBusVoltage,_tmpMotorSpeed,_tmpCurrentA,_tmpCurrentB,_tmpCurrentC,_tmpSetpoint,_tmpIgbtTemp,_tmpStatusFlag,_tmpVoltageCommand,_tmpControlMode,_tmpHotBoardState,_tmpSwitchState,_tmpFastFlushState,_tmpWatchdogOn,_tmpWatchdogTripPercentage,_tmpTimeSincePowerUp,_tmpStatus,_tmpLatitude,_tmpLongitude);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor closed and pooled statement released on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  // Lists the type converter classes this DAO depends on. It is empty because every column maps
  // directly to a long, int, double or String, and the watchdog flag is converted inline.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
