/*
 * Gives one entry point for reading, writing and watching objects on a single Device. Each read
 * builds a request with requestCreator, reads it with suspendReadObject, and has responseMapper
 * decode the reply as the expected device object type before taking its content. Writes turn
 * values into messages with messageCreator and send them, all inside a transaction except the
 * reboot action. Four sub-services are built at construction and share the same device, creator
 * and mapper, and live metric reads are sent on to two of them. Battery charging state changes are
 * offered as a flow that registers its own observer for each collector.
 */
package com.galvemex.health.device.service

import android.util.Log

import com.galvemex.communicationtypes.generated.BasalMetabolicRateDeviceObject
import com.galvemex.communicationtypes.generated.BatteryChargingStateDeviceObject
import com.galvemex.communicationtypes.generated.BootCycleId
import com.galvemex.communicationtypes.generated.BootCycleIdDeviceObject
import com.galvemex.communicationtypes.generated.ChargingState
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.FittingId
import com.galvemex.communicationtypes.generated.FittingIdDeviceObject
import com.galvemex.communicationtypes.generated.PhoneEarSide
import com.galvemex.communicationtypes.generated.PhoneEarSideDeviceObject
import com.galvemex.communicationtypes.generated.TimeInSeconds
import com.galvemex.communicationtypes.generated.TimeSinceRebootDeviceObject
import com.galvemex.communicationtypes.generated.BasalMetabolicRate
import com.galvemex.health.MetricType
import com.galvemex.health.device.model.StatefulDeviceLiveValue
import com.galvemex.health.exception.DeviceCommunicationException
import com.galvemex.health.extensions.suspendReadObject
import com.galvemex.health.extensions.suspendWrite
import com.galvemex.health.extensions.suspendWriteInTransaction
import com.galvemex.health.extensions.toObjectId
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectNotification
import com.galvemex.mobilecore.ObjectNotifier
import com.galvemex.mobilecore.ObjectRequest

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The three helpers default to new instances, and whichever ones are passed in are the same
 * instances handed to every sub-service below.
 */
