package com.galvemex.health.component

/**
 * Tells registered observers when devices connect and disconnect.
 */
interface DeviceConnectionNotifier {
    fun registerObserver(observer: DeviceConnectionObserver)

    fun unregisterObserver(observer: DeviceConnectionObserver)
}

/**
 * What the host app provides: the connection state of each device, and notifications when it
 * changes.
 */
interface DeviceConnectionManager : DeviceConnectionStateProvider, DeviceConnectionNotifier
