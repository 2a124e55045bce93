/*
 * Callbacks for fitting state: one returns a boolean on first delivery, the other reports changes
 * with an error.
 */
package com.galvemex.remotesupport.model.fitting;

import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.error.RemoteSupportError;

public interface FittingObserver {
    boolean initializeFittingState(GeneralState generalState);

    void didChangeFittingState(GeneralState generalState, RemoteSupportError error);
}
