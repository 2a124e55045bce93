/*
 * Predicate over model states that returns true only for READY and READY_AND_IN_SYNC_WITH_HD and
 * false for every other state.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.remotecontrol.interfacemodel.RemoteControlModelState

internal object ReadyOrInSyncFilter : (RemoteControlModelState) -> Boolean {
    override fun invoke(state: RemoteControlModelState): Boolean {
        return state in listOf(
            RemoteControlModelState.READY,
            RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD,
        )
    }
}
