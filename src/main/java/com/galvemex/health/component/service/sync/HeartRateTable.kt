package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.HeartRateMeasurementsTable
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

/**
 * Reads the heart rate measurement table by chunks.
 *
 * @param context Array context of the read.
 * @param request Synchronization request.
 * @param service Device data service.
 *
 * @return List of heart rate measurements.
 */
internal suspend fun readHeartRateTable(context: ArrayContext, request: SyncDataRequest, service: DeviceDataService): List<HeartRateMeasurementsTable> =
        readByChunks(context, request.size) {
            // The lambda reads with the context readByChunks passes in, not the outer context. The
            // request contributes only its size here.
            service.heartRateLoggingService.readHeartRateLogging(it)
        }
