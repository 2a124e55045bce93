/*
 * Reads ambient time rows as AmbientTimeSelect results and counts them. Rows can be read
 * unfiltered, by the COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both.
 * Inherited BaseDao methods do the writing.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.AmbientTimeEntity
import com.galvemex.health.db.select.AmbientTimeSelect
import org.threeten.bp.Instant

@Dao
abstract class AmbientTimeDao : BaseDao<AmbientTimeEntity> {
    @Transaction
    @Query("SELECT * FROM ${AmbientTimeEntity.TABLE_NAME}")
    abstract fun getAmbientTime(): List<AmbientTimeSelect>

    /**
     * Each set element becomes its own bind argument. Passing an empty set returns an empty list.
     */
    @Transaction
    @Query("SELECT * FROM ${AmbientTimeEntity.TABLE_NAME} WHERE ${AmbientTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getAmbientTime(devices: Set<String>): List<AmbientTimeSelect>

    /**
     * Bounds are inclusive on both ends: from equal to till returns only rows stamped exactly at
     * that instant.
     */
    @Transaction
    @Query("SELECT * FROM ${AmbientTimeEntity.TABLE_NAME} WHERE ${AmbientTimeEntity.COL_DATE_TIME} >= :from AND ${AmbientTimeEntity.COL_DATE_TIME} <= :till")
    abstract fun getAmbientTime(from: Instant, till: Instant): List<AmbientTimeSelect>

    @Transaction
    @Query("SELECT * FROM ${AmbientTimeEntity.TABLE_NAME} WHERE ${AmbientTimeEntity.COL_DATE_TIME} >= :from AND ${AmbientTimeEntity.COL_DATE_TIME} <= :till AND ${AmbientTimeEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getAmbientTime(from: Instant, till: Instant, devices: Set<String>): List<AmbientTimeSelect>

    /**
     * Counts every row regardless of date or device.
     */
    @Query("SELECT COUNT(*) FROM ${AmbientTimeEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
