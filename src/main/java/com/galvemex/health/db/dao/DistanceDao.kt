/*
 * Reads distance rows as DistanceSelect results and counts them. Rows can be read unfiltered, by
 * the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both. Writes come from
 * BaseDao.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.DistanceEntity
import com.galvemex.health.db.select.DistanceSelect
import org.threeten.bp.Instant

@Dao
abstract class DistanceDao : BaseDao<DistanceEntity> {
    /**
     * Returns every distance row.
     */
    @Transaction
    @Query("SELECT * FROM ${DistanceEntity.TABLE_NAME}")
    abstract fun getDistance(): List<DistanceSelect>

    /**
     * An empty set matches nothing and returns an empty list.
     */
    @Transaction
    @Query("SELECT * FROM ${DistanceEntity.TABLE_NAME} WHERE ${DistanceEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getDistance(devices: Set<String>): List<DistanceSelect>

    /**
     * A row stamped exactly at from or at till is included. Rows with a null date are never
     * returned.
     */
    @Transaction
    @Query("SELECT * FROM ${DistanceEntity.TABLE_NAME} WHERE ${DistanceEntity.COL_DATE_TIME} >= :from AND ${DistanceEntity.COL_DATE_TIME} <= :till")
    abstract fun getDistance(from: Instant, till: Instant): List<DistanceSelect>

    /**
     * Both the time bounds and the device set must match, so an empty set empties the result even
     * for a wide window.
     */
    @Transaction
    @Query("SELECT * FROM ${DistanceEntity.TABLE_NAME} WHERE ${DistanceEntity.COL_DATE_TIME} >= :from AND ${DistanceEntity.COL_DATE_TIME} <= :till AND ${DistanceEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getDistance(from: Instant, till: Instant, devices: Set<String>): List<DistanceSelect>

    /**
     * Counts all distance rows.
     */
    @Query("SELECT COUNT(*) FROM ${DistanceEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
