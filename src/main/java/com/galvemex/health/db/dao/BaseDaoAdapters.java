/*
 * Builds the insert, delete and update statements of one table from its column names, then runs
 * each BaseDao operation through them. The constructor turns the column list into three INSERT
 * forms that differ only in their conflict action, plus a DELETE and an UPDATE keyed on the first
 * column. All five share one Binder and one KeyBinder. Each method wraps a single adapter call in
 * transaction. The blocking forms first check that they are not inside a suspending transaction,
 * and the suspend forms hand the same transaction to CoroutinesRoom.execute and return its suspend
 * result.
 */
package com.galvemex.health.db.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * The BaseDao statements of one table, run the way the Room DAO implementations beside this file
 * run them: every call in its own transaction, the suspend forms on Room's transaction executor.
 * The DAO implementations written by hand share this class instead of repeating its five adapters.
 * The first column is the primary key. With a generated key, a bound 0 becomes NULL through
 * nullif, so SQLite picks the key.
 */
@SuppressWarnings({"unchecked", "deprecation"})
final class BaseDaoAdapters<T> {
  /** Binds the entity's values to indexes 1 to n, in the order of the columns. */
  interface Binder<T> {
    /**
     * Must bind exactly columns.length values, at indexes 1 to columns.length, because the update
     * statement binds the key at the next index after them.
     */
    void bind(SupportSQLiteStatement stmt, T value);
  }

  /** Binds the entity's primary key to the given index. */
  interface KeyBinder<T> {
    void bindKey(SupportSQLiteStatement stmt, int index, T value);
  }

  private interface Body<R> {
    R run();
  }

  private final RoomDatabase __db;

  // The five adapters are made once, in the constructor, from the SQL built there, and are reused
  // by every call.
  private final EntityInsertionAdapter<T> __insertionAdapter;

  private final EntityInsertionAdapter<T> __insertionAdapterIgnore;

  private final EntityInsertionAdapter<T> __insertionAdapterReplace;

  private final EntityDeletionOrUpdateAdapter<T> __deletionAdapter;

  private final EntityDeletionOrUpdateAdapter<T> __updateAdapter;

  BaseDaoAdapters(RoomDatabase __db, String table, String[] columns, boolean generatedKey,
      Binder<T> binder, KeyBinder<T> keyBinder) {
    this.__db = __db;
    final StringBuilder _names = new StringBuilder();
    final StringBuilder _values = new StringBuilder();
    final StringBuilder _sets = new StringBuilder();
    // Three lists grow in step: quoted names, placeholders and `name` = ? pairs, each entry after
    // the first preceded by a comma. For table t with columns id and name and a generated key, the
    // insert ends INTO `t` (`id`,`name`) VALUES (nullif(?, 0),?), and the update reads UPDATE OR
    // ABORT `t` SET `id` = ?,`name` = ? WHERE `id` = ?.
    for (int i = 0; i < columns.length; i++) {
      final String _separator = i == 0 ? "" : ",";
      _names.append(_separator).append('`').append(columns[i]).append('`');
      _values.append(_separator).append(i == 0 && generatedKey ? "nullif(?, 0)" : "?");
      _sets.append(_separator).append('`').append(columns[i]).append("` = ?");
    }
    final String _insert = " INTO `" + table + "` (" + _names + ") VALUES (" + _values + ")";
    // columns[0] is read here, so the column array must not be empty.
    final String _where = " WHERE `" + columns[0] + "` = ?";
    this.__insertionAdapter = insertionAdapter("INSERT OR ABORT" + _insert, binder);
    this.__insertionAdapterIgnore = insertionAdapter("INSERT OR IGNORE" + _insert, binder);
    this.__insertionAdapterReplace = insertionAdapter("INSERT OR REPLACE" + _insert, binder);
    this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<T>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `" + table + "`" + _where;
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, T value) {
        keyBinder.bindKey(stmt, 1, value);
      }
    };
    this.__updateAdapter = new EntityDeletionOrUpdateAdapter<T>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `" + table + "` SET " + _sets + _where;
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, T value) {
        binder.bind(stmt, value);
        // The SET list takes indexes 1 to n, so the WHERE key goes at n + 1, which is index 3 with
        // the two columns above. The key column is also set, to the same value it is matched on.
        keyBinder.bindKey(stmt, columns.length + 1, value);
      }
    };
  }

  private EntityInsertionAdapter<T> insertionAdapter(String query, Binder<T> binder) {
    return new EntityInsertionAdapter<T>(__db) {
      @Override
      protected String createQuery() {
        return query;
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, T value) {
        binder.bind(stmt, value);
      }
    };
  }

  // setTransactionSuccessful is reached only when body returns. If body throws, endTransaction
  // still runs and the transaction rolls back, so a list write either lands in full or not at all.
  private <R> R transaction(Body<R> body) {
    __db.beginTransaction();
    try {
      final R _result = body.run();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  private <R> R blocking(Body<R> body) {
    // Room's check against being called from inside a suspending transaction runs before this call
    // opens its own transaction.
    __db.assertNotSuspendingTransaction();
    return transaction(body);
  }

  // The returned Object is either the result or Kotlin's suspended marker, as with any suspend
  // function called from Java. Passing true makes Room run the block on its transaction executor.
  private <R> Object suspending(Body<R> body, Continuation<? super R> $completion) {
    return CoroutinesRoom.execute(__db, true, () -> transaction(body), $completion);
  }

  long insert(T obj) {
    return blocking(() -> __insertionAdapter.insertAndReturnId(obj));
  }

  List<Long> insert(List<? extends T> objects) {
    return blocking(() -> __insertionAdapter.insertAndReturnIdsList(objects));
  }

  Object insertSuspend(T obj, Continuation<? super Long> $completion) {
    return suspending(() -> __insertionAdapter.insertAndReturnId(obj), $completion);
  }

  Object insertSuspend(List<? extends T> objects, Continuation<? super List<Long>> $completion) {
    return suspending(() -> __insertionAdapter.insertAndReturnIdsList(objects), $completion);
  }

  long insertOrIgnore(T obj) {
    return blocking(() -> __insertionAdapterIgnore.insertAndReturnId(obj));
  }

  List<Long> insertOrIgnore(List<? extends T> objects) {
    return blocking(() -> __insertionAdapterIgnore.insertAndReturnIdsList(objects));
  }

  Object insertOrIgnoreSuspend(T obj, Continuation<? super Long> $completion) {
    return suspending(() -> __insertionAdapterIgnore.insertAndReturnId(obj), $completion);
  }

  long insertOrReplace(T obj) {
    return blocking(() -> __insertionAdapterReplace.insertAndReturnId(obj));
  }

  List<Long> insertOrReplace(List<? extends T> objects) {
    return blocking(() -> __insertionAdapterReplace.insertAndReturnIdsList(objects));
  }

  // handleMultiple's count of deleted rows is dropped, since this method returns nothing.
  void delete(List<? extends T> objects) {
    blocking(() -> __deletionAdapter.handleMultiple(objects));
  }

  // Returns the number of rows changed, which is 0 when no row has the entity's key.
  int update(T obj) {
    return blocking(() -> __updateAdapter.handle(obj));
  }

  int update(T[] obj) {
    return blocking(() -> __updateAdapter.handleMultiple(obj));
  }

  Object updateSuspend(T obj, Continuation<? super Integer> $completion) {
    return suspending(() -> __updateAdapter.handle(obj), $completion);
  }
}
