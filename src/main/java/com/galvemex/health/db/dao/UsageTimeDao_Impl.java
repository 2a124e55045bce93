/*
 * Persists usage-time records in the `usage_time` table and reads them back joined with their
 * `device_variation` row. Each write uses a prepared statement or a statement adapter built once
 * in the constructor and runs inside a database transaction. Blocking methods run on the caller's
 * thread, while the suspend variants hand the same work to `CoroutinesRoom.execute`. Every join
 * query maps each cursor row into a `UsageTimeSelect` that pairs a `UsageTimeEntity` (with an
 * optional embedded `ReconstructedTimeEntity`) and a `DeviceInfoDTO`. The `Converters` instance
 * translates between `Instant`/`Side` values and the strings stored in the columns, so writes and
 * reads must go through the same converter for time filters and ordering to line up.
 */
package com.galvemex.health.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.dto.DeviceInfoDTO;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;
import com.galvemex.health.db.entity.UsageTimeEntity;
import com.galvemex.health.db.select.UsageTimeSelect;
import com.galvemex.health.model.Side;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.threeten.bp.Instant;

/**
 * Concrete implementation of the abstract `UsageTimeDao`; every override keeps the same shape:
 * acquire a statement, begin a transaction, run it, mark success, end the transaction, then
 * release resources in `finally` blocks.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UsageTimeDao_Impl extends UsageTimeDao {
  // Database that every statement is compiled against and every transaction is opened on; the
  // adapters below are bound to this same instance.
  private final RoomDatabase __db;

  // Insert adapter using `INSERT OR ABORT`, so a constraint conflict throws and the surrounding
  // transaction is rolled back; backs `insert` and `insertSuspend`.
  private final EntityInsertionAdapter<UsageTimeEntity> __insertionAdapterOfUsageTimeEntity;

  // Insert adapter using `INSERT OR IGNORE`, so a conflicting row is skipped instead of failing;
  // backs the `insertOrIgnore` methods.
  private final EntityInsertionAdapter<UsageTimeEntity> __insertionAdapterOfUsageTimeEntity_1;

  // Insert adapter using `INSERT OR REPLACE`, so a conflicting row is removed and the new one
  // written; backs the `insertOrReplace` methods.
  private final EntityInsertionAdapter<UsageTimeEntity> __insertionAdapterOfUsageTimeEntity_2;

  // Delete adapter that matches rows only by `id`; the other fields of the passed entity are
  // ignored.
  private final EntityDeletionOrUpdateAdapter<UsageTimeEntity> __deletionAdapterOfUsageTimeEntity;

  // Update adapter that rewrites every column of the row whose `id` equals the entity's id,
  // failing with an abort on constraint conflicts.
  private final EntityDeletionOrUpdateAdapter<UsageTimeEntity> __updateAdapterOfUsageTimeEntity;

  // Shared, reusable statement that empties the whole table; it must be acquired and released
  // around each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement that removes rows lacking a start time whose accuracy is the literal
  // 'APPROXIMATE'.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRecordsWithoutStartTime;

  // Single converter instance used by all binders and row mappers so that values written and
  // values read use the same string form.
  private final Converters __converters = new Converters();

  // Builds all adapters and shared statements eagerly; none of them touches the database until a
  // DAO method runs, and each compiles its SQL lazily through the database passed in here.
  public UsageTimeDao_Impl(RoomDatabase __db) {
    // Stored first because the anonymous adapters below and every DAO method read this field.
    this.__db = __db;
    // The three insert adapters differ only in their conflict clause; their `bind` methods must
    // stay in step with each other and with the column list in the SQL.
    this.__insertionAdapterOfUsageTimeEntity = new EntityInsertionAdapter<UsageTimeEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL in the inserted row, so an entity with id 0 is
        // written without an explicit id; e.g. id 0 becomes NULL while id 42 is stored as 42.
        return "INSERT OR ABORT INTO `usage_time` (`id`,`boot_cycle_id`,`time_since_boot`,`duration`,`seq_number`,`device_id`,`time_start`,`time_end`,`time_accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Binds the nine placeholders in the exact order of the column list above; reordering either
      // side silently stores values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, UsageTimeEntity value) {
        // Bound as a long even when 0, because the `nullif` in the SQL does the 0-to-NULL mapping.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getTimeSinceBoot());
        stmt.bindLong(4, value.getDuration());
        // Sequence number is nullable, so NULL is written explicitly rather than a default number.
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSequenceNumber());
        }
        // Parameter 6 is the `device_id` column, which the join queries later match against
        // `device_variation.id`.
        stmt.bindLong(6, value.getDeviceVariationId());
        // The reconstructed time is embedded in the row as three columns; when the whole object is
        // absent, all three columns are written as NULL, which the readers treat as "no
        // reconstructed time".
        if (value.getReconstructedTime() != null) {
          // The converter may yield null for the start instant, in which case the column is stored
          // as NULL rather than as a string.
          final String _tmp = __converters.instantToString(value.getReconstructedTime().getStart());
          if (_tmp == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp);
          }
          // End instant follows the same null-to-NULL rule as the start instant.
          final String _tmp_1 = __converters.instantToString(value.getReconstructedTime().getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }
          // Accuracy is stored as a raw string; the delete and count queries compare it against
          // the literal 'APPROXIMATE'.
          if (value.getReconstructedTime().getAccuracy() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getReconstructedTime().getAccuracy());
          }
        } else {
          // All three embedded columns must be NULL together here so the read side's "all three
          // NULL" test yields a null `ReconstructedTimeEntity`.
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
      }
    };
    // Same binding as the abort adapter; only the conflict behaviour of the SQL differs.
    this.__insertionAdapterOfUsageTimeEntity_1 = new EntityInsertionAdapter<UsageTimeEntity>(__db) {
      @Override
      public String createQuery() {
        // On conflict, SQLite skips the row, and the insert call reports -1 as its row id instead
        // of throwing.
        return "INSERT OR IGNORE INTO `usage_time` (`id`,`boot_cycle_id`,`time_since_boot`,`duration`,`seq_number`,`device_id`,`time_start`,`time_end`,`time_accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Identical parameter layout to the abort adapter; keep all three in sync when columns
      // change.
      @Override
      public void bind(SupportSQLiteStatement stmt, UsageTimeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getTimeSinceBoot());
        stmt.bindLong(4, value.getDuration());
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSequenceNumber());
        }
        stmt.bindLong(6, value.getDeviceVariationId());
        if (value.getReconstructedTime() != null) {
          final String _tmp = __converters.instantToString(value.getReconstructedTime().getStart());
          if (_tmp == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp);
          }
          final String _tmp_1 = __converters.instantToString(value.getReconstructedTime().getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }
          if (value.getReconstructedTime().getAccuracy() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getReconstructedTime().getAccuracy());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
      }
    };
    // Replacing adapter: a row that conflicts on a unique or primary key is deleted first and the
    // new values inserted in its place.
    this.__insertionAdapterOfUsageTimeEntity_2 = new EntityInsertionAdapter<UsageTimeEntity>(__db) {
      @Override
      public String createQuery() {
        // The id of the replaced row is reused only when the entity carries the same non-zero id;
        // an id of 0 is turned into NULL by `nullif`.
        return "INSERT OR REPLACE INTO `usage_time` (`id`,`boot_cycle_id`,`time_since_boot`,`duration`,`seq_number`,`device_id`,`time_start`,`time_end`,`time_accuracy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Identical parameter layout to the other two insert adapters.
      @Override
      public void bind(SupportSQLiteStatement stmt, UsageTimeEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getTimeSinceBoot());
        stmt.bindLong(4, value.getDuration());
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSequenceNumber());
        }
        stmt.bindLong(6, value.getDeviceVariationId());
        if (value.getReconstructedTime() != null) {
          final String _tmp = __converters.instantToString(value.getReconstructedTime().getStart());
          if (_tmp == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp);
          }
          final String _tmp_1 = __converters.instantToString(value.getReconstructedTime().getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }
          if (value.getReconstructedTime().getAccuracy() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getReconstructedTime().getAccuracy());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
      }
    };
    // Deletion needs only the primary key, so a single placeholder is bound per entity.
    this.__deletionAdapterOfUsageTimeEntity = new EntityDeletionOrUpdateAdapter<UsageTimeEntity>(__db) {
      @Override
      public String createQuery() {
        // A row whose id does not exist simply deletes nothing; no error is raised.
        return "DELETE FROM `usage_time` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsageTimeEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update adapter with ten placeholders: nine SET values followed by the id in the WHERE
    // clause.
    this.__updateAdapterOfUsageTimeEntity = new EntityDeletionOrUpdateAdapter<UsageTimeEntity>(__db) {
      @Override
      public String createQuery() {
        // `id` is also in the SET list, but it is set to the same value that the WHERE clause
        // matches, so the key does not change.
        return "UPDATE OR ABORT `usage_time` SET `id` = ?,`boot_cycle_id` = ?,`time_since_boot` = ?,`duration` = ?,`seq_number` = ?,`device_id` = ?,`time_start` = ?,`time_end` = ?,`time_accuracy` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UsageTimeEntity value) {
        // Parameters 1 to 9 follow the same order and null rules as the insert adapters.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getBootCycleId());
        stmt.bindLong(3, value.getTimeSinceBoot());
        stmt.bindLong(4, value.getDuration());
        if (value.getSequenceNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getSequenceNumber());
        }
        stmt.bindLong(6, value.getDeviceVariationId());
        if (value.getReconstructedTime() != null) {
          final String _tmp = __converters.instantToString(value.getReconstructedTime().getStart());
          if (_tmp == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmp);
          }
          final String _tmp_1 = __converters.instantToString(value.getReconstructedTime().getEnd());
          if (_tmp_1 == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmp_1);
          }
          if (value.getReconstructedTime().getAccuracy() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, value.getReconstructedTime().getAccuracy());
          }
        } else {
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
        }
        // The tenth placeholder selects the row to update; an entity whose id matches no row
        // updates zero rows.
        stmt.bindLong(10, value.getId());
      }
    };
    // Statement with no parameters, so one compiled instance can be shared and reused across
    // calls.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The surrounding newlines and spaces are only formatting; SQLite ignores them.
        final String _query = "\n"
                + "            DELETE FROM usage_time\n"
                + "        ";
        return _query;
      }
    };
    // Shared statement for the approximate-without-start cleanup; it mirrors the WHERE clause of
    // `getNumberOfRecordsWithoutStartTime`, so the count predicts how many rows this removes.
    this.__preparedStmtOfDeleteRecordsWithoutStartTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with both conditions are removed: a row with NULL `time_start` but NULL or
        // other `time_accuracy` stays, because `NULL = 'APPROXIMATE'` is not true.
        final String _query = "\n"
                + "            DELETE \n"
                + "            FROM        usage_time \n"
                + "            WHERE       time_start IS NULL \n"
                + "            AND         time_accuracy = 'APPROXIMATE'\n"
                + "        ";
        return _query;
      }
    };
  }

  // Inserts one entity with abort-on-conflict and returns the SQLite row id of the new row.
  @Override
  public long insert(final UsageTimeEntity obj) {
    // Refuses to run when the calling context is inside a coroutine-based transaction, where a
    // blocking call on this thread could not join that transaction.
    __db.assertNotSuspendingTransaction();
    // Begin, mark successful, end: if the insert throws, `setTransactionSuccessful` is skipped and
    // `endTransaction` rolls back.
    __db.beginTransaction();
    try {
      // A constraint conflict throws here because of the OR ABORT clause, so no id is returned in
      // that case.
      long _result = __insertionAdapterOfUsageTimeEntity.insertAndReturnId(obj);
      // Must run after the insert and before `endTransaction`; otherwise the write is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Always closes the transaction, committing only when it was marked successful.
      __db.endTransaction();
    }
  }

  // Inserts the list in one transaction; the returned ids follow the list order, and one
  // conflicting element aborts and rolls back every element of the call.
  @Override
  public List<Long> insert(final List<? extends UsageTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An empty list inserts nothing and yields an empty id list.
      List<Long> _result = __insertionAdapterOfUsageTimeEntity.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending list insert; `CoroutinesRoom.execute` with `true` runs the callable on the
  // database's transaction executor and suspends the caller until it finishes.
  @Override
  public Object insertSuspend(final List<? extends UsageTimeEntity> objects,
      Continuation<? super List<Long>> continuation) {
    // No `assertNotSuspendingTransaction` is needed here, because the work is routed through the
    // coroutine-aware executor instead of the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The callable still opens its own transaction so the whole list commits or rolls back
        // together.
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfUsageTimeEntity.insertAndReturnIdsList(objects);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending single insert with abort-on-conflict; the boxed `Long` result is the new row id.
  @Override
  public Object insertSuspend(final UsageTimeEntity obj, Continuation<? super Long> continuation) {
    // The `true` flag selects the transaction executor, matching the explicit transaction inside
    // the callable.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfUsageTimeEntity.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Insert that tolerates conflicts: a conflicting row is skipped and the result is -1 instead of
  // a row id.
  @Override
  public long insertOrIgnore(final UsageTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the IGNORE adapter, so callers must check for -1 to detect that nothing was written.
      long _result = __insertionAdapterOfUsageTimeEntity_1.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Batch variant of the ignoring insert; the id list keeps the input order, with -1 at each
  // position that was skipped, e.g. [5, -1, 6] when the second element conflicted.
  @Override
  public List<Long> insertOrIgnore(final List<? extends UsageTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the batch, so the non-conflicting rows commit together.
      List<Long> _result = __insertionAdapterOfUsageTimeEntity_1.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending form of the ignoring single insert; -1 again signals a skipped row.
  @Override
  public Object insertOrIgnoreSuspend(final UsageTimeEntity obj, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfUsageTimeEntity_1.insertAndReturnId(obj);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Upsert by conflict: the existing conflicting row is removed and this entity inserted,
  // returning the new row id.
  @Override
  public long insertOrReplace(final UsageTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Unlike the abort and ignore paths, a conflict here never throws and never returns -1.
      long _result = __insertionAdapterOfUsageTimeEntity_2.insertAndReturnId(obj);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Batch upsert in one transaction; ids follow the input order.
  @Override
  public List<Long> insertOrReplace(final List<? extends UsageTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If two elements of the same list conflict with each other, the later one replaces the
      // earlier, since the list is processed in order.
      List<Long> _result = __insertionAdapterOfUsageTimeEntity_2.insertAndReturnIdsList(objects);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes each entity by id in a single transaction; entities whose id is absent are skipped
  // without error.
  @Override
  public void delete(final List<? extends UsageTimeEntity> objects) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handleMultiple` runs the one-placeholder DELETE once per entity, binding only the id.
      __deletionAdapterOfUsageTimeEntity.handleMultiple(objects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates the row matching the entity's id and returns the number of rows changed: 1 when found,
  // 0 when no row has that id.
  @Override
  public int update(final UsageTimeEntity obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total starts at 0 and takes the count of affected rows from the adapter.
      _total +=__updateAdapterOfUsageTimeEntity.handle(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Varargs update; returns the sum of affected rows, e.g. three entities of which two exist
  // yields 2.
  @Override
  public int update(final UsageTimeEntity... obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // All updates share one transaction, so an abort on one conflict rolls back the others as
      // well.
      _total +=__updateAdapterOfUsageTimeEntity.handleMultiple(obj);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Suspending single update, run through the transaction executor like the suspending inserts.
  @Override
  public Object updateSuspend(final UsageTimeEntity obj, Continuation<? super Integer> continuation) {
    // The boxed `Integer` result is the same affected-row count as the blocking `update`.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total +=__updateAdapterOfUsageTimeEntity.handle(obj);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Suspending wipe of the whole table; returns `Unit` once committed.
  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired outside the transaction and must be released after it,
        // so concurrent callers do not reuse the same compiled statement at the same time.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // `executeUpdateDelete` returns the number of rows removed, but it is discarded here.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after `endTransaction` so the statement is handed back only when the commit
          // or rollback is done.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  // Suspending cleanup of rows that have no start time and an accuracy of 'APPROXIMATE'; all other
  // rows are kept.
  @Override
  public Object deleteRecordsWithoutStartTime(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire/execute/release order as `deleteAll`; the release in `finally` runs even
        // when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRecordsWithoutStartTime.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteRecordsWithoutStartTime.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns every usage row joined to its device variation, ordered by `time_end` ascending; usage
  // rows whose `device_id` matches no `device_variation.id` are dropped by the INNER JOIN.
  @Override
  public List<UsageTimeSelect> getUsageTime() {
    // Only three device columns are selected, and not `device_variation.id`, so the name `id` in
    // the result set refers only to `usage_time.id` and the column lookups stay unambiguous.
    final String _sql = "\n"
            + "            SELECT \n"
            + "                usage_time.*, \n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                usage_time\n"
            + "            INNER JOIN \n"
            + "                device_variation ON device_variation.id = usage_time.device_id\n"
            + "            ORDER BY \n"
            + "                usage_time.time_end \n"
            + "            ASC\n"
            + "        ";
    // No placeholders, so the pooled query is acquired with an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read and the row mapping run inside one transaction, so every row comes from the same
    // database state.
    __db.beginTransaction();
    try {
      // Neither a cursor copy nor a cancellation signal is requested; the cursor is consumed and
      // closed within this method.
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        // Column positions are looked up once by name before the loop; a missing column throws
        // immediately instead of misreading later rows.
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        // The device columns are found by their bare names; they do not collide with any
        // `usage_time` column name.
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        // The list is pre-sized to the row count, so it is never resized while filling.
        final List<UsageTimeSelect> _result = new ArrayList<UsageTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final UsageTimeEntity _tmpUsageTimeEntity;
          // The usage entity is null only when all nine usage columns are NULL; if even one is
          // set, the entity is built, and NULL primitives are read through the plain getters.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            // `time_since_boot` and `duration` are read as ints, so the entity holds them in int
            // range.
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSequenceNumber;
            // `isNull` is checked first so that a NULL sequence number stays null instead of
            // becoming 0.
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTime;
            // The embedded time is created whenever any of its three columns is non-NULL; e.g.
            // NULL start with a set end and accuracy gives an object whose start is null.
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              // The converter turns the stored string, or null, back into an `Instant`; it must be
              // the inverse of `instantToString` used when writing.
              _tmpStart = __converters.stringToInstant(_tmp);
              final Instant _tmpEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_1);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              // All three parts may be individually null at this point; only the all-NULL case is
              // mapped to a missing object.
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpReconstructedTime = null;
            }
            _tmpUsageTimeEntity = new UsageTimeEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSequenceNumber,_tmpReconstructedTime,_tmpDeviceVariationId);
          }  else  {
            _tmpUsageTimeEntity = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          // Device info is null only when serial number, side and phone-ear flag are all NULL;
          // with the inner join a matching device row always exists, so that case depends only on
          // the stored values.
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            // The side string goes through the shared converter, so the stored form has to match
            // what the converter writes for `Side`.
            _tmpSide = __converters.stringToDeviceSide(_tmp_2);
            final boolean _tmpIs_phone_ear;
            final int _tmp_3;
            // The flag is stored as an integer; any nonzero value maps to true, e.g. 1 gives true
            // and 0 gives false.
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIs_phone_ear = _tmp_3 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          // Each result pairs the device info with the usage entity, either of which may be null
          // by the rules above.
          _result.add(new UsageTimeSelect(_tmpDeviceInfoDTO, _tmpUsageTimeEntity));
        }
        // Marked successful only after every row is mapped; an exception during mapping skips this
        // and the read transaction is rolled back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed before the pooled statement is released, and both happen before the
        // outer `finally` ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  // Same join, mapping and ordering as the unfiltered `getUsageTime`, restricted to devices whose
  // serial number is in the given set.
  @Override
  public List<UsageTimeSelect> getUsageTime(final Set<String> devices) {
    // The SQL is built per call because the number of IN placeholders depends on the set size.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                usage_time.*, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                usage_time");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation ON device_variation.id = usage_time.device_id");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number IN (");
    // The set size fixes both the placeholder count and the bound argument count; e.g. three
    // serials give `IN (?,?,?)` and an argument count of 3.
    final int _inputSize = devices.size();
    // An empty set produces `IN ()`, which SQLite accepts and which matches nothing, so the result
    // list is empty.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                usage_time.time_end ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // No fixed parameters precede the IN list, hence the `0 +`.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in the set's iteration order; order does not affect an IN
    // test.
    for (String _item : devices) {
      // A null element is bound as NULL, which never compares equal in an IN list, so it matches
      // no device.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Execution and mapping from here on are the same as in the unfiltered `getUsageTime`: one
    // read transaction, name-based column lookup, and the same null rules.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        // Pre-sized to the cursor's row count, as in the other join queries.
        final List<UsageTimeSelect> _result = new ArrayList<UsageTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final UsageTimeEntity _tmpUsageTimeEntity;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSequenceNumber;
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTime;
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp);
              final Instant _tmpEnd;
              final String _tmp_1;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_1);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpReconstructedTime = null;
            }
            _tmpUsageTimeEntity = new UsageTimeEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSequenceNumber,_tmpReconstructedTime,_tmpDeviceVariationId);
          }  else  {
            _tmpUsageTimeEntity = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            final boolean _tmpIs_phone_ear;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIs_phone_ear = _tmp_3 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          _result.add(new UsageTimeSelect(_tmpDeviceInfoDTO, _tmpUsageTimeEntity));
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

  // Returns usage rows that overlap the interval from `from` to `till`, joined with device info
  // and ordered by `time_end` ascending.
  @Override
  public List<UsageTimeSelect> getUsageTime(final Instant from, final Instant till) {
    // Overlap test: the row must end strictly after `from` and either lack a start or start
    // strictly before `till`. For example, with from 10:00 and till 11:00, a row 09:30 to 10:15 is
    // included, a row ending exactly at 10:00 is excluded, and a row with no start ending at 10:30
    // is included.
    final String _sql = "\n"
            + "            SELECT \n"
            + "                usage_time.*, \n"
            + "                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear\n"
            + "            FROM \n"
            + "                usage_time\n"
            + "            INNER JOIN \n"
            + "                device_variation ON device_variation.id = usage_time.device_id    \n"
            + "            WHERE \n"
            + "                usage_time.time_end > ?\n"
            + "            AND \n"
            + "                (usage_time.time_start IS NULL OR usage_time.time_start < ?)\n"
            + "            ORDER BY \n"
            + "                usage_time.time_end \n"
            + "            ASC\n"
            + "        ";
    // Exactly two placeholders: first `from`, then `till`.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The bound value is the converter's string form, so the comparisons in SQL work on stored
    // strings. If the converter returns null, NULL is bound, `time_end > NULL` is never true, and
    // the result is empty.
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    // A NULL `till` makes `time_start < NULL` unknown, so only rows with a NULL `time_start` can
    // still pass the second condition.
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    // The rest mirrors the unfiltered query, including the read transaction and the per-row null
    // handling.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final List<UsageTimeSelect> _result = new ArrayList<UsageTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final UsageTimeEntity _tmpUsageTimeEntity;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSequenceNumber;
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTime;
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp_2);
              final Instant _tmpEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_3);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpReconstructedTime = null;
            }
            _tmpUsageTimeEntity = new UsageTimeEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSequenceNumber,_tmpReconstructedTime,_tmpDeviceVariationId);
          }  else  {
            _tmpUsageTimeEntity = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            final boolean _tmpIs_phone_ear;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIs_phone_ear = _tmp_5 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          _result.add(new UsageTimeSelect(_tmpDeviceInfoDTO, _tmpUsageTimeEntity));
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

  // Combines the device filter with the interval-overlap filter; ordering and mapping are the same
  // as in the other join queries.
  @Override
  public List<UsageTimeSelect> getUsageTime(final Instant from, final Instant till,
      final Set<String> devices) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n");
    _stringBuilder.append("            SELECT ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                usage_time.*, ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation.serial_number, device_variation.side, device_variation.is_phone_ear");
    _stringBuilder.append("\n");
    _stringBuilder.append("            FROM ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                usage_time");
    _stringBuilder.append("\n");
    _stringBuilder.append("            INNER JOIN ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                device_variation ON device_variation.id = usage_time.device_id    ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            WHERE");
    _stringBuilder.append("\n");
    // The IN list comes first in the SQL, so its placeholders take the lowest indexes.
    _stringBuilder.append("                device_variation.serial_number IN (");
    // The set size shifts the indexes of the two time parameters.
    final int _inputSize = devices.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                usage_time.time_end > ");
    // The time placeholders are appended as literal `?` after the IN list, making their positions
    // n+1 and n+2 for n device serials.
    _stringBuilder.append("?");
    _stringBuilder.append("\n");
    _stringBuilder.append("            AND ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                (usage_time.time_start IS NULL OR usage_time.time_start < ");
    _stringBuilder.append("?");
    _stringBuilder.append(")");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ORDER BY ");
    _stringBuilder.append("\n");
    _stringBuilder.append("                usage_time.time_end ");
    _stringBuilder.append("\n");
    _stringBuilder.append("            ASC");
    _stringBuilder.append("\n");
    _stringBuilder.append("        ");
    final String _sql = _stringBuilder.toString();
    // Total arguments are the two instants plus one per serial; e.g. two serials give 4.
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Serials are bound to indexes 1..n in iteration order; null entries bind NULL and match
    // nothing.
    for (String _item : devices) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // `from` goes right after the serials; e.g. with two serials it is index 3.
    _argIndex = 1 + _inputSize;
    final String _tmp = __converters.instantToString(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    // `till` follows `from`; e.g. with two serials it is index 4, matching an argument count of 4.
    _argIndex = 2 + _inputSize;
    final String _tmp_1 = __converters.instantToString(till);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
        final int _cursorIndexOfBootCycleId = CursorUtil.getColumnIndexOrThrow(_cursor, "boot_cycle_id");
        final int _cursorIndexOfTimeSinceBoot = CursorUtil.getColumnIndexOrThrow(_cursor, "time_since_boot");
        final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
        final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "seq_number");
        final int _cursorIndexOfDeviceVariationId = CursorUtil.getColumnIndexOrThrow(_cursor, "device_id");
        final int _cursorIndexOfTimeStart = CursorUtil.getColumnIndexOrThrow(_cursor, "time_start");
        final int _cursorIndexOfTimeEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "time_end");
        final int _cursorIndexOfTimeAccuracy = CursorUtil.getColumnIndexOrThrow(_cursor, "time_accuracy");
        final int _cursorIndexOfSerialNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "serial_number");
        final int _cursorIndexOfSide = CursorUtil.getColumnIndexOrThrow(_cursor, "side");
        final int _cursorIndexOfIsPhoneEar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_phone_ear");
        final List<UsageTimeSelect> _result = new ArrayList<UsageTimeSelect>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final UsageTimeEntity _tmpUsageTimeEntity;
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfBootCycleId) && _cursor.isNull(_cursorIndexOfTimeSinceBoot) && _cursor.isNull(_cursorIndexOfDuration) && _cursor.isNull(_cursorIndexOfSequenceNumber) && _cursor.isNull(_cursorIndexOfDeviceVariationId) && _cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBootCycleId;
            _tmpBootCycleId = _cursor.getLong(_cursorIndexOfBootCycleId);
            final int _tmpTimeSinceBoot;
            _tmpTimeSinceBoot = _cursor.getInt(_cursorIndexOfTimeSinceBoot);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final Integer _tmpSequenceNumber;
            if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
              _tmpSequenceNumber = null;
            } else {
              _tmpSequenceNumber = _cursor.getInt(_cursorIndexOfSequenceNumber);
            }
            final long _tmpDeviceVariationId;
            _tmpDeviceVariationId = _cursor.getLong(_cursorIndexOfDeviceVariationId);
            final ReconstructedTimeEntity _tmpReconstructedTime;
            if (! (_cursor.isNull(_cursorIndexOfTimeStart) && _cursor.isNull(_cursorIndexOfTimeEnd) && _cursor.isNull(_cursorIndexOfTimeAccuracy))) {
              final Instant _tmpStart;
              final String _tmp_2;
              if (_cursor.isNull(_cursorIndexOfTimeStart)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = _cursor.getString(_cursorIndexOfTimeStart);
              }
              _tmpStart = __converters.stringToInstant(_tmp_2);
              final Instant _tmpEnd;
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfTimeEnd)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfTimeEnd);
              }
              _tmpEnd = __converters.stringToInstant(_tmp_3);
              final String _tmpAccuracy;
              if (_cursor.isNull(_cursorIndexOfTimeAccuracy)) {
                _tmpAccuracy = null;
              } else {
                _tmpAccuracy = _cursor.getString(_cursorIndexOfTimeAccuracy);
              }
              _tmpReconstructedTime = new ReconstructedTimeEntity(_tmpStart,_tmpEnd,_tmpAccuracy);
            } else {
              _tmpReconstructedTime = null;
            }
            _tmpUsageTimeEntity = new UsageTimeEntity(_tmpId,_tmpBootCycleId,_tmpTimeSinceBoot,_tmpDuration,_tmpSequenceNumber,_tmpReconstructedTime,_tmpDeviceVariationId);
          }  else  {
            _tmpUsageTimeEntity = null;
          }
          final DeviceInfoDTO _tmpDeviceInfoDTO;
          if (! (_cursor.isNull(_cursorIndexOfSerialNumber) && _cursor.isNull(_cursorIndexOfSide) && _cursor.isNull(_cursorIndexOfIsPhoneEar))) {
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
            final boolean _tmpIs_phone_ear;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfIsPhoneEar);
            _tmpIs_phone_ear = _tmp_5 != 0;
            _tmpDeviceInfoDTO = new DeviceInfoDTO(_tmpSerialNumber,_tmpSide,_tmpIs_phone_ear);
          }  else  {
            _tmpDeviceInfoDTO = null;
          }
          _result.add(new UsageTimeSelect(_tmpDeviceInfoDTO, _tmpUsageTimeEntity));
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

  // Suspending count of rows with NULL `time_start` and accuracy 'APPROXIMATE', using the same
  // predicate as the cleanup delete.
  @Override
  public Object getNumberOfRecordsWithoutStartTime(Continuation<? super Integer> continuation) {
    // Both conditions must hold; rows with a NULL or different accuracy are not counted.
    final String _sql = "\n"
            + "            SELECT      COUNT(*) \n"
            + "            FROM        usage_time \n"
            + "            WHERE       time_start IS NULL \n"
            + "            AND         time_accuracy = 'APPROXIMATE'\n"
            + "        ";
    // The query is acquired outside the callable and released inside it, so it stays valid until
    // the background read completes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets the read be abandoned when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // `false` means no transaction is needed for this single read, so Room may run it on its query
    // executor.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // `COUNT(*)` always produces one row, so this branch reads that row; the null fallbacks
          // cover a missing row or a NULL value.
          if (_cursor.moveToFirst()) {
            // Column 0 is the only column of the result, the count itself.
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Suspending count of all rows in `usage_time`, run without a transaction and with cancellation
  // support.
  @Override
  public Object getCount(Continuation<? super Integer> continuation) {
    // Counts every row, including those without start time or device match, since no join or WHERE
    // clause is applied.
    final String _sql = "\n"
            + "            SELECT  COUNT(*) \n"
            + "            FROM    usage_time\n"
            + "        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Same executor, cancellation and cursor-handling rules as
    // `getNumberOfRecordsWithoutStartTime`.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getInt(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports no converters that must be supplied from outside; the `Converters` used here is
  // created directly in this class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
