/*
 * Stores and looks up ErrorDescription rows in the error_descriptions table, each pairing an
 * errorCode with a language code, a type, a title and troubleshooting text. Writes use one insert
 * statement, a delete matched on uid alone, and a shared statement that empties the table, each
 * run in its own transaction that commits only if no exception escapes. The two queries share the
 * same column-by-column mapping from cursor to ErrorDescription: findByErrorCode filters on one
 * code, while findAll returns every row.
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

import com.mividor.sprayer.db.model.ErrorDescription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ErrorDescriptionDao_Impl implements ErrorDescriptionDao {
  // The database that compiles each statement and owns the transaction around every write.
  private final RoomDatabase __db;

  // INSERT text plus a binder that copies the six fields into parameters 1 to 6, in column-list
  // order.
  private final EntityInsertionAdapter<ErrorDescription> __insertionAdapterOfErrorDescription;

  // Delete matched on uid only; every other field of the object passed in is ignored.
  private final EntityDeletionOrUpdateAdapter<ErrorDescription> __deletionAdapterOfErrorDescription;

  // Reusable compiled statement that empties the table; it is acquired and released around each
  // deleteAll call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ErrorDescriptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfErrorDescription = new EntityInsertionAdapter<ErrorDescription>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a uid of 0 as NULL, so an unsaved ErrorDescription does not claim key
        // 0. OR ABORT makes a constraint conflict throw.
        return "INSERT OR ABORT INTO `error_descriptions` (`uid`,`languageCode`,`errorCode`,`errorType`,`title`,`troubleShooting`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorDescription value) {
        stmt.bindLong(1, value.getUid());
        // languageCode, errorType, title and troubleShooting may be null and are then stored as
        // SQL NULL; errorCode is a primitive int, so it is always bound as a number.
        if (value.getLanguageCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageCode());
        }
        stmt.bindLong(3, value.getErrorCode());
        if (value.getErrorType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getErrorType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getTroubleShooting() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTroubleShooting());
        }
      }
    };
    this.__deletionAdapterOfErrorDescription = new EntityDeletionOrUpdateAdapter<ErrorDescription>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `error_descriptions` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ErrorDescription value) {
        // Only uid is bound, so an object with stale other fields still deletes the right row; a
        // uid with no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM error_descriptions";
        return _query;
      }
    };
  }

  @Override
  public long insert(final ErrorDescription errorDescription) {
    // Guards against running this blocking call inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The commit depends on insertAndReturnId returning normally; a thrown conflict leaves
    // endTransaction to roll back. The result is the rowid SQLite reports for the new row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfErrorDescription.insertAndReturnId(errorDescription);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ErrorDescription errorDescription) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of removed rows is dropped, so a missing uid and a real delete look the same to
      // the caller.
      __deletionAdapterOfErrorDescription.handle(errorDescription);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement goes back
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, whatever its language or code.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ErrorDescription> findByErrorCode(final int errorCode) {
    // No key covers errorCode, so one code can come back as several rows (one per language or
    // type).
    final String _sql = "SELECT * FROM error_descriptions WHERE errorCode = ?";
    // Pooled query object for one argument, released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // errorCode is widened from int to long for binding and compares equal to the stored integer.
    _statement.bindLong(_argIndex, errorCode);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looked up by name once; getColumnIndexOrThrow throws if the table lacks a column, failing
      // the query rather than returning partly filled objects.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTroubleShooting = CursorUtil.getColumnIndexOrThrow(_cursor, "troubleShooting");
      // Presized from the row count; no match gives an empty list, never null, and with no ORDER
      // BY the row order is unspecified.
      final List<ErrorDescription> _result = new ArrayList<ErrorDescription>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorDescription _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final String _tmpErrorType;
        if (_cursor.isNull(_cursorIndexOfErrorType)) {
          _tmpErrorType = null;
        } else {
          _tmpErrorType = _cursor.getString(_cursorIndexOfErrorType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpTroubleShooting;
        if (_cursor.isNull(_cursorIndexOfTroubleShooting)) {
          _tmpTroubleShooting = null;
        } else {
          _tmpTroubleShooting = _cursor.getString(_cursorIndexOfTroubleShooting);
        }
        // Argument order follows ErrorDescription's constructor: uid, languageCode, errorCode,
        // errorType, title, troubleShooting.
        _item = new ErrorDescription(_tmpUid,_tmpLanguageCode,_tmpErrorCode,_tmpErrorType,_tmpTitle,_tmpTroubleShooting);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ErrorDescription> findAll() {
    final String _sql = "SELECT * FROM error_descriptions";
    // The SQL has no placeholders, so the pooled query is acquired with zero arguments and nothing
    // is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "errorCode");
      final int _cursorIndexOfErrorType = CursorUtil.getColumnIndexOrThrow(_cursor, "errorType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfTroubleShooting = CursorUtil.getColumnIndexOrThrow(_cursor, "troubleShooting");
      // Uses the same mapping as findByErrorCode; an empty table yields an empty list.
      final List<ErrorDescription> _result = new ArrayList<ErrorDescription>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ErrorDescription _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final String _tmpErrorType;
        if (_cursor.isNull(_cursorIndexOfErrorType)) {
          _tmpErrorType = null;
        } else {
          _tmpErrorType = _cursor.getString(_cursorIndexOfErrorType);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpTroubleShooting;
        if (_cursor.isNull(_cursorIndexOfTroubleShooting)) {
          _tmpTroubleShooting = null;
        } else {
          _tmpTroubleShooting = _cursor.getString(_cursorIndexOfTroubleShooting);
        }
        _item = new ErrorDescription(_tmpUid,_tmpLanguageCode,_tmpErrorCode,_tmpErrorType,_tmpTitle,_tmpTroubleShooting);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if building an object throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No converter has to be supplied from outside; every column maps directly to a String, int or
    // long.
    return Collections.emptyList();
  }
}
