package com.galvemex.health.features

import com.galvemex.health.MetricType

/**
 * Features concerning data synchronization.
 */
enum class HealthFeatureSync {
    /**
     * Charging status periods.
     */
    CHARGING_PERIODS,

    /**
     * Usage time periods.
     */
    USAGE_PERIODS,

    /**
     * Usage time periods with boot time.
     */
    USAGE_PERIODS_BOOT_TIME,

    /**
     * Usage periods with energy.
     */
    USAGE_PERIODS_ENERGY,

    /**
     * Activity and step-count Interval logging data.
     */
    INTERVAL_LOGGING,

    /**
     * Step count interval logging.
     */
    INTERVAL_LOGGING_STEP_COUNT,

    /**
     * Distance interval logging.
     */
    INTERVAL_LOGGING_DISTANCE,

    /**
     * Streaming time interval logging.
     */
    INTERVAL_LOGGING_STREAMING_TIME,

    /**
     * Ambient time interval logging.
     */
    INTERVAL_LOGGING_AMBIENT_TIME,

    /**
     * Activity level time interval logging.
     */
    INTERVAL_LOGGING_ACTIVITY_LEVEL_TIME,

    /**
     * Heart rate logging interface.
     */
    HEART_RATE_LOGGING;

    /**
     * Converts the given [HealthFeatureSync] to the equivalent [MetricType].
     */
    fun toMetricType(): MetricType =
        when (this) {
            // Only per-metric features map. CHARGING_PERIODS, USAGE_PERIODS_BOOT_TIME and
            // INTERVAL_LOGGING, exactly the serviceFeatures set, throw IllegalStateException, so
            // callers should exclude serviceFeatures first. A constant added later without a
            // branch also lands in the else and throws at run time, not at compile time.
            HEART_RATE_LOGGING -> MetricType.HEART_RATE
            INTERVAL_LOGGING_STEP_COUNT -> MetricType.STEP_COUNT
            INTERVAL_LOGGING_DISTANCE -> MetricType.DISTANCE
            INTERVAL_LOGGING_STREAMING_TIME -> MetricType.STREAMING_TIME
            INTERVAL_LOGGING_AMBIENT_TIME -> MetricType.AMBIENT_TIME
            INTERVAL_LOGGING_ACTIVITY_LEVEL_TIME -> MetricType.ACTIVITY_LEVEL_TIME
            USAGE_PERIODS -> MetricType.USAGE_TIME
            // USAGE_PERIODS_ENERGY is also what toSyncFeatures returns for ENERGY, so suppressing
            // ENERGY targets this feature.
            USAGE_PERIODS_ENERGY -> MetricType.ENERGY
            else -> { throw IllegalStateException() }
        }

    /**
     * asSet is rebuilt on every read, while serviceFeatures is built once. serviceFeatures holds
     * the constants toMetricType rejects.
     */
    companion object {

        /** Returns all enum values as a [Set]. */
        val asSet: Set<HealthFeatureSync>
            get() = values().toSet()

        /**
         * Set of service sync features.
         */
        val serviceFeatures: Set<HealthFeatureSync> = setOf(
            CHARGING_PERIODS,
            USAGE_PERIODS_BOOT_TIME,
            INTERVAL_LOGGING
        )
    }
}
