/*
 * Builds the ObjectRequest values that ask a connected device for one object each, optionally
 * limited by an ArrayContext for table reads. Every instance method passes one fixed
 * DeviceObjectId to the companion's createObjectRequest, which converts the id with toObjectId and
 * pairs it with the context. Readers of single values take no context, while table readers require
 * the caller to supply one. liveValueFor combines several of these into one batch per metric type,
 * with the battery charging state first. The class holds no state, so any instance gives the same
 * results.
 */
package com.galvemex.health.device.service

import com.galvemex.communicationtypes.generated.DeviceObjectId
import com.galvemex.health.MetricType
import com.galvemex.health.extensions.toObjectId
import com.galvemex.mobilecore.ArrayContext
import com.galvemex.mobilecore.ObjectRequest

/**
 * Defines various helpers for creating [ObjectRequests][ObjectRequest].
 */
class ObjectRequestCreator {

    /**
     * Requests built without an argument pass null as their ArrayContext.
     */
    fun chargingPeriodsSeqNumbers(): ObjectRequest =
        createObjectRequest(DeviceObjectId.CHARGING_PERIODS)

    fun usagePeriodsSeqNumbers(): ObjectRequest =
        createObjectRequest(DeviceObjectId.USAGE_PERIODS)

    fun intervalLoggingSeqNumbers(): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING)

    fun heartRateLoggingSeqNumbers(): ObjectRequest =
        createObjectRequest(DeviceObjectId.HEART_RATE_MEASUREMENTS_STATUS)

    fun currentBootCycle(): ObjectRequest =
        createObjectRequest(DeviceObjectId.BOOT_CYCLE_ID)

    /**
     * The request targets TIME_SINCE_REBOOT, and liveValueFor reuses it for both USAGE_TIME and
     * ENERGY.
     */
    fun currentBootCycleStartTime(): ObjectRequest =
        createObjectRequest(DeviceObjectId.TIME_SINCE_REBOOT)

    fun batteryChargingState(): ObjectRequest =
        createObjectRequest(DeviceObjectId.BATTERY_CHARGING_STATE)

    /**
     * Table requests pass the caller's ArrayContext on unchanged, so the bounds of the array read
     * come entirely from the caller.
     */
    fun intervalLoggingTimeTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING_TIME_TABLE, context)

    fun intervalLoggingStepCountTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING_STEP_COUNT_TABLE, context)

    fun intervalLoggingWalkingDistanceTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING_WALKING_DISTANCE_TABLE, context)

    fun intervalLoggingRunningDistanceTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING_RUNNING_DISTANCE_TABLE, context)

    fun intervalLoggingAmbientTimeTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING_AMBIENT_CLASSIFICATION_TABLE, context)

    /**
     * The request targets the V2 streaming usage table id.
     */
    fun intervalLoggingStreamingTimeTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING_STREAMING_USAGE_TABLE_V2, context)

    fun intervalLoggingActivityTimeTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.INTERVAL_LOGGING_ACTIVITY_TIME_TABLE, context)

    fun usagePeriodsTimeTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.USAGE_PERIODS_TIME_TABLE, context)

    fun usagePeriodsBootTime(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.USAGE_PERIODS_UNIX_TIME_OF_BOOT_TABLE, context)

    fun chargingPeriodsTimeTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.CHARGING_PERIODS_TIME_TABLE, context)

    fun heartRateMeasurementsTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.HEART_RATE_MEASUREMENTS_TABLE, context)

    /**
     * The table read here belongs to usage periods, not to the live energy values requested by
     * liveEnergyExpenditure.
     */
    fun energyExpenditureTable(context: ArrayContext): ObjectRequest =
        createObjectRequest(DeviceObjectId.USAGE_PERIODS_ENERGY_EXPENDITURE_TABLE, context)

    fun liveStepCount(): ObjectRequest =
        createObjectRequest(DeviceObjectId.LIVE_STEP_COUNT)

    fun liveWalkingDistance(): ObjectRequest =
        createObjectRequest(DeviceObjectId.LIVE_WALKING_DISTANCE)

    fun liveRunningDistance(): ObjectRequest =
        createObjectRequest(DeviceObjectId.LIVE_RUNNING_DISTANCE)

    fun heartRateStreamData(): ObjectRequest =
        createObjectRequest(DeviceObjectId.HEART_RATE_STREAM_DATA)

    fun basalMetabolicRate(): ObjectRequest =
        createObjectRequest(DeviceObjectId.BASAL_METABOLIC_RATE)

    fun liveEnergyExpenditure(): ObjectRequest =
        createObjectRequest(DeviceObjectId.LIVE_ENERGY_EXPENDITURE)

    fun fittingId(): ObjectRequest = createObjectRequest(DeviceObjectId.FITTING_ID)

    fun phoneEarSide(): ObjectRequest = createObjectRequest(DeviceObjectId.PHONE_EAR_SIDE)

    /**
     * The order of the returned list is fixed, so callers can match each response to its position.
     */
    @Throws(IllegalArgumentException::class)
    fun liveValueFor(metricType: MetricType): List<ObjectRequest> = buildList {
        // The battery charging state is added for every supported metric, so index 0 is always
        // that request; for example, DISTANCE yields three requests: battery, walking distance,
        // then running distance.
        add(batteryChargingState())
        when (metricType) {
            MetricType.USAGE_TIME -> {
                add(currentBootCycleStartTime())
            }
            MetricType.STEP_COUNT -> {
                add(liveStepCount())
            }
            MetricType.DISTANCE -> {
                add(liveWalkingDistance())
                add(liveRunningDistance())
            }
            // ENERGY yields four requests: battery state, live energy expenditure, basal metabolic
            // rate and time since reboot.
            MetricType.ENERGY -> {
                add(liveEnergyExpenditure())
                add(basalMetabolicRate())
                add(currentBootCycleStartTime())
            }
            else -> {
                // Any other MetricType throws without a message, and the exception escapes
                // buildList, so no partial list is returned.
                throw IllegalArgumentException()
            }
        }
    }

    /**
     * The context defaults to null; createObjectRequests gives every id the same context, keeps
     * the input order and returns an empty list for an empty input.
     */
    companion object {
        /**
         * Creates an [ObjectRequest] for the given [DeviceObjectId]
         */
        fun createObjectRequest(id: DeviceObjectId, context: ArrayContext? = null): ObjectRequest =
            ObjectRequest(id.toObjectId(), context)

        /**
         * Creates [ObjectRequests][ObjectRequest] for the given [DeviceObjectId].
         *
         * All requests use the same [ArrayContext].
         */
        fun createObjectRequests(ids: List<DeviceObjectId>, context: ArrayContext? = null): List<ObjectRequest> =
            ids.map { createObjectRequest(it, context) }
    }
}
