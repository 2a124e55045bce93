/*
 * Pairs a sync step with the features that apply to it, defaulting to none.
 */
package com.galvemex.health.component.service.sync.model

import com.galvemex.health.component.service.sync.SyncStep
import com.galvemex.health.features.HealthFeatureSync

internal data class SyncStepWithFeatures(
  val step: SyncStep,
  val features: List<HealthFeatureSync> = emptyList()
)
