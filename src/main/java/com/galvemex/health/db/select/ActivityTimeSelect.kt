package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.ActivityLevelTimeDTO
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.entity.LogIntervalEntity

/**
 * Room result row that joins device, log interval and activity level time columns into one flat row.
 */
data class ActivityTimeSelect(
    @Embedded
    val device: DeviceInfoDTO,
    @Embedded
    val interval: LogIntervalEntity,
    @Embedded
    val activityLevelTime: ActivityLevelTimeDTO
)
