package com.galvemex.health.component.service.live.subscription

import com.galvemex.health.component.service.live.LiveHeartRateCollector
import com.galvemex.health.component.service.live.registry.ManualRegistry
import com.galvemex.health.component.service.live.task.TaskType

/**
 * Heart rate collectors, one per TaskType.
 */
internal class CollectorsRegistry : ManualRegistry<TaskType, LiveHeartRateCollector>()
