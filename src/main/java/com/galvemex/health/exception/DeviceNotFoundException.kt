package com.galvemex.health.exception

/**
 * Thrown when a device the component does not know is asked for.
 */
class DeviceNotFoundException(message: String) : Exception(message)
