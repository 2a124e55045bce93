/*
 * Stores time-versioned HealthProfileEntity rows in the health_profile table through Room. Each
 * row takes effect at its start_date_time, and the point-in-time lookups pick the newest row that
 * started at or before a given moment. Writes are forwarded to a BaseDaoAdapters keyed by id. Its
 * binder writes weight and height as NULL when absent, and converts start time, gender and date of
 * birth to strings. Each read binds its parameters, runs through DaoQueries, and turns rows into
 * entities with rowReader. Single-row lookups read only the first row through readFirstProfile.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.entity.HealthProfileEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Implementation of HealthProfileDao over the health_profile table, written by hand in the manner
 * of the generated DAO implementations beside it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HealthProfileDao_Impl extends HealthProfileDao {
  // The constructor's binder writes positions 1 to 6 in this order.
  static final String[] COLUMNS = {"id", "start_date_time", "weight", "height", "gender", "date_of_birth"};

  // Ordering by start_date_time DESC with LIMIT 1 picks the latest profile that has already
  // started. For example, with rows starting at t1 < t2 < t3, a time between t2 and t3 selects the
  // t2 row. A time before t1 selects no row.
  private static final String SQL_PROFILE_ON = "SELECT * FROM health_profile WHERE start_date_time <= ? ORDER BY start_date_time DESC LIMIT 1";

  // start_date_time is compared as text with SQLite's CURRENT_TIMESTAMP, which is UTC in
  // YYYY-MM-DD HH:MM:SS form. The stored string form therefore decides which rows count as already
  // started.
  private static final String SQL_CURRENT_PROFILE = "SELECT * FROM health_profile WHERE start_date_time <= (CURRENT_TIMESTAMP) ORDER BY start_date_time DESC LIMIT 1";

  private final RoomDatabase __db;

  private final BaseDaoAdapters<HealthProfileEntity> __base;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProfiles;

  private final Converters __converters = new Converters();

  public HealthProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__base = new BaseDaoAdapters<HealthProfileEntity>(__db, "health_profile", COLUMNS, true,
        (stmt, value) -> {
          stmt.bindLong(1, value.getId());
          stmt.bindString(2, __converters.instantToString(value.getStartDateTime()));
          // The null check comes before bindDouble because unboxing a null Double would throw. A
          // missing weight is stored as NULL rather than 0.
          if (value.getWeight() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindDouble(3, value.getWeight());
          }
          if (value.getHeight() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindDouble(4, value.getHeight());
          }
          // Gender and date of birth may be null after conversion and are then bound as NULL.
          DaoQueries.bindStringOrNull(stmt, 5, __converters.genderToString(value.getGender()));
          DaoQueries.bindStringOrNull(stmt, 6, __converters.localDateToString(value.getDateOfBirth()));
        },
        (stmt, index, value) -> stmt.bindLong(index, value.getId()));
    // The statement is created once and reused by every deleteAllProfiles call.
    this.__preparedStmtOfDeleteAllProfiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM health_profile";
      }
    };
  }

  @Override
  public long insert(final HealthProfileEntity obj) {
    return __base.insert(obj);
  }

  @Override
  public List<Long> insert(final List<? extends HealthProfileEntity> objects) {
    return __base.insert(objects);
  }

  @Override
  public Object insertSuspend(final HealthProfileEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertSuspend(obj, $completion);
  }

  @Override
  public Object insertSuspend(final List<? extends HealthProfileEntity> objects,
      final Continuation<? super List<Long>> $completion) {
    return __base.insertSuspend(objects, $completion);
  }

  @Override
  public long insertOrIgnore(final HealthProfileEntity obj) {
    return __base.insertOrIgnore(obj);
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends HealthProfileEntity> objects) {
    return __base.insertOrIgnore(objects);
  }

  @Override
  public Object insertOrIgnoreSuspend(final HealthProfileEntity obj, final Continuation<? super Long> $completion) {
    return __base.insertOrIgnoreSuspend(obj, $completion);
  }

  @Override
  public long insertOrReplace(final HealthProfileEntity obj) {
    return __base.insertOrReplace(obj);
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends HealthProfileEntity> objects) {
    return __base.insertOrReplace(objects);
  }

  @Override
  public void delete(final List<? extends HealthProfileEntity> objects) {
    __base.delete(objects);
  }

  @Override
  public int update(final HealthProfileEntity obj) {
    return __base.update(obj);
  }

  @Override
  public int update(final HealthProfileEntity... obj) {
    return __base.update(obj);
  }

  @Override
  public Object updateSuspend(final HealthProfileEntity obj, final Continuation<? super Integer> $completion) {
    return __base.updateSuspend(obj, $completion);
  }

  @Override
  public HealthProfileEntity getLatestHealthProfileOn(final Instant time) {
    // Runs the same statement and reader as getHealthProfileOn, so the two methods return the same
    // row for the same time.
    return DaoQueries.query(__db, profileOnStatement(time), this::readFirstProfile);
  }

  @Override
  public Object getHealthProfileOnSuspend(final Instant time,
      final Continuation<? super HealthProfileEntity> $completion) {
    return DaoQueries.querySuspend(__db, profileOnStatement(time), this::readFirstProfile, $completion);
  }

  @Override
  public HealthProfileEntity getHealthProfileOn(final Instant time) {
    return DaoQueries.query(__db, profileOnStatement(time), this::readFirstProfile);
  }

  // A new statement is acquired on every call, so callers never share bound arguments.
  private RoomSQLiteQuery profileOnStatement(final Instant time) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SQL_PROFILE_ON, 1);
    // If the time converts to null, NULL is bound, `start_date_time <= NULL` is never true, and no
    // row is selected.
    DaoQueries.bindStringOrNull(_statement, 1, __converters.instantToString(time));
    return _statement;
  }

  @Override
  public HealthProfileEntity getCurrentHealthProfile() {
    // This statement has no placeholders; the current time comes from SQLite itself.
    return DaoQueries.query(__db, RoomSQLiteQuery.acquire(SQL_CURRENT_PROFILE, 0), this::readFirstProfile);
  }

  @Override
  public Object getCurrentHealthProfileSuspend(final Continuation<? super HealthProfileEntity> $completion) {
    return DaoQueries.querySuspend(__db, RoomSQLiteQuery.acquire(SQL_CURRENT_PROFILE, 0), this::readFirstProfile,
        $completion);
  }

  @Override
  public Object deleteAllProfiles(final Continuation<? super Unit> $completion) {
    return DaoQueries.updateSuspend(__db, __preparedStmtOfDeleteAllProfiles, stmt -> { }, $completion);
  }

  @Override
  public List<HealthProfileEntity> getHealthProfilesWithin(final Instant start, final Instant end) {
    // Both bounds are inclusive. With no ORDER BY, the rows come back in whatever order SQLite
    // returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM health_profile WHERE start_date_time BETWEEN ? AND ?", 2);
    DaoQueries.bindStringOrNull(_statement, 1, __converters.instantToString(start));
    DaoQueries.bindStringOrNull(_statement, 2, __converters.instantToString(end));
    return DaoQueries.query(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)));
  }

  @Override
  public List<HealthProfileEntity> getAllRecords() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM health_profile", 0);
    return DaoQueries.query(__db, _statement, _cursor -> DaoQueries.readRows(_cursor, rowReader(_cursor)));
  }

  // rowReader resolves column positions on this cursor, and readFirstRow then reads only the first
  // row. That is enough because both single-profile queries already use LIMIT 1.
  private HealthProfileEntity readFirstProfile(final Cursor cursor) {
    return DaoQueries.readFirstRow(cursor, rowReader(cursor));
  }

  private DaoQueries.CursorReader<HealthProfileEntity> rowReader(Cursor cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _cursorIndexOfStartDateTime = CursorUtil.getColumnIndexOrThrow(cursor, "start_date_time");
    final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(cursor, "weight");
    final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(cursor, "height");
    final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(cursor, "gender");
    final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(cursor, "date_of_birth");
    // isNull is checked before getDouble so that a stored NULL weight or height comes back as null
    // instead of a number. Gender and date of birth are read as nullable strings before
    // conversion.
    return _cursor -> new HealthProfileEntity(_cursor.getLong(_cursorIndexOfId),
        __converters.stringToInstant(_cursor.getString(_cursorIndexOfStartDateTime)),
        _cursor.isNull(_cursorIndexOfWeight) ? null : _cursor.getDouble(_cursorIndexOfWeight),
        _cursor.isNull(_cursorIndexOfHeight) ? null : _cursor.getDouble(_cursorIndexOfHeight),
        __converters.stringToGender(DaoQueries.getStringOrNull(_cursor, _cursorIndexOfGender)),
        __converters.stringToLocalDate(DaoQueries.getStringOrNull(_cursor, _cursorIndexOfDateOfBirth)));
  }

  // Returns an empty list; it is the same in all three DAO classes.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
