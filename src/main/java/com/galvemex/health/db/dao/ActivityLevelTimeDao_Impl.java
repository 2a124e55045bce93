/*
 * Reads and writes rows of the activity_level_time table through Room, mapping each row to
 * ActivityLevelTimeEntity and reporting the activity figures alongside their log interval and
 * device. Writes go through five statement adapters built once in the constructor: plain,
 * ignore-on-conflict and replace-on-conflict inserts, delete by id, and update by id. Every
 * blocking write and every getActivityTime read runs inside its own db transaction that is marked
 * successful only after the work returns. The four getActivityTime overloads share one three-table
 * join and one row-mapping loop, and differ only in their optional serial-number and time-window
 * filters. The suspend methods hand the same work to CoroutinesRoom so it runs off the caller's
 * coroutine.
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
import com.galvemex.health.db.dto.ActivityLevelTimeDTO;
import com.galvemex.health.db.dto.DeviceInfoDTO;
import com.galvemex.health.db.entity.ActivityLevelTimeEntity;
import com.galvemex.health.db.entity.LogIntervalEntity;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.select.ActivityTimeSelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Concrete DAO whose methods override ActivityLevelTimeDao. All state is set once in the
 * constructor and never reassigned afterwards, so one instance can serve every call made against
 * the same RoomDatabase.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ActivityLevelTimeDao_Impl extends ActivityLevelTimeDao {
  // Database that owns the connection, the transactions and the statement pool used by every
  // method below.
  private final RoomDatabase db;

  // Backs insert and insertSuspend; a key conflict aborts the statement and throws, so nothing
  // from that call is kept.
  private final EntityInsertionAdapter<ActivityLevelTimeEntity> insertAdapter;

  // Backs insertOrIgnore and insertOrIgnoreSuspend; a conflicting row is skipped instead of
  // raising an error.
  private final EntityInsertionAdapter<ActivityLevelTimeEntity> insertOrIgnoreAdapter;

  // Backs insertOrReplace; a conflicting row is removed and the new values are written in its
  // place.
  private final EntityInsertionAdapter<ActivityLevelTimeEntity> insertOrReplaceAdapter;

  // Backs delete; matches on the entity's id only, so the other fields of the passed objects have
  // no effect.
  private final EntityDeletionOrUpdateAdapter<ActivityLevelTimeEntity> deleteAdapter;

  // Backs update and updateSuspend; rewrites every column of the row whose id equals the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter<ActivityLevelTimeEntity> updateAdapter;

  // Converts between Instant or Side values and the text stored in the time_start, time_end,
  // time_accuracy and side columns. It is created here rather than obtained from Room, which is
  // why getRequiredConverters can return an empty list.
  private final Converters converters = new Converters();

  // Each adapter keeps one reusable statement compiled from its createQuery text, so the SQL is
  // parsed once and then only rebound for each entity it handles.
  public ActivityLevelTimeDao_Impl(final RoomDatabase db) {
    this.db = db;
    this.insertAdapter = new EntityInsertionAdapter<ActivityLevelTimeEntity>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity that still has id 0 does not
        // insert a literal 0 key; any other id is written as given.
        return "INSERT OR ABORT INTO `activity_level_time` (`id`,`interval_id`,`no_activity`,`low_activity`,`medium_activity`,`high_activity`,`off_body_detection`,`recumbent_position`,`upright_position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityLevelTimeEntity value) {
        // Positions 1 to 9 must follow the column list in createQuery exactly; reordering either
        // side without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNoActivity());
        stmt.bindLong(4, value.getLowActivity());
        stmt.bindLong(5, value.getMediumActivity());
        stmt.bindLong(6, value.getHighActivity());
        stmt.bindLong(7, value.getOffBodyDetection());
        stmt.bindLong(8, value.getRecumbentPosition());
        stmt.bindLong(9, value.getUprightPosition());
      }
    };
    this.insertOrIgnoreAdapter = new EntityInsertionAdapter<ActivityLevelTimeEntity>(db) {
      @Override
      public String createQuery() {
        // Same column list and nullif handling as the plain insert; only the conflict clause
        // differs.
        return "INSERT OR IGNORE INTO `activity_level_time` (`id`,`interval_id`,`no_activity`,`low_activity`,`medium_activity`,`high_activity`,`off_body_detection`,`recumbent_position`,`upright_position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityLevelTimeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNoActivity());
        stmt.bindLong(4, value.getLowActivity());
        stmt.bindLong(5, value.getMediumActivity());
        stmt.bindLong(6, value.getHighActivity());
        stmt.bindLong(7, value.getOffBodyDetection());
        stmt.bindLong(8, value.getRecumbentPosition());
        stmt.bindLong(9, value.getUprightPosition());
      }
    };
    this.insertOrReplaceAdapter = new EntityInsertionAdapter<ActivityLevelTimeEntity>(db) {
      @Override
      public String createQuery() {
        // With REPLACE, a conflict on a unique key deletes the existing row before inserting, so
        // the stored row ends up holding only the values of the new entity.
        return "INSERT OR REPLACE INTO `activity_level_time` (`id`,`interval_id`,`no_activity`,`low_activity`,`medium_activity`,`high_activity`,`off_body_detection`,`recumbent_position`,`upright_position`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityLevelTimeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNoActivity());
        stmt.bindLong(4, value.getLowActivity());
        stmt.bindLong(5, value.getMediumActivity());
        stmt.bindLong(6, value.getHighActivity());
        stmt.bindLong(7, value.getOffBodyDetection());
        stmt.bindLong(8, value.getRecumbentPosition());
        stmt.bindLong(9, value.getUprightPosition());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ActivityLevelTimeEntity>(db) {
      @Override
      public String createQuery() {
        // Only the primary key is bound, so a row is removed whenever its id matches, whatever its
        // other columns contain.
        return "DELETE FROM `activity_level_time` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityLevelTimeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ActivityLevelTimeEntity>(db) {
      @Override
      public String createQuery() {
        // The id appears twice: once in SET and once in WHERE. Both are bound from the same getId,
        // so the key never changes and the statement simply overwrites the other eight columns.
        return "UPDATE OR ABORT `activity_level_time` SET `id` = ?,`interval_id` = ?,`no_activity` = ?,`low_activity` = ?,`medium_activity` = ?,`high_activity` = ?,`off_body_detection` = ?,`recumbent_position` = ?,`upright_position` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActivityLevelTimeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIntervalId());
        stmt.bindLong(3, value.getNoActivity());
        stmt.bindLong(4, value.getLowActivity());
        stmt.bindLong(5, value.getMediumActivity());
        stmt.bindLong(6, value.getHighActivity());
        stmt.bindLong(7, value.getOffBodyDetection());
        stmt.bindLong(8, value.getRecumbentPosition());
        stmt.bindLong(9, value.getUprightPosition());
        // Position 10 fills the WHERE clause. Since it repeats getId, an entity whose id matches
        // no row changes nothing and the handle call reports 0.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  // Returns the row id SQLite reports for the new row; if the insert aborts, the exception leaves
  // this method before setTransactionSuccessful and the transaction rolls back.
  @Override
  public long insert(final ActivityLevelTimeEntity obj) {
    // Room throws here when the calling thread is inside a coroutine transaction, where blocking
    // DAO calls like this one are not allowed.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      long _result = insertAdapter.insertAndReturnId(obj);
      // Marks the transaction for commit; it must come after the adapter call, so that a thrown
      // exception skips it and endTransaction rolls back instead.
      db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and failure alike, committing only if setTransactionSuccessful was
      // reached, so no transaction is left open.
      db.endTransaction();
    }
  }

  // Inserts the whole list inside one transaction and returns the new row ids in list order. If
  // any element hits a conflict the abort throws, and every earlier insert from this call is
  // rolled back with it.
  @Override
  public List<Long> insert(final List<? extends ActivityLevelTimeEntity> objects) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // For example, inserting three new entities yields a list of three ids, one per element in
      // the same order.
      List<Long> _result = insertAdapter.insertAndReturnIdsList(objects);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Suspending form of the list insert. It skips assertNotSuspendingTransaction because
  // CoroutinesRoom runs the callable on Room's own executor rather than blocking the caller.
  @Override
  public Object insertSuspend(final List<? extends ActivityLevelTimeEntity> objects,
      Continuation<? super List<Long>> continuation) {
    // The true argument asks Room to run the callable as transactional work; the callable still
    // opens and closes its own transaction around the insert.
    return CoroutinesRoom.execute(db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        db.beginTransaction();
        try {
          List<Long> _result = insertAdapter.insertAndReturnIdsList(objects);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending single-row insert; the row id is returned boxed as Long through the continuation.
  @Override
  public Object insertSuspend(final ActivityLevelTimeEntity obj,
      Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          Long _result = insertAdapter.insertAndReturnId(obj);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the row id of the inserted row. When the row is ignored because of a conflict, SQLite
  // reports -1 instead, which callers can use to tell a skipped row from a new one.
  @Override
  public long insertOrIgnore(final ActivityLevelTimeEntity obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // An ignored conflict does not throw, so the transaction is always marked successful once
      // this call returns.
      long _result = insertOrIgnoreAdapter.insertAndReturnId(obj);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Batch version of insertOrIgnore: each element is inserted or skipped on its own, and the
  // returned list holds one entry per input element in order, with -1 for skipped rows.
  @Override
  public List<Long> insertOrIgnore(final List<? extends ActivityLevelTimeEntity> objects) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      List<Long> _result = insertOrIgnoreAdapter.insertAndReturnIdsList(objects);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Suspending single-row insertOrIgnore, run on Room's executor in the same way as insertSuspend.
  @Override
  public Object insertOrIgnoreSuspend(final ActivityLevelTimeEntity obj,
      Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          Long _result = insertOrIgnoreAdapter.insertAndReturnId(obj);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns the row id of the written row. On a conflict the old row is replaced rather than kept,
  // so this call never fails because of a duplicate key.
  @Override
  public long insertOrReplace(final ActivityLevelTimeEntity obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Any other row that shared a unique value with this entity is deleted as part of this
      // statement.
      long _result = insertOrReplaceAdapter.insertAndReturnId(obj);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Applies replace semantics element by element inside one transaction. If two elements in the
  // list share a key, the later one wins because it replaces the row the earlier one wrote.
  @Override
  public List<Long> insertOrReplace(final List<? extends ActivityLevelTimeEntity> objects) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      List<Long> _result = insertOrReplaceAdapter.insertAndReturnIdsList(objects);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  // Deletes one row per element by id inside a single transaction. Elements whose id matches no
  // row are passed over without an error, and an empty list commits a transaction that changed
  // nothing.
  @Override
  public void delete(final List<? extends ActivityLevelTimeEntity> objects) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The count of removed rows computed by handleMultiple is discarded, because this method
      // returns void.
      deleteAdapter.handleMultiple(objects);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  // Returns the number of rows changed, either 1 or 0; 0 means no row had the entity's id.
  @Override
  public int update(final ActivityLevelTimeEntity obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // The running total begins at 0, so a single handle call leaves the returned value equal to
      // that call's row count.
      _total += updateAdapter.handle(obj);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  // Varargs update in one transaction; the result is the sum of the changed rows. For example,
  // three entities of which two exist in the table give 2.
  @Override
  public int update(final ActivityLevelTimeEntity... obj) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the update once per element and adds up the counts; if one element
      // throws, earlier updates from this call roll back too.
      _total += updateAdapter.handleMultiple(obj);
      db.setTransactionSuccessful();
      return _total;
    } finally {
      db.endTransaction();
    }
  }

  // Suspending single-row update that returns the changed-row count, 0 or 1, boxed as Integer.
  @Override
  public Object updateSuspend(final ActivityLevelTimeEntity obj,
      Continuation<? super Integer> continuation) {
    // Runs on Room's executor, so unlike the blocking update it does not call
    // assertNotSuspendingTransaction first.
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        db.beginTransaction();
        try {
          int _total = 0;
          _total += updateAdapter.handle(obj);
          db.setTransactionSuccessful();
          return _total;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  // Returns every row that exists in all three joined tables, in ascending time_end order. A
  // log_interval with no activity_level_time row, or whose device_id matches no device_variation
  // row, is left out because both joins are INNER.
  @Override
  public List<ActivityTimeSelect> getActivityTime() {
    // Only log_interval contributes a column named id, since neither activity_level_time.id nor
    // device_variation.id is selected; selecting either of those would put a second id column into
    // the result and make the id lookup below unreliable.
    final String _sql = "\n"
            + "            SELECT\n"
            + "                activity_level_time.no_activity, activity_level_time.low_activity, \n"
            + "                activity_level_time.medium_activity, activity_level_time.high_activity, \n"
            + "                activity_level_time.off_body_detection, activity_level_time.recumbent_position,\n"
            + "                activity_level_time.upright_position,\n"
            + "                log_interval.*,\n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                log_interval\n"
            + "            INNER JOIN\n"
            + "                activity_level_time on activity_level_time.interval_id = log_interval.id\n"
            + "            INNER JOIN\n"
            + "                device_variation on device_variation.id = log_interval.device_id\n"
            + "            ORDER BY \n"
            + "                log_interval.time_end \n"
            + "            ASC\n"
            + "        ";
    // Takes a query object from Room's shared pool with no bound arguments; it must be released
    // after use, which the inner finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The read runs inside a transaction so every row of the cursor comes from one consistent
    // state of the three tables.
    db.beginTransaction();
    try {
      // The false argument means the cursor is read directly rather than copied first, so it must
      // be fully consumed before the transaction ends, as it is here.
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
        // throws if a name is missing, so renaming a column in the SQL or the schema fails here at
        // once instead of giving wrong values.
        final int _cursorIndexOfNoActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "no_activity");
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
        final int _cursorIndexOfOffBodyDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "off_body_detection");
        final int _cursorIndexOfRecumbentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "recumbent_position");
        final int _cursorIndexOfUprightPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "upright_position");
        // These nine names come from log_interval.*, so they depend on the columns log_interval
        // actually has, not on anything listed in this query.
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
        // Sizes the list from the row count so appending in the loop does not have to grow it.
        final List<ActivityTimeSelect> _result = new ArrayList<ActivityTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ActivityLevelTimeDTO _item_1;
          // An ActivityLevelTimeDTO is built unless all seven of its columns are NULL, in which
          // case the slot is null. A row where only some of them are NULL still yields a DTO, with
          // those int columns read through getInt.
          if (!(_cursor.isNull(_cursorIndexOfNoActivity) && _cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity) && _cursor.isNull(_cursorIndexOfOffBodyDetection) && _cursor.isNull(_cursorIndexOfRecumbentPosition) && _cursor.isNull(_cursorIndexOfUprightPosition))) {
            final int _tmpNoActivity;
            _tmpNoActivity = _cursor.getInt(_cursorIndexOfNoActivity);
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            final int _tmpOffBodyDetection;
            _tmpOffBodyDetection = _cursor.getInt(_cursorIndexOfOffBodyDetection);
            final int _tmpRecumbentPosition;
            _tmpRecumbentPosition = _cursor.getInt(_cursorIndexOfRecumbentPosition);
            final int _tmpUprightPosition;
            _tmpUprightPosition = _cursor.getInt(_cursorIndexOfUprightPosition);
            _item_1 = new ActivityLevelTimeDTO(_tmpNoActivity,_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity,_tmpOffBodyDetection,_tmpRecumbentPosition,_tmpUprightPosition);
          } else  {
            _item_1 = null;
          }
          final LogIntervalEntity _item_2;
          // The LogIntervalEntity is null only if all nine interval columns, its time columns
          // included, are NULL. seq_number is the only one here kept as a nullable Integer.
          if (!(_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            // seq_number is read into an Integer so a NULL stays null rather than turning into a
            // number.
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpTime;
            // ReconstructedTimeEntity is null only when start, end and accuracy are all NULL. If
            // any one is present, the object is built and the missing parts are passed as null.
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // stringToInstant receives null for a NULL column, so the converter decides what a
              // missing time becomes.
              _tmpStart = converters.stringToInstant(_tmp);
              final Instant _tmpEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = converters.stringToInstant(_tmp_1);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else  {
              _tmpTime = null;
            }
            // Argument order is id, boot cycle, time since boot, duration, seq number, time,
            // device id. The reconstructed time comes before device_id even though device_id was
            // read first.
            _item_2 = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else  {
            _item_2 = null;
          }
          final DeviceInfoDTO _item_3;
          // The device DTO is null only when serial_number, side and is_phone_ear are all NULL;
          // serial and side are passed as null when missing on their own.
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
            // The side text, or null, goes through the converter to become a Side value.
            _tmpSide = converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIsPhoneEar;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            // SQLite has no boolean type, so the stored integer is mapped by nonzero test: 1 gives
            // true, 0 gives false.
            _tmpIsPhoneEar = _tmp_3 != 0;
            _item_3 = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else  {
            _item_3 = null;
          }
          // ActivityTimeSelect takes device, interval, then activity, which is the reverse of the
          // order the column groups appear in the SELECT.
          final ActivityTimeSelect _item = new ActivityTimeSelect(_item_3,_item_2,_item_1);
          _result.add(_item);
        }
        // The transaction is marked successful only after the whole cursor is read; an exception
        // while mapping skips this and lets endTransaction roll back the read-only work.
        db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the statement goes back to the pool, and both happen even if
        // mapping throws.
        _cursor.close();
        // After release the pooled query may be reused by another call, so it must not be touched
        // again here.
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Same join, mapping and ordering as the unfiltered getActivityTime, restricted to devices whose
  // serial_number is in the given set.
  @Override
  public List<ActivityTimeSelect> getActivityTime(final Set<String> devices) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.no_activity, activity_level_time.low_activity, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.medium_activity, activity_level_time.high_activity, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.off_body_detection, activity_level_time.recumbent_position,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.upright_position,");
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
    _stringBuilder.append("                activity_level_time on activity_level_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE ");
    _stringBuilder.append("\n");
    // The IN list is written into the SQL text at run time because its length follows the set
    // size, so each distinct size produces a different SQL string.
    _stringBuilder.append("                device_variation.serial_number IN (");
    final int _inputSize = devices.size();
    // Writes one ? per element, separated by commas; for three serials the clause reads IN
    // (?,?,?). An empty set gives IN (), which SQLite accepts and which matches no row.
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
    // The 0 is the count of fixed parameters before the list; with no other ? in this query, the
    // total equals the set size.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Parameters are numbered from 1 in the set's iteration order; order does not matter for IN,
    // only that every placeholder is bound.
    for (String _item : devices) {
      // A null element is bound as NULL, and since NULL equals nothing in SQL, that element never
      // matches a serial number.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        // The lookup and loop from here on match the unfiltered overload, so a change to the
        // column mapping has to be made in all four getActivityTime methods.
        final int _cursorIndexOfNoActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "no_activity");
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
        final int _cursorIndexOfOffBodyDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "off_body_detection");
        final int _cursorIndexOfRecumbentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "recumbent_position");
        final int _cursorIndexOfUprightPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "upright_position");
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
        final List<ActivityTimeSelect> _result = new ArrayList<ActivityTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ActivityLevelTimeDTO _item_1;
          if (!(_cursor.isNull(_cursorIndexOfNoActivity) && _cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity) && _cursor.isNull(_cursorIndexOfOffBodyDetection) && _cursor.isNull(_cursorIndexOfRecumbentPosition) && _cursor.isNull(_cursorIndexOfUprightPosition))) {
            final int _tmpNoActivity;
            _tmpNoActivity = _cursor.getInt(_cursorIndexOfNoActivity);
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            final int _tmpOffBodyDetection;
            _tmpOffBodyDetection = _cursor.getInt(_cursorIndexOfOffBodyDetection);
            final int _tmpRecumbentPosition;
            _tmpRecumbentPosition = _cursor.getInt(_cursorIndexOfRecumbentPosition);
            final int _tmpUprightPosition;
            _tmpUprightPosition = _cursor.getInt(_cursorIndexOfUprightPosition);
            _item_1 = new ActivityLevelTimeDTO(_tmpNoActivity,_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity,_tmpOffBodyDetection,_tmpRecumbentPosition,_tmpUprightPosition);
          } else  {
            _item_1 = null;
          }
          final LogIntervalEntity _item_2;
          // As in the first overload, an interval object exists unless all nine of its columns are
          // NULL.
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
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = converters.stringToInstant(_tmp);
              final Instant _tmpEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = converters.stringToInstant(_tmp_1);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else  {
              _tmpTime = null;
            }
            _item_2 = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else  {
            _item_2 = null;
          }
          final DeviceInfoDTO _item_3;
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
            _tmpSide = converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIsPhoneEar;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_3 != 0;
            _item_3 = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else  {
            _item_3 = null;
          }
          // Each result row combines the device, interval and activity parts in the same fixed
          // constructor order used by the other overloads.
          final ActivityTimeSelect _item = new ActivityTimeSelect(_item_3,_item_2,_item_1);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Returns the joined rows whose interval overlaps the window: time_end strictly after from, and
  // time_start strictly before till or absent. Rows are ordered by time_end ascending.
  @Override
  public List<ActivityTimeSelect> getActivityTime(final Instant from, final Instant till) {
    // The times are compared as stored text against the converted parameters, so the result
    // follows the ordering of the strings that instantToString produces. If those strings sort
    // like the instants, then for a window from 10:00 to 11:00 an interval from 09:30 to 10:15 is
    // kept, while one ending exactly at 10:00 or starting exactly at 11:00 is dropped, because
    // both tests are strict.
    final String _sql = "\n"
            + "            SELECT\n"
            + "                activity_level_time.no_activity, activity_level_time.low_activity, \n"
            + "                activity_level_time.medium_activity, activity_level_time.high_activity, \n"
            + "                activity_level_time.off_body_detection, activity_level_time.recumbent_position,\n"
            + "                activity_level_time.upright_position,\n"
            + "                log_interval.*,\n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                log_interval\n"
            + "            INNER JOIN\n"
            + "                activity_level_time on activity_level_time.interval_id = log_interval.id\n"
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
    // Exactly two parameters: position 1 is from for the time_end test and position 2 is till for
    // the time_start test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The instant is turned into text with the same converter used when reading, so both sides of
    // the comparison share one format.
    String _tmp = converters.instantToString(from);
    // A null from binds NULL, and time_end > NULL is never true in SQL, so the query then returns
    // no rows.
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    // A null till binds NULL, which makes time_start < NULL never true, so only intervals with a
    // NULL time_start can still match.
    String _tmp_1 = converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, _tmp_1);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfNoActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "no_activity");
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
        final int _cursorIndexOfOffBodyDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "off_body_detection");
        final int _cursorIndexOfRecumbentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "recumbent_position");
        final int _cursorIndexOfUprightPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "upright_position");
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
        final List<ActivityTimeSelect> _result = new ArrayList<ActivityTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ActivityLevelTimeDTO _item_1;
          if (!(_cursor.isNull(_cursorIndexOfNoActivity) && _cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity) && _cursor.isNull(_cursorIndexOfOffBodyDetection) && _cursor.isNull(_cursorIndexOfRecumbentPosition) && _cursor.isNull(_cursorIndexOfUprightPosition))) {
            final int _tmpNoActivity;
            _tmpNoActivity = _cursor.getInt(_cursorIndexOfNoActivity);
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            final int _tmpOffBodyDetection;
            _tmpOffBodyDetection = _cursor.getInt(_cursorIndexOfOffBodyDetection);
            final int _tmpRecumbentPosition;
            _tmpRecumbentPosition = _cursor.getInt(_cursorIndexOfRecumbentPosition);
            final int _tmpUprightPosition;
            _tmpUprightPosition = _cursor.getInt(_cursorIndexOfUprightPosition);
            _item_1 = new ActivityLevelTimeDTO(_tmpNoActivity,_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity,_tmpOffBodyDetection,_tmpRecumbentPosition,_tmpUprightPosition);
          } else  {
            _item_1 = null;
          }
          final LogIntervalEntity _item_2;
          // Every interval returned here has a non-NULL time_end, because the WHERE test fails on
          // NULL, so this check always passes and the time object is always built.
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
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = converters.stringToInstant(_tmp_2);
              final Instant _tmpEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = converters.stringToInstant(_tmp_3);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else  {
              _tmpTime = null;
            }
            _item_2 = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else  {
            _item_2 = null;
          }
          final DeviceInfoDTO _item_3;
          if (!(_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
            final String _tmpSerialNumber;
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null;
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber);
            }
            final Side _tmpSide;
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfSide)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfSide);
            }
            _tmpSide = converters.stringToDeviceSide(_tmp_3);
            final boolean _tmpIsPhoneEar;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_4 != 0;
            _item_3 = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else  {
            _item_3 = null;
          }
          final ActivityTimeSelect _item = new ActivityTimeSelect(_item_3,_item_2,_item_1);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Combines the serial-number filter with the time-window filter. Both must hold, and rows come
  // back in ascending time_end order.
  @Override
  public List<ActivityTimeSelect> getActivityTime(final Instant from, final Instant till,
      final Set<String> devices) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.no_activity, activity_level_time.low_activity, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.medium_activity, activity_level_time.high_activity, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.off_body_detection, activity_level_time.recumbent_position,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                activity_level_time.upright_position,");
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
    _stringBuilder.append("                activity_level_time on activity_level_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    // Placeholders are counted in the order they appear in the SQL text, so the device list,
    // written first, takes the lowest parameter positions.
    _stringBuilder.append("                device_variation.serial_number in (");
    // The set size fixes both the number of list placeholders and where the two time parameters
    // land after them.
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND");
    _stringBuilder.append("\n");
    _stringBuilder.append("                log_interval.time_end > ");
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
    // Total parameters are the list length plus the two time bounds. For two serials that is 4:
    // positions 1 and 2 for the serials, 3 for from and 4 for till.
    final int _argCount = 1 + _inputSize + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Serials are bound from position 1 onward; a null element is bound as NULL and never matches.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Sets the position directly to one past the list rather than relying on the counter left by
    // the loop, so from is bound at n + 1 even if the loop changes.
    _argIndex = 1 + _inputSize;
    String _tmp = converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // till goes at n + 2, the last placeholder; a null from or till removes rows exactly as in the
    // two-bound overload.
    _argIndex = 1 + _inputSize + 1;
    String _tmp_1 = converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(db, _statement, false, null);
      try {
        final int _cursorIndexOfNoActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "no_activity");
        final int _cursorIndexOfLowActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "low_activity");
        final int _cursorIndexOfMediumActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "medium_activity");
        final int _cursorIndexOfHighActivity = CursorUtil.getColumnIndexOrThrow(_cursor, "high_activity");
        final int _cursorIndexOfOffBodyDetection = CursorUtil.getColumnIndexOrThrow(_cursor, "off_body_detection");
        final int _cursorIndexOfRecumbentPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "recumbent_position");
        final int _cursorIndexOfUprightPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "upright_position");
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
        final List<ActivityTimeSelect> _result = new ArrayList<ActivityTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ActivityLevelTimeDTO _item_1;
          if (!(_cursor.isNull(_cursorIndexOfNoActivity) && _cursor.isNull(_cursorIndexOfLowActivity) && _cursor.isNull(_cursorIndexOfMediumActivity) && _cursor.isNull(_cursorIndexOfHighActivity) && _cursor.isNull(_cursorIndexOfOffBodyDetection) && _cursor.isNull(_cursorIndexOfRecumbentPosition) && _cursor.isNull(_cursorIndexOfUprightPosition))) {
            final int _tmpNoActivity;
            _tmpNoActivity = _cursor.getInt(_cursorIndexOfNoActivity);
            final int _tmpLowActivity;
            _tmpLowActivity = _cursor.getInt(_cursorIndexOfLowActivity);
            final int _tmpMediumActivity;
            _tmpMediumActivity = _cursor.getInt(_cursorIndexOfMediumActivity);
            final int _tmpHighActivity;
            _tmpHighActivity = _cursor.getInt(_cursorIndexOfHighActivity);
            final int _tmpOffBodyDetection;
            _tmpOffBodyDetection = _cursor.getInt(_cursorIndexOfOffBodyDetection);
            final int _tmpRecumbentPosition;
            _tmpRecumbentPosition = _cursor.getInt(_cursorIndexOfRecumbentPosition);
            final int _tmpUprightPosition;
            _tmpUprightPosition = _cursor.getInt(_cursorIndexOfUprightPosition);
            _item_1 = new ActivityLevelTimeDTO(_tmpNoActivity,_tmpLowActivity,_tmpMediumActivity,_tmpHighActivity,_tmpOffBodyDetection,_tmpRecumbentPosition,_tmpUprightPosition);
          } else  {
            _item_1 = null;
          }
          final LogIntervalEntity _item_2;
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
            if (!(_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = converters.stringToInstant(_tmp_2);
              final Instant _tmpEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = converters.stringToInstant(_tmp_3);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else  {
              _tmpTime = null;
            }
            _item_2 = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpTime,_tmpDeviceId);
          } else  {
            _item_2 = null;
          }
          final DeviceInfoDTO _item_3;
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
            _tmpSide = converters.stringToDeviceSide(_tmp_4);
            final boolean _tmpIsPhoneEar;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_5 != 0;
            _item_3 = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          } else  {
            _item_3 = null;
          }
          final ActivityTimeSelect _item = new ActivityTimeSelect(_item_3,_item_2,_item_1);
          _result.add(_item);
        }
        db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      db.endTransaction();
    }
  }

  // Suspending count of every row in activity_level_time, with no join, so activity rows lacking
  // an interval or device are counted too. The result is delivered through the continuation as an
  // Integer.
  @Override
  public Object getCount(final Continuation<? super Integer> continuation) {
    final String _sql = "\n"
            + "            SELECT COUNT(*) FROM activity_level_time\n"
            + "        ";
    // The query is acquired on the calling thread but released inside the callable, so it stays
    // reserved until the background work finishes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passed to CoroutinesRoom so that cancelling the calling coroutine can also cancel the
    // running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs this as a plain read rather than as transactional work, and no
    // explicit transaction is opened, unlike the blocking reads above.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one row, so this branch is the one taken in practice;
          // for an empty table it gives 0, not null.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            // Reached only if the cursor has no row at all, in which case the caller receives null
            // instead of a number.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released in finally so the pooled query goes back even if reading the cursor throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns an empty list, so Room is given no type converters to supply for this DAO; it relies
  // entirely on the converters field it creates itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
