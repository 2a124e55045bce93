/*
 * Reads the usage-periods time table from the device by passing the array context, the requested
 * size and a per-chunk service read to readByChunks.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.UsagePeriodsTime
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

internal suspend fun readUsagePeriodsTable(
    service: DeviceDataService,
    context: ArrayContext,
    request: SyncDataRequest
): List<UsagePeriodsTime> {
    // Same shape as the boot-time read, but each chunk context goes to readUsagePeriods instead.
    return readByChunks(context, request.size) { chunkContext ->
        service.usagePeriodsService.readUsagePeriods(chunkContext)
    }
}
