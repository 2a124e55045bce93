/*
 * Reads the usage-period boot-time table by passing the request size and the service's boot-time
 * chunk reader to the array context's chunked read.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.UsagePeriodsUnixTimeOfBoot
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

private suspend fun readUsagePeriodsBootTimeTable(
    service: DeviceDataService,
    context: ArrayContext,
    request: SyncDataRequest
): List<UsagePeriodsUnixTimeOfBoot> = context.readByChunks(request.size, service::readUsagePeriodsBootTimeChunk)
