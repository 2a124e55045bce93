/*
 * Callbacks from the presence service. Room implements these: the initializer stores the state,
 * token and room map and returns true. The two change callbacks report the service state and
 * single rooms, each with an error.
 */
package com.galvemex.remotesupport.model.presence;

import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.error.RemoteSupportError;

import java.util.HashMap;

public interface PresenceObserver {
    boolean initializePresenceState(GeneralState generalState, String authenticationToken,
            HashMap<String, PresenceRoom> presenceRooms);

    void didChangePresenceState(GeneralState generalState, String authenticationToken, RemoteSupportError error);

    void didChangePresenceRoom(String roomId, PresenceRoom presenceRoom, RemoteSupportError error);
}
