/*
 * Base class for timer tasks that push live health values to a subscription. run polls until the
 * shared live result has been set and only then hands control to the subclass's taskRun.
 * Subclasses use mergeResults to add stored values to live ones, and dispatchError to report one
 * failure for every known device.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.common.Result
import com.galvemex.health.common.map
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.component.service.sync.HealthError
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.log.HealthValue
import java.util.TimerTask

internal abstract class SubscriptionTask<T : HealthValue<T>>(
    protected val sharedResult: SharedLiveResult<T>,
    protected val deviceManager: DeviceManager,
    protected val coordinator: DataCoordinator,
    protected val subscription: Subscription<T>,
    protected val unsubscribeClosure: suspend () -> Unit,
    override val request: HealthLiveDataRequest
): TimerTask(), HealthPeriodicalTask {
    override val task: TimerTask get() = this

    override fun run() {
        // Only start task when the shared result is available
        while (sharedResult.result == null) {
            Thread.sleep(RESULT_WAITING_DELAY_MILLIS)
        }
        taskRun()
    }

    @Throws(InterruptedException::class)
    abstract fun taskRun()

    /**
     * Sends one map to the subscription in which every device known to the device manager carries
     * the same failure, whether or not that device has a live result.
     */
    fun dispatchError(error: HealthError) {
        subscription.onNext(
            deviceManager.devicesInfo.associateWith { Result.Failure(error) }
        )
    }

    /**
     * Output keys come only from liveResultMap, so a device with just a persisted value is left
     * out. A device's live value is combined with plus when it has a non-null persisted value, and
     * is otherwise passed through as it is.
     */
    protected open fun mergeResults(liveResultMap: Map<DeviceInfo, Result<LiveValue<T>>>, persistedValuesMap: Map<DeviceInfo, T?>): Map<DeviceInfo, Result<LiveValue<T>>> {
        return liveResultMap.mapValues { entry ->
            val persistedValue = persistedValuesMap[entry.key]

            entry.value.map { liveValue ->
                if (persistedValue != null) {
                    LiveValue(liveValue.value.plus(persistedValue))
                } else {
                    liveValue
                }
            }
        }
    }

    /**
     * Returns an empty list before the shared result is set. Devices whose result is not a
     * success, or that have no service data or boot cycle id, are skipped, so the list can be
     * shorter than the number of devices.
     */
    protected fun getCurrentBootCycles(): List<Long> {
        val liveResult = this.sharedResult.result ?: return emptyList()

        return liveResult.values.mapNotNull { value -> value.successOrNull?.result?.serviceData?.bootCycleId }
    }
}
