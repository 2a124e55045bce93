/*
 * Carries a device's serial, side and isEarPhone flag as one value.
 */
package com.galvemex.health.db.dto

import com.galvemex.health.model.Side

data class DeviceInfoDTO(
    val serial: String,
    val side: Side,
    val isEarPhone: Boolean
)
