/*
 * Translates remote-control error and warning codes into the SDK's RemoteControlFailureReason
 * types. The error mapping returns a pair: the mapped reason, and a flag computed afterwards from
 * a separate list of codes. The warning mapping returns only a reason, one for each warning code.
 * Neither when expression has an else branch, so a new enum constant stops compilation until it is
 * mapped here.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.mobilesdk.common.Side
import com.galvemex.mobilesdk.services.remotecontrol.RemoteControlFailureReason
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlError
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlErrorCode
import com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarningCode

/**
 * Error extension to map SDK error codes to error classes.
 */
fun RemoteControlError.toBRCFailureReason(message: String, side: Side?): Pair<RemoteControlFailureReason?, Boolean> =
        when (code) {
            // A null code is folded into InternalError, yet null also appears in the exclusion
            // list below. So a missing code yields (InternalError, false), while INTERNAL_ERROR
            // yields (InternalError, true).
            RemoteControlErrorCode.INTERNAL_ERROR, null -> RemoteControlFailureReason.InternalError(message = message)

            // All three access-failure codes collapse into one ConnectionError and are all in the
            // exclusion list. For example, HEARING_DEVICE_ACCESS_FAILED_NOT_READY gives
            // (ConnectionError, false), whereas BATTERY_LOW gives (BatteryLow, true).
            RemoteControlErrorCode.HEARING_DEVICE_ACCESS_FAILED,
            RemoteControlErrorCode.HEARING_DEVICE_ACCESS_FAILED_NOT_CONNECTED,
            RemoteControlErrorCode.HEARING_DEVICE_ACCESS_FAILED_NOT_READY -> RemoteControlFailureReason.ConnectionError(message = message)

            RemoteControlErrorCode.INCOMPATIBLE_HEARING_DEVICES -> RemoteControlFailureReason.IncompatibleDevice(message = message)

            // This is the only branch that passes the side on, and it may be null when the caller
            // has none.
            RemoteControlErrorCode.INCONSISTENT_FITTING_ID_ERROR -> RemoteControlFailureReason.InconsistentFittingIdError(side = side, message = message)

            RemoteControlErrorCode.BATTERY_LOW -> RemoteControlFailureReason.BatteryLow(message = message)

            RemoteControlErrorCode.FITTING_STATE_INTERPRETATION_FAILED,
            RemoteControlErrorCode.UNKNOWN_FITTING_STATE_UNSPECIFIED_ERROR,
            RemoteControlErrorCode.UNKNOWN_FITTING_STATE_NO_INTERNET_CONNECTION,
            RemoteControlErrorCode.UNKNOWN_FITTING_STATE_REQUEST_TIMEOUT,
            RemoteControlErrorCode.UNKNOWN_FITTING_STATE_SERVICE_UNAVAILABLE -> RemoteControlFailureReason.FittingStateTranslationFailed(message = message)

            // The three access-id assumption codes map to CommunicationError and are also excluded
            // below, so they always pair with false.
            RemoteControlErrorCode.WRONG_PERSISTENT_ACCES_ID_ASSUMPTION,
            RemoteControlErrorCode.WRONG_PERSISTENT_AND_VOLATILE_ACCESS_ID_ASSUMPTION,
            RemoteControlErrorCode.WRONG_VOLATILE_ACCESS_ID_ASSUMPTION -> RemoteControlFailureReason.CommunicationError(message = message)

            RemoteControlErrorCode.HEARING_DEVICE_NOT_SUPPORTED -> RemoteControlFailureReason.UnsupportedDevice(message = message)

            RemoteControlErrorCode.PRESETS_PERSISTENCY_WRITE_FAILURE -> RemoteControlFailureReason.PersistencyFailureReason.ProgramsPersistencyWriteFailure(message = message)
            RemoteControlErrorCode.PRESETS_PERSISTENCY_READ_FAILURE -> RemoteControlFailureReason.PersistencyFailureReason.ProgramsPersistencyReadFailure(message = message)
            // Unlike its neighbours, this reason is built without the message, so the caller's
            // text is dropped.
            RemoteControlErrorCode.PRESETS_PERSISTENCY_SCHEMA_UNKNOWN -> RemoteControlFailureReason.PersistencyFailureReason.ProgramsPersistencySchemaUnknown()

            // This is the only code with no reason; it yields (null, false), so callers must
            // handle a null first element.
            RemoteControlErrorCode.UNEXPECTED_ACTIVE_PRESET -> null
        }.let { it to !listOf(
                null,
                RemoteControlErrorCode.HEARING_DEVICE_ACCESS_FAILED,
                RemoteControlErrorCode.HEARING_DEVICE_ACCESS_FAILED_NOT_CONNECTED,
                RemoteControlErrorCode.HEARING_DEVICE_ACCESS_FAILED_NOT_READY,
                RemoteControlErrorCode.UNEXPECTED_ACTIVE_PRESET,
                RemoteControlErrorCode.WRONG_PERSISTENT_ACCES_ID_ASSUMPTION,
                RemoteControlErrorCode.WRONG_PERSISTENT_AND_VOLATILE_ACCESS_ID_ASSUMPTION,
                RemoteControlErrorCode.WRONG_VOLATILE_ACCESS_ID_ASSUMPTION
        ).contains(code) }

/**
 * Warning extension to map SDK warning code to error classes.
 */
fun RemoteControlWarningCode.toSdkFailureReason(message: String) = when (this) {
    // Every warning becomes a PersistencyFailureReason subtype carrying the given message.
    RemoteControlWarningCode.BINAURAL_MISMATCH_RESOLUTION -> RemoteControlFailureReason.PersistencyFailureReason.BinauralMismatchResolution(message = message)
    RemoteControlWarningCode.CUSTOM_PRESETS_FULL -> RemoteControlFailureReason.PersistencyFailureReason.CustomProgramsFull(message = message)
    RemoteControlWarningCode.CUSTOM_PRESETS_FULL_FOR_BASE_PROGRAM -> RemoteControlFailureReason.PersistencyFailureReason.CustomProgramsFullForBaseProgram(message = message)
    RemoteControlWarningCode.EXCEEDING_PRESETS_DELETED -> RemoteControlFailureReason.PersistencyFailureReason.ExceedingProgramsDeleted(message = message)
    RemoteControlWarningCode.EXTERNAL_DEVICE_MODIFIED_PRESETS -> RemoteControlFailureReason.PersistencyFailureReason.ExternalDeviceModifiedPrograms(message = message)
    // The warning PRESETS_PERSISTENCY_READ_FAILURE maps to the same reason class as the error code
    // of that name, so both reach the caller as ProgramsPersistencyReadFailure.
    RemoteControlWarningCode.PRESETS_PERSISTENCY_READ_FAILURE -> RemoteControlFailureReason.PersistencyFailureReason.ProgramsPersistencyReadFailure(message = message)
    RemoteControlWarningCode.TOGGLE_FULL -> RemoteControlFailureReason.PersistencyFailureReason.ToggleFull(message = message)
}
