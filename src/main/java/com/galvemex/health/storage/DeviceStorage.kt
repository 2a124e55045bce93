/*
 * Declares storage for per-device sync bookkeeping: known devices, whether sync is enabled for
 * each, when each last synced, its fitting time and the last sequence number stored for each log
 * kind. Sync flags and last sync dates are keyed by a device string, while fitting time, sequence
 * numbers and sync dates are written by DeviceInfo. Reads come as plain lists, as a Flow or as
 * suspend calls.
 */
package com.galvemex.health.storage

import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.model.DeviceInfo
import kotlinx.coroutines.flow.Flow
import org.threeten.bp.Instant

internal interface DeviceStorage {

    fun getDevicesLastSyncDate(devices: Set<String>): List<Pair<String, Instant>>

    fun getDevicesLastSyncDateFlow(devices: Set<String>): Flow<List<Pair<String, Instant>>>

    suspend fun saveDevices(devices: Set<DeviceInfo>)

    /**
     * Suspending overload that takes only a device string; the non-suspending saveDevice below
     * takes a full DeviceInfo.
     */
    suspend fun saveDevice(with: String)

    suspend fun updateFittingTimeAndResetSeqNum(device: DeviceInfo, fittingTime: Instant)

    suspend fun setIsSyncEnabled(device: String, isEnabled: Boolean)

    fun saveSyncDate(device: DeviceInfo, date: Instant)

    suspend fun getDeviceFittingTime(device: DeviceInfo): Instant?

    suspend fun getDeviceLastSequenceNumbersSuspend(device: DeviceInfo): LastSeqNumbers?

    suspend fun setIsSyncEnabled(devices: Set<String>, isEnabled: Boolean)

    suspend fun getSyncEnabledStates(devices: Set<String>): List<Pair<String, Boolean>>

    suspend fun turnOffSyncForAllKnownDevices()

    suspend fun isSyncedBefore(device: String): Boolean

    fun saveDevice(device: DeviceInfo)

    fun saveUsagePeriodsSeqNumber(device: DeviceInfo, number: Int)

    fun saveIntervalLoggingSeqNumber(device: DeviceInfo, number: Int)

    fun saveChargingPeriodsSeqNumber(device: DeviceInfo, number: Int)

    fun saveHeartRateSeqNumber(device: DeviceInfo, number: Int)

    /**
     * Non-suspending twin of getDeviceLastSequenceNumbersSuspend, returning the same
     * LastSeqNumbers type; both return null for a device that is not stored.
     */
    fun getDeviceLastSequenceNumbers(device: DeviceInfo): LastSeqNumbers?
}
