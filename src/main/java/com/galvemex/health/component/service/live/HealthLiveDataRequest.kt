/*
 * Immutable live-data request that is created only through Builder. The Builder defaults to the
 * start of today, frequency 2.0 and combined data, and every setter returns the builder for
 * chaining.
 */
package com.galvemex.health.component.service.live

import com.galvemex.health.MetricType
import com.galvemex.health.utils.DateTimeUtils
import java.util.Date

class HealthLiveDataRequest private constructor(
    val type: MetricType,
    val from: Date,
    val isCombined: Boolean,
    val frequency: Double
) {
    /**
     * Only a frequency of exactly 0.0 makes the request single-shot; any other value does not.
     */
    internal val isSingleShot: Boolean get() = frequency == 0.0

    class Builder(private val type: MetricType) {
        /**
         * The default is taken when the Builder is constructed, not when build() runs.
         */
        private var from: Date = DateTimeUtils.getStartOfDay(Date())
        private var frequency: Double = 2.0
        private var isCombined: Boolean = true

        fun setFrom(from: Date): Builder = apply { this.from = from }

        fun setFrequency(time: Double): Builder {
            this.frequency = time
            return this
        }

        fun setIsCombined(isCombined: Boolean): Builder = apply { this.isCombined = isCombined }

        fun build(): HealthLiveDataRequest {
            return HealthLiveDataRequest(
                type = type,
                from = from,
                isCombined = isCombined,
                frequency = frequency
            )
        }
    }
}
