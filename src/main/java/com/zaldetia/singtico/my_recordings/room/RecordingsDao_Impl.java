/*
 * Implements RecordingsDao on a RoomDatabase by turning Recording objects into rows of the
 * Recordings table and back. The constructor builds three statement adapters: insert-or-replace,
 * delete by id and update by id. Each adapter binds a Recording's getters to SQL placeholders, and
 * each write method runs one adapter inside its own transaction. The read methods bind arguments
 * to a pooled RoomSQLiteQuery, copy cursor columns into new Recording instances through setters,
 * and release the cursor and statement afterwards. getAllRecordings returns LiveData that reruns
 * its query whenever the invalidation tracker reports a change to Recordings.
 */
package com.zaldetia.singtico.my_recordings.room;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecordingsDao_Impl implements RecordingsDao {
  // The database every adapter and query runs against; the three adapters below are built once
  // from it and reused on each call.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Recording> __insertionAdapterOfRecording;

  private final EntityDeletionOrUpdateAdapter<Recording> __deletionAdapterOfRecording;

  private final EntityDeletionOrUpdateAdapter<Recording> __updateAdapterOfRecording;

  public RecordingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecording = new EntityInsertionAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a Recording whose id is still 0 is inserted
        // without an explicit id value. With OR REPLACE, a nonzero id such as 5 that already
        // exists has its row replaced instead of failing.
        return "INSERT OR REPLACE INTO `Recordings` (`id`,`name`,`duration`,`creation_date`,`creatoon_time`,`size_in_bytes`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        // Placeholder order must match the column list in createQuery: 1 id, 2 name, 3 duration, 4
        // creation_date, 5 creatoon_time, 6 size_in_bytes.
        stmt.bindLong(1, value.getId());
        // bindString does not accept null, so each nullable string field is bound as SQL NULL
        // instead.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getDuration());
        if (value.getCreationDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreationDate());
        }
        if (value.getCreationTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreationTime());
        }
        stmt.bindLong(6, value.getSizeInBytes());
      }
    };
    this.__deletionAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so the other fields of the passed Recording are ignored, and an id
        // with no row deletes nothing.
        return "DELETE FROM `Recordings` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        // If the update breaks a constraint, OR ABORT fails the statement and the exception leaves
        // the surrounding transaction uncommitted.
        return "UPDATE OR ABORT `Recordings` SET `id` = ?,`name` = ?,`duration` = ?,`creation_date` = ?,`creatoon_time` = ?,`size_in_bytes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.getDuration());
        if (value.getCreationDate() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreationDate());
        }
        if (value.getCreationTime() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreationTime());
        }
        stmt.bindLong(6, value.getSizeInBytes());
        // Slot 7 is the WHERE id, and it gets the same value as slot 1, so the row keeps its id
        // while every other column is overwritten.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public long insertRecording(Recording recording) {
    // Checks that this blocking call is not made while a suspending transaction is open, before
    // taking a transaction of its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row, or -1 if SQLite reports a failed insert; the repository
      // tests this value against 0.
      long _result = __insertionAdapterOfRecording.insertAndReturnId(recording);
      // The commit happens only if this line is reached; if the insert throws, endTransaction in
      // the finally block rolls the transaction back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecording(Recording recording) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows affected is discarded, so callers cannot tell whether a row matched.
      __deletionAdapterOfRecording.handle(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecording(Recording recording) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecording.handle(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Recording getRecordingById(int recordingID) {
    final String _sql = "select * from Recordings where id = ?";
    // Takes a statement with one argument slot from Room's shared pool; the finally block must
    // release it, or the pool keeps it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, recordingID);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before rows are read; getColumnIndexOrThrow
      // throws if the table lacks a column such as creatoon_time.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
      final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatoon_time");
      final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_in_bytes");
      final Recording _result;
      // With no row for that id the method returns null, so callers of getRecordingById must
      // handle null.
      if(_cursor.moveToFirst()) {
        _result = new Recording();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
        _result.setCreationDate(_cursor.getString(_cursorIndexOfCreationDate));
        _result.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
        _result.setSizeInBytes(_cursor.getLong(_cursorIndexOfSizeInBytes));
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
  public LiveData<List<Recording>> getAllRecordings() {
    final String _sql = "select * from Recordings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs on Room's query executor while the LiveData is observed, and again each
    // time the Recordings table is invalidated by a write. The false argument marks the query as
    // not needing a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Recordings"}, false, new Callable<List<Recording>>() {
      @Override
      public List<Recording> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "creation_date");
          final int _cursorIndexOfCreationTime = CursorUtil.getColumnIndexOrThrow(_cursor, "creatoon_time");
          final int _cursorIndexOfSizeInBytes = CursorUtil.getColumnIndexOrThrow(_cursor, "size_in_bytes");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recording _item;
            _item = new Recording();
            _item.setId(_cursor.getInt(_cursorIndexOfId));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
            _item.setCreationDate(_cursor.getString(_cursorIndexOfCreationDate));
            _item.setCreationTime(_cursor.getString(_cursorIndexOfCreationTime));
            _item.setSizeInBytes(_cursor.getLong(_cursorIndexOfSizeInBytes));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The one statement is shared by every rerun of call(), so it is released only when this
      // callable is finalized, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getTotalRecordings() {
    final String _sql = "select count(*) from Recordings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row; the 0 fallback only covers a cursor that unexpectedly has
      // no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
