/*
 * Coordinates health-log synchronization for the devices known to the device manager, on a
 * coroutine scope built from the injected dispatcher and a supervisor job. The public entry points
 * sync, setSyncEnabledState and onConnected each launch a coroutine. That coroutine checks the
 * global enabled state and the progress state, then hands per-device work to
 * DeviceSynchronizerSuspend and writes a per-serial enabled flag to DataStorage. Sequence-number
 * and sync progress builds up in SynchronizedDataKeeper, which is stored after every batch.
 * Turning sync off is deferred through disableSyncCompletion, so it runs only when no sync is in
 * progress, either right away or at the end of performSyncInternal.
 */
package com.galvemex.health.component.service.sync

import android.util.Log
import com.galvemex.health.common.Result
import com.galvemex.health.common.isSuccess
import com.galvemex.health.component.service.sync.state.LastSyncDatesProvider
import com.galvemex.health.component.service.sync.state.MutableSyncProgressStateManager
import com.galvemex.health.component.service.sync.state.SyncEnabledState
import com.galvemex.health.component.service.sync.state.SyncProgressState
import com.galvemex.health.component.service.sync.state.SyncSettingsManager
import com.galvemex.health.component.service.sync.state.executeBetweenStates
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.device.service.DeviceDataService
import com.galvemex.health.extensions.serialNumber
import com.galvemex.health.features.HealthFeatureLog
import com.galvemex.health.features.SupportedFeaturesHandler
import com.galvemex.health.log.HealthLogCacheStateManager
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.log.HealthLogs
import com.galvemex.health.storage.reader.DataStorage
import com.galvemex.health.utils.observable.Observable
import com.galvemex.mobilecore.Device
import java.util.Date
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Serves as its own CoroutineScope and as a connection observer of the device manager; both
 * synchronizer helpers default to instances built over the same dataStorage.
 */
