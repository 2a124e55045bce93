package com.galvemex.health.component.service.sync.state

import android.os.Handler
import com.galvemex.health.component.service.sync.FirstTimeSyncStrategy
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.utils.observable.Observable
import com.galvemex.health.utils.observable.RegularObservable
import com.galvemex.health.utils.syncCond

/**
 * Thread safe implementation of the SyncSettingsManager.
 * The instance returned by getInstance is shared between all clients of the SDK.
 * @property handler The handler on which the sync state is updated.
 * @property dataStorage The local data storage of the TugoRemoteDataManager.
 */
internal class SharedSyncSettingsManager(
    private val handler: Handler,
    private val dataStorage: DataStorage,
) : SyncSettingsManager {

    companion object {
        /**
         * Returns a new thread safe instance of SyncSettingsManager.
         * @param handler A handler to run asynchronous code on.
         * @param dataStorage The local data storage of the TugoRemoteDataManager.
         * @return A thread safe instance of SyncSettingsManager.
         */
        fun newInstance(handler: Handler, dataStorage: DataStorage): SyncSettingsManager {
            // A separate instance reads its enabled state from dataStorage when it is built, and
            // its in-memory strategy starts at the default, apart from the singleton.
            return SharedSyncSettingsManager(handler, dataStorage)
        }

        private var instance: SyncSettingsManager? = null
        /**
         * Returns a thread safe instance of SyncSettingsManager.
         * This instance is a singleton and will be shared between all clients of the SDK.
         * @param handler A handler to run asynchronous code on.
         * @param dataStorage The local data storage of the TugoRemoteDataManager.
         * @return A thread safe instance of SyncSettingsManager.
         */
        fun getInstance(handler: Handler, dataStorage: DataStorage): SyncSettingsManager {
            return instance ?: synchronized(this) {
                // The first caller's handler and dataStorage are kept. Arguments passed on later
                // calls are ignored, even if they point at a different storage.
                instance ?: SharedSyncSettingsManager(handler, dataStorage).also { instance = it }
            }
        }
    }

    /**
     * This is not persisted, so every new instance, including the singleton after a process
     * restart, starts at DROP_UNKNOWN_START_DATE.
     */
    private var firstTimeSyncStrategy: FirstTimeSyncStrategy = FirstTimeSyncStrategy.DROP_UNKNOWN_START_DATE

    /**
     * The strategy to use for the first sync of a device.
     * Kept in memory only; defaults to DROP_UNKNOWN_START_DATE.
     */
    override var firstSyncStrategy: FirstTimeSyncStrategy
        get() = firstTimeSyncStrategy
        set(strategy) {
            firstTimeSyncStrategy = strategy
        }

    /**
     * Whether the sync service is enabled or not.
     * Content will be acquired from the dataStorage on initialization of the SyncSettingsManager.
     * Changes to this value will be persisted in the dataStorage.
     */
    override val syncEnabledState: Observable<SyncEnabledState> = RegularObservable(dataStorage.syncEnabledState, handler)

    /**
     * Enables the pairing and synchronization of devices.
     * The new state is persisted in the dataStorage.
     */
    override fun enableSync() {
        // The compare, persist and publish steps in updateSyncServiceState run inside
        // handler.syncCond.
        handler.syncCond {
            updateSyncServiceState(SyncEnabledState.ENABLED)
        }
    }

    /**
     * Disables the pairing and synchronization of devices.
     * The new state is persisted in the dataStorage.
     */
    override fun disableSync() {
        handler.syncCond {
            updateSyncServiceState(SyncEnabledState.DISABLED)
        }
    }

    private fun updateSyncServiceState(state: SyncEnabledState) {
        // Requesting the current state again does nothing: there is no storage write and no
        // setValue call.
        if (state == syncEnabledState.value) {
            return
        }

        // Storage is written before the observable changes, so observers of the new state find it
        // already persisted. If the write throws, the observable keeps the old state.
        dataStorage.syncEnabledState = state
        syncEnabledState.value = state
    }
}
