/*
 * Stores and reads one user's local settings row in the local_settings table through a Room
 * database. Inserts and updates go through prebuilt adapters that bind each LocalSettings field in
 * column order. deleteByUserId reuses one shared compiled statement. findByUserId maps the first
 * matching row back into a LocalSettings, or returns null when none matches. Each write runs in
 * its own transaction that is marked successful only after the statement returns, so a thrown
 * error rolls the write back. The push flag is stored as 1 or 0, and any nonzero value reads back
 * as true.
 */
package com.mividor.sprayer.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mividor.sprayer.db.model.LocalSettings;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LocalSettingsDao_Impl implements LocalSettingsDao {
  /**
   * Database shared by every operation here; each write method begins and ends its own transaction
   * on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalSettings> __insertionAdapterOfLocalSettings;

  private final EntityDeletionOrUpdateAdapter<LocalSettings> __updateAdapterOfLocalSettings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public LocalSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalSettings = new EntityInsertionAdapter<LocalSettings>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so an unsaved object does not write a literal 0 key;
        // OR ABORT makes a constraint clash throw instead of overwriting.
        return "INSERT OR ABORT INTO `local_settings` (`uid`,`volumeUnitId`,`pressureUnitId`,`userId`,`languageCodeOverride`,`shouldSendPushNotifications`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSettings value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getVolumeUnitId());
        stmt.bindLong(3, value.getPressureUnitId());
        stmt.bindLong(4, value.getUserId());
        if (value.getLanguageCodeOverride() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguageCodeOverride());
        }
        final int _tmp;
        // Stored as an integer: true becomes 1 and false becomes 0, and findByUserId reverses this
        // when reading.
        _tmp = value.getShouldSendPushNotifications() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__updateAdapterOfLocalSettings = new EntityDeletionOrUpdateAdapter<LocalSettings>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `local_settings` SET `uid` = ?,`volumeUnitId` = ?,`pressureUnitId` = ?,`userId` = ?,`languageCodeOverride` = ?,`shouldSendPushNotifications` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalSettings value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getVolumeUnitId());
        stmt.bindLong(3, value.getPressureUnitId());
        stmt.bindLong(4, value.getUserId());
        if (value.getLanguageCodeOverride() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getLanguageCodeOverride());
        }
        final int _tmp;
        _tmp = value.getShouldSendPushNotifications() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        // The seventh slot is the WHERE key, so the row is found by its uid; if no row has that
        // uid, nothing changes and no error is raised.
        stmt.bindLong(7, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM local_settings WHERE userId=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final LocalSettings localSettings) {
    // Room's check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row.
      final long _result = __insertionAdapterOfLocalSettings.insertAndReturnId(localSettings);
      // Reached only if the insert did not throw; otherwise endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocalSettings localSettings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfLocalSettings.handle(localSettings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final long userId) {
    __db.assertNotSuspendingTransaction();
    // Borrows the shared compiled statement. It is bound before the transaction begins and handed
    // back in the finally block so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // Removes every row with this userId; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public LocalSettings findByUserId(final long userId) {
    // LIMIT 1 means at most one row is mapped, even if several rows share the userId.
    final String _sql = "SELECT * FROM local_settings WHERE userId=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name because the query selects *; a missing column throws here
      // before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfVolumeUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "volumeUnitId");
      final int _cursorIndexOfPressureUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "pressureUnitId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfLanguageCodeOverride = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCodeOverride");
      final int _cursorIndexOfShouldSendPushNotifications = CursorUtil.getColumnIndexOrThrow(_cursor, "shouldSendPushNotifications");
      final LocalSettings _result;
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final int _tmpVolumeUnitId;
        _tmpVolumeUnitId = _cursor.getInt(_cursorIndexOfVolumeUnitId);
        final int _tmpPressureUnitId;
        _tmpPressureUnitId = _cursor.getInt(_cursorIndexOfPressureUnitId);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpLanguageCodeOverride;
        if (_cursor.isNull(_cursorIndexOfLanguageCodeOverride)) {
          _tmpLanguageCodeOverride = null;
        } else {
          _tmpLanguageCodeOverride = _cursor.getString(_cursorIndexOfLanguageCodeOverride);
        }
        final boolean _tmpShouldSendPushNotifications;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfShouldSendPushNotifications);
        // Any nonzero value reads as true, so a stored 1 or 2 both give true and only 0 gives
        // false.
        _tmpShouldSendPushNotifications = _tmp != 0;
        _result = new LocalSettings(_tmpUid,_tmpVolumeUnitId,_tmpPressureUnitId,_tmpUserId,_tmpLanguageCodeOverride,_tmpShouldSendPushNotifications);
      } else {
        // No row for this user, so callers get null rather than an empty settings object.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
