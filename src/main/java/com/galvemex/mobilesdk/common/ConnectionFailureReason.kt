/*
 * Lists, as a closed set of subclasses, the reasons a connection attempt can fail, and each
 * subclass passes its own fixed text to the base constructor as its description. Because the class
 * is sealed, a when over it can cover every case without an else branch. None of the subclasses
 * hold any other state, so two instances of one subclass differ only by identity.
 */
package com.galvemex.mobilesdk.common

public sealed class ConnectionFailureReason(
    public val description: String = ""
) {

    /**
     * Uses the runtime subclass name, so a BluetoothAdapterTurnedOff instance prints
     * BluetoothAdapterTurnedOff(description='Bluetooth adapter turned off.').
     */
    public override fun toString(): String =
        javaClass.simpleName + "(description='" + description + "')"

    public class GeneralFailure : ConnectionFailureReason("General failure.")

    public class Cancelled : ConnectionFailureReason("Canceled.")

    public class InvalidState : ConnectionFailureReason("Invalid state.")

    public class IncompatibleProtocol : ConnectionFailureReason("Incompatible protocol.")

    public class PairingLostOnMobile : ConnectionFailureReason("Pairing lost on mobile or remote device.")

    public class PairingLostOnRemoteDevice : ConnectionFailureReason("Pairing lost on remote device")

    public class ExclusiveConnectionAlreadyOpen : ConnectionFailureReason("Exclusive connection already open.")

    public class BluetoothAdapterTurnedOff : ConnectionFailureReason("Bluetooth adapter turned off.")

    public class InsufficientAppPermissions : ConnectionFailureReason("Insufficient app permissions.")

    public class DeviceHearingSystemTypeCiBimodalHi : ConnectionFailureReason("Connecting to device of bimodal hearing system type is not supported.")

    public class DeviceCrosIdentificationRxOrTx : ConnectionFailureReason("Connecting to a device of CROS system is not supported.")
}
