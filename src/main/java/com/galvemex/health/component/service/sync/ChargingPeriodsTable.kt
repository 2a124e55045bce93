package com.galvemex.health.component.service.sync

import com.galvemex.health.component.service.sync.model.SyncDataRequest
import com.galvemex.health.device.model.ChargingPeriod
import com.galvemex.health.device.toBatteryChargingState
import com.galvemex.mobilecore.ArrayContext

/**
 * Reads the charging periods log and maps it to model.
 *
 * @param request Synchronization request.
 * @param context Array context of the read.
 *
 * @return List of charging periods.
 */
internal suspend fun readChargingPeriodsTable(request: SyncDataRequest, context: ArrayContext): List<ChargingPeriod> =
        request.service.chargingPeriodsService.readChargingPeriods(context)
                .map {
                    // One model entry per device record, in the same order, and an empty log gives
                    // an empty list. Only the state is converted; boot cycle, start time and
                    // duration pass through unchanged.
                    ChargingPeriod(
                                    bootCycleId = it.bootCycleId,
                                    startTime = it.startTime,
                                    duration = it.duration,
                                    state = it.state.toBatteryChargingState()
                    )
                }
