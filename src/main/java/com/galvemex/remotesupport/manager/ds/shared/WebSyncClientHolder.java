package com.galvemex.remotesupport.manager.ds.shared;

import fm.websync.Client;

/**
 * The WebSync client shared by the DS managers, and the names of a room's channels.
 */
public final class WebSyncClientHolder {
    private static Client client;

    private WebSyncClientHolder() {
    }

    public static synchronized Client getClient() {
        return client;
    }

    public static synchronized void setClient(Client client) {
        WebSyncClientHolder.client = client;
    }

    /**
     * The room's own channel, where the HCP announces itself.
     */
    public static String buildChannelName(String prefix, String roomId) {
        return prefix + roomId;
    }

    public static String buildListenerChannelName(String prefix, String roomId) {
        return prefix + roomId + "/listener";
    }

    /**
     * Carries this client's connection info to the HCP.
     */
    public static String buildPeerInfoChannelName(String prefix, String roomId) {
        return prefix + roomId + "/peerinfo";
    }
}
