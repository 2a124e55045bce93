package com.galvemex.health.device.dto

import com.galvemex.communicationtypes.generated.BasalMetabolicRate
import com.galvemex.communicationtypes.generated.HeartRateStreamData
import com.galvemex.communicationtypes.generated.LiveEnergyExpenditure
import com.galvemex.communicationtypes.generated.LiveRunningDistance
import com.galvemex.communicationtypes.generated.LiveStepCount
import com.galvemex.communicationtypes.generated.LiveWalkingDistance
import com.galvemex.communicationtypes.generated.TimeInSeconds

/**
 * Live value read from the device
 */
sealed class DeviceLiveValue {
    /**
     * Amount of time that the device's internal "Usage Time" clock has been running
     */
    data class UsageTime(val value: TimeInSeconds) : DeviceLiveValue()

    /**
     * The current number of steps
     */
    data class StepCount(val value: LiveStepCount) : DeviceLiveValue()

    /**
     * Contains Stream Live Data: current heart rate value
     */
    data class HeartRate(val value: HeartRateStreamData) : DeviceLiveValue()

    /**
     * Live walking and running distance
     *
     * @property walkingDistance Current walking distance.
     * @property runningDistance Current running distance.
     */
    data class DistanceResult(
        val walkingDistance: LiveWalkingDistance,
        val runningDistance: LiveRunningDistance
    ) : DeviceLiveValue()

    /**
     * Live energy expenditure
     *
     * @property samEnergy Current energy expenditure.
     * @property samBmr Current basal metabolic rate.
     * @property samTimeSinceBoot Time since boot
     */
    data class EnergyResult(
        val samEnergy: LiveEnergyExpenditure,
        val samBmr: BasalMetabolicRate,
        val samTimeSinceBoot: TimeInSeconds
    ) : DeviceLiveValue()

    companion object {

        /**
         * Wraps a raw value read from the device in the matching subtype. The first matching
         * branch wins, so a bare TimeInSeconds always becomes UsageTime. The time since boot in
         * EnergyResult comes only from an energy response. Any other type throws
         * IllegalArgumentException naming its class, so each new response type needs its own
         * branch here.
         */
        fun create(value: Any): DeviceLiveValue {
            return when (value) {
                is TimeInSeconds -> UsageTime(value)
                is LiveStepCount -> StepCount(value)
                is HeartRateStreamData -> HeartRate(value)
                is SAMLiveEnergyResponse -> EnergyResult(
                    samEnergy = value.energy,
                    samBmr = value.bmr,
                    samTimeSinceBoot = value.timeSinceBoot
                )
                is SAMLiveWalkingAndRunningDistanceResponse -> DistanceResult(
                    walkingDistance = value.walkingDistance,
                    runningDistance = value.runningDistance
                )
                else -> throw IllegalArgumentException("Unknown value type: ${value::class.java.name}")
            }
        }
    }
}
