/*
 * Reads and updates per-device rows keyed by serial number: sequence numbers, sync date,
 * sync-enabled flag and fitting time. Sync dates can be read once or watched as a Flow. The Flow
 * is filtered through distinctUntilChanged, so collectors only see changed lists. Each UPDATE
 * targets the row whose serial matches, and an unknown serial changes nothing and raises no error.
 * Rows are created through the inherited BaseDao inserts.
 */
package com.galvemex.health.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.galvemex.health.db.entity.DeviceEntity
import com.galvemex.health.db.select.DeviceAndSyncEnabledStateSelect
import com.galvemex.health.db.select.DeviceSyncDateSelect
import com.galvemex.health.db.select.LastSeqNumbersSelect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import org.threeten.bp.Instant

/**
 * Abstract class rather than interface so it can hold the concrete distinct-Flow wrapper next to
 * the generated queries.
 */
@Dao
abstract class DeviceDao : BaseDao<DeviceEntity> {
    /**
     * Maps the whole row onto LastSeqNumbersSelect, and returns null when no device has this
     * serial.
     */
    @Query("SELECT * FROM ${DeviceEntity.TABLE_NAME} WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :serialNumber")
    abstract fun getLastSeqNumbers(serialNumber: String) : LastSeqNumbersSelect?

    @Query("SELECT * FROM ${DeviceEntity.TABLE_NAME} WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :serialNumber")
    abstract suspend fun getLastSeqNumbersSuspend(serialNumber: String) : LastSeqNumbersSelect?

    @Query("SELECT ${DeviceEntity.COL_FITTING_TIME} FROM ${DeviceEntity.TABLE_NAME} WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :deviceId")
    abstract suspend fun getDeviceFittingTime(deviceId: String): Instant?

    @Transaction
    @Query("SELECT ${DeviceEntity.COL_SERIAL_NUMBER}, ${DeviceEntity.COL_SYNC_ENABLED} FROM ${DeviceEntity.TABLE_NAME} WHERE ${DeviceEntity.COL_SERIAL_NUMBER} IN (:devices)")
    abstract suspend fun getSyncEnabledStates(devices: Set<String>): List<DeviceAndSyncEnabledStateSelect>

    /**
     * One result per known serial in the set. Serials with no row are simply absent, and an empty
     * set returns an empty list.
     */
    @Transaction
    @Query("SELECT ${DeviceEntity.COL_SERIAL_NUMBER}, ${DeviceEntity.COL_LAST_SYNC_DATE} FROM ${DeviceEntity.TABLE_NAME} WHERE ${DeviceEntity.COL_SERIAL_NUMBER} IN (:devices)")
    abstract fun getDevicesWithLastSyncDate(devices: Set<String>): List<DeviceSyncDateSelect>

    /**
     * Room re-runs this query and emits a new list whenever the device table is written, even when
     * the selected columns did not change. Callers use the wrapper below instead.
     */
    @Transaction
    @Query("SELECT ${DeviceEntity.COL_SERIAL_NUMBER}, ${DeviceEntity.COL_LAST_SYNC_DATE} FROM ${DeviceEntity.TABLE_NAME} WHERE ${DeviceEntity.COL_SERIAL_NUMBER} IN (:devices)")
    protected abstract fun getDevicesWithLastSyncDateFlow(devices: Set<String>): Flow<List<DeviceSyncDateSelect>>

    /**
     * distinctUntilChanged compares each new list with the previous one using equals and drops it
     * when they are equal. So an update to an unrelated column does not reach collectors.
     */
    fun getDevicesWithLastSyncDateFlowDistinct(devices: Set<String>): Flow<List<DeviceSyncDateSelect>> =
        getDevicesWithLastSyncDateFlow(devices).distinctUntilChanged()

    /**
     * Overwrites the stored number outright, with no check that it is larger than the current
     * value.
     */
    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_CHARGING_PERIOD_SEQ_NUMB} = :number WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :deviceId")
    abstract fun saveChargingPeriodSeqNumber(deviceId: String, number: Int)

    /**
     * Same pattern as the other sequence-number setters, for the heart-rate log status column.
     */
    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_HEART_RATE_LOG_STATUS_SEQ_NUMB} = :number WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :deviceId")
    abstract fun saveHeartRateLogStatusSeqNumber(deviceId: String, number: Int)

    /**
     * Writes the usage-period sequence number for the matching device only.
     */
    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_USAGE_PERIOD_SEQ_NUMB} = :number WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :deviceId")
    abstract fun saveUsagePeriodSeqNumber(deviceId: String, number: Int)

    /**
     * Writes the interval-logging sequence number for the matching device only.
     */
    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_INTERVAL_LOGGING_SEQ_NUMB} = :number WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :deviceId")
    abstract fun saveIntervalLoggingSeqNumber(deviceId: String, number: Int)

    /**
     * The Instant is bound as converted text, the same form the sync-date reads return.
     */
    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_LAST_SYNC_DATE} = :syncDate WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :deviceId")
    abstract fun saveSyncDate(deviceId: String, syncDate: Instant)

    /**
     * Returns null both when no device has this serial and when its sync date column is null.
     */
    @Transaction
    @Query("SELECT ${DeviceEntity.COL_LAST_SYNC_DATE} FROM ${DeviceEntity.TABLE_NAME} WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :with")
    abstract suspend fun getLastSyncDateOfDevice(with: String): Instant?

    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_SYNC_ENABLED} = :isEnabled WHERE ${DeviceEntity.COL_SERIAL_NUMBER} IN (:devices)")
    abstract suspend fun setSyncEnabled(devices: Set<String>, isEnabled: Boolean)

    /**
     * Affects every row, including devices not passed to setSyncEnabled.
     */
    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_SYNC_ENABLED} = 0")
    abstract suspend fun setSyncDisabledForAllDevices()

    /**
     * The query writes only the fitting-time column of the matching row.
     */
    @Query("UPDATE ${DeviceEntity.TABLE_NAME} SET ${DeviceEntity.COL_FITTING_TIME} = :fittingTime WHERE ${DeviceEntity.COL_SERIAL_NUMBER} = :deviceId")
    abstract suspend fun updateFittingTimeAndResetSeqNumb(deviceId: String, fittingTime: Instant)

    /**
     * Counts all device rows.
     */
    @Query("SELECT COUNT(*) FROM ${DeviceEntity.TABLE_NAME}")
    abstract suspend fun getCount(): Int

    /**
     * Removes every device row in one statement.
     */
    @Query("DELETE FROM ${DeviceEntity.TABLE_NAME}")
    abstract suspend fun deleteAllDevices()
}
