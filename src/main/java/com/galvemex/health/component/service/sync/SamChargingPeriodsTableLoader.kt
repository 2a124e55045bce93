package com.galvemex.health.component.service.sync

import com.galvemex.communicationtypes.generated.ChargingPeriodsTime
import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.mobilecore.ArrayContext

/** Loads charging periods table data from SAM device and returns the list containing the charging periods. */
internal class SamChargingPeriodsTableLoader(
    private val request: SyncDataRequest
) : suspend (ArrayContext) -> List<ChargingPeriodsTime> {
    /**
     * Returns every entry the service reads for this context; matching against a boot cycle is
     * left to SamChargingPeriodMatcher.
     */
    override suspend fun invoke(context: ArrayContext) =
        request.service.chargingPeriodsService.readChargingPeriods(context)
}
