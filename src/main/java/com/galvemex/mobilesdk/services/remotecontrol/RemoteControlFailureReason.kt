/*
 * Defines a closed set of failure reasons for remote control operations, each a subclass that
 * passes a default message up as its description. Persistency-related reasons sit under a nested
 * sealed subgroup, so a when over RemoteControlFailureReason can handle them together or case by
 * case. All constructors are internal or private, so only code in the same module can create
 * instances, though callers there may replace the default message.
 */
package com.galvemex.mobilesdk.services.remotecontrol

import com.galvemex.mobilesdk.common.Side

/**
 * Failure reasons of Remote Control operations.
 *
 * @property description Human-readable description of the failure.
 */
sealed class RemoteControlFailureReason(val description: String = "") {

    /**
     * Each leaf takes an optional message: InternalError() yields the description "Internal
     * error", while InternalError("x") yields "x".
     */
    class InternalError internal constructor(message: String = "Internal error") : RemoteControlFailureReason(message)

    class ConnectionError internal constructor(message: String = "Connection error.") : RemoteControlFailureReason(message)

    class CommunicationError internal constructor(message: String = "Communication error.") : RemoteControlFailureReason(message)

    class UnsupportedDevice internal constructor(message: String = "Unsupported device.") : RemoteControlFailureReason(message)

    class IncompatibleDevice internal constructor(message: String = "Incompatible device.") : RemoteControlFailureReason(message)

    class FittingStateTranslationFailed internal constructor(message: String = "Fitting state translation failed.") : RemoteControlFailureReason(message)

    /**
     * Side is nullable, so this reason can be raised without naming which device held the
     * inconsistent fitting ID.
     */
    class InconsistentFittingIdError internal constructor(
        val side: Side?,
        message: String = "Inconsistent fitting ID detected on device.",
    ) : RemoteControlFailureReason(message)

    class BatteryLow internal constructor(message: String = "Battery low.") : RemoteControlFailureReason(message)

    class DeviceStateChanged internal constructor(
        message: String = "Device state changed. A button on the device was pressed or a value was changed with BasicRemoteControlService.",
    ) : RemoteControlFailureReason(message)

    class DeviceIsCharging internal constructor(message: String = "Device is charging") : RemoteControlFailureReason(message)

    /**
     * The private constructor can only be called by subclasses declared inside this class body;
     * its empty default description is replaced by the default that each nested subclass passes.
     */
    sealed class PersistencyFailureReason private constructor(message: String = "") : RemoteControlFailureReason(message) {

        class BinauralMismatchResolution internal constructor(message: String = "Mismatch resolution between fittings during sync.") : PersistencyFailureReason(message)

        class ToggleFull internal constructor(message: String = "Toggle positions were already full, no program saved on the toggle.") : PersistencyFailureReason(message)

        class ProgramsPersistencyReadFailure internal constructor(message: String = "Failed to read from persistent user settings from an external device.") : PersistencyFailureReason(message)

        class ProgramsPersistencySchemaUnknown internal constructor(message: String = "Persistency Schema Unknown") : PersistencyFailureReason(message)

        class ProgramsPersistencyWriteFailure internal constructor(message: String = "Failed to write persistent user settings to an external device.") : PersistencyFailureReason(message)

        class CustomProgramsFullForBaseProgram internal constructor(
            message: String = "Was not able to save custom program, since there were too many programs already saved for that base program.",
        ) : PersistencyFailureReason(message)

        class CustomProgramsFull internal constructor(
            message: String = "Was not able to save custom program, as the maximum number of custom programs was reached.",
        ) : PersistencyFailureReason(message)

        class ExceedingProgramsDeleted internal constructor(message: String = "Cached programs exceeding the hardware limitations were deleted automatically.") : PersistencyFailureReason(message)

        class ExternalDeviceModifiedPrograms internal constructor(message: String = "An external device has modified programs since they were last seen.") : PersistencyFailureReason(message)
    }

    /**
     * Uses the runtime class's simple name, so a nested reason prints without its outer class
     * names, e.g. ToggleFull() gives ToggleFull(description='Toggle positions were already full,
     * ...').
     */
    override fun toString() = "${javaClass.simpleName}(description='$description')"
}
