/*
 * Helpers around DeviceCommunicationException: build it from a failure reason, turn it into a
 * failed Result holding the mapped health error, and compose its message.
 */
@file:JvmName("DeviceCommunicationExceptionKt")

package com.galvemex.health.exception

import com.galvemex.health.common.Result
import com.galvemex.health.extensions.serialNumber
import com.galvemex.health.extensions.toHealthError
import com.galvemex.mobilecore.CommunicationFailureReason
import com.galvemex.mobilecore.Device

fun CommunicationFailureReason.toDeviceCommunicationException(device: Device): DeviceCommunicationException {
    return DeviceCommunicationException(device, this)
}

/**
 * The caller chooses T, since only the reason's health error goes into the failure.
 */
fun <T> DeviceCommunicationException.toFailureResult() = Result.Failure<T>(reason.toHealthError())

/**
 * Example: serial "123" with reason NotConnected gives "An error occurred while communication with
 * a device: 123. Reason: NotConnected".
 */
internal fun buildExceptionMessage(device: Device, reason: CommunicationFailureReason): String =
    StringBuilder()
        .append("An error occurred while communication with a device: ")
        .append(device.serialNumber)
        .append(". Reason: ")
        .append(reason.name)
        .toString()
