/*
 * Keeps two health component settings in SharedPreferences: the sync service state, stored as its
 * enum name, and a flag recording that legacy health records were cleared.
 */
package com.galvemex.health.storage.repository

import android.content.SharedPreferences
import androidx.core.content.edit
import com.galvemex.health.component.service.sync.state.SyncEnabledState

/**
 * Health component settings repository implementation backed by [SharedPreferences].
 */
internal class HealthComponentSettingsRepositoryImpl(private val preferences: SharedPreferences) :
    HealthComponentSettingsRepository {

    companion object {
        private const val KEY_LEGACY_RECORDS_CLEARED = "legacy_records_cleared"
        private const val KEY_SYNC_SERVICE_STATE = "sync_service_state"
    }

    /**
     * With no stored value the state defaults to ENABLED. A stored string that is not a
     * SyncEnabledState name makes valueOf throw IllegalArgumentException.
     */
    override fun getSyncServiceState(): SyncEnabledState =
        preferences.getString(KEY_SYNC_SERVICE_STATE, null)?.let { SyncEnabledState.valueOf(it) }
            ?: SyncEnabledState.ENABLED

    override fun setSyncServiceState(state: SyncEnabledState) = preferences.edit {
        putString(KEY_SYNC_SERVICE_STATE, state.name)
    }

    override fun isLegacyHealthRecordsCleared(): Boolean =
        preferences.getBoolean(KEY_LEGACY_RECORDS_CLEARED, false)

    /**
     * Only ever writes true, so nothing in this class resets the flag once it is set.
     */
    override fun setLegacyHealthRecordsCleared() = preferences.edit {
        putBoolean(KEY_LEGACY_RECORDS_CLEARED, true)
    }
}
