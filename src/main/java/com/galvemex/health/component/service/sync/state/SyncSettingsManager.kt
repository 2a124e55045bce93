package com.galvemex.health.component.service.sync.state

import com.galvemex.health.component.service.sync.FirstTimeSyncStrategy
import com.galvemex.health.utils.observable.Observable

/**
 * Interface for managing the state of the TugoRemoteDataManager's sync service.
 * Changes to the state will be persisted and immediately as far as the sync service is concerned.
 */
interface SyncSettingsManager {
    /**
     * The strategy to use for the first sync of a device.
     */
     var firstSyncStrategy: FirstTimeSyncStrategy

    /**
     * Whether the sync service is enabled or not.
     * Content will be acquired from the dataStorage on initialization of the SyncSettingsManager.
     * Changes to this value will be persisted in the dataStorage.
     */
    val syncEnabledState: Observable<SyncEnabledState>

    /**
     * Enables the pairing and synchronization of devices.
     */
    fun enableSync()

    /**
     * Disables the pairing and synchronization of devices.
     */
    fun disableSync()

    /**
     * Whether the sync service is enabled or not.
     * Convenience check whether syncEnabledState is ENABLED.
     */
    val isSyncEnabled: Boolean get() = syncEnabledState.value == SyncEnabledState.ENABLED
}