class DeviceDataServiceImpl(
    private val device: Device,
    private val requestCreator: ObjectRequestCreator = ObjectRequestCreator(),
    private val messageCreator: ObjectMessageCreator = ObjectMessageCreator(),
    private val responseMapper: ObjectResponseMapper = ObjectResponseMapper(),
) : DeviceDataService {

    /**
     * Sub-services are created eagerly, so each DeviceDataServiceImpl owns one instance of each
     * for its lifetime.
     */
    override val chargingPeriodsService: ChargingPeriodsService = ChargingPeriodsServiceImpl(
        device = device,
        requestCreator = requestCreator,
        messageCreator = messageCreator,
        responseMapper = responseMapper,
    )

    /**
     * Unlike the other sub-services, this one gets no messageCreator.
     */
    override val usagePeriodsService: UsagePeriodsService = UsagePeriodsServiceImpl(
        device = device,
        requestCreator = requestCreator,
        responseMapper = responseMapper,
    )

    override val intervalLoggingService: IntervalLoggingService = IntervalLoggingServiceImpl(
        device = device,
        requestCreator = requestCreator,
        messageCreator = messageCreator,
        responseMapper = responseMapper,
    )

    override val heartRateLoggingService: HeartRateLoggingService = HeartRateLoggingServiceImpl(
        device = device,
        requestCreator = requestCreator,
        messageCreator = messageCreator,
        responseMapper = responseMapper,
    )

    @Throws(DeviceCommunicationException::class)
    override suspend fun readCurrentBootCycleId(): BootCycleId {
        // The same request is handed to the mapper along with the raw reply, and the mapper
        // decodes that reply as a BootCycleIdDeviceObject.
        return requestCreator.currentBootCycle().let {
            responseMapper.mapSingleObject<BootCycleIdDeviceObject>(it, device.suspendReadObject(it)).content
        }
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readCurrentBootCycleStartTime(): TimeInSeconds {
        return requestCreator.currentBootCycleStartTime().let {
            responseMapper.mapSingleObject<TimeSinceRebootDeviceObject>(it, device.suspendReadObject(it)).content
        }
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readBatteryChargingState(): ChargingState {
        return requestCreator.batteryChargingState().let {
            // Unlike the other reads, this returns one field of the decoded content
            // (chargingState) rather than the whole content.
            responseMapper.mapSingleObject<BatteryChargingStateDeviceObject>(it, device.suspendReadObject(it)).content.chargingState
        }
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readBMR(): BasalMetabolicRate {
        return requestCreator.basalMetabolicRate().let {
            responseMapper.mapSingleObject<BasalMetabolicRateDeviceObject>(it, device.suspendReadObject(it)).content
        }
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun writeBMR(bmr: Int) {
        // The int is turned into a device message by messageCreator and sent with
        // suspendWriteInTransaction.
        device.suspendWriteInTransaction(messageCreator.basalMetabolicRate(bmr))
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun writeHRThreshold(moderate: Int, vigorous: Int) {
        // Both thresholds go into one message, so they are written together in a single call.
        device.suspendWriteInTransaction(messageCreator.heartRateThresholds(moderate, vigorous))
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readFittingId(): FittingId {
        return requestCreator.fittingId().let {
            responseMapper.mapSingleObject<FittingIdDeviceObject>(it, device.suspendReadObject(it)).content
        }
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readPhoneEarSide(): PhoneEarSide {
        return requestCreator.phoneEarSide().let {
            responseMapper.mapSingleObject<PhoneEarSideDeviceObject>(it, device.suspendReadObject(it)).content
        }
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun readLiveValue(type: MetricType): StatefulDeviceLiveValue {
        // Only these three metric types are supported; any other type throws
        // IllegalArgumentException with no message, which is not a DeviceCommunicationException,
        // so callers that catch only that exception will not catch it.
        val state = when (type) {
            MetricType.USAGE_TIME -> usagePeriodsService.readLiveUsageTime()
            MetricType.STEP_COUNT -> intervalLoggingService.readLiveStepCount()
            MetricType.DISTANCE -> intervalLoggingService.readLiveDistance()
            else -> throw IllegalArgumentException()
        }
        Log.d(TAG, "[Live] Metric type ${type.name}, live value read result: $state")
        return state
    }

    /**
     * Because this is a getter, each access builds a new cold flow; nothing is registered on the
     * device until the flow is collected, and each collector gets its own observer.
     */
    override val batteryChargingStateFlow: Flow<ChargingState> get() = callbackFlow {
        // This request is never sent here; it is only used so the mapper can pick the matching
        // object out of incoming notifications.
        val observableObject = requestCreator.batteryChargingState()
        val observerObjectId = DeviceObjectId.BATTERY_CHARGING_STATE

        val observerCallback = object : ObjectNotifier.ObjectObserver {
            override fun onObjectChanged(device: Device, objects: List<ObjectNotification>) {
                // trySend does not suspend inside the callback, and its result is ignored, so a
                // value the flow's channel cannot accept is not delivered.
                responseMapper.mapSingleObjectNotification<BatteryChargingStateDeviceObject>(observableObject, objects).let{
                    Log.d(TAG, "[BatteryState] notification received: ${it.content.chargingState}")
                    trySend(it.content.chargingState)
                }
            }
        }

        // The observer is registered for this one object id only.
        device.registerObserver(setOf(observerObjectId.toObjectId()), observerCallback)

        // awaitClose keeps the flow open until the collector cancels, then unregisters the
        // callback so the device stops calling an observer whose flow has ended.
        awaitClose {
            device.unregisterObserver(observerCallback)
        }
    }

    @Throws(DeviceCommunicationException::class)
    override suspend fun reboot() {
        // Unlike the BMR and threshold writes, the reboot action is sent with suspendWrite, not in
        // a transaction.
        device.suspendWrite(messageCreator.rebootAction())
    }

    private companion object {
        private const val TAG = "DeviceDataServiceImpl"
    }
}
