/*
 * Reads interval-logging walking-distance records by passing the request size and a read callback
 * to readByChunks, and returns its list unchanged.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingWalkingDistance
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * The lambda's context shadows the outer one, so every intervalLoggingService read gets the
 * context handed out by readByChunks.
 */
internal suspend fun readIntervalLoggingWalkingDistance(
    context: ArrayContext,
    request: SyncDataRequest,
    service: DeviceDataService
): List<IntervalLoggingWalkingDistance> = readByChunks(context, request.size) { context ->
    service.intervalLoggingService.readIntervalLoggingWalkingDistance(context)
}
