/*
 * Reads and writes DeviceVariationEntity rows in the device_variation table through Room. Every
 * write is forwarded to one BaseDaoAdapters, which the constructor builds with a binder that fills
 * all four columns and a key binder that binds only id. Lookups build a RoomSQLiteQuery, bind
 * serial number, side (as the Converters string) and the phone-ear flag (as 0 or 1), and hand it
 * to DaoQueries with a reader. rowReader resolves column positions once per cursor, and its lambda
 * then builds one entity per row.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.entity.DeviceVariationEntity;
import com.galvemex.health.model.Side;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Implementation of DeviceVariationDao over the device_variation table, written by hand in the
 * manner of the generated DAO implementations beside it. id is the table's first column, so the
 * id reads below take column 0 of their SELECT *.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceVariationDao_Impl extends DeviceVariationDao {
  // The constructor's binder fills positions 1 to 4 in this same order, so the two must be changed
  // together.
  static final String[] COLUMNS = {"id", "serial_number", "side", "is_phone_ear"};

  // The third placeholder receives the phone-ear flag. When it is true, every row with
  // is_phone_ear = 1 matches whatever its serial and side. A NULL serial never equals anything in
  // SQL, so a null serial can only match through that branch. With no ORDER BY, SQLite decides
  // which of several matches comes first.
  private static final String SQL_DEVICE_ID = "SELECT * FROM device_variation WHERE (serial_number = ? AND side = ?) OR (is_phone_ear = 1 AND ? = 1)";

  private final RoomDatabase __db;

  private final BaseDaoAdapters<DeviceVariationEntity> __base;

  private final SharedSQLiteStatement __preparedStmtOfDeleteBy;

  private final Converters __converters = new Converters();

  public DeviceVariationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The second lambda binds only id, at whatever position the adapter passes, so id is the one
    // column that identifies a row there.
    this.__base = new BaseDaoAdapters<DeviceVariationEntity>(__db, "device_variation", COLUMNS, true,
        (stmt, value) -> {
          stmt.bindLong(1, value.getId());
          // serial_number may be null and is then bound as SQL NULL.
          DaoQueries.bindStringOrNull(stmt, 2, value.getSerialNumber());
          stmt.bindString(3, __converters.deviceSideToString(value.getSide()));
          // The flag is stored as 1 or 0. rowReader reads it back with != 0, and the `is_phone_ear
          // = 1` tests in the queries rely on this encoding.
          stmt.bindLong(4, value.isPhoneEar() ? 1 : 0);
        },
        (stmt, index, value) -> stmt.bindLong(index, value.getId()));
    // The statement is created once in the constructor and reused by every deleteBy call.
    this.__preparedStmtOfDeleteBy = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is deleted only if all three columns are equal to the arguments. With a null
        // serial, `serial_number = NULL` is never true, so nothing is deleted.
        return "DELETE FROM device_variation WHERE serial_number = ? AND side = ? AND is_phone_ear = ?";
      }
    };
  }

  // The write methods from here to updateSuspend only forward to __base, where the insert, ignore,
  // replace and update behaviour lives.
  @Override
  public long insert(final DeviceVariationEntity obj) {
    return __base.insert(obj);
  }

  @Override
  public List<Long> insert(final List<? extends DeviceVariationEntity> objects) {
    return __base.insert(objects);
  }

  @Override
  public Object insertSuspend(final DeviceVariationEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertSuspend(obj, $completion);
  }

  @Override
  public Object insertSuspend(final List<? extends DeviceVariationEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    return __base.insertSuspend(objects, $completion);
  }

  @Override
  public long insertOrIgnore(final DeviceVariationEntity obj) {
    return __base.insertOrIgnore(obj);
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends DeviceVariationEntity> objects) {
    return __base.insertOrIgnore(objects);
  }

  @Override
  public Object insertOrIgnoreSuspend(final DeviceVariationEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertOrIgnoreSuspend(obj, $completion);
  }

  @Override
  public long insertOrReplace(final DeviceVariationEntity obj) {
    return __base.insertOrReplace(obj);
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends DeviceVariationEntity> objects) {
    return __base.insertOrReplace(objects);
  }

  @Override
  public void delete(final List<? extends DeviceVariationEntity> objects) {
    __base.delete(objects);
  }

  @Override
  public int update(final DeviceVariationEntity obj) {
    return __base.update(obj);
  }

  @Override
  public int update(final DeviceVariationEntity... obj) {
    return __base.update(obj);
  }

  @Override
  public Object updateSuspend(final DeviceVariationEntity obj, final Continuation<? super Integer> $completion) {
    return __base.updateSuspend(obj, $completion);
  }

  @Override
  public Object getPhoneEarDevices(final Continuation<? super List<DeviceVariationEntity>> $completion) {
    // This query uses IS NULL for serial_number, so it can find rows with no serial, which an `=
    // ?` test could not.
    final String _sql = "SELECT * FROM device_variation WHERE serial_number IS NULL AND is_phone_ear = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // rowReader is called once with the open cursor to look up column positions, and readRows then
    // applies the returned reader to each row.
    return DaoQueries.querySuspend(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)),
        $completion);
  }

  @Override
  public Object getDeviceVariantIdSuspend(final String serialNumber, final Side side, final boolean isPhoneEar,
      final Continuation<? super Long> $completion) {
    return DaoQueries.querySuspend(__db, deviceIdStatement(serialNumber, side, isPhoneEar), DaoQueries::readLong,
        $completion);
  }

  @Override
  public Long getDeviceId(final String serialNumber, final Side side, final boolean isPhoneEar) {
    return DaoQueries.query(__db, deviceIdStatement(serialNumber, side, isPhoneEar), DaoQueries::readLong);
  }

  // The sync and suspend id lookups share this binding. The values are bound in placeholder order:
  // serial (nullable), side string, then the flag that the SQL compares with 1.
  private RoomSQLiteQuery deviceIdStatement(final String serialNumber, final Side side, final boolean isPhoneEar) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SQL_DEVICE_ID, 3);
    DaoQueries.bindStringOrNull(_statement, 1, serialNumber);
    _statement.bindString(2, __converters.deviceSideToString(side));
    _statement.bindLong(3, isPhoneEar ? 1 : 0);
    return _statement;
  }

  @Override
  public void deleteBy(final String serialNumber, final Side side, final boolean isPhoneEar) {
    // The three bound values follow the same order as the placeholders in the shared DELETE
    // statement.
    DaoQueries.update(__db, __preparedStmtOfDeleteBy, stmt -> {
      DaoQueries.bindStringOrNull(stmt, 1, serialNumber);
      stmt.bindString(2, __converters.deviceSideToString(side));
      stmt.bindLong(3, isPhoneEar ? 1 : 0);
    });
  }

  @Override
  public List<DeviceVariationEntity> getAllRecords() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM device_variation", 0);
    return DaoQueries.query(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)));
  }

  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) always yields exactly one row, even on an empty table, and readInt reads it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM device_variation", 0);
    return DaoQueries.querySuspend(__db, _statement, DaoQueries::readInt, $completion);
  }

  // getColumnIndexOrThrow fails at once if the cursor lacks a named column, instead of failing
  // when a row is read. The positions are resolved by name, so SELECT * column order does not
  // matter.
  private DaoQueries.CursorReader<DeviceVariationEntity> rowReader(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(cursor, "serial_number");
    final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(cursor, "side");
    final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(cursor, "is_phone_ear");
    // side is read with getString and converted directly. Only serial_number is treated as
    // possibly NULL.
    return _cursor -> new DeviceVariationEntity(_cursor.getLong(_cursorIndexOfId),
        DaoQueries.getStringOrNull(_cursor, _cursorIndexOfSerialNumber),
        __converters.stringToDeviceSide(_cursor.getString(_cursorIndexOfSide)),
        _cursor.getInt(_cursorIndexOfIsPhoneEar) != 0);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
