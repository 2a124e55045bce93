package com.galvemex.mobilesdk.services.common

/**
 * The life cycle state of a service.
 */
enum class ServiceState {
    STOPPED,
    STARTING,
    RUNNING,
    STOPPING
}
