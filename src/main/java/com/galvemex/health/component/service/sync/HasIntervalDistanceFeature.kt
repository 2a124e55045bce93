/*
 * A no-argument predicate answering whether the given feature list contains
 * INTERVAL_LOGGING_DISTANCE.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.features.HealthFeatureSync

internal class HasIntervalDistanceFeature(private val features: List<HealthFeatureSync>) : () -> Boolean {
    override fun invoke() = features.contains(HealthFeatureSync.INTERVAL_LOGGING_DISTANCE)
}
