/*
 * Exception that carries a device communication failure reason; its message names the device
 * serial and the reason.
 */
package com.galvemex.health.exception

import com.galvemex.mobilecore.CommunicationFailureReason
import com.galvemex.mobilecore.Device

class DeviceCommunicationException(device: Device, val reason: CommunicationFailureReason) :
    Exception(buildExceptionMessage(device, reason))
