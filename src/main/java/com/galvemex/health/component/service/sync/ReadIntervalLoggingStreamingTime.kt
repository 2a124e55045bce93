/*
 * Reads interval logging streaming-time records for a sync request, fetching them in chunks
 * through the device's interval logging service.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * The whole request size goes to readByChunks, which supplies each chunk's context.
 */
internal suspend fun readIntervalLoggingStreamingTime(
  context: ArrayContext,
  request: SyncDataRequest,
  service: DeviceDataService,
) = readByChunks(context, request.size) { chunkContext ->
  service.intervalLoggingService.readIntervalLoggingStreamingTime(chunkContext)
}
