package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.common.Observable

/**
 * The synchronisation of the health logs from the devices.
 */
interface HealthSyncProvider {
    /**
     * The metrics each device logs for synchronisation, by serial number.
     */
    val devicesSupportedMetrics: Observable<Map<String, Set<HealthStatisticsMetric>>>
}
