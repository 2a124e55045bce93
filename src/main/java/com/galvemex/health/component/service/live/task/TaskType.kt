/*
 * Pairs a metric type with a combined flag, compared by value.
 */
package com.galvemex.health.component.service.live.task

import com.galvemex.health.MetricType

internal data class TaskType(val metricType: MetricType, val isCombined: Boolean)
