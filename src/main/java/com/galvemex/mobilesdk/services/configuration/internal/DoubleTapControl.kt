package com.galvemex.mobilesdk.services.configuration.internal

import com.galvemex.mobilesdk.services.common.PairedDevice
import com.galvemex.mobilesdk.services.configuration.AcceptEndCallOrAcceptStreamState
import com.galvemex.mobilesdk.services.configuration.DoubleTapAction
import com.galvemex.monitoring.MODoubleTapControl
import com.galvemex.monitoring.MODoubleTapControlAction

internal fun MODoubleTapControl.toDoubleTapControlModel(): DoubleTapControlModel {
    return DoubleTapControlModel(action.toDoubleTapAction(), acceptStreamAndEndCallEnabled.toAcceptEndCallOrAcceptStreamState())
}

/**
 * The map is rekeyed by serial number, so two devices that share a serial collapse into one entry,
 * with the later one winning. The third MODoubleTapControl argument is always false here.
 */
internal fun Map<PairedDevice, DoubleTapControlModel>.toMODoubleTapControls(): Map<String, MODoubleTapControl> {
    return mapKeys { it.key.serialNumber }
        .mapValues {
            MODoubleTapControl(
                it.value.acceptEndCallOrAcceptStreamState == AcceptEndCallOrAcceptStreamState.ENABLED,
                it.value.doubleTapAction.toMODoubleTapAction(),
                false
            )
        }
        .toMutableMap()
}

/**
 * A null input stays null. Any MO action other than the three listed throws rather than mapping to
 * a value.
 */
internal fun MODoubleTapControlAction?.toDoubleTapAction(): DoubleTapAction? {
    return when (this) {
        null -> null
        MODoubleTapControlAction.NONE -> DoubleTapAction.NONE
        MODoubleTapControlAction.STREAMPAUSERESUME -> DoubleTapAction.STREAMPAUSERESUME
        MODoubleTapControlAction.VOICEASSISTANT -> DoubleTapAction.VOICEASSISTANT
        else -> throw Exception("Cannot get doubleTapAction, reason: unknown MO action: " + this)
    }
}

internal fun DoubleTapAction?.toMODoubleTapAction(): MODoubleTapControlAction? {
    return when (this) {
        null -> null
        DoubleTapAction.NONE -> MODoubleTapControlAction.NONE
        DoubleTapAction.STREAMPAUSERESUME -> MODoubleTapControlAction.STREAMPAUSERESUME
        DoubleTapAction.VOICEASSISTANT -> MODoubleTapControlAction.VOICEASSISTANT
    }
}

/**
 * For example, true maps to ENABLED and false to DISABLED.
 */
internal fun Boolean.toAcceptEndCallOrAcceptStreamState(): AcceptEndCallOrAcceptStreamState {
    return when (this) {
        true -> AcceptEndCallOrAcceptStreamState.ENABLED
        false -> AcceptEndCallOrAcceptStreamState.DISABLED
    }
}

/**
 * Returns false for any state other than ENABLED or DISABLED.
 */
internal fun AcceptEndCallOrAcceptStreamState.isValid(): Boolean {
    return this == AcceptEndCallOrAcceptStreamState.ENABLED ||
        this == AcceptEndCallOrAcceptStreamState.DISABLED
}
