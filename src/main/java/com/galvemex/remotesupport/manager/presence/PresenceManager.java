package com.galvemex.remotesupport.manager.presence;

import com.galvemex.remotesupport.common.dto.ConnectionInfo;
import com.galvemex.remotesupport.common.dto.RoomType;

import java.util.Map;

/**
 * Makes this client present in rooms where an HCP can find it.
 */
public interface PresenceManager {
    void addListener(PresenceListener listener);

    void start(Map<String, Object> parameters, String authenticationToken);

    void stop();

    void enterRoom(String roomId, RoomType roomType);

    void leaveRoom(String roomId, RoomType roomType);

    void sendConnectionInfo(ConnectionInfo connectionInfo, String roomId, RoomType roomType);
}
