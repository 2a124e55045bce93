/*
 * Receives the conference's general state on initialization, answering with a boolean, and each
 * later change with an error value.
 */
package com.galvemex.remotesupport.model.conference;

import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.error.RemoteSupportError;

public interface ConferenceDelegate {
    boolean initializeConferenceState(GeneralState generalState);

    void conferenceStateDidChange(GeneralState generalState, RemoteSupportError error);
}
