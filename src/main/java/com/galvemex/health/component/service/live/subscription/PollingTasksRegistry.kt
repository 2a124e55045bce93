/*
 * Registry mapping each non-heart-rate TaskType to the PollingTask that SubscriptionManager keeps
 * scheduled for it.
 */
package com.galvemex.health.component.service.live.subscription

import com.galvemex.health.component.service.live.registry.ManualRegistry
import com.galvemex.health.component.service.live.task.PollingTask
import com.galvemex.health.component.service.live.task.TaskType

internal class PollingTasksRegistry : ManualRegistry<TaskType, PollingTask<*>>()
