/*
 * Reads energy rows as EnergySelect results and counts them. Rows can be read unfiltered, by the
 * COL_IS_HEARING_AID_EAR column, by an inclusive time window, or by both. Here the device filter
 * takes a List.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.EnergyEntity
import com.galvemex.health.db.select.EnergySelect
import org.threeten.bp.Instant

@Dao
abstract class EnergyDao : BaseDao<EnergyEntity> {
    /**
     * Returns every energy row.
     */
    @Transaction
    @Query("SELECT * FROM ${EnergyEntity.TABLE_NAME}")
    abstract fun getEnergyRecords(): List<EnergySelect>

    /**
     * A repeated list element adds a duplicate bind argument but cannot duplicate result rows. An
     * empty list returns nothing.
     */
    @Transaction
    @Query("SELECT * FROM ${EnergyEntity.TABLE_NAME} WHERE ${EnergyEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getEnergyRecords(devices: List<String>): List<EnergySelect>

    /**
     * Inclusive window on both ends. Rows whose date is null never match.
     */
    @Transaction
    @Query("SELECT * FROM ${EnergyEntity.TABLE_NAME} WHERE ${EnergyEntity.COL_DATE_TIME} >= :from AND ${EnergyEntity.COL_DATE_TIME} <= :till")
    abstract fun getEnergyRecords(from: Instant, till: Instant): List<EnergySelect>

    /**
     * Needs both the window and the device list to match. An empty list yields an empty result.
     */
    @Transaction
    @Query("SELECT * FROM ${EnergyEntity.TABLE_NAME} WHERE ${EnergyEntity.COL_DATE_TIME} >= :from AND ${EnergyEntity.COL_DATE_TIME} <= :till AND ${EnergyEntity.COL_IS_HEARING_AID_EAR} IN (:devices)")
    abstract fun getEnergyRecords(from: Instant, till: Instant, devices: List<String>): List<EnergySelect>

    /**
     * Counts all energy rows.
     */
    @Query("SELECT COUNT(*) FROM ${EnergyEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
