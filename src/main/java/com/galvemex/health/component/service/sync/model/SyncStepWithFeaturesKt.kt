/*
 * Runs a handler on the first entry matching the given sync step, or returns null when no entry
 * has that step.
 */
@file:JvmName("SyncStepWithFeaturesKt")

package com.galvemex.health.component.service.sync.model

import com.galvemex.health.component.service.sync.SyncStep
import com.galvemex.health.component.service.sync.response.DeviceLog

internal suspend inline fun <T : DeviceLog<T>> List<SyncStepWithFeatures>.handleSyncStep(
  step: SyncStep,
  crossinline handler: suspend (SyncStepWithFeatures) -> T
): T? = this
  .firstOrNull { it.step == step }
  ?.let { handler(it) }
