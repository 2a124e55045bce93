package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingRunningDistance
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Reads an array of [IntervalLoggingRunningDistance] running distance entries from the device in chunks.
 * @param margeContext MargeArrayContext containing counters and context for the data read.
 * @param request Sync request whose size is passed on to [readByChunks].
 * @return List of [IntervalLoggingRunningDistance].
 */
internal suspend fun DeviceDataService.readIntervalLoggingRunningDistance(
    margeContext: ArrayContext,
    request: SyncDataRequest,
): List<IntervalLoggingRunningDistance> = readByChunks(
    margeContext,
    request.size
) { copiedContext ->
    intervalLoggingService.readIntervalLoggingRunningDistance(copiedContext)
}
