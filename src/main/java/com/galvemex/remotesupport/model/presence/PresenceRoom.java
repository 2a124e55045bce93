/*
 * Holds an immutable snapshot of one presence room: whether the local and remote sides have
 * entered, the latest payload and info map, and the room type. Updates build a new instance
 * instead of changing this one.
 */
package com.galvemex.remotesupport.model.presence;

import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.utils.Model;

import java.util.HashMap;

public class PresenceRoom {
    private final boolean localHasEntered;
    private final boolean remoteHasEntered;
    private final Object payload;
    /**
     * Stored as passed in, not copied; getInfo hands out a copy, or null when none was given.
     */
    private final HashMap<String, String> info;
    private final RoomType roomType;

    public PresenceRoom(boolean localHasEntered, boolean remoteHasEntered, Object payload,
            HashMap<String, String> info, RoomType roomType) {
        this.localHasEntered = localHasEntered;
        this.remoteHasEntered = remoteHasEntered;
        this.payload = payload;
        this.info = info;
        this.roomType = roomType;
    }

    public boolean hasLocalEntered() { return localHasEntered; }
    public boolean hasRemoteEntered() {
        return remoteHasEntered;
    }
    public Object getPayload() {
        return payload;
    }
    public RoomType getRoomType() { return roomType; }
    public HashMap<String, String> getInfo() {
        if (info != null) {
            return new HashMap<>(info);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        // The payload is printed through the log placeholder while info is printed as is.
        return "PresenceRoom{" +
                "localHasEntered=" + localHasEntered +
                ", remoteHasEntered=" + remoteHasEntered +
                ", payload=" + Model.Log.getPlaceholder(payload) +
                ", info=" + info +
                ", roomType=" + roomType +
                '}';
    }
}
