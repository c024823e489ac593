/*
 * Stores sprayer models keyed by part number in the sprayer_model table, keeping each model's list
 * of localized long descriptions in one text column. A SprayerModelTextTypeConverter owned by this
 * class turns that list into a string on every insert and update, and back into a list on every
 * read. The three list writes each handle a whole list in one transaction, so a failure partway
 * leaves the table as it was. Reads return either the model for one part number or every stored
 * model, with no ORDER BY.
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

import com.mividor.sprayer.db.model.InternationalizedText;
import com.mividor.sprayer.db.model.SprayerModel;
import com.mividor.sprayer.db.model.SprayerModelTextTypeConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SprayerModelDao_Impl implements SprayerModelDao {
  private final RoomDatabase __db;

  /**
   * Created with the DAO and used by the insert and update adapters and by both read methods.
   */
  private final SprayerModelTextTypeConverter __sprayerModelTextTypeConverter = new SprayerModelTextTypeConverter();

  private final EntityInsertionAdapter<SprayerModel> __insertionAdapterOfSprayerModel;

  private final EntityDeletionOrUpdateAdapter<SprayerModel> __deletionAdapterOfSprayerModel;

  private final EntityDeletionOrUpdateAdapter<SprayerModel> __updateAdapterOfSprayerModel;

  public SprayerModelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSprayerModel = new EntityInsertionAdapter<SprayerModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a key clash with a stored model throws instead of overwriting it.
        return "INSERT OR ABORT INTO `sprayer_model` (`partNumber`,`longDescriptions`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SprayerModel value) {
        if (value.getPartNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPartNumber());
        }
        final String _tmp;
        // The converter serializes the whole description list to one string; if it returns null,
        // the column is set to NULL.
        _tmp = __sprayerModelTextTypeConverter.toInternationalizedTextString(value.getLongDescriptions());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfSprayerModel = new EntityDeletionOrUpdateAdapter<SprayerModel>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on partNumber alone, so only each model's key matters for deletion.
        return "DELETE FROM `sprayer_model` WHERE `partNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SprayerModel value) {
        if (value.getPartNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPartNumber());
        }
      }
    };
    this.__updateAdapterOfSprayerModel = new EntityDeletionOrUpdateAdapter<SprayerModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sprayer_model` SET `partNumber` = ?,`longDescriptions` = ? WHERE `partNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SprayerModel value) {
        if (value.getPartNumber() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPartNumber());
        }
        final String _tmp;
        _tmp = __sprayerModelTextTypeConverter.toInternationalizedTextString(value.getLongDescriptions());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The same part number fills both the SET slot and the WHERE slot, so an update rewrites
        // the descriptions of the row with that key and never changes the key itself.
        if (value.getPartNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPartNumber());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<SprayerModel> arrayOfSprayerModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted in one transaction: a single clashing model throws, skips
      // setTransactionSuccessful, and undoes every row of the list already inserted.
      __insertionAdapterOfSprayerModel.insert(arrayOfSprayerModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final List<SprayerModel> arrayOfSprayerModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete once per model; a model whose part number is not stored removes nothing
      // and raises no error.
      __deletionAdapterOfSprayerModel.handleMultiple(arrayOfSprayerModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<SprayerModel> arrayOfSprayerModels) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the update once per model; a part number with no stored row is passed over without
      // error, so updateAll never adds rows.
      __updateAdapterOfSprayerModel.handleMultiple(arrayOfSprayerModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public SprayerModel selectByPartNumber(final String partNumber) {
    final String _sql = "select * from sprayer_model where partNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null partNumber is bound as NULL, and partNumber = NULL matches no row in SQL, so this
    // method then returns null.
    if (partNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, partNumber);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partNumber");
      final int _cursorIndexOfLongDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescriptions");
      final SprayerModel _result;
      // Only the first matching row is mapped; with no match the result is null.
      if(_cursor.moveToFirst()) {
        final String _tmpPartNumber;
        if (_cursor.isNull(_cursorIndexOfPartNumber)) {
          _tmpPartNumber = null;
        } else {
          _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLongDescriptions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLongDescriptions);
        }
        final ArrayList<InternationalizedText> _tmpLongDescriptions;
        // Turns the stored string back into the description list; a NULL column passes null to the
        // converter.
        _tmpLongDescriptions = __sprayerModelTextTypeConverter.toInternationalizedTextList(_tmp);
        _result = new SprayerModel(_tmpPartNumber,_tmpLongDescriptions);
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
  public List<SprayerModel> loadAll() {
    final String _sql = "select * from sprayer_model";
    // No arguments, so the pooled query is acquired with zero slots, and rows arrive in whatever
    // order the database returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partNumber");
      final int _cursorIndexOfLongDescriptions = CursorUtil.getColumnIndexOrThrow(_cursor, "longDescriptions");
      // Presized to the row count; an empty table gives an empty list.
      final List<SprayerModel> _result = new ArrayList<SprayerModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SprayerModel _item;
        final String _tmpPartNumber;
        if (_cursor.isNull(_cursorIndexOfPartNumber)) {
          _tmpPartNumber = null;
        } else {
          _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfLongDescriptions)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfLongDescriptions);
        }
        final ArrayList<InternationalizedText> _tmpLongDescriptions;
        _tmpLongDescriptions = __sprayerModelTextTypeConverter.toInternationalizedTextList(_tmp);
        _item = new SprayerModel(_tmpPartNumber,_tmpLongDescriptions);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty even though a converter is used, because this class creates that converter itself
   * instead of having the database supply it.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
