/*
 * Stores cache-state rows in the health_log_cache_state table through Room, one row per id_hash.
 * Writes go through a BaseDaoAdapters whose binder fills all six columns as strings and whose key
 * binder binds id_hash. Metric and source are written with name() and read back with valueOf. The
 * two time columns pass through Converters in both directions. The range lookups compare those
 * time strings with BETWEEN, so the text produced by instantToString must sort in time order for
 * the ranges to select the right rows.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import com.galvemex.health.MetricType;
import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.entity.HealthLogCacheStateEntity;
import com.galvemex.health.model.Source;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Implementation of HealthLogCacheStateDao over the health_log_cache_state table, written by hand
 * in the manner of the generated DAO implementations beside it. Metric and source are stored by
 * constant name.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HealthLogCacheStateDao_Impl extends HealthLogCacheStateDao {
  // The constructor's binder writes positions 1 to 6 in this order.
  static final String[] COLUMNS = {"id_hash", "device_serial", "metric", "source", "day_time", "end_time"};

  private final RoomDatabase __db;

  private final BaseDaoAdapters<HealthLogCacheStateEntity> __base;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final Converters __converters = new Converters();

  public HealthLogCacheStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Every column is bound with bindString, so no field of the entity is written as NULL here.
    this.__base = new BaseDaoAdapters<HealthLogCacheStateEntity>(__db, "health_log_cache_state", COLUMNS, false,
        (stmt, value) -> {
          stmt.bindString(1, value.getIdHash());
          stmt.bindString(2, value.getDeviceSerial());
          // Storing the enum constant name means renaming a MetricType or Source constant leaves
          // existing rows unreadable, because valueOf in rowReader throws for a name it does not
          // know.
          stmt.bindString(3, value.getMetric().name());
          stmt.bindString(4, value.getSource().name());
          stmt.bindString(5, __converters.instantToString(value.getDayTime()));
          stmt.bindString(6, __converters.instantToString(value.getEndTime()));
        },
        (stmt, index, value) -> stmt.bindString(index, value.getIdHash()));
    // The statement is created once and reused by each deleteAll call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM health_log_cache_state";
      }
    };
  }

  @Override
  public long insert(final HealthLogCacheStateEntity obj) {
    return __base.insert(obj);
  }

  @Override
  public List<Long> insert(final List<? extends HealthLogCacheStateEntity> objects) {
    return __base.insert(objects);
  }

  @Override
  public Object insertSuspend(final HealthLogCacheStateEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertSuspend(obj, $completion);
  }

  @Override
  public Object insertSuspend(final List<? extends HealthLogCacheStateEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    return __base.insertSuspend(objects, $completion);
  }

  @Override
  public long insertOrIgnore(final HealthLogCacheStateEntity obj) {
    return __base.insertOrIgnore(obj);
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends HealthLogCacheStateEntity> objects) {
    return __base.insertOrIgnore(objects);
  }

  @Override
  public Object insertOrIgnoreSuspend(final HealthLogCacheStateEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertOrIgnoreSuspend(obj, $completion);
  }

  @Override
  public long insertOrReplace(final HealthLogCacheStateEntity obj) {
    return __base.insertOrReplace(obj);
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends HealthLogCacheStateEntity> objects) {
    return __base.insertOrReplace(objects);
  }

  @Override
  public void delete(final List<? extends HealthLogCacheStateEntity> objects) {
    __base.delete(objects);
  }

  @Override
  public int update(final HealthLogCacheStateEntity obj) {
    return __base.update(obj);
  }

  @Override
  public int update(final HealthLogCacheStateEntity... obj) {
    return __base.update(obj);
  }

  @Override
  public Object updateSuspend(final HealthLogCacheStateEntity obj, final Continuation<? super Integer> $completion) {
    return __base.updateSuspend(obj, $completion);
  }

  @Override
  public Object findLogCacheStates(final String deviceSerial, final MetricType metric, final Source source,
      final Instant start, final Instant end,
      final Continuation<? super List<HealthLogCacheStateEntity>> $completion) {
    // BETWEEN includes both ends. If start and end convert to the same string, only rows whose
    // day_time equals that string are returned.
    final String _sql = "SELECT * FROM health_log_cache_state WHERE device_serial = ? AND metric = ? AND source = ? AND day_time BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    _statement.bindString(1, deviceSerial);
    _statement.bindString(2, metric.name());
    _statement.bindString(3, source.name());
    // If the converted bound is null, NULL is bound, and BETWEEN against NULL matches no row, so
    // the query returns an empty list.
    DaoQueries.bindStringOrNull(_statement, 4, __converters.instantToString(start));
    DaoQueries.bindStringOrNull(_statement, 5, __converters.instantToString(end));
    return DaoQueries.querySuspend(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)),
        $completion);
  }

  @Override
  public Object findLogCacheStates(final MetricType metric, final Instant start, final Instant end,
      final Continuation<? super List<HealthLogCacheStateEntity>> $completion) {
    // Unlike the overload above, this one filters by metric and time only, so it returns rows for
    // all devices and sources.
    final String _sql = "SELECT * FROM health_log_cache_state WHERE metric = ? AND day_time BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, metric.name());
    DaoQueries.bindStringOrNull(_statement, 2, __converters.instantToString(start));
    DaoQueries.bindStringOrNull(_statement, 3, __converters.instantToString(end));
    return DaoQueries.querySuspend(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)),
        $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // The DELETE has no placeholders, so the binder is empty.
    return DaoQueries.updateSuspend(__db, __preparedStmtOfDeleteAll, stmt -> { }, $completion);
  }

  @Override
  public Object deleteHealthLogCacheStateEntityByIds(final List<String> ids,
      final Continuation<? super Unit> $completion) {
    // The SQL is built for each call because the number of placeholders depends on the list. For
    // example, three ids give `IN (?,?,?)`, and an empty list appends no placeholders.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM health_log_cache_state WHERE id_hash IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    return DaoQueries.updateSuspend(__db, _stringBuilder.toString(), stmt -> {
      // Placeholders are numbered from 1, so the ids are bound in list order starting at 1. A null
      // element is bound as NULL.
      int _argIndex = 1;
      for (String _item : ids) {
        DaoQueries.bindStringOrNull(stmt, _argIndex, _item);
        _argIndex++;
      }
    }, $completion);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM health_log_cache_state", 0);
    // COUNT(*) returns a single row, which readInt reads.
    return DaoQueries.querySuspend(__db, _statement, DaoQueries::readInt, $completion);
  }

  // Column positions are looked up once per cursor by name. A missing column throws here, before
  // any row is read.
  private DaoQueries.CursorReader<HealthLogCacheStateEntity> rowReader(Cursor cursor) {
    final int _cursorIndexOfIdHash = CursorUtil.getColumnIndexOrThrow(cursor, "id_hash");
    final int _cursorIndexOfDeviceSerial = CursorUtil.getColumnIndexOrThrow(cursor, "device_serial");
    final int _cursorIndexOfMetric = CursorUtil.getColumnIndexOrThrow(cursor, "metric");
    final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(cursor, "source");
    final int _cursorIndexOfDayTime = CursorUtil.getColumnIndexOrThrow(cursor, "day_time");
    final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(cursor, "end_time");
    // valueOf throws IllegalArgumentException if a stored metric or source string is not a current
    // constant name.
    return _cursor -> new HealthLogCacheStateEntity(_cursor.getString(_cursorIndexOfIdHash),
        _cursor.getString(_cursorIndexOfDeviceSerial), MetricType.valueOf(_cursor.getString(_cursorIndexOfMetric)),
        Source.valueOf(_cursor.getString(_cursorIndexOfSource)),
        __converters.stringToInstant(_cursor.getString(_cursorIndexOfDayTime)),
        __converters.stringToInstant(_cursor.getString(_cursorIndexOfEndTime)));
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
