/*
 * A device's connection is either connected or disconnected.
 */
package com.galvemex.health.component

enum class DeviceConnectionState {
    CONNECTED,
    DISCONNECTED
}
