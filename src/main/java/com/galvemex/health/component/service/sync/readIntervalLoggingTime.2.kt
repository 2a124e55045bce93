package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingTime
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Only request.size is taken from request; the service receives readByChunks' context, never the
 * outer one.
 */
internal suspend fun readIntervalLoggingTime(
    context: ArrayContext,
    request: SyncDataRequest,
    service: DeviceDataService
): List<IntervalLoggingTime> = readByChunks(context, request.size) { context ->
    service.intervalLoggingService.readIntervalLoggingTime(context)
}
