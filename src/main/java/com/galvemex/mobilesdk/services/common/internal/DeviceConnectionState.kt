/*
 * Describes the connection state of one paired device. Only Disconnected carries data: an optional
 * reason saying why the connection ended.
 */
package com.galvemex.mobilesdk.services.common.internal

internal sealed class DeviceConnectionState {
    class Disconnected(val disconnectReason: DisconnectReason? = null): DeviceConnectionState()
    object Connecting: DeviceConnectionState()
    object Connected: DeviceConnectionState()
    object Disconnecting: DeviceConnectionState()

    enum class DisconnectReason {
        OVERRULED, REMOTE_TERMINATED, LOCAL_TERMINATED, FAILURE
    }
}
