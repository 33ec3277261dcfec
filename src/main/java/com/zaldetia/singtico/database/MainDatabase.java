/*
 * Provides the app's single Room database handle. A synchronized lazy getter builds one instance
 * named "singtico-database", registers the upgrade from version 2 to 3 and allows queries on the
 * main thread. Callers reach each table through the abstract DAO accessors, which the implementing
 * subclass fills in with lazily built DAO objects.
 */
package com.zaldetia.singtico.database;

import android.content.Context;
import android.util.Log;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioFileDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentAudioFileMappingDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.AudioInstrumentDao;
import com.zaldetia.singtico.audio_packages_syncing.room.dao.PracticeStatisticsDao;
import com.zaldetia.singtico.bandish.BandishDao;
import com.zaldetia.singtico.my_recordings.room.RecordingsDao;
import com.zaldetia.singtico.riyaz_alarm.RiyazAlarmDao;

public abstract class MainDatabase extends RoomDatabase {

  /**
   * Process-wide instance, written only inside the synchronized getter, so two threads cannot
   * build two databases.
   */
  private static MainDatabase INSTANCE;

  /**
   * The first caller's context goes to the builder; later calls return the cached instance and
   * ignore their argument.
   */
  public static synchronized MainDatabase getDatabase(Context context) {
    if (INSTANCE == null) {
      // With main-thread queries allowed, DAO calls may run on the UI thread; a version-2 file is
      // upgraded through MIGRATION_2_3 before first use.
      INSTANCE =
          Room.databaseBuilder(context, MainDatabase.class, "singtico-database")
              .allowMainThreadQueries()
              .addMigrations(MIGRATION_2_3)
              .build();
    }
    return INSTANCE;
  }

  /**
   * Upgrades a version-2 file to version 3 by adding two flag columns to audio_instrument and
   * creating the practice_statistics and riyaz_alarm tables. The result must match the schema
   * checked after migration, or opening fails.
   */
  static final Migration MIGRATION_2_3 =
      new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
          // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given;
          // existing rows get 0, which matches the "0" default the schema check expects.
          database.execSQL(
              "ALTER TABLE `audio_instrument` ADD COLUMN `downloaded` INTEGER  DEFAULT 0 NOT NULL");
          database.execSQL(
              "ALTER TABLE `audio_instrument` ADD COLUMN `purchased` INTEGER DEFAULT 0 NOT NULL");

          // IF NOT EXISTS keeps this step from failing when the table is already present.
          database.execSQL(
              "CREATE TABLE IF NOT EXISTS `practice_statistics` (`id` INTEGER NOT NULL,`practise_time` INTEGER NOT NULL,`practise_date` INTEGER NOT NULL,`practise_month` INTEGER NOT NULL, PRIMARY KEY(`id`))");

          database.execSQL(
              "CREATE TABLE IF NOT EXISTS `riyaz_alarm` (`id` INTEGER NOT NULL,`message` TEXT ,`date_time` INTEGER NOT NULL,`is_active` INTEGER NOT NULL, PRIMARY KEY(`id`))");

          Log.d("Singtico.Database", "Migration");
        }
      };

  static final Migration MIGRATION_3_4 =
          new Migration(3, 4) {
            @Override
            public void migrate(SupportSQLiteDatabase database) {
              database.execSQL(
                      "ALTER TABLE `audio_instrument` ADD COLUMN `downloaded` INTEGER  DEFAULT 0 NOT NULL");


              // 1. Create temp table
              database.execSQL("CREATE TABLE audio_instrument_new (" +
                      "userid TEXT, " +
                      "username TEXT, " +
                      "last_update INTEGER, " +
                      "PRIMARY KEY(userid))");

              // 2. Copy the data
              database.execSQL(
                      "INSERT INTO users_new (userid, username, last_update) " +
                              "SELECT userid, username, last_update FROM users"
              );

              // 3. Remove the old table
              database.execSQL("DROP TABLE users");

              // 4. Change the table name to the correct one
              database.execSQL("ALTER TABLE users_new RENAME TO users");
            }
          };

  // get the DAOs
  public abstract RecordingsDao recordingsDao();

  public abstract AudioFileDao audioFileDao();

  public abstract BandishDao bandishDao();

  public abstract RiyazAlarmDao riyazAlarmDao();

  public abstract PracticeStatisticsDao practiceStatisticsDao();

  public abstract AudioInstrumentDao audioInstrumentDao();

  public abstract AudioInstrumentAudioFileMappingDao instrumentAudioFileMappingDao();
}
