/*
 * Receives the fitting client's state changes as a FittingStatus.
 */
package com.galvemex.remotesupport.manager.fitting;

import com.galvemex.remotesupport.common.dto.FittingStatus;

public interface FittingClientListener {
    void didChangeState(FittingStatus fittingStatus);
}
