package com.galvemex.health.device

import com.galvemex.health.component.DeviceConnectionState
import com.galvemex.health.component.DeviceConnectionStateProvider
import com.galvemex.health.model.DeviceInternal
import com.galvemex.mobilecore.Device
import java.util.SortedSet

private const val TAG = "DeviceManager"

/**
 * Orders connected devices first, then the phone-ear device, then by serial number.
 */
internal val deviceInternalComparator = compareBy<DeviceInternal> { !it.isConnected }
    .thenBy { !it.isPhoneEar }
    .thenBy { it.serialNumber }

/**
 * Update or add a new element. Uses serialNumber to find the item to update.
 * Automatically resorts the set.
 */
internal fun SortedSet<DeviceInternal>.updateItem(device: DeviceInternal) {
    // A sorted set places items by the comparator, so the stale entry is removed first. Re-adding
    // it moves the device to its new position after a state change.
    removeIf { it.serialNumber == device.serialNumber }
    add(device)
}

internal fun Set<DeviceInternal>.bySerial(serialNumber: String) =
    find { it.serialNumber == serialNumber }

/**
 * With no provider, every device reads as disconnected.
 */
internal fun DeviceConnectionStateProvider?.getConnectionState(device: Device) =
    this?.getConnectionState(device) ?: DeviceConnectionState.DISCONNECTED
