/*
 * Room query row that combines device info, a log interval and a step count, with all their
 * columns flattened into one row.
 */
package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.dto.StepCountDTO
import com.galvemex.health.db.entity.LogIntervalEntity

data class StepCountsSelect(
    @Embedded
    val device: DeviceInfoDTO,
    @Embedded
    val interval: LogIntervalEntity,
    @Embedded
    val stepCount: StepCountDTO
)
