/*
 * A no-argument predicate answering whether the given feature list contains USAGE_PERIODS.
 */
package com.galvemex.health.component.service.sync

import com.galvemex.health.features.HealthFeatureSync

internal class HasUsagePeriodsFeature(private val features: List<HealthFeatureSync>) : () -> Boolean {
    override fun invoke() = features.contains(HealthFeatureSync.USAGE_PERIODS)
}
