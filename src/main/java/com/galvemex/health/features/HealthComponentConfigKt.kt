/*
 * Maps lists of MetricType to sync, live and log feature values, which HealthComponentConfig uses
 * to test feature suppression; output order and length follow the input list.
 */
@file:JvmName("HealthComponentConfigKt")

package com.galvemex.health.features

import com.galvemex.health.MetricType

/**
 * Conversion from [MetricType] to feature type.
 */
internal fun List<MetricType>.toSyncFeatures(): List<HealthFeatureSync> {
    return this.map {
        when(it) {
            // Only ENERGY has a mapping, so adding another metric to the suppressed list makes all
            // three functions throw IllegalArgumentException.
            MetricType.ENERGY -> HealthFeatureSync.USAGE_PERIODS_ENERGY
            else -> throw IllegalArgumentException()
        }
    }
}

/**
 * Conversion from [MetricType] to feature type.
 */
internal fun List<MetricType>.toLiveFeatures(): List<HealthFeatureLive> {
    return this.map {
        when(it) {
            MetricType.ENERGY -> HealthFeatureLive.ENERGY
            else -> throw IllegalArgumentException()
        }
    }
}

/**
 * Conversion from [MetricType] to feature type.
 */
internal fun List<MetricType>.toLogFeatures(): List<HealthFeatureLog> {
    return this.map {
        when(it) {
            MetricType.ENERGY -> HealthFeatureLog.ENERGY
            else -> throw IllegalArgumentException()
        }
    }
}
