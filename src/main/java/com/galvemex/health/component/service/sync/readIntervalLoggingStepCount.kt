package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingStepCount
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Reads an array of [IntervalLoggingStepCount] step count entries from the device in chunks.
 * @param margeContext MargeArrayContext containing counters and context for the data read.
 * @param request Sync request whose size is passed on to [readByChunks].
 * @return List of [IntervalLoggingStepCount].
 */
internal suspend fun DeviceDataService.readIntervalLoggingStepCount(
    margeContext: ArrayContext,
    request: SyncDataRequest,
): List<IntervalLoggingStepCount> = readByChunks(
    margeContext,
    request.size
) { copiedContext ->
    intervalLoggingService.readIntervalLoggingStepCount(copiedContext)
}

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
