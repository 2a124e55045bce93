/*
 * Pairs an EventLogStatus payload with the fixed EVENT_LOG_STATUS identifier so that it is handled
 * as one singular device object.
 */
package com.galvemex.communicationtypes.generated

import com.galvemex.communicationtypes.deviceobject.SingularDeviceObject
import kotlinx.serialization.Serializable

/**
 * Status of EventLog.
 */
@Serializable
data class EventLogStatusDeviceObject(override val content: EventLogStatus) : SingularDeviceObject {
                                      override val id = DeviceObjectId.EVENT_LOG_STATUS
}
