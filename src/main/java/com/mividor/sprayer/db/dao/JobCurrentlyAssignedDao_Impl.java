/*
 * Keeps the job_assigned table of JobCurrentlyAssignedDb rows, each holding a sprayerId, a job's
 * server id, name and address, two flags and a sortOrder. Insert, update and delete by uid each
 * run in their own transaction through prebuilt adapters, and deleteTable empties the table
 * through a shared reusable statement. Each of the two lookups returns at most one row, mapped
 * field by field, or null when nothing matches. The object's serverId is stored in the column
 * named id, so the SQL name and the Java name differ for that one field.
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

import com.mividor.sprayer.db.model.JobCurrentlyAssignedDb;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class JobCurrentlyAssignedDao_Impl implements JobCurrentlyAssignedDao {
  // The database whose transactions wrap every write and whose connection runs both queries.
  private final RoomDatabase __db;

  // INSERT text plus a binder that writes serverId into column id.
  private final EntityInsertionAdapter<JobCurrentlyAssignedDb> __insertionAdapterOfJobCurrentlyAssignedDb;

  // Delete matched on uid only.
  private final EntityDeletionOrUpdateAdapter<JobCurrentlyAssignedDb> __deletionAdapterOfJobCurrentlyAssignedDb;

  // Update that rewrites all eight columns of the row whose uid matches the object's.
  private final EntityDeletionOrUpdateAdapter<JobCurrentlyAssignedDb> __updateAdapterOfJobCurrentlyAssignedDb;

  // Shared statement for deleteTable; it is acquired and released around each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteTable;

  public JobCurrentlyAssignedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfJobCurrentlyAssignedDb = new EntityInsertionAdapter<JobCurrentlyAssignedDb>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends a uid of 0 as NULL, so an unsaved object does not take key 0; a
        // conflict aborts the statement and throws.
        return "INSERT OR ABORT INTO `job_assigned` (`uid`,`sprayerId`,`id`,`name`,`address`,`isUnassignJob`,`isAssignedToSprayer`,`sortOrder`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobCurrentlyAssignedDb value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getSprayerId());
        // Parameter 3 is column id, filled from getServerId; a null server id is stored as SQL
        // NULL.
        if (value.getServerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        // isUnassignJob and isAssignedToSprayer are stored as 1 or 0.
        final int _tmp = value.isUnassignJob() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.isAssignedToSprayer() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        // sortOrder is a primitive int, so it is always bound and never NULL.
        stmt.bindLong(8, value.getSortOrder());
      }
    };
    this.__deletionAdapterOfJobCurrentlyAssignedDb = new EntityDeletionOrUpdateAdapter<JobCurrentlyAssignedDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `job_assigned` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobCurrentlyAssignedDb value) {
        // Only uid is used; a uid with no row deletes nothing and raises no error.
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfJobCurrentlyAssignedDb = new EntityDeletionOrUpdateAdapter<JobCurrentlyAssignedDb>(__db) {
      @Override
      public String createQuery() {
        // The same uid value goes to SET and to WHERE, so an update never changes the key.
        return "UPDATE OR ABORT `job_assigned` SET `uid` = ?,`sprayerId` = ?,`id` = ?,`name` = ?,`address` = ?,`isUnassignJob` = ?,`isAssignedToSprayer` = ?,`sortOrder` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobCurrentlyAssignedDb value) {
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getSprayerId());
        if (value.getServerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAddress());
        }
        final int _tmp = value.isUnassignJob() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        final int _tmp_1 = value.isAssignedToSprayer() ? 1 : 0;
        stmt.bindLong(7, _tmp_1);
        stmt.bindLong(8, value.getSortOrder());
        // Parameter 9 feeds WHERE uid = ?.
        stmt.bindLong(9, value.getUid());
      }
    };
    this.__preparedStmtOfDeleteTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM job_assigned";
        return _query;
      }
    };
  }

  @Override
  public long insert(final JobCurrentlyAssignedDb assignedJobCurrently) {
    // Each write first checks that it is not inside a suspending Room transaction, then commits
    // only if the adapter call returns; a thrown conflict is rolled back by endTransaction. The
    // result is the rowid SQLite reports for the new row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfJobCurrentlyAssignedDb.insertAndReturnId(assignedJobCurrently);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final JobCurrentlyAssignedDb assignedJobCurrently) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The changed-row count is discarded, so callers cannot tell whether the row existed.
      __deletionAdapterOfJobCurrentlyAssignedDb.handle(assignedJobCurrently);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final JobCurrentlyAssignedDb assignedJobCurrently) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, a uid that matches no row means no change and no error.
      __updateAdapterOfJobCurrentlyAssignedDb.handle(assignedJobCurrently);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTable() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction; the release in finally returns the statement even if the
    // delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTable.acquire();
    __db.beginTransaction();
    try {
      // Removes every row, for every sprayerId.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTable.release(_stmt);
    }
  }

  @Override
  public JobCurrentlyAssignedDb findAssignedJobByServerId(final String jobServerId) {
    // job_assigned.id holds the server job id (JobCurrentlyAssignedDb.serverId).
    final String _sql = "SELECT *FROM job_assigned WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and since id = NULL is never true in SQL, a null
    // jobServerId always yields a null result.
    if (jobServerId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobServerId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      // Column id is read into serverId, mirroring parameter 3 in the binders.
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfIsUnassignJob = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnassignJob");
      final int _cursorIndexOfIsAssignedToSprayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAssignedToSprayer");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final JobCurrentlyAssignedDb _result;
      // Only the first row is read, and no row gives null, so callers must handle a missing
      // assignment. With no ORDER BY, if several rows share an id, the one returned is whichever
      // SQLite yields first.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final boolean _tmpIsUnassignJob;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnassignJob);
        // Any nonzero value reads as true, matching the 1 or 0 written.
        _tmpIsUnassignJob = _tmp != 0;
        final boolean _tmpIsAssignedToSprayer;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAssignedToSprayer);
        _tmpIsAssignedToSprayer = _tmp_1 != 0;
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        // Constructor order is uid, sprayerId, serverId, name, address, the two flags, then
        // sortOrder.
        _result = new JobCurrentlyAssignedDb(_tmpUid,_tmpSprayerId,_tmpServerId,_tmpName,_tmpAddress,_tmpIsUnassignJob,_tmpIsAssignedToSprayer,_tmpSortOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JobCurrentlyAssignedDb findAssignedJobForCurrentSprayer(final long sprayerId) {
    // sprayerId is the local sprayers.uid. The table keeps no date, so the most recently inserted
    // row (highest uid) is returned.
    final String _sql = "SELECT *FROM job_assigned WHERE sprayerId = ? ORDER BY uid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Example: if sprayer 2 has rows with uid 4 and uid 7, ORDER BY uid DESC LIMIT 1 returns the
    // row with uid 7.
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfIsUnassignJob = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnassignJob");
      final int _cursorIndexOfIsAssignedToSprayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isAssignedToSprayer");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final JobCurrentlyAssignedDb _result;
      // A sprayer with no rows gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final boolean _tmpIsUnassignJob;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnassignJob);
        _tmpIsUnassignJob = _tmp != 0;
        final boolean _tmpIsAssignedToSprayer;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsAssignedToSprayer);
        _tmpIsAssignedToSprayer = _tmp_1 != 0;
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        // Same mapping as findAssignedJobByServerId, including serverId read from column id.
        _result = new JobCurrentlyAssignedDb(_tmpUid,_tmpSprayerId,_tmpServerId,_tmpName,_tmpAddress,_tmpIsUnassignJob,_tmpIsAssignedToSprayer,_tmpSortOrder);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs even when mapping fails, so the pooled query is always returned.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No outside converter is needed; all eight columns are strings, numbers or 1/0 flags.
    return Collections.emptyList();
  }
}
