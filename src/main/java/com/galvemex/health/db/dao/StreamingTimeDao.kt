/*
 * Reads streaming time rows as StreamingTimeSelect results and counts them. Rows can be read
 * unfiltered, by the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both.
 * Writes come from BaseDao.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.StreamingTimeEntity
import com.galvemex.health.db.select.StreamingTimeSelect
import org.threeten.bp.Instant

@Dao
abstract class StreamingTimeDao : BaseDao<StreamingTimeEntity> {
    /**
     * Returns every streaming-time row.
     */
    @Transaction
    @Query("SELECT * FROM ${StreamingTimeEntity.TABLE_NAME}")
    abstract fun getStreamingTime(): List<StreamingTimeSelect>

    /**
     * An empty set returns nothing.
     */
    @Transaction
    @Query("SELECT * FROM ${StreamingTimeEntity.TABLE_NAME} WHERE ${StreamingTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getStreamingTime(devices: Set<String>): List<StreamingTimeSelect>

    /**
     * Inclusive window compared on the converted Instant text. Rows with a null date are skipped.
     */
    @Transaction
    @Query("SELECT * FROM ${StreamingTimeEntity.TABLE_NAME} WHERE ${StreamingTimeEntity.COL_DATE_TIME} >= :from AND ${StreamingTimeEntity.COL_DATE_TIME} <= :till")
    abstract fun getStreamingTime(from: Instant, till: Instant): List<StreamingTimeSelect>

    /**
     * Combines the inclusive window with the device set, and both must match.
     */
    @Transaction
    @Query("SELECT * FROM ${StreamingTimeEntity.TABLE_NAME} WHERE ${StreamingTimeEntity.COL_DATE_TIME} >= :from AND ${StreamingTimeEntity.COL_DATE_TIME} <= :till AND ${StreamingTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getStreamingTime(from: Instant, till: Instant, devices: Set<String>): List<StreamingTimeSelect>

    /**
     * Counts all streaming-time rows.
     */
    @Query("SELECT COUNT(*) FROM ${StreamingTimeEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
