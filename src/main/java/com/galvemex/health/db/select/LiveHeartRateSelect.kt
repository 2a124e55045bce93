/*
 * Room query row that flattens a live heart rate entity and its device info columns into one
 * result.
 */
package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.entity.LiveHeartRateEntity

data class LiveHeartRateSelect(
    @Embedded
    val entity: LiveHeartRateEntity,
    @Embedded
    val device: DeviceInfoDTO
)
