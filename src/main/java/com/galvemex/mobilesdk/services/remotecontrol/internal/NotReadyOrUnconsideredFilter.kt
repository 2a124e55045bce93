/*
 * Predicate over model states that returns true only for NOT_READY and UNCONSIDERED and false for
 * every other state.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.remotecontrol.interfacemodel.RemoteControlModelState

internal object NotReadyOrUnconsideredFilter : (RemoteControlModelState) -> Boolean {
    override fun invoke(state: RemoteControlModelState): Boolean {
        return state in listOf(
            RemoteControlModelState.NOT_READY,
            RemoteControlModelState.UNCONSIDERED,
        )
    }
}
