/*
 * Generic insert, update and delete operations that every entity DAO in this package inherits.
 * Room generates the SQL from the entity type bound to T.
 */
package com.galvemex.health.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    /**
     * REPLACE deletes any row with a clashing key, then inserts the new one and returns its rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(obj: T): Long

    /**
     * IGNORE skips a row whose key clashes and returns -1 for it instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(obj: T): Long

    /**
     * With no conflict strategy, a key clash aborts and throws SQLiteConstraintException.
     */
    @Insert
    fun insert(obj: T): Long

    @Insert
    suspend fun insertSuspend(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(objects: List<T>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertOrIgnore(objects: List<T>): List<Long>

    @Insert
    fun insert(objects: List<T>): List<Long>

    @Insert
    suspend fun insertSuspend(objects: List<T>): List<Long>

    /**
     * Matches on primary key and returns how many rows changed; 0 when none matched.
     */
    @Update
    fun update(obj: T): Int

    @Update
    fun update(vararg obj: T): Int

    @Update
    suspend fun updateSuspend(obj: T): Int

    @Delete
    fun delete(objects: List<T>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertOrIgnoreSuspend(obj: T): Long
}
