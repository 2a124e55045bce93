/*
 * Reads step-count rows as StepCountsSelect results and counts them. Rows can be read unfiltered,
 * by the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both. Writes come from
 * BaseDao.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.StepCountEntity
import com.galvemex.health.db.select.StepCountsSelect
import org.threeten.bp.Instant

@Dao
abstract class StepCountDao : BaseDao<StepCountEntity> {
    /**
     * Returns every step-count row.
     */
    @Transaction
    @Query("SELECT * FROM ${StepCountEntity.TABLE_NAME}")
    abstract fun getStepCount(): List<StepCountsSelect>

    /**
     * One bind argument per set element. An empty set gives an empty list.
     */
    @Transaction
    @Query("SELECT * FROM ${StepCountEntity.TABLE_NAME} WHERE ${StepCountEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getStepCount(devices: Set<String>): List<StepCountsSelect>

    /**
     * A row stamped at from or till is included. Null dates never match.
     */
    @Transaction
    @Query("SELECT * FROM ${StepCountEntity.TABLE_NAME} WHERE ${StepCountEntity.COL_DATE_TIME} >= :from AND ${StepCountEntity.COL_DATE_TIME} <= :till")
    abstract fun getStepCount(from: Instant, till: Instant): List<StepCountsSelect>

    /**
     * Both the window and the device set must match.
     */
    @Transaction
    @Query("SELECT * FROM ${StepCountEntity.TABLE_NAME} WHERE ${StepCountEntity.COL_DATE_TIME} >= :from AND ${StepCountEntity.COL_DATE_TIME} <= :till AND ${StepCountEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getStepCount(from: Instant, till: Instant, devices: Set<String>): List<StepCountsSelect>

    /**
     * Counts all step-count rows.
     */
    @Query("SELECT COUNT(*) FROM ${StepCountEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
