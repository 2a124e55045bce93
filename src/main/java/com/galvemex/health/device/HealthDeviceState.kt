/*
 * Connection and phone-ear flags read from one device.
 */
package com.galvemex.health.device

internal data class HealthDeviceState(
    val isConnected: Boolean,
    val isPhoneEar: Boolean,
)
