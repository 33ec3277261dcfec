/*
 * Implements the practice_statistics queries on the RoomDatabase given to the constructor,
 * converting each Date through DateConverter to a nullable Long column and back. Writes use three
 * statements built once in the constructor: an insert-or-replace, a delete by id and a delete of
 * every row. Each runs in its own transaction. Readers bind their date arguments the same way,
 * walk the cursor and build PracticeStatistics objects from date, time and month before setting
 * the id, since the constructor takes no id. Every reader closes its cursor and releases its
 * pooled query in finally.
 */
package com.zaldetia.singtico.audio_packages_syncing.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zaldetia.singtico.audio_packages_syncing.room.converters.DateConverter;
import com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics;
import com.zaldetia.singtico.audio_packages_syncing.room.resultset.DataGroupedByMonth;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PracticeStatisticsDao_Impl implements PracticeStatisticsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PracticeStatistics> __insertionAdapterOfPracticeStatistics;

  private final EntityDeletionOrUpdateAdapter<PracticeStatistics> __deletionAdapterOfPracticeStatistics;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPracticeStatistics;

  public PracticeStatisticsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPracticeStatistics = new EntityInsertionAdapter<PracticeStatistics>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) makes a zero id NULL, so a new statistic with id 0 is keyed by SQLite
        // rather than stored as 0 when id is an integer primary key; a nonzero id replaces the row
        // that holds it.
        return "INSERT OR REPLACE INTO `practice_statistics` (`id`,`practise_date`,`practise_month`,`practise_time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeStatistics value) {
        stmt.bindLong(1, value.getId());
        final Long _tmp;
        _tmp = DateConverter.dateToTimestamp(value.getPractise_date());
        // A null result from DateConverter is stored as SQL NULL.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        stmt.bindLong(3, value.getPractise_month());
        // practise_time is a Long that may be null; the getter is called once for the check and
        // again for the bind.
        if (value.getPractise_time() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPractise_time());
        }
      }
    };
    this.__deletionAdapterOfPracticeStatistics = new EntityDeletionOrUpdateAdapter<PracticeStatistics>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone; the date, month and time of the passed object play no part.
        return "DELETE FROM `practice_statistics` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeStatistics value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllPracticeStatistics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from practice_statistics";
        return _query;
      }
    };
  }

  @Override
  public long insertPracticeStatistics(final PracticeStatistics practiseStat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row; if the insert throws, endTransaction
      // rolls the write back because setTransactionSuccessful was never reached.
      final long _result = __insertionAdapterOfPracticeStatistics.insertAndReturnId(practiseStat);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deletePracticeStatistics(final PracticeStatistics practiseStat) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPracticeStatistics.handle(practiseStat);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllPracticeStatistics() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPracticeStatistics.acquire();
    __db.beginTransaction();
    try {
      // The removed row count is discarded, since the interface method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, and in finally, so the shared statement returns for
      // reuse even when the delete fails.
      __preparedStmtOfDeleteAllPracticeStatistics.release(_stmt);
    }
  }

  @Override
  public List<PracticeStatistics> getDataBetweenDates(final Date startDate, final Date endDate) {
    final String _sql = "select * from practice_statistics where practise_date >= ? and practise_date <= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // If startDate converts to null, NULL is bound, and since any comparison with NULL is false
    // the query returns no rows; the same holds for endDate.
    _tmp = DateConverter.dateToTimestamp(startDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.dateToTimestamp(endDate);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPractiseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "practise_date");
      final int _cursorIndexOfPractiseMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "practise_month");
      final int _cursorIndexOfPractiseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "practise_time");
      // Presized to the row count, so no matching rows gives an empty list, not null.
      final List<PracticeStatistics> _result = new ArrayList<PracticeStatistics>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeStatistics _item;
        final Date _tmpPractise_date;
        final Long _tmp_2;
        // A NULL practise_date column becomes a null timestamp handed to
        // DateConverter.fromTimestamp.
        if (_cursor.isNull(_cursorIndexOfPractiseDate)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfPractiseDate);
        }
        _tmpPractise_date = DateConverter.fromTimestamp(_tmp_2);
        final int _tmpPractise_month;
        // practise_month is read with getInt and no null check, unlike the date and time columns.
        _tmpPractise_month = _cursor.getInt(_cursorIndexOfPractiseMonth);
        final Long _tmpPractise_time;
        if (_cursor.isNull(_cursorIndexOfPractiseTime)) {
          _tmpPractise_time = null;
        } else {
          _tmpPractise_time = _cursor.getLong(_cursorIndexOfPractiseTime);
        }
        // The constructor takes date, time and month in that order, which differs from the column
        // order, and no id; the id is set right after.
        _item = new PracticeStatistics(_tmpPractise_date,_tmpPractise_time,_tmpPractise_month);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PracticeStatistics getDataForDate(final Date date_) {
    final String _sql = "select * from practice_statistics where practise_date = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    // A date that converts to null binds NULL, and practise_date = NULL is never true, so the
    // method then returns null.
    _tmp = DateConverter.dateToTimestamp(date_);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPractiseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "practise_date");
      final int _cursorIndexOfPractiseMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "practise_month");
      final int _cursorIndexOfPractiseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "practise_time");
      final PracticeStatistics _result;
      // Only the first matching row is read; if several rows share the date the rest are ignored,
      // and with none the result is null.
      if(_cursor.moveToFirst()) {
        final Date _tmpPractise_date;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPractiseDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfPractiseDate);
        }
        _tmpPractise_date = DateConverter.fromTimestamp(_tmp_1);
        final int _tmpPractise_month;
        _tmpPractise_month = _cursor.getInt(_cursorIndexOfPractiseMonth);
        final Long _tmpPractise_time;
        if (_cursor.isNull(_cursorIndexOfPractiseTime)) {
          _tmpPractise_time = null;
        } else {
          _tmpPractise_time = _cursor.getLong(_cursorIndexOfPractiseTime);
        }
        _result = new PracticeStatistics(_tmpPractise_date,_tmpPractise_time,_tmpPractise_month);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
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
  public List<DataGroupedByMonth> getAllDataGroupedByMonth() {
    // sum() over a month whose practise_time values are all NULL yields NULL, kept as a null
    // monthly_time. For rows (month 3, 10), (month 3, 20) and (month 4, NULL), the result holds
    // (3, 30) and (4, null).
    final String _sql = "select practise_month,sum(practise_time) as monthly_time from practice_statistics group by practise_month";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPractiseMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "practise_month");
      final int _cursorIndexOfMonthlyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "monthly_time");
      final List<DataGroupedByMonth> _result = new ArrayList<DataGroupedByMonth>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataGroupedByMonth _item;
        // DataGroupedByMonth is filled through its public fields, each a nullable Long checked for
        // NULL before getLong.
        _item = new DataGroupedByMonth();
        if (_cursor.isNull(_cursorIndexOfPractiseMonth)) {
          _item.practise_month = null;
        } else {
          _item.practise_month = _cursor.getLong(_cursorIndexOfPractiseMonth);
        }
        if (_cursor.isNull(_cursorIndexOfMonthlyTime)) {
          _item.monthly_time = null;
        } else {
          _item.monthly_time = _cursor.getLong(_cursorIndexOfMonthlyTime);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
