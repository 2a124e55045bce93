/*
 * Callbacks that App uses to reach the host UI: the activity and the container for stream views,
 * notices of peer-connection state changes, and hooks for context menus on local and remote stream
 * views.
 */
package com.galvemex.remotesupport.manager.liveswitch.conference;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import fm.liveswitch.EncodingInfo;
import fm.liveswitch.ManagedConnection;
import fm.liveswitch.VideoEncodingConfig;

public interface VideoChatFragment {
    Activity getActivity();
    ViewGroup getContainer();
    void onDidChangePeerConnection(ManagedConnection managedConnection, String errorDescription);
    void registerLocalContextMenu(View streamView, VideoEncodingConfig[] videoEncodingConfigArray);
    void registerRemoteContextMenu(View streamView, EncodingInfo[] videoEncodingInfoArray);
}
