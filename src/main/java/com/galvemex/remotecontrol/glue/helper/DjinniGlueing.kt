/*
 * Converts enum values from the mobile-core and interface-model layers into the remote-control
 * API's types through read-only `glued` extension properties. Each property is an exhaustive
 * `when`, so adding a case to a source type stops compilation until a mapping is added here. Only
 * the adjustment-state conversion can throw; the other conversions map every case.
 */
package com.galvemex.remotecontrol.glue.helper

import com.galvemex.mobilecore.DeviceCrosIdentification
import com.galvemex.remotecontrol.AdjustmentStoppedReason
import com.galvemex.remotecontrol.ConnectionMode
import com.galvemex.remotecontrol.CrosSide
import com.galvemex.remotecontrol.CrosSideBox
import com.galvemex.remotecontrol.ModifierTemplateSelection
import com.galvemex.remotecontrol.interfacemodel.features.ModifierTemplateIdentifier
import com.galvemex.remotecontrol.interfacemodel.features.presetkit.AdjustmentState

/**
 * Yields null for NoCros, so callers must read a missing box as "no Cros side" rather than as an
 * error.
 */
val DeviceCrosIdentification.glued: CrosSideBox?
    get() =
        when (this) {
            DeviceCrosIdentification.NoCros -> null
            DeviceCrosIdentification.CrosRx -> CrosSideBox(CrosSide.RX)
            DeviceCrosIdentification.CrosTx -> CrosSideBox(CrosSide.TX)
        }

val ModifierTemplateIdentifier.glued: ModifierTemplateSelection
    get() =
        when (this) {
            ModifierTemplateIdentifier.A -> ModifierTemplateSelection.A
            ModifierTemplateIdentifier.NONE -> ModifierTemplateSelection.NONE
            ModifierTemplateIdentifier.B -> ModifierTemplateSelection.B
        }

/**
 * Only stopped states have a stopped reason, so callers must check for STARTED before reading this
 * property.
 */
val AdjustmentState.glued: AdjustmentStoppedReason
    get() =
        when (this) {
            // error() throws IllegalStateException, so reading this while an adjustment is running
            // fails at the caller instead of returning a reason.
            AdjustmentState.STARTED -> error("Cannot translate started adjustment state to stopped reason.")
            AdjustmentState.STOPPED_USER_REQUEST_SUCCESS -> AdjustmentStoppedReason.USER_REQUEST_SUCCESS
            AdjustmentState.STOPPED_USER_REQUEST -> AdjustmentStoppedReason.USER_REQUEST
            AdjustmentState.STOPPED_ACTIVE_PRESET_CHANGED -> AdjustmentStoppedReason.ACTIVE_PRESET_CHANGE
            AdjustmentState.STOPPED_ACTIVE_PRESET_VOLUME_CHANGED -> AdjustmentStoppedReason.VC_VOLUME_CHANGE
            AdjustmentState.STOPPED_ACTIVE_PRESET_TINNITUS_NOISER_CHANGED -> AdjustmentStoppedReason.TINNITUS_NOISER_CHANGE
            AdjustmentState.STOPPED_CONNECTION_FAILURE -> AdjustmentStoppedReason.CONNECTION_FAILURE
            AdjustmentState.STOPPED_GENERIC_FAULT -> AdjustmentStoppedReason.GENERIC_FAILURE
            AdjustmentState.STOPPED_HI_IS_CHARGING -> AdjustmentStoppedReason.HI_IS_CHARGING
            AdjustmentState.STOPPED_UNDEFINED -> AdjustmentStoppedReason.UNDEFINED
        }

/**
 * The receiver is fully qualified because the imported remote-control ConnectionMode has the same
 * simple name; the receiver is the interface-model enum and the result is the remote-control one.
 */
val com.galvemex.remotecontrol.interfacemodel.ConnectionMode.glued: ConnectionMode
    get() =
        when (this) {
            com.galvemex.remotecontrol.interfacemodel.ConnectionMode.Standard -> ConnectionMode.STANDARD
            com.galvemex.remotecontrol.interfacemodel.ConnectionMode.HighThroughput -> ConnectionMode.HIGH_THROUGHPUT
        }
