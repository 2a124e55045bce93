/*
 * Receives the presence service's overall state and, separately, the state of a room.
 */
package com.galvemex.remotesupport.manager.presence;

import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.PresenceRoomStatus;

public interface PresenceListener {
    void didChangeState(GeneralStatus status);

    void didChangeRoomState(PresenceRoomStatus presenceRoomStatus);
}
