package com.galvemex.communicationtypes.deviceobject

/**
 * Whether a device object keeps its value across a reboot.
 */
enum class Volatility {
    PERSISTENT,
    VOLATILE,
    NOT_TRACKED,
    UNDEFINED,
}
