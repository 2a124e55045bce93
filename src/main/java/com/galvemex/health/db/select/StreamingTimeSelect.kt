/*
 * Room query row that combines device info, a log interval and a streaming time value, with all
 * their columns flattened into one row.
 */
package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.dto.StreamingTimeDTO
import com.galvemex.health.db.entity.LogIntervalEntity

data class StreamingTimeSelect(
    @Embedded
    val device: DeviceInfoDTO,
    @Embedded
    val interval: LogIntervalEntity,
    @Embedded
    val streamingTime: StreamingTimeDTO
)
