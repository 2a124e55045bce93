/*
 * Wraps a suspend function that reads activity-level time records for a sync request. It does this
 * by delegating to readByChunks with a chunk reader for the device service.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingActivityTime
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

@JvmInline
internal value class IntervalLoggingActivityLevelTimeReader(
    val get: suspend (DeviceDataService) -> List<IntervalLoggingActivityTime>,
)

internal fun intervalLoggingActivityLevelTimeReader(
    context: ArrayContext,
    request: SyncDataRequest,
) =
    IntervalLoggingActivityLevelTimeReader { service ->
        readByChunks(
            context = context,
            chunkSize = request.size,
            reader = intervalLoggingActivityLevelTimeChunkReader(service).get
        )
    }
