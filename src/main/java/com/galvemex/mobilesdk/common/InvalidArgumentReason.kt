/*
 * Gives the reason an argument was rejected, as sealed subclasses that pass their description up
 * to the base constructor. Most subclasses take a message that replaces their default text, while
 * DeviceNotPaired and InvalidDeviceSet always use fixed text. toString prints the subclass name
 * and the description in quotes.
 */
package com.galvemex.mobilesdk.common

public sealed class InvalidArgumentReason(
    public val description: String = "",
) {

    public override fun toString(): String =
        javaClass.simpleName + "(description=" + "'" + description + "')"

    public class DeviceInUse(message: String = "Device in use.") : InvalidArgumentReason(message)

    public class DeviceNotPaired : InvalidArgumentReason("Device not paired.")

    public class IncorrectDateInterval(
        message: String = "Incorrect DateInterval."
    ) : InvalidArgumentReason(message)

    public class InvalidArgument(
        message: String = "Invalid argument."
    ) : InvalidArgumentReason(message)

    public class InvalidDeviceSet : InvalidArgumentReason("Invalid device set.")

    public class OutOfRange(
        message: String = "Out of range"
    ) : InvalidArgumentReason(message)

    public class UnsupportedValueType(
        message: String = "The requested type is not supported."
    ) : InvalidArgumentReason(message)
}
