/*
 * Turns a device data service into a reader that returns the interval logging activity times for a
 * given array context.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingActivityTime
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Wraps the suspend function in its own type without allocating an extra object.
 */
@JvmInline
internal value class IntervalLoggingActivityLevelTimeChunkReader(
    val get: suspend (arrayContext: ArrayContext) -> List<IntervalLoggingActivityTime>
)

/**
 * Every get call reads again from the service's interval logging service.
 */
internal fun intervalLoggingActivityLevelTimeChunkReader(
    service: DeviceDataService,
) = IntervalLoggingActivityLevelTimeChunkReader { context ->
    service.intervalLoggingService.readIntervalLoggingActivityTime(context)
}
