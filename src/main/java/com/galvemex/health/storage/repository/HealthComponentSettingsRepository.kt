package com.galvemex.health.storage.repository

import com.galvemex.health.component.service.sync.state.SyncEnabledState

/**
 * Persistent flags for the health component. Through this interface the legacy-cleared flag can
 * only be set to true and never reset.
 */
interface HealthComponentSettingsRepository {

    /**
     * Gets the current [SyncEnabledState] for the health component sync services.
     */
    fun getSyncServiceState(): SyncEnabledState

    /**
     * Sets the current [SyncEnabledState] for the health component sync services.
     */
    fun setSyncServiceState(state: SyncEnabledState)

    /**
     * Checks if any legacy Health Records have been cleared yet.
     *
     * @return `true` if legacy data has been cleared, `false` otherwise.
     */
    fun isLegacyHealthRecordsCleared(): Boolean

    /**
     * Flags that the legacy health records have now been cleared.
     */
    fun setLegacyHealthRecordsCleared()
}
