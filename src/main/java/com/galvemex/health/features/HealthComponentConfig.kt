package com.galvemex.health.features

import com.galvemex.health.MetricType

/**
 * Configuration flags for the health component.
 */
object HealthComponentConfig {

    /**
     * Allows to suppress individual [MetricType] fetches.
     */
    private val suppressedMetrics = listOf(MetricType.ENERGY)

    /**
     * True if the given [MetricType] is suppressed and should not be fetched.
     */
    fun isMetricSuppressed(type: MetricType) = suppressedMetrics.contains(type)

    /**
     * True if the given [HealthFeatureSync] is suppressed.
     */
    fun isFeatureSuppressed(feature: HealthFeatureSync) = suppressedMetrics.toSyncFeatures().contains(feature)

    /**
     * True if the given [HealthFeatureLive] is suppressed.
     */
    fun isFeatureSuppressed(feature: HealthFeatureLive) = suppressedMetrics.toLiveFeatures().contains(feature)

    /**
     * True if the given [HealthFeatureLog] is suppressed.
     */
    fun isFeatureSuppressed(feature: HealthFeatureLog) = suppressedMetrics.toLogFeatures().contains(feature)

}
