package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.IntervalLoggingRunningDistance
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * This holds the read as a suspend function, and the device service is bound only when get runs.
 */
@JvmInline
internal value class IntervalLoggingRunningDistanceReader(
    val get: suspend (DeviceDataService) -> List<IntervalLoggingRunningDistance>
)

/**
 * The context and request are captured now, and request.size is passed to readByChunks as the
 * chunk size.
 */
internal fun intervalLoggingRunningDistanceReader(
    context: ArrayContext,
    request: SyncDataRequest,
) =
    IntervalLoggingRunningDistanceReader { service ->
        readByChunks(
            context = context,
            chunkSize = request.size,
            reader = intervalLoggingRunningDistanceChunkReader(service).get
        )
    }
