/*
 * Holds discovered devices that belong together in a Compose state list, so screens reading
 * devices recompose when it changes.
 */
package com.zenvitra.palma.models

import androidx.compose.runtime.mutableStateListOf

import com.galvemex.mobilesdk.common.Side

class DiscoveredGroup(
    var binauralGroupId: Int?,
) {
    var side: Side? = null

    private val _devices = mutableStateListOf<InternalDiscoveredDevice>()
    val devices: List<InternalDiscoveredDevice>
        get() = _devices

    fun addNewDevice(device: InternalDiscoveredDevice) {
        // side follows only the last added device, and only when that device has no binaural group
        // id; otherwise it is reset to null.
        side = if (device.binauralGroupId == null) device.side else null
        _devices.add(device)
    }

    fun removeDevice(device: InternalDiscoveredDevice) {
        // Matches by serial number, so another instance of the same device is removed; no match
        // leaves the list unchanged.
        _devices.firstOrNull { it.serialNumber == device.serialNumber }?.let {
            _devices.remove(it)
        }
    }
}
