/*
 * Stores and reads JobItemDb records in the `job` table of a Room database, turning each object
 * into fifteen bound columns and each result row back into an object. The constructor builds two
 * reusable statement adapters over the shared RoomDatabase: one for insert-or-replace and one for
 * delete by id. The write methods run these adapters inside a transaction. Each query method binds
 * its arguments into a pooled RoomSQLiteQuery, reads the cursor, and closes the cursor and
 * releases the statement in a finally block. The users list is kept as a single text column,
 * written and read through the same JobTypeConverter instance.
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

import com.mividor.sprayer.db.model.JobItemDb;
import com.mividor.sprayer.db.model.JobTypeConverter;
import com.mividor.sprayer.webservice.model.JobUserItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class JobDao_Impl implements JobDao {
  /**
   * Database that every adapter and query in this DAO runs against; transactions begun on it cover
   * the adapter writes.
   */
  private final RoomDatabase __db;

  /**
   * One compiled INSERT OR REPLACE statement, reused for every JobItemDb written by insertJobs.
   */
  private final EntityInsertionAdapter<JobItemDb> __insertionAdapterOfJobItemDb;

  /**
   * One compiled DELETE statement keyed on id, reused by deleteJob.
   */
  private final EntityDeletionOrUpdateAdapter<JobItemDb> __deletionAdapterOfJobItemDb;

  /**
   * Converts the users list to the text stored in the `users` column and back; the bind method and
   * both row readers share it, so both directions use the same format.
   */
  private final JobTypeConverter jobTypeConverter = new JobTypeConverter();

  public JobDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The query and the bind method must stay in step: parameter n of the statement receives
    // column n of the column list, so adding or reordering a column means changing both.
    this.__insertionAdapterOfJobItemDb = new EntityInsertionAdapter<JobItemDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes SQLite delete any existing row that clashes with the new one on a
        // unique or primary key before inserting, so re-inserting a job with an existing key
        // overwrites it instead of throwing.
        return "INSERT OR REPLACE INTO `job` (`jobStatus`,`address`,`isUnassigned`,`users`,`painterGallons`,`companyId`,`totalGallons`,`name`,`geocode`,`estimatedGallons`,`painterFullName`,`id`,`syncedOnUtc`,`createdOnUtc`,`completedOnUtc`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemDb value) {
        // Primitive fields (status, gallons, the flag) are bound directly with no null check; only
        // object fields can become SQL NULL.
        stmt.bindLong(1, value.getJobStatus());
        if (value.getAddress() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAddress());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn any non-zero value back into true.
        _tmp = value.isUnassigned() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        // The converter's result is null-checked, so a null string from it is stored as SQL NULL
        // rather than passed to bindString.
        _tmp_1 = jobTypeConverter.toUsersString(value.getUsers());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        stmt.bindDouble(5, value.getPainterGallons());
        if (value.getCompanyId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCompanyId());
        }
        stmt.bindDouble(7, value.getTotalGallons());
        if (value.getName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getName());
        }
        if (value.getGeocode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getGeocode());
        }
        stmt.bindDouble(10, value.getEstimatedGallons());
        if (value.getPainterFullName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPainterFullName());
        }
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
        if (value.getSyncedOnUtc() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSyncedOnUtc());
        }
        if (value.getCreatedOnUtc() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getCreatedOnUtc());
        }
        if (value.getCompletedOnUtc() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getCompletedOnUtc());
        }
      }
    };
    // It binds only the id, so the other fields of the passed object play no part in which row is
    // removed.
    this.__deletionAdapterOfJobItemDb = new EntityDeletionOrUpdateAdapter<JobItemDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `job` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobItemDb value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so deleting a job without an
        // id removes nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insertJobs(final List<JobItemDb> jobItems) {
    // Room's guard that fails fast when this blocking call is made inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction: if any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back, so none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJobItemDb.insert(jobItems);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs even on failure, so the transaction never stays open on the
      // connection.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteJob(final JobItemDb jobItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for the given object; the count of removed rows is discarded,
      // so the caller cannot tell whether a row matched.
      __deletionAdapterOfJobItemDb.handle(jobItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JobItemDb> loadJobsList(final String companyId, final long offset, final long limit,
      final int jobStatus) {
    // SQLite reads `limit ?, ?` as LIMIT offset, count: with offset 20 and limit 10 the query
    // skips 20 matching rows and returns up to the next 10, so page p of size n uses offset p*n. A
    // negative limit means no upper bound in SQLite.
    final String _sql = "SELECT * FROM job WHERE companyId = ? and jobStatus = ? limit ?, ?";
    // acquire takes a statement from Room's pool sized for four arguments; it must be handed back
    // with release, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null companyId binds NULL; since `companyId = NULL` is never true, the result is then an
    // empty list rather than jobs with no company.
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyId);
    }
    // Slots follow the placeholders in the SQL, not the method's parameter order: jobStatus, the
    // last parameter, goes to slot 2, then offset and limit to slots 3 and 4.
    _argIndex = 2;
    _statement.bindLong(_argIndex, jobStatus);
    _argIndex = 3;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 4;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // false asks Room not to copy the cursor into memory, and null supplies no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // if any of these fifteen columns is absent, so a renamed column fails here rather than
      // yielding wrong data.
      final int _cursorIndexOfJobStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "jobStatus");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfIsUnassigned = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnassigned");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final int _cursorIndexOfPainterGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "painterGallons");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfTotalGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGallons");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "geocode");
      final int _cursorIndexOfEstimatedGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedGallons");
      final int _cursorIndexOfPainterFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "painterFullName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSyncedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOnUtc");
      final int _cursorIndexOfCreatedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOnUtc");
      final int _cursorIndexOfCompletedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "completedOnUtc");
      // Presized to the number of returned rows, which is at most limit.
      final List<JobItemDb> _result = new ArrayList<JobItemDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobItemDb _item;
        final int _tmpJobStatus;
        // Primitive columns are read directly; each text column checks isNull first so that SQL
        // NULL becomes Java null.
        _tmpJobStatus = _cursor.getInt(_cursorIndexOfJobStatus);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final boolean _tmpIsUnassigned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnassigned);
        // Any non-zero stored value counts as true, matching the 1/0 written by the insertion
        // adapter.
        _tmpIsUnassigned = _tmp != 0;
        final List<JobUserItem> _tmpUsers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
        }
        // toUsersList is called even when the column is NULL, so the converter decides what a
        // missing users value becomes.
        _tmpUsers = jobTypeConverter.toUsersList(_tmp_1);
        final double _tmpPainterGallons;
        _tmpPainterGallons = _cursor.getDouble(_cursorIndexOfPainterGallons);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final double _tmpTotalGallons;
        _tmpTotalGallons = _cursor.getDouble(_cursorIndexOfTotalGallons);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGeocode;
        if (_cursor.isNull(_cursorIndexOfGeocode)) {
          _tmpGeocode = null;
        } else {
          _tmpGeocode = _cursor.getString(_cursorIndexOfGeocode);
        }
        final double _tmpEstimatedGallons;
        _tmpEstimatedGallons = _cursor.getDouble(_cursorIndexOfEstimatedGallons);
        final String _tmpPainterFullName;
        if (_cursor.isNull(_cursorIndexOfPainterFullName)) {
          _tmpPainterFullName = null;
        } else {
          _tmpPainterFullName = _cursor.getString(_cursorIndexOfPainterFullName);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpSyncedOnUtc;
        if (_cursor.isNull(_cursorIndexOfSyncedOnUtc)) {
          _tmpSyncedOnUtc = null;
        } else {
          _tmpSyncedOnUtc = _cursor.getString(_cursorIndexOfSyncedOnUtc);
        }
        final String _tmpCreatedOnUtc;
        if (_cursor.isNull(_cursorIndexOfCreatedOnUtc)) {
          _tmpCreatedOnUtc = null;
        } else {
          _tmpCreatedOnUtc = _cursor.getString(_cursorIndexOfCreatedOnUtc);
        }
        final String _tmpCompletedOnUtc;
        if (_cursor.isNull(_cursorIndexOfCompletedOnUtc)) {
          _tmpCompletedOnUtc = null;
        } else {
          _tmpCompletedOnUtc = _cursor.getString(_cursorIndexOfCompletedOnUtc);
        }
        // Arguments follow JobItemDb's constructor order, which here matches the column order of
        // the insert statement.
        _item = new JobItemDb(_tmpJobStatus,_tmpAddress,_tmpIsUnassigned,_tmpUsers,_tmpPainterGallons,_tmpCompanyId,_tmpTotalGallons,_tmpName,_tmpGeocode,_tmpEstimatedGallons,_tmpPainterFullName,_tmpId,_tmpSyncedOnUtc,_tmpCreatedOnUtc,_tmpCompletedOnUtc);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both run even when
      // column lookup or mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long loadJobsCount(final String companyId, final int jobStatus) {
    // count(id) counts only rows whose id is not NULL, so rows stored with a null id are left out
    // of the total.
    final String _sql = "SELECT count(id) FROM job WHERE companyId = ? and jobStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (companyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, companyId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, jobStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate query without GROUP BY yields exactly one row even when nothing matches
      // (count 0), so the fallback to 0 covers only an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public JobItemDb loadJob(final String jobId) {
    // Only the first matching row is mapped; any further rows with the same id are ignored.
    final String _sql = "SELECT * FROM job WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null jobId binds NULL, which matches no row, so the method then returns null.
    if (jobId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfJobStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "jobStatus");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfIsUnassigned = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnassigned");
      final int _cursorIndexOfUsers = CursorUtil.getColumnIndexOrThrow(_cursor, "users");
      final int _cursorIndexOfPainterGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "painterGallons");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfTotalGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGallons");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGeocode = CursorUtil.getColumnIndexOrThrow(_cursor, "geocode");
      final int _cursorIndexOfEstimatedGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "estimatedGallons");
      final int _cursorIndexOfPainterFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "painterFullName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSyncedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOnUtc");
      final int _cursorIndexOfCreatedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "createdOnUtc");
      final int _cursorIndexOfCompletedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "completedOnUtc");
      final JobItemDb _result;
      // moveToFirst is false when no row has this id, and the method returns null, so callers must
      // handle a null result.
      if(_cursor.moveToFirst()) {
        final int _tmpJobStatus;
        _tmpJobStatus = _cursor.getInt(_cursorIndexOfJobStatus);
        final String _tmpAddress;
        if (_cursor.isNull(_cursorIndexOfAddress)) {
          _tmpAddress = null;
        } else {
          _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        }
        final boolean _tmpIsUnassigned;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUnassigned);
        _tmpIsUnassigned = _tmp != 0;
        final List<JobUserItem> _tmpUsers;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUsers)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfUsers);
        }
        _tmpUsers = jobTypeConverter.toUsersList(_tmp_1);
        final double _tmpPainterGallons;
        _tmpPainterGallons = _cursor.getDouble(_cursorIndexOfPainterGallons);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final double _tmpTotalGallons;
        _tmpTotalGallons = _cursor.getDouble(_cursorIndexOfTotalGallons);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGeocode;
        if (_cursor.isNull(_cursorIndexOfGeocode)) {
          _tmpGeocode = null;
        } else {
          _tmpGeocode = _cursor.getString(_cursorIndexOfGeocode);
        }
        final double _tmpEstimatedGallons;
        _tmpEstimatedGallons = _cursor.getDouble(_cursorIndexOfEstimatedGallons);
        final String _tmpPainterFullName;
        if (_cursor.isNull(_cursorIndexOfPainterFullName)) {
          _tmpPainterFullName = null;
        } else {
          _tmpPainterFullName = _cursor.getString(_cursorIndexOfPainterFullName);
        }
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpSyncedOnUtc;
        if (_cursor.isNull(_cursorIndexOfSyncedOnUtc)) {
          _tmpSyncedOnUtc = null;
        } else {
          _tmpSyncedOnUtc = _cursor.getString(_cursorIndexOfSyncedOnUtc);
        }
        final String _tmpCreatedOnUtc;
        if (_cursor.isNull(_cursorIndexOfCreatedOnUtc)) {
          _tmpCreatedOnUtc = null;
        } else {
          _tmpCreatedOnUtc = _cursor.getString(_cursorIndexOfCreatedOnUtc);
        }
        final String _tmpCompletedOnUtc;
        if (_cursor.isNull(_cursorIndexOfCompletedOnUtc)) {
          _tmpCompletedOnUtc = null;
        } else {
          _tmpCompletedOnUtc = _cursor.getString(_cursorIndexOfCompletedOnUtc);
        }
        _result = new JobItemDb(_tmpJobStatus,_tmpAddress,_tmpIsUnassigned,_tmpUsers,_tmpPainterGallons,_tmpCompanyId,_tmpTotalGallons,_tmpName,_tmpGeocode,_tmpEstimatedGallons,_tmpPainterFullName,_tmpId,_tmpSyncedOnUtc,_tmpCreatedOnUtc,_tmpCompletedOnUtc);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists converter classes this DAO needs supplied from outside; the list is empty, and the
   * JobTypeConverter used here is created by the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
