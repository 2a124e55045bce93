/*
 * Defines the SDK's error hierarchy, in which each SMError carries a description and a severity
 * that defaults to ERROR. Most subclasses keep a domain-specific reason object and copy its
 * description into the base class, so callers can branch on the typed reason while logs use the
 * text. Only RemoteControlFailure lets its caller set the severity, and every other subclass stays
 * at ERROR.
 */
package com.galvemex.mobilesdk.common

import com.galvemex.mobilesdk.common.internal.description
import com.galvemex.mobilesdk.services.common.Device
import com.galvemex.mobilesdk.services.configuration.ConfigurationFailureReason
import com.galvemex.mobilesdk.services.discovery.DiscoveredDevice
import com.galvemex.mobilesdk.services.discovery.DiscoveryFailureReason
import com.galvemex.mobilesdk.services.firmwareupdate.FirmwareUpdateFailureReason
import com.galvemex.mobilesdk.services.health.HealthFailureReason
import com.galvemex.mobilesdk.services.pairing.PairingFailureReason
import com.galvemex.mobilesdk.services.remotecontrol.RemoteControlFailureReason
import com.galvemex.mobilesdk.services.remotesupport.RemoteSupportFailureReason

/**
 * The superclass for all errors specific to the Galvemex Mobile SDK.
 */
public sealed class SMError(
    public val description: String = "",
    public val severity: SMSeverity = SMSeverity.ERROR
) {
    public override fun toString(): String =
        "${this.javaClass.simpleName}(description='$description')"

    /**
     * The parameter is a plain string that becomes the description directly, not a reason object.
     */
    public class InternalError(reason: String = "Internal error") : SMError(reason)

    public class InvalidArgument(public val reason: InvalidArgumentReason) : SMError(reason.description)

    public class Disposed(message: String = "Object is disposed.") : SMError(message)

    public class InvalidRequest(public val reason: InvalidRequestReason) : SMError(reason.description)

    public class RequestCanceled(message: String = "Request canceled.") : SMError(message)

    public class RequestTimedOut : SMError("Request timed out.")

    public class OperationReturnedNull(description: String = "Operation returned null results") : SMError(description)

    public class DiscoveryFailure(public val reason: DiscoveryFailureReason) : SMError(reason.description)

    /**
     * This is the only subclass that builds its text from the device as well, for example "Device:
     * '<device toString>' failed. Reason: " followed by the reason's description.
     */
    public class PairingFailure(public val device: DiscoveredDevice, public val reason: PairingFailureReason) : SMError("Device: '$device' failed. Reason: ${reason.description}")

    /**
     * The device is kept for callers, but the description comes from the reason alone.
     */
    public class ConnectionFailure(public val device: Device, public val reason: ConnectionFailureReason) : SMError(reason.description)

    public class RemoteControlFailure(public val reason: RemoteControlFailureReason, severity: SMSeverity = SMSeverity.ERROR) : SMError(reason.description, severity)

    public class RemoteSupportFailure(public val reason: RemoteSupportFailureReason) : SMError(reason.description)

    public class ConfigurationFailure(val reason: ConfigurationFailureReason) : SMError(reason.description)

    public class FirmwareUpdateFailure(val reason: FirmwareUpdateFailureReason) : SMError(reason.description)

    public class HealthFailure(val reason: HealthFailureReason) : SMError(reason.description)

    /**
     * The combined description is computed once, when the error is built, from the list passed in,
     * so later changes to a mutable list behind it do not show in the description.
     */
    public class MultipleErrors(public val errors: List<SMError>) : SMError(errors.description())
}
