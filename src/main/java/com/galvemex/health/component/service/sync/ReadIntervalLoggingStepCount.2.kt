package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Reads step counts through readByChunks sized by request.size, calling the service per
 * chunkContext.
 */
internal suspend fun readIntervalLoggingStepCount(
  context: ArrayContext,
  request: SyncDataRequest,
  service: DeviceDataService,
) = readByChunks(context, request.size) { chunkContext ->
  service.intervalLoggingService.readIntervalLoggingStepCount(chunkContext)
}
