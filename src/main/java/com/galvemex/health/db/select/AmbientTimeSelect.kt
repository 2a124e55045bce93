package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.AmbientTimeDTO
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.entity.LogIntervalEntity

/**
 * Room result row that joins device, log interval and ambient time columns, with the seconds of
 * the interval spent streaming (0 when the interval has no streaming row).
 */
data class AmbientTimeSelect(
    @Embedded
    val device: DeviceInfoDTO,
    @Embedded
    val interval: LogIntervalEntity,
    @Embedded
    val ambientTime: AmbientTimeDTO,
    val streamingDuration: Int
)
