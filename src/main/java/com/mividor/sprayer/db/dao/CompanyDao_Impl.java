/*
 * Stores, updates and looks up company records in the companies table through Room. The
 * constructor builds one adapter per write shape (insert, delete by uid and full update by uid),
 * plus a shared DELETE statement, all tied to the same RoomDatabase. Each public write runs inside
 * its own transaction, which commits only when the adapter call returns normally, so a thrown
 * constraint error rolls it back. The single query binds a server id, reads at most one row and
 * maps every column back onto a Company through setters.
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

import com.mividor.sprayer.db.model.Company;

import java.util.Collections;
import java.util.List;

/**
 * Every method calls assertNotSuspendingTransaction before any database work, so each is a
 * blocking call that Room rejects from within a suspending transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CompanyDao_Impl implements CompanyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Company> __insertionAdapterOfCompany;

  private final EntityDeletionOrUpdateAdapter<Company> __deletionAdapterOfCompany;

  private final EntityDeletionOrUpdateAdapter<Company> __updateAdapterOfCompany;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CompanyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapters are built once here and reused for every call on this instance.
    this.__insertionAdapterOfCompany = new EntityInsertionAdapter<Company>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, leaving the key for the database to choose,
        // while any other uid, say 7, is written as given. OR ABORT makes a constraint clash throw
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `companies` (`uid`,`id`,`name`,`address1`,`address2`,`city`,`postalCode`,`countryId`,`countryName`,`countryRegionId`,`countryRegionName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        // Parameter 1 is uid as a long. Parameters 2 to 11 follow the column list, and each null
        // getter is bound as SQL NULL rather than an empty string.
        stmt.bindLong(1, value.getUid());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostalCode());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryId());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountryName());
        }
        if (value.getCountryRegionId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryRegionId());
        }
        if (value.getCountryRegionName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryRegionName());
        }
      }
    };
    this.__deletionAdapterOfCompany = new EntityDeletionOrUpdateAdapter<Company>(__db) {
      @Override
      public String createQuery() {
        // Only uid identifies the row, so the other fields of the passed Company play no part in a
        // delete.
        return "DELETE FROM `companies` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfCompany = new EntityDeletionOrUpdateAdapter<Company>(__db) {
      @Override
      public String createQuery() {
        // uid is written back to itself and is also used in the WHERE clause. A Company whose uid
        // matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `companies` SET `uid` = ?,`id` = ?,`name` = ?,`address1` = ?,`address2` = ?,`city` = ?,`postalCode` = ?,`countryId` = ?,`countryName` = ?,`countryRegionId` = ?,`countryRegionName` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Company value) {
        stmt.bindLong(1, value.getUid());
        if (value.getServerId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getServerId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getAddress1() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddress1());
        }
        if (value.getAddress2() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress2());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPostalCode());
        }
        if (value.getCountryId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCountryId());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountryName());
        }
        if (value.getCountryRegionId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCountryRegionId());
        }
        if (value.getCountryRegionName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryRegionName());
        }
        // Parameter 12 feeds WHERE uid. It carries the same value as parameter 1, so an update can
        // never move a row to another key.
        stmt.bindLong(12, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every company row is removed.
        final String _query = "DELETE FROM companies";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Company company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the new row. If the insert throws, setTransactionSuccessful is
      // skipped and endTransaction in the finally block rolls back.
      long _result = __insertionAdapterOfCompany.insertAndReturnId(company);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Company company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it removed, but the count is dropped, so deleting an absent
      // company is silent.
      __deletionAdapterOfCompany.handle(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Company company) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is discarded, so callers cannot tell whether a
      // matching row existed.
      __updateAdapterOfCompany.handle(company);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it returns to the pool on both success and failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Runs the unconditional DELETE; the count of removed rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Company findCompanyByServerId(final String companyId) {
    // companies.id holds the server-side company id (Company.serverId); uid is the local key.
    final String _sql = "SELECT * FROM companies WHERE id = ?";
    // Takes a pooled query with one argument slot. It must be released in the finally block so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null companyId binds NULL, and since id = NULL is never true in SQL, the method then
    // returns null.
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, so the SELECT * column order does not matter. A
      // renamed or missing column throws here, before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress1 = CursorUtil.getColumnIndexOrThrow(_cursor, "address1");
      final int _cursorIndexOfAddress2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postalCode");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
      final int _cursorIndexOfCountryRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryRegionId");
      final int _cursorIndexOfCountryRegionName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryRegionName");
      final Company _result;
      // Only the first row is mapped; if several rows share the id, the rest are ignored.
      if(_cursor.moveToFirst()) {
        // Company has more than one matching constructor, so the no-arg one is used and every
        // column is set through its setter.
        _result = new Company();
        final long _tmpUid;
        // uid is read with getLong without a null check, unlike the String columns that follow.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        _result.setServerId(_tmpServerId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpAddress1;
        if (_cursor.isNull(_cursorIndexOfAddress1)) {
          _tmpAddress1 = null;
        } else {
          _tmpAddress1 = _cursor.getString(_cursorIndexOfAddress1);
        }
        _result.setAddress1(_tmpAddress1);
        final String _tmpAddress2;
        if (_cursor.isNull(_cursorIndexOfAddress2)) {
          _tmpAddress2 = null;
        } else {
          _tmpAddress2 = _cursor.getString(_cursorIndexOfAddress2);
        }
        _result.setAddress2(_tmpAddress2);
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _result.setCity(_tmpCity);
        final String _tmpPostalCode;
        if (_cursor.isNull(_cursorIndexOfPostalCode)) {
          _tmpPostalCode = null;
        } else {
          _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        }
        _result.setPostalCode(_tmpPostalCode);
        final String _tmpCountryId;
        if (_cursor.isNull(_cursorIndexOfCountryId)) {
          _tmpCountryId = null;
        } else {
          _tmpCountryId = _cursor.getString(_cursorIndexOfCountryId);
        }
        _result.setCountryId(_tmpCountryId);
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        _result.setCountryName(_tmpCountryName);
        final String _tmpCountryRegionId;
        if (_cursor.isNull(_cursorIndexOfCountryRegionId)) {
          _tmpCountryRegionId = null;
        } else {
          _tmpCountryRegionId = _cursor.getString(_cursorIndexOfCountryRegionId);
        }
        _result.setCountryRegionId(_tmpCountryRegionId);
        final String _tmpCountryRegionName;
        if (_cursor.isNull(_cursorIndexOfCountryRegionName)) {
          _tmpCountryRegionName = null;
        } else {
          _tmpCountryRegionName = _cursor.getString(_cursorIndexOfCountryRegionName);
        }
        _result.setCountryRegionName(_tmpCountryRegionName);
      } else {
        // A missing row yields null rather than an exception, so callers must handle absence.
        _result = null;
      }
      return _result;
    } finally {
      // Both resources are freed even when a column lookup or a getter throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every column maps to a long or a String, which needs no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
