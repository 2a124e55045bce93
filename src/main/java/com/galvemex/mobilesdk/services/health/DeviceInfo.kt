/*
 * Identifies one health device by serial number and side, with a phone-ear flag.
 */
package com.galvemex.mobilesdk.services.health

import com.galvemex.mobilesdk.common.Side

data class DeviceInfo(
    val serialNumber: String,
    val side: Side,
    val isPhoneEar: Boolean
)
