package com.galvemex.mobilesdk.services.common.internal

/**
 * What a ConnectionService connects for; it sets the connection mode and the lock timeouts.
 */
internal enum class ConnectionUsage {
    Standard,
    Background,
    RemoteControl
}
