/*
 * Gives the reason a request was refused in the current situation. Every sealed subclass takes an
 * optional message that defaults to its own text and becomes the shared description, for example
 * Unsupported() yields Unsupported(description='Unsupported.').
 */
package com.galvemex.mobilesdk.common

public sealed class InvalidRequestReason(
    public val description: String = ""
) {

    public override fun toString(): String =
        javaClass.simpleName + "(description='" + description + "')"

    public class InvalidState(
        message: String = "Invalid state."
    ) : InvalidRequestReason(message)

    public class Unavailable(
        message: String = "Unavailable"
    ) : InvalidRequestReason(message)

    public class Unsupported(
        message: String = "Unsupported."
    ) : InvalidRequestReason(message)

    public class UnsupportedWhileDeviceIsInStreamingProgram(
        message: String = "Device is in streaming program."
    ) : InvalidRequestReason(message)

    public class UnsupportedForCrosDevice(
        message: String = "Unsupported for CROS Device"
    ) : InvalidRequestReason(message)
}
