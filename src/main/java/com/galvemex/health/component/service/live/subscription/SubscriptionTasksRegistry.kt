/*
 * Registry mapping each subscriber UUID returned by subscribe to its scheduled SubscriptionTask.
 */
package com.galvemex.health.component.service.live.subscription

import com.galvemex.health.component.service.live.registry.ManualRegistry
import com.galvemex.health.component.service.live.task.SubscriptionTask
import java.util.UUID

internal class SubscriptionTasksRegistry : ManualRegistry<UUID, SubscriptionTask<*>>()
