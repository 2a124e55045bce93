/*
 * Implements the health service API by checking arguments and then handing work to its
 * collaborators: reads and aggregates go to healthServiceDelegate, storage and profiles go to
 * coordinator, and live values go to liveValueManager. Synchronous queries catch every Throwable
 * and turn it into a HealthError through resolveHealthError, while writes and deletes launch
 * coroutines and report through completion callbacks. Construction registers a sync-state observer
 * that cancels live subscriptions when sync is disabled, then blocks once to clear legacy records.
 * dispose tears down the live manager, the listeners and the observer registration.
 */
package com.galvemex.health.component.service

import android.util.Log
import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.Result
import com.galvemex.health.component.exception.SyncDisabledException
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.LiveValueManager
import com.galvemex.health.component.service.live.NoPhoneEarDeviceException
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.component.service.sync.SyncController
import com.galvemex.health.component.service.sync.state.SyncEnabledState
import com.galvemex.health.component.service.sync.state.SyncSettingsManager
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.extensions.messageOrEmpty
import com.galvemex.health.features.FeatureSuppressedException
import com.galvemex.health.features.HealthFeatureLive
import com.galvemex.health.features.SupportedFeaturesHandler
import com.galvemex.health.log.AverageStatisticsTimeUnit
import com.galvemex.health.log.DeleteHealthLogOptions
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.HealthLogMetadata
import com.galvemex.health.log.calculateDivider
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.profile.HealthProfile
import com.galvemex.health.storage.ClearLegacyHealthRecordsResult
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.instant
import com.galvemex.health.utils.observable.Observable
import com.galvemex.health.utils.observable.ObserverToken
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.threeten.bp.ZoneId
import kotlin.coroutines.CoroutineContext

/**
 * Health service API implementation.
 * Use this class for data read/write operations.
 *
 * This class is using service components with ability to delegate API calls.
 */
