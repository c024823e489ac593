/*
 * Saves and looks up the users table for the RoomDatabase given to the constructor. Three prepared
 * pieces are built once and reused by every call: an insert adapter, an update adapter and a
 * shared "delete all" statement. The insert and update adapters bind the same seventeen User
 * fields in the same column order. insert, update and deleteAll each run inside their own
 * transaction. findByPhone reads at most one row and rebuilds a User from it column by column.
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

import com.mividor.sprayer.db.model.User;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // A single compiled DELETE statement that deleteAll borrows with acquire and hands back with
  // release. This avoids compiling the SQL again on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns the next row id. For example,
        // a new User with uid 0 gets a fresh key, while uid 7 is stored as 7. OR ABORT makes a
        // conflicting row throw instead of replacing an existing one.
        return "INSERT OR ABORT INTO `users` (`uid`,`accessToken`,`refreshToken`,`expirationMillis`,`tokenType`,`userId`,`firstName`,`lastName`,`country`,`countryId`,`countryCode`,`countryPhoneCode`,`phoneNumber`,`email`,`isMailingListOn`,`phoneCountryServerId`,`fullPhoneNumber`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Slot numbers follow the column list in the SQL above. Adding or reordering a column
        // means shifting every later slot by hand.
        stmt.bindLong(1, value.getUid());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRefreshToken());
        }
        // expirationMillis is a primitive long, so it is always bound and can never be NULL.
        stmt.bindLong(4, value.getExpirationMillis());
        if (value.getTokenType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTokenType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastName());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountry());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryId());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryCode());
        }
        if (value.getCountryPhoneCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCountryPhoneCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEmail());
        }
        // The boolean is stored as 1 or 0, since SQLite has no boolean type. findByPhone reads it
        // back as true for any non-zero value.
        final int _tmp = value.isMailingListOn() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getPhoneCountryServerId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhoneCountryServerId());
        }
        if (value.getFullPhoneNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFullPhoneNumber());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The SET list repeats every column, uid included. The uid written is the same one used in
        // WHERE, so the key itself does not change. A User whose uid matches no row updates
        // nothing.
        return "UPDATE OR ABORT `users` SET `uid` = ?,`accessToken` = ?,`refreshToken` = ?,`expirationMillis` = ?,`tokenType` = ?,`userId` = ?,`firstName` = ?,`lastName` = ?,`country` = ?,`countryId` = ?,`countryCode` = ?,`countryPhoneCode` = ?,`phoneNumber` = ?,`email` = ?,`isMailingListOn` = ?,`phoneCountryServerId` = ?,`fullPhoneNumber` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getUid());
        if (value.getAccessToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccessToken());
        }
        if (value.getRefreshToken() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRefreshToken());
        }
        stmt.bindLong(4, value.getExpirationMillis());
        if (value.getTokenType() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTokenType());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getUserId());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getLastName());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountry());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryId());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryCode());
        }
        if (value.getCountryPhoneCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCountryPhoneCode());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getEmail());
        }
        final int _tmp = value.isMailingListOn() ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.getPhoneCountryServerId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPhoneCountryServerId());
        }
        if (value.getFullPhoneNumber() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getFullPhoneNumber());
        }
        // Slot 18 is the WHERE key. It must carry the same uid as slot 1, or the statement would
        // move a row to a new key.
        stmt.bindLong(18, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM users";
        return _query;
      }
    };
  }

  @Override
  public long insert(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned, which is the new uid when the User came in with uid 0.
      // A constraint conflict throws, and endTransaction then rolls the insert back.
      long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, but that count is discarded here. An update of
      // a missing uid therefore returns quietly with no error.
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts. It is released only after
    // endTransaction, and in the finally block, so it goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every user row with no condition. Rows in other tables that hold this table's uid,
      // such as user_role.uid, are not touched here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public User findByPhone(final String fullPhoneNumber) {
    // fullPhoneNumber is stored from User.getFullPhoneNumber() (countryPhoneCode + phoneNumber)
    // on every insert and update.
    final String _sql = "SELECT * FROM users WHERE fullPhoneNumber= ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null phone number is bound as SQL NULL. "fullPhoneNumber = NULL" is never true in SQL, so
    // a null argument always yields a null result.
    if (fullPhoneNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fullPhoneNumber);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied into memory first. It must be closed, which
    // the finally block does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once, before the row is read. The lookup throws if
      // the users table lacks that column.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAccessToken = CursorUtil.getColumnIndexOrThrow(_cursor, "accessToken");
      final int _cursorIndexOfRefreshToken = CursorUtil.getColumnIndexOrThrow(_cursor, "refreshToken");
      final int _cursorIndexOfExpirationMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationMillis");
      final int _cursorIndexOfTokenType = CursorUtil.getColumnIndexOrThrow(_cursor, "tokenType");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "firstName");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "lastName");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfCountryPhoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryPhoneCode");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfIsMailingListOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isMailingListOn");
      final int _cursorIndexOfPhoneCountryServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneCountryServerId");
      final int _cursorIndexOfFullPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "fullPhoneNumber");
      final User _result;
      // moveToFirst is false when no row matches. The method then returns null rather than an
      // empty User, so callers must check for null.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpAccessToken;
        if (_cursor.isNull(_cursorIndexOfAccessToken)) {
          _tmpAccessToken = null;
        } else {
          _tmpAccessToken = _cursor.getString(_cursorIndexOfAccessToken);
        }
        final String _tmpRefreshToken;
        if (_cursor.isNull(_cursorIndexOfRefreshToken)) {
          _tmpRefreshToken = null;
        } else {
          _tmpRefreshToken = _cursor.getString(_cursorIndexOfRefreshToken);
        }
        final long _tmpExpirationMillis;
        // getLong returns 0 for a NULL cell, so a missing expiry reads as 0 millis.
        _tmpExpirationMillis = _cursor.getLong(_cursorIndexOfExpirationMillis);
        final String _tmpTokenType;
        if (_cursor.isNull(_cursorIndexOfTokenType)) {
          _tmpTokenType = null;
        } else {
          _tmpTokenType = _cursor.getString(_cursorIndexOfTokenType);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final String _tmpFirstName;
        if (_cursor.isNull(_cursorIndexOfFirstName)) {
          _tmpFirstName = null;
        } else {
          _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        }
        final String _tmpLastName;
        if (_cursor.isNull(_cursorIndexOfLastName)) {
          _tmpLastName = null;
        } else {
          _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        }
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        final String _tmpCountryId;
        if (_cursor.isNull(_cursorIndexOfCountryId)) {
          _tmpCountryId = null;
        } else {
          _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        }
        final String _tmpCountryCode;
        if (_cursor.isNull(_cursorIndexOfCountryCode)) {
          _tmpCountryCode = null;
        } else {
          _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        }
        final String _tmpCountryPhoneCode;
        if (_cursor.isNull(_cursorIndexOfCountryPhoneCode)) {
          _tmpCountryPhoneCode = null;
        } else {
          _tmpCountryPhoneCode = _cursor.getString(_cursorIndexOfCountryPhoneCode);
        }
        final String _tmpPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfPhoneNumber)) {
          _tmpPhoneNumber = null;
        } else {
          _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final boolean _tmpIsMailingListOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsMailingListOn);
        // Any non-zero value counts as true. For example, 1 gives true and 0 gives false.
        _tmpIsMailingListOn = _tmp != 0;
        final String _tmpPhoneCountryServerId;
        if (_cursor.isNull(_cursorIndexOfPhoneCountryServerId)) {
          _tmpPhoneCountryServerId = null;
        } else {
          _tmpPhoneCountryServerId = _cursor.getString(_cursorIndexOfPhoneCountryServerId);
        }
        // The argument order must match User's constructor exactly. Two String fields swapped here
        // would compile but store values in the wrong fields.
        _result = new User(_tmpUid,_tmpAccessToken,_tmpRefreshToken,_tmpExpirationMillis,_tmpTokenType,_tmpUserId,_tmpFirstName,_tmpLastName,_tmpCountry,_tmpCountryId,_tmpCountryCode,_tmpCountryPhoneCode,_tmpPhoneNumber,_tmpEmail,_tmpIsMailingListOn,_tmpPhoneCountryServerId);
        final String _tmpFullPhoneNumber;
        if (_cursor.isNull(_cursorIndexOfFullPhoneNumber)) {
          _tmpFullPhoneNumber = null;
        } else {
          _tmpFullPhoneNumber = _cursor.getString(_cursorIndexOfFullPhoneNumber);
        }
        // fullPhoneNumber is not a constructor parameter, so it is set after construction.
        _result.setFullPhoneNumber(_tmpFullPhoneNumber);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both run even when the
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty: this DAO uses no type converter, so nothing has to be supplied for it from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
