/*
 * Represents a service's connection phase as one of five nested subclasses, each carrying a
 * per-device map of DeviceConnectionState. The phase is the subclass itself, and the is-flags
 * below read it. The constructor is private, so only the nested subclasses can create instances.
 */
package com.galvemex.mobilesdk.services.common.internal

import com.galvemex.mobilesdk.services.common.PairedDevice

/**
 * The map is a var, so it can be replaced on an existing instance while the phase stays the same.
 */
internal open class ServiceConnectionState private constructor(
        var connectionsStates: Map<PairedDevice, DeviceConnectionState>
) {

    /**
     * Each flag checks the runtime type, and the nested subclasses are final, so exactly one flag
     * is true on any of their instances.
     */
    val isDisconnected get() = this is Disconnected
    val isConnecting get() = this is Connecting
    val isPartaiallyConnected get() = this is PartiallyConnected
    val isConnected get() = this is Connected
    val isDisconnecting get() = this is Disconnecting

    internal class Disconnected(connectionsStates: Map<PairedDevice, DeviceConnectionState>): ServiceConnectionState(connectionsStates)
    internal class Connecting(connectionsStates: Map<PairedDevice, DeviceConnectionState>): ServiceConnectionState(connectionsStates)
    internal class PartiallyConnected(connectionsStates: Map<PairedDevice, DeviceConnectionState>): ServiceConnectionState(connectionsStates)
    internal class Connected(connectionsStates: Map<PairedDevice, DeviceConnectionState>): ServiceConnectionState(connectionsStates)
    internal class Disconnecting(connectionsStates: Map<PairedDevice, DeviceConnectionState>): ServiceConnectionState(connectionsStates)

}
