package com.galvemex.health.device.dto

import com.galvemex.communicationtypes.controller.ByteSerializable
import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import com.galvemex.mobilecore.ObjectId
import com.galvemex.mobilecore.ObjectMessage
import com.galvemex.mobilecore.ObjectPayload

/**
 * The receiver must also be ByteSerializable, or the cast throws. The context is always left null.
 */
fun SingularDeviceObject.toObjectMessage() =
    ObjectMessage(
        objectId = ObjectId(this.id.value),
        context = null,
        payload = ((this as ByteSerializable).serialize().toByteArray().let { ObjectPayload(it) })
    )
