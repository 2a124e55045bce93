package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.dto.DistanceDTO
import com.galvemex.health.db.entity.LogIntervalEntity

/**
 * Room result row that joins log interval, device and distance columns into one flat row.
 */
data class DistanceSelect(
    @Embedded
    val interval: LogIntervalEntity,
    @Embedded
    val device: DeviceInfoDTO,
    @Embedded
    val distance: DistanceDTO
)
