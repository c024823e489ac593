/*
 * Manages the user_role table, where each row ties a local user uid to a company id string and a
 * role string. insert and delete take whole lists and apply them inside a single transaction per
 * call. The two load methods read roles for one user, either all of them or only those for one
 * company. Both build UserRole objects with the same cursor-to-field mapping.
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

import com.mividor.sprayer.db.model.UserRole;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserRoleDao_Impl implements UserRoleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserRole> __insertionAdapterOfUserRole;

  private final EntityDeletionOrUpdateAdapter<UserRole> __deletionAdapterOfUserRole;

  public UserRoleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserRole = new EntityInsertionAdapter<UserRole>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) lets a UserRole built with id 0 receive a new id from SQLite, while a
        // non-zero id is stored as given. OR ABORT throws on a key conflict.
        return "INSERT OR ABORT INTO `user_role` (`id`,`uid`,`companyId`,`role`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRole value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getUid());
        if (value.getCompanyId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCompanyId());
        }
        if (value.getRole() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRole());
        }
      }
    };
    this.__deletionAdapterOfUserRole = new EntityDeletionOrUpdateAdapter<UserRole>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so the UserRole passed in only needs the right id.
        return "DELETE FROM `user_role` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserRole value) {
        // Only the id is bound. The uid, companyId and role of the passed object play no part in
        // which row is removed.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(final List<UserRole> userRoles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every role in the list shares one transaction. One conflicting id throws, skips
      // setTransactionSuccessful and rolls back the roles already inserted in this call.
      __insertionAdapterOfUserRole.insert(userRoles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<UserRole> userRoles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per item. An id that is not in the table deletes
      // nothing and raises no error.
      __deletionAdapterOfUserRole.handleMultiple(userRoles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserRole> loadRolesByUser(final long uid) {
    // Returns every role of the user, across all companies, in no guaranteed order. The list is
    // empty when the user has none.
    final String _sql = "SELECT * FROM user_role WHERE uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      // The list is sized from the row count and is never null.
      final List<UserRole> _result = new ArrayList<UserRole>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserRole _item;
        final long _tmpId;
        // getLong returns 0 for a NULL cell, so a NULL id or uid would read as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item = new UserRole(_tmpId,_tmpUid,_tmpCompanyId,_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserRole> loadRolesByUserAndCompany(final long uid, final String companyServerId) {
    // user_role.uid is the user's local uid; companyId is the company's server id.
    final String _sql = "SELECT * FROM user_role WHERE uid = ? AND companyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, uid);
    _argIndex = 2;
    // A null company id is bound as NULL. "companyId = NULL" is never true, so such a call always
    // returns an empty list.
    if (companyServerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyServerId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final List<UserRole> _result = new ArrayList<UserRole>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserRole _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item = new UserRole(_tmpId,_tmpUid,_tmpCompanyId,_tmpRole);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
