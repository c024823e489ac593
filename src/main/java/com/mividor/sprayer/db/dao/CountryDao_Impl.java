/*
 * Keeps a local copy of country records in the countries table through Room, with a bulk insert, a
 * full wipe and four reads. Writes follow the same transaction pattern as the company store, so a
 * batch insert either lands entirely or not at all. The three single-row lookups differ only in
 * the column they match (alpha2Code, callingCode or id), and each returns the first matching row
 * or null. Every read maps the cursor the same way: six columns go through the CountryDb
 * constructor and flag is applied afterwards through its setter.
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

import com.mividor.sprayer.db.model.CountryDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one RoomDatabase shared by the insertion adapter, the shared DELETE and all queries.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDao_Impl implements CountryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CountryDb> __insertionAdapterOfCountryDb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCountries;

  public CountryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // One adapter serves every insert, so a batch reuses the same statement for each country.
    this.__insertionAdapterOfCountryDb = new EntityInsertionAdapter<CountryDb>(__db) {
      @Override
      public String createQuery() {
        // Unlike companies, there is no nullif wrapping: the id comes from the caller, and
        // inserting an id that already exists makes OR ABORT throw.
        return "INSERT OR ABORT INTO `countries` (`id`,`name`,`alpha2Code`,`alpha3Code`,`callingCode`,`imgResourceId`,`flag`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CountryDb value) {
        // Parameters bind in the order of the column list; null strings become SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAlpha2Code() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlpha2Code());
        }
        if (value.getAlpha3Code() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAlpha3Code());
        }
        if (value.getCallingCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCallingCode());
        }
        // imgResourceId is a nullable Integer, so null binds NULL and a value such as 5 widens to
        // the long 5.
        if (value.getImgResourceId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getImgResourceId());
        }
        // flag gets no null branch and is always bound as a number.
        stmt.bindLong(7, value.getFlag());
      }
    };
    this.__preparedStmtOfDeleteAllCountries = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every country row is removed.
        final String _query = "DELETE FROM countries";
        return _query;
      }
    };
  }

  @Override
  public void insertAllCountries(final List<CountryDb> countries) {
    // The check runs before beginTransaction, so misuse fails without opening a transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go into one transaction. If the third of three countries clashes on id, the throw
      // skips setTransactionSuccessful and none of the three stay. An empty list commits with
      // nothing inserted.
      __insertionAdapterOfCountryDb.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllCountries() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after it ends, so the shared statement returns
    // to its pool whether the delete succeeds or throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCountries.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional DELETE; the row count it returns is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCountries.release(_stmt);
    }
  }

  @Override
  public List<CountryDb> getAllCountriesFromDb() {
    final String _sql = "SELECT * FROM countries";
    // No argument slots are needed, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name before the loop, so per-row reads use fixed ints
      // and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlpha2Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha2Code");
      final int _cursorIndexOfAlpha3Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha3Code");
      final int _cursorIndexOfCallingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "callingCode");
      final int _cursorIndexOfImgResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgResourceId");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      // Sized to the row count up front. The list is returned even when empty, never null.
      final List<CountryDb> _result = new ArrayList<CountryDb>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row exactly once; with
      // no rows, the loop body never runs.
      while(_cursor.moveToNext()) {
        final CountryDb _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAlpha2Code;
        if (_cursor.isNull(_cursorIndexOfAlpha2Code)) {
          _tmpAlpha2Code = null;
        } else {
          _tmpAlpha2Code = _cursor.getString(_cursorIndexOfAlpha2Code);
        }
        final String _tmpAlpha3Code;
        if (_cursor.isNull(_cursorIndexOfAlpha3Code)) {
          _tmpAlpha3Code = null;
        } else {
          _tmpAlpha3Code = _cursor.getString(_cursorIndexOfAlpha3Code);
        }
        final String _tmpCallingCode;
        if (_cursor.isNull(_cursorIndexOfCallingCode)) {
          _tmpCallingCode = null;
        } else {
          _tmpCallingCode = _cursor.getString(_cursorIndexOfCallingCode);
        }
        final Integer _tmpImgResourceId;
        if (_cursor.isNull(_cursorIndexOfImgResourceId)) {
          _tmpImgResourceId = null;
        } else {
          // The getInt result is boxed only when the column is not NULL, which keeps "no image id"
          // distinct from a stored value.
          _tmpImgResourceId = _cursor.getInt(_cursorIndexOfImgResourceId);
        }
        // The argument order must match the CountryDb constructor: id, name, alpha2Code,
        // alpha3Code, callingCode, imgResourceId.
        _item = new CountryDb(_tmpId,_tmpName,_tmpAlpha2Code,_tmpAlpha3Code,_tmpCallingCode,_tmpImgResourceId);
        final int _tmpFlag;
        // flag is read with getInt and no null check, unlike imgResourceId.
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        // flag is a stored column but not a constructor parameter, so it is set after construction.
        _item.setFlag(_tmpFlag);
        _result.add(_item);
      }
      // The list holds one new CountryDb per row in cursor order; nothing here sorts it.
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed so the pooled query can be reused.
      _statement.release();
    }
  }

  @Override
  public CountryDb selectCountryByAlphaCode2(final String alphaCode2) {
    // Matches on alpha2Code. A null argument binds NULL, which never equals anything in SQL, so
    // the lookup returns null.
    final String _sql = "SELECT * FROM countries WHERE alpha2Code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (alphaCode2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, alphaCode2);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlpha2Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha2Code");
      final int _cursorIndexOfAlpha3Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha3Code");
      final int _cursorIndexOfCallingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "callingCode");
      final int _cursorIndexOfImgResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgResourceId");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final CountryDb _result;
      // Only the first row is mapped. If more than one country shares the code the others are
      // ignored, and no row at all yields null.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAlpha2Code;
        if (_cursor.isNull(_cursorIndexOfAlpha2Code)) {
          _tmpAlpha2Code = null;
        } else {
          _tmpAlpha2Code = _cursor.getString(_cursorIndexOfAlpha2Code);
        }
        final String _tmpAlpha3Code;
        if (_cursor.isNull(_cursorIndexOfAlpha3Code)) {
          _tmpAlpha3Code = null;
        } else {
          _tmpAlpha3Code = _cursor.getString(_cursorIndexOfAlpha3Code);
        }
        final String _tmpCallingCode;
        if (_cursor.isNull(_cursorIndexOfCallingCode)) {
          _tmpCallingCode = null;
        } else {
          _tmpCallingCode = _cursor.getString(_cursorIndexOfCallingCode);
        }
        final Integer _tmpImgResourceId;
        if (_cursor.isNull(_cursorIndexOfImgResourceId)) {
          _tmpImgResourceId = null;
        } else {
          _tmpImgResourceId = _cursor.getInt(_cursorIndexOfImgResourceId);
        }
        // Same two-step build as the list query: the constructor takes six columns, then setFlag
        // sets flag.
        _result = new CountryDb(_tmpId,_tmpName,_tmpAlpha2Code,_tmpAlpha3Code,_tmpCallingCode,_tmpImgResourceId);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _result.setFlag(_tmpFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CountryDb selectCountryByCallingCode(final String callingCode) {
    // Matches on callingCode under the same rules: a null argument or no match returns null, and
    // several matches return only the first.
    final String _sql = "SELECT * FROM countries WHERE callingCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (callingCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, callingCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlpha2Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha2Code");
      final int _cursorIndexOfAlpha3Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha3Code");
      final int _cursorIndexOfCallingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "callingCode");
      final int _cursorIndexOfImgResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgResourceId");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final CountryDb _result;
      // moveToFirst fails on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAlpha2Code;
        if (_cursor.isNull(_cursorIndexOfAlpha2Code)) {
          _tmpAlpha2Code = null;
        } else {
          _tmpAlpha2Code = _cursor.getString(_cursorIndexOfAlpha2Code);
        }
        final String _tmpAlpha3Code;
        if (_cursor.isNull(_cursorIndexOfAlpha3Code)) {
          _tmpAlpha3Code = null;
        } else {
          _tmpAlpha3Code = _cursor.getString(_cursorIndexOfAlpha3Code);
        }
        final String _tmpCallingCode;
        if (_cursor.isNull(_cursorIndexOfCallingCode)) {
          _tmpCallingCode = null;
        } else {
          _tmpCallingCode = _cursor.getString(_cursorIndexOfCallingCode);
        }
        final Integer _tmpImgResourceId;
        if (_cursor.isNull(_cursorIndexOfImgResourceId)) {
          _tmpImgResourceId = null;
        } else {
          _tmpImgResourceId = _cursor.getInt(_cursorIndexOfImgResourceId);
        }
        // Built exactly as in the other reads, so a change to the CountryDb constructor must be
        // mirrored in all four.
        _result = new CountryDb(_tmpId,_tmpName,_tmpAlpha2Code,_tmpAlpha3Code,_tmpCallingCode,_tmpImgResourceId);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _result.setFlag(_tmpFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CountryDb selectCountryByServerId(final String serverId) {
    // countries.id is the server-side country id (CountryDb.id) and the primary key.
    final String _sql = "SELECT * FROM countries WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (serverId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverId);
    }
    // The assertion runs after binding but before the query touches the database, as in every read
    // here.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAlpha2Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha2Code");
      final int _cursorIndexOfAlpha3Code = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha3Code");
      final int _cursorIndexOfCallingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "callingCode");
      final int _cursorIndexOfImgResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "imgResourceId");
      final int _cursorIndexOfFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "flag");
      final CountryDb _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAlpha2Code;
        if (_cursor.isNull(_cursorIndexOfAlpha2Code)) {
          _tmpAlpha2Code = null;
        } else {
          _tmpAlpha2Code = _cursor.getString(_cursorIndexOfAlpha2Code);
        }
        final String _tmpAlpha3Code;
        if (_cursor.isNull(_cursorIndexOfAlpha3Code)) {
          _tmpAlpha3Code = null;
        } else {
          _tmpAlpha3Code = _cursor.getString(_cursorIndexOfAlpha3Code);
        }
        final String _tmpCallingCode;
        if (_cursor.isNull(_cursorIndexOfCallingCode)) {
          _tmpCallingCode = null;
        } else {
          _tmpCallingCode = _cursor.getString(_cursorIndexOfCallingCode);
        }
        final Integer _tmpImgResourceId;
        if (_cursor.isNull(_cursorIndexOfImgResourceId)) {
          _tmpImgResourceId = null;
        } else {
          _tmpImgResourceId = _cursor.getInt(_cursorIndexOfImgResourceId);
        }
        _result = new CountryDb(_tmpId,_tmpName,_tmpAlpha2Code,_tmpAlpha3Code,_tmpCallingCode,_tmpImgResourceId);
        final int _tmpFlag;
        _tmpFlag = _cursor.getInt(_cursorIndexOfFlag);
        _result.setFlag(_tmpFlag);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column is a String or an integer type that Room maps directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
