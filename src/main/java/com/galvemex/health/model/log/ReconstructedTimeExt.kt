package com.galvemex.health.model.log

import com.galvemex.health.model.TimeUnit
import com.galvemex.health.utils.ZONE_UTC
import com.galvemex.health.utils.truncate
import org.threeten.bp.ZoneId

/**
 * Truncates start and end times by the given [TimeUnit]
 *
 * @param unit time unit used for truncation [TimeUnit]
 * @return ReconstructedTime with truncated start and end times
 */
fun ReconstructedTime.truncate(unit: TimeUnit, zoneId: ZoneId = ZONE_UTC) = ReconstructedTime(
    start?.let { it.truncate(unit, zoneId) },
    end.truncate(unit, zoneId),
    accuracy
)
