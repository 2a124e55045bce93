package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingStepCount
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * This is used as the reader for readByChunks, and the ArrayContext comes from the caller.
 */
@JvmInline
internal value class IntervalLoggingStepCountChunkReader(
    val get: suspend (arrayContext: ArrayContext) -> List<IntervalLoggingStepCount>,
)

/**
 * This binds the service once, and the context goes unchanged to readIntervalLoggingStepCount.
 */
internal fun intervalLoggingStepCountChunkReader(
    service: DeviceDataService,
) = IntervalLoggingStepCountChunkReader { context ->
    service.intervalLoggingService.readIntervalLoggingStepCount(context)
}
