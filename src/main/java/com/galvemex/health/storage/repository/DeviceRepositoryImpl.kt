/*
 * Resolves device descriptions to stored ids and reads and writes per-device sync state through
 * two DAOs. An id lookup checks an in-memory map first, then the variation table by serial number,
 * side and phone-ear flag, and otherwise inserts a device row and a variation row inside one
 * transaction before caching the new id. Most other methods pass a serial number or a set of
 * device strings to the device DAO and turn its rows into pairs. saveDevices and clearDevices keep
 * the in-memory map in step with the tables.
 */
package com.galvemex.health.storage.repository

import com.galvemex.health.db.dao.DeviceDao
import com.galvemex.health.db.dao.DeviceVariationDao
import com.galvemex.health.db.entity.DeviceEntity
import com.galvemex.health.db.entity.DeviceVariationEntity
import com.galvemex.health.db.mappers.mapToLastSeqNumbers
import com.galvemex.health.db.mappers.toDeviceInfo
import com.galvemex.health.db.transaction.TransactionExecutor
import com.galvemex.health.device.dto.LastSeqNumbers
import com.galvemex.health.model.DeviceInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.threeten.bp.Instant

class DeviceRepositoryImpl(
    private val deviceDao: DeviceDao,
    private val deviceVariationDao: DeviceVariationDao,
    private val transactionExecutor: TransactionExecutor,
) : DeviceRepository {
    // In-memory cache of resolved device ids
    private val deviceMap: MutableMap<DeviceInfo, Long> = mutableMapOf()

    /**
     * A cache hit skips the database entirely, so isSyncEnabled only matters when the device is
     * not cached and not yet stored.
     */
    override fun lookupDeviceId(device: DeviceInfo, isSyncEnabled: Boolean): Long =
        deviceMap[device] ?: getOrCreateDeviceId(device, isSyncEnabled)

    /**
     * Devices with no sync date are dropped, so the result can be shorter than the requested set.
     */
    override fun getDevicesLastSyncDate(devices: Set<String>): List<Pair<String, Instant>> =
        deviceDao.getDevicesWithLastSyncDate(devices).mapNotNull { select -> select.syncDate?.let { Pair(select.device, it) } }

    override fun getDevicesLastSyncDateFlow(devices: Set<String>): Flow<List<Pair<String, Instant>>> =
        deviceDao.getDevicesWithLastSyncDateFlowDistinct(devices).map {
            // Applied to every emission: each list keeps only devices whose sync date is non-null.
            it.mapNotNull { deviceWithSyncDate -> deviceWithSyncDate.syncDate?.let { date -> Pair(deviceWithSyncDate.device, date) } }
        }

    override fun getDeviceLastSequenceNumbers(device: DeviceInfo): LastSeqNumbers? =
        deviceDao.getLastSeqNumbers(device.serialNumber)
            ?.let { mapToLastSeqNumbers(it) }

    override suspend fun getDeviceLastSequenceNumbersSuspend(device: DeviceInfo): LastSeqNumbers? =
        deviceDao.getLastSeqNumbersSuspend(device.serialNumber)
            ?.let { mapToLastSeqNumbers(it) }

    override fun saveChargingPeriodsSeqNumber(device: DeviceInfo, number: Int) {
        deviceDao.saveChargingPeriodSeqNumber(device.serialNumber, number)
    }

    override fun saveUsagePeriodsSeqNumber(device: DeviceInfo, number: Int) {
        deviceDao.saveUsagePeriodSeqNumber(device.serialNumber, number)
    }

    override fun saveIntervalLoggingSeqNumber(device: DeviceInfo, number: Int) {
        deviceDao.saveIntervalLoggingSeqNumber(device.serialNumber, number)
    }

    override fun saveHeartRateLoggingSeqNumber(device: DeviceInfo, number: Int) {
        deviceDao.saveHeartRateLogStatusSeqNumber(device.serialNumber, number)
    }

    override fun saveSyncDate(device: DeviceInfo, syncDate: Instant) {
        deviceDao.saveSyncDate(device.serialNumber, syncDate)
    }

    /**
     * True once any sync date has been stored for the device.
     */
    override suspend fun isSyncedBefore(device: String): Boolean =
        deviceDao.getLastSyncDateOfDevice(device) != null

    override suspend fun setIsSyncEnabled(device: String, isEnabled: Boolean) {
        deviceDao.setSyncEnabled(setOf(device), isEnabled)
    }

    override suspend fun setIsSyncEnabled(devices: Set<String>, isEnabled: Boolean) {
        deviceDao.setSyncEnabled(devices, isEnabled)
    }

    override suspend fun getSyncEnabledStates(devices: Set<String>): List<Pair<String, Boolean>> =
        deviceDao.getSyncEnabledStates(devices).map { Pair(it.device, it.isSyncEnabled) }

    override suspend fun setSyncDisabledForAllDevices() {
        deviceDao.setSyncDisabledForAllDevices()
    }

    override suspend fun getDeviceFittingTime(device: DeviceInfo): Instant? =
        deviceDao.getDeviceFittingTime(device.serialNumber)

    override suspend fun updateFittingTimeAndResetSeqNum(device: DeviceInfo, fittingTime: Instant) {
        deviceDao.updateFittingTimeAndResetSeqNumb(device.serialNumber, fittingTime)
    }

    override suspend fun getPhoneEarDevices(): List<DeviceInfo> =
        deviceVariationDao.getPhoneEarDevices().map { deviceEntity -> toDeviceInfo(deviceEntity) }

    override suspend fun saveDevice(with: String) {
        deviceDao.insertOrIgnoreSuspend(DeviceEntity.create(with))
    }

    override suspend fun saveDevices(devices: Set<DeviceInfo>, isSyncEnabled: Boolean) {
        val devicesMap = mutableMapOf<DeviceInfo, Long>()

        // All lookups and inserts for the set run in one transaction, and the cache is updated
        // only after every device is resolved.
        transactionExecutor.executeSuspend {
            devices.forEach { device ->
                devicesMap[device] =
                    deviceVariationDao.getDeviceId(device.serialNumber, device.side, device.isPhoneEar)
                        ?: run {
                            // The device row is created with the given isSyncEnabled only when no
                            // variation matched; existing devices keep their stored flag.
                            deviceDao.insertOrIgnore(DeviceEntity.create(device.serialNumber, isSyncEnabled))
                            // The id returned by the variation insert becomes the cached id for
                            // this device.
                            deviceVariationDao.insert(DeviceVariationEntity.create(device))
                        }
            }
            deviceMap.putAll(devicesMap)
        }
    }

    override suspend fun clearDevices() {
        // The table is emptied before the cache, so later lookups miss the cache and recreate rows
        // on demand.
        deviceDao.deleteAllDevices()
        deviceMap.clear()
    }

    private fun getOrCreateDeviceId(device: DeviceInfo, isSyncEnabled: Boolean): Long {
        val deviceId = deviceVariationDao.getDeviceId(device.serialNumber, device.side, device.isPhoneEar)
            ?: run {
                // Inserting both rows together means a failure leaves neither row behind.
                transactionExecutor.execute {
                    with(device) {
                        deviceDao.insertOrIgnore(DeviceEntity.create(serialNumber, isSyncEnabled))
                        deviceVariationDao.insert(DeviceVariationEntity.create(device))
                    }
                }
            }
        // The id is cached whether it was found or just created, so later calls for the same
        // DeviceInfo skip the query.
        deviceMap[device] = deviceId

        return deviceId
    }

    /**
     * Returns the live map, not a copy, so callers see later additions and clears.
     */
    fun getDeviceCache(): Map<DeviceInfo, Long> = deviceMap
}
