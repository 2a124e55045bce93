/*
 * Reads the usage-period energy-expenditure table chunk by chunk for the requested size.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.UsagePeriodsEnergyExpenditure
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.mobilecore.ArrayContext

private suspend fun readUsagePeriodsEnergyTable(
    service: DeviceDataService,
    context: ArrayContext,
    request: SyncDataRequest
): List<UsagePeriodsEnergyExpenditure> {
    // Each chunk the context hands over goes to the usage-periods service's energy reader, and
    // readByChunks gathers the results into the returned list.
    return readByChunks(context, request.size) { chunk ->
        service.usagePeriodsService.readEnergyExpenditure(chunk)
    }
}
