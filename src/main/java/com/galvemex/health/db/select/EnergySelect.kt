package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.dto.EnergyDTO
import com.galvemex.health.db.entity.LogIntervalEntity

/**
 * Room result row that joins device, log interval and energy columns into one flat row.
 */
data class EnergySelect(
    @Embedded
    val device: DeviceInfoDTO,
    @Embedded
    val interval: LogIntervalEntity,
    @Embedded
    val energy: EnergyDTO
)
