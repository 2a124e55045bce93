/*
 * Stores step_count rows and reads them back joined to their log_interval and device_variation
 * rows, all through Room on one shared RoomDatabase. Every write runs inside its own transaction:
 * begun on the database, marked successful only after the adapter call returns, and ended in a
 * finally block. The blocking methods first assert that no coroutine transaction is active. The
 * suspend variants hand the same work to CoroutinesRoom.execute. The four getStepCount overloads
 * run one three-table join, optionally filtered by device serial numbers and/or a time window,
 * sorted by time_end. Each result row is split into a device, interval and step-count part of a
 * StepCountsSelect, with the Converters field translating Instant and Side values to and from the
 * stored strings.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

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
import com.galvemex.health.db.dto.DeviceInfoDTO;
import com.galvemex.health.db.dto.StepCountDTO;
import com.galvemex.health.db.entity.LogIntervalEntity;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.entity.StepCountEntity;
import com.galvemex.health.db.select.StepCountsSelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Implements the abstract StepCountDao with five statement adapters fixed in the constructor, so
 * each call only binds values and runs a prepared statement.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StepCountDao_Impl extends StepCountDao {
  // Every adapter, query and transaction in this class goes through this one database, so nested
  // begin/end calls from callers join the same SQLite transaction stack.
  private final RoomDatabase __db;

  // Plain INSERT adapter behind insert and insertSuspend. A row that breaks a constraint throws;
  // the enclosing finally then ends the transaction without success, so a whole list insert is
  // rolled back, not half applied.
  private final EntityInsertionAdapter<StepCountEntity> __insertionAdapterOfStepCountEntity;

  // INSERT OR IGNORE adapter behind insertOrIgnore. A conflicting row is skipped silently; the id
  // reported for it is the value SQLite's insert call gives when no row was written (-1), not an
  // existing row's id.
  private final EntityInsertionAdapter<StepCountEntity> __insertionAdapterOfStepCountEntity_1;

  // INSERT OR REPLACE adapter behind insertOrReplace. On a key conflict SQLite deletes the old row
  // and writes the new one, so the returned id is that of the freshly written row.
  private final EntityInsertionAdapter<StepCountEntity> __insertionAdapterOfStepCountEntity_2;

  // Deletes by primary key only; the other fields of the passed entity play no part in which row
  // goes.
  private final EntityDeletionOrUpdateAdapter<StepCountEntity> __deletionAdapterOfStepCountEntity;

  // Writes every column of the row whose id matches the entity's id; because id is both set and
  // matched, the key itself never changes through this adapter.
  private final EntityDeletionOrUpdateAdapter<StepCountEntity> __updateAdapterOfStepCountEntity;

  // One Converters instance per DAO, used for time_start/time_end strings to Instant, Instant
  // arguments to strings, and side strings to Side.
  private final Converters __converters = new Converters();

  public StepCountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter for the ABORT insert path; createQuery supplies the SQL once and bind fills it per
    // entity.
    this.__insertionAdapterOfStepCountEntity = new EntityInsertionAdapter<StepCountEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL so the database assigns the key; any other id is
        // stored as given. E.g. id 0 gets the next free key, while id 7 lands in row 7 or hits a
        // conflict.
        return "INSERT OR ABORT INTO `step_count` (`id`,`low_activity`,`medium_activity`,`high_activity`,`interval_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepCountEntity value) {
        // Bind positions 1 to 5 follow the column list above exactly; reordering either side would
        // store counts in the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLowActivity());
        stmt.bindLong(3, value.getMediumActivity());
        stmt.bindLong(4, value.getHighActivity());
        stmt.bindLong(5, value.getIntervalId());
      }
    };
    // Same binding as the ABORT adapter; only the conflict clause in the SQL differs.
    this.__insertionAdapterOfStepCountEntity_1 = new EntityInsertionAdapter<StepCountEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE turns a constraint conflict into a no-op instead of an error.
        return "INSERT OR IGNORE INTO `step_count` (`id`,`low_activity`,`medium_activity`,`high_activity`,`interval_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepCountEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLowActivity());
        stmt.bindLong(3, value.getMediumActivity());
        stmt.bindLong(4, value.getHighActivity());
        stmt.bindLong(5, value.getIntervalId());
      }
    };
    // Same binding again; only the conflict clause in the SQL differs.
    this.__insertionAdapterOfStepCountEntity_2 = new EntityInsertionAdapter<StepCountEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE removes the conflicting row before inserting, so any other columns of that
        // old row are lost, not merged.
        return "INSERT OR REPLACE INTO `step_count` (`id`,`low_activity`,`medium_activity`,`high_activity`,`interval_id`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepCountEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLowActivity());
        stmt.bindLong(3, value.getMediumActivity());
        stmt.bindLong(4, value.getHighActivity());
        stmt.bindLong(5, value.getIntervalId());
      }
    };
    // Adapter for delete; it reads nothing from the entity except its id.
    this.__deletionAdapterOfStepCountEntity = new EntityDeletionOrUpdateAdapter<StepCountEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `step_count` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepCountEntity value) {
        // A missing id matches no row and the statement affects nothing, without error.
        stmt.bindLong(1, value.getId());
      }
    };
    // Adapter for update and updateSuspend; its handle call reports how many rows changed.
    this.__updateAdapterOfStepCountEntity = new EntityDeletionOrUpdateAdapter<StepCountEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT makes a constraint break (e.g. an interval_id the schema rejects) throw,
        // leaving the caller's transaction unmarked.
        return "UPDATE OR ABORT `step_count` SET `id` = ?,`low_activity` = ?,`medium_activity` = ?,`high_activity` = ?,`interval_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StepCountEntity value) {
        // Positions 1 to 5 are the new values and position 6 the WHERE key; the id is bound into
        // both 1 and 6.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getLowActivity());
        stmt.bindLong(3, value.getMediumActivity());
        stmt.bindLong(4, value.getHighActivity());
        stmt.bindLong(5, value.getIntervalId());
        // The WHERE id comes from the same entity as the SET id, so an entity whose id was never
        // stored updates 0 rows.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insert(final StepCountEntity obj) {
    // Refuses to run when a coroutine-based transaction is active, where this blocking call is not
    // allowed; it throws before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // Opening the transaction before the insert lets a caller's outer transaction absorb this one,
    // so the write commits only with it.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfStepCountEntity.insertAndReturnId(obj);
      // Marking success before endTransaction is what makes the insert commit; if
      // insertAndReturnId throws, this step is skipped and the finally rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends StepCountEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list runs no statements and yields an empty id list.
      List<Long> _result = __insertionAdapterOfStepCountEntity.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final List<? extends StepCountEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    // The second argument true asks CoroutinesRoom to run the Callable as transaction work, off
    // the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // Begun inside the Callable so the transaction lives on the thread that actually executes
        // the insert.
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfStepCountEntity.insertAndReturnIdsList(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertSuspend(final StepCountEntity obj, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Same ABORT adapter as insert, so a conflict surfaces as an exception from the
          // suspended call.
          long _result = __insertionAdapterOfStepCountEntity.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public long insertOrIgnore(final StepCountEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the IGNORE adapter; no exception is thrown for a duplicate key.
      long _result = __insertionAdapterOfStepCountEntity_1.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends StepCountEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the IGNORE adapter; each skipped entity still gets its own entry in the id list,
      // keeping the list aligned with the input.
      List<Long> _result = __insertionAdapterOfStepCountEntity_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertOrIgnoreSuspend(final StepCountEntity obj,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // A skipped insert still completes normally and delivers -1 through $completion.
          long _result = __insertionAdapterOfStepCountEntity_1.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public long insertOrReplace(final StepCountEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter, so an existing row is discarded rather than updated in place.
      long _result = __insertionAdapterOfStepCountEntity_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends StepCountEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the REPLACE adapter; the id list follows the input order.
      List<Long> _result = __insertionAdapterOfStepCountEntity_2.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends StepCountEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity; ids that are absent are simply skipped.
      __deletionAdapterOfStepCountEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final StepCountEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE once and reports its change count.
      int _total = __updateAdapterOfStepCountEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final StepCountEntity... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty varargs array runs no statements and returns 0.
      int _total = __updateAdapterOfStepCountEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateSuspend(final StepCountEntity obj,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          // Same UPDATE OR ABORT adapter, so a constraint break becomes an exception from the
          // suspended call.
          int _total = __updateAdapterOfStepCountEntity.handle(obj);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public List<StepCountsSelect> getStepCount() {
    // Only the step-count columns and three device columns are named, so the one id column in the
    // result is log_interval.id from log_interval.*.
    final String _sql = "\n"
            + "            SELECT\n"
            + "                step_count.low_activity, step_count.medium_activity, step_count.high_activity,\n"
            + "                log_interval.*,\n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                log_interval\n"
            + "            INNER JOIN\n"
            + "                step_count on step_count.interval_id = log_interval.id\n"
            + "            INNER JOIN\n"
            + "                device_variation on device_variation.id = log_interval.device_id\n"
            + "            ORDER BY \n"
            + "                log_interval.time_end \n"
            + "            ASC\n"
            + "        ";
    // Takes a pooled statement with no arguments; it must go back to the pool through release,
    // which the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same guard as the write methods: this blocking read may not run inside a coroutine
    // transaction.
    __db.assertNotSuspendingTransaction();
    // Reading inside a transaction keeps all rows from one database state even if the cursor is
    // filled in several passes.
    __db.beginTransaction();
    try {
      // The false flag skips copying the cursor into memory, and null means the query cannot be
      // cancelled.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Indexes are resolved once by name; a missing column throws here, so a rename in the
        // schema or the SELECT list fails before any row is read.
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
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
        // Pre-sizes the list to the row count so adding rows never regrows it.
        final List<StepCountsSelect> _result = new ArrayList<StepCountsSelect>(_cursor.getCount());
        // One StepCountsSelect per cursor row, added in cursor order, which keeps the time_end
        // ascending order of the query.
        while (_cursor.moveToNext()) {
          final StepCountsSelect _item;
          final StepCountDTO _tmpStepCount;
          // The step-count part is null only when all three count columns are NULL; if any one has
          // a value, all three are read as ints.
          if (!(_cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity))) {
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            _tmpStepCount = new StepCountDTO(_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity);
          } else {
            _tmpStepCount = null;
          }
          final LogIntervalEntity _tmpLogInterval;
          // The interval part is null only when all nine log_interval columns are NULL; otherwise
          // it is built from whatever they hold.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSeqNumber;
            // seq_number is the one interval column kept as a nullable Integer, so NULL stays null
            // instead of becoming a number.
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpTime;
            // The time part is null only when start, end and accuracy are all NULL; a NULL in just
            // one of them reaches the converter or constructor as null.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // The stored string is turned into an Instant by Converters; a NULL column is handed
              // over as null.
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
              // Start, end and accuracy are wrapped in one ReconstructedTimeEntity nested inside
              // the interval.
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpTime = null;
            }
            // Constructor order is id, boot cycle, time since boot, duration, seq number, time,
            // device id; time comes before device id here, unlike the column order.
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else {
            _tmpLogInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          // The device part is null only when serial number, side and is_phone_ear are all NULL.
          if (!(_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            // The side string is mapped to the Side type by Converters; a NULL column is handed
            // over as null.
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIsPhoneEar;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            // is_phone_ear is stored as an integer and read as true for any nonzero value: 1 gives
            // true, 0 gives false.
            _tmpIsPhoneEar = _tmp_3 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else {
            _tmpDevice = null;
          }
          // Parts go in as device, interval, step count, the reverse of the SELECT list order.
          _item = new StepCountsSelect(_tmpDevice,_tmpLogInterval,_tmpStepCount);
          _result.add(_item);
        }
        // The read changed nothing, but marking success lets endTransaction commit instead of
        // rolling back an enclosing caller transaction.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The inner finally closes the cursor and returns the statement before the outer finally
        // ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<StepCountsSelect> getStepCount(final Set<String> devices) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                step_count.low_activity, step_count.medium_activity, step_count.high_activity,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval.*,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                step_count on step_count.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE ");
    _stringBuilder.append("\n");
    // The IN list is left open here so the placeholders can be appended to match the set size.
    _stringBuilder.append("                device_variation.serial_number IN (");
    final int _inputSize = devices.size();
    // Appends one comma-separated ? per serial: 3 serials give "IN (?,?,?)". An empty set gives
    // "IN ()", which SQLite accepts and treats as matching no row, so the result is empty.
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
    // The argument count equals the number of placeholders just appended; the two must agree or
    // binding goes out of range.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0 + _inputSize);
    int _argIndex = 1;
    // Serials are bound in the set's iteration order from position 1; order does not matter for
    // IN.
    for (String _item : devices) {
      if (_item == null) {
        // A null serial is bound as NULL, and NULL never equals any value in IN, so it matches no
        // device.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    // Same transactional read as getStepCount(); the statement is already bound before the
    // transaction opens.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Same column lookups as getStepCount(); the filter changes which rows come back, not
        // their shape.
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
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
        final List<StepCountsSelect> _result = new ArrayList<StepCountsSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StepCountsSelect _item_1;
          final StepCountDTO _tmpStepCount;
          // Row mapping is identical to getStepCount(): each part is null only when all of its
          // columns are NULL.
          if (!(_cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity))) {
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            _tmpStepCount = new StepCountDTO(_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity);
          } else {
            _tmpStepCount = null;
          }
          final LogIntervalEntity _tmpLogInterval;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            final ReconstructedTimeEntity _tmpTime;
            // The time part is built the same way, with NULL strings passed to Converters as null.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpTime = null;
            }
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else {
            _tmpLogInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          if (!(_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            // Nonzero is_phone_ear means true, as in getStepCount().
            _tmpIsPhoneEar = _tmp_3 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else {
            _tmpDevice = null;
          }
          _item_1 = new StepCountsSelect(_tmpDevice,_tmpLogInterval,_tmpStepCount);
          _result.add(_item_1);
        }
        // Marks success so the read-only transaction ends as a commit.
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
  public List<StepCountsSelect> getStepCount(final Instant from, final Instant till) {
    // Both bounds are compared against the stored time strings, so the comparison is between the
    // strings Converters produces, not between numeric times.
    final String _sql = "\n"
            + "            SELECT\n"
            + "                step_count.low_activity, step_count.medium_activity, step_count.high_activity,\n"
            + "                log_interval.*,\n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                log_interval\n"
            + "            INNER JOIN\n"
            + "                step_count on step_count.interval_id = log_interval.id\n"
            + "            INNER JOIN\n"
            + "                device_variation on device_variation.id = log_interval.device_id\n"
            + "            WHERE\n"
            + "                log_interval.time_end > ?\n"
            + "            AND \n"
            + "                (log_interval.time_start IS NULL OR log_interval.time_start < ?)\n"
            + "            ORDER BY \n"
            + "                log_interval.time_end \n"
            + "            ASC\n"
            + "        ";
    // Exactly two arguments: position 1 is from and position 2 is till, matching the order of the
    // two ? in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from is converted to its stored string form; if that gives null it is bound as NULL, and
    // time_end > NULL is never true, so no rows come back.
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // till is converted the same way; a NULL here still lets rows with a NULL time_start through,
    // because of the IS NULL branch.
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // Same transactional read as getStepCount(); only the WHERE clause differs.
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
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
        final List<StepCountsSelect> _result = new ArrayList<StepCountsSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StepCountsSelect _item;
          final StepCountDTO _tmpStepCount;
          // Row mapping is identical to getStepCount(); the temporaries are renumbered because
          // _tmp and _tmp_1 already hold the bound bounds.
          if (!(_cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity))) {
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            _tmpStepCount = new StepCountDTO(_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity);
          } else {
            _tmpStepCount = null;
          }
          final LogIntervalEntity _tmpLogInterval;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            final ReconstructedTimeEntity _tmpTime;
            // The time part is rebuilt from the same columns the WHERE clause tested.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpTime = null;
            }
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else {
            _tmpLogInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          if (!(_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            // Nonzero is_phone_ear means true.
            _tmpIsPhoneEar = _tmp_5 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else {
            _tmpDevice = null;
          }
          _item = new StepCountsSelect(_tmpDevice,_tmpLogInterval,_tmpStepCount);
          _result.add(_item);
        }
        // Marks success so the read-only transaction ends as a commit.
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
  public List<StepCountsSelect> getStepCount(final Instant from, final Instant till,
      final Set<String> devices) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                step_count.low_activity, step_count.medium_activity, step_count.high_activity,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval.*,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                step_count on step_count.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    // The IN list comes first in the SQL, so its placeholders take the lowest argument positions.
    _stringBuilder.append("                device_variation.serial_number in (");
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval.time_end > ");
    // The time bounds are appended as literal ? after the serial placeholders, fixing their
    // positions at n+1 and n+2.
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND ");
    _stringBuilder.append("\n");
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
    // Total arguments are the n serials plus from and till. E.g. 2 serials give 4: serials at 1
    // and 2, from at 3, till at 4.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Serials fill positions 1..n in set order; a null serial matches nothing, as in the
    // serial-only overload.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Set explicitly rather than taken from the loop counter, so from always lands right after the
    // last serial, even for an empty set (position 1).
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // till always takes the final position, n+2.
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
      // Same transactional read as the other overloads; an empty set yields no rows whatever the
      // window.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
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
        final List<StepCountsSelect> _result = new ArrayList<StepCountsSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StepCountsSelect _item_1;
          final StepCountDTO _tmpStepCount;
          // Row mapping is identical to getStepCount().
          if (!(_cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity))) {
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            _tmpStepCount = new StepCountDTO(_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity);
          } else {
            _tmpStepCount = null;
          }
          final LogIntervalEntity _tmpLogInterval;
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            final ReconstructedTimeEntity _tmpTime;
            // The time part is built the same way, with NULL strings passed to Converters as null.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpTime = null;
            }
            _tmpLogInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else {
            _tmpLogInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          if (!(_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            // Nonzero is_phone_ear means true.
            _tmpIsPhoneEar = _tmp_5 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else {
            _tmpDevice = null;
          }
          _item_1 = new StepCountsSelect(_tmpDevice,_tmpLogInterval,_tmpStepCount);
          _result.add(_item_1);
        }
        // Marks success so the read-only transaction ends as a commit.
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
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "\n"
            + "            SELECT COUNT(*) FROM step_count\n"
            + "        ";
    // The statement is acquired outside the Callable but released inside it, so it stays valid
    // until the query has actually run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal ties the query to the coroutine, so cancelling the caller can stop a
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened; a single COUNT read needs none.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // COUNT(*) always yields one row, so the first-row branch normally runs; the null
          // branches only come into play if the cursor is empty or the value is NULL.
          if(_cursor.moveToFirst()) {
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
          // The cursor and pooled statement are freed on every path, including an exception or
          // cancellation during the read.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports that this DAO needs no converter classes supplied from outside; the Converters it uses
  // is created directly in the field above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
