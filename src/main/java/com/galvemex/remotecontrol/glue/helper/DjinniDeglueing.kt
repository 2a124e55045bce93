/*
 * Converts core binding types into interface model types through extension getters and one
 * function. CROS identification, side and AdjustmentStoppedReason go through when expressions,
 * DeviceInfo is rebuilt from two fields, and the other enums are found by constant name with
 * valueOf. A when used as a value must be exhaustive, so a new source constant stops compilation
 * until it gets a branch, whereas a name missing on the valueOf side throws
 * IllegalArgumentException only when converted. For ProgramType the name is rewritten first, so
 * I_COM is looked up as ICOM.
 */
package com.galvemex.remotecontrol.glue.helper

import com.galvemex.mobilecore.DeviceCrosIdentification
import com.galvemex.mobilecore.HDSide
import com.galvemex.remotecontrol.AdjustmentStoppedReason
import com.galvemex.remotecontrol.CrosSide
import com.galvemex.remotecontrol.DeviceInfo
import com.galvemex.remotecontrol.FactoryPresetType
import com.galvemex.remotecontrol.ProgramType
import com.galvemex.remotecontrol.RemoteControlErrorCode
import com.galvemex.remotecontrol.RemoteControlWarningCode
import com.galvemex.remotecontrol.Side
import com.galvemex.remotecontrol.StreamingSourceType
import com.galvemex.remotecontrol.interfacemodel.common.HearingDeviceInfo
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.AdjustmentState

/** Non-CROS devices have no CROS side. */
val DeviceCrosIdentification.deglued: CrosSide?
    get() = when (this) {
        DeviceCrosIdentification.NoCros -> null
        DeviceCrosIdentification.CrosRx -> CrosSide.RX
        DeviceCrosIdentification.CrosTx -> CrosSide.TX
    }

/**
 * A function rather than a property, so callers write side.getDeglued(); Left maps to LEFT and
 * Right to RIGHT.
 */
fun HDSide.getDeglued(): Side = when (this) {
    HDSide.Left -> Side.LEFT
    HDSide.Right -> Side.RIGHT
}

/**
 * The getter runs on every read, building a new HearingDeviceInfo from paired and binaurallyFitted
 * each time.
 */
val DeviceInfo.deglued: HearingDeviceInfo
    get() = HearingDeviceInfo(paired, binaurallyFitted)

/**
 * An explicit table because names differ: VC_VOLUME_CHANGE becomes
 * STOPPED_ACTIVE_PRESET_VOLUME_CHANGED and GENERIC_FAILURE becomes STOPPED_GENERIC_FAULT, so
 * valueOf on a prefixed name would fail.
 */
val AdjustmentStoppedReason.deglued: AdjustmentState
    get() = when (this) {
        AdjustmentStoppedReason.USER_REQUEST_SUCCESS -> AdjustmentState.STOPPED_USER_REQUEST_SUCCESS
        AdjustmentStoppedReason.USER_REQUEST -> AdjustmentState.STOPPED_USER_REQUEST
        AdjustmentStoppedReason.ACTIVE_PRESET_CHANGE -> AdjustmentState.STOPPED_ACTIVE_PRESET_CHANGED
        AdjustmentStoppedReason.VC_VOLUME_CHANGE -> AdjustmentState.STOPPED_ACTIVE_PRESET_VOLUME_CHANGED
        AdjustmentStoppedReason.TINNITUS_NOISER_CHANGE -> AdjustmentState.STOPPED_ACTIVE_PRESET_TINNITUS_NOISER_CHANGED
        AdjustmentStoppedReason.CONNECTION_FAILURE -> AdjustmentState.STOPPED_CONNECTION_FAILURE
        AdjustmentStoppedReason.GENERIC_FAILURE -> AdjustmentState.STOPPED_GENERIC_FAULT
        AdjustmentStoppedReason.HI_IS_CHARGING -> AdjustmentState.STOPPED_HI_IS_CHARGING
        AdjustmentStoppedReason.UNDEFINED -> AdjustmentState.STOPPED_UNDEFINED
    }

// The enums below have the same constants on both sides, apart from the spelling of the program
// types ICOM and CONV_1_ON_1.

val ProgramType.deglued: com.galvemex.remotecontrol.interfacemodel.features.presetkit.ProgramType
    get() = com.galvemex.remotecontrol.interfacemodel.features.presetkit.ProgramType.valueOf(
        name.replace("I_COM", "ICOM").replace("CONV1ON1", "CONV_1_ON_1")
    )

/**
 * Every source constant, such as AIR_STREAM_MIC, needs a twin of the same name in the target enum.
 */
val StreamingSourceType.deglued: com.galvemex.remotecontrol.interfacemodel.features.presetkit.StreamingSourceType
    get() = com.galvemex.remotecontrol.interfacemodel.features.presetkit.StreamingSourceType.valueOf(name)

val FactoryPresetType.deglued: com.galvemex.remotecontrol.interfacemodel.features.presetkit.FactoryPresetType
    get() = com.galvemex.remotecontrol.interfacemodel.features.presetkit.FactoryPresetType.valueOf(name)

/**
 * Error and warning codes map the same way; a code added only to the core enum throws when it is
 * first converted.
 */
val RemoteControlErrorCode.deglued: com.galvemex.remotecontrol.interfacemodel.common.RemoteControlErrorCode
    get() = com.galvemex.remotecontrol.interfacemodel.common.RemoteControlErrorCode.valueOf(name)

val RemoteControlWarningCode.deglued: com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarningCode
    get() = com.galvemex.remotecontrol.interfacemodel.common.RemoteControlWarningCode.valueOf(name)
