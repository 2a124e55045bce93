/*
 * Extensions split charging periods by boot cycle id or charging state and sum their durations;
 * createCandidate chains charging() or discharging() with duration() for a candidate's times.
 */
@file:JvmName("BootCycleUtilsKt")

package com.galvemex.health.component.service.sync

import com.galvemex.health.device.model.BatteryChargingState
import com.galvemex.health.device.model.ChargingPeriod

/**
 * Drops periods of any listed id; called with no ids, keeps every period.
 */
fun List<ChargingPeriod>.filterBootCycles(vararg id: Long) = filterNot { it.bootCycleId in id }
fun List<ChargingPeriod>.ofBootCycle(with: Long) = filter { it.bootCycleId == with }
fun List<ChargingPeriod>.hasCharging() = any { it.state == BatteryChargingState.CHARGING }
fun List<ChargingPeriod>.hasDischarging() = any { it.state == BatteryChargingState.DISCHARGING }
fun List<ChargingPeriod>.charging() = filter { it.state == BatteryChargingState.CHARGING }
fun List<ChargingPeriod>.discharging() = filter { it.state == BatteryChargingState.DISCHARGING }

internal fun List<ChargingPeriod>.duration() = sumOf { it.duration }
