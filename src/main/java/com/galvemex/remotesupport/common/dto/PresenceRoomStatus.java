/*
 * An immutable snapshot of one room change. The room is named by roomId and typed RENDEZVOUS or
 * SUBSCRIPTION, and the snapshot records whether it concerns the peer. It also holds the room
 * state, an untyped payload, string info and an optional error.
 */
package com.galvemex.remotesupport.common.dto;

import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Manager;

import java.util.HashMap;

/**
 * A change of one room reported by a presence manager, either for this client (remote false) or
 * for the peer (remote true).
 */
public class PresenceRoomStatus {

    public enum PresenceRoomState {
        ENTERING,
        ENTERED,
        LEAVING,
        LEFT
    }

    private final String roomId;
    private final boolean remote;
    private final PresenceRoomState presenceRoomState;
    private final RoomType roomType;
    /**
     * Typed Object, so readers must check or cast its type.
     */
    private final Object payload;
    private final HashMap<String, String> info;
    private final RemoteSupportError error;

    public PresenceRoomStatus(String roomId, boolean remote, PresenceRoomState presenceRoomState, RoomType roomType,
            Object payload, HashMap<String, String> info, RemoteSupportError error) {
        this.roomId = roomId;
        this.remote = remote;
        this.presenceRoomState = presenceRoomState;
        this.roomType = roomType;
        this.payload = payload;
        // Stored and later returned without copying, so the caller and every reader share one map,
        // and a change by any of them shows to all.
        this.info = info;
        this.error = error;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isRemote() {
        return remote;
    }

    public PresenceRoomState getPresenceRoomState() {
        return presenceRoomState;
    }

    public Object getPayload() {
        return payload;
    }

    public HashMap<String, String> getInfo() {
        return info;
    }

    public RemoteSupportError getError() {
        return error;
    }

    @Override
    public String toString() {
        // The payload goes through Manager.Log.getPlaceholder instead of being printed, while info
        // is printed in full by HashMap.toString.
        return "PresenceRoomStatus{roomId=" + roomId + ", remote=" + remote + ", state=" + presenceRoomState
                + ", roomType=" + roomType + ", payload=" + Manager.Log.getPlaceholder(payload) + ", info=" + info
                + ", error=" + error + '}';
    }
}
