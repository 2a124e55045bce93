/*
 * Reads interval-logging streaming-time records from the device by passing the request size and a
 * read callback to readByChunks, and returns its list unchanged.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingStreamingUsageV2
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * The lambda's context parameter shadows the outer one, so each service read uses the context
 * readByChunks supplies rather than the caller's.
 */
internal suspend fun readIntervalLoggingStreamingTime(
    context: ArrayContext,
    request: SyncDataRequest,
    service: DeviceDataService
): List<IntervalLoggingStreamingUsageV2> = readByChunks(context, request.size) { context ->
    service.intervalLoggingService.readIntervalLoggingStreamingTime(context)
}
