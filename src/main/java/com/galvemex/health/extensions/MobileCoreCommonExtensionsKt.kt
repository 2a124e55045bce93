/*
 * Bridges mobile-core request, response and notification objects to typed device objects. Ids and
 * array contexts are converted, matching responses or notifications are deserialized, and core
 * failure reasons become sync HealthErrors.
 */
@file:JvmName("MobileCoreCommonExtensionsKt")

package com.galvemex.health.extensions

import com.galvemex.communicationtypes.deviceobject.DeviceObject
import com.galvemex.communicationtypes.deviceobject.createFrom
import com.galvemex.communicationtypes.deviceobject.ElementSelector
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.communicationtypes.generated.deserialize
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.CommunicationFailureReason
import com.galvemex.mobilecore.ObjectNotification
import com.galvemex.mobilecore.ObjectRequest
import com.galvemex.mobilecore.ObjectResponse

/**
 * Unlike safeCreateFrom, nothing here catches a failure when the id string can't be converted.
 */
val ObjectRequest.deviceObjectId: DeviceObjectId get() = DeviceObjectId.createFrom(id.id)

/**
 * A null context gives a null selector; otherwise count and offset are copied by name.
 */
fun ArrayContext?.toElementSelector(): ElementSelector? =
    this?.let { ElementSelector(count = count, offset = offset) }

/**
 * Deserializes every response with the given DeviceObjectId [id] into a device object.
 */
fun <T : DeviceObject> List<ObjectResponse>.getDeviceResponseObject(
    id: DeviceObjectId
): List<T> =
    filter { it.id == id.toObjectId() }
        .map {
            // Only entries whose id equals the converted id are kept, and each is deserialized
            // with its own context, so the result keeps response order.
            deserialize(
                deviceObjectId = id,
                data = it.content.content.toTypedArray(),
                elementSelector = it.context.toElementSelector()
            )
        }

fun <T : DeviceObject> List<ObjectNotification>.getDeviceNotificationObject(
    id: DeviceObjectId
): List<T> =
    filter { it.id == id.toObjectId() }
        .mapNotNull {
            // Notifications without content are dropped, so the result can be shorter than the
            // list of matching notifications.
            val content = it.content
            if (content != null) {
                deserialize(
                    deviceObjectId = id,
                    data = content.content.toTypedArray(),
                    elementSelector = it.context.toElementSelector()
                )
            } else {
                null
            }
        }

fun CommunicationFailureReason.toHealthError(): HealthError =
    HealthError.CommunicationFailure(
        when (this) {
            // Only NotConnected keeps its own case; every other reason becomes OperationFailure
            // carrying the enum's name.
            CommunicationFailureReason.NotConnected -> HealthError.CommunicationFailureReason.NotConnected
            else -> HealthError.CommunicationFailureReason.OperationFailure(name)
        }
    )
