package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingStepCount
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * This wraps a suspend read over a device service, and no wrapper object exists while the value
 * stays unboxed.
 */
@JvmInline
internal value class IntervalLoggingStepCountReader(
    val get: suspend (DeviceDataService) -> List<IntervalLoggingStepCount>,
)

/**
 * request.size sets the chunk size, and a new chunk reader is made for each service passed to get.
 */
internal fun intervalLoggingStepCountReader(
    context: ArrayContext,
    request: SyncDataRequest,
) = IntervalLoggingStepCountReader { service ->
    readByChunks(
        context = context,
        chunkSize = request.size,
        reader = intervalLoggingStepCountChunkReader(service).get
    )
}
