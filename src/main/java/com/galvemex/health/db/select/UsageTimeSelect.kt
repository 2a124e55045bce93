/*
 * Room query row that flattens device info and a usage time entity into one result.
 */
package com.galvemex.health.db.select

import androidx.room.Embedded
import com.galvemex.health.db.dto.DeviceInfoDTO
import com.galvemex.health.db.entity.UsageTimeEntity

data class UsageTimeSelect(
    @Embedded
    val device: DeviceInfoDTO,
    @Embedded
    val usageTime: UsageTimeEntity
)
