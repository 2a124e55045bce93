/*
 * Declares the sync control: observables of each device's last sync date, which may be null, of
 * the progress and of the enabled state, switches to turn sync on or off, and a sync call.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.health.common.Result
import com.galvemex.health.component.service.sync.state.SyncEnabledState
import com.galvemex.health.component.service.sync.state.SyncProgressState
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLogs
import com.galvemex.health.utils.observable.Observable
import java.util.Date

/**
 * Synchronisation of the devices' health logs into the component's storage.
 */
interface HealthCompSync {
    val lastSyncDates: Observable<Map<DeviceInfo, Date?>>
    val syncState: Observable<SyncProgressState>
    val syncEnabledState: Observable<SyncEnabledState>

    fun enableSync()
    fun disableSync()

    /**
     * result gets one Result per DeviceInfo, so some devices can fail while others succeed.
     */
    fun syncHealthData(
        numberOfRecordsPerRequest: Int,
        result: (Map<DeviceInfo, Result<HealthLogs>>) -> Unit,
    )
}
