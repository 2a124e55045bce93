package com.galvemex.health.db.entity

import com.galvemex.health.model.DeviceInfo
import com.galvemex.health.model.Side

/**
 * One device as the logs see it: a serial number on one side, or a phone-ear row. Its id is what
 * the log tables store in device_id.
 */
data class DeviceVariationEntity(
    val id: Long,
    val serialNumber: String?,
    val side: Side,
    val isPhoneEar: Boolean
) {

    companion object {
        const val TABLE_NAME = "device_variation"
        const val COL_ID = "id"
        const val COL_SERIAL_NUMBER = "serial_number"
        const val COL_SIDE = "side"
        const val COL_IS_PHONE_EAR = "is_phone_ear"

        fun create(device: DeviceInfo): DeviceVariationEntity {
            return DeviceVariationEntity(
                id = 0L,
                serialNumber = device.serialNumber,
                side = device.side,
                isPhoneEar = device.isPhoneEar
            )
        }
    }
}
