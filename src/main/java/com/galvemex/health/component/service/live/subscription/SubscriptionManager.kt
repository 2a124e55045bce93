/*
 * Manages live health-data subscriptions. Each subscribe call gets its own subscription task on
 * the subscription timer, and all subscribers of one TaskType (metric type plus combined flag)
 * read one SharedLiveResult. For heart rate, a LiveHeartRateCollector is given that result, and a
 * HeartRateTimeoutTask runs on a separate timer while live measurement is enabled. For other
 * metrics, one polling task per TaskType runs at the shortest period any subscriber asked for.
 * subscribe, cancel and cancelAllCurrentSubscriptions hold one mutex while they change the
 * registries and the timeout task.
 */
package com.galvemex.health.component.service.live.subscription

import java.util.concurrent.TimeUnit
import android.util.Log
import com.galvemex.health.MetricType
import com.galvemex.health.common.Result
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.HealthPeriodicalTaskFactory
import com.galvemex.health.component.service.live.LiveHeartRateCollector
import com.galvemex.health.component.service.live.NoPhoneEarDeviceException
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.TimerProvider
import com.galvemex.health.component.service.live.task.HealthPeriodicalTask
import com.galvemex.health.component.service.live.task.HeartRateTimeoutTask
import com.galvemex.health.component.service.live.task.PollingTask
import com.galvemex.health.component.service.live.task.SubscriptionTask
import com.galvemex.health.component.service.live.task.TaskType
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.isAnySuccess
import com.galvemex.health.model.DeviceInternal
import com.galvemex.health.model.log.HealthValue
import com.galvemex.health.utils.observable.ObserverToken
import java.util.Timer
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

private const val HR_SCHEDULE_DIFF = 5

private const val TAG = "SubscriptionManager"

/**
 * Heart rate timeout in seconds
 */
const val HEART_RATE_TIMEOUT = 30

/**
 * The timeout timer is scheduled to execute each time (TIMEOUT -5 seconds)
 */
val HEART_RATE_TIMEOUT_TASK_PERIOD_MILLIS = TimeUnit.SECONDS.toMillis((HEART_RATE_TIMEOUT - HR_SCHEDULE_DIFF).toLong())

