/*
 * Stores and reads device rows keyed by serial_number. The BaseDao writes go to a shared
 * BaseDaoAdapters. The single-column saves, the sync flags and the bulk delete use
 * SharedSQLiteStatements, each compiled once and then reused through DaoQueries.update or
 * updateSuspend. Most reads bind a RoomSQLiteQuery and hand it, together with a cursor reader, to
 * DaoQueries.query or querySuspend, which close the cursor and release the statement afterwards.
 * The Flow read instead keeps its statement until its callable is finalized. Statements whose
 * placeholder count follows a set of serials are built on each call, and instants pass through
 * Converters in both directions.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.entity.DeviceEntity;
import com.galvemex.health.db.select.DeviceAndSyncEnabledStateSelect;
import com.galvemex.health.db.select.DeviceSyncDateSelect;
import com.galvemex.health.db.select.LastSeqNumbersSelect;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import org.threeten.bp.Instant;

/**
 * Implementation of DeviceDao over the device table, written by hand in the manner of the
 * generated DAO implementations beside it. Rows are keyed by serial_number.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceDao_Impl extends DeviceDao {
  // COLUMNS[i] takes index i + 1 in the binder below. serial_number comes first because
  // BaseDaoAdapters keys its delete and update on the first column.
  static final String[] COLUMNS = {"serial_number", "charging_periods_last_seq_number",
      "usage_periods_last_seq_number", "logging_periods_last_seq_number", "heart_rate_seq_number",
      "last_sync_date", "is_sync_enabled", "fitting_time"};

  private final RoomDatabase __db;

  private final BaseDaoAdapters<DeviceEntity> __base;

  private final Converters __converters = new Converters();

  // Each shared statement holds fixed SQL. DaoQueries acquires it, binds it, runs it and gives it
  // back on every call, so the SQL is compiled once per DAO instance.
  private final SharedSQLiteStatement __preparedStmtOfSaveChargingPeriodSeqNumber;

  private final SharedSQLiteStatement __preparedStmtOfSaveHeartRateLogStatusSeqNumber;

  private final SharedSQLiteStatement __preparedStmtOfSaveUsagePeriodSeqNumber;

  private final SharedSQLiteStatement __preparedStmtOfSaveIntervalLoggingSeqNumber;

  private final SharedSQLiteStatement __preparedStmtOfSaveSyncDate;

  private final SharedSQLiteStatement __preparedStmtOfSetSyncDisabledForAllDevices;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFittingTimeAndResetSeqNumb;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDevices;

  public DeviceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // false means serial numbers are written exactly as given, with no nullif wrapper on the key.
    this.__base = new BaseDaoAdapters<DeviceEntity>(__db, "device", COLUMNS, false,
        (stmt, value) -> {
          stmt.bindString(1, value.getSerialNumber());
          stmt.bindLong(2, value.getChargingLastSeqNumber());
          stmt.bindLong(3, value.getUsageLastSeqNumber());
          stmt.bindLong(4, value.getLoggingLastSeqNumber());
          stmt.bindLong(5, value.getHeartRateLastSeqNumber());
          // The converted sync date may be null, so it goes through bindStringOrNull; the fitting
          // time at index 8 is bound the same way.
          DaoQueries.bindStringOrNull(stmt, 6, __converters.instantToString(value.getLastSyncDate()));
          // The flag is stored as 1 or 0, and readers treat any non-zero value as true.
          stmt.bindLong(7, value.isSyncEnabled() ? 1 : 0);
          DaoQueries.bindStringOrNull(stmt, 8, __converters.instantToString(value.getFittingTime()));
        },
        (stmt, index, value) -> stmt.bindString(index, value.getSerialNumber()));
    this.__preparedStmtOfSaveChargingPeriodSeqNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Argument 1 is the new number and argument 2 is the serial. A serial with no row changes
        // nothing and raises no error. The three sequence-number statements below follow the same
        // layout.
        return "UPDATE device SET charging_periods_last_seq_number = ? WHERE serial_number = ?";
      }
    };
    this.__preparedStmtOfSaveHeartRateLogStatusSeqNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE device SET heart_rate_seq_number = ? WHERE serial_number = ?";
      }
    };
    this.__preparedStmtOfSaveUsagePeriodSeqNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE device SET usage_periods_last_seq_number = ? WHERE serial_number = ?";
      }
    };
    this.__preparedStmtOfSaveIntervalLoggingSeqNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE device SET logging_periods_last_seq_number = ? WHERE serial_number = ?";
      }
    };
    this.__preparedStmtOfSaveSyncDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE device SET last_sync_date = ? WHERE serial_number = ?";
      }
    };
    this.__preparedStmtOfSetSyncDisabledForAllDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is switched off, and the statement takes no
        // arguments.
        return "UPDATE device SET is_sync_enabled = 0";
      }
    };
    this.__preparedStmtOfUpdateFittingTimeAndResetSeqNumb = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE device SET fitting_time = ? WHERE serial_number = ?";
      }
    };
    this.__preparedStmtOfDeleteAllDevices = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM device";
      }
    };
  }

  // The BaseDao methods from here to updateSuspend delegate unchanged to BaseDaoAdapters.
  @Override
  public long insert(final DeviceEntity obj) {
    return __base.insert(obj);
  }

  @Override
  public List<Long> insert(final List<? extends DeviceEntity> objects) {
    return __base.insert(objects);
  }

  @Override
  public Object insertSuspend(final DeviceEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertSuspend(obj, $completion);
  }

  @Override
  public Object insertSuspend(final List<? extends DeviceEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    return __base.insertSuspend(objects, $completion);
  }

  @Override
  public long insertOrIgnore(final DeviceEntity obj) {
    return __base.insertOrIgnore(obj);
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends DeviceEntity> objects) {
    return __base.insertOrIgnore(objects);
  }

  @Override
  public Object insertOrIgnoreSuspend(final DeviceEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertOrIgnoreSuspend(obj, $completion);
  }

  @Override
  public long insertOrReplace(final DeviceEntity obj) {
    return __base.insertOrReplace(obj);
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends DeviceEntity> objects) {
    return __base.insertOrReplace(objects);
  }

  @Override
  public void delete(final List<? extends DeviceEntity> objects) {
    __base.delete(objects);
  }

  @Override
  public int update(final DeviceEntity obj) {
    return __base.update(obj);
  }

  @Override
  public int update(final DeviceEntity... obj) {
    return __base.update(obj);
  }

  @Override
  public Object updateSuspend(final DeviceEntity obj, final Continuation<? super Integer> $completion) {
    return __base.updateSuspend(obj, $completion);
  }

  @Override
  public LastSeqNumbersSelect getLastSeqNumbers(final String serialNumber) {
    // The blocking and suspend forms share the statement builder and the reader. Each call
    // acquires a fresh statement, which the DaoQueries runner releases.
    return DaoQueries.query(__db, lastSeqNumbersStatement(serialNumber), this::readLastSeqNumbers);
  }

  @Override
  public Object getLastSeqNumbersSuspend(final String serialNumber,
      final Continuation<? super LastSeqNumbersSelect> $completion) {
    return DaoQueries.querySuspend(__db, lastSeqNumbersStatement(serialNumber), this::readLastSeqNumbers,
        $completion);
  }

  private RoomSQLiteQuery lastSeqNumbersStatement(final String serialNumber) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device WHERE serial_number = ?", 1);
    _statement.bindString(1, serialNumber);
    return _statement;
  }

  // Only the four sequence columns are looked up. The result is null when no device has the
  // serial, and otherwise holds the first row's four values.
  private LastSeqNumbersSelect readLastSeqNumbers(final Cursor cursor) {
    final int _cursorIndexOfCharging = CursorUtil.getColumnIndexOrThrow(cursor, "charging_periods_last_seq_number");
    final int _cursorIndexOfUsage = CursorUtil.getColumnIndexOrThrow(cursor, "usage_periods_last_seq_number");
    final int _cursorIndexOfLogging = CursorUtil.getColumnIndexOrThrow(cursor, "logging_periods_last_seq_number");
    final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(cursor, "heart_rate_seq_number");
    return DaoQueries.readFirstRow(cursor, _cursor -> new LastSeqNumbersSelect(_cursor.getInt(_cursorIndexOfCharging),
        _cursor.getInt(_cursorIndexOfUsage), _cursor.getInt(_cursorIndexOfLogging), _cursor.getInt(_cursorIndexOfHeartRate)));
  }

  @Override
  public Object getDeviceFittingTime(final String deviceId, final Continuation<? super Instant> $completion) {
    // Selects one column, which readInstant reads at position 0. getLastSyncDateOfDevice works the
    // same way on last_sync_date.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT fitting_time FROM device WHERE serial_number = ?", 1);
    _statement.bindString(1, deviceId);
    return DaoQueries.querySuspend(__db, _statement, this::readInstant, $completion);
  }

  @Override
  public Object getLastSyncDateOfDevice(final String with, final Continuation<? super Instant> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT last_sync_date FROM device WHERE serial_number = ?", 1);
    _statement.bindString(1, with);
    return DaoQueries.querySuspend(__db, _statement, this::readInstant, $completion);
  }

  // Returns null when no row matches. A matching row yields whatever the converter makes of the
  // stored string, and a NULL column reaches the converter as null.
  private Instant readInstant(final Cursor cursor) {
    return DaoQueries.readFirstRow(cursor, _cursor -> __converters.stringToInstant(DaoQueries.getStringOrNull(_cursor, 0)));
  }

  @Override
  public Object getSyncEnabledStates(final Set<String> devices,
      final Continuation<? super List<DeviceAndSyncEnabledStateSelect>> $completion) {
    final RoomSQLiteQuery _statement = serialsStatement("SELECT serial_number, is_sync_enabled FROM device WHERE serial_number IN (", devices);
    // Columns are read by position because the SELECT names exactly serial_number and
    // is_sync_enabled. Any non-zero stored value reads as enabled.
    return DaoQueries.querySuspend(__db, _statement, _cursor -> DaoQueries.readRows(_cursor,
        _row -> new DeviceAndSyncEnabledStateSelect(_row.getString(0), _row.getInt(1) != 0)), $completion);
  }

  @Override
  public List<DeviceSyncDateSelect> getDevicesWithLastSyncDate(final Set<String> devices) {
    return DaoQueries.query(__db, syncDateStatement(devices), this::readSyncDates);
  }

  @Override
  protected Flow<List<DeviceSyncDateSelect>> getDevicesWithLastSyncDateFlow(final Set<String> devices) {
    // The statement is built once for the flow's whole life, outside the callable, so every re-run
    // queries the same set of serials.
    final RoomSQLiteQuery _statement = syncDateStatement(devices);
    // The flow runs the query again after each write to device, so the statement stays acquired
    // for as long as the flow lives.
    return CoroutinesRoom.createFlow(__db, true, new String[] {"device"}, new Callable<List<DeviceSyncDateSelect>>() {
      @Override
      public List<DeviceSyncDateSelect> call() throws Exception {
        // Each re-run reads inside its own transaction, committed only after the rows have been
        // read, so one emission comes from a single state of the table.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
          try {
            final List<DeviceSyncDateSelect> _result = readSyncDates(_cursor);
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // The statement goes back to the pool only when this callable is collected as garbage,
      // because the flow may re-run the query at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private RoomSQLiteQuery syncDateStatement(final Set<String> devices) {
    return serialsStatement("SELECT serial_number, last_sync_date FROM device WHERE serial_number IN (", devices);
  }

  // Both columns are read by position, and a NULL last_sync_date reaches the converter as null.
  private List<DeviceSyncDateSelect> readSyncDates(final Cursor cursor) {
    return DaoQueries.readRows(cursor, _cursor -> new DeviceSyncDateSelect(_cursor.getString(0),
        __converters.stringToInstant(DaoQueries.getStringOrNull(_cursor, 1))));
  }

  /** sqlStart ends with "IN (": the serials' placeholders and the closing parenthesis follow. */
  private static RoomSQLiteQuery serialsStatement(final String sqlStart, final Set<String> devices) {
    // The set's iteration order decides which serial gets which index, which does not change an IN
    // test. With A and B the SQL ends IN (?,?) and binds A at 1 and B at 2. An empty set gives IN
    // (), which matches no row.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(sqlStart);
    StringUtil.appendPlaceholders(_stringBuilder, devices.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), devices.size());
    int _argIndex = 1;
    for (String _item : devices) {
      DaoQueries.bindStringOrNull(_statement, _argIndex, _item);
      _argIndex++;
    }
    return _statement;
  }

  @Override
  public void saveChargingPeriodSeqNumber(final String deviceId, final int number) {
    // Runs synchronously in a transaction of its own, with the shared statement acquired before
    // binding and released afterwards, even on failure. The three seq-number saves below work the
    // same way.
    DaoQueries.update(__db, __preparedStmtOfSaveChargingPeriodSeqNumber, stmt -> {
      stmt.bindLong(1, number);
      stmt.bindString(2, deviceId);
    });
  }

  @Override
  public void saveHeartRateLogStatusSeqNumber(final String deviceId, final int number) {
    DaoQueries.update(__db, __preparedStmtOfSaveHeartRateLogStatusSeqNumber, stmt -> {
      stmt.bindLong(1, number);
      stmt.bindString(2, deviceId);
    });
  }

  @Override
  public void saveUsagePeriodSeqNumber(final String deviceId, final int number) {
    DaoQueries.update(__db, __preparedStmtOfSaveUsagePeriodSeqNumber, stmt -> {
      stmt.bindLong(1, number);
      stmt.bindString(2, deviceId);
    });
  }

  @Override
  public void saveIntervalLoggingSeqNumber(final String deviceId, final int number) {
    DaoQueries.update(__db, __preparedStmtOfSaveIntervalLoggingSeqNumber, stmt -> {
      stmt.bindLong(1, number);
      stmt.bindString(2, deviceId);
    });
  }

  @Override
  public void saveSyncDate(final String deviceId, final Instant syncDate) {
    DaoQueries.update(__db, __preparedStmtOfSaveSyncDate, stmt -> {
      // A null sync date, or one that the converter turns into null, binds NULL.
      DaoQueries.bindStringOrNull(stmt, 1, __converters.instantToString(syncDate));
      stmt.bindString(2, deviceId);
    });
  }

  @Override
  public Object setSyncEnabled(final Set<String> devices, final boolean isEnabled,
      final Continuation<? super Unit> $completion) {
    // The SQL is built on each call because its placeholder count follows the set, so no fixed
    // shared statement can serve it.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE device SET is_sync_enabled = ? WHERE serial_number IN (");
    StringUtil.appendPlaceholders(_stringBuilder, devices.size());
    _stringBuilder.append(")");
    return DaoQueries.updateSuspend(__db, _stringBuilder.toString(), stmt -> {
      stmt.bindLong(1, isEnabled ? 1 : 0);
      // isEnabled takes index 1, so the serials start at 2. For A and B the SQL ends IN (?,?),
      // with 1 or 0 at index 1, A at 2 and B at 3.
      int _argIndex = 2;
      for (String _item : devices) {
        DaoQueries.bindStringOrNull(stmt, _argIndex, _item);
        _argIndex++;
      }
    }, $completion);
  }

  @Override
  public Object setSyncDisabledForAllDevices(final Continuation<? super Unit> $completion) {
    // The binder is empty because the SQL has no placeholders.
    return DaoQueries.updateSuspend(__db, __preparedStmtOfSetSyncDisabledForAllDevices, stmt -> { }, $completion);
  }

  @Override
  public Object updateFittingTimeAndResetSeqNumb(final String deviceId, final Instant fittingTime,
      final Continuation<? super Unit> $completion) {
    // Binds the converted fitting time at 1, or NULL, and the serial at 2, so the statement writes
    // the fitting_time of that one row.
    return DaoQueries.updateSuspend(__db, __preparedStmtOfUpdateFittingTimeAndResetSeqNumb, stmt -> {
      DaoQueries.bindStringOrNull(stmt, 1, __converters.instantToString(fittingTime));
      stmt.bindString(2, deviceId);
    }, $completion);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) always yields one row, so readInt returns a number here, which is 0 for an empty
    // table.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM device", 0);
    return DaoQueries.querySuspend(__db, _statement, DaoQueries::readInt, $completion);
  }

  @Override
  public Object deleteAllDevices(final Continuation<? super Unit> $completion) {
    // Removes every device row, with no arguments bound, inside a transaction on Room's executor.
    return DaoQueries.updateSuspend(__db, __preparedStmtOfDeleteAllDevices, stmt -> { }, $completion);
  }

  // The list is empty because Converters is held in a field of this class and is not supplied
  // through Room.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
