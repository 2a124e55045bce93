/*
 * Looks up and deletes device variation rows, identified either by serial number and Side or by
 * the phone-ear flag. Side is bound through Converters as its constant name.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.galvemex.health.db.entity.DeviceVariationEntity
import com.galvemex.health.model.Side

@Dao
abstract class DeviceVariationDao : BaseDao<DeviceVariationEntity> {
    /**
     * Selects rows that have no serial number and are flagged as phone ear.
     */
    @Query("SELECT * FROM ${DeviceVariationEntity.TABLE_NAME} WHERE ${DeviceVariationEntity.COL_SERIAL_NUMBER} IS NULL AND ${DeviceVariationEntity.COL_IS_PHONE_EAR} = 1")
    abstract suspend fun getPhoneEarDevices(): List<DeviceVariationEntity>

    /**
     * The OR means that when isPhoneEar is true, any phone-ear row matches whatever the serial and
     * side. With serial "A", side LEFT and isPhoneEar false, only rows with serial A and side LEFT
     * match. A null serial never equals anything in SQL, so only the phone-ear branch can then
     * match. The result is null when no row matches.
     */
    @Query("SELECT * FROM ${DeviceVariationEntity.TABLE_NAME} WHERE (${DeviceVariationEntity.COL_SERIAL_NUMBER} = :serialNumber AND ${DeviceVariationEntity.COL_SIDE} = :side) OR (${DeviceVariationEntity.COL_IS_PHONE_EAR} = 1 AND :isPhoneEar = 1)")
    abstract suspend fun getDeviceVariantIdSuspend(serialNumber: String?, side: Side, isPhoneEar: Boolean): Long?

    @Query("SELECT * FROM ${DeviceVariationEntity.TABLE_NAME} WHERE (${DeviceVariationEntity.COL_SERIAL_NUMBER} = :serialNumber AND ${DeviceVariationEntity.COL_SIDE} = :side) OR (${DeviceVariationEntity.COL_IS_PHONE_EAR} = 1 AND :isPhoneEar = 1)")
    abstract fun getDeviceId(serialNumber: String?, side: Side, isPhoneEar: Boolean): Long?

    @Query("DELETE FROM ${DeviceVariationEntity.TABLE_NAME} WHERE ${DeviceVariationEntity.COL_SERIAL_NUMBER} = :serialNumber AND ${DeviceVariationEntity.COL_SIDE} = :side AND ${DeviceVariationEntity.COL_IS_PHONE_EAR} = :isPhoneEar")
    abstract fun deleteBy(serialNumber: String?, side: Side, isPhoneEar: Boolean)

    /**
     * Returns every variation row with no ordering.
     */
    @Query("SELECT * FROM ${DeviceVariationEntity.TABLE_NAME}")
    abstract fun getAllRecords(): List<DeviceVariationEntity>

    /**
     * Counts all variation rows.
     */
    @Query("SELECT COUNT(*) FROM ${DeviceVariationEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int
}
