package com.galvemex.health.features

/**
 * Features concerning live data.
 */
enum class HealthFeatureLive {
    /**
     * Real time usage time data.
     */
    USAGE_TIME,

    /**
     * Real time step count data.
     */
    STEP_COUNT,

    /**
     * Heart Rate live feature.
     */
    HEART_RATE,

    /**
     * Energy live feature.
     */
    ENERGY,

    /**
     * Real time distance data.
     */
    DISTANCE;

    /**
     * Each read of asSet copies values() into a new Set. A new constant also needs a branch in
     * LiveFeaturesRequiredObjectsProvider.
     */
    companion object {

        /** Returns all enum values as a [Set]. */
        val asSet: Set<HealthFeatureLive>
            get() = values().toSet()
    }
}
