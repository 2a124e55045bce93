/*
 * Holds a stored usage period and builds it from a WearingTime and the context it was logged with.
 * UsageTimeSelect.toLogItem rebuilds both from this one row, with no log interval row.
 */
package com.galvemex.health.db.entity

import com.galvemex.health.model.DeviceLogItemContext
import com.galvemex.health.model.log.WearingTime

/**
 * A usage period of a device: timeSinceBoot within the boot cycle, and the worn time as duration.
 */
data class UsageTimeEntity(
    val id: Long,
    val bootCycleId: Long,
    val timeSinceBoot: Int,
    val duration: Int,
    val sequenceNumber: Int?,
    val reconstructedTime: ReconstructedTimeEntity?,
    val deviceVariationId: Long
) {

    companion object {
        const val TABLE_NAME = "usage_time"
        const val COL_ID = "id"
        const val COL_DATE_TIME = ReconstructedTimeEntity.COL_START
        const val COL_IS_HEARING_AID_EAR = DeviceVariationEntity.COL_SERIAL_NUMBER

        /**
         * The boot cycle and start come from the context's interval, but the duration comes from
         * the worn time rather than the interval's duration. For example, an interval starting
         * 3600 s after boot with 1200 s worn stores timeSinceBoot 3600 and duration 1200.
         */
        fun create(wearingTime: WearingTime, context: DeviceLogItemContext, deviceId: Long): UsageTimeEntity {
            return UsageTimeEntity(
                id = 0L,
                bootCycleId = context.interval.bootCycleId,
                timeSinceBoot = context.interval.startTime,
                duration = wearingTime.time,
                sequenceNumber = context.sequenceNumber,
                reconstructedTime = ReconstructedTimeEntity.create(context.reconstructedTime),
                deviceVariationId = deviceId
            )
        }
    }
}