internal class DataSyncServiceInternalImpl(
    private val dispatcher: CoroutineDispatcher,
    private val dataStorage: DataStorage,
    private val deviceManager: DeviceManager,
    private val syncSettingsManager: SyncSettingsManager,
    private val syncProgressStateManager: MutableSyncProgressStateManager,
    private val lastSyncDatesProvider: LastSyncDatesProvider,
    private val supportedFeaturesHandler: SupportedFeaturesHandler,
    logCacheStateManager: HealthLogCacheStateManager,
    private val deviceSynchronizerSuspend: DeviceSynchronizerSuspend = DeviceSynchronizerSuspend(
        dataStorage,
        logCacheStateManager,
        supportedFeaturesHandler
    ),
    private val synchronizedDataKeeper: SynchronizedDataKeeper = SynchronizedDataKeeper(dataStorage)
) : DataSyncServiceInternal, CoroutineScope {
    private companion object {
        private const val TAG = "DataSyncServiceInternal"
    }

    /**
     * Pending disable action, set by disableSync and cleared by enableSync or once it has run.
     * While it is non-null, storage still has to turn off sync for all known devices when the
     * current sync ends.
     */
    private var disableSyncCompletion: (suspend () -> Unit)? = null

    /**
     * Read fresh on each access, so every method sees the device manager's current services rather
     * than a snapshot taken at construction.
     */
    private val deviceServices: Map<DeviceInfo, DeviceDataService>
        get() = deviceManager.deviceServices

    /**
     * Supervisor job, so a child that fails does not cancel its siblings or the scope;
     * cancelPendingSync cancels and joins its children.
     */
    private val parentJob: CompletableJob = SupervisorJob()

    /**
     * Every launch in this class runs on dispatcher, with parentJob as its parent.
     */
    override val coroutineContext: CoroutineContext
        get() = dispatcher + parentJob

    // DataSyncServiceInternal
    override val syncProgressState: Observable<SyncProgressState>
        get() = syncProgressStateManager.syncProgressState

    override val syncEnabledState: Observable<SyncEnabledState>
        get() = syncSettingsManager.syncEnabledState

    override val lastSyncDates: Observable<Map<DeviceInfo, Date?>>
        get() = lastSyncDatesProvider.lastSyncDates

    /**
     * Stored by the settings manager; performSyncInternal reads it for each enabled device on
     * every run.
     */
    override var firstSyncStrategy: FirstTimeSyncStrategy
        get() = syncSettingsManager.firstSyncStrategy
        set(strategy) {
            syncSettingsManager.firstSyncStrategy = strategy
        }

    override val devicesSupportedMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>>
        get() = supportedFeaturesHandler.supportedLogMetrics

    override val devicesLatestAvailableMetrics: Observable<Map<DeviceInfo, Set<HealthFeatureLog>>>
        get() = supportedFeaturesHandler.latestAvailableLogMetrics

    init {
        // Registers in init, so connection callbacks start arriving as soon as the object is
        // built.
        deviceManager.registerObserver(this)
    }

    override fun sync(requestSize: Int, completion: (Map<DeviceInfo, Result<HealthLogs>>) -> Unit) {
        // completion is called from the launched coroutine on dispatcher, not on the caller's
        // thread.
        launch {
            try {
                completion(syncInternal(requestSize))
            } catch (e: CancellationException) {
                // Only cancellation is caught here. Every device in devicesInfo gets a failure,
                // and the progress state goes back to IDLE so that a later sync is not rejected as
                // already in progress.
                Log.e(TAG, "[SYNC] Data synchronization is canceled")
                val failure = deviceManager.devicesInfo.associateWith { deviceInfo ->
                    Result.Failure<HealthLogs>(
                        HealthError.InternalFailure("Data sync error: sync cancelled. Reason: Data storage was reset")
                    )
                }
                completion(failure)
                syncProgressStateManager.setState(SyncProgressState.IDLE)
            }
        }
    }

    override suspend fun cancelPendingSync() {
        // Cancels and waits for each child in turn, suspending until every child present during
        // the iteration has finished.
        parentJob.children.forEach { it.cancelAndJoin() }
    }

    override suspend fun syncSeqNumbersAndSetAsCurrent() {
        // Each device's stored enabled flag mirrors whether its sequence-number sync succeeded;
        // the keeper is persisted once, after the loop.
        deviceServices.forEach { (deviceInfo, deviceService) ->
            val isSuccess = deviceSynchronizerSuspend.syncSeqNumbersAndSetAsCurrent(
                deviceInfo,
                deviceService,
                synchronizedDataKeeper
            ).isSuccess
            dataStorage.setIsSyncEnabled(deviceInfo.serialNumber, isSuccess)
        }
        synchronizedDataKeeper.store()
    }

    override fun setSyncEnabledState(state: SyncEnabledState) {
        // Compared against the settings manager's current value, so a request for the state
        // already set does nothing and launches no coroutine.
        val currentState = syncEnabledState.value
        if (state != currentState) {
            val shouldBeEnabled = state == SyncEnabledState.ENABLED

            // Settings change synchronously before the launch, so a sync started right afterwards
            // already sees the new state while the device work continues in the background.
            if (shouldBeEnabled) syncSettingsManager.enableSync()
            else syncSettingsManager.disableSync()

            launch {
                try {
                    if (shouldBeEnabled) enableSync()
                    else disableSync()
                } catch (e: CancellationException) {
                    Log.e(TAG, "[SYNC] Set sync enabled state Job is canceled")
                }
            }
        }
    }

    // DeviceConnectionObserver
    override fun onConnected(device: Device) {
        launch {
            try {
                enableSyncForDeviceIfNeeded(device)
            } catch (e: CancellationException) {
                Log.e(TAG, "[SYNC] enable sync for disabled device Job is canceled")
            }
        }
    }

    override fun onDisconnected(device: Device) = Unit

    // Internal logic
    suspend fun syncInternal(requestSize: Int): Map<DeviceInfo, Result<HealthLogs>> {
        Log.d(
            TAG,
            "[SYNC] Starting for devices: [${deviceServices.serialNumbers}]..."
        )
        // Checks run in order: disabled, then in progress, then empty. For example, with sync
        // disabled and two devices, two SyncDisabled failures come back even if a sync is running.
        return when {
            syncSettingsManager.syncEnabledState.value == SyncEnabledState.DISABLED -> {
                Log.d(TAG, "[SYNC] Terminated. Reason: sync is disabled.")
                deviceServices.failureSyncDisabled
            }

            syncProgressStateManager.syncProgressState.value == SyncProgressState.IN_PROGRESS -> {
                Log.d(TAG, "[SYNC] Terminated. Reason: sync is already running.")
                deviceServices.failureSyncInProgress
            }

            // No devices yields an empty map, not failures.
            deviceServices.isEmpty() -> {
                Log.d(TAG, "[SYNC] Terminated. Reason: devices to sync list is empty.")
                emptyMap()
            }

            else -> performSyncInternal(requestSize)
        }
    }

    suspend fun performSyncInternal(requestSize: Int): Map<DeviceInfo, Result<HealthLogs>> {
        val serialNumbers = deviceServices.serialNumbers
        // Pairs of serial and enabled flag, read once before any device is synced.
        val devicesSyncState = dataStorage.getSyncEnabledStates(serialNumbers)

        // The per-device work runs through executeBetweenStates on the progress state manager,
        // whose state syncInternal checks to turn away overlapping syncs.
        val result = syncProgressStateManager.executeBetweenStates {
            transformDevicesResults(
                deviceManager.readAndUpdatePhoneEarData()
            ) { deviceInfo, deviceService ->
                val syncState =
                    devicesSyncState.firstOrNull { it.first == deviceInfo.serialNumber }
                        ?: return@transformDevicesResults Result.Failure(
                            HealthError.InternalFailure("Unable to find sync enabled state for device")
                        )

                val isSyncEnabled = syncState.second
                // A device flagged disabled goes through syncDataOfDisabledDevice, and its stored
                // flag is then set from that result, so a success turns sync back on for it.
                when {
                    isSyncEnabled -> deviceSynchronizerSuspend.syncDataOfEnabledDevice(
                        deviceInfo,
                        deviceService,
                        synchronizedDataKeeper,
                        requestSize,
                        syncSettingsManager.firstSyncStrategy
                    )

                    isSyncEnabled -> Result.Failure(HealthError.InternalFailure("Internal error occurred while sync."))
                    else -> deviceSynchronizerSuspend.syncDataOfDisabledDevice(
                        deviceInfo,
                        deviceService,
                        synchronizedDataKeeper
                    ).also { isSuccess ->
                        dataStorage.setIsSyncEnabled(deviceInfo.serialNumber, isSuccess.isSuccess)
                    }
                }
            }
        }

        // The keeper is stored after all devices are processed. Only then does any pending disable
        // run, so a disable requested mid-sync takes effect after the sync ends.
        synchronizedDataKeeper.store()
        executeDisableSyncConditionIfNeeded()

        return result
    }

    private suspend fun enableSyncForDeviceIfNeeded(device: Device) {
        // Nothing happens when sync is globally off.
        if (!syncSettingsManager.isSyncEnabled) return

        val serialNumber = device.serialNumber
        // Sequence numbers are resynced only when the stored flag for this serial is false; if
        // storage returns no entry, nothing is done.
        val syncEnabledState = dataStorage.getSyncEnabledStates(setOf(serialNumber))
        syncEnabledState.forEach { (_, isSyncEnabled) ->
            if (!isSyncEnabled) {
                syncSeqNumbersForDevice(serialNumber)
            }
        }
    }

    internal suspend fun enableSync() {
        Log.d(TAG, "[SYNC] Enabling sync...")
        Log.d(TAG, "[SYNC] Reading sequence numbers an setting as current.")
        // Clears any pending disable, so a disable requested during a running sync cannot later
        // overwrite the flags set here.
        disableSyncCompletion = null

        deviceServices.forEach { (deviceInfo, deviceService) ->
            val isSuccess = deviceSynchronizerSuspend.syncSeqNumbersAndSetAsCurrent(
                deviceInfo,
                deviceService,
                synchronizedDataKeeper
            ).isSuccess
            if (isSuccess) {
                Log.d(
                    TAG,
                    "[SYNC] Syncing sequence numbers for device ${deviceInfo.serialNumber} succeeded."
                )
            } else {
                Log.d(
                    TAG,
                    "[SYNC] Syncing sequence numbers for device ${deviceInfo.serialNumber} failed."
                )
            }
            // A failure leaves the device flagged disabled, so performSyncInternal will later
            // route it through syncDataOfDisabledDevice.
            dataStorage.setIsSyncEnabled(deviceInfo.serialNumber, isSuccess)
        }
        synchronizedDataKeeper.store()

        Log.d(TAG, "[SYNC] Sync is enabled.")
    }

    internal suspend fun disableSync() {
        Log.d(TAG, "[SYNC] Disabling sync...")
        disableSyncCompletion = {
            dataStorage.turnOffSyncForAllKnownDevices()
        }

        // If a sync is running, the action waits for performSyncInternal to invoke it when that
        // sync ends.
        if (syncProgressState.value == SyncProgressState.IDLE)
            executeDisableSyncConditionIfNeeded()

        Log.d(TAG, "[SYNC] Sync is disabled.")
    }

    private suspend fun executeDisableSyncConditionIfNeeded() {
        // Invoked and then cleared, so each disable request runs at most once.
        disableSyncCompletion?.invoke()
        disableSyncCompletion = null
    }

    private suspend fun syncSeqNumbersForDevice(serial: String) {
        // Only services whose serial matches are synced. If none match, no device is touched, but
        // the keeper is still stored.
        deviceServices
            .filter { (deviceInfo, _) -> deviceInfo.serialNumber == serial }
            .forEach { (deviceInfo, deviceService) ->
                val isSuccess = deviceSynchronizerSuspend.syncSeqNumbersAndSetAsCurrent(
                    deviceInfo,
                    deviceService,
                    synchronizedDataKeeper
                ).isSuccess
                if (isSuccess) Log.d(
                    TAG,
                    "[SYNC] Syncing sequence numbers for device $serial succeeded."
                )
                else Log.d(TAG, "[SYNC] Syncing sequence numbers for device $serial failed.")
                dataStorage.setIsSyncEnabled(serial, isSuccess)
            }
        synchronizedDataKeeper.store()
    }

    /**
     * Failures from the phone read pass through with their original error; for each success the
     * service is looked up by serial and passed to transform.
     */
    internal suspend fun transformDevicesResults(
        deviceResults: Map<DeviceInfo, Result<Unit>>,
        transform: suspend (DeviceInfo, DeviceDataService) -> Result<HealthLogs>
    ): Map<DeviceInfo, Result<HealthLogs>> =
        deviceResults.mapValues { (deviceInfo, result) ->
            when (result) {
                is Result.Success -> {
                    val deviceService =
                        deviceManager.getDeviceService(deviceInfo.serialNumber)
                    transform(deviceInfo, deviceService)
                }

                is Result.Failure -> Result.Failure(result.error)
            }
        }

    /**
     * Maps every device to a DataSyncFailure with reason SyncDisabled.
     */
    private val Map<DeviceInfo, DeviceDataService>.failureSyncDisabled: Map<DeviceInfo, Result<HealthLogs>>
        get() = mapValues {
            Result.Failure(HealthError.DataSyncFailure(HealthError.DataSyncFailureReason.SyncDisabled))
        }

    private val Map<DeviceInfo, DeviceDataService>.failureSyncInProgress: Map<DeviceInfo, Result<HealthLogs>>
        get() = mapValues {
            Result.Failure(HealthError.DataSyncFailure(HealthError.DataSyncFailureReason.SyncInProgress))
        }

    /**
     * Collected into a set, so devices sharing a serial number collapse into one entry.
     */
    private val Map<DeviceInfo, DeviceDataService>.serialNumbers: Set<String>
        get() = map { it.key.serialNumber }.toSet()
}
