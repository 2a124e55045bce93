/*
 * On each timer run, reads persisted energy totals from request.from to the end of today, adds
 * them to the rationalized live values in the shared result and sends the merged map to the
 * subscriber. The merge is overridden so it sums field by field through sumEnergy. Single-shot
 * requests unsubscribe after their first emission.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.common.Result
import com.galvemex.health.common.map
import com.galvemex.health.component.service.energy.EnergyService
import com.galvemex.health.component.service.live.HealthLiveDataRequest
import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.rationalizeResult
import com.galvemex.health.component.service.live.subscription.Subscription
import com.galvemex.health.data.DataCoordinator
import com.galvemex.health.device.DeviceManager
import com.galvemex.health.log.HealthDataRequest
import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.LiveValue
import com.galvemex.health.model.log.Energy
import com.galvemex.health.utils.DateTimeUtils
import com.galvemex.health.utils.getInstant
import kotlinx.coroutines.runBlocking
import timber.log.Timber
import java.util.Date

internal class EnergyLiveValueTimerTask (
    sharedResult: SharedLiveResult<Energy>,
    deviceManager: DeviceManager,
    coordinator: DataCoordinator,
    request: HealthLiveDataRequest,
    subscription: Subscription<Energy>,
    unsubscribeClosure: suspend () -> Unit)
    : SubscriptionTask<Energy>(sharedResult, deviceManager, coordinator, subscription, unsubscribeClosure, request) {

    private val energyService = EnergyService(deviceManager, coordinator)

    override fun taskRun() {
        val date = DateTimeUtils.getEndOfDay(Date())
        val dataRequest = HealthDataRequest.Builder(request.type)
            .setTimeRange(request.from, date)
            .build()
        // Blocks the timer thread until the totals are read, even when no live result exists yet.
        val persistedValuesMap: Map<DeviceInfo, Energy> = runBlocking {
            energyService.total(dataRequest, request.isCombined)
        }
        // While the shared result is null, nothing is sent and a single-shot request stays
        // subscribed.
        sharedResult.result?.let { result ->
            Timber.d("Received live values for ${request.type}")
            for ((key, value) in result) {
                value.successOrNull?.let {
                    Timber.d("Device: ${key.serialNumber} has value ${it.result.value}")
                }
            }
            val rationalized = rationalizeResult(result, request.from.getInstant())
            subscription.onNext(mergeResults(rationalized, persistedValuesMap))
            if (request.isSingleShot) {
                runBlocking {
                    unsubscribeClosure.invoke()
                }
            }
        }
    }

    /**
     * The output has exactly the live map's keys, so devices with only persisted values are
     * dropped. A live value without a persisted counterpart passes through unchanged. Summing
     * happens inside result.map.
     */
    override fun mergeResults(liveResultMap: Map<DeviceInfo, Result<LiveValue<Energy>>>, persistedValuesMap: Map<DeviceInfo, Energy?>): Map<DeviceInfo, Result<LiveValue<Energy>>> {
        //Add the values already persisted in the DB to the live values
        return liveResultMap.mapValues {
                (deviceInfo, result) -> result.map { liveValue ->
            val persistedEnergy = persistedValuesMap[deviceInfo]
            if (persistedEnergy != null) {
                LiveValue(sumEnergy(persistedEnergy, liveValue.value))
            } else {
                liveValue
            }
        }
        }
    }

    /**
     * resting is taken from the persisted value only, and the other four fields are added.
     * Example: persisted normal 100 and resting 40 with live normal 20 and resting 10 give normal
     * 120 and resting 40.
     */
    fun sumEnergy(persisted: Energy, live: Energy): Energy = Energy(
        normal = persisted.normal + live.normal,
        resting = persisted.resting,
        exerciseAutomatic = persisted.exerciseAutomatic + live.exerciseAutomatic,
        exerciseManual = persisted.exerciseManual + live.exerciseManual,
        active = persisted.active + live.active
    )
}