internal class SubscriptionManager(
    private val deviceManager: DeviceManager,
    private val dataCoordinator: DataCoordinator,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val timerProvider: TimerProvider = TimerProvider(),
    private val timersFactory: HealthPeriodicalTaskFactory = HealthPeriodicalTaskFactory(
        deviceManager,
        dataCoordinator
    )
) {
    // Non-null only while startHeartRateMeasurement has enabled live heart rate. Its isCombined
    // flag tells configureHeartRateMeasurement whether only the phone-ear device was enabled.
    public var heartRateTimeoutTask: HeartRateTimeoutTask? = null
        private set

    // At most one collector per TaskType, because handleHearRateSubscription creates one only when
    // none is registered.
    public val collectorsRegistry = CollectorsRegistry()

    // Entries are created lazily by getSharedResult. cancel only clears them, so they stay
    // registered until cancelAllSubscriptions.
    public val sharedResultRegistry = SharedResultRegistry()

    public val pollingTasksRegistry = PollingTasksRegistry()

    public val subscriptionTasksRegistry = SubscriptionTasksRegistry()

    // Not reentrant, so calling cancel from inside a locked section would suspend forever.
    private val mutex = Mutex()

    private val devices = mutableListOf<DeviceInternal>()
    private val devicesObserverToken: ObserverToken

    init {
        // Subscribe for the list of connected devices updates.
        devicesObserverToken = deviceManager.devicesObservable.register({ devicesToUpdate ->
            Log.d(TAG, "Devices changed:")
            devicesToUpdate.forEach { Log.d(TAG, it.toString()) }
            // The list is replaced in place, which keeps the same object that
            // startHeartRateCollector passed to each collector.
            devices.clear()
            devices.addAll(devicesToUpdate)
            dispatchDevicesStatesToCollectors()
        }, false)
    }

    // Returns the UUID that cancel expects. Before the subscriber's own task is scheduled,
    // heart-rate requests ensure a collector and live measurement exist, and other metrics ensure
    // a polling task runs at least as often as requested. A Failure therefore means no
    // subscription task was created. A combined heart-rate request throws
    // NoPhoneEarDeviceException when no phone-ear device is connected.
    @Throws(NoPhoneEarDeviceException::class)
    public suspend fun <T : HealthValue<T>> subscribe(
        subscription: Subscription<T>,
        request: HealthLiveDataRequest
    ): Result<UUID> {
        mutex.withLock {
            val currentTaskType = TaskType(request.type, request.isCombined)
            val pollingTimerTask = findPollingTimerTask(currentTaskType)
            if (request.type == MetricType.HEART_RATE) {
                handleHearRateSubscription(currentTaskType)?.let {
                    return Result.Failure(it)
                }
            } else {
                // frequency is a period in seconds, so a larger value means slower polling.
                // Example: with a 10 s polling task, a 2 s request replaces it with a 2 s task,
                // while a 20 s or single-shot request reuses the 10 s one.
                val scheduled = if (pollingTimerTask == null) {
                    scheduleNewPollingTask<T>(request)
                } else if (pollingTimerTask.request.frequency > request.frequency && !request.isSingleShot) {
                    // The new request has a shorter period so it needs a new timer.
                    discardPollingTask(pollingTimerTask)
                    scheduleNewPollingTask<T>(request)
                } else {
                    true
                }
                if (!scheduled) {
                    return Result.Failure(HealthError.CommunicationFailure(HealthError.CommunicationFailureReason.OperationFailure("An error occurred while scheduling live data polling.")))
                }
            }

            val identifier = scheduleSubscriptionTask(getSharedResult(currentTaskType), subscription, request)
            return Result.Success(identifier)
        }
    }

    // Unknown UUIDs are ignored. The remaining subscribers of the cancelled task's type decide
    // what else stops. The type parameter is used only by scheduleNewPollingTask.
    public suspend fun <T : HealthValue<T>> cancel(subscriber: UUID) {
        mutex.withLock {
            val subscriptionTaskToCancel = subscriptionTasksRegistry.remove(subscriber)
            subscriptionTaskToCancel?.let { task ->
                task.cancel()
                val taskTypeToDiscard = task.type
                if (taskTypeToDiscard.metricType == MetricType.HEART_RATE) {
                    // Discard HR timeout task if there will be no other subscribers for the HR notifications.
                    if (getMinPeriodSubscriptionBy(taskTypeToDiscard) == null) {
                        clearSharedResultBy(taskTypeToDiscard)
                        discardHeartRateCollecting(taskTypeToDiscard)
                        // Can throw NoPhoneEarDeviceException out of cancel.
                        checkAndStopHeartRateTimeoutTask()
                    }
                } else {
                    // This is the matter of polling frequency. The polling task is configured with
                    // the period of the subscriber that has the shortest period. Cancel current polling
                    // task if the period is the same as for the subscriber to cancel.
                    findPollingTimerTask(taskTypeToDiscard)?.let { pollingTimerTask ->
                        if (task.period == pollingTimerTask.period) {
                            discardPollingTask(pollingTimerTask)
                            // Reconfigure polling task with a next shortest period, if possible.
                            val subscriptionTaskWithShortestPeriod = getMinPeriodSubscriptionBy(pollingTimerTask.type)
                            subscriptionTaskWithShortestPeriod?.let { nonNullTaskCandidate ->
                                scheduleNewPollingTask<T>(nonNullTaskCandidate.request)
                            } ?: clearSharedResultBy(pollingTimerTask.type)
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels all subscribers with specified error.
     * Each subscriber is notified with the error before cancellation.
     */
    public suspend fun cancelAllCurrentSubscriptions(error: HealthError) {
        mutex.withLock {
            // Errors are sent while every task is still registered, so each subscriber receives
            // one before its task is cancelled.
            notifyAllSubscribersWithError(error)
            cancelAllSubscriptions()
        }
    }

    private fun notifyAllSubscribersWithError(error: HealthError) {
        subscriptionTasksRegistry.getState().values.forEach { task ->
            task.dispatchError(error)
        }
    }

    // Each registry is iterated and every entry stopped before the registry is cleared. Heart-rate
    // measurement is disabled last.
    private fun cancelAllSubscriptions() {
        Log.d(TAG, "Cancelling all current subscriptions.")

        subscriptionTasksRegistry.run {
            getState().forEach { (uuid, task) ->
                task.cancel()
                Log.d(TAG, "Subscription: $uuid was cancelled.")
            }

            clear()
        }

        pollingTasksRegistry.run {
            getState().forEach { (type, task) ->
                task.cancel()
                Log.d(TAG, "Polling for metric type: $type was cancelled.")
            }

            clear()
        }

        sharedResultRegistry.run {
            getState().forEach { (_, result) ->
                result.clear()
            }

            clear()
        }

        collectorsRegistry.run {
            getState().forEach { (_, collector) ->
                collector.stopCollecting()
            }
            clear()
        }

        stopHeartRateMeasurement()
    }

    // When a collector already exists for the type, nothing happens and null is returned. On a
    // measurement error, no collector is started, so a later subscribe tries again. A combined
    // request targets only the connected phone-ear device; otherwise all devices in devicesInfo
    // are used.
    @Throws(NoPhoneEarDeviceException::class)
    private fun handleHearRateSubscription(currentTaskType: TaskType): HealthError? {
        if (collectorsRegistry.get(currentTaskType) == null) {
            val devices = if (currentTaskType.isCombined) {
                val connectedPhoneEar = deviceManager.connectedPhoneEar
                    ?: throw NoPhoneEarDeviceException()

                listOf(connectedPhoneEar)
            } else {
                deviceManager.devicesInfo
            }
            configureHeartRateMeasurement(currentTaskType, devices)?.let { return it }
            startHeartRateCollector(currentTaskType, devices)
        }
        return null
    }

    // Starts measurement when none runs. A running combined measurement is restarted for a
    // non-combined request, for example widening from the phone ear to all devices. Every other
    // case keeps the running measurement.
    private fun configureHeartRateMeasurement(currentTaskType: TaskType, devices: List<DeviceInfo>): HealthError? {
        var isMeasurementConfiguredCorrectly: Boolean
        if (heartRateTimeoutTask == null) {
            isMeasurementConfiguredCorrectly = startHeartRateMeasurement(devices, currentTaskType.isCombined)
        } else {
            if (heartRateTimeoutTask!!.isCombined && !currentTaskType.isCombined) {
                stopHeartRateMeasurement()
                isMeasurementConfiguredCorrectly = startHeartRateMeasurement(devices, currentTaskType.isCombined)
            } else {
                isMeasurementConfiguredCorrectly = true
            }
        }

        return if (isMeasurementConfiguredCorrectly) {
            null
        } else {
            HealthError.CommunicationFailure(HealthError.CommunicationFailureReason.OperationFailure("An error occurred while requesting start of emission of live HR values."))
        }
    }

    public fun stopDevicesObserving() {
        devicesObserverToken.unregister()
    }

    private fun dispatchDevicesStatesToCollectors() {
        collectorsRegistry.getState().values.forEach {
            it.setDeviceStates(devices)
        }
    }

    // Null when no subscription of the type is registered, which callers use as the
    // no-subscribers-left test.
    private fun getMinPeriodSubscriptionBy(type: TaskType): SubscriptionTask<*>? {
        return subscriptionTasksRegistry.getState().values
            .filter { it.type == type }
            .minByOrNull { it.period }
    }

    // The unchecked cast assumes each TaskType is used with a single value type T. The first
    // caller creates and registers the instance that all later users of the type share.
    private fun <T : HealthValue<T>> getSharedResult(type: TaskType) =
        sharedResultRegistry.get(type) as SharedLiveResult<T>?
            ?: SharedLiveResult<T>().also { sharedResultRegistry.add(type, it) }

    private fun <T : HealthValue<T>> scheduleNewPollingTask(request: HealthLiveDataRequest): Boolean {
        val taskType = TaskType(request.type, request.isCombined)
        val task = createPollingTimerTask<T>(getSharedResult<T>(taskType), request)
        return schedulePollingTask(taskType, task)
    }

    // The task is registered only after scheduling succeeds. Any throwable, such as the
    // IllegalStateException that java.util.Timer raises for a cancelled timer or task, is logged
    // and turned into false.
    private fun schedulePollingTask(taskType: TaskType, task: PollingTask<*>): Boolean {
        try {
            scheduleOn(task, timerProvider.pollingTimer)
            pollingTasksRegistry.add(taskType, task)
        } catch (t: Throwable) {
            Log.e(TAG, "Scheduling polling task for $taskType failed.", t)
            return false
        }
        return true
    }

    // The UUID is fixed before the task is built so the unsubscribe closure cancels this same
    // subscription. Scheduling errors here are not caught.
    private fun <T : HealthValue<T>> scheduleSubscriptionTask(
        sharedResult: SharedLiveResult<T>,
        subscription: Subscription<T>,
        request: HealthLiveDataRequest
    ): UUID {
        val identifier = createUUID()
        val task = timersFactory.createSubscriptionTask(sharedResult, subscription, request) {
            this@SubscriptionManager.cancel<T>(identifier)
        }
        scheduleOn(task, timerProvider.subscriptionTimer)
        return subscriptionTasksRegistry.add(identifier, task)
    }

    private fun <T : HealthValue<T>> createPollingTimerTask(
        sharedResult: SharedLiveResult<T>,
        request: HealthLiveDataRequest
    ): PollingTask<T> {
        return timersFactory.createPollingTask(sharedResult, request)
    }

    private fun findPollingTimerTask(type: TaskType): PollingTask<*>? {
        return pollingTasksRegistry.get(type)
    }

    // Single-shot requests run once at once. Others start at once and then repeat with a fixed
    // delay of periodMillis. Timer rejects a period that rounds to 0 ms with
    // IllegalArgumentException.
    private fun schedule(timer: Timer, worker: HealthPeriodicalTask) {
        if (worker.request.isSingleShot) {
            timer.schedule(worker.task, 0)
        } else {
            timer.schedule(worker.task, 0, worker.periodMillis)
        }
    }

    private fun scheduleOn(scheduleOn: HealthPeriodicalTask, timer: Timer) = schedule(timer, scheduleOn)

    private fun createUUID(): UUID = UUID.randomUUID()

    private fun discardPollingTask(pollingTask: PollingTask<*>) {
        pollingTask.cancel()
        pollingTasksRegistry.remove(pollingTask.type)
    }

    // Empties the result but leaves it registered, so a later subscriber of the type reuses it.
    private fun clearSharedResultBy(type: TaskType) {
        val sharedResult = sharedResultRegistry.get(type)
        sharedResult?.clear()
    }

    // Runs after a heart-rate type has lost its last subscriber. Measurement is left alone while
    // any non-combined subscriber remains. If only combined subscribers remain, measurement is
    // restarted on the phone ear alone, throwing when it is absent. If none remain, it is stopped.
    private fun checkAndStopHeartRateTimeoutTask() {
        val minPeriodSubscriptionNotCombined = getMinPeriodSubscriptionBy(
            TaskType(
                MetricType.HEART_RATE,
                isCombined = false
            )
        )
        val minPeriodSubscriptionCombined = getMinPeriodSubscriptionBy(
            TaskType(
                MetricType.HEART_RATE,
                isCombined = true
            )
        )

        if (minPeriodSubscriptionNotCombined == null) {
            if (minPeriodSubscriptionCombined != null) {
                val connectedEarPhone: DeviceInfo = deviceManager.connectedPhoneEar
                    ?: throw NoPhoneEarDeviceException()

                stopHeartRateMeasurement()
                startHeartRateMeasurement(listOf(connectedEarPhone), true)
            } else {
                stopHeartRateMeasurement()
            }
        }
    }

    // Success is decided by isAnySuccess on the enable result. Only then is a timeout task stored
    // and scheduled, first after 25 s and then every 25 s. The literal 30 equals
    // HEART_RATE_TIMEOUT. On failure, heartRateTimeoutTask stays null, as every caller leaves it.
    private fun startHeartRateMeasurement(devices: List<DeviceInfo>, combined: Boolean): Boolean {
        Log.d(TAG, "HeartRate measurement action send TimerTask STARTED")
        val isStarted = dataCoordinator.enableLiveHeartRateMeasurements(
            30,
            devices
        ).isAnySuccess()

        if (isStarted) {
            heartRateTimeoutTask = HeartRateTimeoutTask(
                30,
                dataCoordinator,
                devices,
                combined
            )

            timerProvider.heartRateMeasurementsTimer.scheduleAtFixedRate(
                heartRateTimeoutTask,
                HEART_RATE_TIMEOUT_TASK_PERIOD_MILLIS,
                HEART_RATE_TIMEOUT_TASK_PERIOD_MILLIS
            )
        }
        return isStarted
    }

    // Does nothing when no measurement runs. It disables the devices the timeout task was created
    // with, which can differ from the current device list.
    private fun stopHeartRateMeasurement() {
        Log.d(TAG, "HeartRate measurement action send TimerTask STOPPED")
        heartRateTimeoutTask?.let {
            it.cancel()
            dataCoordinator.disableLiveHeartRateMeasurements(it.devices)
            heartRateTimeoutTask = null
        }
    }

    // The collector receives the manager's device list, which the observer keeps current, as well
    // as the devices to collect from. It starts before it is registered.
    private fun startHeartRateCollector(
        taskType: TaskType,
        devicesToCollect: List<DeviceInfo>,
    ) {
        Log.d(TAG, "Live HeartRate notifications collecting STARTED, combined = ${taskType.isCombined}")
        val collector = LiveHeartRateCollector(
            coroutineDispatcher,
            devices,
            getSharedResult(taskType),
            dataCoordinator,
            devicesToCollect
        )

        collector.startCollecting()
        collectorsRegistry.add(taskType, collector)
    }

    private fun discardHeartRateCollecting(currentTaskType: TaskType) {
        Log.d(TAG, "Live HeartRate notifications collecting STOPPED, combined = ${currentTaskType.isCombined}")
        collectorsRegistry.remove(currentTaskType)?.stopCollecting()
    }

    private companion object {
        const val TAG = "SubscriptionManager"
    }
}
