/*
 * Writes and reads hourly spray gallon values, keyed to a daily record, in the spray_gallons
 * table. insert and update each bind the four SprayGallon fields in column order inside their own
 * transaction. findByDailyRecord returns all rows of one daily record as new SprayGallon objects,
 * sorted by hour.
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

import com.mividor.sprayer.db.model.SprayGallon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SprayGallonDao_Impl implements SprayGallonDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SprayGallon> __insertionAdapterOfSprayGallon;

  private final EntityDeletionOrUpdateAdapter<SprayGallon> __updateAdapterOfSprayGallon;

  public SprayGallonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSprayGallon = new EntityInsertionAdapter<SprayGallon>(__db) {
      @Override
      public String createQuery() {
        // A uid of 0 is sent as NULL through nullif, so an unsaved gallon does not store a literal
        // 0 key; OR ABORT throws on a clash.
        return "INSERT OR ABORT INTO `spray_gallons` (`uid`,`dailyRecordId`,`hour`,`value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SprayGallon value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getDailyRecordId());
        stmt.bindLong(3, value.getHour());
        // Bound as a double, so fractional amounts such as 2.5 are kept as given.
        stmt.bindDouble(4, value.getValue());
      }
    };
    this.__updateAdapterOfSprayGallon = new EntityDeletionOrUpdateAdapter<SprayGallon>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `spray_gallons` SET `uid` = ?,`dailyRecordId` = ?,`hour` = ?,`value` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SprayGallon value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getDailyRecordId());
        stmt.bindLong(3, value.getHour());
        stmt.bindDouble(4, value.getValue());
        // The fifth slot is the WHERE key: the row is found by uid, and a uid with no row updates
        // nothing and raises no error.
        stmt.bindLong(5, value.getUid());
      }
    };
  }

  @Override
  public long insert(final SprayGallon sprayGallon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row; a thrown constraint error skips
      // setTransactionSuccessful, so the insert is rolled back.
      final long _result = __insertionAdapterOfSprayGallon.insertAndReturnId(sprayGallon);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SprayGallon sprayGallon) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSprayGallon.handle(sprayGallon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SprayGallon> findByDailyRecord(final long dailyRecordId) {
    // Rows come back sorted by hour, so stored hours 14, 9 and 11 are returned as 9, 11, 14; rows
    // that share an hour have no further order.
    final String _sql = "SELECT * from spray_gallons WHERE dailyRecordId=? ORDER BY hour ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dailyRecordId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfDailyRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyRecordId");
      final int _cursorIndexOfHour = CursorUtil.getColumnIndexOrThrow(_cursor, "hour");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      // Presized to the row count; a daily record with no gallons yields an empty list.
      final List<SprayGallon> _result = new ArrayList<SprayGallon>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SprayGallon _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpDailyRecordId;
        _tmpDailyRecordId = _cursor.getLong(_cursorIndexOfDailyRecordId);
        final int _tmpHour;
        _tmpHour = _cursor.getInt(_cursorIndexOfHour);
        final double _tmpValue;
        _tmpValue = _cursor.getDouble(_cursorIndexOfValue);
        _item = new SprayGallon(_tmpUid,_tmpDailyRecordId,_tmpHour,_tmpValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converter needs to be supplied, since all four columns map to plain numbers.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
