/*
 * Builds a health component from the paired devices and SDK collaborators, then exposes its sync
 * and health services behind the combined health interface. Construction maps each paired device
 * to its core device, wraps the info repository, and creates the component once. The sync and
 * health services are read from the component right after that. Each override forwards to one of
 * those two services, so results, threading and callbacks follow the component's behaviour. The
 * companion adds profile input limits and a youngest date-of-birth helper.
 */
package com.galvemex.mobilesdk.services.health.internal

import android.content.Context
import android.os.Handler

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import com.galvemex.health.common.Result
import com.galvemex.health.component.HealthComponent
import com.galvemex.health.component.service.HealthService
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.sync.DataSyncService
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.component.service.sync.state.SyncEnabledState
import com.galvemex.health.log.AverageStatisticsTimeUnit
import com.galvemex.health.log.DeleteHealthLogOptions
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.log.HealthLogMetadata
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.TimeUnit
import com.galvemex.health.model.breakdown.HealthValueBreakdown
import com.galvemex.health.model.log.HealthLog
import com.galvemex.health.model.log.HealthLogs
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.profile.HealthProfile
import com.galvemex.mobilecore.Device
import com.galvemex.mobilesdk.requiredinterface.InfoRepository
import com.galvemex.mobilesdk.services.common.PairedDevice

import java.util.Date
import java.util.UUID

/**
 * Constructor arguments are used only during initialization; none is kept as a property, only what
 * is derived from them.
 */
