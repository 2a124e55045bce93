/*
 * Reads interval-logging tables and live activity values from a connected device and turns the raw
 * responses into typed results. Each table read follows one path: the request creator builds a
 * request scoped by an ArrayContext, the device reads it in a suspending call, and the response
 * mapper turns the request and response into objects. The live reads work differently. They send
 * the set of requests built for a metric type in one high-priority greedy read, then pick objects
 * out of the combined response by DeviceObjectId. Apart from its four collaborators the class
 * keeps no state, so calls need no set order.
 */
package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.BatteryChargingStateDeviceObject
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.IntervalLogging
import com.galvemex.communicationtypes.generated.IntervalLoggingActivityTime
import com.galvemex.communicationtypes.generated.IntervalLoggingAmbientClassification
import com.galvemex.communicationtypes.generated.IntervalLoggingDeviceObject
import com.galvemex.communicationtypes.generated.IntervalLoggingRunningDistance
import com.galvemex.communicationtypes.generated.IntervalLoggingStepCount
import com.galvemex.communicationtypes.generated.IntervalLoggingStreamingUsageV2
import com.galvemex.communicationtypes.generated.IntervalLoggingTime
import com.galvemex.communicationtypes.generated.IntervalLoggingWalkingDistance
import com.galvemex.communicationtypes.generated.LiveRunningDistanceDeviceObject
import com.galvemex.communicationtypes.generated.LiveStepCountDeviceObject
import com.galvemex.communicationtypes.generated.LiveWalkingDistanceDeviceObject
import com.galvemex.health.MetricType
import com.galvemex.health.device.dto.DeviceLiveValue
import com.galvemex.health.device.dto.SAMLiveWalkingAndRunningDistanceResponse
import com.galvemex.health.device.model.StatefulDeviceLiveValue
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.extensions.suspendReadObject
import com.galvemex.health.extensions.suspendReadObjectsGreedy
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectAccessPriority

/**
 * Implementation of [IntervalLoggingService].
 */
internal class IntervalLoggingServiceImpl(
    private val device: Device,
    private val requestCreator: ObjectRequestCreator,
    private val messageCreator: ObjectMessageCreator,
    private val responseMapper: ObjectResponseMapper,
) : IntervalLoggingService {

    /**
     * Reads one object, so mapSingleObject is used and only its content is returned, not the
     * device-object wrapper.
     */
    override suspend fun readIntervalLoggingSeqNumbers(): IntervalLogging {
        val request = requestCreator.intervalLoggingSeqNumbers()
        val response = device.suspendReadObject(request)

        return responseMapper.mapSingleObject<IntervalLoggingDeviceObject>(request, response).content
    }

    /**
     * The ArrayContext is passed straight to the request creator and decides which part of the
     * table is requested. The element type given to mapMultipleObjects is inferred from this
     * method's return type, so changing that type changes what the mapper is asked to build.
     */
    override suspend fun readIntervalLoggingTime(context: ArrayContext): List<IntervalLoggingTime> {
        val request = requestCreator.intervalLoggingTimeTable(context)
        val response = device.suspendReadObject(request)

        return responseMapper.mapMultipleObjects(request, response)
    }

    override suspend fun readIntervalLoggingStepCount(context: ArrayContext): List<IntervalLoggingStepCount> {
        val request = requestCreator.intervalLoggingStepCountTable(context)
        val response = device.suspendReadObject(request)

        return responseMapper.mapMultipleObjects(request, response)
    }

    override suspend fun readIntervalLoggingWalkingDistance(context: ArrayContext): List<IntervalLoggingWalkingDistance> {
        val request = requestCreator.intervalLoggingWalkingDistanceTable(context)
        val response = device.suspendReadObject(request)

        return responseMapper.mapMultipleObjects(request, response)
    }

    override suspend fun readIntervalLoggingRunningDistance(context: ArrayContext): List<IntervalLoggingRunningDistance> {
        val request = requestCreator.intervalLoggingRunningDistanceTable(context)
        val response = device.suspendReadObject(request)

        return responseMapper.mapMultipleObjects(request, response)
    }

    /**
     * The streaming-time table is mapped to the V2 streaming-usage type, not to a type named after
     * streaming time.
     */
    override suspend fun readIntervalLoggingStreamingTime(context: ArrayContext): List<IntervalLoggingStreamingUsageV2> {
        val request = requestCreator.intervalLoggingStreamingTimeTable(context)
        val response = device.suspendReadObject(request)

        return responseMapper.mapMultipleObjects(request, response)
    }

    /**
     * Ambient time comes back as ambient-classification entries.
     */
    override suspend fun readIntervalLoggingAmbientTime(context: ArrayContext): List<IntervalLoggingAmbientClassification> {
        val request = requestCreator.intervalLoggingAmbientTimeTable(context)
        val response = device.suspendReadObject(request)

        return responseMapper.mapMultipleObjects(request, response)
    }

    override suspend fun readIntervalLoggingActivityTime(context: ArrayContext): List<IntervalLoggingActivityTime> {
        val request = requestCreator.intervalLoggingActivityTimeTable(context)
        val response = device.suspendReadObject(request)

        return responseMapper.mapMultipleObjects(request, response)
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readLiveStepCount(): StatefulDeviceLiveValue {
        // liveValueFor returns several requests. The combined response must hold both the live
        // step count and the battery charging state, because both are looked up by id below.
        val requests = requestCreator.liveValueFor(MetricType.STEP_COUNT)
        val response = device.suspendReadObjectsGreedy(requests, ObjectAccessPriority.HighPriority)

        // A single response carries several objects, so each object is picked by its
        // DeviceObjectId rather than by a request.
        val liveStepCount = responseMapper.mapSingleObject<LiveStepCountDeviceObject>(DeviceObjectId.LIVE_STEP_COUNT, response).content
        // The charging state is taken from the same response, so the live value and the state come
        // from one device read.
        val chargingState = responseMapper.mapSingleObject<BatteryChargingStateDeviceObject>(DeviceObjectId.BATTERY_CHARGING_STATE, response)
            .content
            .chargingState

        // Pairs the wrapped live value with the charging state so callers get both at once.
        return StatefulDeviceLiveValue(
            DeviceLiveValue.create(liveStepCount),
            chargingState
        )
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readLiveDistance(): StatefulDeviceLiveValue {
        // For DISTANCE, the combined response must hold the walking distance, the running distance
        // and the charging-state objects.
        val requests = requestCreator.liveValueFor(MetricType.DISTANCE)
        val response = device.suspendReadObjectsGreedy(requests, ObjectAccessPriority.HighPriority)

        val liveWalkingDistance = responseMapper.mapSingleObject<LiveWalkingDistanceDeviceObject>(
            DeviceObjectId.LIVE_WALKING_DISTANCE,
            response
        ).content
        val liveRunningDistance = responseMapper.mapSingleObject<LiveRunningDistanceDeviceObject>(
            DeviceObjectId.LIVE_RUNNING_DISTANCE,
            response
        ).content
        // Walking and running distances are kept as two separate values in one response object;
        // they are not summed here.
        val liveDistance = SAMLiveWalkingAndRunningDistanceResponse(
            liveWalkingDistance,
            liveRunningDistance
        )
        // The charging state is read from the same greedy response as both distances, just as in
        // readLiveStepCount.
        val chargingState = responseMapper.mapSingleObject<BatteryChargingStateDeviceObject>(
            DeviceObjectId.BATTERY_CHARGING_STATE,
            response
        )
            .content
            .chargingState

        return StatefulDeviceLiveValue(
            DeviceLiveValue.create(liveDistance),
            chargingState
        )
    }
}
