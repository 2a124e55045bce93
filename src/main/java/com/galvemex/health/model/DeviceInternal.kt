package com.galvemex.health.model

import com.galvemex.health.extensions.getProductKey
import com.galvemex.health.extensions.getProductVersion
import com.galvemex.health.extensions.getSerialNumber
import com.galvemex.health.extensions.getSide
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
        device.getSerialNumber(),
        device.getSide().toCompSide(),
        device.getProductKey(),
        device.getProductVersion(),
        isPhoneEar,
        isConnected
    )

    /**
     * Built on first access and then cached. Every field is read-only, so the cached value matches
     * them. isConnected, productKey and productVersion are not carried over.
     */
    val deviceInfo: DeviceInfo by lazy {
        DeviceInfo(this.serialNumber, this.side, this.isPhoneEar)
    }
}
