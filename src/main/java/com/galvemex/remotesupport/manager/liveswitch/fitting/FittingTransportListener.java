package com.galvemex.remotesupport.manager.liveswitch.fitting;

import com.galvemex.remotesupport.common.dto.FittingStatus;

/**
 * Receives the state of a LiveSwitchTransport.
 */
public interface FittingTransportListener {
    void didChangeState(FittingStatus status);
}
