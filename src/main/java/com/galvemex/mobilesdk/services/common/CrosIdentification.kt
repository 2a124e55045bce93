package com.galvemex.mobilesdk.services.common

/**
 * The CROS role of a device: none, receiver or transmitter.
 */
enum class CrosIdentification {
    NO_CROS,
    CROS_RX,
    CROS_TX
}
