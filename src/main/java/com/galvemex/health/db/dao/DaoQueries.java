package com.galvemex.health.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import com.galvemex.health.db.converters.Converters;
import com.galvemex.health.db.entity.ReconstructedTimeEntity;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The query and write steps that the DAO implementations written by hand share, made of the same
 * Room runtime calls as the generated ones: reads release their statement and close their cursor,
 * writes run in a transaction, suspend reads can be cancelled with the calling coroutine.
 */
final class DaoQueries {
  /** Reads a whole result, or, in readRows and readFirstRow, the current row. */
  interface CursorReader<R> {
    R read(Cursor cursor);
  }

  /** Binds the arguments of a write statement. */
  interface StatementBinder {
    void bind(SupportSQLiteStatement stmt);
  }

  private DaoQueries() {
  }

  static String getStringOrNull(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  static Integer getIntOrNull(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  static Long getLongOrNull(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  static void bindStringOrNull(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  static void bindLongOrNull(SupportSQLiteProgram stmt, int index, Number value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.longValue());
    }
  }

  /**
   * The embedded time_start, time_end and time_accuracy columns at the given indexes; three NULLs
   * read back as a null embedded, as in the generated implementations.
   */
  static ReconstructedTimeEntity readReconstructedTime(Cursor cursor, Converters converters, int start,
      int end, int accuracy) {
    if (cursor.isNull(start) && cursor.isNull(end) && cursor.isNull(accuracy)) {
      return null;
    }
    return new ReconstructedTimeEntity(converters.stringToInstant(getStringOrNull(cursor, start)),
        converters.stringToInstant(getStringOrNull(cursor, end)), getStringOrNull(cursor, accuracy));
  }

  /** Binds the embedded time to index, index + 1 and index + 2; a null embedded binds three NULLs. */
  static void bindReconstructedTime(SupportSQLiteStatement stmt, Converters converters, int index,
      ReconstructedTimeEntity time) {
    bindStringOrNull(stmt, index, time == null ? null : converters.instantToString(time.getStart()));
    bindStringOrNull(stmt, index + 1, time == null ? null : converters.instantToString(time.getEnd()));
    bindStringOrNull(stmt, index + 2, time == null ? null : time.getAccuracy());
  }

  /** Every row, read with reader. Row readers look their column indexes up once, when made for the opened cursor. */
  static <R> List<R> readRows(Cursor cursor, CursorReader<R> reader) {
    final List<R> _result = new ArrayList<R>(cursor.getCount());
    while (cursor.moveToNext()) {
      _result.add(reader.read(cursor));
    }
    return _result;
  }

  /** The first row read with reader, or null for an empty result. */
  static <R> R readFirstRow(Cursor cursor, CursorReader<R> reader) {
    return cursor.moveToFirst() ? reader.read(cursor) : null;
  }

  static <R> R query(RoomDatabase db, RoomSQLiteQuery statement, CursorReader<R> reader) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      return reader.read(_cursor);
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  static <R> Object querySuspend(RoomDatabase db, RoomSQLiteQuery statement, CursorReader<R> reader,
      Continuation<? super R> $completion) {
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, () -> {
      final Cursor _cursor = DBUtil.query(db, statement, false, _cancellationSignal);
      try {
        return reader.read(_cursor);
      } finally {
        _cursor.close();
        statement.release();
      }
    }, $completion);
  }

  /** The first column of the first row as a number, as COUNT(*) and id reads return it. */
  static Integer readInt(Cursor cursor) {
    return cursor.moveToFirst() ? getIntOrNull(cursor, 0) : null;
  }

  static Long readLong(Cursor cursor) {
    return cursor.moveToFirst() ? getLongOrNull(cursor, 0) : null;
  }

  private static int execute(RoomDatabase db, SupportSQLiteStatement stmt) {
    db.beginTransaction();
    try {
      final int _result = stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  private static int executeShared(RoomDatabase db, SharedSQLiteStatement shared, StatementBinder binder) {
    final SupportSQLiteStatement _stmt = shared.acquire();
    try {
      binder.bind(_stmt);
      return execute(db, _stmt);
    } finally {
      shared.release(_stmt);
    }
  }

  static void update(RoomDatabase db, SharedSQLiteStatement shared, StatementBinder binder) {
    db.assertNotSuspendingTransaction();
    executeShared(db, shared, binder);
  }

  static Object updateSuspend(RoomDatabase db, SharedSQLiteStatement shared, StatementBinder binder,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, () -> {
      executeShared(db, shared, binder);
      return Unit.INSTANCE;
    }, $completion);
  }

  /** For statements whose SQL depends on the arguments, such as an IN list. */
  static Object updateSuspend(RoomDatabase db, String sql, StatementBinder binder,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, () -> {
      final SupportSQLiteStatement _stmt = db.compileStatement(sql);
      binder.bind(_stmt);
      execute(db, _stmt);
      return Unit.INSTANCE;
    }, $completion);
  }
}
