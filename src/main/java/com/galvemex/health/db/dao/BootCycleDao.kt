package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.galvemex.health.db.entity.BootCycleEntity
import com.galvemex.health.db.entity.ReconstructedTimeEntity

/**
 * The last known boot cycle of a device is the one whose reconstructed time ends latest.
 */
@Dao
abstract class BootCycleDao : BaseDao<BootCycleEntity> {
    @Query("SELECT * FROM ${BootCycleEntity.TABLE_NAME} WHERE ${BootCycleEntity.COL_DEVICE_SERIAL} = :ofDevice ORDER BY ${ReconstructedTimeEntity.COL_END} DESC LIMIT 1")
    abstract fun getLastKnownBootCycle(ofDevice: String): BootCycleEntity?

    /**
     * One row per device that has a boot cycle; devices without one are left out.
     */
    @Query("SELECT * FROM ${BootCycleEntity.TABLE_NAME} AS last WHERE ${BootCycleEntity.COL_DEVICE_SERIAL} IN (:ofDevices) AND ${ReconstructedTimeEntity.COL_END} = (SELECT MAX(${ReconstructedTimeEntity.COL_END}) FROM ${BootCycleEntity.TABLE_NAME} WHERE ${BootCycleEntity.COL_DEVICE_SERIAL} = last.${BootCycleEntity.COL_DEVICE_SERIAL})")
    abstract suspend fun getLastKnownBootCycle(ofDevices: List<String>): List<BootCycleEntity>

    @Query("SELECT * FROM ${BootCycleEntity.TABLE_NAME} WHERE ${BootCycleEntity.COL_ID} = :id")
    abstract fun getBootCycleById(id: Long): BootCycleEntity?

    @Query("SELECT * FROM ${BootCycleEntity.TABLE_NAME} WHERE ${BootCycleEntity.COL_ID} IN (:ids)")
    abstract fun getBootCyclesById(ids: List<Long>): List<BootCycleEntity>
}
