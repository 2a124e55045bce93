/*
 * A no-argument predicate answering whether the given feature list contains
 * INTERVAL_LOGGING_STEP_COUNT.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.features.HealthFeatureSync

internal class HasIntervalStepCountFeature(private val features: List<HealthFeatureSync>) : () -> Boolean {
    override fun invoke() = features.contains(HealthFeatureSync.INTERVAL_LOGGING_STEP_COUNT)
}
