package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingRunningDistance
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * This is the reader handed to readByChunks, and each call uses the ArrayContext it is given.
 */
@JvmInline
internal value class IntervalLoggingRunningDistanceChunkReader(
    val get: suspend (arrayContext: ArrayContext) -> List<IntervalLoggingRunningDistance>
)

/**
 * This captures the service, and get passes the context unchanged to
 * readIntervalLoggingRunningDistance.
 */
internal fun intervalLoggingRunningDistanceChunkReader(
    service: DeviceDataService,
) = IntervalLoggingRunningDistanceChunkReader { context ->
    service.intervalLoggingService.readIntervalLoggingRunningDistance(context)
}
