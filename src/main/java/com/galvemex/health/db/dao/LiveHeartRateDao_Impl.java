/*
 * Stores live heart rate readings and reads them back joined with their device. Every write goes
 * through one BaseDaoAdapters built for live_heart_rate with a row binder and an id binder. Each
 * read composes its SQL from SQL_SELECT, an optional inclusive date_time range and an optional
 * serial number IN list. It binds the range at positions 1 and 2 and the serials after them, then
 * hands the statement to read, which maps each row. One Converters instance turns instants into
 * bound text on writes and range reads, and back into Instant when rows are read.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.StringUtil;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.dto.DeviceInfoDTO;
import com.galvemex.health.db.entity.LiveHeartRateEntity;
import com.galvemex.health.db.select.LiveHeartRateSelect;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Implementation of LiveHeartRateDao over the live_heart_rate table, written by hand in the manner
 * of the generated DAO implementations beside it. The reads filter as LiveHeartRateDao declares;
 * they join device_variation, as HeartRateDao_Impl does, because each row names its device by
 * device_id and LiveHeartRateSelect carries the device's serial number, side and phone-ear flag.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LiveHeartRateDao_Impl extends LiveHeartRateDao {
  // Column order matches the row binder's positions, id at 1 through date_time at 6, so the two
  // must change together.
  static final String[] COLUMNS = {"id", "device_id", "heart_rate", "quality_factor", "measurement_mode", "date_time"};

  // The inner join drops any reading whose device_id has no device_variation row. Only
  // live_heart_rate's id is selected, so the by-name lookup of id in read cannot pick up
  // device_variation.id.
  private static final String SQL_SELECT = "SELECT live_heart_rate.*, device_variation.serial_number, device_variation.side, device_variation.is_phone_ear FROM live_heart_rate INNER JOIN device_variation ON device_variation.id = live_heart_rate.device_id";

  // Both bounds are inclusive, so a reading stamped exactly at till is returned. These two
  // placeholders must come first in any statement that uses them, because bindRange always binds
  // positions 1 and 2.
  private static final String SQL_IN_RANGE = " WHERE live_heart_rate.date_time >= ? AND live_heart_rate.date_time <= ?";

  private final RoomDatabase __db;

  private final BaseDaoAdapters<LiveHeartRateEntity> __base;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared by the write binder, bindRange and read, so date_time is written and compared in one
  // text form.
  private final Converters __converters = new Converters();

  public LiveHeartRateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The first lambda binds a whole entity by column position; the second binds just the id at
    // the index it is given.
    this.__base = new BaseDaoAdapters<LiveHeartRateEntity>(__db, "live_heart_rate", COLUMNS, true,
        (stmt, value) -> {
          stmt.bindLong(1, value.getId());
          stmt.bindLong(2, value.getDeviceId());
          stmt.bindLong(3, value.getHeartRate());
          stmt.bindLong(4, value.getQualityFactor());
          stmt.bindString(5, value.getMeasurementMode());
          stmt.bindString(6, __converters.instantToString(value.getDateTime()));
        },
        (stmt, index, value) -> stmt.bindLong(index, value.getId()));
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM live_heart_rate";
      }
    };
  }

  @Override
  public long insert(final LiveHeartRateEntity obj) {
    return __base.insert(obj);
  }

  @Override
  public List<Long> insert(final List<? extends LiveHeartRateEntity> objects) {
    return __base.insert(objects);
  }

  // Suspend variants take a Continuation and return Object, as Kotlin's suspend calling convention
  // requires; when the call suspends, the value arrives through $completion.
  @Override
  public Object insertSuspend(final LiveHeartRateEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertSuspend(obj, $completion);
  }

  @Override
  public Object insertSuspend(final List<? extends LiveHeartRateEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    return __base.insertSuspend(objects, $completion);
  }

  @Override
  public long insertOrIgnore(final LiveHeartRateEntity obj) {
    return __base.insertOrIgnore(obj);
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends LiveHeartRateEntity> objects) {
    return __base.insertOrIgnore(objects);
  }

  @Override
  public Object insertOrIgnoreSuspend(final LiveHeartRateEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertOrIgnoreSuspend(obj, $completion);
  }

  @Override
  public long insertOrReplace(final LiveHeartRateEntity obj) {
    return __base.insertOrReplace(obj);
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends LiveHeartRateEntity> objects) {
    return __base.insertOrReplace(objects);
  }

  @Override
  public void delete(final List<? extends LiveHeartRateEntity> objects) {
    __base.delete(objects);
  }

  @Override
  public int update(final LiveHeartRateEntity obj) {
    return __base.update(obj);
  }

  @Override
  public int update(final LiveHeartRateEntity... obj) {
    return __base.update(obj);
  }

  @Override
  public Object updateSuspend(final LiveHeartRateEntity obj, final Continuation<? super Integer> $completion) {
    return __base.updateSuspend(obj, $completion);
  }

  @Override
  public List<LiveHeartRateSelect> getLiveHeartRateRecords() {
    return read(RoomSQLiteQuery.acquire(SQL_SELECT, 0));
  }

  @Override
  public List<LiveHeartRateSelect> getLiveHeartRateRecords(final List<String> devices) {
    // With devices [A, B] this builds SQL_SELECT plus " WHERE device_variation.serial_number IN
    // (?,?)" with two arguments. An empty list gives IN (), which SQLite accepts and which matches
    // no row, so the result is empty.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(devicesSql(SQL_SELECT + " WHERE", devices), devices.size());
    bindDevices(_statement, 1, devices);
    return read(_statement);
  }

  @Override
  public List<LiveHeartRateSelect> getLiveHeartRateRecords(final Instant from, final Instant till) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SQL_SELECT + SQL_IN_RANGE, 2);
    bindRange(_statement, from, till);
    return read(_statement);
  }

  @Override
  public List<LiveHeartRateSelect> getLiveHeartRateRecords(final Instant from, final Instant till,
      final List<String> devices) {
    // With devices [A] the SQL ends in "date_time <= ? AND device_variation.serial_number IN (?)",
    // three placeholders in all.
    final String _sql = devicesSql(SQL_SELECT + SQL_IN_RANGE + " AND", devices);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2 + devices.size());
    bindRange(_statement, from, till);
    // Serials start at 3 because bindRange has taken 1 and 2.
    bindDevices(_statement, 3, devices);
    return read(_statement);
  }

  // sqlStart must end in WHERE or AND, because the IN clause is appended straight after it with a
  // leading space.
  private static String devicesSql(final String sqlStart, final List<String> devices) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(sqlStart);
    _stringBuilder.append(" device_variation.serial_number IN (");
    StringUtil.appendPlaceholders(_stringBuilder, devices.size());
    _stringBuilder.append(")");
    return _stringBuilder.toString();
  }

  // Binds the serials to consecutive positions starting at firstIndex, in list order; a list of
  // three starting at index 3 fills 3, 4 and 5.
  private static void bindDevices(final RoomSQLiteQuery statement, final int firstIndex, final List<String> devices) {
    int _argIndex = firstIndex;
    for (String _item : devices) {
      DaoQueries.bindStringOrNull(statement, _argIndex, _item);
      _argIndex++;
    }
  }

  private void bindRange(final RoomSQLiteQuery statement, final Instant from, final Instant till) {
    DaoQueries.bindStringOrNull(statement, 1, __converters.instantToString(from));
    DaoQueries.bindStringOrNull(statement, 2, __converters.instantToString(till));
  }

  // Column indices are looked up by name once per query, then DaoQueries.readRows builds one
  // LiveHeartRateSelect per row. getColumnIndexOrThrow throws if a column is absent, so any
  // statement passed here must select all nine columns.
  private List<LiveHeartRateSelect> read(final RoomSQLiteQuery statement) {
    return DaoQueries.query(__db, statement, cursor -> {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
      final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(cursor, "device_id");
      final int _cursorIndexOfHeartRate = CursorUtil.getColumnIndexOrThrow(cursor, "heart_rate");
      final int _cursorIndexOfQualityFactor = CursorUtil.getColumnIndexOrThrow(cursor, "quality_factor");
      final int _cursorIndexOfMeasurementMode = CursorUtil.getColumnIndexOrThrow(cursor, "measurement_mode");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "date_time");
      final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(cursor, "serial_number");
      final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(cursor, "side");
      final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(cursor, "is_phone_ear");
      // is_phone_ear is read as an int and any nonzero value becomes true; the side text goes
      // through stringToDeviceSide.
      return DaoQueries.readRows(cursor, _cursor -> new LiveHeartRateSelect(
          new LiveHeartRateEntity(_cursor.getLong(_cursorIndexOfId), _cursor.getLong(_cursorIndexOfDeviceId),
              _cursor.getInt(_cursorIndexOfHeartRate), _cursor.getInt(_cursorIndexOfQualityFactor),
              _cursor.getString(_cursorIndexOfMeasurementMode),
              __converters.stringToInstant(_cursor.getString(_cursorIndexOfDateTime))),
          new DeviceInfoDTO(_cursor.getString(_cursorIndexOfSerialNumber),
              __converters.stringToDeviceSide(_cursor.getString(_cursorIndexOfSide)),
              _cursor.getInt(_cursorIndexOfIsPhoneEar) != 0)));
    });
  }

  // Counts the table without the device join, so unlike the reads it includes readings whose
  // device_id has no device_variation row.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM live_heart_rate", 0);
    return DaoQueries.querySuspend(__db, _statement, DaoQueries::readInt, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // The delete has no parameters, so the binder does nothing.
    return DaoQueries.updateSuspend(__db, __preparedStmtOfDeleteAll, stmt -> { }, $completion);
  }

  // Empty because this class creates its Converters itself, so no converter has to be provided.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
