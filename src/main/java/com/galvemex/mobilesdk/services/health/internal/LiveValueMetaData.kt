/*
 * Pairs a component UUID with a HealthLiveValuesMetric in a file-private data class.
 */
package com.galvemex.mobilesdk.services.health.internal

import com.galvemex.mobilesdk.services.health.HealthLiveValuesMetric
import java.util.UUID

private data class LiveValueMetaData(
    val compUuid: UUID,
    val metric: HealthLiveValuesMetric,
)
