/*
 * Stores and reads boot cycle rows. Every BaseDao write goes to a shared BaseDaoAdapters, while
 * each read is built here. The constructor gives the adapters a binder that writes one entity in
 * COLUMNS order and a key binder for the id. Reads bind their arguments into a RoomSQLiteQuery and
 * pass it to DaoQueries with a row reader that rowReader makes for the opened cursor; DaoQueries
 * then runs the query and closes the cursor. The two list lookups build their SQL on each call,
 * because the number of placeholders follows the list size.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.entity.BootCycleEntity;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Implementation of BootCycleDao over the boot_cycle table, written by hand in the manner of the
 * generated DAO implementations beside it. The id is the device's boot cycle id and is stored as
 * given.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BootCycleDao_Impl extends BootCycleDao {
  // The order here must match the binder: COLUMNS[i] is bound at index i + 1, and the three time
  // columns take indexes 3 to 5 together.
  static final String[] COLUMNS = {"id", "device_serial", "time_start", "time_end", "time_accuracy",
      "charging_duration", "discharging_duration"};

  private final RoomDatabase __db;

  private final BaseDaoAdapters<BootCycleEntity> __base;

  private final Converters __converters = new Converters();

  public BootCycleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // false means no nullif wrapper, so an id of 0 is stored as 0 instead of being replaced by a
    // key that SQLite picks.
    this.__base = new BaseDaoAdapters<BootCycleEntity>(__db, "boot_cycle", COLUMNS, false,
        (stmt, value) -> {
          stmt.bindLong(1, value.getId());
          stmt.bindString(2, value.getDeviceSerial());
          // Fills indexes 3, 4 and 5 with start, end and accuracy. A null reconstructed time binds
          // three NULLs.
          DaoQueries.bindReconstructedTime(stmt, __converters, 3, value.getReconstructedTime());
          stmt.bindLong(6, value.getChargingDuration());
          stmt.bindLong(7, value.getDischargingDuration());
        },
        (stmt, index, value) -> stmt.bindLong(index, value.getId()));
  }

  // The BaseDao methods from here to updateSuspend only delegate. Their transaction and threading
  // rules are those of BaseDaoAdapters.
  @Override
  public long insert(final BootCycleEntity obj) {
    return __base.insert(obj);
  }

  @Override
  public List<Long> insert(final List<? extends BootCycleEntity> objects) {
    return __base.insert(objects);
  }

  @Override
  public Object insertSuspend(final BootCycleEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertSuspend(obj, $completion);
  }

  @Override
  public Object insertSuspend(final List<? extends BootCycleEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    return __base.insertSuspend(objects, $completion);
  }

  @Override
  public long insertOrIgnore(final BootCycleEntity obj) {
    return __base.insertOrIgnore(obj);
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends BootCycleEntity> objects) {
    return __base.insertOrIgnore(objects);
  }

  @Override
  public Object insertOrIgnoreSuspend(final BootCycleEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertOrIgnoreSuspend(obj, $completion);
  }

  @Override
  public long insertOrReplace(final BootCycleEntity obj) {
    return __base.insertOrReplace(obj);
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends BootCycleEntity> objects) {
    return __base.insertOrReplace(objects);
  }

  @Override
  public void delete(final List<? extends BootCycleEntity> objects) {
    __base.delete(objects);
  }

  @Override
  public int update(final BootCycleEntity obj) {
    return __base.update(obj);
  }

  @Override
  public int update(final BootCycleEntity... obj) {
    return __base.update(obj);
  }

  @Override
  public Object updateSuspend(final BootCycleEntity obj, final Continuation<? super Integer> $completion) {
    return __base.updateSuspend(obj, $completion);
  }

  @Override
  public BootCycleEntity getLastKnownBootCycle(final String ofDevice) {
    // Sorts the device's rows by time_end, newest first, and LIMIT 1 keeps the latest.
    // readFirstRow turns an empty result into null.
    final String _sql = "SELECT * FROM boot_cycle WHERE device_serial = ? ORDER BY time_end DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, ofDevice);
    return DaoQueries.query(__db, _statement, _cursor -> DaoQueries.readFirstRow(_cursor, rowReader(_cursor)));
  }

  @Override
  public Object getLastKnownBootCycle(final List<String> ofDevices,
      final Continuation<? super List<BootCycleEntity>> $completion) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM boot_cycle AS last WHERE device_serial IN (");
    final int _inputSize = ofDevices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // The correlated subquery finds the largest time_end among the rows of each row's own device.
    // A device therefore gets every row that ties at that value, and a serial with no rows adds
    // nothing. For a list of two serials the text reads IN (?,?).
    _stringBuilder.append(") AND time_end = (SELECT MAX(time_end) FROM boot_cycle WHERE device_serial = last.device_serial)");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (String _item : ofDevices) {
      // A null serial binds NULL, which the IN test matches to no row.
      DaoQueries.bindStringOrNull(_statement, _argIndex, _item);
      _argIndex++;
    }
    // Runs on Room's query executor with a cancellation signal, so cancelling the calling
    // coroutine can stop the read.
    return DaoQueries.querySuspend(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)),
        $completion);
  }

  @Override
  public BootCycleEntity getBootCycleById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM boot_cycle WHERE id = ?", 1);
    _statement.bindLong(1, id);
    // Returns null when no row has this id.
    return DaoQueries.query(__db, _statement, _cursor -> DaoQueries.readFirstRow(_cursor, rowReader(_cursor)));
  }

  @Override
  public List<BootCycleEntity> getBootCyclesById(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM boot_cycle WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    // Binds one argument per id. With ids 4 and 9 the query is IN (?,?) bound to 4 and 9, and the
    // result holds only the ids that exist, in whatever order SQLite returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      DaoQueries.bindLongOrNull(_statement, _argIndex, _item);
      _argIndex++;
    }
    return DaoQueries.query(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)));
  }

  // Column indexes are looked up by name, once per cursor, so the reader stays correct whatever
  // column order SELECT * yields. A missing column throws here, before any row is read.
  private DaoQueries.CursorReader<BootCycleEntity> rowReader(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(cursor, "device_serial");
    final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(cursor, "time_start");
    final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(cursor, "time_end");
    final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(cursor, "time_accuracy");
    final int _cursorIndexOfChargingDuration = CursorUtil.getColumnIndexOrThrow(cursor, "charging_duration");
    final int _cursorIndexOfDischargingDuration = CursorUtil.getColumnIndexOrThrow(cursor, "discharging_duration");
    // The embedded time comes back null only when all three of its columns are NULL. Otherwise it
    // is built from the converted start and end plus the accuracy text.
    return _cursor -> new BootCycleEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getString(_cursorIndexOfDeviceSerial),
        DaoQueries.readReconstructedTime(_cursor, __converters, _cursorIndexOfTimeStart, _cursorIndexOfTimeEnd,
            _cursorIndexOfTimeAccuracy),
        _cursor.getInt(_cursorIndexOfChargingDuration), _cursor.getInt(_cursorIndexOfDischargingDuration));
  }

  // The list is empty because Converters is created directly in a field and is not supplied
  // through Room.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