internal class HealthCompApiImpl(
    context: Context,
    handler: Handler,
    infoRepository: InfoRepository,
    devices: Set<PairedDevice>,
    analyticsLogger: HealthAnalyticsLogger,
    deviceConnectionManager: HealthDeviceConnectionManager,
) : HealthCompApi {
    /**
     * Every paired device must have a non-null core device, otherwise construction throws;
     * duplicate devices collapse in the set.
     */
    private val mcDevices: Set<Device> = devices.map { it.mcDevice!! }.toSet()
    /**
     * Adapter over the SDK info repository, passed to the component below as its info store.
     */
    private val infoDb = InfoDbGlueHealth(infoRepository)
    /**
     * Property initializers run in order, so mcDevices and infoDb are ready here, and the two
     * services below read from the finished component.
     */
    private val component =
        HealthComponent(
            context,
            handler,
            mcDevices,
            infoDb,
            analyticsLogger,
            deviceConnectionManager,
        )

    private val syncService: DataSyncService = component.dataSyncService
    private val healthService: HealthService = component.healthService

    // Sync
    override val lastSyncDates = syncService.lastSyncDates
    /**
     * Sync observables are read once at construction, so every caller shares the same instances.
     */
    override val syncState = syncService.syncProgressState
    override val syncEnabledState = syncService.syncEnabledState

    // Live Values
    override val devicesSupportedLiveMetrics =
        healthService.getDevicesSupportedLiveMetrics()

    override val devicesSupportedLiveMetricsInLatestVersion =
        healthService.getDevicesLatestAvailableLiveMetrics()

    // Logs
    override val devicesSupportedSyncMetrics = syncService.devicesSupportedMetrics

    override val devicesSupportedSyncMetricsInLatestVersion =
        syncService.devicesLatestAvailableMetrics

    override fun enableSync() {
        syncService.setSyncEnabledState(SyncEnabledState.ENABLED)
    }

    override fun disableSync() {
        syncService.setSyncEnabledState(SyncEnabledState.DISABLED)
    }

    override fun syncHealthData(
        numberOfRecordsPerRequest: Int,
        result: (Map<DeviceInfo, Result<HealthLogs>>) -> Unit,
    ) {
        // The callback receives one result per device, so a failure on one device can appear
        // alongside successes on others.
        syncService.sync(numberOfRecordsPerRequest, result)
    }

    // User Profile
    override var profile: HealthProfile?
        get() = healthService.userProfile
        set(value) {
            // Writes through to the health service, and the getter reads back from it; lastProfile
            // only mirrors the last value set here and is null until the first set.
            healthService.userProfile = value
            lastProfile = value
        }
    private var lastProfile: HealthProfile? = null

    override fun getHealthProfile(date: Date): HealthProfile? =
        healthService.getHealthProfile(date)

    override fun deleteHealthProfileHistory(
        preserveCurrentProfile: Boolean,
        result: (HealthError?) -> Unit,
    ) {
        // The error, or null, is passed to the caller's callback unchanged.
        healthService.deleteHealthProfileHistory(preserveCurrentProfile) { result(it) }
    }

    // Statistics
    override fun <T : HealthValue<T>> total(
        type: MetricType,
        interval: DateInterval,
        isCombined: Boolean,
    ): Result<Map<DeviceInfo, T>> =
        healthService.total(type, interval, isCombined)

    override fun <T : HealthValue<T>> average(
        type: MetricType,
        interval: DateInterval,
        timeUnit: AverageStatisticsTimeUnit,
        isCombined: Boolean,
    ): Result<Map<DeviceInfo, T>> =
        healthService.average(type, interval, timeUnit, isCombined)

    override fun <T : HealthValue<T>> breakdown(
        type: MetricType,
        timeUnit: TimeUnit,
        interval: DateInterval,
        isCombined: Boolean,
    ): Result<Map<DeviceInfo, HealthValueBreakdown<T>>> =
        healthService.breakdown(type, timeUnit, interval, isCombined = isCombined)

    // Live Values
    override fun <T : HealthValue<T>> getLiveValue(
        isCombined: Boolean,
        type: MetricType,
        subscription: Subscription<T>,
    ): HealthError? =
        healthService.getLiveValue(
            isCombined = isCombined,
            type = type,
            subscription = subscription,
        )

    /**
     * This overload also passes a start date to the service; the other overload omits it.
     */
    override fun <T : HealthValue<T>> getLiveValue(
        from: Date,
        isCombined: Boolean,
        type: MetricType,
        subscription: Subscription<T>,
    ): HealthError? =
        healthService.getLiveValue(from, isCombined, type, subscription)

    /**
     * The returned UUID identifies the observation and is the key to pass to
     * stopLiveValueObserving.
     */
    override fun <T : HealthValue<T>> startLiveValueObserving(
        request: HealthLiveDataRequest,
        subscription: Subscription<T>,
    ): Result<UUID> =
        healthService.startLiveValueObserving(request, subscription)

    /**
     * The type parameter plays no part in this call; it only matches the interface signature.
     */
    override fun <T : HealthValue<T>> stopLiveValueObserving(id: UUID) =
        healthService.stopLiveValueObserving(id)

    // Health Logs
    override fun <T : HealthValue<T>> readLogs(request: HealthDataRequest): Result<Map<DeviceInfo, HealthLog<T>>> =
        healthService.getHealthLog(request)

    /**
     * Writing reports through the callback, while readLogs returns its result directly.
     */
    override fun <T : HealthValue<T>> writeLogs(
        log: HealthLog<T>,
        interval: DateInterval,
        metricType: MetricType,
        result: (Result<Unit>) -> Unit,
    ) =
        healthService.writeHealthLog(log, interval, metricType, result)

    override fun getHealthLogMetadata(
        metricType: MetricType,
        interval: DateInterval,
        result: (HealthLogMetadata) -> Unit,
    ) =
        healthService.getHealthLogMetadata(metricType, interval, result)

    override fun deleteHealthLogs(
        mode: DeleteHealthLogOptions,
        result: ((HealthError?) -> Unit),
    ) =
        healthService.deleteHealthLog(mode, result)

    /**
     * Delegates the whole-data delete to the health service; the error, or null, arrives in the
     * callback.
     */
    override fun deleteAllData(result: (HealthError?) -> Unit) {
        healthService.deleteAllData(result)
    }

    companion object {
        /**
         * 24 * 60 * 60 * 1000 = 86,400,000 ms, well within Int range; it widens to Long when
         * subtracted from a Date's time.
         */
        private const val ONE_DAY_IN_MS = 24 * 60 * 60 * 1000

        /**
         * Recomputed on each read as one day before HealthProfile.maxBirthDate(), so it follows
         * that value if it changes.
         */
        val youngestDob: Date
            get() = Date(HealthProfile.maxBirthDate().time - ONE_DAY_IN_MS)

        /**
         * Profile input bounds: weight from 1 to 1000 kg and height from 1 to 1000 cm, as Double
         * values.
         */
        const val MAX_WEIGHT_KG = 1000.0
        const val MIN_WEIGHT_KG = 1.0
        const val MAX_HEIGHT_CM = 1000.0
        const val MIN_HEIGHT_CM = 1.0
    }
}
