/*
 * Reads the usage-period time table chunk by chunk.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.UsagePeriodsTime
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

private suspend fun readUsagePeriodsTable(
    service: DeviceDataService,
    context: ArrayContext,
    request: SyncDataRequest
): List<UsagePeriodsTime> {
    // The context splits request.size into chunks, and each chunk is fetched through the
    // usage-periods service before the results are gathered into one list.
    return context.readByChunks(request.size) { chunk ->
        service.usagePeriodsService.readUsagePeriods(chunk)
    }
}
