package com.galvemex.remotesupport.model.room;

import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;

import java.util.HashMap;

/**
 * Token, room, payload and info are given only while the room is STARTED, that is while an HCP is
 * present in one of its rooms.
 */
public interface RoomObserver {
    boolean initializeRoomState(GeneralState generalState, String authenticationToken, String roomId,
            RoomType roomType, Object payload, HashMap<String, String> info);

    void didChangeRoomState(GeneralState generalState, String authenticationToken, String roomId,
            RoomType roomType, Object payload, HashMap<String, String> info, RemoteSupportError error);
}
