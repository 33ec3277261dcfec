/*
 * Stores and reads rows of audio_instrument_audio_file_mapping, each pairing an audio file id with
 * an audio instrument id, through the RoomDatabase given to the constructor. The constructor
 * builds three reusable statements: an insert-or-replace, a delete by id and a delete of every
 * row. Each write method runs one of them inside its own transaction. Both readers turn the id,
 * audio_file_id and audio_instrument_id columns into mapping objects the same way; one returns a
 * list at once, the other a LiveData that reruns its filtered query whenever the table changes.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrumentAudioFileMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AudioInstrumentAudioFileMappingDao_Impl implements AudioInstrumentAudioFileMappingDao {
  // Every statement below is compiled against this database, and each write commits or rolls back
  // through its transaction calls.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AudioInstrumentAudioFileMapping> __insertionAdapterOfAudioInstrumentAudioFileMapping;

  private final EntityDeletionOrUpdateAdapter<AudioInstrumentAudioFileMapping> __deletionAdapterOfAudioInstrumentAudioFileMapping;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAudioFileInstrumentMappings;

  public AudioInstrumentAudioFileMappingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAudioInstrumentAudioFileMapping = new EntityInsertionAdapter<AudioInstrumentAudioFileMapping>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an unsaved mapping built with id 0 gets a
        // fresh key from SQLite when id is an integer primary key, while a nonzero id replaces the
        // row that already holds it.
        return "INSERT OR REPLACE INTO `audio_instrument_audio_file_mapping` (`id`,`audio_file_id`,`audio_instrument_id`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioInstrumentAudioFileMapping value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getAudioFileId());
        stmt.bindLong(3, value.getAudioInstrumentId());
      }
    };
    this.__deletionAdapterOfAudioInstrumentAudioFileMapping = new EntityDeletionOrUpdateAdapter<AudioInstrumentAudioFileMapping>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so a mapping with id 7 deletes row 7 whatever its file and
        // instrument ids say; an id that matches no row deletes nothing.
        return "DELETE FROM `audio_instrument_audio_file_mapping` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AudioInstrumentAudioFileMapping value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // One compiled statement is shared across calls: acquire hands it out and release must give it
    // back, which deleteAllAudioFileInstrumentMappings does in its finally block.
    this.__preparedStmtOfDeleteAllAudioFileInstrumentMappings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from audio_instrument_audio_file_mapping";
        return _query;
      }
    };
  }

  @Override
  public long insertAudioInstrumentFileMapping(final AudioInstrumentAudioFileMapping instrumentFileMapping) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite reports; on a replace this is the id of the new row, and if the
      // insert throws, endTransaction rolls back because setTransactionSuccessful was never
      // reached.
      final long _result = __insertionAdapterOfAudioInstrumentAudioFileMapping.insertAndReturnId(instrumentFileMapping);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAudioInstrumentFileMapping(final AudioInstrumentAudioFileMapping mapping) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAudioInstrumentAudioFileMapping.handle(mapping);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were removed, e.g. 4 with four mappings stored and 0 on an empty table.
  @Override
  public int deleteAllAudioFileInstrumentMappings() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAudioFileInstrumentMappings.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, and in finally, so the statement returns for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteAllAudioFileInstrumentMappings.release(_stmt);
    }
  }

  @Override
  public List<AudioInstrumentAudioFileMapping> getAllAudioInstrumentFileMappings() {
    final String _sql = "select * from audio_instrument_audio_file_mapping";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // rather than reading the wrong index.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAudioFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_id");
      final int _cursorIndexOfAudioInstrumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_instrument_id");
      // Sized to the row count up front, so an empty table yields an empty list, never null.
      final List<AudioInstrumentAudioFileMapping> _result = new ArrayList<AudioInstrumentAudioFileMapping>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AudioInstrumentAudioFileMapping _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpAudioFileId;
        _tmpAudioFileId = _cursor.getInt(_cursorIndexOfAudioFileId);
        final int _tmpAudioInstrumentId;
        _tmpAudioInstrumentId = _cursor.getInt(_cursorIndexOfAudioInstrumentId);
        // Each row becomes a new mapping built from its three int columns in the order id, file
        // id, instrument id.
        _item = new AudioInstrumentAudioFileMapping(_tmpId,_tmpAudioFileId,_tmpAudioInstrumentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AudioInstrumentAudioFileMapping>> getAudioFileMappingsForInstrument(
      final int instrumentId) {
    final String _sql = "select * from audio_instrument_audio_file_mapping where audio_instrument_id= ?";
    // The statement stays bound to instrumentId for the life of the LiveData, since every rerun
    // reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, instrumentId);
    // The LiveData watches only audio_instrument_audio_file_mapping: any write to it, even one for
    // another instrument, reruns the query, while writes to other tables do not. The false
    // argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"audio_instrument_audio_file_mapping"}, false, new Callable<List<AudioInstrumentAudioFileMapping>>() {
      @Override
      public List<AudioInstrumentAudioFileMapping> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfAudioFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_file_id");
          final int _cursorIndexOfAudioInstrumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_instrument_id");
          final List<AudioInstrumentAudioFileMapping> _result = new ArrayList<AudioInstrumentAudioFileMapping>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AudioInstrumentAudioFileMapping _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpAudioFileId;
            _tmpAudioFileId = _cursor.getInt(_cursorIndexOfAudioFileId);
            final int _tmpAudioInstrumentId;
            _tmpAudioInstrumentId = _cursor.getInt(_cursorIndexOfAudioInstrumentId);
            _item = new AudioInstrumentAudioFileMapping(_tmpId,_tmpAudioFileId,_tmpAudioInstrumentId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here, unlike the direct reader, because the statement must
          // survive for the next rerun.
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when this Callable is garbage collected,
      // so it is held as long as the Callable lives.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
