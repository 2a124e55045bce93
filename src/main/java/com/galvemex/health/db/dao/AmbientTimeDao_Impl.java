/*
 * Implements AmbientTimeDao on a Room database, backed by the ambient_time table. Writes go
 * through five statement adapters built once in the constructor, which differ in conflict handling
 * and in which columns they bind. Reads use one SELECT that joins ambient_time with log_interval,
 * streaming_time and device_variation, and they map each cursor row into an AmbientTimeSelect made
 * of up to three nested objects and a streaming total. Blocking methods open and close their own
 * transaction; the suspend variants hand the same work to CoroutinesRoom.execute. The four
 * getAmbientTime overloads share the column list and row mapping and differ only in the WHERE
 * clause and its bound arguments.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.dto.AmbientTimeDTO;
import com.galvemex.health.db.dto.DeviceInfoDTO;
import com.galvemex.health.db.entity.AmbientTimeEntity;
import com.galvemex.health.db.entity.LogIntervalEntity;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.select.AmbientTimeSelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Each write method and each getAmbientTime overload calls beginTransaction, calls
 * setTransactionSuccessful only after its work completes, and calls endTransaction in a finally
 * block. An exception thrown part way therefore rolls the work back rather than committing part of
 * a batch. getCount is the one method that runs without an explicit transaction.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AmbientTimeDao_Impl extends AmbientTimeDao {
  // The database every adapter and query in this class is bound to. The adapters are built against
  // it in the constructor, so they belong to this database instance and to no other.
  private final RoomDatabase __db;

  // Plain insert adapter with INSERT OR ABORT. It is used by insert and insertSuspend; a
  // constraint conflict makes the statement throw, and the surrounding transaction then rolls
  // back.
  private final EntityInsertionAdapter<AmbientTimeEntity> __insertionAdapterOfAmbientTimeEntity;

  // Insert adapter with INSERT OR IGNORE, used by the insertOrIgnore methods. A row that would
  // break a constraint is skipped without an exception.
  private final EntityInsertionAdapter<AmbientTimeEntity> __insertionAdapterOfAmbientTimeEntityIgnore;

  // Insert adapter with INSERT OR REPLACE, used by the insertOrReplace methods. A conflicting
  // existing row is removed, and the new row is written in its place.
  private final EntityInsertionAdapter<AmbientTimeEntity> __insertionAdapterOfAmbientTimeEntityReplace;

  // Delete adapter keyed only on id, so the other fields of the entity passed to delete play no
  // part.
  private final EntityDeletionOrUpdateAdapter<AmbientTimeEntity> __deletionAdapterOfAmbientTimeEntity;

  // Update adapter that rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<AmbientTimeEntity> __updateAdapterOfAmbientTimeEntity;

  // One Converters instance per DAO. Every read uses it to turn stored text into Instant and Side
  // values, and the time-range queries use it to turn Instant bounds into text.
  // getRequiredConverters can report an empty list because this field is created here rather than
  // supplied to the database builder.
  private final Converters __converters = new Converters();

  // Builds all five adapters before any call is made. Each adapter supplies its SQL through
  // createQuery and copies entity fields into that statement's parameters through bind.
  public AmbientTimeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAmbientTimeEntity = new EntityInsertionAdapter<AmbientTimeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new entity whose id is still 0 is not
        // stored with key 0. For an INTEGER PRIMARY KEY column, SQLite then assigns the next
        // rowid. The ten parameters follow the column list from left to right.
        return "INSERT OR ABORT INTO `ambient_time` (`id`,`interval_id`,`speech_in_quiet`,`quiet`,`speech_in_noise`,`noise`,`reverberant_speech`,`in_car`,`music`,`input_level`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AmbientTimeEntity value) {
        // The parameter positions must match the column order in createQuery: 1 is id, 10 is
        // input_level. Every field is bound with bindLong, so each column receives an integer and
        // none is bound as NULL except id, through the nullif above.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getSpeechInQuiet());
        stmt.bindLong(4, value.getQuiet());
        stmt.bindLong(5, value.getSpeechInNoise());
        stmt.bindLong(6, value.getNoise());
        stmt.bindLong(7, value.getReverberantSpeech());
        stmt.bindLong(8, value.getInCar());
        stmt.bindLong(9, value.getMusic());
        stmt.bindLong(10, value.getInputLevel());
      }
    };
    this.__insertionAdapterOfAmbientTimeEntityIgnore = new EntityInsertionAdapter<AmbientTimeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same column list and nullif handling as the ABORT adapter; only the conflict clause
        // differs. With OR IGNORE a conflicting row leaves the table unchanged, and the id
        // returned for that row is -1.
        return "INSERT OR IGNORE INTO `ambient_time` (`id`,`interval_id`,`speech_in_quiet`,`quiet`,`speech_in_noise`,`noise`,`reverberant_speech`,`in_car`,`music`,`input_level`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AmbientTimeEntity value) {
        // The binding order matches the other two insert adapters, so a column added to one
        // adapter's SQL must be added at the same position in all three adapters and in the update
        // adapter.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getSpeechInQuiet());
        stmt.bindLong(4, value.getQuiet());
        stmt.bindLong(5, value.getSpeechInNoise());
        stmt.bindLong(6, value.getNoise());
        stmt.bindLong(7, value.getReverberantSpeech());
        stmt.bindLong(8, value.getInCar());
        stmt.bindLong(9, value.getMusic());
        stmt.bindLong(10, value.getInputLevel());
      }
    };
    this.__insertionAdapterOfAmbientTimeEntityReplace = new EntityInsertionAdapter<AmbientTimeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, SQLite deletes any row that conflicts on a unique or primary key and
        // then inserts this one. The returned id is the rowid of the newly written row.
        return "INSERT OR REPLACE INTO `ambient_time` (`id`,`interval_id`,`speech_in_quiet`,`quiet`,`speech_in_noise`,`noise`,`reverberant_speech`,`in_car`,`music`,`input_level`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AmbientTimeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getSpeechInQuiet());
        stmt.bindLong(4, value.getQuiet());
        stmt.bindLong(5, value.getSpeechInNoise());
        stmt.bindLong(6, value.getNoise());
        stmt.bindLong(7, value.getReverberantSpeech());
        stmt.bindLong(8, value.getInCar());
        stmt.bindLong(9, value.getMusic());
        stmt.bindLong(10, value.getInputLevel());
      }
    };
    this.__deletionAdapterOfAmbientTimeEntity = new EntityDeletionOrUpdateAdapter<AmbientTimeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes at most one row per entity, because the id is the only condition.
        return "DELETE FROM `ambient_time` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AmbientTimeEntity value) {
        // Only the id is bound; an entity whose id matches no row deletes nothing and raises no
        // error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfAmbientTimeEntity = new EntityDeletionOrUpdateAdapter<AmbientTimeEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Eleven parameters: ten for the SET list and a final one for the WHERE clause. OR ABORT
        // makes a change that would break a constraint throw instead of being skipped.
        return "UPDATE OR ABORT `ambient_time` SET `id` = ?,`interval_id` = ?,`speech_in_quiet` = ?,`quiet` = ?,`speech_in_noise` = ?,`noise` = ?,`reverberant_speech` = ?,`in_car` = ?,`music` = ?,`input_level` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AmbientTimeEntity value) {
        // Parameters 1 to 10 follow the SET list in the same order as the insert adapters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getSpeechInQuiet());
        stmt.bindLong(4, value.getQuiet());
        stmt.bindLong(5, value.getSpeechInNoise());
        stmt.bindLong(6, value.getNoise());
        stmt.bindLong(7, value.getReverberantSpeech());
        stmt.bindLong(8, value.getInCar());
        stmt.bindLong(9, value.getMusic());
        stmt.bindLong(10, value.getInputLevel());
        // The id is bound a second time as parameter 11 for the WHERE clause. Position 1 writes
        // the id back unchanged, so the update rewrites the row it matched and never moves data to
        // another key.
        stmt.bindLong(11, value.getId());
      }
    };
  }

  // Inserts one entity with OR ABORT and returns the rowid SQLite reports for it.
  @Override
  public long insert(final AmbientTimeEntity obj) {
    // Room's guard against running this blocking call from inside a suspending transaction on a
    // different context; in that case it throws instead of running the insert.
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the entity, executes the shared statement and returns the rowid of
      // the inserted row. A conflict throws here, which skips setTransactionSuccessful.
      _result = __insertionAdapterOfAmbientTimeEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
    } finally {
      // Ending the transaction without a prior setTransactionSuccessful rolls it back, so a failed
      // insert leaves no partial state.
      __db.endTransaction();
    }
    return _result;
  }

  // Inserts the whole list in one transaction. Under OR ABORT, one conflicting entity throws and
  // rolls back the rows inserted before it in the same call.
  @Override
  public List<Long> insert(final List<? extends AmbientTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    List<Long> _result;
    __db.beginTransaction();
    try {
      // The returned list has one id per input entity, in input order; an empty input list gives
      // an empty list and writes nothing.
      _result = __insertionAdapterOfAmbientTimeEntity.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Suspend form of the list insert. The Continuation parameter and the Object return follow the
  // Kotlin suspend calling convention: the list of ids reaches the caller through the
  // continuation.
  @Override
  public Object insertSuspend(final List<? extends AmbientTimeEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    // The second argument, true, tells CoroutinesRoom to run the callable for a transaction, so
    // the begin and end calls inside stay on the same thread. Unlike the blocking methods, there
    // is no assertNotSuspendingTransaction call here.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // The transaction is still opened explicitly inside the callable, so a conflict partway
        // through the list rolls back every row of this call.
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfAmbientTimeEntity.insertAndReturnIdsList(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspend form of the single insert; it returns the new rowid through the continuation and rolls
  // back if the insert throws.
  @Override
  public Object insertSuspend(final AmbientTimeEntity obj,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The primitive long is boxed into the Long the callable must return.
          long _result = __insertionAdapterOfAmbientTimeEntity.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Single insert with OR IGNORE. A conflict does not throw; the method returns -1 and the table
  // keeps its existing row.
  @Override
  public long insertOrIgnore(final AmbientTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfAmbientTimeEntityIgnore.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Batch insert with OR IGNORE. Each ignored entity contributes -1 to the returned list, so the
  // caller can tell skipped rows from written ones by position. For example, inserting three
  // entities where the second conflicts gives [new id, -1, new id].
  @Override
  public List<Long> insertOrIgnore(final List<? extends AmbientTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    List<Long> _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfAmbientTimeEntityIgnore.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Suspend variant of the single OR IGNORE insert; -1 still marks a skipped row.
  @Override
  public Object insertOrIgnoreSuspend(final AmbientTimeEntity obj,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfAmbientTimeEntityIgnore.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Single insert with OR REPLACE. It never throws for a key conflict, because the older row is
  // removed first.
  @Override
  public long insertOrReplace(final AmbientTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfAmbientTimeEntityReplace.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Batch insert with OR REPLACE inside one transaction. If two entities in the list share a key,
  // the later one replaces the earlier, and only the last one remains when the transaction
  // commits.
  @Override
  public List<Long> insertOrReplace(final List<? extends AmbientTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    List<Long> _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfAmbientTimeEntityReplace.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  // Deletes each listed entity by id in one transaction. The row count produced by handleMultiple
  // is not returned, because the method is void.
  @Override
  public void delete(final List<? extends AmbientTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and executes the DELETE once per entity, in list order; an empty list
      // executes nothing.
      __deletionAdapterOfAmbientTimeEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed, which is 1 when a row with the entity's id exists and 0
  // when none does.
  @Override
  public int update(final AmbientTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle executes the UPDATE once and returns the affected row count, which is added to a
      // total that starts at 0.
      _total +=__updateAdapterOfAmbientTimeEntity.handle(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  // The varargs form updates every entity in one transaction and returns the sum of their
  // affected-row counts. For example, three entities of which one has no stored row give 2; an
  // empty array gives 0.
  @Override
  public int update(final AmbientTimeEntity... obj) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfAmbientTimeEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _total;
  }

  // Suspend update of one entity; the affected-row count is boxed and delivered through the
  // continuation.
  @Override
  public Object updateSuspend(final AmbientTimeEntity obj,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _result = __updateAdapterOfAmbientTimeEntity.handle(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns ambient time rows only for devices whose serial number is in the set, ordered by
  // log_interval.time_end from the earliest value to the latest.
  @Override
  public List<AmbientTimeSelect> getAmbientTime(final Set<String> devices) {
    // The SQL is assembled at run time because the IN list needs one placeholder per device, and
    // that count is only known from the set size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.speech_in_quiet, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.quiet, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.speech_in_noise,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.noise, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.reverberant_speech,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.in_car, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.music, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.input_level,");
    _stringBuilder.append("\n");
    // COALESCE turns a NULL total into 0. The total is NULL when the LEFT OUTER JOIN finds no
    // streaming_time row, and also when any one of the seven summed columns is NULL, since NULL
    // plus a number is NULL. For example, 10 + 20 + NULL + 0 + 0 + 0 + 0 gives 0, not 30.
    _stringBuilder.append("                COALESCE(");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.media_streamer           +   ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.bt_a2dp                  + ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.bt_hfp_phone             +");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.bt_hfp_voice_assistance  + ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.roger_school             +   ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.roger_adult              + ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.airstream_mic,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    0");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ) AS streaming_duration,");
    _stringBuilder.append("\n");
    // log_interval.* is the only source of a column named id in this result, because
    // ambient_time.id and device_variation.id are not selected. The lookup of "id" below therefore
    // resolves to the interval id.
    _stringBuilder.append("                log_interval.*,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time");
    _stringBuilder.append("\n");
    // The INNER JOIN drops ambient rows whose interval_id has no log_interval row. If several
    // streaming_time rows share one interval_id, the LEFT OUTER JOIN repeats the ambient row once
    // for each of them.
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval on ambient_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT OUTER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time on streaming_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    // The INNER JOIN also drops intervals whose device_id has no device_variation row, so such
    // rows never reach the device filter.
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number IN (");
    // The set size fixes both the placeholder count and the argument count, so the set must not
    // change between this line and the binding loop.
    final int _inputSize = devices.size();
    // appendPlaceholders writes comma-separated question marks; a set of two serials yields IN
    // (?,?). For an empty set it writes nothing, SQLite accepts the empty list, and the method
    // returns an empty list.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval.time_end ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Only the device placeholders are bound, so the argument count equals the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Arguments are bound from position 1 in the set's iteration order, which is harmless for an
    // IN list. A null element is bound as NULL, and a NULL in an IN list matches no serial number.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The false argument asks DBUtil not to copy the cursor into memory first. The cursor is
      // read here, within the transaction opened just above.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each lookup throws IllegalArgumentException if the named column is missing from the
        // result. Renaming a column in the SELECT without renaming it here therefore fails on the
        // first call rather than returning wrong data.
        final int _cursorIndexOfSpeechInQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_quiet");
        final int _cursorIndexOfQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "quiet");
        final int _cursorIndexOfSpeechInNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_noise");
        final int _cursorIndexOfNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "noise");
        final int _cursorIndexOfReverberantSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "reverberant_speech");
        final int _cursorIndexOfInCar = CursorUtil.getColumnIndexOrThrow(_cursor, "in_car");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfInputLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "input_level");
        final int _cursorIndexOfStreamingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming_duration");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        // The list is sized from the cursor's row count up front. It holds one AmbientTimeSelect
        // per result row, in the query's time_end order.
        final List<AmbientTimeSelect> _result = new ArrayList<AmbientTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AmbientTimeDTO _tmpAmbientTimeDTO;
          final boolean _tmp;
          // The ambient part becomes null only when all eight of its columns are NULL. If at least
          // one is present, all eight are read with getInt, which gives a NULL column in that
          // group the cursor's numeric value for NULL instead of leaving it out.
          _tmp = _cursor.isNull(_cursorIndexOfSpeechInQuiet) && _cursor.isNull(_cursorIndexOfQuiet) && _cursor.isNull(_cursorIndexOfSpeechInNoise) && _cursor.isNull(_cursorIndexOfNoise) && _cursor.isNull(_cursorIndexOfReverberantSpeech) && _cursor.isNull(_cursorIndexOfInCar) && _cursor.isNull(_cursorIndexOfMusic) && _cursor.isNull(_cursorIndexOfInputLevel);
          if (_tmp) {
            _tmpAmbientTimeDTO = null;
          } else {
            final int _tmpSpeechInQuiet;
            _tmpSpeechInQuiet = _cursor.getInt(_cursorIndexOfSpeechInQuiet);
            final int _tmpQuiet;
            _tmpQuiet = _cursor.getInt(_cursorIndexOfQuiet);
            final int _tmpSpeechInNoise;
            _tmpSpeechInNoise = _cursor.getInt(_cursorIndexOfSpeechInNoise);
            final int _tmpNoise;
            _tmpNoise = _cursor.getInt(_cursorIndexOfNoise);
            final int _tmpReverberantSpeech;
            _tmpReverberantSpeech = _cursor.getInt(_cursorIndexOfReverberantSpeech);
            final int _tmpInCar;
            _tmpInCar = _cursor.getInt(_cursorIndexOfInCar);
            final int _tmpMusic;
            _tmpMusic = _cursor.getInt(_cursorIndexOfMusic);
            final int _tmpInputLevel;
            _tmpInputLevel = _cursor.getInt(_cursorIndexOfInputLevel);
            _tmpAmbientTimeDTO = new AmbientTimeDTO(_tmpSpeechInQuiet,_tmpQuiet,_tmpSpeechInNoise,_tmpNoise,_tmpReverberantSpeech,_tmpInCar,_tmpMusic,_tmpInputLevel);
          }
          final int _tmpStreamingDuration;
          // This read needs no null check, because the COALESCE in the SELECT always produces a
          // number.
          _tmpStreamingDuration = _cursor.getInt(_cursorIndexOfStreamingDuration);
          final LogIntervalEntity _tmpLogInterval;
          final boolean _tmp_1;
          // The interval part is null only when all nine log_interval columns are NULL, including
          // the three time columns, which are also checked again as a group below.
          _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
          if (_tmp_1) {
            _tmpLogInterval = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSeqNumber;
            // seq_number is the only interval column read into a boxed Integer, so a stored NULL
            // survives as null instead of becoming 0.
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpTimestamp;
            final boolean _tmp_2;
            // The embedded timestamp is built only if at least one of time_start, time_end or
            // time_accuracy is present; otherwise the interval keeps a null timestamp.
            _tmp_2 = _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
            if (_tmp_2) {
              _tmpTimestamp = null;
            } else {
              final Instant _tmpStart;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // Start and end are stored as text and turned into Instant by
              // Converters.stringToInstant; a NULL column passes null to the converter.
              _tmpStart = __converters.stringToInstant(_tmp_3);
              final Instant _tmpEnd;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_4);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpTimestamp = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            // The LogIntervalEntity constructor takes the timestamp before the device id, which is
            // a different order from the cursor columns, so the arguments must be kept in this
            // order when either side changes.
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTimestamp,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfo;
          final boolean _tmp_5;
          // Device info is null only when serial number, side and is_phone_ear are all NULL.
          _tmp_5 = _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar);
          if (_tmp_5) {
            _tmpDeviceInfo = null;
          } else {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfSide);
            }
            // Side is stored as text and mapped by Converters.stringToDeviceSide, with null passed
            // through for a NULL column.
            _tmpSide = __converters.stringToDeviceSide(_tmp_6);
            final boolean _tmpIsPhoneEar;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            // Any non-zero integer counts as true: 1 and 2 both give true, and 0 gives false.
            _tmpIsPhoneEar = _tmp_7 != 0;
            _tmpDeviceInfo = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }
          // Each row becomes one AmbientTimeSelect in the order device info, interval, ambient
          // values, streaming total.
          _result.add(new AmbientTimeSelect(_tmpDeviceInfo,_tmpLogInterval,_tmpAmbientTimeDTO,_tmpStreamingDuration));
        }
        // The read is marked successful only after every row has been mapped, so the transaction
        // commits after all rows are read and an exception in mapping rolls it back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the statement released before endTransaction. release hands the
        // RoomSQLiteQuery back to Room's shared pool, so the statement must not be used after this
        // point.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every joined ambient row for all devices with no filter, ordered by time_end
  // ascending.
  @Override
  public List<AmbientTimeSelect> getAmbientTime() {
    // Same SELECT, joins and ORDER BY as the other overloads, but with no WHERE clause, so the
    // text is a fixed string and no arguments are bound.
    final String _sql = "\n            SELECT\n                ambient_time.speech_in_quiet, \n                ambient_time.quiet, \n                ambient_time.speech_in_noise,\n                ambient_time.noise, \n                ambient_time.reverberant_speech,\n                ambient_time.in_car, \n                ambient_time.music, \n                ambient_time.input_level,\n                COALESCE(\n                    streaming_time.media_streamer           +   \n                    streaming_time.bt_a2dp                  + \n                    streaming_time.bt_hfp_phone             +\n                    streaming_time.bt_hfp_voice_assistance  + \n                    streaming_time.roger_school             +   \n                    streaming_time.roger_adult              + \n                    streaming_time.airstream_mic,\n                    0\n                ) AS streaming_duration,\n                log_interval.*,\n                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n            FROM \n                ambient_time\n            INNER JOIN\n                log_interval on ambient_time.interval_id = log_interval.id\n            LEFT OUTER JOIN\n                streaming_time on streaming_time.interval_id = log_interval.id\n            INNER JOIN\n                device_variation on device_variation.id = log_interval.device_id\n            ORDER BY \n                log_interval.time_end \n            ASC\n        ";
    // acquire takes a pooled query object sized for zero arguments; it is returned to the pool in
    // the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The mapping from here on repeats the device-filtered overload step by step, so a change to
      // the SELECT list must be made in all four overloads and in each of their mapping blocks.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSpeechInQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_quiet");
        final int _cursorIndexOfQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "quiet");
        final int _cursorIndexOfSpeechInNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_noise");
        final int _cursorIndexOfNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "noise");
        final int _cursorIndexOfReverberantSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "reverberant_speech");
        final int _cursorIndexOfInCar = CursorUtil.getColumnIndexOrThrow(_cursor, "in_car");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfInputLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "input_level");
        final int _cursorIndexOfStreamingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming_duration");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final List<AmbientTimeSelect> _result = new ArrayList<AmbientTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AmbientTimeDTO _tmpAmbientTimeDTO;
          final boolean _tmp;
          // As in the other overloads, the ambient DTO is null only when all eight ambient columns
          // are NULL.
          _tmp = _cursor.isNull(_cursorIndexOfSpeechInQuiet) && _cursor.isNull(_cursorIndexOfQuiet) && _cursor.isNull(_cursorIndexOfSpeechInNoise) && _cursor.isNull(_cursorIndexOfNoise) && _cursor.isNull(_cursorIndexOfReverberantSpeech) && _cursor.isNull(_cursorIndexOfInCar) && _cursor.isNull(_cursorIndexOfMusic) && _cursor.isNull(_cursorIndexOfInputLevel);
          if (_tmp) {
            _tmpAmbientTimeDTO = null;
          } else {
            final int _tmpSpeechInQuiet;
            _tmpSpeechInQuiet = _cursor.getInt(_cursorIndexOfSpeechInQuiet);
            final int _tmpQuiet;
            _tmpQuiet = _cursor.getInt(_cursorIndexOfQuiet);
            final int _tmpSpeechInNoise;
            _tmpSpeechInNoise = _cursor.getInt(_cursorIndexOfSpeechInNoise);
            final int _tmpNoise;
            _tmpNoise = _cursor.getInt(_cursorIndexOfNoise);
            final int _tmpReverberantSpeech;
            _tmpReverberantSpeech = _cursor.getInt(_cursorIndexOfReverberantSpeech);
            final int _tmpInCar;
            _tmpInCar = _cursor.getInt(_cursorIndexOfInCar);
            final int _tmpMusic;
            _tmpMusic = _cursor.getInt(_cursorIndexOfMusic);
            final int _tmpInputLevel;
            _tmpInputLevel = _cursor.getInt(_cursorIndexOfInputLevel);
            _tmpAmbientTimeDTO = new AmbientTimeDTO(_tmpSpeechInQuiet,_tmpQuiet,_tmpSpeechInNoise,_tmpNoise,_tmpReverberantSpeech,_tmpInCar,_tmpMusic,_tmpInputLevel);
          }
          final int _tmpStreamingDuration;
          _tmpStreamingDuration = _cursor.getInt(_cursorIndexOfStreamingDuration);
          final LogIntervalEntity _tmpLogInterval;
          final boolean _tmp_1;
          // The interval is null only when every log_interval column is NULL.
          _tmp_1 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
          if (_tmp_1) {
            _tmpLogInterval = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpTimestamp;
            final boolean _tmp_2;
            _tmp_2 = _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
            if (_tmp_2) {
              _tmpTimestamp = null;
            } else {
              final Instant _tmpStart;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp_3);
              final Instant _tmpEnd;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_4);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              // A timestamp with only some of its three columns present is still built, with the
              // missing parts passed as null.
              _tmpTimestamp = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTimestamp,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfo;
          final boolean _tmp_5;
          _tmp_5 = _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar);
          if (_tmp_5) {
            _tmpDeviceInfo = null;
          } else {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_6);
            final boolean _tmpIsPhoneEar;
            final int _tmp_7;
            _tmp_7 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            // is_phone_ear becomes true for any non-zero stored value.
            _tmpIsPhoneEar = _tmp_7 != 0;
            _tmpDeviceInfo = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }
          _result.add(new AmbientTimeSelect(_tmpDeviceInfo,_tmpLogInterval,_tmpAmbientTimeDTO,_tmpStreamingDuration));
        }
        // The transaction commits only after the loop has mapped every row without error.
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

  // Returns the joined rows whose interval overlaps the span between from and till, for all
  // devices, ordered by time_end ascending.
  @Override
  public List<AmbientTimeSelect> getAmbientTime(final Instant from, final Instant till) {
    // A row passes when its time_end is after from and its time_start is before till, or when it
    // has no time_start. With from 10:00 and till 11:00, an interval from 09:30 to 10:15 passes,
    // one from 09:00 to 10:00 fails the first test, and one starting at 11:00 fails the second. A
    // NULL time_end never passes, because the comparison is not true.
    final String _sql = "\n            SELECT\n                ambient_time.speech_in_quiet, \n                ambient_time.quiet, \n                ambient_time.speech_in_noise,\n                ambient_time.noise, \n                ambient_time.reverberant_speech,\n                ambient_time.in_car, \n                ambient_time.music, \n                ambient_time.input_level,\n                COALESCE(\n                    streaming_time.media_streamer           +   \n                    streaming_time.bt_a2dp                  + \n                    streaming_time.bt_hfp_phone             +\n                    streaming_time.bt_hfp_voice_assistance  + \n                    streaming_time.roger_school             +   \n                    streaming_time.roger_adult              + \n                    streaming_time.airstream_mic,\n                    0\n                ) AS streaming_duration,\n                log_interval.*,\n                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n            FROM \n                ambient_time\n            INNER JOIN\n                log_interval on ambient_time.interval_id = log_interval.id\n            LEFT OUTER JOIN\n                streaming_time on streaming_time.interval_id = log_interval.id\n            INNER JOIN\n                device_variation on device_variation.id = log_interval.device_id\n            WHERE\n                log_interval.time_end > ?\n            AND \n                (log_interval.time_start IS NULL OR log_interval.time_start < ?)\n            ORDER BY \n                log_interval.time_end \n            ASC\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The bound is turned into text by instantToString and compared with the stored text. If from
    // converts to null it is bound as NULL, time_end > NULL is never true, and the query returns
    // no rows.
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // If till converts to null, time_start < NULL is never true, so only intervals with a NULL
    // time_start pass.
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // From here the cursor is read inside the transaction opened above, with the same column
      // lookups as the other overloads.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSpeechInQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_quiet");
        final int _cursorIndexOfQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "quiet");
        final int _cursorIndexOfSpeechInNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_noise");
        final int _cursorIndexOfNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "noise");
        final int _cursorIndexOfReverberantSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "reverberant_speech");
        final int _cursorIndexOfInCar = CursorUtil.getColumnIndexOrThrow(_cursor, "in_car");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfInputLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "input_level");
        final int _cursorIndexOfStreamingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming_duration");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        // The result list keeps the time_end order of the query.
        final List<AmbientTimeSelect> _result = new ArrayList<AmbientTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AmbientTimeDTO _tmpAmbientTimeDTO;
          final boolean _tmp_2;
          _tmp_2 = _cursor.isNull(_cursorIndexOfSpeechInQuiet) && _cursor.isNull(_cursorIndexOfQuiet) && _cursor.isNull(_cursorIndexOfSpeechInNoise) && _cursor.isNull(_cursorIndexOfNoise) && _cursor.isNull(_cursorIndexOfReverberantSpeech) && _cursor.isNull(_cursorIndexOfInCar) && _cursor.isNull(_cursorIndexOfMusic) && _cursor.isNull(_cursorIndexOfInputLevel);
          if (_tmp_2) {
            _tmpAmbientTimeDTO = null;
          } else {
            final int _tmpSpeechInQuiet;
            _tmpSpeechInQuiet = _cursor.getInt(_cursorIndexOfSpeechInQuiet);
            final int _tmpQuiet;
            _tmpQuiet = _cursor.getInt(_cursorIndexOfQuiet);
            final int _tmpSpeechInNoise;
            _tmpSpeechInNoise = _cursor.getInt(_cursorIndexOfSpeechInNoise);
            final int _tmpNoise;
            _tmpNoise = _cursor.getInt(_cursorIndexOfNoise);
            final int _tmpReverberantSpeech;
            _tmpReverberantSpeech = _cursor.getInt(_cursorIndexOfReverberantSpeech);
            final int _tmpInCar;
            _tmpInCar = _cursor.getInt(_cursorIndexOfInCar);
            final int _tmpMusic;
            _tmpMusic = _cursor.getInt(_cursorIndexOfMusic);
            final int _tmpInputLevel;
            _tmpInputLevel = _cursor.getInt(_cursorIndexOfInputLevel);
            _tmpAmbientTimeDTO = new AmbientTimeDTO(_tmpSpeechInQuiet,_tmpQuiet,_tmpSpeechInNoise,_tmpNoise,_tmpReverberantSpeech,_tmpInCar,_tmpMusic,_tmpInputLevel);
          }
          final int _tmpStreamingDuration;
          _tmpStreamingDuration = _cursor.getInt(_cursorIndexOfStreamingDuration);
          final LogIntervalEntity _tmpLogInterval;
          final boolean _tmp_3;
          // The interval is null only when all nine interval columns are NULL.
          _tmp_3 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
          if (_tmp_3) {
            _tmpLogInterval = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpTimestamp;
            final boolean _tmp_4;
            _tmp_4 = _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
            if (_tmp_4) {
              _tmpTimestamp = null;
            } else {
              final Instant _tmpStart;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp_5);
              final Instant _tmpEnd;
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_6);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              // The reconstructed timestamp carries start, end and accuracy in that order.
              _tmpTimestamp = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTimestamp,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfo;
          final boolean _tmp_7;
          _tmp_7 = _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar);
          if (_tmp_7) {
            _tmpDeviceInfo = null;
          } else {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_8);
            final boolean _tmpIsPhoneEar;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_9 != 0;
            _tmpDeviceInfo = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }
          // One AmbientTimeSelect is added per row that matched the overlap filter.
          _result.add(new AmbientTimeSelect(_tmpDeviceInfo,_tmpLogInterval,_tmpAmbientTimeDTO,_tmpStreamingDuration));
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The pooled statement is released even when mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Combines the device filter and the overlap filter: a row must belong to one of the listed
  // serial numbers and overlap the span between from and till.
  @Override
  public List<AmbientTimeSelect> getAmbientTime(final Instant from, final Instant till,
      final Set<String> devices) {
    // The text is built at run time because the device placeholders come before the two time
    // placeholders, and their count depends on the set size.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.speech_in_quiet, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.quiet, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.speech_in_noise,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.noise, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.reverberant_speech,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.in_car, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.music, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time.input_level,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                COALESCE(");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.media_streamer           +   ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.bt_a2dp                  + ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.bt_hfp_phone             +");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.bt_hfp_voice_assistance  + ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.roger_school             +   ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.roger_adult              + ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    streaming_time.airstream_mic,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                    0");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ) AS streaming_duration,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval.*,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                ambient_time");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval on ambient_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            LEFT OUTER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time on streaming_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    // The lowercase in is the same SQL operator as IN; an empty set again yields an empty IN list
    // and so no rows.
    _stringBuilder.append("                device_variation.serial_number in (");
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND");
    _stringBuilder.append("\n");
    // The time placeholders are appended after the IN list, so their positions in the statement
    // shift with the number of devices.
    _stringBuilder.append("                log_interval.time_end > ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND ");
    _stringBuilder.append("\n");
    // As in the overload without devices, a NULL time_start passes this test.
    _stringBuilder.append("                (log_interval.time_start IS NULL OR log_interval.time_start < ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval.time_end ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The argument count is the device count plus the two time bounds. With three devices, serials
    // fill positions 1 to 3, from goes to 4 and till goes to 5, for five arguments in total.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Device serials are bound first, from position 1 upward, and a null element is bound as NULL.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // from goes to position one past the last device. With an empty set that is position 1, and
    // till is then position 2.
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // till always takes the last position, which equals the argument count.
    _argIndex = 1 + _inputSize + 1;
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The cursor is read inside the transaction opened above; all three kinds of argument are
      // bound before this call.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSpeechInQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_quiet");
        final int _cursorIndexOfQuiet = CursorUtil.getColumnIndexOrThrow(_cursor, "quiet");
        final int _cursorIndexOfSpeechInNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "speech_in_noise");
        final int _cursorIndexOfNoise = CursorUtil.getColumnIndexOrThrow(_cursor, "noise");
        final int _cursorIndexOfReverberantSpeech = CursorUtil.getColumnIndexOrThrow(_cursor, "reverberant_speech");
        final int _cursorIndexOfInCar = CursorUtil.getColumnIndexOrThrow(_cursor, "in_car");
        final int _cursorIndexOfMusic = CursorUtil.getColumnIndexOrThrow(_cursor, "music");
        final int _cursorIndexOfInputLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "input_level");
        final int _cursorIndexOfStreamingDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "streaming_duration");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        // The list is sized from the row count and keeps the query's time_end order.
        final List<AmbientTimeSelect> _result = new ArrayList<AmbientTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final AmbientTimeDTO _tmpAmbientTimeDTO;
          final boolean _tmp_2;
          // As elsewhere, a NULL-only ambient group yields a null DTO.
          _tmp_2 = _cursor.isNull(_cursorIndexOfSpeechInQuiet) && _cursor.isNull(_cursorIndexOfQuiet) && _cursor.isNull(_cursorIndexOfSpeechInNoise) && _cursor.isNull(_cursorIndexOfNoise) && _cursor.isNull(_cursorIndexOfReverberantSpeech) && _cursor.isNull(_cursorIndexOfInCar) && _cursor.isNull(_cursorIndexOfMusic) && _cursor.isNull(_cursorIndexOfInputLevel);
          if (_tmp_2) {
            _tmpAmbientTimeDTO = null;
          } else {
            final int _tmpSpeechInQuiet;
            _tmpSpeechInQuiet = _cursor.getInt(_cursorIndexOfSpeechInQuiet);
            final int _tmpQuiet;
            _tmpQuiet = _cursor.getInt(_cursorIndexOfQuiet);
            final int _tmpSpeechInNoise;
            _tmpSpeechInNoise = _cursor.getInt(_cursorIndexOfSpeechInNoise);
            final int _tmpNoise;
            _tmpNoise = _cursor.getInt(_cursorIndexOfNoise);
            final int _tmpReverberantSpeech;
            _tmpReverberantSpeech = _cursor.getInt(_cursorIndexOfReverberantSpeech);
            final int _tmpInCar;
            _tmpInCar = _cursor.getInt(_cursorIndexOfInCar);
            final int _tmpMusic;
            _tmpMusic = _cursor.getInt(_cursorIndexOfMusic);
            final int _tmpInputLevel;
            _tmpInputLevel = _cursor.getInt(_cursorIndexOfInputLevel);
            _tmpAmbientTimeDTO = new AmbientTimeDTO(_tmpSpeechInQuiet,_tmpQuiet,_tmpSpeechInNoise,_tmpNoise,_tmpReverberantSpeech,_tmpInCar,_tmpMusic,_tmpInputLevel);
          }
          final int _tmpStreamingDuration;
          _tmpStreamingDuration = _cursor.getInt(_cursorIndexOfStreamingDuration);
          final LogIntervalEntity _tmpLogInterval;
          final boolean _tmp_3;
          _tmp_3 = _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
          if (_tmp_3) {
            _tmpLogInterval = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpTimestamp;
            final boolean _tmp_4;
            // A timestamp is built when any of its three columns is present.
            _tmp_4 = _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy);
            if (_tmp_4) {
              _tmpTimestamp = null;
            } else {
              final Instant _tmpStart;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp_5);
              final Instant _tmpEnd;
              final String _tmp_6;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_6);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpTimestamp = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            }
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTimestamp,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfo;
          final boolean _tmp_7;
          // Device info is null only when all three device columns are NULL.
          _tmp_7 = _cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar);
          if (_tmp_7) {
            _tmpDeviceInfo = null;
          } else {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_8);
            final boolean _tmpIsPhoneEar;
            final int _tmp_9;
            _tmp_9 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_9 != 0;
            _tmpDeviceInfo = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }
          // Each surviving row is added in query order.
          _result.add(new AmbientTimeSelect(_tmpDeviceInfo,_tmpLogInterval,_tmpAmbientTimeDTO,_tmpStreamingDuration));
        }
        // The read commits only after every row is mapped; the finally blocks then close the
        // cursor, release the statement and end the transaction, in that order.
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

  // Suspend count of all ambient_time rows, with no joins or filters, delivered through the
  // continuation.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "\n            SELECT COUNT(*) FROM ambient_time\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The signal lets a cancelled coroutine abort the running query rather than waiting for it to
    // finish.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false tells CoroutinesRoom that no transaction is needed, so the callable runs as a plain
    // query with the cancellation signal attached.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        // The false argument again leaves the cursor uncopied, and the signal is passed through so
        // cancellation reaches SQLite.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // The count is read from column 0 of the first row. If there is no first row, or the
          // value is NULL, the method returns null instead of 0.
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
          // Releasing the pooled statement inside the callable ties it to this single run; each
          // call to getCount acquires a fresh one.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list, so no type converters have to be supplied to the database builder for
  // this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
