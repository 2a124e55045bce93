package com.galvemex.remotesupport.manager.liveswitch.conference;

/**
 * Hooks the conference code uses for the channel's text chat and its peers.
 */
public interface TextChatFragment {
    void onClientRegistered();
    void onClientUnregistered();
    void onReceivedText(String userId, String message);
    void onPeerJoined(String clientId);
    void onPeerLeft(String clientId);
}
