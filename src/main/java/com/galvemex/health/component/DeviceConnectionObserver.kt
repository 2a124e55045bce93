/*
 * Receives callbacks when a Device connects or disconnects.
 */
package com.galvemex.health.component

import com.galvemex.mobilecore.Device

interface DeviceConnectionObserver {
    fun onConnected(device: Device)

    fun onDisconnected(device: Device)
}
