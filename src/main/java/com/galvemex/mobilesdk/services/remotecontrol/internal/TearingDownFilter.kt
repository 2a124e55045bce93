/*
 * Predicate that matches only the TEARING_DOWN model state and rejects all others.
 */
package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.remotecontrol.interfacemodel.RemoteControlModelState

internal object TearingDownFilter : (RemoteControlModelState) -> Boolean {
    override fun invoke(state: RemoteControlModelState): Boolean {
        return state in listOf(
            RemoteControlModelState.TEARING_DOWN,
        )
    }
}
