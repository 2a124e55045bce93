/*
 * Implements the Room database for the health data: the RoomOpenHelper delegate creates the schema
 * of HEALTH_DB_VERSION on a new file, checks its columns after a migration and drops everything on
 * a destructive one. The TABLES array drives creation, dropping, column checks, change tracking
 * and clearing, so every table listed there takes part in all five. INTERVAL_METRIC_TABLES adds a
 * unique interval_id index to six of those tables. Each DAO getter builds its implementation on
 * first use and from then on returns that same instance, guarded by double-checked locking over a
 * volatile field.
 */
package com.galvemex.health.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.galvemex.health.db.dao.DeviceDao;
import com.galvemex.health.db.dao.DeviceVariationDao;
import com.galvemex.health.db.dao.BootCycleDao;
import com.galvemex.health.db.dao.HealthProfileDao;
import com.galvemex.health.db.dao.StepCountDao;
import com.galvemex.health.db.dao.ActivityLevelTimeDao;
import com.galvemex.health.db.dao.StreamingTimeDao;
import com.galvemex.health.db.dao.AmbientTimeDao;
import com.galvemex.health.db.dao.DistanceDao;
import com.galvemex.health.db.dao.EnergyDao;
import com.galvemex.health.db.dao.HeartRateDao;
import com.galvemex.health.db.dao.LiveHeartRateDao;
import com.galvemex.health.db.dao.HealthLogCacheStateDao;
import com.galvemex.health.db.dao.LogIntervalDao;
import com.galvemex.health.db.dao.UsageTimeDao;
import com.galvemex.health.db.dao.DeviceDao_Impl;
import com.galvemex.health.db.dao.DeviceVariationDao_Impl;
import com.galvemex.health.db.dao.BootCycleDao_Impl;
import com.galvemex.health.db.dao.HealthProfileDao_Impl;
import com.galvemex.health.db.dao.StepCountDao_Impl;
import com.galvemex.health.db.dao.ActivityLevelTimeDao_Impl;
import com.galvemex.health.db.dao.StreamingTimeDao_Impl;
import com.galvemex.health.db.dao.AmbientTimeDao_Impl;
import com.galvemex.health.db.dao.DistanceDao_Impl;
import com.galvemex.health.db.dao.EnergyDao_Impl;
import com.galvemex.health.db.dao.HeartRateDao_Impl;
import com.galvemex.health.db.dao.LiveHeartRateDao_Impl;
import com.galvemex.health.db.dao.HealthLogCacheStateDao_Impl;
import com.galvemex.health.db.dao.LogIntervalDao_Impl;
import com.galvemex.health.db.dao.UsageTimeDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of HealthDatabase, written by hand in the manner of a generated one: it
 * creates the schema of HEALTH_DB_VERSION in a new file, checks it after a migration and hands out
 * one instance of each DAO implementation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HealthDatabase_Impl extends HealthDatabase {
  /**
   * Each table's CREATE statement followed by its column names. The tables of the interval-based
   * metrics keep one row per interval, through a unique index on interval_id. A device's rows go
   * with it: its boot cycles and variations, their logs and intervals, and the intervals' metrics.
   */
  private static final String[][] TABLES = {
      {"device", "CREATE TABLE IF NOT EXISTS `device` (`serial_number` TEXT NOT NULL, `charging_periods_last_seq_number` INTEGER NOT NULL, `usage_periods_last_seq_number` INTEGER NOT NULL, `logging_periods_last_seq_number` INTEGER NOT NULL, `heart_rate_seq_number` INTEGER NOT NULL, `last_sync_date` TEXT, `is_sync_enabled` INTEGER NOT NULL, `fitting_time` TEXT, PRIMARY KEY(`serial_number`))",
          "serial_number", "charging_periods_last_seq_number", "usage_periods_last_seq_number", "logging_periods_last_seq_number", "heart_rate_seq_number", "last_sync_date", "is_sync_enabled", "fitting_time"},
      {"device_variation", "CREATE TABLE IF NOT EXISTS `device_variation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serial_number` TEXT, `side` TEXT NOT NULL, `is_phone_ear` INTEGER NOT NULL, FOREIGN KEY(`serial_number`) REFERENCES `device`(`serial_number`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "serial_number", "side", "is_phone_ear"},
      {"boot_cycle", "CREATE TABLE IF NOT EXISTS `boot_cycle` (`id` INTEGER NOT NULL, `device_serial` TEXT NOT NULL, `time_start` TEXT, `time_end` TEXT, `time_accuracy` TEXT, `charging_duration` INTEGER NOT NULL, `discharging_duration` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`device_serial`) REFERENCES `device`(`serial_number`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "device_serial", "time_start", "time_end", "time_accuracy", "charging_duration", "discharging_duration"},
      {"health_profile", "CREATE TABLE IF NOT EXISTS `health_profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `start_date_time` TEXT NOT NULL, `weight` REAL, `height` REAL, `gender` TEXT, `date_of_birth` TEXT)",
          "id", "start_date_time", "weight", "height", "gender", "date_of_birth"},
      {"step_count", "CREATE TABLE IF NOT EXISTS `step_count` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `low_activity` INTEGER NOT NULL, `medium_activity` INTEGER NOT NULL, `high_activity` INTEGER NOT NULL, `interval_id` INTEGER NOT NULL, FOREIGN KEY(`interval_id`) REFERENCES `log_interval`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "low_activity", "medium_activity", "high_activity", "interval_id"},
      {"activity_level_time", "CREATE TABLE IF NOT EXISTS `activity_level_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interval_id` INTEGER NOT NULL, `no_activity` INTEGER NOT NULL, `low_activity` INTEGER NOT NULL, `medium_activity` INTEGER NOT NULL, `high_activity` INTEGER NOT NULL, `off_body_detection` INTEGER NOT NULL, `recumbent_position` INTEGER NOT NULL, `upright_position` INTEGER NOT NULL, FOREIGN KEY(`interval_id`) REFERENCES `log_interval`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "interval_id", "no_activity", "low_activity", "medium_activity", "high_activity", "off_body_detection", "recumbent_position", "upright_position"},
      {"streaming_time", "CREATE TABLE IF NOT EXISTS `streaming_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interval_id` INTEGER NOT NULL, `media_streamer` INTEGER NOT NULL, `bt_a2dp` INTEGER NOT NULL, `bt_hfp_phone` INTEGER NOT NULL, `bt_hfp_voice_assistance` INTEGER NOT NULL, `roger_school` INTEGER NOT NULL, `roger_adult` INTEGER NOT NULL, `airstream_mic` INTEGER NOT NULL, FOREIGN KEY(`interval_id`) REFERENCES `log_interval`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "interval_id", "media_streamer", "bt_a2dp", "bt_hfp_phone", "bt_hfp_voice_assistance", "roger_school", "roger_adult", "airstream_mic"},
      {"ambient_time", "CREATE TABLE IF NOT EXISTS `ambient_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interval_id` INTEGER NOT NULL, `speech_in_quiet` INTEGER NOT NULL, `quiet` INTEGER NOT NULL, `speech_in_noise` INTEGER NOT NULL, `noise` INTEGER NOT NULL, `reverberant_speech` INTEGER NOT NULL, `in_car` INTEGER NOT NULL, `music` INTEGER NOT NULL, `input_level` INTEGER NOT NULL, FOREIGN KEY(`interval_id`) REFERENCES `log_interval`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "interval_id", "speech_in_quiet", "quiet", "speech_in_noise", "noise", "reverberant_speech", "in_car", "music", "input_level"},
      {"distance", "CREATE TABLE IF NOT EXISTS `distance` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interval_id` INTEGER NOT NULL, `walking_distance` INTEGER NOT NULL, `running_distance` INTEGER NOT NULL, FOREIGN KEY(`interval_id`) REFERENCES `log_interval`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "interval_id", "walking_distance", "running_distance"},
      {"energy", "CREATE TABLE IF NOT EXISTS `energy` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `interval_id` INTEGER NOT NULL, `normal` INTEGER NOT NULL, `resting` INTEGER NOT NULL, `exercise_minutes_automatic` INTEGER NOT NULL, `exercise_minutes_manual` INTEGER NOT NULL, FOREIGN KEY(`interval_id`) REFERENCES `log_interval`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "interval_id", "normal", "resting", "exercise_minutes_automatic", "exercise_minutes_manual"},
      {"heart_rate", "CREATE TABLE IF NOT EXISTS `heart_rate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `boot_cycle_id` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `heart_rate` INTEGER NOT NULL, `quality_factor` INTEGER NOT NULL, `measurement_mode` TEXT, `sequence_number` INTEGER, `device_id` INTEGER NOT NULL, `time_start` TEXT, `time_end` TEXT, `time_accuracy` TEXT, FOREIGN KEY(`device_id`) REFERENCES `device_variation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "boot_cycle_id", "start_time", "duration", "heart_rate", "quality_factor", "measurement_mode", "sequence_number", "device_id", "time_start", "time_end", "time_accuracy"},
      {"live_heart_rate", "CREATE TABLE IF NOT EXISTS `live_heart_rate` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `device_id` INTEGER NOT NULL, `heart_rate` INTEGER NOT NULL, `quality_factor` INTEGER NOT NULL, `measurement_mode` TEXT NOT NULL, `date_time` TEXT NOT NULL, FOREIGN KEY(`device_id`) REFERENCES `device_variation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "device_id", "heart_rate", "quality_factor", "measurement_mode", "date_time"},
      {"health_log_cache_state", "CREATE TABLE IF NOT EXISTS `health_log_cache_state` (`id_hash` TEXT NOT NULL, `device_serial` TEXT NOT NULL, `metric` TEXT NOT NULL, `source` TEXT NOT NULL, `day_time` TEXT NOT NULL, `end_time` TEXT NOT NULL, PRIMARY KEY(`id_hash`))",
          "id_hash", "device_serial", "metric", "source", "day_time", "end_time"},
      {"log_interval", "CREATE TABLE IF NOT EXISTS `log_interval` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `boot_cycle_id` INTEGER NOT NULL, `time_since_boot` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `seq_number` INTEGER, `device_id` INTEGER NOT NULL, `time_start` TEXT, `time_end` TEXT, `time_accuracy` TEXT, FOREIGN KEY(`device_id`) REFERENCES `device_variation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "boot_cycle_id", "time_since_boot", "duration", "seq_number", "device_id", "time_start", "time_end", "time_accuracy"},
      {"usage_time", "CREATE TABLE IF NOT EXISTS `usage_time` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `boot_cycle_id` INTEGER NOT NULL, `time_since_boot` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `seq_number` INTEGER, `device_id` INTEGER NOT NULL, `time_start` TEXT, `time_end` TEXT, `time_accuracy` TEXT, FOREIGN KEY(`device_id`) REFERENCES `device_variation`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE)",
          "id", "boot_cycle_id", "time_since_boot", "duration", "seq_number", "device_id", "time_start", "time_end", "time_accuracy"},
  };

  // Each name here has to match a TABLES entry that has an interval_id column, because
  // createAllTables builds the index `index_<name>_interval_id` on that column. The unique index
  // means the table cannot hold two rows with the same interval_id.
  private static final String[] INTERVAL_METRIC_TABLES = {"step_count", "activity_level_time", "streaming_time", "ambient_time", "distance", "energy"};

  // Each DAO field stays null until its getter first runs. volatile lets the getter's unlocked
  // null check see an instance that another thread stored while holding the lock.
  private volatile DeviceDao _deviceDao;

  private volatile DeviceVariationDao _deviceVariationDao;

  private volatile BootCycleDao _bootCycleDao;

  private volatile HealthProfileDao _healthProfileDao;

  private volatile StepCountDao _stepCountDao;

  private volatile ActivityLevelTimeDao _activityLevelTimeDao;

  private volatile StreamingTimeDao _streamingTimeDao;

  private volatile AmbientTimeDao _ambientTimeDao;

  private volatile DistanceDao _distanceDao;

  private volatile EnergyDao _energyDao;

  private volatile HeartRateDao _heartRateDao;

  private volatile LiveHeartRateDao _liveHeartRateDao;

  private volatile HealthLogCacheStateDao _healthLogCacheStateDao;

  private volatile LogIntervalDao _logIntervalDao;

  private volatile UsageTimeDao _usageTimeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // RoomOpenHelper calls this delegate as the file is created, opened or migrated. The two hash
    // strings passed after it must equal the identity_hash that createAllTables writes, or Room's
    // integrity check on open rejects the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(HEALTH_DB_VERSION) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // Statements run in TABLES order. Each uses IF NOT EXISTS, so a table already in the file
        // is left as it is, with its existing columns.
        for (String[] _table : TABLES) {
          db.execSQL(_table[1]);
        }
        // The indexes come after the loop over TABLES, since CREATE INDEX on a table that does not
        // exist yet fails. For step_count this creates `index_step_count_interval_id` on
        // `step_count` (`interval_id`).
        for (String _table : INTERVAL_METRIC_TABLES) {
          db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_" + _table + "_interval_id` ON `" + _table + "` (`interval_id`)");
        }
        // room_master_table holds a single row, id 42, whose identity_hash Room reads back on
        // later opens. INSERT OR REPLACE overwrites that row rather than adding a second one.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '87cfc78d0b2f30b9e43426d4f9946e35')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops every table named in TABLES. The interval_id indexes are removed together with
        // their tables.
        for (String[] _table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + _table[0] + "`");
        }
        // mCallbacks is checked for null before each loop here and in onCreate and onOpen. Each
        // registered callback hears of the destructive migration only after all drops have run.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Runs after createAllTables on a new file and hands the new database to each registered
        // callback.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        db.execSQL("PRAGMA foreign_keys = ON");
        // The order is: foreign keys on, the database stored, the invalidation tracker set up on
        // it, then the callbacks. As a result, each callback's onOpen runs with all three in
        // place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Before migrations run, Room's helper drops any full-text-search sync triggers it
        // created.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Empty, because after migrations the checking is left to onValidateSchema.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      /**
       * After a migration every table has to hold at least the columns listed for it in TABLES.
       */
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // For each table, TableInfo.read gets the columns that are really in the file. Index 0 of
        // an entry is the name and index 1 the CREATE statement, so column names start at 2. Only
        // names are compared, not types, nullability, keys or indexes. The first missing column
        // ends the check: for example, a device table without fitting_time fails with the table
        // name, the expected column and what was found.
        for (String[] _table : TABLES) {
          final TableInfo _existing = TableInfo.read(db, _table[0]);
          for (int i = 2; i < _table.length; i++) {
            if (!_existing.columns.containsKey(_table[i])) {
              return new RoomOpenHelper.ValidationResult(false, _table[0] + "(com.galvemex.health.db).\n"
                  + " Expected column: " + _table[i] + "\n Found:\n" + _existing);
            }
          }
        }
        // Reached only when every listed column of every table was found.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "87cfc78d0b2f30b9e43426d4f9946e35", "87cfc78d0b2f30b9e43426d4f9946e35");
    // The helper's file name comes from the configuration. The RoomOpenHelper built above becomes
    // its callback, so it receives the create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    // The factory in the configuration decides which SQLite helper implementation is returned.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Every table in TABLES is tracked for changes under its own name. The two empty maps mean no
    // shadow tables and no views.
    final String[] _tables = new String[TABLES.length];
    for (int i = 0; i < TABLES.length; i++) {
      _tables[i] = TABLES[i][0];
    }
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), _tables);
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, checkpoint and VACUUM below are
    // blocking work.
    super.assertNotMainThread();
    // Getting the writable database may first create or migrate the file.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction. If any DELETE throws, setTransactionSuccessful is never
      // reached and endTransaction rolls all of them back.
      super.beginTransaction();
      // Foreign keys are on for this connection, so deleting from device already cascades to the
      // rows that reference it. Deleting the child tables afterwards removes whatever is left,
      // such as health_profile rows, which reference nothing.
      for (String[] _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table[0] + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Whether the transaction committed or not, a full WAL checkpoint then writes the logged
      // pages into the main file; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. It is therefore skipped when an outer transaction
      // is still open, for example when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DeviceDao deviceDao() {
    // The unlocked read returns an existing instance without taking the lock. The second null
    // check under the lock stops two threads that both saw null from each creating a DAO. The same
    // pattern repeats in every getter below.
    if (_deviceDao != null) {
      return _deviceDao;
    } else {
      // All getters lock on the database object itself, so creating one DAO briefly blocks the
      // first creation of any other.
      synchronized(this) {
        if (_deviceDao == null) {
          // Each implementation receives this database, which it uses for its queries.
          _deviceDao = new DeviceDao_Impl(this);
        }
        return _deviceDao;
      }
    }
  }

  @Override
  public DeviceVariationDao deviceVariationDao() {
    if (_deviceVariationDao != null) {
      return _deviceVariationDao;
    } else {
      synchronized(this) {
        if (_deviceVariationDao == null) {
          _deviceVariationDao = new DeviceVariationDao_Impl(this);
        }
        return _deviceVariationDao;
      }
    }
  }

  @Override
  public BootCycleDao bootCycleDao() {
    if (_bootCycleDao != null) {
      return _bootCycleDao;
    } else {
      synchronized(this) {
        if (_bootCycleDao == null) {
          _bootCycleDao = new BootCycleDao_Impl(this);
        }
        return _bootCycleDao;
      }
    }
  }

  @Override
  public HealthProfileDao healthProfileDao() {
    if (_healthProfileDao != null) {
      return _healthProfileDao;
    } else {
      synchronized(this) {
        if (_healthProfileDao == null) {
          _healthProfileDao = new HealthProfileDao_Impl(this);
        }
        return _healthProfileDao;
      }
    }
  }

  @Override
  public StepCountDao stepCountDao() {
    if (_stepCountDao != null) {
      return _stepCountDao;
    } else {
      synchronized(this) {
        if (_stepCountDao == null) {
          _stepCountDao = new StepCountDao_Impl(this);
        }
        return _stepCountDao;
      }
    }
  }

  @Override
  public ActivityLevelTimeDao activityLevelTimeDao() {
    if (_activityLevelTimeDao != null) {
      return _activityLevelTimeDao;
    } else {
      synchronized(this) {
        if (_activityLevelTimeDao == null) {
          _activityLevelTimeDao = new ActivityLevelTimeDao_Impl(this);
        }
        return _activityLevelTimeDao;
      }
    }
  }

  @Override
  public StreamingTimeDao streamingTimeDao() {
    if (_streamingTimeDao != null) {
      return _streamingTimeDao;
    } else {
      synchronized(this) {
        if (_streamingTimeDao == null) {
          _streamingTimeDao = new StreamingTimeDao_Impl(this);
        }
        return _streamingTimeDao;
      }
    }
  }

  @Override
  public AmbientTimeDao ambientTimeDao() {
    if (_ambientTimeDao != null) {
      return _ambientTimeDao;
    } else {
      synchronized(this) {
        if (_ambientTimeDao == null) {
          _ambientTimeDao = new AmbientTimeDao_Impl(this);
        }
        return _ambientTimeDao;
      }
    }
  }

  @Override
  public DistanceDao distanceDao() {
    if (_distanceDao != null) {
      return _distanceDao;
    } else {
      synchronized(this) {
        if (_distanceDao == null) {
          _distanceDao = new DistanceDao_Impl(this);
        }
        return _distanceDao;
      }
    }
  }

  @Override
  public EnergyDao energyDao() {
    if (_energyDao != null) {
      return _energyDao;
    } else {
      synchronized(this) {
        if (_energyDao == null) {
          _energyDao = new EnergyDao_Impl(this);
        }
        return _energyDao;
      }
    }
  }

  @Override
  public HeartRateDao heartRateDao() {
    if (_heartRateDao != null) {
      return _heartRateDao;
    } else {
      synchronized(this) {
        if (_heartRateDao == null) {
          _heartRateDao = new HeartRateDao_Impl(this);
        }
        return _heartRateDao;
      }
    }
  }

  @Override
  public LiveHeartRateDao liveHeartRateDao() {
    if (_liveHeartRateDao != null) {
      return _liveHeartRateDao;
    } else {
      synchronized(this) {
        if (_liveHeartRateDao == null) {
          _liveHeartRateDao = new LiveHeartRateDao_Impl(this);
        }
        return _liveHeartRateDao;
      }
    }
  }

  @Override
  public HealthLogCacheStateDao healthLogCacheStateDao() {
    if (_healthLogCacheStateDao != null) {
      return _healthLogCacheStateDao;
    } else {
      synchronized(this) {
        if (_healthLogCacheStateDao == null) {
          _healthLogCacheStateDao = new HealthLogCacheStateDao_Impl(this);
        }
        return _healthLogCacheStateDao;
      }
    }
  }

  @Override
  public LogIntervalDao logIntervalDao() {
    if (_logIntervalDao != null) {
      return _logIntervalDao;
    } else {
      synchronized(this) {
        if (_logIntervalDao == null) {
          _logIntervalDao = new LogIntervalDao_Impl(this);
        }
        return _logIntervalDao;
      }
    }
  }

  // Nothing builds DAOs from TABLES: each DAO has its own field and a getter like this one.
  @Override
  public UsageTimeDao usageTimeDao() {
    if (_usageTimeDao != null) {
      return _usageTimeDao;
    } else {
      synchronized(this) {
        if (_usageTimeDao == null) {
          _usageTimeDao = new UsageTimeDao_Impl(this);
        }
        return _usageTimeDao;
      }
    }
  }
}
