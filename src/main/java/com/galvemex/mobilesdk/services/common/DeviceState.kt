package com.galvemex.mobilesdk.services.common

/**
 * The state of one device within a service.
 */
enum class DeviceState {
    STOPPED,
    STARTING,
    RUNNING,
    STOPPING
}
