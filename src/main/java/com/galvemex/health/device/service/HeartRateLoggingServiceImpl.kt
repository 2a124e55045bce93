/*
 * Connects the HeartRateLoggingService calls to a single Device. The two suspend reads build a
 * request with ObjectRequestCreator, read it from the device, and let ObjectResponseMapper turn
 * the response into rolling-log status or measurement table rows. Live heart rate takes separate
 * calls: start and stop write a stream start action built by ObjectMessageCreator, while
 * getSAMHeartRateFlow observes stream-data notifications and emits them. The flow and the
 * start/stop writes do not depend on each other, and the only stored state is the device's serial
 * number.
 */
package com.galvemex.health.device.service

import android.annotation.SuppressLint
import android.util.Log
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.HeartRateMeasurementsStatusDeviceObject
import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.communicationtypes.generated.HeartRateStreamDataDeviceObject
import com.galvemex.communicationtypes.generated.RollingLogStatus
import com.galvemex.health.common.Result
import com.galvemex.health.common.isSuccess
import com.galvemex.health.device.dto.DeviceLiveValue
import com.galvemex.health.extensions.serialNumber
import com.galvemex.health.extensions.suspendReadObject
import com.galvemex.health.extensions.toObjectId
import com.galvemex.health.extensions.writeDeviceObject
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.Device
import com.galvemex.mobilecore.ObjectNotification
import com.galvemex.mobilecore.ObjectNotifier
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private const val TAG = "HeartRateLoggingService"

/**
 * The lint suppression allows direct android.util.Log calls; every log line uses TAG and a
 * [HeartRate] prefix.
 */
@SuppressLint("LogNotTimber")
class HeartRateLoggingServiceImpl(
    private val device: Device,
    private val requestCreator: ObjectRequestCreator,
    private val messageCreator: ObjectMessageCreator,
    private val responseMapper: ObjectResponseMapper,
) : HeartRateLoggingService {

    /**
     * This is evaluated once when the service is built, not on each log call.
     */
    private val serialNumber = device.serialNumber

    /**
     * Only the content of the mapped status object is returned; the wrapper from mapSingleObject
     * is dropped.
     */
    override suspend fun readHeartRateLoggingSeqNumbers(): RollingLogStatus {
        val request = requestCreator.heartRateLoggingSeqNumbers()
        val response = device.suspendReadObject(request)
        return responseMapper
            .mapSingleObject<HeartRateMeasurementsStatusDeviceObject>(request, response)
            .content
    }

    /**
     * The ArrayContext is passed into the request to choose which table entries are read, and
     * mapMultipleObjects parses every returned entry into a list.
     */
    override suspend fun readHeartRateLogging(context: ArrayContext): List<HeartRateMeasurementsTable> {
        val request = requestCreator.heartRateMeasurementsTable(context)
        val response = device.suspendReadObject(request)
        return responseMapper
            .mapMultipleObjects<HeartRateMeasurementsTable>(request, response)
    }

    override fun getSAMHeartRateFlow(): Flow<DeviceLiveValue.HeartRate> {
        // callbackFlow is cold, so each collector builds its own request and observer, and nothing
        // is registered until collection starts.
        return callbackFlow {
            // The same request object is reused to map every notification this observer receives.
            val request = requestCreator.heartRateStreamData()
            val id = DeviceObjectId.HEART_RATE_STREAM_DATA
            val observer = object : ObjectNotifier.ObjectObserver {
                override fun onObjectChanged(
                    device: Device,
                    objects: List<ObjectNotification>
                ) {
                    val content = responseMapper
                        .mapSingleObjectNotification<HeartRateStreamDataDeviceObject>(request, objects)
                        .content
                    Log.d(TAG, "[HeartRate] notification received: $content")
                    // trySend does not suspend inside the device callback, so if the buffer is
                    // full or the flow is closed, this reading is not enqueued.
                    trySend(DeviceLiveValue.HeartRate(content))
                }
            }

            // The observer is registered for the HEART_RATE_STREAM_DATA object id only.
            device.registerObserver(setOf(id.toObjectId()), observer)

            // This keeps the producer open until the collector cancels, and then unregisters the
            // observer so it does not outlive the collection.
            awaitClose {
                device.unregisterObserver(observer)
            }
        }
    }

    /**
     * timeout is passed unchanged into the start action, and the write's Result is logged and
     * returned unchanged.
     */
    override fun startHeartRateLiveValueProducing(timeout: Int): Result<Unit> {
        Log.d(TAG, "[HeartRate] Starting HR live value producing for device: $serialNumber...")
        val result = device.writeDeviceObject(messageCreator.heartRateStreamStartAction(timeout))
        if (result.isSuccess) {
            Log.d(TAG, "[HeartRate] HR live value is STARTED for device: $serialNumber")
        } else {
            Log.d(TAG, "[HeartRate] HR live value START failed for device: $serialNumber")
        }
        return result
    }

    /**
     * This follows the start path but builds the action from the default timeout; the Result
     * returned is the one from that write.
     */
    override fun stopHeartRateLiveValueProducing(): Result<Unit> {
        Log.d(TAG, "[HeartRate] Stopping HR live value producing for device: $serialNumber...")
        // A start action with the default timeout of 0 stops the stream
        val result = device.writeDeviceObject(messageCreator.heartRateStreamStartAction())
        if (result.isSuccess) {
            Log.d(TAG, "[HeartRate] HR live value is STOPPED for device: $serialNumber")
        } else {
            Log.d(TAG, "[HeartRate] HR live value STOP failed for device: $serialNumber}")
        }
        return result
    }

}
