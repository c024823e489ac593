/*
 * Manages the user_sprayers link table and reads the sprayers that a user is linked to. insert
 * stores one link row in its own transaction and returns its new row id. Two queries join through
 * the link table into sprayers and map all twenty-four sprayer columns into Sprayer objects; the
 * recents variant adds an order and a row limit. The reminder column is stored as text and turned
 * into a MaintenanceReminderState by the converter instance held in a field. Two further queries
 * return the raw link rows, either all links of a user or the link for one user and sprayer pair.
 */
package com.mividor.sprayer.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mividor.sprayer.db.model.Sprayer;
import com.mividor.sprayer.db.model.SprayerTypeConverter;
import com.mividor.sprayer.db.model.UserSprayer;
import com.mividor.sprayer.webservice.model.maintenance.MaintenanceReminderState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UserSprayerDao_Impl implements UserSprayerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserSprayer> __insertionAdapterOfUserSprayer;

  // One converter instance serves every row of both sprayer queries. It turns the stored reminder
  // text into a MaintenanceReminderState.
  private final SprayerTypeConverter __sprayerTypeConverter = new SprayerTypeConverter();

  public UserSprayerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserSprayer = new EntityInsertionAdapter<UserSprayer>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a link uid of 0 into NULL, so SQLite picks the key. userId and
        // sprayerId are stored exactly as given.
        return "INSERT OR ABORT INTO `user_sprayers` (`uid`,`userId`,`sprayerId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserSprayer value) {
        // For example, new UserSprayer(0, 5, 12) inserts NULL, 5, 12 and gets a fresh key. A
        // non-zero uid that already exists makes OR ABORT throw.
        stmt.bindLong(1, value.getUid());
        stmt.bindLong(2, value.getUserId());
        stmt.bindLong(3, value.getSprayerId());
      }
    };
  }

  @Override
  public long insert(final UserSprayer userSprayer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite assigned. If the insert throws, the transaction is never marked
      // successful and is rolled back in the finally block.
      long _result = __insertionAdapterOfUserSprayer.insertAndReturnId(userSprayer);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Sprayer> findSprayersByUserId(final long userId) {
    // user_sprayers links users.uid (userId) to sprayers.uid (sprayerId); its own uid is only
    // the row key.
    final String _sql = "SELECT * FROM sprayers WHERE uid IN (SELECT DISTINCT sprayerId FROM user_sprayers WHERE userId = ?)";
    // One argument slot, filled with userId. The object comes from a shared pool and is handed
    // back by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly without a copy and must be closed. The finally block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All twenty-four column indexes are looked up by name once per query. If the sprayers table
      // lacks any of these columns, the lookup throws before any row is read.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCode");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfJobGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "jobGallons");
      final int _cursorIndexOfTotalGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGallons");
      final int _cursorIndexOfSprayerType = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerType");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfLastSyncMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncMillis");
      final int _cursorIndexOfLastSuccessfulConnectionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulConnectionMillis");
      final int _cursorIndexOfLifetimeMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeMotorHours");
      final int _cursorIndexOfHotSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareVersion");
      final int _cursorIndexOfColdSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareVersion");
      final int _cursorIndexOfBluetoothSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareVersion");
      final int _cursorIndexOfLocateSprayer = CursorUtil.getColumnIndexOrThrow(_cursor, "locateSprayer");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocationSyncedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSyncedBy");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfIsWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatchdogOn");
      final int _cursorIndexOfWatchdogPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogPercentage");
      // The result list is sized to the row count. It is empty, not null, when the user has no
      // linked sprayers. No ORDER BY is given, so row order is not guaranteed.
      final List<Sprayer> _result = new ArrayList<Sprayer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sprayer _item;
        final long _tmpUid;
        // uid is read as a primitive long. A NULL cell would become 0.
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpDateCode;
        if (_cursor.isNull(_cursorIndexOfDateCode)) {
          _tmpDateCode = null;
        } else {
          _tmpDateCode = _cursor.getString(_cursorIndexOfDateCode);
        }
        final String _tmpPartNumber;
        if (_cursor.isNull(_cursorIndexOfPartNumber)) {
          _tmpPartNumber = null;
        } else {
          _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final double _tmpJobGallons;
        // getDouble returns 0.0 for a NULL cell, so a missing gallon count looks the same as a
        // real zero.
        _tmpJobGallons = _cursor.getDouble(_cursorIndexOfJobGallons);
        final double _tmpTotalGallons;
        _tmpTotalGallons = _cursor.getDouble(_cursorIndexOfTotalGallons);
        final int _tmpSprayerType;
        // sprayerType is read as a raw int and is passed to Sprayer without any mapping here.
        _tmpSprayerType = _cursor.getInt(_cursorIndexOfSprayerType);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        final long _tmpLastSyncMillis;
        // The millisecond fields come back as 0 when the cell is NULL.
        _tmpLastSyncMillis = _cursor.getLong(_cursorIndexOfLastSyncMillis);
        final long _tmpLastSuccessfulConnectionMillis;
        _tmpLastSuccessfulConnectionMillis = _cursor.getLong(_cursorIndexOfLastSuccessfulConnectionMillis);
        final int _tmpLifetimeMotorHours;
        _tmpLifetimeMotorHours = _cursor.getInt(_cursorIndexOfLifetimeMotorHours);
        final String _tmpHotSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareVersion)) {
          _tmpHotSoftwareVersion = null;
        } else {
          _tmpHotSoftwareVersion = _cursor.getString(_cursorIndexOfHotSoftwareVersion);
        }
        final String _tmpColdSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareVersion)) {
          _tmpColdSoftwareVersion = null;
        } else {
          _tmpColdSoftwareVersion = _cursor.getString(_cursorIndexOfColdSoftwareVersion);
        }
        final String _tmpBluetoothSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareVersion)) {
          _tmpBluetoothSoftwareVersion = null;
        } else {
          _tmpBluetoothSoftwareVersion = _cursor.getString(_cursorIndexOfBluetoothSoftwareVersion);
        }
        final boolean _tmpLocateSprayer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocateSprayer);
        // Any non-zero stored value counts as true. For example, 1 gives true and 0 gives false.
        _tmpLocateSprayer = _tmp != 0;
        final double _tmpLatitude;
        // Latitude and longitude read as 0.0 when NULL, so a missing position cannot be told apart
        // from 0,0.
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocationSyncedBy;
        if (_cursor.isNull(_cursorIndexOfLocationSyncedBy)) {
          _tmpLocationSyncedBy = null;
        } else {
          _tmpLocationSyncedBy = _cursor.getString(_cursorIndexOfLocationSyncedBy);
        }
        final MaintenanceReminderState _tmpReminder;
        final String _tmp_1;
        // The reminder text is read as null when the cell is NULL, and that null goes to the
        // converter unchanged. The converter decides what a null reminder becomes.
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReminder);
        }
        _tmpReminder = __sprayerTypeConverter.toMaintenanceReminderState(_tmp_1);
        final boolean _tmpIsWatchdogOn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWatchdogOn);
        // isWatchdogOn uses the same non-zero-is-true rule as locateSprayer.
        _tmpIsWatchdogOn = _tmp_2 != 0;
        final int _tmpWatchdogPercentage;
        _tmpWatchdogPercentage = _cursor.getInt(_cursorIndexOfWatchdogPercentage);
        // The arguments follow Sprayer's constructor order. Swapping two same-typed values, such
        // as latitude and longitude, would compile but mix up the fields.
        _item = new Sprayer(_tmpUid,_tmpServerId,_tmpDateCode,_tmpPartNumber,_tmpName,_tmpSerialNumber,_tmpJobGallons,_tmpTotalGallons,_tmpSprayerType,_tmpCompanyId,_tmpDeviceAddress,_tmpLastSyncMillis,_tmpLastSuccessfulConnectionMillis,_tmpLifetimeMotorHours,_tmpHotSoftwareVersion,_tmpColdSoftwareVersion,_tmpBluetoothSoftwareVersion,_tmpLocateSprayer,_tmpLatitude,_tmpLongitude,_tmpLocationSyncedBy,_tmpReminder,_tmpIsWatchdogOn,_tmpWatchdogPercentage);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object returned to its pool even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Sprayer> findSprayersByUserIdForRecents(final long userId, final int limit) {
    // Same join as findSprayersByUserId, but rows come in descending serialNumber order and at
    // most limit of them are returned. In SQLite, NULLs sort first ascending, so sprayers with a
    // NULL serialNumber come last here.
    final String _sql = "SELECT * FROM sprayers WHERE uid IN (SELECT DISTINCT sprayerId FROM user_sprayers WHERE userId = ?) ORDER BY serialNumber DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // limit is bound as a long. A limit of 0 returns an empty list, and in SQLite a negative LIMIT
    // means no upper bound.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "serverId");
      final int _cursorIndexOfDateCode = CursorUtil.getColumnIndexOrThrow(_cursor, "dateCode");
      final int _cursorIndexOfPartNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "partNumber");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber");
      final int _cursorIndexOfJobGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "jobGallons");
      final int _cursorIndexOfTotalGallons = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGallons");
      final int _cursorIndexOfSprayerType = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerType");
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
      final int _cursorIndexOfLastSyncMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSyncMillis");
      final int _cursorIndexOfLastSuccessfulConnectionMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "lastSuccessfulConnectionMillis");
      final int _cursorIndexOfLifetimeMotorHours = CursorUtil.getColumnIndexOrThrow(_cursor, "lifetimeMotorHours");
      final int _cursorIndexOfHotSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "hotSoftwareVersion");
      final int _cursorIndexOfColdSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "coldSoftwareVersion");
      final int _cursorIndexOfBluetoothSoftwareVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothSoftwareVersion");
      final int _cursorIndexOfLocateSprayer = CursorUtil.getColumnIndexOrThrow(_cursor, "locateSprayer");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfLocationSyncedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "locationSyncedBy");
      final int _cursorIndexOfReminder = CursorUtil.getColumnIndexOrThrow(_cursor, "reminder");
      final int _cursorIndexOfIsWatchdogOn = CursorUtil.getColumnIndexOrThrow(_cursor, "isWatchdogOn");
      final int _cursorIndexOfWatchdogPercentage = CursorUtil.getColumnIndexOrThrow(_cursor, "watchdogPercentage");
      // From here the row mapping is the same as in findSprayersByUserId, so a column change must
      // be made in both methods.
      final List<Sprayer> _result = new ArrayList<Sprayer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sprayer _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final String _tmpServerId;
        if (_cursor.isNull(_cursorIndexOfServerId)) {
          _tmpServerId = null;
        } else {
          _tmpServerId = _cursor.getString(_cursorIndexOfServerId);
        }
        final String _tmpDateCode;
        if (_cursor.isNull(_cursorIndexOfDateCode)) {
          _tmpDateCode = null;
        } else {
          _tmpDateCode = _cursor.getString(_cursorIndexOfDateCode);
        }
        final String _tmpPartNumber;
        if (_cursor.isNull(_cursorIndexOfPartNumber)) {
          _tmpPartNumber = null;
        } else {
          _tmpPartNumber = _cursor.getString(_cursorIndexOfPartNumber);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpSerialNumber;
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null;
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
        }
        final double _tmpJobGallons;
        _tmpJobGallons = _cursor.getDouble(_cursorIndexOfJobGallons);
        final double _tmpTotalGallons;
        _tmpTotalGallons = _cursor.getDouble(_cursorIndexOfTotalGallons);
        final int _tmpSprayerType;
        _tmpSprayerType = _cursor.getInt(_cursorIndexOfSprayerType);
        final String _tmpCompanyId;
        if (_cursor.isNull(_cursorIndexOfCompanyId)) {
          _tmpCompanyId = null;
        } else {
          _tmpCompanyId = _cursor.getString(_cursorIndexOfCompanyId);
        }
        final String _tmpDeviceAddress;
        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
          _tmpDeviceAddress = null;
        } else {
          _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
        }
        final long _tmpLastSyncMillis;
        _tmpLastSyncMillis = _cursor.getLong(_cursorIndexOfLastSyncMillis);
        final long _tmpLastSuccessfulConnectionMillis;
        _tmpLastSuccessfulConnectionMillis = _cursor.getLong(_cursorIndexOfLastSuccessfulConnectionMillis);
        final int _tmpLifetimeMotorHours;
        _tmpLifetimeMotorHours = _cursor.getInt(_cursorIndexOfLifetimeMotorHours);
        final String _tmpHotSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfHotSoftwareVersion)) {
          _tmpHotSoftwareVersion = null;
        } else {
          _tmpHotSoftwareVersion = _cursor.getString(_cursorIndexOfHotSoftwareVersion);
        }
        final String _tmpColdSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfColdSoftwareVersion)) {
          _tmpColdSoftwareVersion = null;
        } else {
          _tmpColdSoftwareVersion = _cursor.getString(_cursorIndexOfColdSoftwareVersion);
        }
        final String _tmpBluetoothSoftwareVersion;
        if (_cursor.isNull(_cursorIndexOfBluetoothSoftwareVersion)) {
          _tmpBluetoothSoftwareVersion = null;
        } else {
          _tmpBluetoothSoftwareVersion = _cursor.getString(_cursorIndexOfBluetoothSoftwareVersion);
        }
        final boolean _tmpLocateSprayer;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfLocateSprayer);
        _tmpLocateSprayer = _tmp != 0;
        final double _tmpLatitude;
        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
        final double _tmpLongitude;
        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
        final String _tmpLocationSyncedBy;
        if (_cursor.isNull(_cursorIndexOfLocationSyncedBy)) {
          _tmpLocationSyncedBy = null;
        } else {
          _tmpLocationSyncedBy = _cursor.getString(_cursorIndexOfLocationSyncedBy);
        }
        final MaintenanceReminderState _tmpReminder;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfReminder)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfReminder);
        }
        // Uses the same converter instance as the other sprayer query. Both queries read reminder
        // values through one path.
        _tmpReminder = __sprayerTypeConverter.toMaintenanceReminderState(_tmp_1);
        final boolean _tmpIsWatchdogOn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsWatchdogOn);
        _tmpIsWatchdogOn = _tmp_2 != 0;
        final int _tmpWatchdogPercentage;
        _tmpWatchdogPercentage = _cursor.getInt(_cursorIndexOfWatchdogPercentage);
        _item = new Sprayer(_tmpUid,_tmpServerId,_tmpDateCode,_tmpPartNumber,_tmpName,_tmpSerialNumber,_tmpJobGallons,_tmpTotalGallons,_tmpSprayerType,_tmpCompanyId,_tmpDeviceAddress,_tmpLastSyncMillis,_tmpLastSuccessfulConnectionMillis,_tmpLifetimeMotorHours,_tmpHotSoftwareVersion,_tmpColdSoftwareVersion,_tmpBluetoothSoftwareVersion,_tmpLocateSprayer,_tmpLatitude,_tmpLongitude,_tmpLocationSyncedBy,_tmpReminder,_tmpIsWatchdogOn,_tmpWatchdogPercentage);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserSprayer> findRelationsByUserId(final long userId) {
    // Returns the raw link rows of one user, one per stored row. Duplicate links for the same
    // sprayer each appear separately, unlike the DISTINCT sprayer queries.
    final String _sql = "SELECT * FROM user_sprayers WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final List<UserSprayer> _result = new ArrayList<UserSprayer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserSprayer _item;
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        // The constructor arguments are uid, userId, sprayerId, in the same order as the table's
        // columns.
        _item = new UserSprayer(_tmpUid,_tmpUserId,_tmpSprayerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserSprayer findRelationByUserId(final long userId, final long sprayerId) {
    // The query has no LIMIT. When several rows link the same user and sprayer, only the first row
    // the cursor returns is used.
    final String _sql = "SELECT * FROM user_sprayers WHERE userId = ? AND sprayerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sprayerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfSprayerId = CursorUtil.getColumnIndexOrThrow(_cursor, "sprayerId");
      final UserSprayer _result;
      // moveToFirst is false when the pair has no link, and the method then returns null. Callers
      // can use this as an "is linked" check.
      if(_cursor.moveToFirst()) {
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        final long _tmpSprayerId;
        _tmpSprayerId = _cursor.getLong(_cursorIndexOfSprayerId);
        _result = new UserSprayer(_tmpUid,_tmpUserId,_tmpSprayerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty: the converter this DAO needs is constructed in its own field, so nothing has to be
  // supplied for it from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
