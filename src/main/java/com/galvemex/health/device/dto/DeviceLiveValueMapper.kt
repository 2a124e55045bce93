/*
 * Converts device live-value readings into domain log entries, with one extension per reading
 * type. Each one passes fields positionally into the domain constructor and narrows counts to Int.
 */
package com.galvemex.health.device.dto

import com.galvemex.health.model.log.Distance
import com.galvemex.health.model.log.Energy
import com.galvemex.health.model.log.HeartRate
import com.galvemex.health.model.log.StepCount
import com.galvemex.health.model.log.WearingTime
import com.galvemex.health.utils.HealthProfileUtils

fun DeviceLiveValue.UsageTime.toDomain() =
    WearingTime(this.value.timeInSeconds.toInt())

/**
 * Activity counts go in low, medium, high order to match StepCount's constructor positions.
 */
fun DeviceLiveValue.StepCount.toDomain() =
    StepCount(
        this.value.lowActivity.toInt(),
        this.value.mediumActivity.toInt(),
        this.value.highActivity.toInt()
    )

/**
 * The quality factor is unwrapped to its raw value, and the mode is always LIVE.
 */
fun DeviceLiveValue.HeartRate.toDomain() =
    HeartRate(
        this.value.heartRate.toInt(),
        this.value.qualityFactor.value,
        HeartRate.MeasurementMode.LIVE
    )

fun DeviceLiveValue.EnergyResult.toDomain() =
    Energy(
        this.samEnergy.normal,
        HealthProfileUtils.calculateBmrPerDuration(
            this.samBmr.basalMetabolicRate,
            this.samTimeSinceBoot.timeInSeconds.toInt()
        ),
        this.samEnergy.exerciseMinutesAutomatic,
        this.samEnergy.exerciseMinutesManual
    )

fun DeviceLiveValue.DistanceResult.toDomain() =
    Distance(
        this.walkingDistance.distance.toInt(),
        this.runningDistance.distance.toInt()
    )
