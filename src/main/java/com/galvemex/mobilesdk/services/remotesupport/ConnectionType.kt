package com.galvemex.mobilesdk.services.remotesupport

/**
 * How the phone is connected to the internet.
 */
enum class ConnectionType {
    INTERRUPTED,
    WIFI,
    OTHER,
    TWO_G,
    THREE_G,
    FOUR_G,
    FIVE_G
}
