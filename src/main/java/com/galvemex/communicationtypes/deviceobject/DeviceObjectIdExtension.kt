package com.galvemex.communicationtypes.deviceobject

import com.galvemex.communicationtypes.generated.DeviceObjectId

/**
 * Creates a DeviceObjectId from its Int value.
 */
fun DeviceObjectId.Companion.createFrom(value: Int) = DeviceObjectId
    .values()
    .first { it.value == value }
