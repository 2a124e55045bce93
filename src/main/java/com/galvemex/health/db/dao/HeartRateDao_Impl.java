/*
 * Stores heart-rate readings in the SQLite table heart_rate through Room and reads them back
 * joined with the device_variation table. Writes turn a HeartRateEntity into twelve bound
 * parameters. Reads turn each joined cursor row into a HeartRateSelect that pairs the rebuilt
 * entity with a DeviceInfoDTO. The constructor builds every reusable statement once: one insert
 * per conflict policy (abort, ignore, replace), a delete and an update keyed by id, and two fixed
 * DELETE statements. Each public method picks one of these and runs it inside a database
 * transaction, either blocking on the caller's thread or handed to CoroutinesRoom.execute for the
 * suspend variants. One Converters instance converts Instant and Side values to and from text on
 * both the write and read paths.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.dto.DeviceInfoDTO;
import com.galvemex.health.db.entity.HeartRateEntity;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.select.HeartRateSelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

public final class HeartRateDao_Impl extends HeartRateDao {
  /**
   * One converter instance is shared by every bind and read path. It turns Instant values into the
   * text stored in time_start and time_end, turns that text back into Instant values, and turns
   * the stored side text into a Side.
   */
  private final Converters __converters = new Converters();

  /**
   * The database that every adapter and statement below is tied to. Every public method opens and
   * closes its transactions on it, whether directly or through CoroutinesRoom.execute.
   */
  private final RoomDatabase __db;

  /**
   * Insert that uses INSERT OR ABORT. A constraint conflict makes the statement fail with an
   * exception instead of being skipped. The plain insert and insertSuspend methods use it.
   */
  private final EntityInsertionAdapter<HeartRateEntity> __insertionAdapterOfHeartRateEntity;

  /**
   * Insert that uses INSERT OR IGNORE. A row that would break a constraint is silently skipped.
   * Only the insertOrIgnore methods use it.
   */
  private final EntityInsertionAdapter<HeartRateEntity> __insertionAdapterOfHeartRateEntity_1;

  /**
   * Insert that uses INSERT OR REPLACE. A conflicting existing row is removed before the new one
   * is written. Only the insertOrReplace methods use it.
   */
  private final EntityInsertionAdapter<HeartRateEntity> __insertionAdapterOfHeartRateEntity_2;

  /**
   * Deletes rows matching each entity's id. Every other field of the entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<HeartRateEntity> __deletionAdapterOfHeartRateEntity;

  /**
   * Rewrites all twelve columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<HeartRateEntity> __updateAdapterOfHeartRateEntity;

  /**
   * Reusable statement that empties the whole heart_rate table. Only deleteAll uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reusable statement for the rows that have no reconstructed start time and are marked
   * approximate. Its WHERE clause must stay identical to the one in
   * getNumberOfRecordsWithoutStartTime, so the count reported there matches what this statement
   * removes.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsWithoutStartTime;

  /**
   * Every adapter and shared statement is created once per DAO and kept, so each call reuses a
   * compiled statement instead of building a new one. All of them capture the same database.
   */
  public HeartRateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHeartRateEntity = new EntityInsertionAdapter<HeartRateEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. When id is an INTEGER PRIMARY KEY, SQLite then
        // assigns the next rowid, so an entity that was never saved can be inserted with id 0. Any
        // nonzero id is stored exactly as given.
        return "INSERT OR ABORT INTO `heart_rate` (`id`,`boot_cycle_id`,`start_time`,`duration`,`heart_rate`,`quality_factor`,`measurement_mode`,`sequence_number`,`device_id`,`time_start`,`time_end`,`time_accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRateEntity value) {
        // Parameter positions follow the column list in the query: id 1, boot_cycle_id 2,
        // start_time 3, duration 4, heart_rate 5, quality_factor 6, measurement_mode 7,
        // sequence_number 8, device_id 9, time_start 10, time_end 11, time_accuracy 12. Reordering
        // either side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getHeartRate());
        stmt.bindLong(6, value.getQualityFactor());
        // The measurement mode may be null. A null is written as SQL NULL instead of calling
        // bindString with null.
        if (value.getMeasurementMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasurementMode());
        }
        // The sequence number is a boxed Integer. Checking for null first avoids unboxing a null
        // when bindLong is called.
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSequenceNumber());
        }
        // The entity's device variation id goes into device_id. The read queries join on this
        // column, so a wrong value hides the row from every getHeartRateRecords variant.
        stmt.bindLong(9, value.getDeviceVariationId());
        final ReconstructedTimeEntity _tmpReconstructedTimeEntity = value.getReconstructedTimeEntity();
        // The reconstructed time is an optional embedded object spread over three columns. When it
        // is absent, all three columns are NULL. On read, three NULL columns become a null object
        // again, so an embedded object whose three fields are all null also reads back as null.
        if (_tmpReconstructedTimeEntity != null) {
          // The stored start text is whatever the converter returns. A null result is written as
          // NULL rather than passed to bindString.
          final String _tmp = __converters.instantToString(_tmpReconstructedTimeEntity.getStart());
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp);
          }
          final String _tmp_1 = __converters.instantToString(_tmpReconstructedTimeEntity.getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_1);
          }
          if (_tmpReconstructedTimeEntity.getAccuracy() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpReconstructedTimeEntity.getAccuracy());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.__insertionAdapterOfHeartRateEntity_1 = new EntityInsertionAdapter<HeartRateEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a row that would break a unique or primary-key constraint is skipped and
        // no exception is thrown. The rest of a list insert still goes ahead.
        return "INSERT OR IGNORE INTO `heart_rate` (`id`,`boot_cycle_id`,`start_time`,`duration`,`heart_rate`,`quality_factor`,`measurement_mode`,`sequence_number`,`device_id`,`time_start`,`time_end`,`time_accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRateEntity value) {
        // These twelve bindings are the same as in the abort adapter. A column change must be made
        // in all four bind methods and in all three insert queries, or the adapters will disagree.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getHeartRate());
        stmt.bindLong(6, value.getQualityFactor());
        if (value.getMeasurementMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasurementMode());
        }
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSequenceNumber());
        }
        stmt.bindLong(9, value.getDeviceVariationId());
        final ReconstructedTimeEntity _tmpReconstructedTimeEntity = value.getReconstructedTimeEntity();
        if (_tmpReconstructedTimeEntity != null) {
          final String _tmp = __converters.instantToString(_tmpReconstructedTimeEntity.getStart());
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp);
          }
          final String _tmp_1 = __converters.instantToString(_tmpReconstructedTimeEntity.getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_1);
          }
          if (_tmpReconstructedTimeEntity.getAccuracy() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpReconstructedTimeEntity.getAccuracy());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.__insertionAdapterOfHeartRateEntity_2 = new EntityInsertionAdapter<HeartRateEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any existing row that clashes on a unique or primary
        // key, then inserts the new row. Re-inserting an entity with an existing id therefore
        // overwrites that row.
        return "INSERT OR REPLACE INTO `heart_rate` (`id`,`boot_cycle_id`,`start_time`,`duration`,`heart_rate`,`quality_factor`,`measurement_mode`,`sequence_number`,`device_id`,`time_start`,`time_end`,`time_accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRateEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getHeartRate());
        stmt.bindLong(6, value.getQualityFactor());
        if (value.getMeasurementMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasurementMode());
        }
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSequenceNumber());
        }
        stmt.bindLong(9, value.getDeviceVariationId());
        final ReconstructedTimeEntity _tmpReconstructedTimeEntity = value.getReconstructedTimeEntity();
        if (_tmpReconstructedTimeEntity != null) {
          final String _tmp = __converters.instantToString(_tmpReconstructedTimeEntity.getStart());
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp);
          }
          final String _tmp_1 = __converters.instantToString(_tmpReconstructedTimeEntity.getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_1);
          }
          if (_tmpReconstructedTimeEntity.getAccuracy() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpReconstructedTimeEntity.getAccuracy());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
      }
    };
    this.__deletionAdapterOfHeartRateEntity = new EntityDeletionOrUpdateAdapter<HeartRateEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key decides which row is removed. An id with no matching row deletes
        // nothing and raises no error.
        return "DELETE FROM `heart_rate` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRateEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfHeartRateEntity = new EntityDeletionOrUpdateAdapter<HeartRateEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in SET and once in WHERE. Both receive the same value, so the
        // key of the row never changes. Only the other eleven columns actually change.
        return "UPDATE OR ABORT `heart_rate` SET `id` = ?,`boot_cycle_id` = ?,`start_time` = ?,`duration` = ?,`heart_rate` = ?,`quality_factor` = ?,`measurement_mode` = ?,`sequence_number` = ?,`device_id` = ?,`time_start` = ?,`time_end` = ?,`time_accuracy` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HeartRateEntity value) {
        // The first twelve bindings match the insert adapters. Position 13 feeds the WHERE clause.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getDuration());
        stmt.bindLong(5, value.getHeartRate());
        stmt.bindLong(6, value.getQualityFactor());
        if (value.getMeasurementMode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getMeasurementMode());
        }
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getSequenceNumber());
        }
        stmt.bindLong(9, value.getDeviceVariationId());
        final ReconstructedTimeEntity _tmpReconstructedTimeEntity = value.getReconstructedTimeEntity();
        if (_tmpReconstructedTimeEntity != null) {
          final String _tmp = __converters.instantToString(_tmpReconstructedTimeEntity.getStart());
          if (_tmp == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp);
          }
          final String _tmp_1 = __converters.instantToString(_tmpReconstructedTimeEntity.getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmp_1);
          }
          if (_tmpReconstructedTimeEntity.getAccuracy() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpReconstructedTimeEntity.getAccuracy());
          }
        } else {
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
        }
        // Binds the WHERE id. It must be the same value as position 1, or the update would move
        // the row to a different key.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of heart_rate is removed.
        final String _query = "\n"
                + "            DELETE FROM heart_rate\n"
                + "        ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRecordsWithoutStartTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row matches only when time_start is NULL and time_accuracy is exactly the text
        // APPROXIMATE. A row with a NULL time_accuracy is not removed, because comparing NULL with
        // a string is never true in SQL.
        final String _query = "\n"
                + "            DELETE \n"
                + "            FROM        heart_rate \n"
                + "            WHERE       time_start IS NULL \n"
                + "            AND         time_accuracy = 'APPROXIMATE'\n"
                + "        ";
        return _query;
      }
    };
  }

  @Override
  public long insert(final HeartRateEntity obj) {
    // A blocking call is refused when the current thread is already inside a suspending Room
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the new row. A constraint conflict throws here, so
      // setTransactionSuccessful is skipped.
      long _result = __insertionAdapterOfHeartRateEntity.insertAndReturnId(obj);
      // The transaction is marked successful only after the insert returned. endTransaction in the
      // finally block then commits. When anything threw, endTransaction rolls the work back
      // instead.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends HeartRateEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The returned ids are in the same order as the input list. Because the whole list shares
      // one transaction, a conflict on, for example, the third of five entities rolls back the
      // first two as well. No partial batch remains.
      List<Long> _result = __insertionAdapterOfHeartRateEntity.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final List<? extends HeartRateEntity> objects,
      final Continuation<? super List<Long>> continuation) {
    // The true argument asks Room to run the callable as a transaction on its own executor and
    // resume the coroutine with the result. The callable still opens its own transaction, so the
    // same commit-or-roll-back rule applies as for the blocking insert.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfHeartRateEntity.insertAndReturnIdsList(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSuspend(final HeartRateEntity obj, final Continuation<? super Long> continuation) {
    // The single-entity suspend insert follows the same pattern as the list version and uses the
    // same abort adapter.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfHeartRateEntity.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public long insertOrIgnore(final HeartRateEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // When the row is ignored because of a conflict, the Android insert call returns -1 instead
      // of a rowid. Callers can compare against -1 to tell skipped rows from inserted ones.
      long _result = __insertionAdapterOfHeartRateEntity_1.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends HeartRateEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each position in the returned list matches the same position in the input. Skipped
      // entities show -1 there, and the other rows are kept.
      List<Long> _result = __insertionAdapterOfHeartRateEntity_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertOrIgnoreSuspend(final HeartRateEntity obj,
      final Continuation<? super Long> continuation) {
    // A suspend version of the single-entity ignore insert. It runs in a Room transaction through
    // the coroutine executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfHeartRateEntity_1.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public long insertOrReplace(final HeartRateEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the newly written row. When an older row with the same key was
      // replaced, the id given in the entity is reused, because it was bound as is.
      long _result = __insertionAdapterOfHeartRateEntity_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends HeartRateEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Replacement happens row by row inside one transaction. A later entity in the list can
      // overwrite a row written by an earlier entity with the same id.
      List<Long> _result = __insertionAdapterOfHeartRateEntity_2.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends HeartRateEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the delete-by-id statement once per entity. This method discards the affected-row
      // total it produces.
      __deletionAdapterOfHeartRateEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final HeartRateEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed: 1 when a row with that id exists, 0 when it does not.
      // No row is created for a missing id.
      int _total = __updateAdapterOfHeartRateEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final HeartRateEntity... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The total is summed over all arguments. For three entities where one id is missing, the
      // result is 2. An empty varargs call returns 0.
      int _total = __updateAdapterOfHeartRateEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateSuspend(final HeartRateEntity obj, final Continuation<? super Integer> continuation) {
    // A suspend form of the single-entity update. It returns the same 0 or 1 count through the
    // continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = __updateAdapterOfHeartRateEntity.handle(obj);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction starts and released only after
        // endTransaction. Releasing it lets later calls reuse the compiled statement. Skipping the
        // release would make the next acquire compile a new one.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // The number of deleted rows is discarded. The caller only gets Unit.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteRecordsWithoutStartTime(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The same acquire, transaction and release order as deleteAll, applied to the statement
        // for approximate rows without a start time.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordsWithoutStartTime.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteRecordsWithoutStartTime.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public List<HeartRateSelect> getHeartRateRecords() {
    // The inner join keeps only heart-rate rows whose device_id matches a device_variation id.
    // Readings linked to a missing device are left out. The result is sorted by time_end, compared
    // as stored text.
    final String _sql = "\n"
            + "            SELECT \n"
            + "                heart_rate.*, device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                heart_rate\n"
            + "            INNER JOIN\n"
            + "                device_variation on heart_rate.device_id = device_variation.id\n"
            + "            ORDER BY \n"
            + "                heart_rate.time_end \n"
            + "            ASC\n"
            + "        ";
    // The query takes no arguments, so the pooled query object is acquired with an argument count
    // of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction and is committed only after every row has been turned
    // into an object.
    __db.beginTransaction();
    try {
      // The query runs on this thread with no cancellation signal.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop, and then reused for every
        // row. Each lookup throws when the column is missing from the result. heart_rate.*
        // supplies the twelve entity columns, including one that is itself called heart_rate.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate");
        final int _cursorIndexOfQualityFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "quality_factor");
        final int _cursorIndexOfMeasurementMode = CursorUtil.getColumnIndexOrThrow(_cursor, "measurement_mode");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        // The list is sized from the cursor's row count, so it does not need to grow.
        final List<HeartRateSelect> _result = new ArrayList<HeartRateSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final HeartRateSelect _item;
          final HeartRateEntity _tmpHeartRate;
          // The entity is built unless all twelve heart_rate columns are NULL. If even one column,
          // such as id, has a value, an entity is created. SQL NULLs in the non-null numeric
          // fields then read through the getLong and getInt calls.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfHeartRate) && _cursor.isNull(_cursorIndexOfQualityFactor) && _cursor.isNull(_cursorIndexOfMeasurementMode) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpStartTime;
            // start_time, duration, heart_rate and quality_factor are read as int, while
            // boot_cycle_id, id and device_id are read as long. This follows the types the entity
            // constructor takes.
            _tmpStartTime = _cursor.getInt(_cursorIndexOfStartTime);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpHeartRate_1;
            _tmpHeartRate_1 = _cursor.getInt(_cursorIndexOfHeartRate);
            final int _tmpQualityFactor;
            _tmpQualityFactor = _cursor.getInt(_cursorIndexOfQualityFactor);
            final String _tmpMeasurementMode;
            if (_cursor.isNull(_cursorIndexOfMeasurementMode)) {
              _tmpMeasurementMode = null;
            } else {
              _tmpMeasurementMode = _cursor.getString(_cursorIndexOfMeasurementMode);
            }
            final Integer _tmpSequenceNumber;
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            // Mirrors the write path: three NULL time columns give a null reconstructed time. If
            // any one of them is set, the object is built, and each missing part becomes null or
            // whatever the converter returns for null text.
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTimeEntity = null;
            } else {
              final Instant _tmpStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // The converter also receives null text, so what a NULL time_start turns into is
              // decided by Converters rather than here.
              _tmpStart = __converters.stringToInstant(_tmp);
              final Instant _tmpEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_1);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            // The constructor order differs from the column order: the reconstructed time comes
            // before the device variation id. Keep it in step with HeartRateEntity's constructor.
            _tmpHeartRate = new HeartRateEntity(_tmpId,_tmpBootCycleId,_tmpStartTime,_tmpDuration,_tmpHeartRate_1,_tmpQualityFactor,_tmpMeasurementMode,_tmpSequenceNumber,_tmpReconstructedTimeEntity,_tmpDeviceVariationId);
          }  else  {
            _tmpHeartRate = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // Device details are null only when serial_number, side and is_phone_ear are all NULL.
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSide);
            }
            // The side text, possibly null, is turned into a Side by the shared converter.
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIsPhoneEar;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            // SQLite stores booleans as integers. Any nonzero value counts as true: 1 gives true
            // and 0 gives false.
            _tmpIsPhoneEar = _tmp_3 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          // Each result row pairs the entity with its device details. Either part can be null
          // under the all-NULL rules above.
          _item = new HeartRateSelect(_tmpHeartRate,_tmpDeviceInfoDTO);
          _result.add(_item);
        }
        // Marked successful only after the loop ends. An exception while mapping a row leaves the
        // transaction to roll back, and the caller receives no partial list.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query returned in the inner finally block. Both
        // happen before the outer finally ends the transaction, whether mapping succeeded or not.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HeartRateSelect> getHeartRateRecords(final List<String> devices) {
    // The SQL is assembled at call time because the IN list needs one placeholder per serial
    // number, and that count is only known from the argument.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                heart_rate.*, device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                heart_rate");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on heart_rate.device_id = device_variation.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number IN (");
    final int _inputSize = devices.size();
    // Adds one comma-separated placeholder per device: 3 devices give ?,?,?. An empty list gives
    // IN (), which SQLite accepts and which matches no row, so the result is an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                heart_rate.time_end ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The pooled query must be acquired with exactly as many arguments as placeholders were
    // appended.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _inputSize);
    int _argIndex = 1;
    // Serial numbers are bound in list order starting at position 1. A null entry is bound as
    // NULL, which never equals anything in an IN test, so it matches no device.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // From here on, reading and row mapping are the same as in the method without arguments.
      // Only the filter on serial numbers differs.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate");
        final int _cursorIndexOfQualityFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "quality_factor");
        final int _cursorIndexOfMeasurementMode = CursorUtil.getColumnIndexOrThrow(_cursor, "measurement_mode");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final List<HeartRateSelect> _result = new ArrayList<HeartRateSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final HeartRateSelect _item_1;
          final HeartRateEntity _tmpHeartRate;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfHeartRate) && _cursor.isNull(_cursorIndexOfQualityFactor) && _cursor.isNull(_cursorIndexOfMeasurementMode) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpStartTime;
            _tmpStartTime = _cursor.getInt(_cursorIndexOfStartTime);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpHeartRate_1;
            _tmpHeartRate_1 = _cursor.getInt(_cursorIndexOfHeartRate);
            final int _tmpQualityFactor;
            _tmpQualityFactor = _cursor.getInt(_cursorIndexOfQualityFactor);
            final String _tmpMeasurementMode;
            if (_cursor.isNull(_cursorIndexOfMeasurementMode)) {
              _tmpMeasurementMode = null;
            } else {
              _tmpMeasurementMode = _cursor.getString(_cursorIndexOfMeasurementMode);
            }
            final Integer _tmpSequenceNumber;
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTimeEntity = null;
            } else {
              final Instant _tmpStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp);
              final Instant _tmpEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_1);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            _tmpHeartRate = new HeartRateEntity(_tmpId,_tmpBootCycleId,_tmpStartTime,_tmpDuration,_tmpHeartRate_1,_tmpQualityFactor,_tmpMeasurementMode,_tmpSequenceNumber,_tmpReconstructedTimeEntity,_tmpDeviceVariationId);
          }  else  {
            _tmpHeartRate = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIsPhoneEar;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_3 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          _item_1 = new HeartRateSelect(_tmpHeartRate,_tmpDeviceInfoDTO);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HeartRateSelect> getHeartRateRecords(final Instant from, final Instant till) {
    // Keeps readings whose interval overlaps the range from–till. Example: with from 10:00 and
    // till 11:00, a reading from 09:50 to 10:05 is kept (end after 10:00, start before 11:00). A
    // reading ending exactly at 10:00 is dropped, because the test is strict. A reading with no
    // time_start is kept as long as its end is after from. All comparisons work on the stored
    // text.
    final String _sql = "\n"
            + "            SELECT \n"
            + "                heart_rate.*, device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                heart_rate\n"
            + "            INNER JOIN\n"
            + "                device_variation on heart_rate.device_id = device_variation.id\n"
            + "            WHERE\n"
            + "                heart_rate.time_end > ?\n"
            + "            AND \n"
            + "                (heart_rate.time_start IS NULL OR heart_rate.time_start < ?)\n"
            + "            ORDER BY \n"
            + "                heart_rate.time_end \n"
            + "            ASC\n"
            + "        ";
    // Exactly two placeholders: from, then till.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from is converted with the same converter used when writing time_end, so both sides of the
    // comparison use one text format. A null result is bound as NULL, and then time_end > NULL
    // matches no row.
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // till fills the second placeholder. If it converts to null, only rows with a NULL time_start
    // can still match.
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Row mapping is the same as in the other read methods. Only the temporary variable names
      // shift, because _tmp and _tmp_1 are already used for the bound times.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate");
        final int _cursorIndexOfQualityFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "quality_factor");
        final int _cursorIndexOfMeasurementMode = CursorUtil.getColumnIndexOrThrow(_cursor, "measurement_mode");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final List<HeartRateSelect> _result = new ArrayList<HeartRateSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final HeartRateSelect _item;
          final HeartRateEntity _tmpHeartRate;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfHeartRate) && _cursor.isNull(_cursorIndexOfQualityFactor) && _cursor.isNull(_cursorIndexOfMeasurementMode) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpStartTime;
            _tmpStartTime = _cursor.getInt(_cursorIndexOfStartTime);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpHeartRate_1;
            _tmpHeartRate_1 = _cursor.getInt(_cursorIndexOfHeartRate);
            final int _tmpQualityFactor;
            _tmpQualityFactor = _cursor.getInt(_cursorIndexOfQualityFactor);
            final String _tmpMeasurementMode;
            if (_cursor.isNull(_cursorIndexOfMeasurementMode)) {
              _tmpMeasurementMode = null;
            } else {
              _tmpMeasurementMode = _cursor.getString(_cursorIndexOfMeasurementMode);
            }
            final Integer _tmpSequenceNumber;
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTimeEntity = null;
            } else {
              final Instant _tmpStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp_2);
              final Instant _tmpEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_3);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            _tmpHeartRate = new HeartRateEntity(_tmpId,_tmpBootCycleId,_tmpStartTime,_tmpDuration,_tmpHeartRate_1,_tmpQualityFactor,_tmpMeasurementMode,_tmpSequenceNumber,_tmpReconstructedTimeEntity,_tmpDeviceVariationId);
          }  else  {
            _tmpHeartRate = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_4);
            final boolean _tmpIsPhoneEar;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_5 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          _item = new HeartRateSelect(_tmpHeartRate,_tmpDeviceInfoDTO);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HeartRateSelect> getHeartRateRecords(final Instant from, final Instant till,
      final List<String> devices) {
    // Joins the serial-number filter with the time-overlap filter. Both must hold for a row to be
    // returned.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                heart_rate.*, device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                heart_rate");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on heart_rate.device_id = device_variation.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number IN (");
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                heart_rate.time_end > ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                (heart_rate.time_start IS NULL OR heart_rate.time_start < ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                heart_rate.time_end ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Placeholders appear in the order: serial numbers, then from, then till. With 2 devices,
    // positions 1 and 2 are serial numbers, position 3 is from, position 4 is till, and the count
    // is 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Serial numbers fill positions 1 to n, in the same order as the IN list that was built above.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // from takes position n+1, directly after the last serial-number placeholder.
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // till takes the final position, n+2. If the SQL order above changes, these indexes must
    // change with it.
    _argIndex = 2 + _inputSize;
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Mapping matches the other three read variants, so a schema change needs the same edit in
      // all four loops.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(_cursor, "heart_rate");
        final int _cursorIndexOfQualityFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "quality_factor");
        final int _cursorIndexOfMeasurementMode = CursorUtil.getColumnIndexOrThrow(_cursor, "measurement_mode");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final List<HeartRateSelect> _result = new ArrayList<HeartRateSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final HeartRateSelect _item_1;
          final HeartRateEntity _tmpHeartRate;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfStartTime) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfHeartRate) && _cursor.isNull(_cursorIndexOfQualityFactor) && _cursor.isNull(_cursorIndexOfMeasurementMode) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpStartTime;
            _tmpStartTime = _cursor.getInt(_cursorIndexOfStartTime);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpHeartRate_1;
            _tmpHeartRate_1 = _cursor.getInt(_cursorIndexOfHeartRate);
            final int _tmpQualityFactor;
            _tmpQualityFactor = _cursor.getInt(_cursorIndexOfQualityFactor);
            final String _tmpMeasurementMode;
            if (_cursor.isNull(_cursorIndexOfMeasurementMode)) {
              _tmpMeasurementMode = null;
            } else {
              _tmpMeasurementMode = _cursor.getString(_cursorIndexOfMeasurementMode);
            }
            final Integer _tmpSequenceNumber;
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTimeEntity = null;
            } else {
              final Instant _tmpStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp_2);
              final Instant _tmpEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_3);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            _tmpHeartRate = new HeartRateEntity(_tmpId,_tmpBootCycleId,_tmpStartTime,_tmpDuration,_tmpHeartRate_1,_tmpQualityFactor,_tmpMeasurementMode,_tmpSequenceNumber,_tmpReconstructedTimeEntity,_tmpDeviceVariationId);
          }  else  {
            _tmpHeartRate = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_4);
            final boolean _tmpIsPhoneEar;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_5 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          _item_1 = new HeartRateSelect(_tmpHeartRate,_tmpDeviceInfoDTO);
          _result.add(_item_1);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getNumberOfRecordsWithoutStartTime(final Continuation<? super Integer> continuation) {
    // Counts exactly the rows that deleteRecordsWithoutStartTime removes. Calling this first tells
    // a caller how many rows that delete will clear.
    final String _sql = "\n"
            + "            SELECT      COUNT(*) \n"
            + "            FROM        heart_rate \n"
            + "            WHERE       time_start IS NULL \n"
            + "            AND         time_accuracy = 'APPROXIMATE'\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // When the coroutine is cancelled, this signal is used to stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read outside a transaction. The pooled query is released in the
    // callable's finally block once it has run.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // COUNT(*) yields one row. The null branches only apply if the cursor is empty or the
          // value is NULL.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> continuation) {
    // Counts every row in heart_rate, with no filter.
    final String _sql = "\n"
            + "            SELECT  COUNT(*) \n"
            + "            FROM    heart_rate\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The count is read from column 0 of the first row. An empty cursor produces null
          // instead of 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list, so there are no converter classes to supply from outside. The
   * Converters instance used above is created directly in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
