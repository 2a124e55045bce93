/*
 * Finds log intervals by boot cycle and start-time range, and reads or counts all rows. It also
 * counts and deletes rows with a null date, or clears the table.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.galvemex.health.db.entity.LogIntervalEntity

@Dao
abstract class LogIntervalDao : BaseDao<LogIntervalEntity> {
    /**
     * Matches rows in the given boot cycle whose start lies in the inclusive range startTime to
     * startTime + duration. For example, startTime 100 and duration 60 accept starts 100 through
     * 160. There is no ORDER BY, so when several rows match, which id comes back is not fixed. The
     * result is null when none match.
     */
    @Query("SELECT id FROM ${LogIntervalEntity.TABLE_NAME} WHERE ${LogIntervalEntity.COL_BOOT_CYCLE_ID} = :bootCycleId AND :startTime <= ${LogIntervalEntity.COL_START_TIME} AND ${LogIntervalEntity.COL_START_TIME} <= :startTime + :duration")
    abstract fun getIntervalId(bootCycleId: Long, startTime: Int, duration: Int): Long?

    @Query("SELECT * FROM ${LogIntervalEntity.TABLE_NAME}")
    abstract fun getAllRecords(): List<LogIntervalEntity>

    /**
     * Counts rows whose date column is null.
     */
    @Query("SELECT COUNT(*) FROM ${LogIntervalEntity.TABLE_NAME} WHERE ${LogIntervalEntity.COL_DATE_TIME} IS NULL")
    abstract suspend fun getNumberOfRecordsWithoutStartTime(): Int

    /**
     * Counts all interval rows.
     */
    @Query("SELECT COUNT(*) FROM ${LogIntervalEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int

    /**
     * Deletes exactly the rows counted by getNumberOfRecordsWithoutStartTime.
     */
    @Query("DELETE FROM ${LogIntervalEntity.TABLE_NAME} WHERE ${LogIntervalEntity.COL_DATE_TIME} IS NULL")
    abstract suspend fun deleteRecordsWithoutStartTime()

    /**
     * Clears the interval table.
     */
    @Query("DELETE FROM ${LogIntervalEntity.TABLE_NAME}")
    abstract suspend fun deleteAllRecords()
}
