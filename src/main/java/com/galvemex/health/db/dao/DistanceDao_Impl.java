/*
 * Stores and reads the walking and running distance recorded for each logged interval in the
 * `distance` table, through a `RoomDatabase`. The constructor builds five statement adapters:
 * insert with abort, insert with ignore, insert with replace, delete by id and update by id. Each
 * blocking write first checks that no suspending transaction is active, then opens a transaction,
 * runs one adapter, marks success and ends the transaction in `finally`; the suspend variants run
 * the same steps through `CoroutinesRoom.execute`. The four `getDistance` overloads share one join
 * of `log_interval`, `distance` and `device_variation`, differ only in their optional device and
 * time filters, and turn each row into a `DistanceSelect` of interval, device and distance parts.
 * `getCount` counts rows outside a transaction, and its query can be cancelled.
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
import com.galvemex.health.db.dto.DistanceDTO;
import com.galvemex.health.db.entity.DistanceEntity;
import com.galvemex.health.db.entity.LogIntervalEntity;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.select.DistanceSelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Implements `DistanceDao` over one database handle: the adapter fields are built once in the
 * constructor and reused by every write call, while each query acquires its own pooled statement
 * and releases it when done.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DistanceDao_Impl extends DistanceDao {
  // The database that every adapter, transaction and query in this class runs against; it is fixed
  // at construction.
  private final RoomDatabase __db;

  // Insert adapter with ABORT conflict handling, used by `insert` and `insertSuspend`; a
  // constraint conflict stops the statement and the call fails instead of returning an id.
  private final EntityInsertionAdapter<DistanceEntity> __insertionAdapterOfDistanceEntity;

  // Insert adapter with IGNORE conflict handling, used by the `insertOrIgnore` methods; a row that
  // would violate a constraint is skipped, and the id reported for it is -1.
  private final EntityInsertionAdapter<DistanceEntity> __insertionAdapterOfDistanceEntity_1;

  // Insert adapter with REPLACE conflict handling, used by `insertOrReplace`; a conflicting
  // existing row is deleted and the new row written in its place.
  private final EntityInsertionAdapter<DistanceEntity> __insertionAdapterOfDistanceEntity_2;

  // Delete adapter, matched on `id` alone, so only the id of each entity passed in matters.
  private final EntityDeletionOrUpdateAdapter<DistanceEntity> __deletionAdapterOfDistanceEntity;

  // Update adapter that rewrites every column of the row whose `id` equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<DistanceEntity> __updateAdapterOfDistanceEntity;

  // Converts between `Instant`/`Side` values and the strings stored in the time and side columns;
  // the queries below call it both to bind filter arguments and to read rows.
  private final Converters __converters = new Converters();

  // The adapters only hold SQL text and binding logic here; no statement runs until a DAO method
  // calls them.
  public DistanceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDistanceEntity = new EntityInsertionAdapter<DistanceEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so an entity that has not been saved yet
        // never writes a literal 0 key; any other id is written as given.
        return "INSERT OR ABORT INTO `distance` (`id`,`interval_id`,`walking_distance`,`running_distance`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DistanceEntity value) {
        // Bind positions 1 to 4 follow the column list in the SQL text; reordering either one
        // without the other puts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getWalkingDistance());
        stmt.bindLong(4, value.getRunningDistance());
      }
    };
    this.__insertionAdapterOfDistanceEntity_1 = new EntityInsertionAdapter<DistanceEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list and `nullif` id handling as the ABORT insert; only the conflict clause
        // differs.
        return "INSERT OR IGNORE INTO `distance` (`id`,`interval_id`,`walking_distance`,`running_distance`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DistanceEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getWalkingDistance());
        stmt.bindLong(4, value.getRunningDistance());
      }
    };
    this.__insertionAdapterOfDistanceEntity_2 = new EntityInsertionAdapter<DistanceEntity>(__db) {
      @Override
      public String createQuery() {
        // With REPLACE, a row sharing a unique value (such as the same id) is removed before the
        // insert, so the returned id is that of the newly written row.
        return "INSERT OR REPLACE INTO `distance` (`id`,`interval_id`,`walking_distance`,`running_distance`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DistanceEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getWalkingDistance());
        stmt.bindLong(4, value.getRunningDistance());
      }
    };
    this.__deletionAdapterOfDistanceEntity = new EntityDeletionOrUpdateAdapter<DistanceEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is compared, so an entity whose other fields are stale still deletes the
        // stored row with its id.
        return "DELETE FROM `distance` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DistanceEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDistanceEntity = new EntityDeletionOrUpdateAdapter<DistanceEntity>(__db) {
      @Override
      public String createQuery() {
        // The id is both set and matched, so an update never moves a row to a new key; a missing
        // id simply changes zero rows.
        return "UPDATE OR ABORT `distance` SET `id` = ?,`interval_id` = ?,`walking_distance` = ?,`running_distance` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DistanceEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getWalkingDistance());
        stmt.bindLong(4, value.getRunningDistance());
        // The fifth placeholder is the `WHERE id = ?` match and must carry the same id as position
        // 1.
        stmt.bindLong(5, value.getId());
      }
    };
  }

  // Inserts one entity with ABORT handling and returns the new row id.
  @Override
  public long insert(final DistanceEntity obj) {
    // Throws if the calling thread is inside a coroutine-based transaction, where a blocking call
    // on this thread would not join that transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, `setTransactionSuccessful` is skipped and `endTransaction` in
      // `finally` rolls the transaction back.
      long _result = __insertionAdapterOfDistanceEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list in one transaction; the returned ids come in list order, and one ABORT
  // conflict rolls back every row of the call.
  @Override
  public List<Long> insert(final List<? extends DistanceEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDistanceEntity.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend form of the list insert; it returns either the id list or the coroutine suspension
  // marker, as the `Continuation` parameter requires.
  @Override
  public Object insertSuspend(final List<? extends DistanceEntity> objects,
      Continuation<? super List<Long>> continuation) {
    // `true` asks `CoroutinesRoom` to run the callable as a transactional operation, which is why
    // no `assertNotSuspendingTransaction` check appears here.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfDistanceEntity.insertAndReturnIdsList(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspend form of the single insert, with ABORT handling and the same begin, mark, end order
  // inside the callable.
  @Override
  public Object insertSuspend(final DistanceEntity obj, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfDistanceEntity.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts one entity with IGNORE handling; a caller can test for -1 to learn that nothing was
  // written because of a conflict.
  @Override
  public long insertOrIgnore(final DistanceEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike the ABORT adapter, a conflict here does not throw, so the transaction still commits
      // and the call returns normally.
      long _result = __insertionAdapterOfDistanceEntity_1.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the ignore insert; each position in the result holds that entity's new id, or -1
  // where its row was skipped, so one conflict does not lose the other rows.
  @Override
  public List<Long> insertOrIgnore(final List<? extends DistanceEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDistanceEntity_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend form of the single ignore insert; it has no list counterpart in this class.
  @Override
  public Object insertOrIgnoreSuspend(final DistanceEntity obj, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfDistanceEntity_1.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Inserts one entity with REPLACE handling; any conflicting stored row is overwritten rather
  // than causing a failure.
  @Override
  public long insertOrReplace(final DistanceEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfDistanceEntity_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // List form of the replace insert; when the list holds two entities with the same non-zero id,
  // the later one replaces the earlier within the same transaction.
  @Override
  public List<Long> insertOrReplace(final List<? extends DistanceEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfDistanceEntity_2.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every listed entity by id in one transaction and reports no count.
  @Override
  public void delete(final List<? extends DistanceEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the bound DELETE once per entity; ids with no stored row change nothing and raise no
      // error.
      __deletionAdapterOfDistanceEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one row and returns the number of rows changed, 0 when the id is not stored and 1 when
  // it is.
  @Override
  public int update(final DistanceEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` reports the affected row count of this single statement.
      int _total = __updateAdapterOfDistanceEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Varargs update; the returned total sums the changed rows, so three entities of which one id is
  // missing yield 2.
  @Override
  public int update(final DistanceEntity... objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are updated inside the one transaction opened above, so a failure on any of
      // them rolls back the earlier ones too.
      int _total = __updateAdapterOfDistanceEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspend form of the single update, returning the changed-row count through the continuation.
  @Override
  public Object updateSuspend(final DistanceEntity obj, Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = __updateAdapterOfDistanceEntity.handle(obj);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns every interval that has both a distance row and a device row, ordered by interval end
  // time, with no filter.
  @Override
  public List<DistanceSelect> getDistance() {
    // The INNER JOINs drop any interval lacking a matching `distance` or `device_variation` row,
    // so intervals without a recorded distance never appear in the result.
    final String _sql = "\n"
        + "            SELECT\n"
        + "                distance.walking_distance, distance.running_distance,\n"
        + "                log_interval.*,\n"
        + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
        + "            FROM \n"
        + "                log_interval\n"
        + "            INNER JOIN\n"
        + "                distance on distance.interval_id = log_interval.id\n"
        + "            INNER JOIN\n"
        + "                device_variation on device_variation.id = log_interval.device_id\n"
        + "            ORDER BY \n"
        + "                log_interval.time_end \n"
        + "            ASC\n"
        + "        ";
    // Zero bind arguments; the statement comes from a shared pool and must be released once the
    // cursor is done, which the inner `finally` does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs inside a transaction; with no writes here, committing or rolling back changes
    // no data.
    __db.beginTransaction();
    try {
      // `false` means the cursor is not copied into memory first, and `null` means this query
      // cannot be cancelled.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Each column index is looked up once before the loop; a column missing from the result
        // throws here rather than while reading rows.
        final int _cursorIndexOfWalkingDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "walking_distance");
        final int _cursorIndexOfRunningDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "running_distance");
        // `id` resolves to `log_interval.id`, because the only `distance` columns selected are the
        // two distance values and none of the device columns is named `id`.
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
        // The cursor's row count only presizes the list; the loop below is what fills it.
        final List<DistanceSelect> _result = new ArrayList<DistanceSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DistanceDTO _tmpDistance;
          // The distance part is null only when both distance columns are NULL; if just one is
          // NULL, a `DistanceDTO` is still built and that column is read with `getInt` without a
          // null check.
          if (! (_cursor.isNull(_cursorIndexOfWalkingDistance) && _cursor.isNull(_cursorIndexOfRunningDistance))) {
            final int _tmpWalkingDistance;
            _tmpWalkingDistance = _cursor.getInt(_cursorIndexOfWalkingDistance);
            final int _tmpRunningDistance;
            _tmpRunningDistance = _cursor.getInt(_cursorIndexOfRunningDistance);
            _tmpDistance = new DistanceDTO(_tmpWalkingDistance,_tmpRunningDistance);
          }  else  {
            _tmpDistance = null;
          }
          final LogIntervalEntity _tmpInterval;
          // The interval part is null only when all nine `log_interval` columns are NULL;
          // otherwise the primitive columns are read directly and only `seq_number` gets its own
          // null check.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            // `seq_number` is the one nullable number in the interval, kept as `Integer` so a NULL
            // stays null instead of becoming a number.
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpTime;
            // The time part is null only when start, end and accuracy are all NULL; with only an
            // end stored, a `ReconstructedTimeEntity` is built with a null start string handed to
            // the converter.
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            }  else  {
              _tmpTime = null;
            }
            // The constructor takes the time part before the device id, an order that differs from
            // the column order of the cursor reads above.
            _tmpInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          }  else  {
            _tmpInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          // The device part is null only when serial number, side and phone-ear flag are all NULL.
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSide);
            }
            // A NULL side column reaches the converter as null, so how a missing side comes out
            // depends on `stringToDeviceSide`.
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIs_phone_ear;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            // SQLite stores the flag as an integer: 1 gives true, 0 gives false, and any other
            // non-zero value also gives true.
            _tmpIs_phone_ear = _tmp_3 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerial,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDevice = null;
          }
          // Each row becomes one `DistanceSelect`, so the list is in `time_end` ascending order,
          // and rows with a NULL end sort first because SQLite orders NULL before other values.
          final DistanceSelect _item = new DistanceSelect(_tmpInterval,_tmpDevice,_tmpDistance);
          _result.add(_item);
        }
        // Marked successful only after every row is read; an exception while mapping leaves it
        // unmarked so `endTransaction` rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the statement goes back to the pool, and both happen even
        // when mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same join and mapping as the unfiltered query, restricted to devices whose serial number is in
  // `devices`.
  @Override
  public List<DistanceSelect> getDistance(final Set<String> devices) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                distance.walking_distance, distance.running_distance,");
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
    _stringBuilder.append("                distance on distance.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number IN (");
    // One placeholder is emitted per set element, so the SQL text changes with the set size and
    // the statement is acquired only after the text is complete.
    final int _inputSize = devices.size();
    // For a set of three serials this writes `?,?,?`; an empty set yields `IN ()`, which SQLite
    // treats as matching nothing, so the result is an empty list.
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
    final int _argCount = _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are filled from 1 in the set's iteration order; order does not change an `IN`
    // match, but the number bound must equal `_inputSize`.
    for (String _item : devices) {
      // A null serial is bound as NULL, and `serial_number IN (NULL)` never matches a row, so a
      // null entry adds no results.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The same not-in-suspending-transaction check and read transaction as the unfiltered query,
    // applied after binding.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfWalkingDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "walking_distance");
        final int _cursorIndexOfRunningDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "running_distance");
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
        final List<DistanceSelect> _result = new ArrayList<DistanceSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DistanceDTO _tmpDistance;
          if (! (_cursor.isNull(_cursorIndexOfWalkingDistance) && _cursor.isNull(_cursorIndexOfRunningDistance))) {
            final int _tmpWalkingDistance;
            _tmpWalkingDistance = _cursor.getInt(_cursorIndexOfWalkingDistance);
            final int _tmpRunningDistance;
            _tmpRunningDistance = _cursor.getInt(_cursorIndexOfRunningDistance);
            _tmpDistance = new DistanceDTO(_tmpWalkingDistance,_tmpRunningDistance);
          }  else  {
            _tmpDistance = null;
          }
          final LogIntervalEntity _tmpInterval;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            }  else  {
              _tmpTime = null;
            }
            _tmpInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          }  else  {
            _tmpInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIs_phone_ear;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIs_phone_ear = _tmp_3 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerial,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDevice = null;
          }
          // Row mapping is identical to the unfiltered query; only the WHERE clause differs, so a
          // change to one mapping has to be copied to all four `getDistance` methods.
          final DistanceSelect _item_1 = new DistanceSelect(_tmpInterval,_tmpDevice,_tmpDistance);
          _result.add(_item_1);
        }
        // Marks the read successful after all rows are mapped, with the same rollback on failure
        // as the other queries.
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

  // Returns the intervals that overlap the time window from `from` to `till`, ordered by end time.
  @Override
  public List<DistanceSelect> getDistance(final Instant from, final Instant till) {
    // An interval qualifies when it ends after `from` and either has no start or starts before
    // `till`; with `from` 10:00 and `till` 11:00, 09:30–10:15 is kept, 11:00–11:30 is dropped
    // because its start is not before `till`, and one ending exactly at 10:00 is dropped because
    // the test is strict.
    final String _sql = "\n"
        + "            SELECT\n"
        + "                distance.walking_distance, distance.running_distance,\n"
        + "                log_interval.*,\n"
        + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
        + "            FROM \n"
        + "                log_interval\n"
        + "            INNER JOIN\n"
        + "                distance on distance.interval_id = log_interval.id\n"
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
    // Exactly two arguments: position 1 for the end bound and position 2 for the start bound,
    // matching the order of the `?` marks in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The window edges are compared as the text that `instantToString` produces, the same form in
    // which the time columns are read back, so the comparisons follow that text's ordering.
    final String _tmp = __converters.instantToString(from);
    // If the converter yields null, the bound NULL makes `time_end > NULL` never true and the
    // query returns no rows.
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // If this converts to null, `time_start < NULL` is never true, so only intervals with no start
    // time can pass.
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    // Binding is finished before the transaction opens; only the query and mapping run inside it.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfWalkingDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "walking_distance");
        final int _cursorIndexOfRunningDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "running_distance");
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
        // An interval with a NULL `time_end` never reaches this list, because the end-time test
        // excludes it.
        final List<DistanceSelect> _result = new ArrayList<DistanceSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DistanceDTO _tmpDistance;
          if (! (_cursor.isNull(_cursorIndexOfWalkingDistance) && _cursor.isNull(_cursorIndexOfRunningDistance))) {
            final int _tmpWalkingDistance;
            _tmpWalkingDistance = _cursor.getInt(_cursorIndexOfWalkingDistance);
            final int _tmpRunningDistance;
            _tmpRunningDistance = _cursor.getInt(_cursorIndexOfRunningDistance);
            _tmpDistance = new DistanceDTO(_tmpWalkingDistance,_tmpRunningDistance);
          }  else  {
            _tmpDistance = null;
          }
          final LogIntervalEntity _tmpInterval;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            // Rows here always have a non-NULL `time_end`, so this time part is never null in this
            // method.
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            }  else  {
              _tmpTime = null;
            }
            _tmpInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          }  else  {
            _tmpInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_4);
            final boolean _tmpIs_phone_ear;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIs_phone_ear = _tmp_5 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerial,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDevice = null;
          }
          // Rows are mapped exactly as in the other overloads.
          final DistanceSelect _item = new DistanceSelect(_tmpInterval,_tmpDevice,_tmpDistance);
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

  // Combines both filters: devices by serial number and the same overlap test on the time window.
  @Override
  public List<DistanceSelect> getDistance(final Instant from, final Instant till,
      final Set<String> devices) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                distance.walking_distance, distance.running_distance,");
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
    _stringBuilder.append("                distance on distance.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    // The device placeholders come first in the SQL text, so they take bind positions 1 through n
    // before the two time arguments.
    _stringBuilder.append("                device_variation.serial_number in (");
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND");
    _stringBuilder.append("\n");
    // The `?` marks for the time bounds are appended as separate strings after the variable-length
    // device list, so their positions depend on the set size.
    _stringBuilder.append("                log_interval.time_end > ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND ");
    _stringBuilder.append("\n");
    // Same overlap rule as the time-only query: a missing start counts as starting before `till`.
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
    // Total arguments are the device count plus two; with three devices that is 5, with the end
    // bound at 4 and the start bound at 5.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // After this loop `_argIndex` is already n + 1, but the explicit reassignments below keep the
    // time positions correct on their own.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // For three devices this is 4, the end-time placeholder that follows the `IN` list.
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // For three devices this is 5, the last placeholder, the start-time test.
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
      // An empty device set still runs the query and returns an empty list, because `IN ()`
      // matches nothing regardless of the time bounds.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfWalkingDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "walking_distance");
        final int _cursorIndexOfRunningDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "running_distance");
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
        final List<DistanceSelect> _result = new ArrayList<DistanceSelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DistanceDTO _tmpDistance;
          if (! (_cursor.isNull(_cursorIndexOfWalkingDistance) && _cursor.isNull(_cursorIndexOfRunningDistance))) {
            final int _tmpWalkingDistance;
            _tmpWalkingDistance = _cursor.getInt(_cursorIndexOfWalkingDistance);
            final int _tmpRunningDistance;
            _tmpRunningDistance = _cursor.getInt(_cursorIndexOfRunningDistance);
            _tmpDistance = new DistanceDTO(_tmpWalkingDistance,_tmpRunningDistance);
          }  else  {
            _tmpDistance = null;
          }
          final LogIntervalEntity _tmpInterval;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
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
            }  else  {
              _tmpTime = null;
            }
            _tmpInterval = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          }  else  {
            _tmpInterval = null;
          }
          final DeviceInfoDTO _tmpDevice;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_4;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp_4);
            final boolean _tmpIs_phone_ear;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIs_phone_ear = _tmp_5 != 0;
            _tmpDevice = new DeviceInfoDTO(_tmpSerial,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDevice = null;
          }
          // Each mapped row is appended in cursor order, so the ascending `time_end` order from
          // SQL is kept.
          final DistanceSelect _item_1 = new DistanceSelect(_tmpInterval,_tmpDevice,_tmpDistance);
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

  // Counts all stored distance rows as a suspend call; the result type is nullable `Integer`.
  @Override
  public Object getCount(Continuation<? super Integer> continuation) {
    final String _sql = "\n"
        + "            SELECT COUNT(*) FROM distance\n"
        + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal links the running query to coroutine cancellation so a cancelled
    // caller can stop the read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` runs the query without a transaction, unlike the `getDistance` methods.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // `COUNT(*)` always returns one row, so `moveToFirst` normally succeeds and an empty
          // table gives 0, not null.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            // The null branches keep the result type nullable; with a count they are reached only
            // if the cursor yields no row or a NULL value.
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Close and release sit inside the callable so they run after the query on the same
          // executor, even when reading throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports no converter classes that the database must supply from outside; the `Converters` this
  // class uses is created directly by its own field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
