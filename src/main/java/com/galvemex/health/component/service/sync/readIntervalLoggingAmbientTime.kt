package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingAmbientClassification
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Reads an array of [IntervalLoggingAmbientClassification] ambient time entries from the device in chunks.
 * @param margeContext MargeArrayContext containing counters and context for the data read.
 * @param request Sync request whose size is passed on to [readByChunks].
 * @return List of [IntervalLoggingAmbientClassification].
 */
internal suspend fun DeviceDataService.readIntervalLoggingAmbientTime(
    margeContext: ArrayContext,
    request: SyncDataRequest,
): List<IntervalLoggingAmbientClassification> = readByChunks(
    margeContext,
    request.size
) { copiedContext ->
    intervalLoggingService.readIntervalLoggingAmbientTime(copiedContext)
}
