/*
 * Writes and pages through JobHistoryItemDb records in the `job_history_item` table of a Room
 * database. One reusable INSERT OR REPLACE adapter, built in the constructor, binds each record's
 * eighteen fields. insertJobHistoryItems runs that adapter over a whole list in one transaction.
 * The two queries select by originalJobId: one returns a page of mapped records and one counts the
 * matching records. Each query borrows a pooled RoomSQLiteQuery and closes its cursor and releases
 * the statement in a finally block.
 */
package com.mividor.sprayer.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mividor.sprayer.db.model.JobHistoryItemDb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class JobHistoryDao_Impl implements JobHistoryDao {
  private final RoomDatabase __db;

  /**
   * One compiled insert statement, reused for every record written by insertJobHistoryItems.
   */
  private final EntityInsertionAdapter<JobHistoryItemDb> __insertionAdapterOfJobHistoryItemDb;

  public JobHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in the SQL and the bind positions must agree: parameter n receives column n,
    // so a new or moved column needs both edited.
    this.__insertionAdapterOfJobHistoryItemDb = new EntityInsertionAdapter<JobHistoryItemDb>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes any existing row that clashes with a new one on a unique or primary
        // key before inserting it, so re-inserting the same record overwrites it.
        return "INSERT OR REPLACE INTO `job_history_item` (`originalJobId`,`jobId`,`jobSprayerId`,`startedOnUtc`,`finishedOnUtc`,`sprayerNickName`,`syncedOnUtc`,`jobName`,`painterFullName`,`syncedVolume`,`averageSprayPressure`,`cleaningGallons`,`totalVolume`,`watchdogIsOn`,`editMode`,`isSelected`,`recordNumber`,`checked`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JobHistoryItemDb value) {
        // Text fields bind SQL NULL when null; the numeric and boolean fields further down are
        // primitives and always get a value.
        if (value.getOriginalJobId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getOriginalJobId());
        }
        if (value.getJobId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getJobId());
        }
        if (value.getJobSprayerId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJobSprayerId());
        }
        if (value.getStartedOnUtc() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getStartedOnUtc());
        }
        if (value.getFinishedOnUtc() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFinishedOnUtc());
        }
        if (value.getSprayerNickName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSprayerNickName());
        }
        if (value.getSyncedOnUtc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSyncedOnUtc());
        }
        if (value.getJobName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getJobName());
        }
        if (value.getPainterFullName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPainterFullName());
        }
        stmt.bindDouble(10, value.getSyncedVolume());
        // averageSprayPressure and recordNumber are ints widened to long for binding, so every int
        // value fits.
        stmt.bindLong(11, value.getAverageSprayPressure());
        stmt.bindDouble(12, value.getCleaningGallons());
        stmt.bindDouble(13, value.getTotalVolume());
        final int _tmp;
        // Each of the four boolean fields is stored as 1 or 0, since SQLite has no boolean type;
        // reading treats any non-zero value as true.
        _tmp = value.getWatchdogIsOn() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getEditMode() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isSelected() ? 1 : 0;
        stmt.bindLong(16, _tmp_2);
        stmt.bindLong(17, value.getRecordNumber());
        final int _tmp_3;
        _tmp_3 = value.getChecked() ? 1 : 0;
        stmt.bindLong(18, _tmp_3);
      }
    };
  }

  @Override
  public void insertJobHistoryItems(final List<JobHistoryItemDb> jobHistoryItems) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the batch: a failure on any record skips setTransactionSuccessful,
    // and endTransaction then rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfJobHistoryItemDb.insert(jobHistoryItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<JobHistoryItemDb> loadJobHistoryList(final String jobId, final long offset,
      final long limit) {
    // The method's jobId argument is matched against the originalJobId column, not jobId. `limit
    // ?, ?` means LIMIT offset, count: offset 0 with limit 25 gives the first 25 matching rows,
    // and offset 25 gives the next 25.
    final String _sql = "SELECT * FROM job_history_item WHERE originalJobId = ? limit ?, ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null jobId binds NULL, and `originalJobId = NULL` is never true, so the result is an empty
    // list.
    if (jobId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // false tells Room not to copy the cursor and null gives no cancellation signal; the cursor is
    // closed in the finally block.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws at once if any of the eighteen columns is missing, before any
      // row is read.
      final int _cursorIndexOfOriginalJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalJobId");
      final int _cursorIndexOfJobId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobId");
      final int _cursorIndexOfJobSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "jobSprayerId");
      final int _cursorIndexOfStartedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startedOnUtc");
      final int _cursorIndexOfFinishedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedOnUtc");
      final int _cursorIndexOfSprayerNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerNickName");
      final int _cursorIndexOfSyncedOnUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedOnUtc");
      final int _cursorIndexOfJobName = CursorUtil.getColumnIndexOrThrow(_cursor, "jobName");
      final int _cursorIndexOfPainterFullName = CursorUtil.getColumnIndexOrThrow(_cursor, "painterFullName");
      final int _cursorIndexOfSyncedVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "syncedVolume");
      final int _cursorIndexOfAverageSprayPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "averageSprayPressure");
      final int _cursorIndexOfCleaningGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "cleaningGallons");
      final int _cursorIndexOfTotalVolume = CursorUtil.getColumnIndexOrThrow(_cursor, "totalVolume");
      final int _cursorIndexOfWatchdogIsOn = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogIsOn");
      final int _cursorIndexOfEditMode = CursorUtil.getColumnIndexOrThrow(_cursor, "editMode");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelected");
      final int _cursorIndexOfRecordNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "recordNumber");
      final int _cursorIndexOfChecked = CursorUtil.getColumnIndexOrThrow(_cursor, "checked");
      // Presized to the number of returned rows, which is at most limit.
      final List<JobHistoryItemDb> _result = new ArrayList<JobHistoryItemDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final JobHistoryItemDb _item;
        final String _tmpOriginalJobId;
        // Each text column checks isNull so that SQL NULL comes back as Java null; the numeric
        // columns are read directly.
        if (_cursor.isNull(_cursorIndexOfOriginalJobId)) {
          _tmpOriginalJobId = null;
        } else {
          _tmpOriginalJobId = _cursor.getString(_cursorIndexOfOriginalJobId);
        }
        final String _tmpJobId;
        if (_cursor.isNull(_cursorIndexOfJobId)) {
          _tmpJobId = null;
        } else {
          _tmpJobId = _cursor.getString(_cursorIndexOfJobId);
        }
        final String _tmpJobSprayerId;
        if (_cursor.isNull(_cursorIndexOfJobSprayerId)) {
          _tmpJobSprayerId = null;
        } else {
          _tmpJobSprayerId = _cursor.getString(_cursorIndexOfJobSprayerId);
        }
        final String _tmpStartedOnUtc;
        if (_cursor.isNull(_cursorIndexOfStartedOnUtc)) {
          _tmpStartedOnUtc = null;
        } else {
          _tmpStartedOnUtc = _cursor.getString(_cursorIndexOfStartedOnUtc);
        }
        final String _tmpFinishedOnUtc;
        if (_cursor.isNull(_cursorIndexOfFinishedOnUtc)) {
          _tmpFinishedOnUtc = null;
        } else {
          _tmpFinishedOnUtc = _cursor.getString(_cursorIndexOfFinishedOnUtc);
        }
        final String _tmpSprayerNickName;
        if (_cursor.isNull(_cursorIndexOfSprayerNickName)) {
          _tmpSprayerNickName = null;
        } else {
          _tmpSprayerNickName = _cursor.getString(_cursorIndexOfSprayerNickName);
        }
        final String _tmpSyncedOnUtc;
        if (_cursor.isNull(_cursorIndexOfSyncedOnUtc)) {
          _tmpSyncedOnUtc = null;
        } else {
          _tmpSyncedOnUtc = _cursor.getString(_cursorIndexOfSyncedOnUtc);
        }
        final String _tmpJobName;
        if (_cursor.isNull(_cursorIndexOfJobName)) {
          _tmpJobName = null;
        } else {
          _tmpJobName = _cursor.getString(_cursorIndexOfJobName);
        }
        final String _tmpPainterFullName;
        if (_cursor.isNull(_cursorIndexOfPainterFullName)) {
          _tmpPainterFullName = null;
        } else {
          _tmpPainterFullName = _cursor.getString(_cursorIndexOfPainterFullName);
        }
        final double _tmpSyncedVolume;
        _tmpSyncedVolume = _cursor.getDouble(_cursorIndexOfSyncedVolume);
        final int _tmpAverageSprayPressure;
        _tmpAverageSprayPressure = _cursor.getInt(_cursorIndexOfAverageSprayPressure);
        final double _tmpCleaningGallons;
        _tmpCleaningGallons = _cursor.getDouble(_cursorIndexOfCleaningGallons);
        final double _tmpTotalVolume;
        _tmpTotalVolume = _cursor.getDouble(_cursorIndexOfTotalVolume);
        final boolean _tmpWatchdogIsOn;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfWatchdogIsOn);
        // Any non-zero value counts as true, matching the 1 written for true by the insertion
        // adapter.
        _tmpWatchdogIsOn = _tmp != 0;
        final boolean _tmpEditMode;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEditMode);
        _tmpEditMode = _tmp_1 != 0;
        final boolean _tmpIsSelected;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _tmpIsSelected = _tmp_2 != 0;
        final int _tmpRecordNumber;
        _tmpRecordNumber = _cursor.getInt(_cursorIndexOfRecordNumber);
        final boolean _tmpChecked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfChecked);
        _tmpChecked = _tmp_3 != 0;
        // Arguments follow JobHistoryItemDb's constructor order, which matches the insert's column
        // order.
        _item = new JobHistoryItemDb(_tmpOriginalJobId,_tmpJobId,_tmpJobSprayerId,_tmpStartedOnUtc,_tmpFinishedOnUtc,_tmpSprayerNickName,_tmpSyncedOnUtc,_tmpJobName,_tmpPainterFullName,_tmpSyncedVolume,_tmpAverageSprayPressure,_tmpCleaningGallons,_tmpTotalVolume,_tmpWatchdogIsOn,_tmpEditMode,_tmpIsSelected,_tmpRecordNumber,_tmpChecked);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, and both happen even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long loadJobHistoryCount(final String jobId) {
    // count(recordNumber) skips rows whose recordNumber is NULL; this DAO always binds an int
    // there, so every row it wrote is counted. Like the list query, it matches the argument
    // against originalJobId.
    final String _sql = "SELECT count(recordNumber) FROM job_history_item WHERE originalJobId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (jobId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, jobId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate without GROUP BY returns one row even when nothing matches (count 0), so the
      // else branch only covers an empty cursor.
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

  /**
   * The list of converter classes to be supplied from outside is empty for this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
