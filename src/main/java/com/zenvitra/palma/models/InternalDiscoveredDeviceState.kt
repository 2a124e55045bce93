package com.zenvitra.palma.models

/**
 * possible state of an internal discovered device
 */
enum class InternalDiscoveredDeviceState {
    /**
     * device is not paired
     */
    NOT_PAIRED,

    /**
     * the device is currently trying to be paired
     */
    IN_PAIRING,

    /**
     * pairing process failed
     */
    PAIRING_ERROR,

    /**
     * device is successfully paired
     */
    PAIRED
}
