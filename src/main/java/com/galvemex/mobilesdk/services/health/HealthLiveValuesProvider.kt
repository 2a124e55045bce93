package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.common.Observable

/**
 * The values that the devices report live.
 */
interface HealthLiveValuesProvider {
    /**
     * The metrics each device reports live, by serial number.
     */
    val devicesSupportedMetrics: Observable<Map<String, Set<HealthLiveValuesMetric>>>
}
