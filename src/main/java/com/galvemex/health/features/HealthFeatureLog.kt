package com.galvemex.health.features

/**
 * Features concerning logged data.
 */
enum class HealthFeatureLog {
    /**
     * Heart Rate logging feature.
     */
    HEART_RATE,

    /**
     * Step count logging feature.
     */
    STEP_COUNT,

    /**
     * Distance logging feature.
     */
    DISTANCE,

    /**
     * Streaming time logging feature.
     */
    STREAMING_TIME,

    /**
     * Ambient time logging feature.
     */
    AMBIENT_TIME,

    /**
     * Activity level time logging feature.
     */
    ACTIVITY_LEVEL_TIME,

    /**
     * Usage time data.
     */
    USAGE_TIME,

    /**
     * Energy usage data.
     */
    ENERGY;

    /**
     * Each read of asSet copies values() into a new Set. A new constant also needs a branch in
     * LogFeaturesRequiredObjectsProvider, whose exhaustive when will not compile without it.
     */
    companion object {

        /** Returns all enum values as a [Set]. */
        val asSet: Set<HealthFeatureLog>
            get() = values().toSet()
    }
}
