/*
 * Stores and reads alarm rows in the riyaz_alarm table through Room, mapping each row to a
 * RiyazAlarmItem and back. The constructor builds the insert, delete and update adapters and one
 * shared status statement, and every call reuses them. Each write binds its values, runs one
 * statement inside its own transaction on the calling thread, and returns either a row id or a
 * count of changed rows. The two reads return LiveData from the invalidation tracker, which
 * re-runs the query whenever riyaz_alarm changes. Across all four columns the order is id,
 * message, date_time, is_active, and is_active is stored as 1 or 0.
 */
package com.zaldetia.singtico.riyaz_alarm;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RiyazAlarmDao_Impl implements RiyazAlarmDao {
  // Every adapter and statement below is tied to this database, and every transaction is opened on
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RiyazAlarmItem> __insertionAdapterOfRiyazAlarmItem;

  private final EntityDeletionOrUpdateAdapter<RiyazAlarmItem> __deletionAdapterOfRiyazAlarmItem;

  private final EntityDeletionOrUpdateAdapter<RiyazAlarmItem> __updateAdapterOfRiyazAlarmItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAlarmStatus;

  public RiyazAlarmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRiyazAlarmItem = new EntityInsertionAdapter<RiyazAlarmItem>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new item with id 0 is inserted without an
        // explicit id. OR REPLACE makes an item whose id already exists, say 5, overwrite row 5
        // instead of failing.
        return "INSERT OR REPLACE INTO `riyaz_alarm` (`id`,`message`,`date_time`,`is_active`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiyazAlarmItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        stmt.bindLong(3, value.getDateTime());
        final int _tmp;
        // The boolean is stored as 1 or 0, and both reads turn it back with a != 0 test.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
      }
    };
    // Only the id is bound, so the other fields of the item passed in play no part in which row is
    // deleted.
    this.__deletionAdapterOfRiyazAlarmItem = new EntityDeletionOrUpdateAdapter<RiyazAlarmItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `riyaz_alarm` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiyazAlarmItem value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRiyazAlarmItem = new EntityDeletionOrUpdateAdapter<RiyazAlarmItem>(__db) {
      @Override
      public String createQuery() {
        // The id is bound twice: once as the new value and once in the WHERE clause. An item with
        // id 7 therefore updates row 7 and keeps its id. OR ABORT makes a constraint violation
        // fail the statement.
        return "UPDATE OR ABORT `riyaz_alarm` SET `id` = ?,`message` = ?,`date_time` = ?,`is_active` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RiyazAlarmItem value) {
        stmt.bindLong(1, value.getId());
        if (value.getMessage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMessage());
        }
        stmt.bindLong(3, value.getDateTime());
        final int _tmp;
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfUpdateAlarmStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder takes the 1/0 status and the second takes the row id.
        final String _query = "update riyaz_alarm set is_active = ? where id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final RiyazAlarmItem alarmItem) {
    __db.assertNotSuspendingTransaction();
    // The statement runs on the calling thread, and the repository calls it from a background
    // task.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRiyazAlarmItem.insertAndReturnId(alarmItem);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // the finally block ends the transaction without that mark and the change is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final RiyazAlarmItem riyazAlarmItem) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is 0 when no row has the item's id.
      _total +=__deletionAdapterOfRiyazAlarmItem.handle(riyazAlarmItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final RiyazAlarmItem riyazAlarmItem) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfRiyazAlarmItem.handle(riyazAlarmItem);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateAlarmStatus(final long id, final boolean newStatus) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired here and released in the finally block, so the next call
    // can reuse it whether or not this one throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAlarmStatus.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = newStatus ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      // The count is 1 when the id exists and 0 when it does not.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAlarmStatus.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RiyazAlarmItem>> getAllRiyazAlarms() {
    final String _sql = "select * from riyaz_alarm";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable first runs when the LiveData is observed, then again each time the riyaz_alarm
    // table is invalidated by a write. The false argument means the query does not run inside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"riyaz_alarm"}, false, new Callable<List<RiyazAlarmItem>>() {
      @Override
      public List<RiyazAlarmItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          // The list is sized from the row count, so an empty table gives an empty list rather
          // than null.
          final List<RiyazAlarmItem> _result = new ArrayList<RiyazAlarmItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RiyazAlarmItem _item;
            final int _tmpId;
            // The id column is read as an int, although the writes bind it as a long.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            _item = new RiyazAlarmItem(_tmpId,_tmpMessage,_tmpDateTime,_tmpIsActive);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<RiyazAlarmItem> getRiyazAlarm(final int alarmId) {
    final String _sql = "select * from riyaz_alarm where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, alarmId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"riyaz_alarm"}, false, new Callable<RiyazAlarmItem>() {
      @Override
      public RiyazAlarmItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "is_active");
          final RiyazAlarmItem _result;
          // Only the first matching row is read. When no row has the id, the LiveData holds null.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpMessage;
            _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpDateTime;
            _tmpDateTime = _cursor.getLong(_cursorIndexOfDateTime);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            _result = new RiyazAlarmItem(_tmpId,_tmpMessage,_tmpDateTime,_tmpIsActive);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
