/*
 * Implements MainDatabase for Room. It supplies the open helper that creates the seven tables on a
 * new file, drops them on destructive fallback, and checks their shape after an upgrade against
 * the schema expected for version 3. Opening flows from createOpenHelper into RoomOpenHelper,
 * which calls back into the delegate; onOpen then stores the connection and starts the
 * invalidation tracker over the same seven tables. clearAllTables empties them in one transaction,
 * and each DAO accessor builds its DAO once and hands it this instance.
 */
package com.zaldetia.singtico.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioFileDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioFileDao_Impl;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentAudioFileMappingDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentAudioFileMappingDao_Impl;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentDao_Impl;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao_Impl;
import com.zaldetia.singtico.bandish.BandishDao;
import com.zaldetia.singtico.bandish.BandishDao_Impl;
import com.zaldetia.singtico.my_recordings.room.RecordingsDao;
import com.zaldetia.singtico.my_recordings.room.RecordingsDao_Impl;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmDao;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MainDatabase_Impl extends MainDatabase {
  // Each DAO field is volatile so the unlocked null check in its accessor sees a fully built
  // object published by another thread.
  private volatile RecordingsDao _recordingsDao;

  private volatile AudioFileDao _audioFileDao;

  private volatile BandishDao _bandishDao;

  private volatile RiyazAlarmDao _riyazAlarmDao;

  private volatile PracticeStatisticsDao _practiceStatisticsDao;

  private volatile AudioInstrumentDao _audioInstrumentDao;

  private volatile AudioInstrumentAudioFileMappingDao _audioInstrumentAudioFileMappingDao;

  // RoomOpenHelper wraps the delegate below. On a new file it runs createAllTables. On a version
  // change it runs the registered migrations, or dropAllTables when it falls back to recreating
  // the file. The helper returned here comes from the factory held in the configuration.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate version 3 is the schema version, so an older file must be migrated to 3. The two
    // strings after the delegate are hashes RoomOpenHelper compares with the one stored in
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Each statement must produce exactly the columns, affinities, nullability and defaults
        // that onValidateSchema expects; a file built here and one migrated from version 2 have to
        // end up alike.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Recordings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `duration` INTEGER NOT NULL, `creation_date` TEXT, `creatoon_time` TEXT, `size_in_bytes` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `audio_file` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `meta_data` TEXT, `bpm` INTEGER NOT NULL, `path` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `audio_instrument` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `parent_id` INTEGER NOT NULL, `meta_data` TEXT, `downloaded` INTEGER NOT NULL DEFAULT 0, `purchased` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `riyaz_alarm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message` TEXT, `date_time` INTEGER NOT NULL, `is_active` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `audio_instrument_audio_file_mapping` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audio_file_id` INTEGER NOT NULL, `audio_instrument_id` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `bandish` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `raag` TEXT, `taal` TEXT, `drut` TEXT, `title_english` TEXT, `title_hindi` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `practice_statistics` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `practise_date` INTEGER NOT NULL, `practise_month` INTEGER NOT NULL, `practise_time` INTEGER NOT NULL)");
        // Room's bookkeeping table. Row 42 keeps the schema hash, which later opens compare with
        // the hash given to RoomOpenHelper to spot a schema that changed without a version change.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b5d05139c3bf066d0baae10f6ac69ee9')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs when Room recreates the database instead of migrating it. After the seven tables
        // are dropped, every registered callback hears of it, and RoomOpenHelper then creates the
        // tables again.
        db.execSQL("DROP TABLE IF EXISTS `Recordings`");
        db.execSQL("DROP TABLE IF EXISTS `audio_file`");
        db.execSQL("DROP TABLE IF EXISTS `audio_instrument`");
        db.execSQL("DROP TABLE IF EXISTS `riyaz_alarm`");
        db.execSQL("DROP TABLE IF EXISTS `audio_instrument_audio_file_mapping`");
        db.execSQL("DROP TABLE IF EXISTS `bandish`");
        db.execSQL("DROP TABLE IF EXISTS `practice_statistics`");
        // mCallbacks is null when the builder registered no callbacks, so each forwarding loop
        // checks first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      protected void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Fires after the tables are first created and forwards the event to each registered
        // callback in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection is stored and change tracking started before callbacks run, so a callback
        // can already query and observers see its writes.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Lets Room clear its FTS sync triggers before migrations alter tables; onPostMigrate has
        // nothing to restore afterwards.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Room calls this after migrations. Tables are checked in the order listed, and the first
      // mismatch returns failure with both the expected and the found description, which Room
      // reports as a failed open.
      @Override
      @NonNull
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsRecordings = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, affinity, not-null flag, position in the primary key (0 when
        // not part of it) and default value; id, for example, is not null and first in the key.
        _columnsRecordings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordings.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordings.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordings.put("creation_date", new TableInfo.Column("creation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordings.put("creatoon_time", new TableInfo.Column("creatoon_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecordings.put("size_in_bytes", new TableInfo.Column("size_in_bytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected, so any found on the live table would also make
        // the comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordings = new TableInfo("Recordings", _columnsRecordings, _foreignKeysRecordings, _indicesRecordings);
        // TableInfo.read inspects the live table; a missing table reads as an empty description
        // that cannot equal the expected one.
        final TableInfo _existingRecordings = TableInfo.read(db, "Recordings");
        // Equality covers column names, affinities, nullability, key positions and defaults, so a
        // column such as creatoon_time must exist with exactly that spelling.
        if (!_infoRecordings.equals(_existingRecordings)) {
          return new RoomOpenHelper.ValidationResult(false, "Recordings(com.zaldetia.singtico.my_recordings.room.Recording).\n"
                  + " Expected:\n" + _infoRecordings + "\n"
                  + " Found:\n" + _existingRecordings);
        }
        final HashMap<String, TableInfo.Column> _columnsAudioFile = new HashMap<String, TableInfo.Column>(5);
        _columnsAudioFile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFile.put("meta_data", new TableInfo.Column("meta_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFile.put("bpm", new TableInfo.Column("bpm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioFile.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioFile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioFile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioFile = new TableInfo("audio_file", _columnsAudioFile, _foreignKeysAudioFile, _indicesAudioFile);
        final TableInfo _existingAudioFile = TableInfo.read(db, "audio_file");
        if (!_infoAudioFile.equals(_existingAudioFile)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_file(com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioFile).\n"
                  + " Expected:\n" + _infoAudioFile + "\n"
                  + " Found:\n" + _existingAudioFile);
        }
        final HashMap<String, TableInfo.Column> _columnsAudioInstrument = new HashMap<String, TableInfo.Column>(6);
        _columnsAudioInstrument.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInstrument.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInstrument.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInstrument.put("meta_data", new TableInfo.Column("meta_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both flag columns expect default "0". A migration that adds them without DEFAULT 0, or
        // with another default, fails here; MIGRATION_2_3 uses DEFAULT 0 to match.
        _columnsAudioInstrument.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInstrument.put("purchased", new TableInfo.Column("purchased", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioInstrument = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioInstrument = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioInstrument = new TableInfo("audio_instrument", _columnsAudioInstrument, _foreignKeysAudioInstrument, _indicesAudioInstrument);
        final TableInfo _existingAudioInstrument = TableInfo.read(db, "audio_instrument");
        if (!_infoAudioInstrument.equals(_existingAudioInstrument)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_instrument(com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrument).\n"
                  + " Expected:\n" + _infoAudioInstrument + "\n"
                  + " Found:\n" + _existingAudioInstrument);
        }
        // message is the only nullable column of this table, so a migration must create it without
        // NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsRiyazAlarm = new HashMap<String, TableInfo.Column>(4);
        _columnsRiyazAlarm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRiyazAlarm.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRiyazAlarm.put("date_time", new TableInfo.Column("date_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRiyazAlarm.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRiyazAlarm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRiyazAlarm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRiyazAlarm = new TableInfo("riyaz_alarm", _columnsRiyazAlarm, _foreignKeysRiyazAlarm, _indicesRiyazAlarm);
        final TableInfo _existingRiyazAlarm = TableInfo.read(db, "riyaz_alarm");
        if (!_infoRiyazAlarm.equals(_existingRiyazAlarm)) {
          return new RoomOpenHelper.ValidationResult(false, "riyaz_alarm(com.zaldetia.singtico.riyaz_alarm.RiyazAlarmItem).\n"
                  + " Expected:\n" + _infoRiyazAlarm + "\n"
                  + " Found:\n" + _existingRiyazAlarm);
        }
        // audio_file_id and audio_instrument_id are plain integer columns with no foreign key
        // declared, so the database does not check that they name existing rows.
        final HashMap<String, TableInfo.Column> _columnsAudioInstrumentAudioFileMapping = new HashMap<String, TableInfo.Column>(3);
        _columnsAudioInstrumentAudioFileMapping.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInstrumentAudioFileMapping.put("audio_file_id", new TableInfo.Column("audio_file_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioInstrumentAudioFileMapping.put("audio_instrument_id", new TableInfo.Column("audio_instrument_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioInstrumentAudioFileMapping = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioInstrumentAudioFileMapping = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAudioInstrumentAudioFileMapping = new TableInfo("audio_instrument_audio_file_mapping", _columnsAudioInstrumentAudioFileMapping, _foreignKeysAudioInstrumentAudioFileMapping, _indicesAudioInstrumentAudioFileMapping);
        final TableInfo _existingAudioInstrumentAudioFileMapping = TableInfo.read(db, "audio_instrument_audio_file_mapping");
        if (!_infoAudioInstrumentAudioFileMapping.equals(_existingAudioInstrumentAudioFileMapping)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_instrument_audio_file_mapping(com.zaldetia.singtico.audio_packages_syncing.room.entity.AudioInstrumentAudioFileMapping).\n"
                  + " Expected:\n" + _infoAudioInstrumentAudioFileMapping + "\n"
                  + " Found:\n" + _existingAudioInstrumentAudioFileMapping);
        }
        final HashMap<String, TableInfo.Column> _columnsBandish = new HashMap<String, TableInfo.Column>(6);
        _columnsBandish.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBandish.put("raag", new TableInfo.Column("raag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBandish.put("taal", new TableInfo.Column("taal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBandish.put("drut", new TableInfo.Column("drut", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBandish.put("title_english", new TableInfo.Column("title_english", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBandish.put("title_hindi", new TableInfo.Column("title_hindi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBandish = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBandish = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBandish = new TableInfo("bandish", _columnsBandish, _foreignKeysBandish, _indicesBandish);
        final TableInfo _existingBandish = TableInfo.read(db, "bandish");
        if (!_infoBandish.equals(_existingBandish)) {
          return new RoomOpenHelper.ValidationResult(false, "bandish(com.zaldetia.singtico.bandish.Bandish).\n"
                  + " Expected:\n" + _infoBandish + "\n"
                  + " Found:\n" + _existingBandish);
        }
        // The check compares columns by name, not by position: MIGRATION_2_3 creates practise_time
        // before practise_date and practise_month and still matches.
        final HashMap<String, TableInfo.Column> _columnsPracticeStatistics = new HashMap<String, TableInfo.Column>(4);
        _columnsPracticeStatistics.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeStatistics.put("practise_date", new TableInfo.Column("practise_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeStatistics.put("practise_month", new TableInfo.Column("practise_month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeStatistics.put("practise_time", new TableInfo.Column("practise_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeStatistics = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeStatistics = new TableInfo("practice_statistics", _columnsPracticeStatistics, _foreignKeysPracticeStatistics, _indicesPracticeStatistics);
        final TableInfo _existingPracticeStatistics = TableInfo.read(db, "practice_statistics");
        if (!_infoPracticeStatistics.equals(_existingPracticeStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "practice_statistics(com.zaldetia.singtico.audio_packages_syncing.room.entity.PracticeStatistics).\n"
                  + " Expected:\n" + _infoPracticeStatistics + "\n"
                  + " Found:\n" + _existingPracticeStatistics);
        }
        // Reached only when all seven tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b5d05139c3bf066d0baae10f6ac69ee9", "7d13fcdde90b579b6c852f9f03e85544");
    // The file name comes from the builder configuration, and the callback above is attached to
    // every connection the helper opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty and only the seven named
    // tables are watched for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Recordings","audio_file","audio_instrument","riyaz_alarm","audio_instrument_audio_file_mapping","bandish","practice_statistics");
  }

  @Override
  public void clearAllTables() {
    // Rejects a main-thread call unless the builder allowed main-thread queries, which getDatabase
    // does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All seven deletes share one transaction, so if one throws, none of them is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Recordings`");
      _db.execSQL("DELETE FROM `audio_file`");
      _db.execSQL("DELETE FROM `audio_instrument`");
      _db.execSQL("DELETE FROM `riyaz_alarm`");
      _db.execSQL("DELETE FROM `audio_instrument_audio_file_mapping`");
      _db.execSQL("DELETE FROM `bandish`");
      _db.execSQL("DELETE FROM `practice_statistics`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends in finally so a failed delete still releases it before the cleanup
      // below.
      super.endTransaction();
      // The checkpoint flushes the write-ahead log into the main file so the freed space can be
      // reclaimed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open on this connection.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the fast path reads the volatile field without locking, and the
  // re-check under the lock builds one DAO even when two threads arrive together. The accessors
  // below repeat this pattern.
  @Override
  public RecordingsDao recordingsDao() {
    if (_recordingsDao != null) {
      return _recordingsDao;
    } else {
      synchronized(this) {
        if(_recordingsDao == null) {
          _recordingsDao = new RecordingsDao_Impl(this);
        }
        return _recordingsDao;
      }
    }
  }

  // Same lazy pattern; the DAO receives this database, so its queries share this connection and
  // the invalidation tracker.
  @Override
  public AudioFileDao audioFileDao() {
    if (_audioFileDao != null) {
      return _audioFileDao;
    } else {
      synchronized(this) {
        if(_audioFileDao == null) {
          _audioFileDao = new AudioFileDao_Impl(this);
        }
        return _audioFileDao;
      }
    }
  }

  // Same lazy pattern; once built, the DAO object is reused for the life of this database
  // instance.
  @Override
  public BandishDao bandishDao() {
    if (_bandishDao != null) {
      return _bandishDao;
    } else {
      synchronized(this) {
        if(_bandishDao == null) {
          _bandishDao = new BandishDao_Impl(this);
        }
        return _bandishDao;
      }
    }
  }

  // Same lazy pattern, locking on this database, so it contends with the other accessors only on
  // first creation.
  @Override
  public RiyazAlarmDao riyazAlarmDao() {
    if (_riyazAlarmDao != null) {
      return _riyazAlarmDao;
    } else {
      synchronized(this) {
        if(_riyazAlarmDao == null) {
          _riyazAlarmDao = new RiyazAlarmDao_Impl(this);
        }
        return _riyazAlarmDao;
      }
    }
  }

  // Same lazy pattern; after the first call every later call returns on the unlocked fast path.
  @Override
  public PracticeStatisticsDao practiceStatisticsDao() {
    if (_practiceStatisticsDao != null) {
      return _practiceStatisticsDao;
    } else {
      synchronized(this) {
        if(_practiceStatisticsDao == null) {
          _practiceStatisticsDao = new PracticeStatisticsDao_Impl(this);
        }
        return _practiceStatisticsDao;
      }
    }
  }

  // Same lazy pattern; the DAO built here is the one every caller of getDatabase shares.
  @Override
  public AudioInstrumentDao audioInstrumentDao() {
    if (_audioInstrumentDao != null) {
      return _audioInstrumentDao;
    } else {
      synchronized(this) {
        if(_audioInstrumentDao == null) {
          _audioInstrumentDao = new AudioInstrumentDao_Impl(this);
        }
        return _audioInstrumentDao;
      }
    }
  }

  // Same lazy pattern, though the accessor name and the field name differ; the field holds the
  // mapping table's DAO.
  @Override
  public AudioInstrumentAudioFileMappingDao instrumentAudioFileMappingDao() {
    if (_audioInstrumentAudioFileMappingDao != null) {
      return _audioInstrumentAudioFileMappingDao;
    } else {
      synchronized(this) {
        if(_audioInstrumentAudioFileMappingDao == null) {
          _audioInstrumentAudioFileMappingDao = new AudioInstrumentAudioFileMappingDao_Impl(this);
        }
        return _audioInstrumentAudioFileMappingDao;
      }
    }
  }
}
