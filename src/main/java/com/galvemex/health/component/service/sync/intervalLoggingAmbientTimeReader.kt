package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingAmbientClassification
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * This inline wrapper holds a suspend read. The service is only supplied when get is invoked.
 */
@JvmInline
internal value class IntervalLoggingAmbientTimeReader(
    val get: suspend (DeviceDataService) -> List<IntervalLoggingAmbientClassification>
)

/**
 * request.size becomes the chunk size, and the chunk reader is built again on every get call.
 */
internal fun intervalLoggingAmbientTimeReader(
    context: ArrayContext,
    request: SyncDataRequest,
) = IntervalLoggingAmbientTimeReader { service ->
    readByChunks(
        context = context,
        chunkSize = request.size,
        reader = intervalLoggingAmbientTimeChunkReader(service).get
    )
}
