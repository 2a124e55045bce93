/*
 * Holds a device's identity, product data and connection flags, built field by field or from a
 * mobilecore Device read through extension properties.
 */
package com.galvemex.health.model

import com.galvemex.health.extensions.productKey
import com.galvemex.health.extensions.productVersion
import com.galvemex.health.extensions.serialNumber
import com.galvemex.health.extensions.side
import com.galvemex.health.extensions.toCompSide
import com.galvemex.mobilecore.Device

data class DeviceInternal(
    val serialNumber: String,
    val side: Side,
    val productKey: String,
    val productVersion: String,
    val isPhoneEar: Boolean,
    val isConnected: Boolean
) {
    constructor(device: Device, isPhoneEar: Boolean, isConnected: Boolean) : this(
        device.serialNumber,
        device.side.toCompSide(),
        device.productKey,
        device.productVersion,
        isPhoneEar,
        isConnected
    )

    /**
     * Computed on first access and then reused; keeps only serial number, side and phone-ear flag.
     */
    val deviceInfo: DeviceInfo by lazy {
        DeviceInfo(this.serialNumber, this.side, this.isPhoneEar)
    }
}
