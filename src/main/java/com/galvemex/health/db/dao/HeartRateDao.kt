/*
 * Reads heart-rate rows as HeartRateSelect results and counts them. Rows can be read unfiltered,
 * by the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both. It also counts
 * and deletes rows whose date is null, and can clear the table.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.HeartRateEntity
import com.galvemex.health.db.select.HeartRateSelect
import org.threeten.bp.Instant

/**
 * Device filters here take a List rather than a Set.
 */
@Dao
abstract class HeartRateDao : BaseDao<HeartRateEntity> {
    /**
     * Returns every heart-rate row, including those with a null date.
     */
    @Transaction
    @Query("SELECT * FROM ${HeartRateEntity.TABLE_NAME}")
    abstract fun getHeartRateRecords(): List<HeartRateSelect>

    /**
     * An empty list produces IN () and an empty result.
     */
    @Transaction
    @Query("SELECT * FROM ${HeartRateEntity.TABLE_NAME} WHERE ${HeartRateEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getHeartRateRecords(devices: List<String>): List<HeartRateSelect>

    /**
     * Inclusive window. Rows with a null date fail both comparisons, so they are never returned
     * here.
     */
    @Transaction
    @Query("SELECT * FROM ${HeartRateEntity.TABLE_NAME} WHERE ${HeartRateEntity.COL_DATE_TIME} >= :from AND ${HeartRateEntity.COL_DATE_TIME} <= :till")
    abstract fun getHeartRateRecords(from: Instant, till: Instant): List<HeartRateSelect>

    /**
     * Both the window and the device list must match.
     */
    @Transaction
    @Query("SELECT * FROM ${HeartRateEntity.TABLE_NAME} WHERE ${HeartRateEntity.COL_DATE_TIME} >= :from AND ${HeartRateEntity.COL_DATE_TIME} <= :till AND ${HeartRateEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getHeartRateRecords(from: Instant, till: Instant, devices: List<String>): List<HeartRateSelect>

    /**
     * Counts only rows whose date column is null, which the window queries above cannot see.
     */
    @Query("SELECT COUNT(*) FROM ${HeartRateEntity.TABLE_NAME} WHERE ${HeartRateEntity.COL_DATE_TIME} IS NULL")
    abstract suspend fun getNumberOfRecordsWithoutStartTime(): Int

    /**
     * Counts all rows, dated or not.
     */
    @Query("SELECT COUNT(*) FROM ${HeartRateEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int

    /**
     * Removes exactly the rows counted by getNumberOfRecordsWithoutStartTime.
     */
    @Query("DELETE FROM ${HeartRateEntity.TABLE_NAME} WHERE ${HeartRateEntity.COL_DATE_TIME} IS NULL")
    abstract suspend fun deleteRecordsWithoutStartTime()

    /**
     * Clears the whole heart-rate table.
     */
    @Query("DELETE FROM ${HeartRateEntity.TABLE_NAME}")
    abstract suspend fun deleteAll()
}
