/*
 * Implements each audio file query by binding the arguments into a SQLite statement, reading the
 * cursor column by column into AudioFile or AudioInstrument objects, and closing the cursor in a
 * finally block. Writes and blocking reads run on the calling thread. LiveData reads hand a
 * Callable to the database's invalidation tracker, which reruns it whenever any table it lists
 * changes. IN-list queries build their SQL on each call, with one placeholder per element, while
 * the insert and delete-all statements are prepared once in the constructor and reused.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room-backed implementation of AudioFileDao. The files of an instrument are reached through
 * audio_instrument_audio_file_mapping; LiveData reads run again when any table they read changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioFileDao_Impl implements AudioFileDao {
  // The database that every query and transaction in this class goes through.
  private final RoomDatabase __db;

  // Prepared once; for each insert it binds an AudioFile's five fields in column order.
  private final EntityInsertionAdapter<AudioFile> __insertionAdapterOfAudioFile;

  // Shared compiled statement for the table wipe, acquired and released around each call; a
  // concurrent caller gets a separate statement instead of sharing bindings.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAudioFiles;

  public AudioFileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioFile = new EntityInsertionAdapter<AudioFile>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, which for an INTEGER PRIMARY KEY lets SQLite
        // assign the next rowid. Any other id is written as given and, with OR REPLACE, overwrites
        // the row that holds it.
        return "INSERT OR REPLACE INTO `audio_file` (`id`,`name`,`meta_data`,`bpm`,`path`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioFile value) {
        // Positions 1 to 5 must match the column list in createQuery. Text fields are bound as
        // NULL when their getter returns null.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getMetaData() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMetaData());
        }
        // bpm is a primitive, so unlike the text fields it is never bound as NULL.
        stmt.bindLong(4, value.getBpm());
        if (value.getPath() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPath());
        }
      }
    };
    this.__preparedStmtOfDeleteAllAudioFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Built only when the shared statement is compiled, not on every call.
        final String _query = "delete from audio_file";
        return _query;
      }
    };
  }

  @Override
  public long insertAudioFile(final AudioFile audioFile) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction; if it throws, setTransactionSuccessful is skipped
    // and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the rowid of the written row, which equals the id when id is the INTEGER PRIMARY
      // KEY.
      long _result = __insertionAdapterOfAudioFile.insertAndReturnId(audioFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful ran; otherwise the insert is
      // undone.
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllAudioFiles() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after it ends, so the statement goes
    // back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAudioFiles.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed, which is 0 for an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAudioFiles.release(_stmt);
    }
  }

  @Override
  public List<AudioFile> getAllAudioFiles() {
    final String _sql = "select * from audio_file";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop; getColumnIndexOrThrow fails
      // fast if a column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      // getCount presizes the list to the row count, so it never grows while filling.
      final List<AudioFile> _result = new ArrayList<AudioFile>(_cursor.getCount());
      // The cursor starts before the first row, so an empty table returns an empty list rather
      // than null.
      while(_cursor.moveToNext()) {
        final AudioFile _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpMetaData;
        _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
        final int _tmpBpm;
        _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        // Arguments follow AudioFile's constructor order: id, name, metaData, bpm, path. Swapping
        // two of the strings would still compile but would mix up the fields.
        _item = new AudioFile(_tmpId,_tmpName,_tmpMetaData,_tmpBpm,_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees them even when a column
      // read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AudioInstrument>> getMarketAudioInstrumentDataForAudioInstrument(final int audioInstrumentId) {
    final String _sql = "select * from audio_instrument where parent_id = ?";
    // Acquired with one argument slot; every rerun of the LiveData below reuses this same bound
    // statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, audioInstrumentId);
    _argIndex ++;
    // The query runs when the LiveData becomes active, not at this call, and it runs again
    // whenever audio_instrument changes.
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
          // Presized to the row count; an instrument with no children yields an empty list.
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
            // SQLite stores the flag as an integer, and any non-zero value, such as 2, reads back
            // as true.
            _tmpDownloaded = _tmp != 0;
            final boolean _tmpPurchased;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfPurchased);
            _tmpPurchased = _tmp_1 != 0;
            // Builds instruments, not files, because this query reads audio_instrument.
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
        // Every rerun reuses the statement, so it is released only when this Callable is
        // garbage-collected.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<AudioFile>> getAllTanpuraAudioFiles(final List<Integer> tanpuraInstrumentIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select audio_file.* from audio_file inner join audio_instrument_audio_file_mapping on audio_file.id = audio_instrument_audio_file_mapping.audio_file_id inner join audio_instrument on audio_instrument.id = audio_instrument_audio_file_mapping.audio_instrument_id where audio_instrument.parent_id in (");
    final int _inputSizeTanpuraInstrumentIds = tanpuraInstrumentIds.size();
    // For tanpuraInstrumentIds [3, 7] this appends '?,?', giving 'in (?,?)' with 3 bound at
    // position 1 and 7 at position 2. An empty list gives 'in ()', which SQLite treats as matching
    // nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeTanpuraInstrumentIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeTanpuraInstrumentIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : tanpuraInstrumentIds) {
      // A null element is bound as NULL; NULL never equals a parent_id, so that element matches no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // All three joined tables are observed, so a change to a file, a mapping or an instrument
    // reruns the query.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_file", "audio_instrument_audio_file_mapping", "audio_instrument"}, false, new Callable<List<AudioFile>>() {
      @Override
      public List<AudioFile> call() throws Exception {
        // Runs each time the tracker reruns the Callable, reusing the statement already bound with
        // the same ids.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          // A file mapped to several matching instruments appears once per mapping, because the
          // joins carry no DISTINCT.
          final List<AudioFile> _result = new ArrayList<AudioFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioFile _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final int _tmpBpm;
            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item = new AudioFile(_tmpId,_tmpName,_tmpMetaData,_tmpBpm,_tmpPath);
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
  public LiveData<List<AudioFile>> getAllInstrumentsAudioFilesFromParentId(final int parentId) {
    // Same three-table join as getAllTanpuraAudioFiles but with a single parent id, so the SQL is
    // fixed and needs no placeholder building.
    final String _sql = "select audio_file.* from audio_file inner join audio_instrument_audio_file_mapping on audio_file.id = audio_instrument_audio_file_mapping.audio_file_id inner join audio_instrument on audio_instrument.id = audio_instrument_audio_file_mapping.audio_instrument_id where audio_instrument.parent_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex ++;
    // All three tables are observed because a change to the mapping table alone can add a file to
    // the result or remove one from it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_file", "audio_instrument_audio_file_mapping", "audio_instrument"}, false, new Callable<List<AudioFile>>() {
      @Override
      public List<AudioFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final List<AudioFile> _result = new ArrayList<AudioFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioFile _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final int _tmpBpm;
            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item = new AudioFile(_tmpId,_tmpName,_tmpMetaData,_tmpBpm,_tmpPath);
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
  public List<AudioFile> getSynchronousAudioFilesForInstrumentNameList(final ArrayList<String> instrumentNames) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select audio_file.* from audio_file inner join audio_instrument_audio_file_mapping on audio_file.id = audio_instrument_audio_file_mapping.audio_file_id inner join audio_instrument on audio_instrument.id = audio_instrument_audio_file_mapping.audio_instrument_id where audio_instrument.name in (");
    final int _inputSizeInstrumentNames = instrumentNames.size();
    // Built on each call like the other IN queries: ['x', 'y'] gives 'in (?,?)', with the names
    // bound as strings at positions 1 and 2.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeInstrumentNames);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeInstrumentNames;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : instrumentNames) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Unlike the LiveData variants, this reads on the calling thread and returns only once the
    // cursor has been consumed.
    __db.assertNotSuspendingTransaction();
    // Because matching is by name, two instruments with the same name both contribute files, and a
    // file mapped to both is returned twice.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
      final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final List<AudioFile> _result = new ArrayList<AudioFile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AudioFile _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpMetaData;
        _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
        final int _tmpBpm;
        _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
        final String _tmpPath;
        _tmpPath = _cursor.getString(_cursorIndexOfPath);
        _item = new AudioFile(_tmpId,_tmpName,_tmpMetaData,_tmpBpm,_tmpPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-shot read releases its statement at once; the LiveData queries keep theirs until
      // finalize because they rerun it.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AudioFile>> getAudioFileByIds(final List<Integer> audioFileIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("select * from audio_file where id in (");
    // Ids are bound as longs at positions 1 to n; for [12] the SQL is 'select * from audio_file
    // where id in (?)'.
    final int _inputSizeAudioFileIds = audioFileIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSizeAudioFileIds);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = _inputSizeAudioFileIds;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : audioFileIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Only audio_file is observed, since the query reads no other table.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_file"}, false, new Callable<List<AudioFile>>() {
      @Override
      public List<AudioFile> call() throws Exception {
        // Each rerun executes the same bound id list again; files deleted since the last run drop
        // out of the emitted list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfMetaData = CursorUtil.getColumnIndexOrThrow(_cursor, "meta_data");
          final int _cursorIndexOfBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "bpm");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final List<AudioFile> _result = new ArrayList<AudioFile>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioFile _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpMetaData;
            _tmpMetaData = _cursor.getString(_cursorIndexOfMetaData);
            final int _tmpBpm;
            _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            _item = new AudioFile(_tmpId,_tmpName,_tmpMetaData,_tmpBpm,_tmpPath);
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
}
