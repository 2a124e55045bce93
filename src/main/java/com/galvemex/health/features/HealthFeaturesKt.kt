@file:JvmName("HealthFeaturesKt")

package com.galvemex.health.features

import com.galvemex.health.MetricType

/**
 * Checks if the given [MetricType] is represented by a [Set] containing [HealthFeatureLive] values.
 */
fun Set<HealthFeatureLive>.containsMetric(type: MetricType): Boolean { return contains(
    when (type) {
        // Metrics with no live feature, such as STREAMING_TIME, return false whatever the set
        // contains.
        MetricType.USAGE_TIME -> HealthFeatureLive.USAGE_TIME
        MetricType.STEP_COUNT -> HealthFeatureLive.STEP_COUNT
        MetricType.HEART_RATE -> HealthFeatureLive.HEART_RATE
        MetricType.ENERGY -> HealthFeatureLive.ENERGY
        MetricType.DISTANCE -> HealthFeatureLive.DISTANCE
        else -> return false
    }
) }
