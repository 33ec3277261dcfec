/*
 * Implements the bandish data access methods on a Room database. The two write methods run a
 * prepared INSERT OR REPLACE or UPDATE inside a transaction. The four read methods each return
 * LiveData that reruns its SELECT whenever the bandish table is invalidated. Write adapters bind
 * the six columns of a Bandish in one fixed order and store null strings as SQL NULL, and read
 * callables build a Bandish from each row in that same order. Each read method acquires its
 * RoomSQLiteQuery once and keeps it bound for every rerun, releasing it only from the callable's
 * finalize.
 */
package com.zaldetia.singtico.bandish;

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

public final class BandishDao_Impl implements BandishDao {
  /**
   * Database that runs every statement and transaction here, and whose invalidation tracker drives
   * all four LiveData reads.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO instance and reused by every insertBandish call.
   */
  private final EntityInsertionAdapter<Bandish> __insertionAdapterOfBandish;

  private final EntityDeletionOrUpdateAdapter<Bandish> __updateAdapterOfBandish;

  public BandishDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBandish = new EntityInsertionAdapter<Bandish>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an id of 0, so a Bandish that still has id 0 is
        // inserted without a fixed id. OR REPLACE overwrites a row that has the same existing id
        // instead of failing.
        return "INSERT OR REPLACE INTO `bandish` (`id`,`raag`,`taal`,`drut`,`title_english`,`title_hindi`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bandish value) {
        // Parameter positions 1 to 6 follow the column list in the query, so changing the column
        // order means renumbering every bind call below.
        stmt.bindLong(1, value.getId());
        // A null field is bound with bindNull because bindString does not accept null.
        if (value.getRaag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRaag());
        }
        if (value.getTaal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTaal());
        }
        if (value.getDrut() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDrut());
        }
        if (value.getTitleEnglish() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitleEnglish());
        }
        if (value.getTitleHindi() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitleHindi());
        }
      }
    };
    this.__updateAdapterOfBandish = new EntityDeletionOrUpdateAdapter<Bandish>(__db) {
      @Override
      public String createQuery() {
        // The seventh parameter picks the row by its current id. A Bandish whose id matches no row
        // changes nothing, and a constraint conflict aborts the statement.
        return "UPDATE OR ABORT `bandish` SET `id` = ?,`raag` = ?,`taal` = ?,`drut` = ?,`title_english` = ?,`title_hindi` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bandish value) {
        stmt.bindLong(1, value.getId());
        if (value.getRaag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRaag());
        }
        if (value.getTaal() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTaal());
        }
        if (value.getDrut() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDrut());
        }
        if (value.getTitleEnglish() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitleEnglish());
        }
        if (value.getTitleHindi() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitleHindi());
        }
        // Binds the same id as position 1, so this update selects the row by id and never moves a
        // row to a different key.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public void insertBandish(final Bandish bandish) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert did not throw. On an exception,
    // endTransaction in finally rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBandish.insert(bandish);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBandish(final Bandish bandish) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the prepared UPDATE for this one entity inside the transaction opened just
      // above.
      __updateAdapterOfBandish.handle(bandish);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Bandish>> getAllBandishes() {
    // SQLite's default BINARY collation sorts uppercase titles before lowercase ones, so "Yaman"
    // comes before "bageshri".
    final String _sql = "select * from bandish order by title_english";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns on each change to the bandish table while the LiveData is active. The
    // false argument runs each query outside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"bandish"}, false, new Callable<List<Bandish>>() {
      @Override
      public List<Bandish> call() throws Exception {
        // Reruns the same bound statement on every invalidation and passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on each run, and getColumnIndexOrThrow throws if
          // the SELECT * result lacks a column the entity needs.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRaag = CursorUtil.getColumnIndexOrThrow(_cursor, "raag");
          final int _cursorIndexOfTaal = CursorUtil.getColumnIndexOrThrow(_cursor, "taal");
          final int _cursorIndexOfDrut = CursorUtil.getColumnIndexOrThrow(_cursor, "drut");
          final int _cursorIndexOfTitleEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "title_english");
          final int _cursorIndexOfTitleHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "title_hindi");
          // Presized from the row count, which is zero for an empty table, giving an empty list.
          final List<Bandish> _result = new ArrayList<Bandish>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bandish _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpRaag;
            _tmpRaag = _cursor.getString(_cursorIndexOfRaag);
            final String _tmpTaal;
            _tmpTaal = _cursor.getString(_cursorIndexOfTaal);
            final String _tmpDrut;
            _tmpDrut = _cursor.getString(_cursorIndexOfDrut);
            final String _tmpTitleEnglish;
            _tmpTitleEnglish = _cursor.getString(_cursorIndexOfTitleEnglish);
            final String _tmpTitleHindi;
            _tmpTitleHindi = _cursor.getString(_cursorIndexOfTitleHindi);
            // The constructor argument order must match the column reads above it.
            _item = new Bandish(_tmpId,_tmpRaag,_tmpTaal,_tmpDrut,_tmpTitleEnglish,_tmpTitleHindi);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement goes back to Room only when the garbage collector finalizes this
        // callable, which happens after the LiveData is no longer referenced.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<String>> getAllRaags() {
    // DISTINCT gives one entry per raag value. If any row has a null raag, a single null entry is
    // included, and SQLite sorts it first.
    final String _sql = "select distinct(raag) from bandish order by raag";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"bandish"}, false, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only column the query returns.
            _item = _cursor.getString(0);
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
  public LiveData<List<Bandish>> getBandishListByRaagName(final String raagName) {
    final String _sql = "select * from bandish where raag = ? order by title_english";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // With a null name the query becomes raag = NULL, which is never true in SQL, so the list is
    // empty instead of holding rows that have a null raag.
    if (raagName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, raagName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"bandish"}, false, new Callable<List<Bandish>>() {
      @Override
      public List<Bandish> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRaag = CursorUtil.getColumnIndexOrThrow(_cursor, "raag");
          final int _cursorIndexOfTaal = CursorUtil.getColumnIndexOrThrow(_cursor, "taal");
          final int _cursorIndexOfDrut = CursorUtil.getColumnIndexOrThrow(_cursor, "drut");
          final int _cursorIndexOfTitleEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "title_english");
          final int _cursorIndexOfTitleHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "title_hindi");
          final List<Bandish> _result = new ArrayList<Bandish>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bandish _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpRaag;
            _tmpRaag = _cursor.getString(_cursorIndexOfRaag);
            final String _tmpTaal;
            _tmpTaal = _cursor.getString(_cursorIndexOfTaal);
            final String _tmpDrut;
            _tmpDrut = _cursor.getString(_cursorIndexOfDrut);
            final String _tmpTitleEnglish;
            _tmpTitleEnglish = _cursor.getString(_cursorIndexOfTitleEnglish);
            final String _tmpTitleHindi;
            _tmpTitleHindi = _cursor.getString(_cursorIndexOfTitleHindi);
            _item = new Bandish(_tmpId,_tmpRaag,_tmpTaal,_tmpDrut,_tmpTitleEnglish,_tmpTitleHindi);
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
  public LiveData<List<Bandish>> getFilteredBandishes(final String searchText) {
    // The text is bound exactly as given, so the caller must add any % wildcards. "yam" matches
    // only a title equal to "yam" (SQLite's LIKE ignores ASCII case), while "%yam%" matches the
    // substring anywhere.
    final String _sql = "select * from bandish where title_english like ? order by title_english";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null search text gives LIKE NULL, which never matches, so the result is an empty list.
    if (searchText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchText);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"bandish"}, false, new Callable<List<Bandish>>() {
      @Override
      public List<Bandish> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRaag = CursorUtil.getColumnIndexOrThrow(_cursor, "raag");
          final int _cursorIndexOfTaal = CursorUtil.getColumnIndexOrThrow(_cursor, "taal");
          final int _cursorIndexOfDrut = CursorUtil.getColumnIndexOrThrow(_cursor, "drut");
          final int _cursorIndexOfTitleEnglish = CursorUtil.getColumnIndexOrThrow(_cursor, "title_english");
          final int _cursorIndexOfTitleHindi = CursorUtil.getColumnIndexOrThrow(_cursor, "title_hindi");
          final List<Bandish> _result = new ArrayList<Bandish>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bandish _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpRaag;
            _tmpRaag = _cursor.getString(_cursorIndexOfRaag);
            final String _tmpTaal;
            _tmpTaal = _cursor.getString(_cursorIndexOfTaal);
            final String _tmpDrut;
            _tmpDrut = _cursor.getString(_cursorIndexOfDrut);
            final String _tmpTitleEnglish;
            _tmpTitleEnglish = _cursor.getString(_cursorIndexOfTitleEnglish);
            final String _tmpTitleHindi;
            _tmpTitleHindi = _cursor.getString(_cursorIndexOfTitleHindi);
            _item = new Bandish(_tmpId,_tmpRaag,_tmpTaal,_tmpDrut,_tmpTitleEnglish,_tmpTitleHindi);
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
