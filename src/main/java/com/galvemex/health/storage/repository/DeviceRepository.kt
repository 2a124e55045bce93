/*
 * Declares device persistence: reads of last sync dates as a list or Flow, sync enabled flags,
 * fitting time and last sequence numbers, and writes of devices, sync dates, per-log sequence
 * numbers and sync flags. Beside the DeviceStorage methods it adds listing phone ear devices,
 * clearing devices and looking up a device's Long id.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.model.DeviceInfo
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.Instant

internal interface DeviceRepository {

    fun getDevicesLastSyncDate(devices: Set<String>): List<Pair<String, Instant>>

    fun getDevicesLastSyncDateFlow(devices: Set<String>): Flow<List<Pair<String, Instant>>>

    suspend fun getSyncEnabledStates(devices: Set<String>): List<Pair<String, Boolean>>

    suspend fun getDeviceFittingTime(device: DeviceInfo): Instant?

    suspend fun getDeviceLastSequenceNumbersSuspend(device: DeviceInfo): LastSeqNumbers?

    fun getDeviceLastSequenceNumbers(device: DeviceInfo): LastSeqNumbers?

    suspend fun saveDevice(with: String)

    /**
     * Unlike DeviceStorage.saveDevices, the sync enabled flag for the saved devices is passed in.
     */
    suspend fun saveDevices(devices: Set<DeviceInfo>, isSyncEnabled: Boolean)

    suspend fun setIsSyncEnabled(device: String, isEnabled: Boolean)

    fun saveSyncDate(device: DeviceInfo, syncDate: Instant)

    fun saveUsagePeriodsSeqNumber(device: DeviceInfo, number: Int)

    fun saveIntervalLoggingSeqNumber(device: DeviceInfo, number: Int)

    fun saveChargingPeriodsSeqNumber(device: DeviceInfo, number: Int)

    fun saveHeartRateLoggingSeqNumber(device: DeviceInfo, number: Int)

    suspend fun updateFittingTimeAndResetSeqNum(device: DeviceInfo, fittingTime: Instant)

    suspend fun getPhoneEarDevices(): List<DeviceInfo>

    suspend fun setIsSyncEnabled(devices: Set<String>, isEnabled: Boolean)

    suspend fun clearDevices()

    suspend fun setSyncDisabledForAllDevices()

    suspend fun isSyncedBefore(device: String): Boolean

    /**
     * Takes the sync flag with the device and returns a Long id.
     */
    fun lookupDeviceId(device: DeviceInfo, isSyncEnabled: Boolean): Long
}
