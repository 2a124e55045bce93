/*
 * Stores cache-state rows keyed by device serial, metric, source and day time. They can be found
 * within an inclusive time range or deleted by id hash or wholesale. Inserts and updates come from
 * BaseDao.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.galvemex.health.MetricType
import com.galvemex.health.db.entity.HealthLogCacheStateEntity
import com.galvemex.health.model.Source
import org.threeten.bp.Instant

@Dao
abstract class HealthLogCacheStateDao : BaseDao<HealthLogCacheStateEntity> {
    /**
     * BETWEEN includes both start and end. A row stamped exactly at end is returned, and start
     * later than end returns nothing.
     */
    @Query(
        "SELECT * FROM ${HealthLogCacheStateEntity.TABLE_NAME} " +
        "WHERE ${HealthLogCacheStateEntity.COL_DEVICE_SERIAL} = :deviceSerial " +
        "AND ${HealthLogCacheStateEntity.COL_METRIC} = :metric " +
        "AND ${HealthLogCacheStateEntity.COL_SOURCE} = :source " +
        "AND ${HealthLogCacheStateEntity.COL_DAY_TIME} BETWEEN :start AND :end")
    /**
     * Matches the given device, metric and source exactly.
     */
    abstract suspend fun findLogCacheStates(
        deviceSerial: String,
        metric: MetricType,
        source: Source,
        start: Instant,
        end: Instant
    ) : List<HealthLogCacheStateEntity>

    /**
     * Matches the metric across every device and source within the inclusive range.
     */
    @Query(
        "SELECT * FROM ${HealthLogCacheStateEntity.TABLE_NAME} " +
        "WHERE ${HealthLogCacheStateEntity.COL_METRIC} = :metric " +
        "AND ${HealthLogCacheStateEntity.COL_DAY_TIME} BETWEEN :start AND :end")
    /**
     * Other overload: narrows only by metric and time, not by device or source.
     */
    abstract suspend fun findLogCacheStates(
        metric: MetricType,
        start: Instant,
        end: Instant
    ) : List<HealthLogCacheStateEntity>

    /**
     * Clears the whole cache-state table.
     */
    @Query("DELETE FROM ${HealthLogCacheStateEntity.TABLE_NAME}")
    abstract suspend fun deleteAll()

    /**
     * Deletes rows whose id hash is in the list. Ids not present are ignored, and an empty list
     * deletes nothing.
     */
    @Query("DELETE FROM ${HealthLogCacheStateEntity.TABLE_NAME} WHERE ${HealthLogCacheStateEntity.COL_ID_HASH} IN (:ids)")
    abstract suspend fun deleteHealthLogCacheStateEntityByIds(ids: List<String>)

    /**
     * Counts all cache-state rows.
     */
    @Query("SELECT COUNT(*) FROM ${HealthLogCacheStateEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
