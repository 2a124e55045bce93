package com.galvemex.health.log

import com.galvemex.health.MetricType
import com.galvemex.health.common.DateInterval
import java.util.Date

/**
 * Asks for the logged data of one metric, within a time range when one is set and for the given
 * devices, or all devices when none are given.
 */
class HealthDataRequest private constructor(
    val type: MetricType,
    val start: Date,
    val end: Date,
    val devices: Set<String>,
    val isUnboundTimeRange: Boolean
) {
    val interval: DateInterval
        get() = DateInterval.create(start, end)

    fun toBuilder(): Builder = Builder(type).devices(devices).also {
        if (!isUnboundTimeRange) it.setTimeRange(start, end)
    }

    class Builder(private val type: MetricType) {
        private var start: Date? = null
        private var end: Date? = null
        private var devices: Set<String> = emptySet()

        fun setTimeRange(start: Date, end: Date): Builder = apply {
            this.start = start
            this.end = end
        }

        /**
         * Serial numbers of the devices to read; an empty set reads all devices.
         */
        fun devices(devices: Set<String>): Builder = apply { this.devices = devices }

        /**
         * Without a time range the request spans from the epoch to the latest representable date.
         */
        fun build(): HealthDataRequest = HealthDataRequest(
            type = type,
            start = start ?: Date(0),
            end = end ?: Date(Long.MAX_VALUE),
            devices = devices,
            isUnboundTimeRange = start == null || end == null
        )
    }
}
