/*
 * Reads the usage-period boot-time table from the device by passing the array context, the
 * requested size and a per-chunk service read to readByChunks.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.UsagePeriodsUnixTimeOfBoot
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

internal suspend fun readUsagePeriodsBootTimeTable(
    service: DeviceDataService,
    context: ArrayContext,
    request: SyncDataRequest
): List<UsagePeriodsUnixTimeOfBoot> {
    // readByChunks gets the request's size, and each chunk context it makes goes to the boot-time
    // read.
    return readByChunks(context, request.size) { chunkContext ->
        service.usagePeriodsService.readUsagePeriodsBootTime(chunkContext)
    }
}
