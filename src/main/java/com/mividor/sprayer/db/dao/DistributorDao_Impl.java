/*
 * Reads and writes Distributor rows in the distributors table for a RoomDatabase. The constructor
 * builds three reusable statement holders: an insert, an update matched on uid, and a delete by
 * userId. Each public write method runs one of them in its own transaction, which commits only
 * when no exception escapes. findByUserId works the other way, mapping each cursor row column by
 * column back into a Distributor. logoUrls is the only field that passes through the shared
 * DistributorTypeConverter in both directions, so the same converter must handle writes and reads
 * for the text to round-trip.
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

import com.mividor.sprayer.db.model.Distributor;
import com.mividor.sprayer.db.model.DistributorTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DistributorDao_Impl implements DistributorDao {
  // The database every statement is compiled against and whose transaction calls wrap each write;
  // it is supplied by the caller and never replaced.
  private final RoomDatabase __db;

  // Holds the INSERT text and the binder that copies a Distributor's thirteen fields into its
  // parameters; both insert and insertAll use it.
  private final EntityInsertionAdapter<Distributor> __insertionAdapterOfDistributor;

  // One converter instance is shared by the insert binder, the update binder and findByUserId, so
  // list-to-text and text-to-list always go through the same object.
  private final DistributorTypeConverter __distributorTypeConverter = new DistributorTypeConverter();

  // Binds every field, then uid once more for the WHERE clause; only update uses it.
  private final EntityDeletionOrUpdateAdapter<Distributor> __updateAdapterOfDistributor;

  // Reusable compiled DELETE for deleteByUserId; it must be acquired before binding and released
  // after use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public DistributorDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDistributor = new EntityInsertionAdapter<Distributor>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL, so an unsaved Distributor does not insert key
        // 0; where uid is the rowid key, SQLite then assigns the next one. OR ABORT makes a
        // constraint conflict throw and undo only this statement.
        return "INSERT OR ABORT INTO `distributors` (`uid`,`userId`,`serverId`,`distributorKey`,`serverUserId`,`name`,`url`,`androidIdentifier`,`iosIdentifier`,`logoUrls`,`isCommon`,`isApp`,`position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Distributor value) {
        // Parameter numbers follow the column list above, from 1 for uid to 13 for position;
        // reordering one side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getUserId());
        // Each nullable String is bound as SQL NULL when absent, because bindString rejects null.
        if (value.getServerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerId());
        }
        if (value.getDistributorKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDistributorKey());
        }
        if (value.getServerUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServerUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getAndroidIdentifier() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAndroidIdentifier());
        }
        if (value.getIosIdentifier() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIosIdentifier());
        }
        // logoUrls is stored as one JSON text column written by DistributorTypeConverter.
        final String _tmp = __distributorTypeConverter.listToJson(value.getLogoUrls());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        // Booleans are stored as integers: true as 1, false as 0.
        final int _tmp_1 = value.isCommon() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2 = value.isApp() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // position is a nullable Integer, so null stays SQL NULL instead of becoming 0.
        if (value.getPosition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getPosition());
        }
      }
    };
    this.__updateAdapterOfDistributor = new EntityDeletionOrUpdateAdapter<Distributor>(__db) {
      @Override
      public String createQuery() {
        // uid is both set and matched, and the binder passes the same value to parameters 1 and
        // 14, so an update never changes the key and touches only the row whose uid equals the
        // object's.
        return "UPDATE OR ABORT `distributors` SET `uid` = ?,`userId` = ?,`serverId` = ?,`distributorKey` = ?,`serverUserId` = ?,`name` = ?,`url` = ?,`androidIdentifier` = ?,`iosIdentifier` = ?,`logoUrls` = ?,`isCommon` = ?,`isApp` = ?,`position` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Distributor value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getUserId());
        if (value.getServerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerId());
        }
        if (value.getDistributorKey() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDistributorKey());
        }
        if (value.getServerUserId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getServerUserId());
        }
        if (value.getName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getName());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        if (value.getAndroidIdentifier() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAndroidIdentifier());
        }
        if (value.getIosIdentifier() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getIosIdentifier());
        }
        final String _tmp = __distributorTypeConverter.listToJson(value.getLogoUrls());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        final int _tmp_1 = value.isCommon() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2 = value.isApp() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        if (value.getPosition() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getPosition());
        }
        // Parameter 14 feeds WHERE uid = ?; if no row has this uid, the statement changes nothing
        // and raises no error.
        stmt.bindLong(14, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // userId is the owning users.uid; uid is the distributor row's own key.
        final String _query = "DELETE FROM distributors WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Distributor distributor) {
    // Guards against running this blocking call inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insertAndReturnId returns, so an exception from
    // OR ABORT leaves endTransaction to roll the insert back.
    __db.beginTransaction();
    try {
      // Yields the rowid SQLite reports for the new row.
      long _result = __insertionAdapterOfDistributor.insertAndReturnId(distributor);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(final List<Distributor> distributor) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in under one transaction, so a conflict on any element rolls back the whole
      // list. On success there is one id per element, in input order, and an empty list gives back
      // an empty list.
      List<Long> _result = __insertionAdapterOfDistributor.insertAndReturnIdsList(distributor);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Distributor distributor) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds and runs the update for this one object; its count of changed rows is
      // dropped, so callers cannot tell whether a row matched.
      __updateAdapterOfDistributor.handle(distributor);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final long userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken and bound before the transaction starts; the release in
    // finally returns it even if the delete throws, so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // Removes every distributor with this userId; zero matches is not an error, and the number
      // removed is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public List<Distributor> findByUserId(final long userId) {
    // Matches on the owning users.uid, the same column deleteByUserId clears.
    final String _sql = "SELECT * FROM distributors WHERE userId = ?";
    // Borrows a pooled query object sized for one argument; it goes back to the pool in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read directly without being copied first, and no cancellation
    // signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow throws
      // if a column is missing, so a renamed column fails the whole query instead of yielding
      // half-filled objects.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDistributorKey = CursorUtil.getColumnIndexOrThrow(_cursor, "distributorKey");
      final int _cursorIndexOfServerUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverUserId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAndroidIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "androidIdentifier");
      final int _cursorIndexOfIosIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "iosIdentifier");
      final int _cursorIndexOfLogoUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "logoUrls");
      final int _cursorIndexOfIsCommon = CursorUtil.getColumnIndexOrThrow(_cursor, "isCommon");
      final int _cursorIndexOfIsApp = CursorUtil.getColumnIndexOrThrow(_cursor, "isApp");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // Presized to the row count. With no matches the loop never runs and an empty list, not
      // null, is returned, and since there is no ORDER BY, rows arrive in whatever order SQLite
      // yields them.
      final List<Distributor> _result = new ArrayList<Distributor>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Distributor _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpDistributorKey;
        if (_cursor.isNull(_cursorIndexOfDistributorKey)) {
          _tmpDistributorKey = null;
        } else {
          _tmpDistributorKey = _cursor.getString(_cursorIndexOfDistributorKey);
        }
        final String _tmpServerUserId;
        if (_cursor.isNull(_cursorIndexOfServerUserId)) {
          _tmpServerUserId = null;
        } else {
          _tmpServerUserId = _cursor.getString(_cursorIndexOfServerUserId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final String _tmpAndroidIdentifier;
        if (_cursor.isNull(_cursorIndexOfAndroidIdentifier)) {
          _tmpAndroidIdentifier = null;
        } else {
          _tmpAndroidIdentifier = _cursor.getString(_cursorIndexOfAndroidIdentifier);
        }
        final String _tmpIosIdentifier;
        if (_cursor.isNull(_cursorIndexOfIosIdentifier)) {
          _tmpIosIdentifier = null;
        } else {
          _tmpIosIdentifier = _cursor.getString(_cursorIndexOfIosIdentifier);
        }
        final List<String> _tmpLogoUrls;
        final String _tmp;
        // The stored text, or null for a NULL column, is handed to the converter, which decides
        // what list to return for it.
        if (_cursor.isNull(_cursorIndexOfLogoUrls)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLogoUrls);
        }
        _tmpLogoUrls = __distributorTypeConverter.jsonToList(_tmp);
        final boolean _tmpIsCommon;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCommon);
        // Any nonzero integer reads as true, matching the 1 or 0 the binders write.
        _tmpIsCommon = _tmp_1 != 0;
        final boolean _tmpIsApp;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsApp);
        _tmpIsApp = _tmp_2 != 0;
        final Integer _tmpPosition;
        // Checked first so a NULL position comes back as null rather than whatever getInt reports
        // for NULL.
        if (_cursor.isNull(_cursorIndexOfPosition)) {
          _tmpPosition = null;
        } else {
          _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        }
        // Argument order must match Distributor's constructor, from uid first to position last.
        _item = new Distributor(_tmpUid,_tmpUserId,_tmpServerId,_tmpDistributorKey,_tmpServerUserId,_tmpName,_tmpUrl,_tmpAndroidIdentifier,_tmpIosIdentifier,_tmpLogoUrls,_tmpIsCommon,_tmpIsApp,_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Reports no converters that must be supplied from outside; the one converter this class uses
    // it creates itself in a field.
    return Collections.emptyList();
  }
}
