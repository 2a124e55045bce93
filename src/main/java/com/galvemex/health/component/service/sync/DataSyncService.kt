package com.galvemex.health.component.service.sync

import com.galvemex.health.common.Result
import com.galvemex.health.component.service.sync.state.LastSyncDatesProvider
import com.galvemex.health.component.service.sync.state.SyncEnabledState
import com.galvemex.health.component.service.sync.state.SyncProgressStateManager
import com.galvemex.health.features.HealthFeatureLog
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLogs
import com.galvemex.health.utils.observable.Observable

interface DataSyncService : SyncProgressStateManager, LastSyncDatesProvider {

    /**
     * Selects how the first sync is done.
     */
    var firstSyncStrategy: FirstTimeSyncStrategy

    val devicesLatestAvailableMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>>
    val devicesSupportedMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>>

    /**
     * Observers get the state set through setSyncEnabledState.
     */
    val syncEnabledState: Observable<SyncEnabledState>

    /**
     * Set the sync enabled state.
     */
    fun setSyncEnabledState(state: SyncEnabledState)

    /**
     * A synchronization process to get device's logs.
     *
     * @param requestSize The amount of records we will ask for at a time.
     * @param completion Called when the sync process completes.
     * Succeeded results contain a [HealthLogs] object with the synchronized logs of the device.
     */
    fun sync(requestSize: Int = DEFAULT_REQUEST_SIZE, completion: (Map<DeviceInfo, Result<HealthLogs>>) -> Unit)
}
