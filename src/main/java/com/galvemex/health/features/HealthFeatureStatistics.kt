package com.galvemex.health.features

/**
 * Features concerning aggregated statistics.
 */
enum class HealthFeatureStatistics {
    /**
     * Device usage ratio.
     */
    USAGE_TIME,

    /**
     * Step count per interval statistics.
     */
    STEP_COUNT,

    /**
     * Heart rate statistics.
     */
    HEART_RATE,

    /**
     * Energy statistics.
     */
    ENERGY,

    /**
     * Distance statistics.
     */
    DISTANCE;

    /**
     * Each read of asSet copies values() into a new Set, so it always lists every constant.
     */
    companion object {

        /** Returns all enum values as a [Set]. */
        val asSet: Set<HealthFeatureStatistics>
            get() = values().toSet()
    }
}
