/*
 * Reports the current connection state of a given Device.
 */
package com.galvemex.health.component

import com.galvemex.mobilecore.Device

interface DeviceConnectionStateProvider {
    fun getConnectionState(device: Device): DeviceConnectionState
}
