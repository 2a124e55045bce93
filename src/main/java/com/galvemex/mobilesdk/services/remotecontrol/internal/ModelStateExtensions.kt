package com.galvemex.mobilesdk.services.remotecontrol.internal

import com.galvemex.remotecontrol.interfacemodel.RemoteControlModelState
import com.galvemex.remotecontrol.interfacemodel.common.SideRelated

/**
 * Extends side related [RemoteControlModelState] by [isAtLeastOneHIReadyAndInSync].
 */
fun SideRelated.Individual<RemoteControlModelState>.isAtLeastOneHIReadyAndInSync(): Boolean =
        all(RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD) ||
                any(RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD) && any(RemoteControlModelState.NOT_READY) ||
                any(RemoteControlModelState.READY_AND_IN_SYNC_WITH_HD) && any(RemoteControlModelState.UNCONSIDERED)
