/*
 * Describes one cached span of health data for a device serial, source and metric type, under an
 * id derived from those fields and the interval bounds. create builds the id, so equal inputs
 * always give equal ids. combine first checks canBeCombined, then merges two states into one
 * spanning both intervals.
 */
package com.galvemex.health.model

import com.galvemex.health.MetricType
import com.galvemex.health.utils.datetime.Interval
import java.util.UUID

/**
 * Represents a state of the local cache
 */
data class HealthLogCacheState(
    val id: String,
    val deviceSerial: String,
    val source: Source,
    val type: MetricType,
    val interval: Interval,
) {

    companion object {
        fun create(
            deviceSerial: String,
            source: Source,
            type: MetricType,
            interval: Interval,
        ): HealthLogCacheState {
            val s = generateUUIDPayload(deviceSerial, source, type, interval)
            // nameUUIDFromBytes yields a name-based UUID from the string's UTF-8 bytes, so the id
            // is deterministic rather than random.
            val id = UUID.nameUUIDFromBytes(s.toByteArray()).toString()
            return HealthLogCacheState(
                id = id,
                deviceSerial = deviceSerial,
                source = source,
                type = type,
                interval = interval,
            )
        }

        fun generateUUIDPayload(
            deviceSerial: String,
            source: Source,
            type: MetricType,
            interval: Interval,
        ): String {
            // Enum names, not ordinals, go into the payload, so renaming a constant changes every
            // id.
            return "$deviceSerial-${source.name}-${type.name}-${interval.start}-${interval.end}"
        }
    }


    fun combine(with: HealthLogCacheState): HealthLogCacheState {
        if (!canBeCombined(with)) {
            // Thrown without a message when the device, source or type differ, or the intervals
            // are not connected.
            throw IllegalArgumentException()
        }

        val startTime = minOf(interval.start, with.interval.start)
        // For example, 10..20 combined with 15..30 gives 10..30.
        val endTime = maxOf(interval.end, with.interval.end)

        // The merged state gets a new id for the widened interval, not either input's id.
        return create(
            deviceSerial = deviceSerial,
            source = source,
            type = type,
            interval = Interval(startTime, endTime),
        )
    }

    fun canBeCombined(with: HealthLogCacheState): Boolean {
        val valueType = type == with.type
        val isDeviceEqual = deviceSerial == with.deviceSerial
        val isSourceEqual = source == with.source
        return isDeviceEqual && valueType && isSourceEqual && interval.isConnected(with.interval)
    }
}
