/*
 * Reads usage time rows as UsageTimeSelect results and counts them. Rows can be read unfiltered,
 * by the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both. It also counts
 * and deletes rows whose date is null, and can clear the table.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.UsageTimeEntity
import com.galvemex.health.db.select.UsageTimeSelect
import org.threeten.bp.Instant

@Dao
abstract class UsageTimeDao : BaseDao<UsageTimeEntity> {
    /**
     * Returns every usage row, including those with a null date.
     */
    @Transaction
    @Query("SELECT * FROM ${UsageTimeEntity.TABLE_NAME}")
    abstract fun getUsageTime(): List<UsageTimeSelect>

    /**
     * An empty set returns an empty list.
     */
    @Transaction
    @Query("SELECT * FROM ${UsageTimeEntity.TABLE_NAME} WHERE ${UsageTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getUsageTime(devices: Set<String>): List<UsageTimeSelect>

    /**
     * Inclusive on both ends. Undated rows never match.
     */
    @Transaction
    @Query("SELECT * FROM ${UsageTimeEntity.TABLE_NAME} WHERE ${UsageTimeEntity.COL_DATE_TIME} >= :from AND ${UsageTimeEntity.COL_DATE_TIME} <= :till")
    abstract fun getUsageTime(from: Instant, till: Instant): List<UsageTimeSelect>

    /**
     * Requires both the window and a listed device.
     */
    @Transaction
    @Query("SELECT * FROM ${UsageTimeEntity.TABLE_NAME} WHERE ${UsageTimeEntity.COL_DATE_TIME} >= :from AND ${UsageTimeEntity.COL_DATE_TIME} <= :till AND ${UsageTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getUsageTime(from: Instant, till: Instant, devices: Set<String>): List<UsageTimeSelect>

    /**
     * Counts the undated rows that the window queries cannot return.
     */
    @Query("SELECT COUNT(*) FROM ${UsageTimeEntity.TABLE_NAME} WHERE ${UsageTimeEntity.COL_DATE_TIME} IS NULL")
    abstract suspend fun getNumberOfRecordsWithoutStartTime(): Int

    /**
     * Counts all usage rows.
     */
    @Query("SELECT COUNT(*) FROM ${UsageTimeEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int

    /**
     * Deletes exactly the rows counted by getNumberOfRecordsWithoutStartTime.
     */
    @Query("DELETE FROM ${UsageTimeEntity.TABLE_NAME} WHERE ${UsageTimeEntity.COL_DATE_TIME} IS NULL")
    abstract suspend fun deleteRecordsWithoutStartTime()

    /**
     * Clears the usage-time table.
     */
    @Query("DELETE FROM ${UsageTimeEntity.TABLE_NAME}")
    abstract suspend fun deleteAll()
}
