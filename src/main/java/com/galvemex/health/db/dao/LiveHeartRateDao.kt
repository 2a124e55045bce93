/*
 * Reads live heart-rate rows as LiveHeartRateSelect results and counts them. Rows can be read
 * unfiltered, by the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both. The
 * table can also be cleared. These reads carry no @Transaction.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.galvemex.health.db.entity.LiveHeartRateEntity
import com.galvemex.health.db.select.LiveHeartRateSelect
import org.threeten.bp.Instant

/**
 * Writes come from the inherited BaseDao methods.
 */
@Dao
abstract class LiveHeartRateDao : BaseDao<LiveHeartRateEntity> {
    /**
     * Returns every live heart-rate row.
     */
    @Query("SELECT * FROM ${LiveHeartRateEntity.TABLE_NAME}")
    abstract fun getLiveHeartRateRecords(): List<LiveHeartRateSelect>

    /**
     * An empty list returns an empty result.
     */
    @Query("SELECT * FROM ${LiveHeartRateEntity.TABLE_NAME} WHERE ${LiveHeartRateEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getLiveHeartRateRecords(devices: List<String>): List<LiveHeartRateSelect>

    /**
     * Both bounds inclusive. Rows with a null date are skipped.
     */
    @Query("SELECT * FROM ${LiveHeartRateEntity.TABLE_NAME} WHERE ${LiveHeartRateEntity.COL_DATE_TIME} >= :from AND ${LiveHeartRateEntity.COL_DATE_TIME} <= :till")
    abstract fun getLiveHeartRateRecords(from: Instant, till: Instant): List<LiveHeartRateSelect>

    /**
     * Requires both the window and a listed device to match.
     */
    @Query("SELECT * FROM ${LiveHeartRateEntity.TABLE_NAME} WHERE ${LiveHeartRateEntity.COL_DATE_TIME} >= :from AND ${LiveHeartRateEntity.COL_DATE_TIME} <= :till AND ${LiveHeartRateEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getLiveHeartRateRecords(from: Instant, till: Instant, devices: List<String>): List<LiveHeartRateSelect>

    /**
     * Counts all live heart-rate rows.
     */
    @Query("SELECT COUNT(*) FROM ${LiveHeartRateEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int

    /**
     * Removes every live heart-rate row in one statement.
     */
    @Query("DELETE FROM ${LiveHeartRateEntity.TABLE_NAME}")
    abstract suspend fun deleteAll()
}
