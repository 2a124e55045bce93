/*
 * Stores and reads streaming_time rows for StreamingTimeDao through Room, with one RoomDatabase
 * handle shared by every method. Writes go through five statement adapters built once in the
 * constructor: three INSERT variants that differ only in their conflict clause, a DELETE by id and
 * an UPDATE by id. Each blocking write wraps its adapter call in begin, mark-successful and end,
 * so an exception rolls the whole call back. The four getStreamingTime overloads join
 * log_interval, streaming_time and device_variation, can filter by serial number and/or time
 * window, and turn each row into a StreamingTimeSelect ordered by interval end.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.galvemex.health.db.dto.StreamingTimeDTO;
import com.galvemex.health.db.entity.LogIntervalEntity;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.entity.StreamingTimeEntity;
import com.galvemex.health.db.select.StreamingTimeSelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * The class keeps no state besides the database handle, the five adapters and one Converters
 * instance, all assigned once and declared final, so one instance can serve every caller of the
 * DAO.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class StreamingTimeDao_Impl extends StreamingTimeDao {
  // Every statement, transaction and cursor in this class runs against this database, and the
  // adapters are bound to it too, so their statements take part in the transactions begun in the
  // methods below.
  private final RoomDatabase __db;

  // INSERT OR ABORT adapter: a primary-key or other constraint conflict throws, which skips
  // setTransactionSuccessful and rolls the call back. Used by insert and both insertSuspend
  // overloads.
  private final EntityInsertionAdapter<StreamingTimeEntity> __insertionAdapterOfStreamingTimeEntity;

  // INSERT OR IGNORE adapter: a row that would violate a constraint is skipped without an
  // exception, and its reported id is -1. Used by both insertOrIgnore overloads and
  // insertOrIgnoreSuspend.
  private final EntityInsertionAdapter<StreamingTimeEntity> __insertionAdapterOfStreamingTimeEntity_1;

  // INSERT OR REPLACE adapter: a row that conflicts on a unique key is deleted and the new row
  // inserted in its place, so such a conflict never throws. Only the insertOrReplace overloads use
  // it.
  private final EntityInsertionAdapter<StreamingTimeEntity> __insertionAdapterOfStreamingTimeEntity_2;

  // Delete adapter keyed on id alone; every other field of the passed entity is ignored, so a
  // stale copy still deletes the current row with that id.
  private final EntityDeletionOrUpdateAdapter<StreamingTimeEntity> __deletionAdapterOfStreamingTimeEntity;

  // Update adapter that rewrites every column of the row matched by id. Used by both update
  // overloads and updateSuspend.
  private final EntityDeletionOrUpdateAdapter<StreamingTimeEntity> __updateAdapterOfStreamingTimeEntity;

  // Converter for Instant and Side values, used both to read rows and to bind the time-window
  // arguments. The time queries compare the stored text with its output, so any change to
  // instantToString also changes which rows those queries return.
  private final Converters __converters = new Converters();

  // Builds each adapter once against the given database. The adapters keep their SQL in
  // createQuery, so the constructor itself runs no SQL and the insert and update methods reuse
  // these objects on every call.
  public StreamingTimeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStreamingTimeEntity = new EntityInsertionAdapter<StreamingTimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, and SQLite then assigns a fresh rowid; any
        // other id is inserted as given. Example: an entity with id 0 gets the next free id, while
        // one with id 7 takes 7 and aborts if row 7 already exists.
        return "INSERT OR ABORT INTO `streaming_time` (`id`,`interval_id`,`media_streamer`,`bt_a2dp`,`bt_hfp_phone`,`bt_hfp_voice_assistance`,`roger_school`,`roger_adult`,`airstream_mic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StreamingTimeEntity entity) {
        // Bind positions 1 to 9 match the column list in createQuery one for one. Adding or
        // reordering a column means changing the SQL and this binding order together, in all three
        // insert adapters.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIntervalId());
        statement.bindLong(3, entity.getMediaStreamer());
        statement.bindLong(4, entity.getBtA2dp());
        statement.bindLong(5, entity.getBtHfpPhone());
        statement.bindLong(6, entity.getBtHfpVoiceAssistance());
        statement.bindLong(7, entity.getRogerSchool());
        statement.bindLong(8, entity.getRogerAdult());
        statement.bindLong(9, entity.getAirstreamMic());
      }
    };
    this.__insertionAdapterOfStreamingTimeEntity_1 = new EntityInsertionAdapter<StreamingTimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same columns and nullif handling as the ABORT variant. With OR IGNORE, inserting id 7
        // when row 7 exists leaves the stored row untouched and reports -1 instead of throwing.
        return "INSERT OR IGNORE INTO `streaming_time` (`id`,`interval_id`,`media_streamer`,`bt_a2dp`,`bt_hfp_phone`,`bt_hfp_voice_assistance`,`roger_school`,`roger_adult`,`airstream_mic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StreamingTimeEntity entity) {
        // Bindings match the ABORT adapter position for position; the two differ only in the
        // conflict clause of the SQL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIntervalId());
        statement.bindLong(3, entity.getMediaStreamer());
        statement.bindLong(4, entity.getBtA2dp());
        statement.bindLong(5, entity.getBtHfpPhone());
        statement.bindLong(6, entity.getBtHfpVoiceAssistance());
        statement.bindLong(7, entity.getRogerSchool());
        statement.bindLong(8, entity.getRogerAdult());
        statement.bindLong(9, entity.getAirstreamMic());
      }
    };
    this.__insertionAdapterOfStreamingTimeEntity_2 = new EntityInsertionAdapter<StreamingTimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, an entity with existing id 7 replaces row 7 in full and no old column
        // value survives. An id of 0 still becomes NULL and inserts a new row.
        return "INSERT OR REPLACE INTO `streaming_time` (`id`,`interval_id`,`media_streamer`,`bt_a2dp`,`bt_hfp_phone`,`bt_hfp_voice_assistance`,`roger_school`,`roger_adult`,`airstream_mic`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StreamingTimeEntity entity) {
        // Same binding order as the other insert adapters, so a schema change must be applied here
        // as well.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIntervalId());
        statement.bindLong(3, entity.getMediaStreamer());
        statement.bindLong(4, entity.getBtA2dp());
        statement.bindLong(5, entity.getBtHfpPhone());
        statement.bindLong(6, entity.getBtHfpVoiceAssistance());
        statement.bindLong(7, entity.getRogerSchool());
        statement.bindLong(8, entity.getRogerAdult());
        statement.bindLong(9, entity.getAirstreamMic());
      }
    };
    this.__deletionAdapterOfStreamingTimeEntity = new EntityDeletionOrUpdateAdapter<StreamingTimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key selects the row. An entity whose id no longer exists deletes
        // nothing and raises no error.
        return "DELETE FROM `streaming_time` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StreamingTimeEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfStreamingTimeEntity = new EntityDeletionOrUpdateAdapter<StreamingTimeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Every column is written, id included, and the WHERE clause uses the id again. Both
        // values come from the same getter, so this statement never changes a row's key.
        return "UPDATE OR ABORT `streaming_time` SET `id` = ?,`interval_id` = ?,`media_streamer` = ?,`bt_a2dp` = ?,`bt_hfp_phone` = ?,`bt_hfp_voice_assistance` = ?,`roger_school` = ?,`roger_adult` = ?,`airstream_mic` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final StreamingTimeEntity entity) {
        // Positions 1 to 9 fill the SET list in column order; position 10 repeats getId for the
        // WHERE clause, so a tenth binding is needed even though the id appears to be set to
        // itself.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getIntervalId());
        statement.bindLong(3, entity.getMediaStreamer());
        statement.bindLong(4, entity.getBtA2dp());
        statement.bindLong(5, entity.getBtHfpPhone());
        statement.bindLong(6, entity.getBtHfpVoiceAssistance());
        statement.bindLong(7, entity.getRogerSchool());
        statement.bindLong(8, entity.getRogerAdult());
        statement.bindLong(9, entity.getAirstreamMic());
        statement.bindLong(10, entity.getId());
      }
    };
  }

  // Inserts one row with abort-on-conflict and returns its new rowid.
  // assertNotSuspendingTransaction rejects calls made from inside a coroutine transaction, where
  // this blocking form must not run.
  @Override
  public long insert(@NonNull final StreamingTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStreamingTimeEntity.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All rows go in one transaction. If the third of five rows conflicts, the exception skips
  // setTransactionSuccessful and the first two are rolled back as well. The returned ids follow
  // the order of the input list.
  @NonNull
  @Override
  public List<Long> insert(@NonNull final List<? extends StreamingTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnIdsList runs the one prepared statement once per element, rebinding it each
      // time, and collects each rowid.
      final List<Long> _result = __insertionAdapterOfStreamingTimeEntity.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Coroutine form of the list insert. CoroutinesRoom.execute with true runs the callable in a
  // transaction off the caller's thread and returns either the id list or Kotlin's suspension
  // marker, which is why the declared type is Object.
  @Override
  @Nullable
  public Object insertSuspend(
      @NonNull final List<? extends StreamingTimeEntity> objects,
      @NonNull final Continuation<? super List<Long>> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      @NonNull
      public List<Long> call() throws Exception {
        // The callable still begins, marks and ends its own transaction the same way the blocking
        // form does, so an exception rolls back every row of the list. The blocking assert is left
        // out because this code runs under CoroutinesRoom.
        __db.beginTransaction();
        try {
          final List<Long> _result = __insertionAdapterOfStreamingTimeEntity.insertAndReturnIdsList(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Single-row coroutine insert with abort-on-conflict. The id is boxed to Long because it passes
  // through the Callable and the continuation.
  @Override
  @Nullable
  public Object insertSuspend(@NonNull final StreamingTimeEntity obj,
      @NonNull final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfStreamingTimeEntity.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the new rowid, or -1 when a conflict made SQLite skip the row. The result does not
  // tell which constraint caused the skip.
  @Override
  public long insertOrIgnore(@NonNull final StreamingTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStreamingTimeEntity_1.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Each element gets its own slot in the result, so a batch of new, duplicate, new yields
  // something like 12, -1, 13. A skipped row does not stop the batch, unlike the abort variant,
  // and the whole list commits together.
  @NonNull
  @Override
  public List<Long> insertOrIgnore(@NonNull final List<? extends StreamingTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfStreamingTimeEntity_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Coroutine form of the single insertOrIgnore. It returns -1 through the continuation when the
  // row was skipped, and runs in a transaction like the other suspend writes.
  @Override
  @Nullable
  public Object insertOrIgnoreSuspend(@NonNull final StreamingTimeEntity obj,
      @NonNull final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfStreamingTimeEntity_1.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Replaces any row with the same id or other unique key and returns the rowid of the row now
  // stored. A conflict never throws here, so setTransactionSuccessful is reached unless some other
  // error occurs.
  @Override
  public long insertOrReplace(@NonNull final StreamingTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStreamingTimeEntity_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Replaces each element in turn within one transaction. If two elements carry the same id, the
  // later one wins, because it replaces the row the earlier one just wrote.
  @NonNull
  @Override
  public List<Long> insertOrReplace(@NonNull final List<? extends StreamingTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final List<Long> _result = __insertionAdapterOfStreamingTimeEntity_2.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every listed entity by id inside one transaction and returns nothing, so callers
  // cannot learn how many rows actually matched. An empty list runs no statement but still opens
  // and commits a transaction.
  @Override
  public void delete(@NonNull final List<? extends StreamingTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfStreamingTimeEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows changed: 1 when the id exists and 0 when it does not. Because the
  // SQL uses OR ABORT, a constraint violation throws and the transaction is left unmarked, which
  // rolls it back.
  @Override
  public int update(@NonNull final StreamingTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _result = __updateAdapterOfStreamingTimeEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple adds up the per-entity counts, so updating three entities of which one has a
  // missing id returns 2. All updates share one transaction, so an exception in the last one
  // undoes the first two.
  @Override
  public int update(@NonNull final StreamingTimeEntity... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _result = __updateAdapterOfStreamingTimeEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Coroutine form of the single update, run in a transaction through CoroutinesRoom. It returns
  // the changed-row count, 0 or 1, boxed as Integer.
  @Override
  @Nullable
  public Object updateSuspend(@NonNull final StreamingTimeEntity obj,
      @NonNull final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          final Integer _result = __updateAdapterOfStreamingTimeEntity.handle(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns every streaming_time row joined to its interval and its device, with the earliest
  // interval end first. The INNER JOINs drop streaming rows whose interval_id matches no
  // log_interval, and intervals whose device_id matches no device_variation.
  @NonNull
  @Override
  public List<StreamingTimeSelect> getStreamingTime() {
    // Only the counter columns of streaming_time are listed, not its id or interval_id, so the
    // single column named id in the result is log_interval.id from log_interval.*. Ascending ORDER
    // BY puts rows with a NULL time_end first in SQLite.
    final String _sql = "\n"
            + "            SELECT\n"
            + "                streaming_time.media_streamer, streaming_time.bt_a2dp, streaming_time.bt_hfp_phone,\n"
            + "                streaming_time.bt_hfp_voice_assistance, streaming_time.roger_school,\n"
            + "                streaming_time.roger_adult, streaming_time.airstream_mic,\n"
            + "                log_interval.*,\n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                log_interval\n"
            + "            INNER JOIN\n"
            + "                streaming_time on streaming_time.interval_id = log_interval.id\n"
            + "            INNER JOIN\n"
            + "                device_variation on device_variation.id = log_interval.device_id\n"
            + "            ORDER BY \n"
            + "                log_interval.time_end \n"
            + "            ASC\n"
            + "        ";
    // The query has no bind arguments. The pooled RoomSQLiteQuery must go back to Room, which the
    // inner finally does after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reading inside a transaction keeps all rows from one snapshot even if a large cursor is
    // filled in several windows. Nothing is written, so marking the transaction successful only
    // ends it normally.
    __db.beginTransaction();
    try {
      // false tells DBUtil not to copy the cursor, and null passes no cancellation signal, so this
      // read runs to completion once started.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Indexes are looked up by name once, before the loop. getColumnIndexOrThrow throws
        // IllegalArgumentException when a name is absent, so renaming a column in any of the three
        // tables makes the method fail here.
        final int _cursorIndexOfMediaStreamer = CursorUtil.getColumnIndexOrThrow(_cursor, "media_streamer");
        final int _cursorIndexOfBtA2dp = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_a2dp");
        final int _cursorIndexOfBtHfpPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_phone");
        final int _cursorIndexOfBtHfpVoiceAssistance = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_voice_assistance");
        final int _cursorIndexOfRogerSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_school");
        final int _cursorIndexOfRogerAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_adult");
        final int _cursorIndexOfAirstreamMic = CursorUtil.getColumnIndexOrThrow(_cursor, "airstream_mic");
        // This name and the eight after it come from log_interval.*. Their position depends on
        // that table's column order, which is why they are found by name and not by a fixed index.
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
        // getCount only sizes the list in advance. An empty result skips the loop and returns an
        // empty list, never null.
        final List<StreamingTimeSelect> _result = new ArrayList<StreamingTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StreamingTimeSelect _item;
          final StreamingTimeDTO _tmpStreamingTimeDTO;
          // The counters object is null only when all seven columns are NULL on this row. Under
          // the INNER JOIN every row has a streaming_time match, so this happens only if all seven
          // values are stored as NULL.
          if (_cursor.isNull(_cursorIndexOfMediaStreamer) && _cursor.isNull(_cursorIndexOfBtA2dp) && _cursor.isNull(_cursorIndexOfBtHfpPhone) && _cursor.isNull(_cursorIndexOfBtHfpVoiceAssistance) && _cursor.isNull(_cursorIndexOfRogerSchool) && _cursor.isNull(_cursorIndexOfRogerAdult) && _cursor.isNull(_cursorIndexOfAirstreamMic)) {
            _tmpStreamingTimeDTO = null;
          } else {
            // If some counters are NULL and others are not, the NULL ones are read with getInt,
            // which the Android SQLite cursor returns as 0.
            final int _tmpMediaStreamer;
            _tmpMediaStreamer = _cursor.getInt(_cursorIndexOfMediaStreamer);
            final int _tmpBtA2dp;
            _tmpBtA2dp = _cursor.getInt(_cursorIndexOfBtA2dp);
            final int _tmpBtHfpPhone;
            _tmpBtHfpPhone = _cursor.getInt(_cursorIndexOfBtHfpPhone);
            final int _tmpBtHfpVoiceAssistance;
            _tmpBtHfpVoiceAssistance = _cursor.getInt(_cursorIndexOfBtHfpVoiceAssistance);
            final int _tmpRogerSchool;
            _tmpRogerSchool = _cursor.getInt(_cursorIndexOfRogerSchool);
            final int _tmpRogerAdult;
            _tmpRogerAdult = _cursor.getInt(_cursorIndexOfRogerAdult);
            final int _tmpAirstreamMic;
            _tmpAirstreamMic = _cursor.getInt(_cursorIndexOfAirstreamMic);
            _tmpStreamingTimeDTO = new StreamingTimeDTO(_tmpMediaStreamer,_tmpBtA2dp,_tmpBtHfpPhone,_tmpBtHfpVoiceAssistance,_tmpRogerSchool,_tmpRogerAdult,_tmpAirstreamMic);
          }
          final LogIntervalEntity _tmpIntervalEntity;
          // The join condition streaming_time.interval_id = log_interval.id is never true for a
          // NULL id. So id is non-NULL on every returned row, and this branch always builds a
          // LogIntervalEntity.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
            _tmpIntervalEntity = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            // seq_number is the only interval field read as a boxed Integer, so a NULL stays null
            // instead of turning into 0.
            final Integer _tmpSeqNumber;
            if (_cursor.isNull(_cursorIndexOfSeqNumber)) {
              _tmpSeqNumber = null;
            } else {
              _tmpSeqNumber = _cursor.getInt(_cursorIndexOfSeqNumber);
            }
            final long _tmpDeviceId;
            _tmpDeviceId = _cursor.getLong(_cursorIndexOfDeviceId);
            final ReconstructedTimeEntity _tmpReconstructedTime;
            // The reconstructed time is dropped only when start, end and accuracy are all NULL.
            // With just time_end set, it is built with a null start and a null accuracy.
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTime = null;
            } else {
              final Instant _tmpTimeStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // stringToInstant receives the stored text, or null for a NULL column. What it
              // returns for null is up to Converters.
              _tmpTimeStart = __converters.stringToInstant(_tmp);
              final Instant _tmpTimeEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.stringToInstant(_tmp_1);
              final String _tmpTimeAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpTimeAccuracy = null;
              } else {
                _tmpTimeAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }
            // The constructor takes the reconstructed time before device_id, which is not the
            // order in which the columns were read above. Keep these arguments in step with
            // LogIntervalEntity's parameters.
            _tmpIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTime,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // Device info is null only when serial_number, side and is_phone_ear are all NULL on
          // this row.
          if (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar)) {
            _tmpDeviceInfoDTO = null;
          } else {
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
            // Side text goes through the same converter instance as the times; a NULL side reaches
            // it as null.
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIsPhoneEar;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            // Any non-zero value counts as true, so 1 and 2 both map to true. 0 maps to false, and
            // so does NULL, because getInt reads NULL as 0.
            _tmpIsPhoneEar = _tmp_3 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }
          // The constructor order is device, interval, counters: the reverse of the column groups
          // in the SELECT.
          _item = new StreamingTimeSelect(_tmpDeviceInfoDTO,_tmpIntervalEntity,_tmpStreamingTimeDTO);
          _result.add(_item);
        }
        // The transaction is marked successful only after the last row has been mapped. A mapping
        // exception leaves it unmarked, which has no effect on data because this method only
        // reads.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor closes before the statement returns to Room's pool, and both happen before
        // endTransaction in the outer finally.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same join, ordering and mapping as the unfiltered overload, limited to devices whose
  // serial_number is in the given set. The SQL is built at run time because the IN list needs one
  // placeholder per element.
  @NonNull
  @Override
  public List<StreamingTimeSelect> getStreamingTime(@NonNull final Set<String> devices) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time.media_streamer, streaming_time.bt_a2dp, streaming_time.bt_hfp_phone,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time.bt_hfp_voice_assistance, streaming_time.roger_school,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time.roger_adult, streaming_time.airstream_mic,");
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
    _stringBuilder.append("                streaming_time on streaming_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE ");
    _stringBuilder.append("\n");
    // Example: a set of three serials appends ?,?,? here. An empty set leaves IN (), which SQLite
    // accepts and which matches no row, so the method then returns an empty list.
    _stringBuilder.append("                device_variation.serial_number IN (");
    final int _inputSize = devices.size();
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
    // Only the serial placeholders take arguments, so the count equals the set size; for three
    // serials the statement expects arguments 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are filled in the set's iteration order starting at 1, and IN does not depend
    // on order. A null element binds NULL, which never equals a serial number, so it adds no rows.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // From here on the read follows the unfiltered overload step for step, inside its own
    // transaction and with the same name-based column lookup.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfMediaStreamer = CursorUtil.getColumnIndexOrThrow(_cursor, "media_streamer");
        final int _cursorIndexOfBtA2dp = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_a2dp");
        final int _cursorIndexOfBtHfpPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_phone");
        final int _cursorIndexOfBtHfpVoiceAssistance = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_voice_assistance");
        final int _cursorIndexOfRogerSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_school");
        final int _cursorIndexOfRogerAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_adult");
        final int _cursorIndexOfAirstreamMic = CursorUtil.getColumnIndexOrThrow(_cursor, "airstream_mic");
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
        final List<StreamingTimeSelect> _result = new ArrayList<StreamingTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StreamingTimeSelect _item_1;
          final StreamingTimeDTO _tmpStreamingTimeDTO;
          if (_cursor.isNull(_cursorIndexOfMediaStreamer) && _cursor.isNull(_cursorIndexOfBtA2dp) && _cursor.isNull(_cursorIndexOfBtHfpPhone) && _cursor.isNull(_cursorIndexOfBtHfpVoiceAssistance) && _cursor.isNull(_cursorIndexOfRogerSchool) && _cursor.isNull(_cursorIndexOfRogerAdult) && _cursor.isNull(_cursorIndexOfAirstreamMic)) {
            _tmpStreamingTimeDTO = null;
          } else {
            final int _tmpMediaStreamer;
            _tmpMediaStreamer = _cursor.getInt(_cursorIndexOfMediaStreamer);
            final int _tmpBtA2dp;
            _tmpBtA2dp = _cursor.getInt(_cursorIndexOfBtA2dp);
            final int _tmpBtHfpPhone;
            _tmpBtHfpPhone = _cursor.getInt(_cursorIndexOfBtHfpPhone);
            final int _tmpBtHfpVoiceAssistance;
            _tmpBtHfpVoiceAssistance = _cursor.getInt(_cursorIndexOfBtHfpVoiceAssistance);
            final int _tmpRogerSchool;
            _tmpRogerSchool = _cursor.getInt(_cursorIndexOfRogerSchool);
            final int _tmpRogerAdult;
            _tmpRogerAdult = _cursor.getInt(_cursorIndexOfRogerAdult);
            final int _tmpAirstreamMic;
            _tmpAirstreamMic = _cursor.getInt(_cursorIndexOfAirstreamMic);
            _tmpStreamingTimeDTO = new StreamingTimeDTO(_tmpMediaStreamer,_tmpBtA2dp,_tmpBtHfpPhone,_tmpBtHfpVoiceAssistance,_tmpRogerSchool,_tmpRogerAdult,_tmpAirstreamMic);
          }
          final LogIntervalEntity _tmpIntervalEntity;
          // As in the unfiltered query, the join on log_interval.id keeps id non-NULL, so an
          // interval entity is always built for each row.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
            _tmpIntervalEntity = null;
          } else {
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
            final ReconstructedTimeEntity _tmpReconstructedTime;
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTime = null;
            } else {
              final Instant _tmpTimeStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpTimeStart = __converters.stringToInstant(_tmp);
              final Instant _tmpTimeEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpTimeEnd = __converters.stringToInstant(_tmp_1);
              final String _tmpTimeAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpTimeAccuracy = null;
              } else {
                _tmpTimeAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }
            _tmpIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTime,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // serial_number must have equalled one of the bound values to pass the IN filter, so it
          // is non-NULL here, and this overload always builds a DeviceInfoDTO.
          if (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar)) {
            _tmpDeviceInfoDTO = null;
          } else {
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
          }
          _item_1 = new StreamingTimeSelect(_tmpDeviceInfoDTO,_tmpIntervalEntity,_tmpStreamingTimeDTO);
          _result.add(_item_1);
        }
        // The filter changes which rows arrive but not how the transaction ends: it is marked
        // successful once every matching row has been mapped.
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

  // Returns intervals that overlap the span between from and till, strict at both ends: time_end
  // must be after from, and time_start must be before till or NULL. Example with from 10:00 and
  // till 11:00: 09:30 to 10:15 is included, as is 10:59 to 12:00; an interval ending at 10:00 or
  // starting at 11:00 is left out.
  @NonNull
  @Override
  public List<StreamingTimeSelect> getStreamingTime(@NonNull final Instant from,
      @NonNull final Instant till) {
    // time_end > ? also drops rows whose time_end is NULL, because a comparison with NULL is never
    // true. A NULL time_start, on the other hand, is let through explicitly by the IS NULL test.
    final String _sql = "\n"
            + "            SELECT\n"
            + "                streaming_time.media_streamer, streaming_time.bt_a2dp, streaming_time.bt_hfp_phone,\n"
            + "                streaming_time.bt_hfp_voice_assistance, streaming_time.roger_school,\n"
            + "                streaming_time.roger_adult, streaming_time.airstream_mic,\n"
            + "                log_interval.*,\n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                log_interval\n"
            + "            INNER JOIN\n"
            + "                streaming_time on streaming_time.interval_id = log_interval.id\n"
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
    // Both comparisons act on stored text. Rows fall inside the window in time order only as far
    // as the strings from instantToString sort the same way as the instants they encode.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // from fills position 1, the time_end test. If the converter returns null, the position is
    // bound to NULL, and then time_end > NULL fails on every row, so an empty list comes back.
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // till fills position 2, the time_start test. A NULL here still admits rows whose time_start
    // is NULL, because only that half of the OR compares against till.
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // The window only filters rows. The transaction, cursor handling and per-row mapping are the
    // same as in the overloads above.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfMediaStreamer = CursorUtil.getColumnIndexOrThrow(_cursor, "media_streamer");
        final int _cursorIndexOfBtA2dp = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_a2dp");
        final int _cursorIndexOfBtHfpPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_phone");
        final int _cursorIndexOfBtHfpVoiceAssistance = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_voice_assistance");
        final int _cursorIndexOfRogerSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_school");
        final int _cursorIndexOfRogerAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_adult");
        final int _cursorIndexOfAirstreamMic = CursorUtil.getColumnIndexOrThrow(_cursor, "airstream_mic");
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
        final List<StreamingTimeSelect> _result = new ArrayList<StreamingTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StreamingTimeSelect _item;
          final StreamingTimeDTO _tmpStreamingTimeDTO;
          if (_cursor.isNull(_cursorIndexOfMediaStreamer) && _cursor.isNull(_cursorIndexOfBtA2dp) && _cursor.isNull(_cursorIndexOfBtHfpPhone) && _cursor.isNull(_cursorIndexOfBtHfpVoiceAssistance) && _cursor.isNull(_cursorIndexOfRogerSchool) && _cursor.isNull(_cursorIndexOfRogerAdult) && _cursor.isNull(_cursorIndexOfAirstreamMic)) {
            _tmpStreamingTimeDTO = null;
          } else {
            final int _tmpMediaStreamer;
            _tmpMediaStreamer = _cursor.getInt(_cursorIndexOfMediaStreamer);
            final int _tmpBtA2dp;
            _tmpBtA2dp = _cursor.getInt(_cursorIndexOfBtA2dp);
            final int _tmpBtHfpPhone;
            _tmpBtHfpPhone = _cursor.getInt(_cursorIndexOfBtHfpPhone);
            final int _tmpBtHfpVoiceAssistance;
            _tmpBtHfpVoiceAssistance = _cursor.getInt(_cursorIndexOfBtHfpVoiceAssistance);
            final int _tmpRogerSchool;
            _tmpRogerSchool = _cursor.getInt(_cursorIndexOfRogerSchool);
            final int _tmpRogerAdult;
            _tmpRogerAdult = _cursor.getInt(_cursorIndexOfRogerAdult);
            final int _tmpAirstreamMic;
            _tmpAirstreamMic = _cursor.getInt(_cursorIndexOfAirstreamMic);
            _tmpStreamingTimeDTO = new StreamingTimeDTO(_tmpMediaStreamer,_tmpBtA2dp,_tmpBtHfpPhone,_tmpBtHfpVoiceAssistance,_tmpRogerSchool,_tmpRogerAdult,_tmpAirstreamMic);
          }
          final LogIntervalEntity _tmpIntervalEntity;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
            _tmpIntervalEntity = null;
          } else {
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
            final ReconstructedTimeEntity _tmpReconstructedTime;
            // Every row that passed the window has a non-NULL time_end, so in this overload the
            // reconstructed time is always built, with time_start possibly null.
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTime = null;
            } else {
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
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }
            _tmpIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTime,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          if (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar)) {
            _tmpDeviceInfoDTO = null;
          } else {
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
            _tmpSide = __converters.stringToDeviceSide(_tmp_4);
            final boolean _tmpIsPhoneEar;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_5 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }
          // Each row that passed both time tests becomes one StreamingTimeSelect, in ascending
          // time_end order, and is added to the result list.
          _item = new StreamingTimeSelect(_tmpDeviceInfoDTO,_tmpIntervalEntity,_tmpStreamingTimeDTO);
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

  // Combines the serial filter and the time window. The serials take the first placeholders and
  // the two instants follow, so the bind positions of from and till shift with the size of the
  // set.
  @NonNull
  @Override
  public List<StreamingTimeSelect> getStreamingTime(@NonNull final Instant from,
      @NonNull final Instant till, @NonNull final Set<String> devices) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time.media_streamer, streaming_time.bt_a2dp, streaming_time.bt_hfp_phone,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time.bt_hfp_voice_assistance, streaming_time.roger_school,");
    _stringBuilder.append("\n");
    _stringBuilder.append("                streaming_time.roger_adult, streaming_time.airstream_mic,");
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
    _stringBuilder.append("                streaming_time on streaming_time.interval_id = log_interval.id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation on device_variation.id = log_interval.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    // The IN list comes first in the WHERE clause, ahead of the two time tests, which is why the
    // serials are bound before the instants.
    _stringBuilder.append("                device_variation.serial_number in (");
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND");
    _stringBuilder.append("\n");
    // The time placeholders are appended as literal question marks after the IN list. The two
    // strict comparisons and the NULL-start rule match the window-only overload.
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
    // Example: three serials give five arguments, with serials at 1 to 3, from at 4 and till at 5.
    // With an empty set, from and till take positions 1 and 2, and IN () filters out every row.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Computed from the serial count rather than taken from the loop counter; both equal 1 plus
    // the size after the loop, and this keeps the position tied to the SQL layout.
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // till always sits one position after from, matching the order of the two time tests in the
    // SQL.
    _argIndex = 2 + _inputSize;
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // The rest matches the other overloads: one transaction, column lookup by name, and assembly
    // of device, interval and counters for each row.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfMediaStreamer = CursorUtil.getColumnIndexOrThrow(_cursor, "media_streamer");
        final int _cursorIndexOfBtA2dp = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_a2dp");
        final int _cursorIndexOfBtHfpPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_phone");
        final int _cursorIndexOfBtHfpVoiceAssistance = CursorUtil.getColumnIndexOrThrow(_cursor, "bt_hfp_voice_assistance");
        final int _cursorIndexOfRogerSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_school");
        final int _cursorIndexOfRogerAdult = CursorUtil.getColumnIndexOrThrow(_cursor, "roger_adult");
        final int _cursorIndexOfAirstreamMic = CursorUtil.getColumnIndexOrThrow(_cursor, "airstream_mic");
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
        final List<StreamingTimeSelect> _result = new ArrayList<StreamingTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final StreamingTimeSelect _item_1;
          final StreamingTimeDTO _tmpStreamingTimeDTO;
          if (_cursor.isNull(_cursorIndexOfMediaStreamer) && _cursor.isNull(_cursorIndexOfBtA2dp) && _cursor.isNull(_cursorIndexOfBtHfpPhone) && _cursor.isNull(_cursorIndexOfBtHfpVoiceAssistance) && _cursor.isNull(_cursorIndexOfRogerSchool) && _cursor.isNull(_cursorIndexOfRogerAdult) && _cursor.isNull(_cursorIndexOfAirstreamMic)) {
            _tmpStreamingTimeDTO = null;
          } else {
            final int _tmpMediaStreamer;
            _tmpMediaStreamer = _cursor.getInt(_cursorIndexOfMediaStreamer);
            final int _tmpBtA2dp;
            _tmpBtA2dp = _cursor.getInt(_cursorIndexOfBtA2dp);
            final int _tmpBtHfpPhone;
            _tmpBtHfpPhone = _cursor.getInt(_cursorIndexOfBtHfpPhone);
            final int _tmpBtHfpVoiceAssistance;
            _tmpBtHfpVoiceAssistance = _cursor.getInt(_cursorIndexOfBtHfpVoiceAssistance);
            final int _tmpRogerSchool;
            _tmpRogerSchool = _cursor.getInt(_cursorIndexOfRogerSchool);
            final int _tmpRogerAdult;
            _tmpRogerAdult = _cursor.getInt(_cursorIndexOfRogerAdult);
            final int _tmpAirstreamMic;
            _tmpAirstreamMic = _cursor.getInt(_cursorIndexOfAirstreamMic);
            _tmpStreamingTimeDTO = new StreamingTimeDTO(_tmpMediaStreamer,_tmpBtA2dp,_tmpBtHfpPhone,_tmpBtHfpVoiceAssistance,_tmpRogerSchool,_tmpRogerAdult,_tmpAirstreamMic);
          }
          final LogIntervalEntity _tmpIntervalEntity;
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSeqNumber) && _cursor.isNull(_cursorIndexOfDeviceId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
            _tmpIntervalEntity = null;
          } else {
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
            final ReconstructedTimeEntity _tmpReconstructedTime;
            if (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy)) {
              _tmpReconstructedTime = null;
            } else {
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
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpTimeStart,_tmpTimeEnd,_tmpTimeAccuracy);
            }
            _tmpIntervalEntity = new LogIntervalEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSeqNumber,_tmpReconstructedTime,_tmpDeviceId);
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // With both filters in force, every returned row has a matched serial and a non-NULL
          // time_end, so device info and the reconstructed time are always present.
          if (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar)) {
            _tmpDeviceInfoDTO = null;
          } else {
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
            _tmpSide = __converters.stringToDeviceSide(_tmp_4);
            final boolean _tmpIsPhoneEar;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIsPhoneEar = _tmp_5 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIsPhoneEar);
          }
          _item_1 = new StreamingTimeSelect(_tmpDeviceInfoDTO,_tmpIntervalEntity,_tmpStreamingTimeDTO);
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

  // Counts every streaming_time row, including rows whose interval or device is missing. The
  // result can therefore exceed the size of the list returned by the unfiltered getStreamingTime.
  @Override
  @Nullable
  public Object getCount(@NonNull final Continuation<? super Integer> $completion) {
    final String _sql = "\n            SELECT COUNT(*) FROM streaming_time\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // A cancellation signal is created and handed to CoroutinesRoom.execute. false means the
    // callable runs without a transaction, unlike the suspend writes above, which pass true.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY always yields exactly one non-NULL row, so the count is read
          // from the first branch. An empty table gives 0, not null.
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
          // Closing the cursor and releasing the pooled statement happen inside the callable, once
          // the query has run on the executor CoroutinesRoom chose.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No converter has to be supplied from outside: this class creates its own Converters instance
  // in a field, so the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
