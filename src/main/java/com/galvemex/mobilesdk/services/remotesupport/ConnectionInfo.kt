package com.galvemex.mobilesdk.services.remotesupport

/** Information about the current connection. */
data class ConnectionInfo(
    /** Type of data connection. */
    val connectionType: ConnectionType,

    /**
     * Signal strength of data connection. -1 means unknown.
     */
    val signalStrength: Double = -1.0,

    /**
     * Carrier name of the data connection.
     */
    val carrier: String
)
