package com.galvemex.health.component.service

import com.galvemex.health.component.service.live.HealthLiveValueProviding
import com.galvemex.health.component.service.live.HeartRateLiveMeasurementsManager
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.log.HealthLogProviding
import com.galvemex.health.log.HealthStatisticProviding

/**
 * Merges log, statistic, live-value, profile and live heart-rate contracts, so one implementation
 * serves all of them.
 */
interface HealthService: HealthLogProviding, HealthStatisticProviding, HealthLiveValueProviding, HealthProfileProviding, HeartRateLiveMeasurementsManager {
    /**
     * Delete all collected data.
     * @param completion Closure that will be called when the action finishes. An error when the operation was not successful
     */
    fun deleteAllData(completion: (HealthError?) -> Unit)
}
