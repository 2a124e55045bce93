package com.galvemex.mobilesdk.services.discovery

/**
 * Discovery results and other discovery-related events.
 *
 * @property device The [DiscoveredDevice] the event refers to.
 */
sealed class DiscoveryEvent(val device: DiscoveredDevice) {
    /**
     * Subtypes add no state and are told apart by type. Equality is by instance.
     */
    class DeviceDiscovered(device: DiscoveredDevice) : DiscoveryEvent(device)
    class DeviceDisappeared(device: DiscoveredDevice) : DiscoveryEvent(device)
    class DeviceButtonPressed(device: DiscoveredDevice) : DiscoveryEvent(device)
}
