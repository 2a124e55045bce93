package com.galvemex.health.storage

import com.galvemex.health.model.log.HealthLog

/**
 * Orders log items by the end of their reconstructed time, the order the stored logs are read in.
 */
internal class HealthLogItemComparator : Comparator<HealthLog.Item<*>> {
    override fun compare(first: HealthLog.Item<*>, second: HealthLog.Item<*>): Int =
        first.context.reconstructedTime.end.compareTo(second.context.reconstructedTime.end)
}
