package com.zenvitra.palma.models

/*The State of an InternalDevice
 */
enum class InternalDeviceState {
    /**
     * the internal device is ready but not connected
     */
    STOPPED,

    /**
     * internal device is currently starting
     */
    STARTING,

    /**
     * internal device is successfully running
     */
    RUNNING,

    /**
     * Internal device is currently stopping
     */
    STOPPING,

    /**
     * Internal device could not start
     */
    CONNECTION_ERROR
}
