package com.galvemex.health.device.service

import com.galvemex.communicationtypes.controller.StructureType
import com.galvemex.communicationtypes.deviceobject.ArrayDeviceObject
import com.galvemex.communicationtypes.deviceobject.DeviceObject
import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.health.extensions.getDeviceNotificationObject
import com.galvemex.health.extensions.deviceObjectId
import com.galvemex.health.extensions.getDeviceResponseObject
import com.galvemex.mobilecore.ObjectNotification
import com.galvemex.mobilecore.ObjectRequest
import com.galvemex.mobilecore.ObjectResponse

/**
 * Provides simple methods for mapping [ObjectResponse] for common importers.
 */
class ObjectResponseMapper {

    /**
     * Maps a single [ObjectResponse] by its [DeviceObjectId][com.galvemex.communicationtypes.generated.DeviceObjectId]
     */
    fun <T : DeviceObject> mapSingleObject(
        deviceObjectId: DeviceObjectId,
        response: List<ObjectResponse>
    ): T {
        // first() throws NoSuchElementException when no response matches the id. The cast to T is
        // unchecked, so a wrong T fails only where the caller uses the result.
        return response.getDeviceResponseObject<T>(deviceObjectId).first()
    }

    /**
     * Maps a single [ObjectResponse] by its [ObjectId] of the given [ObjectRequest]
     */
    fun <T : DeviceObject> mapSingleObject(request: ObjectRequest, response: List<ObjectResponse>): T {
        // Same rules as above, keyed by the id taken from the request.
        return response.getDeviceResponseObject<T>(request.deviceObjectId).first()
    }

    /**
     * Maps a single [ObjectNotification] by its [ObjectId] of the given [ObjectRequest]
     */
    fun <T : DeviceObject> mapSingleObjectNotification(
        request: ObjectRequest,
        response: List<ObjectNotification>
    ): T {
        // Same as mapSingleObject, but reads notifications instead of responses.
        return response.getDeviceNotificationObject<T>(request.deviceObjectId).first()
    }

    /**
     * Maps multiple [ObjectResponse] from an [ArrayDeviceObject] to the list of [StructureType]
     * for the given [ObjectRequest].
     */
    fun <T : StructureType> mapMultipleObjects(
        request: ObjectRequest,
        response: List<ObjectResponse>
    ): List<T> {
        // Every matching response is kept, not just the first, so an array read in several chunks
        // comes back as one list in response order.
        return response
            .getDeviceResponseObject<ArrayDeviceObject<T>>(request.deviceObjectId)
            .flatMap { obj ->
                obj.content.toList()
            }
    }
}
