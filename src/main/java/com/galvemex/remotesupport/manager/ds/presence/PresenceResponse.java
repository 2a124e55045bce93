package com.galvemex.remotesupport.manager.ds.presence;

import com.google.gson.Gson;

import java.util.List;

/**
 * What an HCP publishes on a room's channel when it enters: who it is and the ICE servers of the
 * conference.
 */
public class PresenceResponse {
    private String sessionId;
    private String firstName;
    private String lastName;
    private String imageUrl;
    private Boolean anonymous;
    private List<IceServer> iceServers;

    public static PresenceResponse fromString(String json) {
        return new Gson().fromJson(json, PresenceResponse.class);
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Boolean getAnonymous() {
        return anonymous;
    }

    public List<IceServer> getIceServers() {
        return iceServers;
    }
}
