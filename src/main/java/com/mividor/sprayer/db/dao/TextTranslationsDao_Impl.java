/*
 * Keeps offline text translations in the text_translations table, through the RoomDatabase passed
 * to the constructor. insertAll writes a batch with an upsert statement inside one transaction.
 * loadTextTranslations selects every row of one textType and turns each cursor row back into a
 * TextTranslation. Both methods block the calling thread until SQLite finishes.
 */
package com.mividor.sprayer.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mividor.sprayer.db.model.TextTranslation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TextTranslationsDao_Impl implements TextTranslationsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TextTranslation> __insertionAdapterOfTextTranslation;

  public TextTranslationsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTextTranslation = new EntityInsertionAdapter<TextTranslation>(__db) {
      @Override
      public String createQuery() {
        // The key is (languageCode, textType). OR REPLACE overwrites a pair that is already stored,
        // so a later fetch refreshes the offline copy.
        return "INSERT OR REPLACE INTO `text_translations` (`textType`,`languageCode`,`content`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextTranslation value) {
        // textType is bound as a plain long with no nullif wrapper, so 0 is stored as an ordinary
        // value and no key is assigned automatically.
        stmt.bindLong(1, value.getTextType());
        // A null field is bound with bindNull, not bindString, so the column holds SQL NULL. The
        // read path turns that NULL back into null.
        if (value.getLanguageCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLanguageCode());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
      }
    };
  }

  @Override
  public void insertAll(final List<TextTranslation> response) {
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. If any row throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch. An empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTextTranslation.insert(response);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TextTranslation> loadTextTranslations(final int type) {
    final String _sql = "SELECT * FROM text_translations WHERE textType  = ?";
    // acquire takes a pooled query object with one argument slot. The release in the finally block
    // returns it to the pool even when reading the cursor throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTextType = CursorUtil.getColumnIndexOrThrow(_cursor, "textType");
      final int _cursorIndexOfLanguageCode = CursorUtil.getColumnIndexOrThrow(_cursor, "languageCode");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      // The list is sized from the row count. It is empty, never null, when no row has this
      // textType.
      final List<TextTranslation> _result = new ArrayList<TextTranslation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TextTranslation _item;
        final int _tmpTextType;
        // Cursor.getInt returns 0 for a NULL cell, so a NULL textType would read back as 0.
        _tmpTextType = _cursor.getInt(_cursorIndexOfTextType);
        final String _tmpLanguageCode;
        if (_cursor.isNull(_cursorIndexOfLanguageCode)) {
          _tmpLanguageCode = null;
        } else {
          _tmpLanguageCode = _cursor.getString(_cursorIndexOfLanguageCode);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item = new TextTranslation(_tmpTextType,_tmpLanguageCode,_tmpContent);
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
