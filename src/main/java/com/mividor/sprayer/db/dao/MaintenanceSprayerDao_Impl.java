/*
 * Caches a per-user list of sprayer maintenance items in the maintenance_sprayer table and reads
 * it back sorted by columns the caller chooses. Inserts bind each item's six fields in column
 * order and replace rows that clash. Deletes remove all of one user's rows through a shared
 * compiled statement. The load query maps each matching row into a new
 * SprayerUnitMaintenanceListItemResponse. The insert and the delete each run in their own
 * transaction, while the load reads without one. Nullable text fields are written and read back as
 * SQL NULL.
 */
package com.mividor.sprayer.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mividor.sprayer.db.model.SprayerUnitMaintenanceListItemResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MaintenanceSprayerDao_Impl implements MaintenanceSprayerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SprayerUnitMaintenanceListItemResponse> __insertionAdapterOfSprayerUnitMaintenanceListItemResponse;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMaintenanceSprayersList;

  public MaintenanceSprayerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSprayerUnitMaintenanceListItemResponse = new EntityInsertionAdapter<SprayerUnitMaintenanceListItemResponse>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a new row that clashes with an existing one on a unique key removes the old
        // row instead of throwing, so saving the same items again overwrites them.
        return "INSERT OR REPLACE INTO `maintenance_sprayer` (`id`,`nickName`,`maintenanceUpdatedOnUtcDate`,`priority`,`companyId`,`userId`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SprayerUnitMaintenanceListItemResponse value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getNickName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickName());
        }
        stmt.bindLong(3, value.getMaintenanceUpdatedOnUtcDate());
        stmt.bindLong(4, value.getPriority());
        if (value.getCompanyId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompanyId());
        }
        stmt.bindLong(6, value.getUserId());
      }
    };
    this.__preparedStmtOfDeleteMaintenanceSprayersList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from maintenance_sprayer where userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertMaintenanceSprayersList(
      final List<SprayerUnitMaintenanceListItemResponse> items) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All items go in under one transaction, so if any insert throws, none of the list is kept;
      // an empty list inserts nothing and still commits.
      __insertionAdapterOfSprayerUnitMaintenanceListItemResponse.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMaintenanceSprayersList(final long userId) {
    __db.assertNotSuspendingTransaction();
    // Bound before the transaction begins and released in finally, so the shared statement is free
    // for the next call even after an error.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMaintenanceSprayersList.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMaintenanceSprayersList.release(_stmt);
    }
  }

  @Override
  public List<SprayerUnitMaintenanceListItemResponse> loadMaintenanceSprayersList(
      final String firstOrderField, final String secondOrderField, final long userId) {
    // The two sort names are bound as values and matched to their columns in the order by clause.
    final String _sql = "select * from maintenance_sprayer where userId = ? order by "
        + "case ? when 'id' then id when 'nickName' then nickName"
        + " when 'maintenanceUpdatedOnUtcDate' then maintenanceUpdatedOnUtcDate"
        + " when 'priority' then priority when 'companyId' then companyId"
        + " when 'userId' then userId end, "
        + "case ? when 'id' then id when 'nickName' then nickName"
        + " when 'maintenanceUpdatedOnUtcDate' then maintenanceUpdatedOnUtcDate"
        + " when 'priority' then priority when 'companyId' then companyId"
        + " when 'userId' then userId end";
    // Three slots: userId first, then the first and the second sort name, matching the order of
    // the ? marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // A null or unrecognised sort name makes its CASE yield NULL for every row, so that key puts
    // no order on the result.
    if (firstOrderField == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firstOrderField);
    }
    // For example, firstOrderField "priority" and secondOrderField "nickName" sort by priority and
    // break ties by nickName; both keys are always ascending.
    _argIndex = 3;
    if (secondOrderField == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, secondOrderField);
    }
    __db.assertNotSuspendingTransaction();
    // Read without a transaction; the cursor holds all of this user's rows in the chosen order.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "nickName");
      final int _cursorIndexOfMaintenanceUpdatedOnUtcDate = CursorUtil.getColumnIndexOrThrow(_cursor, "maintenanceUpdatedOnUtcDate");
      final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // Presized to the row count; a user with no rows gets an empty list, never null.
      final List<SprayerUnitMaintenanceListItemResponse> _result = new ArrayList<SprayerUnitMaintenanceListItemResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SprayerUnitMaintenanceListItemResponse _item_1;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpNickName;
        if (_cursor.isNull(_cursorIndexOfNickName)) {
          _tmpNickName = null;
        } else {
          _tmpNickName = _cursor.getString(_cursorIndexOfNickName);
        }
        final long _tmpMMaintenanceUpdatedOnUtcDate;
        _tmpMMaintenanceUpdatedOnUtcDate = _cursor.getLong(_cursorIndexOfMaintenanceUpdatedOnUtcDate);
        final int _tmpPriority;
        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        _item_1 = new SprayerUnitMaintenanceListItemResponse(_tmpId,_tmpNickName,_tmpMMaintenanceUpdatedOnUtcDate,_tmpPriority,_tmpCompanyId,_tmpUserId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // Closed and released on every path, including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converter has to be supplied for this class, since every column maps to a plain string or
   * number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
