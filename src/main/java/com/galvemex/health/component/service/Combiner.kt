/*
 * Merges the health logs of phone-ear devices into one log credited to a single device.
 * getCombinedHealthLog narrows the request to phone-ear serial numbers, queries the data
 * coordinator and flattens all items sorted by reconstructed end time, while
 * defineCombinedDeviceValue picks the device that owns the result.
 */
package com.galvemex.health.component.service

import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue

internal class Combiner(private val deviceManager: DeviceManager, private val dataCoordinator: DataCoordinator) {
    suspend fun <T: HealthValue<T>> getCombinedHealthLog(request: HealthDataRequest): Map<DeviceInfo, HealthLog<T>> {
        //Collects data from phone-ear devices, combines data from them into one log
        //attributed to a single device, sorted by end time
        val phoneSet = dataCoordinator.getPhoneEarDevices().map { it.serialNumber }.toSet()
        // Replaces the request's device set with the phone-ear serial numbers and keeps its other
        // settings.
        val newRequest = request.toBuilder().devices(phoneSet).build()
        val log: Map<DeviceInfo, HealthLog<T>> = dataCoordinator.getHealthLog(newRequest)
        val filtered = log.filter { (deviceInfo, _) -> deviceInfo.isPhoneEar }
        // If no device can be credited, the result is empty even when items were fetched.
        val targetDeviceInfo = defineCombinedDeviceValue(filtered) ?: return emptyMap()
        val phoneLog = filtered.values
            .flatMap { it.items }
            .sortedBy { it.context.reconstructedTime.end }
        return mapOf(targetDeviceInfo to HealthLog(phoneLog))
    }

    /**
     * Falls back from the connected phone-ear device, to the phone-ear device whose log holds the
     * latest end time, to any connected device.
     */
    fun defineCombinedDeviceValue(healthLog: Map<DeviceInfo, HealthLog<*>>): DeviceInfo? =
        deviceManager.connectedPhoneEar ?: getLogLatestPhoneEar(healthLog) ?: deviceManager.connectedDevice


    fun getLogLatestPhoneEar(healthLog: Map<DeviceInfo, HealthLog<*>>): DeviceInfo? {
        return healthLog.mapNotNull { (deviceInfo, deviceLog) ->
            if (!deviceInfo.isPhoneEar) return@mapNotNull null
            val latest = deviceLog.items.maxByOrNull { it.context.reconstructedTime.end } ?: return@mapNotNull null
            deviceInfo to latest.context.reconstructedTime.end
        }.maxByOrNull { it.second }?.first
    }
}
