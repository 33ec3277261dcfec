/*
 * Implements the audio_instrument queries over the instrument tree, in which each row points at
 * its parent through parent_id and root rows have parent_id 0. Writes bind their arguments, run in
 * their own transaction and roll back if the statement throws. Single-row reads take the first
 * matching row or return null, while list reads collect every row. Methods returning LiveData hand
 * a Callable to the invalidation tracker, which reruns the same bound statement whenever
 * audio_instrument changes; the other methods block the calling thread until the cursor is read.
 * Both flags are stored as 1 or 0, and any non-zero value reads back as true.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of AudioInstrumentDao, on the audio_instrument table. Writes run in
 * their own transaction; LiveData reads run again whenever the table changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioInstrumentDao_Impl implements AudioInstrumentDao {
  // Shared by every query; its invalidation tracker drives the LiveData reads.
  private final RoomDatabase __db;

  // Prepared once and rebound for each insert with the six instrument fields in column order.
  private final EntityInsertionAdapter<AudioInstrument> __insertionAdapterOfAudioInstrument;

  // Deletes by id alone; the other fields of the instrument passed in play no part.
  private final EntityDeletionOrUpdateAdapter<AudioInstrument> __deletionAdapterOfAudioInstrument;

  // Compiled once for the table wipe and handed out through acquire and release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAudioInstruments;

  public AudioInstrumentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter compiles createQuery once and binds each entity through bind.
    this.__insertionAdapterOfAudioInstrument = new EntityInsertionAdapter<AudioInstrument>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which for an INTEGER PRIMARY KEY makes SQLite
        // pick a new rowid; a non-zero id replaces any row that already holds it.
        return "INSERT OR REPLACE INTO `audio_instrument` (`id`,`name`,`parent_id`,`meta_data`,`downloaded`,`purchased`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioInstrument value) {
        // Positions must follow the createQuery column list: 1 id, 2 name, 3 parent_id, 4
        // meta_data, 5 downloaded, 6 purchased.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // parent_id is a primitive int, so it is always bound as a number; the value 0 is what
        // getAllRootAudioInstruments selects on.
        stmt.bindLong(3, value.getParentId());
        if (value.getMetaData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMetaData());
        }
        final int _tmp;
        // Booleans are written as 1 or 0, because SQLite has no boolean type; the read side maps
        // any non-zero value back to true.
        _tmp = value.isDownloaded() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isPurchased() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    this.__deletionAdapterOfAudioInstrument = new EntityDeletionOrUpdateAdapter<AudioInstrument>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `audio_instrument` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioInstrument value) {
        // Only the id is bound, matching the single placeholder in the DELETE.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllAudioInstruments = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from audio_instrument";
        return _query;
      }
    };
  }

  @Override
  public long insertAudioInstrument(final AudioInstrument instrument) {
    __db.assertNotSuspendingTransaction();
    // Each insert is its own transaction; a throw before setTransactionSuccessful makes
    // endTransaction roll it back.
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row. With OR REPLACE, a key clash first deletes the old
      // row, so the value is that of the fresh insert.
      long _result = __insertionAdapterOfAudioInstrument.insertAndReturnId(instrument);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAudioInstrument(final AudioInstrument instrument) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; an id with no row deletes nothing and raises no
      // error.
      __deletionAdapterOfAudioInstrument.handle(instrument);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllAudioInstruments() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAudioInstruments.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAudioInstruments.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AudioInstrument>> getAllRootAudioInstruments() {
    // Roots are the rows whose parent_id is 0. There is no ORDER BY, so their order is whatever
    // SQLite returns.
    final String _sql = "select * from audio_instrument where parent_id = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs when the LiveData becomes active, not at this call, and again after each
    // change to audio_instrument.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<List<AudioInstrument>>() {
      @Override
      public List<AudioInstrument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          // Presized to the row count so the list does not grow while filling; an empty result is
          // an empty list, never null.
          final List<AudioInstrument> _result = new ArrayList<AudioInstrument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioInstrument _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            // Any non-zero stored value, not only 1, reads back as true.
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _item = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Every rerun reuses the statement, so it is released only when this Callable is
      // garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<AudioInstrument>> getAllAudioInstruments() {
    // Returns every instrument at every level of the tree, roots and children alike.
    final String _sql = "select * from audio_instrument";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observes the whole table, so any insert, delete or update of any instrument reruns this full
    // read.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<List<AudioInstrument>>() {
      @Override
      public List<AudioInstrument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final List<AudioInstrument> _result = new ArrayList<AudioInstrument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioInstrument _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _item = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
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
  public LiveData<List<AudioInstrument>> getAllAudioInstrumentsByParentId(final int parent_id_) {
    // Unlike the other list reads, this one is ordered by name, ascending.
    final String _sql = "select * from audio_instrument where parent_id = ? ORDER BY name ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding 0 here returns the roots, the same rows as getAllRootAudioInstruments but sorted.
    _statement.bindLong(_argIndex, parent_id_);
    _argIndex ++;
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<List<AudioInstrument>>() {
      @Override
      public List<AudioInstrument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final List<AudioInstrument> _result = new ArrayList<AudioInstrument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioInstrument _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _item = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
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
  public LiveData<AudioInstrument> getObservableAudioInstrumentById(final int instrumentId_) {
    // Observed lookup of a single row by id; the LiveData emits null while no row has that id and
    // updates once one is inserted.
    final String _sql = "select * from audio_instrument where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, instrumentId_);
    _argIndex ++;
    // A single-row Callable, so the LiveData value is an AudioInstrument or null rather than a
    // list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<AudioInstrument>() {
      @Override
      public AudioInstrument call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final AudioInstrument _result;
          // moveToFirst is false on an empty result, so a missing id yields null instead of an
          // exception.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _result = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
          } else {
            // No row has this id, so null is emitted, and observers must handle it.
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

  @Override
  public AudioInstrument getAudioInstrumentById(final int instrumentId_) {
    // Same lookup as getObservableAudioInstrumentById, but run once on the calling thread,
    // returning the row or null.
    final String _sql = "select * from audio_instrument where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, instrumentId_);
    _argIndex ++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final AudioInstrument _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        final String _tmpMetaData;
        _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
        final boolean _tmpDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp != 0;
        final boolean _tmpPurchased;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_1 != 0;
        _result = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is used only once, so it is released here rather than in a finalize hook.
      _statement.release();
    }
  }

  @Override
  public LiveData<AudioInstrument> getAudioInstrumentByNameAndParentId(final String name, final int parent_id) {
    // Matches name and parent together; if several rows match, only the first one the cursor
    // returns is emitted.
    final String _sql = "select * from audio_instrument where name=? and parent_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null name is bound as NULL, and name=NULL is never true in SQL, so the LiveData then emits
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex ++;
    _statement.bindLong(_argIndex, parent_id);
    _argIndex ++;
    // Reruns on any change to audio_instrument, so renaming the instrument or moving it can switch
    // the emitted value to null.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<AudioInstrument>() {
      @Override
      public AudioInstrument call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final AudioInstrument _result;
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _result = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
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

  @Override
  public LiveData<AudioInstrument> getAudioInstrumentByName(final String name) {
    // Looks only at the name, so when two parents each have a child with this name, the row
    // returned is whichever one SQLite yields first.
    final String _sql = "select * from audio_instrument where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex ++;
    // Emits the first row with that name each time audio_instrument changes, or null once none is
    // left.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<AudioInstrument>() {
      @Override
      public AudioInstrument call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final AudioInstrument _result;
          // Only the first row is read; any further matches are ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _result = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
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

  @Override
  public LiveData<List<AudioInstrument>> getAudioInstrumentsByParentNameAndDownloadStatus(final String parent_name, final boolean is_downloaded) {
    // The subquery collects the ids of every instrument with that name, so the children of all
    // same-named parents are returned, filtered by the requested downloaded flag.
    final String _sql = "select * from audio_instrument where parent_id in (select id from audio_instrument where name=?) and downloaded=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (parent_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parent_name);
    }
    _argIndex ++;
    final int _tmp;
    // downloaded=? matches only rows stored as exactly this 1 or 0.
    _tmp = is_downloaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex ++;
    // Only audio_instrument is observed, and that covers both the outer query and the subquery,
    // because they read the same table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<List<AudioInstrument>>() {
      @Override
      public List<AudioInstrument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final List<AudioInstrument> _result = new ArrayList<AudioInstrument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioInstrument _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _item = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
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
  public LiveData<List<AudioInstrument>> getInstrumentsByParentIdAndDownloadStatus(final int parent_id, final boolean is_downloaded) {
    // Same filter as getAudioInstrumentsByParentNameAndDownloadStatus but with a known parent id,
    // so no subquery is needed.
    final String _sql = "select * from audio_instrument where parent_id=? and downloaded=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parent_id);
    _argIndex ++;
    final int _tmp;
    // Bound as 1 or 0, matching how the writes in this class store downloaded.
    _tmp = is_downloaded ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex ++;
    // Reruns after each download-status update, so a row whose downloaded flag flips moves into or
    // out of the list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument"}, false, new Callable<List<AudioInstrument>>() {
      @Override
      public List<AudioInstrument> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
          final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
          final List<AudioInstrument> _result = new ArrayList<AudioInstrument>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioInstrument _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpParentId;
            _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final boolean _tmpDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            _item = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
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
  public AudioInstrument getSyncAudioInstrumentByName(final String name) {
    // Blocking version of getAudioInstrumentByName: it runs once on the calling thread and returns
    // the first match or null.
    final String _sql = "select * from audio_instrument where name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex ++;
    __db.assertNotSuspendingTransaction();
    // Unlike the LiveData variants, the cursor is read here at once, and both cursor and statement
    // are freed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final AudioInstrument _result;
      // Several rows with this name still produce a single instrument, the first one the cursor
      // returns.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        final String _tmpMetaData;
        _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
        final boolean _tmpDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp != 0;
        final boolean _tmpPurchased;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_1 != 0;
        _result = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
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
  public int updateDownloadedStatusOfAudioInstruments(final boolean is_downloaded, final List<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built on each call because the length of the IN list depends on ids; the
    // downloaded value always takes placeholder 1.
    _stringBuilder.append("UPDATE audio_instrument set downloaded =");
    _stringBuilder.append("?");
    _stringBuilder.append(" where id in (");
    // For is_downloaded true and ids [4, 9], the SQL ends 'in (?,?)', binding 1 at position 1, 4
    // at position 2 and 9 at position 3.
    final int _inputSizeIds = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled directly from the database because the SQL text changes with the list size and
    // cannot be shared.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = is_downloaded ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex ++;
    // Id placeholders start at position 2, right after the flag; a null id binds NULL and updates
    // nothing.
    for (Integer _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The transaction starts after binding, so only execution is inside it, and a throw rolls the
    // update back.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed; ids with no row add nothing, so [4, 9] with only 4
      // present returns 1.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long getAudioInstrumentCount() {
    // count(name) skips rows whose name is NULL, so the result can be lower than the number of
    // rows.
    final String _sql = "select count(name) as num_of_audio_instruments from audio_instrument";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      // An aggregate without GROUP BY always returns one row; the fallback to 0 covers only a
      // cursor with no rows at all.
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
  public List<AudioInstrument> getAudioInstrumentsByNameList(final ArrayList<String> nameList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For ['a', 'b'] the SQL becomes 'select * from audio_instrument where name in (?,?)', with
    // the names bound in list order; the result order is SQLite's, not the list's.
    _stringBuilder.append("select * from audio_instrument where name in (");
    final int _inputSizeNameList = nameList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeNameList);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeNameList;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null name binds NULL, which IN never matches, so it adds nothing to the result.
    for (String _item : nameList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread. Duplicate names in the list do not duplicate rows, but two rows
    // sharing a name both appear.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
      final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
      final int _cursorIndexOfDownloaded = CursorUtil.getColumnIndexOrThrow(_cursor, "downloaded");
      final int _cursorIndexOfPurchased = CursorUtil.getColumnIndexOrThrow(_cursor, "purchased");
      final List<AudioInstrument> _result = new ArrayList<AudioInstrument>(_cursor.getCount());
      // Each row becomes a new AudioInstrument; an empty name list yields an empty list.
      while(_cursor.moveToNext()) {
        final AudioInstrument _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpParentId;
        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
        final String _tmpMetaData;
        _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
        final boolean _tmpDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDownloaded);
        _tmpDownloaded = _tmp != 0;
        final boolean _tmpPurchased;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
        _tmpPurchased = _tmp_1 != 0;
        _item = new AudioInstrument(_tmpId,_tmpName,_tmpParentId,_tmpMetaData,_tmpDownloaded,_tmpPurchased);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNumOfAudioInstrumentsForName(final String name, final int parent_id) {
    // Counts the rows with that name under that parent; a result above 0 means the pair already
    // exists, for example 1 after a single insert.
    final String _sql = "select count(name) as c from audio_instrument where name=? and parent_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    // A null name binds NULL, and name=NULL never matches, so the count is then 0.
    _argIndex ++;
    _statement.bindLong(_argIndex, parent_id);
    _argIndex ++;
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count column is read at position 0, since it is the only column the query returns.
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

  @Override
  public int batchUpdateDownloadStatusByInstrumentNames(final List<String> instrumentNames, final boolean downloadStatus) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same shape as updateDownloadedStatusOfAudioInstruments but keyed on name. The flag is this
    // method's second parameter, yet it still takes placeholder 1 in the SQL.
    _stringBuilder.append("update audio_instrument set downloaded = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" where name in (");
    // For names ['a', 'b'] and true, this binds 1, 'a' and 'b' at positions 1 to 3; an empty list
    // gives 'in ()' and changes no row.
    final int _inputSizeInstrumentNames = instrumentNames.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeInstrumentNames);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    final int _tmp;
    _tmp = downloadStatus ? 1 : 0;
    // The flag is bound first because its placeholder comes before the IN list in the SQL.
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex ++;
    for (String _item : instrumentNames) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      // Every row whose name is in the list is updated, so a name shared by several instruments
      // changes all of them, and each one counts toward the result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
