/*
 * Registry mapping each TaskType to the SharedLiveResult that its polling task or collector and
 * its subscription tasks all use.
 */
package com.galvemex.health.component.service.live.subscription

import com.galvemex.health.component.service.live.SharedLiveResult
import com.galvemex.health.component.service.live.registry.ManualRegistry
import com.galvemex.health.component.service.live.task.TaskType

internal class SharedResultRegistry : ManualRegistry<TaskType, SharedLiveResult<*>>()
