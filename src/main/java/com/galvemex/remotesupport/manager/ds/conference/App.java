/*
 * Holds one process-wide IceLink conference. Setters record the media and session choices,
 * startLocalMedia keeps the video container, joinAsync creates and connects a Connection for the
 * session id, and leaveAsync closes it. The media and mute calls only log, and return resolved
 * futures or the container's visible rectangle. connectionListener must be set before joinAsync,
 * which registers it and also calls it once with the new connection.
 */
package com.galvemex.remotesupport.manager.ds.conference;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.ViewGroup;

import com.galvemex.remotesupport.common.utils.Manager;

import fm.icelink.Connection;
import fm.icelink.Future;
import fm.icelink.IAction1;
import fm.icelink.IceServer;

/**
 * The IceLink conference of this process: one peer connection to the HCP for the session id the
 * presence gave. Its state changes go to connectionListener.
 */
public class App {
    private static final String TAG = "App";
    /**
     * Created lazily under the class lock by getInstance, and later calls ignore their context.
     */
    private static App instance;

    /**
     * Called on each state change of the connection, and once right after the connection is
     * created.
     */
    public IAction1<Connection> connectionListener;
    public String websyncServerUrl;
    public IceServer[] iceServers;

    private final Context context;
    private boolean enableAudioReceive;
    private boolean enableAudioSend;
    private boolean enableVideoReceive;
    private boolean enableVideoSend;
    private String sessionId;
    private ViewGroup videoContainer;
    private Connection connection;

    private App(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity or
        // another short-lived context.
        this.context = context.getApplicationContext();
    }

    public static synchronized App getInstance(Context context) {
        if (instance == null) {
            instance = new App(context);
        }
        return instance;
    }

    public void setEnableAudioReceive(boolean enableAudioReceive) {
        this.enableAudioReceive = enableAudioReceive;
    }

    public void setEnableAudioSend(boolean enableAudioSend) {
        this.enableAudioSend = enableAudioSend;
    }

    public void setEnableVideoReceive(boolean enableVideoReceive) {
        this.enableVideoReceive = enableVideoReceive;
    }

    public void setEnableVideoSend(boolean enableVideoSend) {
        this.enableVideoSend = enableVideoSend;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * The stand-in world has no camera or microphone, so local media is ready at once.
     */
    public Future<Object> startLocalMedia(ViewGroup videoContainer) {
        Manager.Log.i(TAG, "startLocalMedia() audio: " + enableAudioSend + "/" + enableAudioReceive
                + ", video: " + enableVideoSend + "/" + enableVideoReceive);
        // Kept for localVideoViewRect until stopLocalMedia clears it.
        this.videoContainer = videoContainer;
        Future<Object> future = new Future<>();
        future.resolve(null);
        return future;
    }

    public Future<Object> joinAsync() {
        Manager.Log.i(TAG, "joinAsync() websyncServerUrl: " + websyncServerUrl + ", sessionId: " + sessionId);
        connection = Connection.create(sessionId);
        // Read once into a local, so the same listener is both registered and invoked even if the
        // field changes meanwhile.
        IAction1<Connection> listener = connectionListener;
        connection.addOnStateChange(listener);
        // Invoked by hand, so the listener sees the connection before connect() starts changing
        // its state.
        listener.invoke(connection);
        return connection.connect();
    }

    public Future<Object> leaveAsync() {
        Manager.Log.i(TAG, "leaveAsync() sessionId: " + sessionId);
        // With no joined connection, leaving succeeds at once with an already resolved future.
        if (connection == null) {
            Future<Object> future = new Future<>();
            future.resolve(null);
            return future;
        }
        Future<Object> future = connection.close();
        // Cleared right after close starts, so a second leaveAsync resolves at once instead of
        // closing again.
        connection = null;
        return future;
    }

    public Future<Object> stopLocalMedia() {
        videoContainer = null;
        Future<Object> future = new Future<>();
        future.resolve(null);
        return future;
    }

    /**
     * Returns where the local video is shown on the window: the video container.
     */
    public Rect setAudioMuted(boolean muted) {
        Manager.Log.i(TAG, "setAudioMuted() muted: " + muted);
        // Muting is only logged, and the rectangle is the same whether muted or not.
        return localVideoViewRect();
    }

    public Rect setVideoMuted(boolean muted) {
        Manager.Log.i(TAG, "setVideoMuted() muted: " + muted);
        return localVideoViewRect();
    }

    public void setRemoteAudioMuted(boolean muted) {
        Manager.Log.i(TAG, "setRemoteAudioMuted() muted: " + muted);
    }

    public void setSpeakerAsOutput() {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(true);
    }

    public void useNextVideoDevice() {
        Manager.Log.i(TAG, "useNextVideoDevice()");
    }

    public void pauseLocalVideo() {
        Manager.Log.i(TAG, "pauseLocalVideo()");
    }

    public void resumeLocalVideo() {
        Manager.Log.i(TAG, "resumeLocalVideo()");
    }

    private Rect localVideoViewRect() {
        if (videoContainer == null) {
            return null;
        }
        // getGlobalVisibleRect fills this with the container's visible area in window coordinates.
        // For a 300 by 200 container at (0, 100) that is fully on screen, it becomes (0, 100, 300,
        // 300).
        Rect rect = new Rect();
        videoContainer.getGlobalVisibleRect(rect);
        return rect;
    }
}
