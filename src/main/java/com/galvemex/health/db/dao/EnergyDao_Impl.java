/*
 * Maps the `energy` table and its joins to Room's database API, so callers read and write energy
 * rows without writing SQL. Every write method wraps one of five statement adapters in a
 * begin/mark-successful/end transaction, so a whole call either commits or rolls back together.
 * The blocking methods guard against being called inside a suspending transaction, while the
 * suspend variants hand the same work to CoroutinesRoom. The four getEnergyRecords overloads share
 * one join of log_interval, energy and device_variation and differ only in their WHERE clause and
 * bound arguments. Each fills an EnergySelect per row from three column groups, and getCount
 * reports the row total of `energy` through a cancellable coroutine query.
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
import com.galvemex.health.db.dto.EnergyDTO;
import com.galvemex.health.db.entity.EnergyEntity;
import com.galvemex.health.db.entity.LogIntervalEntity;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.select.EnergySelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Concrete EnergyDao over the `energy` table, with reads that also pull in columns from
 * log_interval and device_variation. All instance state is fixed in the constructor, and the
 * adapters and converter are then reused for every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EnergyDao_Impl extends EnergyDao {
  // Database that every method goes through, both to open and close transactions and to run cursor
  // queries; the adapters below are bound to this same instance.
  private final RoomDatabase __db;

  // Plain-insert adapter behind insert and insertSuspend. On a constraint conflict the statement
  // aborts and throws, and the surrounding transaction is then rolled back rather than committed.
  private final EntityInsertionAdapter<EnergyEntity> __insertionAdapterOfEnergyEntity;

  // Adapter behind insertOrIgnore: a conflicting row is skipped silently instead of raising an
  // error.
  private final EntityInsertionAdapter<EnergyEntity> __insertionAdapterOfEnergyEntity_1;

  // Adapter behind insertOrReplace: a conflicting existing row is removed and the new one takes
  // its place.
  private final EntityInsertionAdapter<EnergyEntity> __insertionAdapterOfEnergyEntity_2;

  // Delete adapter that matches rows on `id` alone, so only the key of each passed entity matters.
  private final EntityDeletionOrUpdateAdapter<EnergyEntity> __deletionAdapterOfEnergyEntity;

  // Update adapter that rewrites all six columns of the row whose `id` matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<EnergyEntity> __updateAdapterOfEnergyEntity;

  // Turns Side and Instant values to and from the strings stored in the database; it is used both
  // when binding Instant query arguments and when reading rows back.
  private final Converters __converters = new Converters();

  public EnergyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnergyEntity = new EntityInsertionAdapter<EnergyEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL. When `id` is the integer primary key, SQLite
        // then assigns a fresh rowid, so an entity built with id 0 is added as a new row, while a
        // nonzero id is written as given.
        return "INSERT OR ABORT INTO `energy` (`id`,`interval_id`,`normal`,`resting`,`exercise_minutes_automatic`,`exercise_minutes_manual`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnergyEntity value) {
        // Parameters 1 to 6 follow the column list in the SQL text above, so any reordering of
        // columns must be matched here. The same order is repeated in the other two insert
        // adapters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNormal());
        stmt.bindLong(4, value.getResting());
        stmt.bindLong(5, value.getExerciseMinutesAutomatic());
        stmt.bindLong(6, value.getExerciseMinutesManual());
      }
    };
    this.__insertionAdapterOfEnergyEntity_1 = new EntityInsertionAdapter<EnergyEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE a conflicting row is left out and no error is raised. The executeInsert
        // call behind insertAndReturnId then reports -1 for that entity instead of a row id.
        return "INSERT OR IGNORE INTO `energy` (`id`,`interval_id`,`normal`,`resting`,`exercise_minutes_automatic`,`exercise_minutes_manual`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnergyEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNormal());
        stmt.bindLong(4, value.getResting());
        stmt.bindLong(5, value.getExerciseMinutesAutomatic());
        stmt.bindLong(6, value.getExerciseMinutesManual());
      }
    };
    this.__insertionAdapterOfEnergyEntity_2 = new EntityInsertionAdapter<EnergyEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, any existing row that clashes on a unique constraint is deleted before
        // the new row is inserted. An entity with an existing id therefore overwrites that row in
        // full, and id 0 still yields a new row through nullif.
        return "INSERT OR REPLACE INTO `energy` (`id`,`interval_id`,`normal`,`resting`,`exercise_minutes_automatic`,`exercise_minutes_manual`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnergyEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNormal());
        stmt.bindLong(4, value.getResting());
        stmt.bindLong(5, value.getExerciseMinutesAutomatic());
        stmt.bindLong(6, value.getExerciseMinutesManual());
      }
    };
    this.__deletionAdapterOfEnergyEntity = new EntityDeletionOrUpdateAdapter<EnergyEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so every other field of the entity is ignored. An entity whose id
        // matches no row deletes nothing and raises no error.
        return "DELETE FROM `energy` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnergyEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfEnergyEntity = new EntityDeletionOrUpdateAdapter<EnergyEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as a bad interval_id under a foreign key,
        // throw and roll back the surrounding transaction. A missing row is not treated as a
        // failure.
        return "UPDATE OR ABORT `energy` SET `id` = ?,`interval_id` = ?,`normal` = ?,`resting` = ?,`exercise_minutes_automatic` = ?,`exercise_minutes_manual` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnergyEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNormal());
        stmt.bindLong(4, value.getResting());
        stmt.bindLong(5, value.getExerciseMinutesAutomatic());
        stmt.bindLong(6, value.getExerciseMinutesManual());
        // The seventh parameter is the WHERE key. It comes from the same getter as the SET id
        // value, so this path can never move a row to a new id; it only rewrites the row that
        // already has it.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public long insert(final EnergyEntity obj) {
    // Room check that rejects this blocking call when it is made while a suspending Room
    // transaction is active on the current context, instead of letting the two transactions
    // interleave.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end: endTransaction in the finally block commits only if
    // setTransactionSuccessful was reached. Any exception from the adapter therefore rolls back
    // everything done in this call.
    __db.beginTransaction();
    try {
      // Returns the new rowid. For id 0 this is the key SQLite assigned; otherwise it is the id
      // that was passed in.
      final long _result = __insertionAdapterOfEnergyEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<? extends EnergyEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Ids come back in input order, one per entity. All rows share one transaction, so a batch
      // is all-or-nothing: if the second of three entities hits a conflict, the exception skips
      // setTransactionSuccessful and the first row is rolled back too.
      final List<Long> _result = __insertionAdapterOfEnergyEntity.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertSuspend(final List<? extends EnergyEntity> objects,
      final Continuation<? super List<Long>> continuation) {
    // The second argument, true, tells CoroutinesRoom to run the callable inside a transaction on
    // Room's own executor, which is also why this path has no assertNotSuspendingTransaction
    // check. The returned Object is either the result or the coroutine suspension marker.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The callable still opens its own transaction so that the id list is committed as one
        // unit, exactly as in the blocking list insert.
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfEnergyEntity.insertAndReturnIdsList(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertSuspend(final EnergyEntity obj,
      final Continuation<? super Long> continuation) {
    // Suspending counterpart of the single insert, with the same abort-on-conflict behaviour. The
    // Long result is delivered through the continuation.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfEnergyEntity.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public long insertOrIgnore(final EnergyEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns -1 when the row was skipped because of a conflict, so callers must check for that
      // value before using the result as a key.
      final long _result = __insertionAdapterOfEnergyEntity_1.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrIgnore(final List<? extends EnergyEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity gets its own entry in the result list. Skipped rows show up as -1 but do not
      // stop the batch, so a list of three where only the middle one clashes returns an id, -1,
      // then an id. Only errors other than conflicts roll the batch back.
      final List<Long> _result = __insertionAdapterOfEnergyEntity_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object insertOrIgnoreSuspend(final EnergyEntity obj,
      final Continuation<? super Long> continuation) {
    // Suspending single-row insert-or-ignore. It runs in a transaction on Room's executor and
    // yields -1 through the continuation when the row was skipped.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final long _result = __insertionAdapterOfEnergyEntity_1.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public long insertOrReplace(final EnergyEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Always yields a rowid, because a clash removes the old row instead of rejecting the new
      // one. Other rows that cascade from the deleted one are not handled here.
      final long _result = __insertionAdapterOfEnergyEntity_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertOrReplace(final List<? extends EnergyEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows are written in list order, so duplicates in one list resolve to the last one: two
      // entities that both have id 7 leave the second entity's values stored, and the result is
      // [7, 7].
      final List<Long> _result = __insertionAdapterOfEnergyEntity_2.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends EnergyEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity inside this single transaction. The
      // affected-row count it produces is discarded, so callers cannot tell how many ids actually
      // existed.
      __deletionAdapterOfEnergyEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EnergyEntity obj) {
    // Running count of changed rows, which is what this method returns.
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed: 0 when no row has the entity's id.
      // That case is not an error, so callers must check the result.
      _total +=__updateAdapterOfEnergyEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final EnergyEntity... obj) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple sums the per-entity counts. For three entities of which one id is absent,
      // the result is 2, and all three updates commit or roll back together.
      _total +=__updateAdapterOfEnergyEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateSuspend(final EnergyEntity obj,
      final Continuation<? super Integer> continuation) {
    // Suspending single-row update, run in a transaction by CoroutinesRoom. It yields the same
    // changed-row count as update(obj).
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfEnergyEntity.handle(obj);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Reports no converter classes that the database builder would have to supply, since this class
  // creates its own Converters instance in a field.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<EnergySelect> getEnergyRecords() {
    // Inner joins drop any log_interval row that lacks a matching energy row or device_variation
    // row. ORDER BY compares the stored text of time_end, so the list is chronological only as far
    // as that text sorts in time order. In SQLite ascending order, rows with a NULL time_end come
    // first.
    final String _sql = "\n"
            + "            SELECT          device_variation.serial_number, \n"
            + "                            device_variation.side, \n"
            + "                            device_variation.is_phone_ear,\n"
            + "                            energy.normal, \n"
            + "                            energy.resting, \n"
            + "                            energy.exercise_minutes_automatic, \n"
            + "                            energy.exercise_minutes_manual,\n"
            + "                            log_interval.*\n"
            + "                            \n"
            + "            FROM            log_interval\n"
            + "            INNER JOIN      energy ON energy.interval_id = log_interval.id\n"
            + "            INNER JOIN      device_variation on device_variation.id = log_interval.device_id\n"
            + "            ORDER BY        log_interval.time_end\n"
            + "            ASC\n"
            + "        ";
    // Pooled statement taking zero arguments. It is handed back to the pool in the inner finally
    // block, so it must not be touched after release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The rows are read inside one transaction, so every row in the result comes from the same
    // database state even if the cursor fetches in several windows.
    __db.beginTransaction();
    try {
      // No cancellation signal is passed, so this blocking read always runs to completion.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up by name once, before the loop. A renamed or missing
        // column makes getColumnIndexOrThrow fail immediately rather than yield wrong data.
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final int _cursorIndexOfNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "normal");
        final int _cursorIndexOfResting = CursorUtil.getColumnIndexOrThrow(_cursor, "resting");
        final int _cursorIndexOfExerciseMinutesAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_automatic");
        final int _cursorIndexOfExerciseMinutesManual = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_manual");
        // Only log_interval.* contributes an `id` column to this select list, so this index and
        // the LogIntervalEntity id are the interval's key, not the energy row's.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        // getCount forces the cursor to count its rows, which lets the list be presized to the
        // exact result size.
        final List<EnergySelect> _result = new ArrayList<EnergySelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // DeviceInfoDTO is null only when all three device columns are NULL. If any one of them
          // has a value, the object is built, and the remaining columns are read as they come.
          if (!(_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSide);
            }
            // The side string, which may be null, is handed to the converter unchanged, so how a
            // NULL side maps to a Side value is decided there.
            _tmpSide = __converters.stringToDeviceSide(_tmp);
            final boolean _tmpIsPhoneEar;
            final int _tmp_1;
            // is_phone_ear is stored as an integer and has no own null check: any nonzero value
            // becomes true and 0 becomes false.
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_1 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          final EnergyDTO _tmpEnergyDto;
          // EnergyDTO is null only when all four energy columns are NULL. Otherwise each one is
          // read with getInt without its own null check, so a single NULL among them does not make
          // the object null.
          if (!(_cursor.isNull(_cursorIndexOfNormal) && _cursor.isNull(_cursorIndexOfResting) && _cursor.isNull(_cursorIndexOfExerciseMinutesAutomatic) && _cursor.isNull(_cursorIndexOfExerciseMinutesManual))) {
            final int _tmpNormal;
            _tmpNormal = _cursor.getInt(_cursorIndexOfNormal);
            final int _tmpResting;
            _tmpResting = _cursor.getInt(_cursorIndexOfResting);
            final int _tmpExerciseMinutesAutomatic;
            _tmpExerciseMinutesAutomatic = _cursor.getInt(_cursorIndexOfExerciseMinutesAutomatic);
            final int _tmpExerciseMinutesManual;
            _tmpExerciseMinutesManual = _cursor.getInt(_cursorIndexOfExerciseMinutesManual);
            _tmpEnergyDto = new EnergyDTO(_tmpNormal,_tmpResting,_tmpExerciseMinutesAutomatic,_tmpExerciseMinutesManual);
          }  else  {
            _tmpEnergyDto = null;
          }
          final LogIntervalEntity _tmpLogIntervalEntity;
          // LogIntervalEntity is null only when all nine interval columns, including the three
          // time columns, are NULL together.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            // seq_number is the one interval column with its own null check, kept as a nullable
            // Integer so that a missing sequence number stays distinct from 0.
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            // ReconstructedTimeEntity is nested in the interval and null only when time_start,
            // time_end and time_accuracy are all NULL. It may therefore be null while the interval
            // itself is present.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpTimeStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // Time columns are held as strings and turned into Instants by the same converter
              // that writes them. A NULL column passes null to stringToInstant.
              _tmpTimeStart = __converters.stringToInstant(_tmp_2);
              final Instant _tmpTimeEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.stringToInstant(_tmp_3);
              final String _tmpTimeAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpTimeAccuracy = null;
              } else {
                _tmpTimeAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }  else  {
              _tmpReconstructedTimeEntity = null;
            }
            // The constructor takes the reconstructed time before deviceId, which is not the order
            // of the columns read above, so keep this argument order if the entity changes.
            _tmpLogIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTimeEntity,_tmpDeviceId);
          }  else  {
            _tmpLogIntervalEntity = null;
          }
          // Each result row combines device, interval and energy parts, and any of the three may
          // be null as described above.
          final EnergySelect _item = new EnergySelect(_tmpDeviceInfoDTO,_tmpLogIntervalEntity,_tmpEnergyDto);
          _result.add(_item);
        }
        // The transaction is marked successful only after every row has been mapped. An exception
        // in the loop leaves it unmarked, so endTransaction rolls it back; a read-only call loses
        // nothing by that.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closes the cursor before releasing the statement back to Room's pool, and does so even
        // when mapping throws.
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Outer finally, so the transaction is ended even if the query itself failed before a cursor
      // existed.
      __db.endTransaction();
    }
  }

  @Override
  public List<EnergySelect> getEnergyRecords(final List<String> devices) {
    // The SQL is built at call time because the number of IN placeholders depends on the size of
    // the device list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT          device_variation.serial_number, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            device_variation.side, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            device_variation.is_phone_ear,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.normal, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.resting, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.exercise_minutes_automatic, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.exercise_minutes_manual,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            log_interval.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM            log_interval");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN      energy ON energy.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN      device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    // Filters by serial number, so a device counts as selected through
    // device_variation.serial_number, not through log_interval.device_id.
    _stringBuilder.append("            WHERE           device_variation.serial_number in (");
    final int _inputSize = devices.size();
    // appendPlaceholders writes one comma-separated ? per entry: three devices produce "?,?,?". An
    // empty list leaves "in ()" with nothing to bind.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY        log_interval.time_end");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // The device serials are the only arguments here, so the count equals the list size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Serials are bound from 1 upward in list order. A null entry is bound as NULL, and since
    // equality with NULL is never true, that entry matches no row.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // From here on, the read, transaction and row mapping match the unfiltered getEnergyRecords
    // overload step for step.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final int _cursorIndexOfNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "normal");
        final int _cursorIndexOfResting = CursorUtil.getColumnIndexOrThrow(_cursor, "resting");
        final int _cursorIndexOfExerciseMinutesAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_automatic");
        final int _cursorIndexOfExerciseMinutesManual = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_manual");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final List<EnergySelect> _result = new ArrayList<EnergySelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // Same all-NULL rule for the device group as in the unfiltered read. Because this query
          // filters on serial_number, a matching row always has a non-null serial here.
          if (!(_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = __converters.stringToDeviceSide(_tmp);
            final boolean _tmpIsPhoneEar;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_1 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          final EnergyDTO _tmpEnergyDto;
          // Energy group handling, identical to the unfiltered read: the object is null only when
          // all four energy columns are NULL.
          if (!(_cursor.isNull(_cursorIndexOfNormal) && _cursor.isNull(_cursorIndexOfResting) && _cursor.isNull(_cursorIndexOfExerciseMinutesAutomatic) && _cursor.isNull(_cursorIndexOfExerciseMinutesManual))) {
            final int _tmpNormal;
            _tmpNormal = _cursor.getInt(_cursorIndexOfNormal);
            final int _tmpResting;
            _tmpResting = _cursor.getInt(_cursorIndexOfResting);
            final int _tmpExerciseMinutesAutomatic;
            _tmpExerciseMinutesAutomatic = _cursor.getInt(_cursorIndexOfExerciseMinutesAutomatic);
            final int _tmpExerciseMinutesManual;
            _tmpExerciseMinutesManual = _cursor.getInt(_cursorIndexOfExerciseMinutesManual);
            _tmpEnergyDto = new EnergyDTO(_tmpNormal,_tmpResting,_tmpExerciseMinutesAutomatic,_tmpExerciseMinutesManual);
          }  else  {
            _tmpEnergyDto = null;
          }
          final LogIntervalEntity _tmpLogIntervalEntity;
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
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            // Nested time group, identical to the unfiltered read; a null time_start is allowed
            // and passed to the converter.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpTimeStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpTimeStart = __converters.stringToInstant(_tmp_2);
              final Instant _tmpTimeEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.stringToInstant(_tmp_3);
              final String _tmpTimeAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpTimeAccuracy = null;
              } else {
                _tmpTimeAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }  else  {
              _tmpReconstructedTimeEntity = null;
            }
            _tmpLogIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTimeEntity,_tmpDeviceId);
          }  else  {
            _tmpLogIntervalEntity = null;
          }
          // The name differs from _item only because _item is already taken by the binding loop
          // above.
          final EnergySelect _item_1 = new EnergySelect(_tmpDeviceInfoDTO,_tmpLogIntervalEntity,_tmpEnergyDto);
          _result.add(_item_1);
        }
        // Marked successful only once every row has been mapped, as in the other read methods.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Cursor first, then statement; the pooled statement must not be reused after this point.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EnergySelect> getEnergyRecords(final Instant from, final Instant till) {
    // Keeps intervals that overlap the window: time_end must be after from, and time_start must be
    // unknown or before till. If the stored text sorts in time order, then with a window from
    // 10:00 to 11:00, an interval from 09:30 to 10:15 is kept, one from 09:00 to 10:00 is dropped
    // because its end equals from, and one with no start ending at 10:30 is kept.
    final String _sql = "\n"
            + "            SELECT          device_variation.serial_number, \n"
            + "                            device_variation.side, \n"
            + "                            device_variation.is_phone_ear,\n"
            + "                            energy.normal, \n"
            + "                            energy.resting, \n"
            + "                            energy.exercise_minutes_automatic, \n"
            + "                            energy.exercise_minutes_manual,\n"
            + "                            log_interval.*\n"
            + "                            \n"
            + "            FROM            log_interval\n"
            + "            INNER JOIN      energy ON energy.interval_id = log_interval.id\n"
            + "            INNER JOIN      device_variation on device_variation.id = log_interval.device_id\n"
            + "            WHERE           log_interval.time_end > ?\n"
            + "            AND             (log_interval.time_start IS NULL OR log_interval.time_start < ?)\n"
            + "            ORDER BY        log_interval.time_end\n"
            + "            ASC\n"
            + "        ";
    // Exactly two arguments: from at index 1 and till at index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from is compared as converter text. If the converter returns null, NULL is bound, and
    // time_end > NULL is never true, so the call returns no rows.
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // If till converts to null, NULL is bound, so only intervals with a NULL time_start can pass
    // the second condition.
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The transaction and cursor handling are the same as in the other reads; only the bound
      // arguments differ.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final int _cursorIndexOfNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "normal");
        final int _cursorIndexOfResting = CursorUtil.getColumnIndexOrThrow(_cursor, "resting");
        final int _cursorIndexOfExerciseMinutesAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_automatic");
        final int _cursorIndexOfExerciseMinutesManual = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_manual");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final List<EnergySelect> _result = new ArrayList<EnergySelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DeviceInfoDTO _tmpDeviceInfoDTO;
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
            // Side conversion as in the other reads, so any change to how side is stored must be
            // mirrored in stringToDeviceSide.
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIsPhoneEar;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_3 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          final EnergyDTO _tmpEnergyDto;
          if (!(_cursor.isNull(_cursorIndexOfNormal) && _cursor.isNull(_cursorIndexOfResting) && _cursor.isNull(_cursorIndexOfExerciseMinutesAutomatic) && _cursor.isNull(_cursorIndexOfExerciseMinutesManual))) {
            final int _tmpNormal;
            _tmpNormal = _cursor.getInt(_cursorIndexOfNormal);
            final int _tmpResting;
            _tmpResting = _cursor.getInt(_cursorIndexOfResting);
            final int _tmpExerciseMinutesAutomatic;
            _tmpExerciseMinutesAutomatic = _cursor.getInt(_cursorIndexOfExerciseMinutesAutomatic);
            final int _tmpExerciseMinutesManual;
            _tmpExerciseMinutesManual = _cursor.getInt(_cursorIndexOfExerciseMinutesManual);
            _tmpEnergyDto = new EnergyDTO(_tmpNormal,_tmpResting,_tmpExerciseMinutesAutomatic,_tmpExerciseMinutesManual);
          }  else  {
            _tmpEnergyDto = null;
          }
          final LogIntervalEntity _tmpLogIntervalEntity;
          // The same nine-column all-NULL test as elsewhere. Rows with a NULL time_end cannot
          // reach this point in this query, because the WHERE clause needs time_end > from.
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
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpTimeStart;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // Start time parsed through the converter; it may come from a NULL column, since the
              // WHERE clause allows a missing time_start.
              _tmpTimeStart = __converters.stringToInstant(_tmp_4);
              final Instant _tmpTimeEnd;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.stringToInstant(_tmp_5);
              final String _tmpTimeAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpTimeAccuracy = null;
              } else {
                _tmpTimeAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }  else  {
              _tmpReconstructedTimeEntity = null;
            }
            _tmpLogIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTimeEntity,_tmpDeviceId);
          }  else  {
            _tmpLogIntervalEntity = null;
          }
          final EnergySelect _item = new EnergySelect(_tmpDeviceInfoDTO,_tmpLogIntervalEntity,_tmpEnergyDto);
          _result.add(_item);
        }
        // Committed only after all rows have been mapped.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Closes the cursor and releases the pooled statement whether or not mapping succeeded.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EnergySelect> getEnergyRecords(final Instant from, final Instant till,
      final List<String> devices) {
    // Dynamic SQL again, because the IN list length varies. The two time placeholders are appended
    // after it, so their positions shift with the list size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT          device_variation.serial_number, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            device_variation.side, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            device_variation.is_phone_ear,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.normal, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.resting, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.exercise_minutes_automatic, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            energy.exercise_minutes_manual,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            log_interval.*");
    _stringBuilder.append("\n");
    _stringBuilder.append("                            ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM            log_interval");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN      energy ON energy.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN      device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    // The device filter and the time-window filter are ANDed, so a row must match a listed serial
    // and overlap the window to appear.
    _stringBuilder.append("            WHERE           device_variation.serial_number in (");
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND             log_interval.time_end > ");
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    // Same overlap rule as the two-argument time overload: an unknown start time never excludes an
    // interval on its own.
    _stringBuilder.append("            AND             (log_interval.time_start IS NULL OR log_interval.time_start < ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY        log_interval.time_end");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Two time arguments plus one per device: three serials give five parameters in total.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Device serials fill indexes 1 to n, with null entries bound as NULL so that they match
    // nothing.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // from goes right after the serials, at index n + 1; with three devices that is index 4.
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // till goes last, at index n + 2, which is 5 for three devices.
    _argIndex = 2 + _inputSize;
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // Reading and mapping follow the same path as the other three overloads.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final int _cursorIndexOfNormal = CursorUtil.getColumnIndexOrThrow(_cursor, "normal");
        final int _cursorIndexOfResting = CursorUtil.getColumnIndexOrThrow(_cursor, "resting");
        final int _cursorIndexOfExerciseMinutesAutomatic = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_automatic");
        final int _cursorIndexOfExerciseMinutesManual = CursorUtil.getColumnIndexOrThrow(_cursor, "exercise_minutes_manual");
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSeqNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final List<EnergySelect> _result = new ArrayList<EnergySelect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // Device group built only when at least one of its columns is non-NULL, which the
          // serial_number filter guarantees here.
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
            _tmpIsPhoneEar = _tmp_3 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          final EnergyDTO _tmpEnergyDto;
          // Energy values read with getInt once at least one energy column is non-NULL.
          if (!(_cursor.isNull(_cursorIndexOfNormal) && _cursor.isNull(_cursorIndexOfResting) && _cursor.isNull(_cursorIndexOfExerciseMinutesAutomatic) && _cursor.isNull(_cursorIndexOfExerciseMinutesManual))) {
            final int _tmpNormal;
            _tmpNormal = _cursor.getInt(_cursorIndexOfNormal);
            final int _tmpResting;
            _tmpResting = _cursor.getInt(_cursorIndexOfResting);
            final int _tmpExerciseMinutesAutomatic;
            _tmpExerciseMinutesAutomatic = _cursor.getInt(_cursorIndexOfExerciseMinutesAutomatic);
            final int _tmpExerciseMinutesManual;
            _tmpExerciseMinutesManual = _cursor.getInt(_cursorIndexOfExerciseMinutesManual);
            _tmpEnergyDto = new EnergyDTO(_tmpNormal,_tmpResting,_tmpExerciseMinutesAutomatic,_tmpExerciseMinutesManual);
          }  else  {
            _tmpEnergyDto = null;
          }
          final LogIntervalEntity _tmpLogIntervalEntity;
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
            final ReconstructedTimeEntity _tmpReconstructedTimeEntity;
            // Nested time group; it is null only when all three time columns are NULL together.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpTimeStart;
              final String _tmp_4;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_4 = null;
              } else {
                _tmp_4 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpTimeStart = __converters.stringToInstant(_tmp_4);
              final Instant _tmpTimeEnd;
              final String _tmp_5;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.stringToInstant(_tmp_5);
              final String _tmpTimeAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpTimeAccuracy = null;
              } else {
                _tmpTimeAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTimeEntity = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }  else  {
              _tmpReconstructedTimeEntity = null;
            }
            // Same constructor argument order as in the other reads, with the time object before
            // deviceId.
            _tmpLogIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTimeEntity,_tmpDeviceId);
          }  else  {
            _tmpLogIntervalEntity = null;
          }
          final EnergySelect _item_1 = new EnergySelect(_tmpDeviceInfoDTO,_tmpLogIntervalEntity,_tmpEnergyDto);
          _result.add(_item_1);
        }
        // Commit point for this read, reached only after every row has been mapped.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // Releases the cursor and the pooled statement in the same order as in the other reads.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object getCount(final Continuation<? super Integer> continuation) {
    // Counts every row in `energy`, with no join or filter, so energy rows without a matching
    // interval or device are counted here even though getEnergyRecords leaves them out.
    final String _sql = "\n"
            + "            SELECT COUNT(*) FROM energy\n"
            + "        ";
    // The statement is acquired outside the callable but released in the callable's finally block,
    // so it stays valid until the query actually runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets Room abort the running query when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened, because a single aggregate read needs none. This is
    // the only read method here that is suspending and not transactional.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Same query call as the blocking reads, but with the cancellation signal attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          final Integer _result;
          // The result is read from column 0 of the first row; the null branches are how a NULL
          // cell or an empty cursor map to a null result.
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
          // Cursor closed and statement released after the count is read, including when the query
          // was cancelled or failed.
          _statement.release();
        }
      }
    }, continuation);
  }
}
