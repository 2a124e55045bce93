package com.galvemex.remotesupport.manager.liveswitch.conference;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.liveswitch.fitting.FittingApp;

import fm.liveswitch.Channel;
import fm.liveswitch.Future;
import fm.liveswitch.IceServer;
import fm.liveswitch.ManagedConnection;

/**
 * The LiveSwitch conference of this process: joins the channel named by the presence and opens one
 * peer connection to the HCP, which carries the fitting app's data stream.
 */
public class App {
    private static final String TAG = "App";
    private static App instance;

    public enum Modes {
        Peer
    }

    public VideoChatFragment videoChatFragmentLayout;
    /**
     * Set by whoever wires the managers, before the first start: the presence and fitting managers
     * must be given the same fitting app.
     */
    public FittingApp fittingApp;
    public String applicationId;
    public String gatewayUrl;
    public String clientId;
    public String userId;
    public String token;
    public IceServer[] iceServers;

    private final Context context;
    private String userName;
    private String channelId;
    private boolean audioOnly;
    private Modes mode;
    private Channel channel;
    private ManagedConnection connection;
    private TextChatFragment textChatFragment;

    private App(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized App getInstance(Context context) {
        if (instance == null) {
            instance = new App(context);
        }
        return instance;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void setMode(Modes mode) {
        this.mode = mode;
    }

    /**
     * The stand-in world has no camera or microphone, so local media is ready at once.
     */
    public Future<Object> startLocalMedia(VideoChatFragment videoChatFragment) {
        Manager.Log.i(TAG, "startLocalMedia() audioOnly: " + audioOnly);
        Future<Object> future = new Future<>();
        future.resolve(null);
        return future;
    }

    /**
     * Joins the channel and connects to the HCP; every connection state goes to the video chat
     * fragment.
     */
    public Future<Channel[]> joinAsync(TextChatFragment textChatFragment) {
        Manager.Log.i(TAG, "joinAsync() channelId: " + channelId + ", userName: " + userName + ", mode: " + mode);
        this.textChatFragment = textChatFragment;
        channel = Channel.join(channelId);
        connection = channel.createConnection(fittingApp.getOfferDataStream());
        VideoChatFragment videoChatFragment = videoChatFragmentLayout;
        connection.addOnStateChange(managedConnection -> videoChatFragment.onDidChangePeerConnection(managedConnection,
                managedConnection.getError() != null ? managedConnection.getError().getDescription() : null));
        textChatFragment.onClientRegistered();
        Future<Channel[]> future = new Future<>();
        connection.connect()
                .then(result -> future.resolve(new Channel[]{channel}), future::reject);
        return future;
    }

    public Future<Object> leaveAsync() {
        Manager.Log.i(TAG, "leaveAsync() channelId: " + channelId);
        Future<Object> future = new Future<>();
        if (connection == null) {
            future.resolve(null);
            return future;
        }
        connection.close().then(result -> {
            connection = null;
            channel = null;
            textChatFragment.onClientUnregistered();
            future.resolve(null);
        }, future::reject);
        return future;
    }

    public Future<Object> stopLocalMedia() {
        Future<Object> future = new Future<>();
        future.resolve(null);
        return future;
    }

    /**
     * Returns where the local video is shown on the window: the fragment's container.
     */
    public Rect setAudioMuted(boolean muted) {
        Manager.Log.i(TAG, "setAudioMuted() muted: " + muted);
        return localVideoViewRect();
    }

    public Rect setVideoMuted(boolean muted) {
        Manager.Log.i(TAG, "setVideoMuted() muted: " + muted);
        return localVideoViewRect();
    }

    public void setSpeakerAsOutput() {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
    }

    public void useNextVideoDevice() {
        Manager.Log.i(TAG, "useNextVideoDevice()");
    }

    private Rect localVideoViewRect() {
        ViewGroup container = videoChatFragmentLayout != null ? videoChatFragmentLayout.getContainer() : null;
        if (container == null) {
            return null;
        }
        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);
        return rect;
    }
}
