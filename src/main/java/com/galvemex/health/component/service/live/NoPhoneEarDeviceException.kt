package com.galvemex.health.component.service.live

/**
 * Thrown when combined live values are requested while no phone-ear device is connected.
 */
class NoPhoneEarDeviceException : Exception()
