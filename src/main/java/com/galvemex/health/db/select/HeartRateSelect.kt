package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.entity.HeartRateEntity

/**
 * Room result row that pairs a heart rate entity with its device columns.
 */
data class HeartRateSelect(
    @Embedded
    val heartRate: HeartRateEntity,
    @Embedded
    val device: DeviceInfoDTO
)
