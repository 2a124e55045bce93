/*
 * Merges the sync, profile, statistics, live-value and log interfaces into one, plus a whole-data
 * delete.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.component.service.sync.HealthError

interface HealthCompApi :
    HealthCompSync,
    HealthCompProfile,
    HealthCompStatistics,
    HealthCompLiveValues,
    HealthCompLogs {
    fun deleteAllData(result: (HealthError?) -> Unit)
}
