package com.galvemex.health.component.service.sync.state

import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.utils.observable.Observable
import java.util.Date

enum class SyncEnabledState {
    ENABLED,
    DISABLED
}

enum class SyncProgressState {
    IDLE,
    IN_PROGRESS
}

interface SyncProgressStateManager {
    val syncProgressState: Observable<SyncProgressState>
}

interface MutableSyncProgressStateManager : SyncProgressStateManager {
    fun setState(state: SyncProgressState)
}

/**
 * Runs the block IN_PROGRESS and returns to IDLE afterwards, also when it throws.
 */
internal suspend fun <T> MutableSyncProgressStateManager.executeBetweenStates(block: suspend () -> T): T {
    setState(SyncProgressState.IN_PROGRESS)
    try {
        return block()
    } finally {
        setState(SyncProgressState.IDLE)
    }
}

interface LastSyncDatesProvider {
    /**
     * The date each device was last synced.
     */
    val lastSyncDates: Observable<Map<DeviceInfo, Date?>>
}
