/*
 * Reads usage-period data from a device and returns it as typed content. Each table read follows
 * the same path: the request creator builds a request, the device performs a suspending read, and
 * the response mapper turns the raw response into one object or a list. The live usage read
 * differs: it sends several requests in one high-priority read and picks two values out of the
 * shared response by object id.
 */
package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.BatteryChargingStateDeviceObject
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.TimeSinceRebootDeviceObject
import com.galvemex.communicationtypes.generated.UsagePeriods
import com.galvemex.communicationtypes.generated.UsagePeriodsDeviceObject
import com.galvemex.communicationtypes.generated.UsagePeriodsEnergyExpenditure
import com.galvemex.communicationtypes.generated.UsagePeriodsTime
import com.galvemex.communicationtypes.generated.UsagePeriodsUnixTimeOfBoot
import com.galvemex.health.MetricType
import com.galvemex.health.device.dto.DeviceLiveValue
import com.galvemex.health.device.model.StatefulDeviceLiveValue
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.extensions.suspendReadObject
import com.galvemex.health.extensions.suspendReadObjectsGreedy
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectAccessPriority

/**
 * Default implementation of [UsagePeriodsService]
 */
internal class UsagePeriodsServiceImpl(
    private val device: Device,
    private val requestCreator: ObjectRequestCreator,
    private val responseMapper: ObjectResponseMapper
) : UsagePeriodsService {

    @Throws(DeviceCommunicationException::class)
    override suspend fun readUsagePeriodsSeqNumbers(): UsagePeriods {
        val request = requestCreator.usagePeriodsSeqNumbers()
        val response = device.suspendReadObject(request)
        // Only the content of the single mapped object is returned, not the wrapper object.
        return responseMapper.mapSingleObject<UsagePeriodsDeviceObject>(request, response).content
    }

    override suspend fun readUsagePeriods(context: ArrayContext): List<UsagePeriodsTime> {
        // The array context goes only into building the request, so it decides which part of the
        // time table is asked for.
        val request = requestCreator.usagePeriodsTimeTable(context)
        val response = device.suspendReadObject(request)
        return responseMapper.mapMultipleObjects(request, response)
    }

    override suspend fun readUsagePeriodsBootTime(context: ArrayContext): List<UsagePeriodsUnixTimeOfBoot> {
        // Follows the same request, read and list-mapping steps as the time table read.
        val request = requestCreator.usagePeriodsBootTime(context)
        val response = device.suspendReadObject(request)
        return responseMapper.mapMultipleObjects(request, response)
    }

    override suspend fun readEnergyExpenditure(context: ArrayContext): List<UsagePeriodsEnergyExpenditure> {
        // Follows the same steps again, this time for the energy expenditure table.
        val request = requestCreator.energyExpenditureTable(context)
        val response = device.suspendReadObject(request)
        return responseMapper.mapMultipleObjects(request, response)
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readLiveUsageTime(): StatefulDeviceLiveValue {
        // One metric type yields several requests, which are read together so both values below
        // come from the same response.
        val requests = requestCreator.liveValueFor(MetricType.USAGE_TIME)
        val response = device.suspendReadObjectsGreedy(requests, ObjectAccessPriority.HighPriority)

        // Usage time is taken from the time-since-reboot object, looked up by id in the combined
        // response.
        val usageTime = responseMapper.mapSingleObject<TimeSinceRebootDeviceObject>(
            DeviceObjectId.TIME_SINCE_REBOOT,
            response
        ).content

        // The charging state is looked up by id in that same response.
        val chargingState = responseMapper.mapSingleObject<BatteryChargingStateDeviceObject>(
            DeviceObjectId.BATTERY_CHARGING_STATE,
            response
        ).content.chargingState

        // Wraps the usage time as a live value and pairs it with the charging state.
        return StatefulDeviceLiveValue(DeviceLiveValue.create(usageTime), chargingState)
    }
}
