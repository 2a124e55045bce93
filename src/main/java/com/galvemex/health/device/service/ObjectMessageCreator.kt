/*
 * Builds ObjectMessage values that the services write to a device. Each public method wraps its
 * arguments in a generated typed value and its device object. The companion serializes that object
 * into an ObjectPayload, then pairs the payload with the matching DeviceObjectId and a null
 * ArrayContext.
 */
package com.galvemex.health.device.service

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import com.galvemex.communicationtypes.generated.BasalMetabolicRate
import com.galvemex.communicationtypes.generated.BasalMetabolicRateDeviceObject
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.HeartRateStreamStartAction
import com.galvemex.communicationtypes.generated.HeartRateStreamStartActionDeviceObject
import com.galvemex.communicationtypes.generated.HeartRateThresholds
import com.galvemex.communicationtypes.generated.HeartRateThresholdsDeviceObject
import com.galvemex.communicationtypes.generated.RebootActionDeviceObject
import com.galvemex.communicationtypes.generated.RebootModeType
import com.galvemex.communicationtypes.generated.RebootModeTypeBox
import com.galvemex.health.extensions.toObjectId
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.ObjectMessage
import com.galvemex.mobilecore.ObjectPayload

class ObjectMessageCreator {

    fun basalMetabolicRate(rate: Int): ObjectMessage = createObjectMessage(
        DeviceObjectId.BASAL_METABOLIC_RATE,
        createObjectPayload(
            BasalMetabolicRateDeviceObject(
                BasalMetabolicRate(rate)
            )
        )
    )

    /**
     * Both thresholds are narrowed with toShort, which keeps only the low 16 bits; for example,
     * 70000 becomes 4464 (70000 − 65536).
     */
    fun heartRateThresholds(moderate: Int, vigorous: Int): ObjectMessage = createObjectMessage(
        DeviceObjectId.HEART_RATE_THRESHOLDS,
        createObjectPayload(
            HeartRateThresholdsDeviceObject(
                HeartRateThresholds(moderate.toShort(),vigorous.toShort())
            )
        )
    )

    /**
     * A caller that passes no timeout gets 0, which is what the stop call in
     * HeartRateLoggingServiceImpl relies on.
     */
    fun heartRateStreamStartAction(timeout: Int = 0): ObjectMessage = createObjectMessage(
        DeviceObjectId.HEART_RATE_STREAM_START_ACTION,
        createObjectPayload(
            HeartRateStreamStartActionDeviceObject(
                HeartRateStreamStartAction(timeout)
            )
        )
    )

    /**
     * This method takes no arguments and always requests RebootModeType.FULL.
     */
    fun rebootAction(): ObjectMessage = createObjectMessage(
        DeviceObjectId.REBOOT_ACTION,
        createObjectPayload(RebootActionDeviceObject( RebootModeTypeBox(RebootModeType.FULL) ) )
    )


    /**
     * These are companion functions, so they can build payloads and messages without an
     * ObjectMessageCreator instance.
     */
    companion object {
        // The device object's serialize() result is converted to bytes and wrapped as the message
        // payload.
        fun createObjectPayload(payload: SingularDeviceObject): ObjectPayload =
            ObjectPayload(payload.serialize().toByteArray())

        // This overload passes a null ArrayContext, so the message targets the object as a whole;
        // every public builder above uses it.
        fun createObjectMessage(id: DeviceObjectId, content: ObjectPayload): ObjectMessage =
            createObjectMessage(id, null, content)

        fun createObjectMessage(id: DeviceObjectId, context: ArrayContext?, content: ObjectPayload): ObjectMessage =
            ObjectMessage(id.toObjectId(), context, content)
    }
}
