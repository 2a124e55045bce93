package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.services.common.DateInterval

/**
 * The values of a metric over the interval, one item per time unit.
 */
class HealthStatisticsBreakdown<E : HealthValue>(val items: List<Item<E>>, val interval: DateInterval) {

    class Item<E : HealthValue>(val interval: DateInterval, val value: E, val accuracy: ValueAccuracy) {
        /**
         * Whether the time of the value is known exactly or was reconstructed; UNDEFINED when
         * neither is known.
         */
        enum class ValueAccuracy {
            UNDEFINED,
            APPROXIMATE,
            EXACT
        }
    }
}