@Suppress("TooManyFunctions")
internal class HealthServiceInternalImpl(
    private val dispatcher: CoroutineDispatcher,
    internal val coordinator: DataCoordinator,
    private val syncSettingsManager: SyncSettingsManager,
    private val supportedFeaturesHandler: SupportedFeaturesHandler,
    private val healthServiceDelegate: HealthServiceDelegate,
    internal val liveValueManager: LiveValueManager,
    private val deviceManager: DeviceManager,
    private val syncController: SyncController,
) : HealthServiceInternal, CoroutineScope {

    /**
     * The getter runs on every access, so each launch gets its own fresh Job. Failure or
     * cancellation of one launched coroutine therefore does not cancel the others.
     */
    override val coroutineContext: CoroutineContext get() = dispatcher + Job()

    /**
     * Only dispose sets this flag, and callers can read it.
     */
    override var disposed = false
        private set

    /**
     * Reacts only to SyncEnabledState.DISABLED; every other state falls through to Unit.
     */
    private val syncEnabledStateObserver: (syncEnabledState: SyncEnabledState) -> Unit
    private val syncEnabledStateObserverToken: ObserverToken
    private val healthServiceEventListeners: MutableSet<HealthServiceEventListener> = mutableSetOf()

    init {
        // On DISABLED, a coroutine cancels every current live subscription with a SyncDisabled
        // LiveValueFailure, so observers receive the same error that new live requests get from
        // checkLiveValueSyncEnabledState.
        syncEnabledStateObserver = { syncEnabledState ->
            when (syncEnabledState) {
                SyncEnabledState.DISABLED -> launch {
                    liveValueManager.cancelAllCurrentSubscriptions(
                        HealthError.LiveValueFailure(HealthError.LiveValueFailureReason.SyncDisabled)
                    )
                }

                else -> Unit
            }
        }
        // The token is kept so that dispose can unregister the observer.
        syncEnabledStateObserverToken = syncSettingsManager.syncEnabledState.register(syncEnabledStateObserver)

        // Blocks the constructing thread until the one-time legacy cleanup finishes. If that
        // cleanup throws, the exception escapes runBlocking and construction fails.
        runBlocking {
            clearHealthLogsWithoutStartTimeIfNeeded()
        }
    }

    /**
     * If start >= end, checkInterval throws AssertionError, which becomes
     * Failure(InvalidArgument(IncorrectDateInterval)). Anything the delegate throws becomes
     * Failure as well, so this method returns a Result instead of throwing.
     */
    override fun <T : HealthValue<T>> getHealthLog(request: HealthDataRequest): Result<Map<DeviceInfo, HealthLog<T>>> =
        try {
            checkInterval(request.interval)

            val value: Result<Map<DeviceInfo, HealthLog<T>>> =
                Result.Success(healthServiceDelegate.getHealthLog(request))

            value
        } catch (e: Throwable) {
            Result.Failure(resolveHealthError(e))
        }

    /**
     * Returns at once. The write and the completion call happen later in a coroutine on the
     * dispatcher, and this instance is passed to the helper.
     */
    override fun <T : HealthValue<T>> writeHealthLog(
        log: HealthLog<T>,
        interval: DateInterval,
        metricType: MetricType,
        completion: (Result<Unit>) -> Unit
    ) {
        launch {
            writeHealthLogCoroutine(log, this@HealthServiceInternalImpl, interval, metricType, completion)
        }
    }

    /**
     * The completion runs on the dispatcher, usually after this method has already returned. The
     * log lines trace that ordering.
     */
    override fun getHealthLogMetadata(
        type: MetricType,
        interval: DateInterval,
        completion: (HealthLogMetadata) -> Unit
    ) {
        Log.d(TAG, "getHealthLogMetadata: before launch")
        launch {
            Log.d(TAG, "getHealthLogMetadata: in launch, before completion")
            completion(coordinator.getHealthLogMetadata(type, interval.interval))
            Log.d(TAG, "getHealthLogMetadata: in launch, after completion")
        }
        Log.d(TAG, "getHealthLogMetadata: after launch")
    }

    /**
     * Runs asynchronously and passes this instance to the helper. The error, or null, arrives
     * through the completion.
     */
    override fun deleteHealthLog(options: DeleteHealthLogOptions, completion: (HealthError?) -> Unit) {
        launch {
            deleteHealthLogCoroutine(options, this@HealthServiceInternalImpl, completion)
        }
    }

    @Deprecated("This method is deprecated")
    override fun deleteHealthLog(completion: (HealthError?) -> Unit) {
        launch {
            deprecatedDeleteHealthLogCoroutine(completion, this@HealthServiceInternalImpl)
        }
    }

    /**
     * Only the interval's start and end go into the request. For example, an interval whose start
     * equals its end fails the check and returns Failure(InvalidArgument(IncorrectDateInterval))
     * without calling the delegate.
     */
    override fun <T : HealthValue<T>> total(
        type: MetricType,
        interval: DateInterval,
        isCombined: Boolean
    ): Result<Map<DeviceInfo, T>> =
        try {
            checkInterval(interval)

            val healthDataRequest = HealthDataRequest.Builder(type)
                .setTimeRange(interval.start, interval.end)
                .build()

            Result.Success(healthServiceDelegate.total(healthDataRequest, isCombined))
        } catch (e: Throwable) {
            Result.Failure(resolveHealthError(e))
        }

    override fun <T : HealthValue<T>> average(
        type: MetricType,
        interval: DateInterval,
        timeUnit: AverageStatisticsTimeUnit,
        isCombined: Boolean
    ): Result<Map<DeviceInfo, T>> =
        try {
            checkInterval(interval)

            val healthDataRequest = HealthDataRequest.Builder(type)
                .setTimeRange(interval.start, interval.end)
                .build()

            // The divider is computed inside the try, so an exception from calculateDivider is
            // also returned as a Failure.
            val divider = timeUnit.calculateDivider(interval)
            Result.Success(healthServiceDelegate.average(healthDataRequest, isCombined, divider))
        } catch (e: Throwable) {
            Result.Failure(resolveHealthError(e))
        }

    override fun <T : HealthValue<T>> breakdown(
        type: MetricType,
        timeUnit: TimeUnit,
        interval: DateInterval,
        timeZoneId: ZoneId,
        isCombined: Boolean
    ): Result<Map<DeviceInfo, HealthValueBreakdown<T>>> =
        try {
            checkInterval(interval)

            val healthDataRequest = HealthDataRequest.Builder(type)
                .setTimeRange(interval.start, interval.end)
                .build()
            Result.Success(healthServiceDelegate.breakdown(healthDataRequest, timeUnit, timeZoneId, isCombined))
        } catch (e: Throwable) {
            Result.Failure(resolveHealthError(e))
        }

    /**
     * Blocks the calling thread. The date is checked before the sync state, so a future date with
     * sync disabled reports IncorrectDateInterval, not SyncDisabled. The result is whatever the
     * manager returns, or the mapped error.
     */
    override fun <T : HealthValue<T>> getLiveValue(
        from: Date,
        isCombined: Boolean,
        type: MetricType,
        subscription: Subscription<T>
    ): HealthError? = runBlocking {
        try {
            checkFromDate(from)

            checkLiveValueSyncEnabledState(syncSettingsManager.isSyncEnabled)
            liveValueManager.getLiveValue(from, isCombined, type, subscription)
        } catch (e: Throwable) {
            resolveHealthError(e)
        }
    }

    /**
     * Uses the same check order as getLiveValue. On success the UUID identifies the subscriber for
     * stopLiveValueObserving.
     */
    override fun <T : HealthValue<T>> startLiveValueObserving(
        request: HealthLiveDataRequest,
        subscription: Subscription<T>
    ): Result<UUID> = runBlocking {
        try {
            checkFromDate(request.from)

            checkLiveValueSyncEnabledState(syncSettingsManager.isSyncEnabled)
            liveValueManager.startLiveValueObserving(request, subscription)
        } catch (e: Throwable) {
            Result.Failure(resolveHealthError(e))
        }
    }

    /**
     * No date or sync checks are made here, and the calling thread blocks until the manager
     * finishes.
     */
    override fun <T : HealthValue<T>> stopLiveValueObserving(subscriber: UUID) = runBlocking {
        liveValueManager.stopLiveValueObserving(subscriber)
    }

    override fun getDevicesSupportedLiveMetrics(): Observable<Map<DeviceInfo, Set<HealthFeatureLive>>> {
        return supportedFeaturesHandler.supportedLiveMetrics
    }

    override fun getDevicesLatestAvailableLiveMetrics(): Observable<Map<DeviceInfo, Set<HealthFeatureLive>>> {
        return supportedFeaturesHandler.latestAvailableLiveMetrics
    }

    /**
     * The getter yields null when the coordinator has no current profile. The setter passes the
     * value, including null, straight to saveHealthProfile.
     */
    override var userProfile: HealthProfile?
        get() = coordinator.getCurrentHealthProfile()?.profile
        set(value) {
            coordinator.saveHealthProfile(value)
        }

    override fun getHealthProfile(date: Date): HealthProfile? {
        // Looks up the profile in effect at the instant of the given date, or null if none is
        // found.
        return coordinator.getHealthProfileOn(date.instant)?.profile
    }

    override fun deleteHealthProfileHistory(preserveCurrentProfile: Boolean, completion: (HealthError?) -> Unit) {
        launch {
            // Only Exception is caught, so an Error thrown by the coordinator propagates out of
            // the coroutine and the completion is never called.
            val error = try {
                coordinator.deleteProfileHistory(preserveCurrentProfile)
                null
            } catch (e: Exception) {
                HealthError.InternalFailure(e.messageOrEmpty())
            }

            completion(error)
        }
    }

    /**
     * Applies to every device the device manager currently knows and returns one Result per
     * device.
     */
    override fun enableLiveHeartRateMeasurements(timeout: Int): Map<DeviceInfo, Result<Unit>> {
        val deviceInfoList = deviceManager.devicesInfo
        return coordinator.enableLiveHeartRateMeasurements(timeout, deviceInfoList)
    }

    override fun disableLiveHeartRateMeasurements(): Map<DeviceInfo, Result<Unit>> {
        val deviceInfoList = deviceManager.devicesInfo
        return coordinator.disableLiveHeartRateMeasurements(deviceInfoList)
    }

    override fun deleteAllData(completion: (HealthError?) -> Unit) {
        launch {
            // The steps run in order. If one throws, the later steps are skipped and the message
            // is reported as InternalFailure.
            val result = try {
                syncController.cancelPendingSync()
                coordinator.clearAllData()
                deviceManager.storeCurrentDevices()
                null
            } catch (e: Exception) {
                HealthError.InternalFailure(e.messageOrEmpty())
            }

            completion(result)
        }
    }

    /**
     * The live manager is disposed first, with the thread blocked until it finishes; then
     * listeners are cleared and the sync observer is unregistered. Coroutines already launched are
     * not cancelled here.
     */
    override fun dispose() {
        runBlocking { liveValueManager.dispose() }
        healthServiceEventListeners.clear()
        syncEnabledStateObserverToken.unregister()
        disposed = true
    }

    override fun addEventListener(eventListener: HealthServiceEventListener) {
        // Because this is a set, adding the same listener twice keeps a single entry.
        healthServiceEventListeners.add(eventListener)
    }

    override fun removeEventListener(eventListener: HealthServiceEventListener) {
        healthServiceEventListeners.remove(eventListener)
    }

    private fun checkFromDate(date: Date) {
        // Rejects any moment later than DateTimeUtils.getEndOfDay for the current time, so any
        // earlier time today is accepted.
        if (date > DateTimeUtils.getEndOfDay(Date())) throw AssertionError()
    }

    private fun checkInterval(interval: DateInterval) {
        // An interval whose start equals its end is rejected too, so only intervals with a
        // positive length pass.
        if (interval.start >= interval.end) throw AssertionError()
    }

    private fun checkLiveValueSyncEnabledState(isSyncEnabled: Boolean) {
        if (!isSyncEnabled) {
            throw SyncDisabledException()
        }
    }

    @Suppress("CyclomaticComplexMethod")
    private fun resolveHealthError(e: Throwable): HealthError {
        return when (e) {
            is AssertionError -> HealthError.InvalidArgument(
                HealthError.InvalidArgumentReason.IncorrectDateInterval
            )

            is UnsupportedOperationException -> HealthError.InvalidArgument(
                HealthError.InvalidArgumentReason.UnsupportedValueType
            )

            is FeatureSuppressedException -> HealthError.InvalidArgument(
                HealthError.InvalidArgumentReason.UnsupportedValueType
            )

            is NoPhoneEarDeviceException -> HealthError.LiveValueFailure(
                HealthError.LiveValueFailureReason.NoPhoneEarDevice
            )

            is SyncDisabledException -> HealthError.LiveValueFailure(HealthError.LiveValueFailureReason.SyncDisabled)

            else -> HealthError.InternalFailure(e.messageOrEmpty())
        }
    }

    /**
     * The persisted flag makes this run at most once. The flag is set after any result, including
     * ones matched by else, but a thrown exception skips setting it, so the cleanup is tried again
     * on the next construction.
     */
    private suspend fun clearHealthLogsWithoutStartTimeIfNeeded() {
        if (coordinator.isLegacyHealthRecordsCleared()) {
            Log.d(TAG, "Skipping auto legacy health records removal because they were previously removed.")
            return
        } else {
            Log.d(TAG, "Executing auto legacy health records removal...")
            when (coordinator.clearLegacyHealthRecords()) {
                ClearLegacyHealthRecordsResult.RECORDS_CLEARED -> {
                    Log.d(TAG, "Legacy health records removed.")
                }

                ClearLegacyHealthRecordsResult.RECORDS_NOT_FOUND -> {
                    Log.d(TAG, "Legacy health records not found.")
                }

                else -> Unit
            }
            coordinator.setLegacyHealthRecordsCleared()
        }
    }

    /**
     * Listeners are notified only after the deletion succeeds. If a listener throws, the remaining
     * listeners are skipped and InternalFailure is returned even though the logs are already
     * deleted.
     */
    internal suspend fun deleteAllHealthLogs(): HealthError? {
        return try {
            coordinator.deleteHealthLogs()
            for (listener in healthServiceEventListeners) {
                listener.onHealthLogsDeleted()
            }
            null
        } catch (e: Exception) {
            HealthError.InternalFailure(e.messageOrEmpty())
        }
    }

    /**
     * Devices are rebooted first. A reboot error is returned without deleting anything. Unlike
     * deleteAllHealthLogs, this path notifies no listeners and also disables sync for all devices.
     */
    internal suspend fun deleteAllHealthLogsWithReboot(): HealthError? {
        val coordinatorError = coordinator.rebootDevices()
        if (coordinatorError != null) {
            return coordinatorError
        }

        return try {
            coordinator.deleteHealthLogs()
            deviceManager.disabledSyncForAllDevices()
            null
        } catch (e: Exception) {
            HealthError.InternalFailure(e.messageOrEmpty())
        }
    }

    /**
     * Unlike the constructor's cleanup, this neither checks nor sets the legacy-cleared flag, and
     * it ignores the result kind.
     */
    internal suspend fun deleteHealthLogsWithUnknownStartDate(): HealthError? {
        return try {
            coordinator.clearLegacyHealthRecords()
            null
        } catch (e: Exception) {
            HealthError.InternalFailure(e.messageOrEmpty())
        }
    }

    companion object {
        private const val TAG = "HealthServiceInternalImpl"
    }
}
