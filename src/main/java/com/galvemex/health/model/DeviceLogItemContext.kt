package com.galvemex.health.model

import com.galvemex.health.model.log.ReconstructedTime
import org.threeten.bp.Instant

/**
 * Places a log item within a boot cycle interval and a reconstructed time range, tied to one
 * device.
 */
data class DeviceLogItemContext(
    /**
     * The interval between boot cycles which contains the log item.
     */
    val interval: Interval,
    /**
     * The timestamp range within which the log item was recorded.
     */
    val reconstructedTime: ReconstructedTime,

    /**
     * Log item sequence number.
     */
    val sequenceNumber: Int?,
    /**
     * A `DeviceInfo` instance for the related device.
     */
    val deviceInfo: DeviceInfo,
) {
    /**
     * Builds a context without a sequence number, which stays null.
     */
    constructor(
        interval: Interval,
        reconstructedTime: ReconstructedTime,
        deviceInfo: DeviceInfo,
    ) : this(interval, reconstructedTime, null, deviceInfo)

    /**
     * Placeholder context: interval IDs of -1, a time range from Instant.MIN to Instant.MAX marked
     * approximate, sequence number 0, and a right-side device.
     */
    constructor() : this(
        interval = Interval(),
        reconstructedTime = ReconstructedTime(
            start = Instant.MIN,
            end = Instant.MAX,
            accuracy = ReconstructedTime.Accuracy.APPROXIMATE,
        ),
        sequenceNumber = 0,
        deviceInfo = DeviceInfo("", Side.RIGHT, false),
    )

    /**
     * Uses the same placeholder interval, time range and sequence number as the no-argument
     * constructor, but for the given device.
     */
    constructor(deviceInfo: DeviceInfo) : this(
        interval = Interval(),
        reconstructedTime = ReconstructedTime(
            start = Instant.MIN,
            end = Instant.MAX,
            accuracy = ReconstructedTime.Accuracy.APPROXIMATE,
        ),
        sequenceNumber = 0,
        deviceInfo = deviceInfo,
    )

    /**
     * Defines a period of time within a boot cycle.
     */
    data class Interval(
        /**
         * Identifies the boot cycle.
         */
        val bootCycleId: Long,
        /**
         * The start time of the interval.
         */
        val startTime: Int,
        /**
         * The duration of the interval.
         */
        val duration: Int,
    ) {
        // Duration defaults to 0.
        constructor(bootCycleId: Long, startTime: Int) : this(bootCycleId, startTime, 0)

        // Uses -1 for both boot cycle and start time as placeholders.
        constructor() : this(-1L, -1, 0)
    }
}
