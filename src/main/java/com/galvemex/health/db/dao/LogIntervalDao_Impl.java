/*
 * Stores the logged intervals of a device's boot cycles and looks them up. Writes go through a
 * BaseDaoAdapters for log_interval whose row binder fills positions in COLUMNS order. It hands the
 * nullable sequence number and reconstructed time to DaoQueries helpers. Reads either return one
 * interval id for a time window or build entities through rowReader. Two shared statements delete
 * all rows or only those with no time_start, and one Converters instance serves both the binder
 * and rowReader.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.entity.LogIntervalEntity;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Implementation of LogIntervalDao over the log_interval table, written by hand in the manner of
 * the generated DAO implementations beside it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LogIntervalDao_Impl extends LogIntervalDao {
  // Binder positions follow this order, not the entity's constructor order: device_id is sixth
  // here, but deviceId is the entity's last field, and the three time columns take the last
  // places.
  static final String[] COLUMNS = {"id", "boot_cycle_id", "time_since_boot", "duration", "seq_number",
      "device_id", "time_start", "time_end", "time_accuracy"};

  private final RoomDatabase __db;

  private final BaseDaoAdapters<LogIntervalEntity> __base;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsWithoutStartTime;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRecords;

  private final Converters __converters = new Converters();

  public LogIntervalDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__base = new BaseDaoAdapters<LogIntervalEntity>(__db, "log_interval", COLUMNS, true,
        (stmt, value) -> {
          stmt.bindLong(1, value.getId());
          stmt.bindLong(2, value.getBootCycleId());
          stmt.bindLong(3, value.getTimeSinceBoot());
          stmt.bindLong(4, value.getDuration());
          // seqNumber is nullable in the entity, so it goes through the null-aware helper rather
          // than bindLong.
          DaoQueries.bindLongOrNull(stmt, 5, value.getSeqNumber());
          stmt.bindLong(6, value.getDeviceId());
          // The reconstructed time is handed over from index 7, which is where COLUMNS places
          // time_start, time_end and time_accuracy; the entity's field may be null.
          DaoQueries.bindReconstructedTime(stmt, __converters, 7, value.getReconstructedTime());
        },
        (stmt, index, value) -> stmt.bindLong(index, value.getId()));
    // Deletes exactly the set that getNumberOfRecordsWithoutStartTime counts, so calling that
    // count first, with no writes in between, tells how many rows this removes.
    this.__preparedStmtOfDeleteRecordsWithoutStartTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM log_interval WHERE time_start IS NULL";
      }
    };
    this.__preparedStmtOfDeleteAllRecords = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM log_interval";
      }
    };
  }

  @Override
  public long insert(final LogIntervalEntity obj) {
    return __base.insert(obj);
  }

  @Override
  public List<Long> insert(final List<? extends LogIntervalEntity> objects) {
    return __base.insert(objects);
  }

  @Override
  public Object insertSuspend(final LogIntervalEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertSuspend(obj, $completion);
  }

  @Override
  public Object insertSuspend(final List<? extends LogIntervalEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    return __base.insertSuspend(objects, $completion);
  }

  @Override
  public long insertOrIgnore(final LogIntervalEntity obj) {
    return __base.insertOrIgnore(obj);
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends LogIntervalEntity> objects) {
    return __base.insertOrIgnore(objects);
  }

  @Override
  public Object insertOrIgnoreSuspend(final LogIntervalEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertOrIgnoreSuspend(obj, $completion);
  }

  @Override
  public long insertOrReplace(final LogIntervalEntity obj) {
    return __base.insertOrReplace(obj);
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends LogIntervalEntity> objects) {
    return __base.insertOrReplace(objects);
  }

  @Override
  public void delete(final List<? extends LogIntervalEntity> objects) {
    __base.delete(objects);
  }

  @Override
  public int update(final LogIntervalEntity obj) {
    return __base.update(obj);
  }

  @Override
  public int update(final LogIntervalEntity... obj) {
    return __base.update(obj);
  }

  @Override
  public Object updateSuspend(final LogIntervalEntity obj, final Continuation<? super Integer> $completion) {
    return __base.updateSuspend(obj, $completion);
  }

  // Finds an interval of the boot cycle whose time_since_boot lies from startTime to startTime +
  // duration, both ends inclusive: startTime 600 and duration 60 match 600 through 660. SQLite
  // computes the sum on bound 64-bit values, so large ints do not overflow in Java. The query has
  // no ORDER BY, so when several intervals qualify, the SQL does not fix which comes first.
  @Override
  public Long getIntervalId(final long bootCycleId, final int startTime, final int duration) {
    // :startTime appears twice in the query, so it is bound twice.
    final String _sql = "SELECT id FROM log_interval WHERE boot_cycle_id = ? AND ? <= time_since_boot AND time_since_boot <= ? + ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindLong(1, bootCycleId);
    _statement.bindLong(2, startTime);
    _statement.bindLong(3, startTime);
    _statement.bindLong(4, duration);
    return DaoQueries.query(__db, _statement, DaoQueries::readLong);
  }

  @Override
  public List<LogIntervalEntity> getAllRecords() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM log_interval", 0);
    // rowReader looks the column indices up once from this cursor and returns a per-row reader
    // that readRows applies.
    return DaoQueries.query(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor, __converters)));
  }

  @Override
  public Object getNumberOfRecordsWithoutStartTime(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM log_interval WHERE time_start IS NULL", 0);
    return DaoQueries.querySuspend(__db, _statement, DaoQueries::readInt, $completion);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM log_interval", 0);
    return DaoQueries.querySuspend(__db, _statement, DaoQueries::readInt, $completion);
  }

  @Override
  public Object deleteRecordsWithoutStartTime(final Continuation<? super kotlin.Unit> $completion) {
    // Runs through the shared statement with no parameters to bind.
    return DaoQueries.updateSuspend(__db, __preparedStmtOfDeleteRecordsWithoutStartTime, stmt -> { }, $completion);
  }

  @Override
  public Object deleteAllRecords(final Continuation<? super kotlin.Unit> $completion) {
    return DaoQueries.updateSuspend(__db, __preparedStmtOfDeleteAllRecords, stmt -> { }, $completion);
  }

  /** Reads the log_interval columns of the current row by name. */
  static DaoQueries.CursorReader<LogIntervalEntity> rowReader(Cursor cursor, Converters converters) {
    // Indices are fixed when this is called, so the returned reader must only be used on the
    // cursor passed in. The lookup throws if any of the nine columns is missing, so the caller's
    // query must select all of them.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(cursor, "boot_cycle_id");
    final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(cursor, "time_since_boot");
    final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
    final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seq_number");
    final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "device_id");
    final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(cursor, "time_start");
    final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(cursor, "time_end");
    final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(cursor, "time_accuracy");
    // deviceId is passed last to match the entity's constructor. DaoQueries.readReconstructedTime
    // combines the three time columns into one ReconstructedTimeEntity.
    return _cursor -> new LogIntervalEntity(_cursor.getLong(_cursorIndexOfId),
        _cursor.getLong(_cursorIndexOfBootCycleId), _cursor.getInt(_cursorIndexOfTimeSinceBoot),
        _cursor.getInt(_cursorIndexOfDuration), DaoQueries.getIntOrNull(_cursor, _cursorIndexOfSeqNumber),
        DaoQueries.readReconstructedTime(_cursor, converters, _cursorIndexOfTimeStart, _cursorIndexOfTimeEnd,
            _cursorIndexOfTimeAccuracy),
        _cursor.getLong(_cursorIndexOfDeviceId));
  }

  // Empty, as this class creates its Converters itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
