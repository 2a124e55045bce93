/*
 * Runs one conference session as a state machine on a private background handler thread. Every
 * public call posts its work to that thread, records the wanted outcome in shouldBeStarted, and
 * calls update. update then moves through four async steps: start local media, join, leave and
 * stop local media. Each step sets state to PENDING until its callback posts the next state back
 * and calls update again. Connection-state changes from app also go into update, and listeners get
 * GeneralStatus notices for STARTING, STARTED, STOPPING and STOPPED.
 */
package com.galvemex.remotesupport.manager.ds.conference;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;

import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.conference.ConferenceListener;
import com.galvemex.remotesupport.manager.conference.ConferenceManager;
import com.galvemex.remotesupport.manager.ds.presence.PresenceResponse;

import fm.icelink.ConnectionState;
import fm.icelink.IceServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ConferenceManagerDS implements ConferenceManager {

    private static final String TAG = ConferenceManagerDS.class.getSimpleName();

    /**
     * PENDING marks a running async step, and update ignores input while in it.
     * LOCAL_MEDIA_STOPPED is passed through at once: update reports STOPPED and returns to IDLE.
     */
    enum State {
        IDLE,
        LOCAL_MEDIA_STARTED,
        LOCAL_MEDIA_STOPPED,
        CONFERENCE_STARTED,
        CONFERENCE_STOPPED,
        PENDING
    }

    private final App app;
    /**
     * All mutable fields below are read and written only from tasks run by this handler, so access
     * to them is serialized on one thread.
     */
    private final Handler handler;
    private final List<ConferenceListener> listeners;

    private State state = State.IDLE;
    /**
     * Latest state reported by app for the current connection. join resets it to New, and update
     * reads it only in CONFERENCE_STARTED.
     */
    private ConnectionState connectionState;
    /**
     * The outcome start() and stop() ask for. update compares it with state to choose the next
     * step.
     */
    private boolean shouldBeStarted = false;
    /**
     * Set when start() arrives while a stopped session is still tearing down. When teardown
     * reaches LOCAL_MEDIA_STOPPED, its value becomes the new shouldBeStarted, so the session
     * starts again.
     */
    private boolean restartAfterStop = false;
    private String websyncServerUrl;
    private String sessionId;
    private Object presencePayload;
    private ViewGroup videoContainer;

    public ConferenceManagerDS(final Context context) {
        super();

        // The thread is started before its looper is taken, because HandlerThread returns a looper
        // only once the thread runs.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.listeners = new ArrayList<>();
        this.app = App.getInstance(context);
    }

    @Override
    public void addListener(final ConferenceListener listener) {
        // The listener list is changed on the handler thread, the same thread that iterates it in
        // notifyConferenceStatus and the mute methods.
        handler.post(() -> {
            Manager.Log.d(TAG, "addListener()");
            listeners.add(listener);

            // Each addListener call installs this same callback on app. The callback reposts to
            // the handler, so connection events are serialized with every other state change.
            app.connectionListener = connection -> handler.post(() -> {
                // Get the error.
                RemoteSupportError remoteSupportError = null;
                fm.icelink.Error error = connection.getError();
                String errorMsg = null;
                // The error is wrapped only when the connection reports one, and "?" stands in for
                // a missing description.
                if (error != null) {
                    errorMsg = error.getDescription();
                    remoteSupportError = new RemoteSupportError(errorMsg != null ? errorMsg : "?", null);
                }

                // Log.
                connectionState = connection.getState();
                switch (connectionState) {
                    case New:
                        Manager.Log.i(TAG, "didChangeConnection() connectionState: New, error: " + errorMsg);
                        break;
                    case Initializing:
                        Manager.Log.i(TAG, "didChangeConnection() connectionState: Initializing, error: " + errorMsg);
                        break;
                    case Connecting:
                        Manager.Log.i(TAG, "didChangeConnection() connectionState: Connecting, error: " + errorMsg);
                        break;
                    case Connected:
                        Manager.Log.i(TAG, "didChangeConnection() connectionState: Connected, error: " + errorMsg);
                        break;
                    case Closed:
                        Manager.Log.i(TAG, "didChangeConnection() connectionState: Closed, error: " + errorMsg);
                        break;
                    case Closing:
                        Manager.Log.i(TAG, "didChangeConnection() connectionState: Closing, error: " + errorMsg);
                        break;
                    case Failed:
                        Manager.Log.e(TAG, "didChangeConnection() connectionState: Failed, error: " + errorMsg);
                        break;
                    case Failing:
                        Manager.Log.e(TAG, "didChangeConnection() connectionState: Failing, error: " + errorMsg);
                        break;
                    default:
                        Manager.Log.i(TAG, "didChangeConnection() connectionState: ?, error: " + errorMsg);
                        break;
                }

                // Update.
                update(remoteSupportError);
            });
        });
    }

    @Override
    public void start(
            final Map<String, Object> webRtcProperties,
            final Object presencePayload,
            final String unifiedProxyProtocol,
            final String sessionIdSuffix,
            final RoomType roomType,
            final ViewGroup videoContainer) {

        // Read on the caller's thread; the remaining properties are read inside the posted task.
        final String _websyncServerUrl = (String) webRtcProperties.get("ESOL_SIGNALING_URL");

        handler.post(() -> {
                    String sessionIdPrefix;
                    // The room type chooses which prefix key is read from the properties.
                    if (roomType == RoomType.SUBSCRIPTION) {
                        sessionIdPrefix = (String) webRtcProperties.get("ESOL_SIGNALING_SESSION_ID_PREFIX");
                    } else {
                        sessionIdPrefix = (String) webRtcProperties.get("ESOL_SIGNALING_RID_SESSION_ID_PREFIX");
                    }

                    websyncServerUrl = _websyncServerUrl;
                    // The first character of the prefix is dropped before the suffix is appended.
                    // For example, prefix "xab" with suffix "42" gives "ab42".
                    sessionId = sessionIdPrefix.substring(1) + sessionIdSuffix;
                    this.presencePayload = presencePayload;
                    this.videoContainer = videoContainer;
                    // Example: stop() and then start() while leave is still in progress finds
                    // shouldBeStarted false and state PENDING, so the session restarts once
                    // teardown ends. The new parameters are stored now but used only at the next
                    // join.
                    if (!shouldBeStarted && state != State.IDLE) {
                        restartAfterStop = true;
                    }
                    shouldBeStarted = true;

                    String presencePayloadString = Manager.Log.getPlaceholder(presencePayload);
                    String videoContainerString = Manager.Log.getPlaceholder(videoContainer);
                    Manager.Log.i(TAG, "start() websyncServerUrl: " + websyncServerUrl + ", sessionId: " + sessionId + ", presencePayload: " + presencePayloadString + ", roomId: " + sessionIdSuffix + ", roomType: " + roomType + ", videoContainer: " + videoContainerString);

                    update(null);
                }
        );
    }

    @Override
    public void stop() {
        handler.post(() -> {
            Manager.Log.i(TAG, "stop()");
            // Clearing restartAfterStop too cancels a queued restart. If a step is PENDING, its
            // callback's update sees the false flag and tears down.
            shouldBeStarted = false;
            restartAfterStop = false;
            update(null);
        });
    }

    @Override
    public void useNextVideoDevice() {
        handler.post(() -> {
            Manager.Log.i(TAG, "useNextVideoDevice()");
            app.useNextVideoDevice();
        });
    }

    @Override
    public void pauseLocalVideo() {
        handler.post(() -> {
            Manager.Log.i(TAG, "pauseLocalVideo()");
            app.pauseLocalVideo();
        });
    }

    @Override
    public void resumeLocalVideo() {
        handler.post(() -> {
            Manager.Log.i(TAG, "resumeLocalVideo()");
            app.resumeLocalVideo();
        });
    }

    @Override
    public void muteAudio(final boolean muteAudio) {
        handler.post(() -> {
            Manager.Log.i(TAG, "muteAudio() muteAudio: " + muteAudio);
            // app returns the local video view's rectangle, and it is handed to each listener with
            // the new mute flag.
            Rect localVideoViewRect = app.setAudioMuted(muteAudio);
            for (ConferenceListener listener : listeners) {
                listener.didMuteAudio(muteAudio, localVideoViewRect);
            }
        });
    }

    @Override
    public void setSpeakerAsOutput() {
        handler.post(() -> {
            Manager.Log.i(TAG, "setSpeakerAsOutput()");
            app.setSpeakerAsOutput();
        });
    }

    @Override
    public void muteRemoteAudio(final boolean muteRemoteAudio) {
        handler.post(() -> {
            Manager.Log.i(TAG, "muteRemoteAudio() muteRemoteAudio: " + muteRemoteAudio);
            app.setRemoteAudioMuted(muteRemoteAudio);
        });
    }

    @Override
    public void muteVideo(final boolean muteVideo) {
        handler.post(() -> {
            Manager.Log.i(TAG, "muteVideo() muteVideo: " + muteVideo);
            // Same pattern as muteAudio: the rectangle returned by app goes to every listener.
            Rect localVideoViewRect = app.setVideoMuted(muteVideo);
            for (ConferenceListener listener : listeners) {
                listener.didMuteVideo(muteVideo, localVideoViewRect);
            }
        });
    }

    /**
     * Called only from update on the handler thread, so listeners are notified on that thread.
     */
    private void notifyConferenceStatus(final GeneralStatus status) {
        Manager.Log.i(TAG, "notifyGeneralStatus() state: " + status.getState() + ", error: " + status.getError());
        for (ConferenceListener listener : listeners) {
            listener.didChangeState(status);
        }
    }

    /**
     * Central transition table, run after every input change and every async callback. Example
     * start: IDLE reports STARTING and starts media, then LOCAL_MEDIA_STARTED joins.
     * CONFERENCE_STARTED waits while the connection is New, Initializing or Connecting, and
     * reports STARTED on Connected.
     */
    private void update(final RemoteSupportError remoteSupportError) {
        switch (state) {
            case IDLE:
                if (shouldBeStarted) {
                    notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTING, null));
                    startLocalMedia();
                }
                break;
            case LOCAL_MEDIA_STARTED:
                if (shouldBeStarted) {
                    join();
                } else {
                    stopLocalMedia();
                }
                break;
            // Reached after stopLocalMedia or after a failed start. The error is non-null only in
            // the failed-start case.
            case LOCAL_MEDIA_STOPPED:
                notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPED, remoteSupportError));
                // Cleared so a failed start does not retry by itself; a new start() call is
                // required, unless one arrived while a stop was still winding down.
                shouldBeStarted = restartAfterStop;
                restartAfterStop = false;
                state = State.IDLE;
                // The recursion happens at most once per pass, because state is now IDLE and the
                // IDLE branch starts an async step.
                if (shouldBeStarted) {
                    update(null);
                }
                break;
            case CONFERENCE_STARTED:
                // Initializing and Connecting do nothing and wait for the next connection
                // callback.
                switch (connectionState) {
                    case New:
                        // A stop requested before the connection progressed leaves at once.
                        if (!shouldBeStarted) {
                            leave();
                        }
                        break;
                    case Initializing:
                        break;
                    case Connecting:
                        break;
                    case Connected:
                        if (shouldBeStarted) {
                            restartAfterStop = false;
                            notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTED, null));
                        } else {
                            leave();
                        }
                        break;
                    // Closing and Failing only report STOPPING, and the leave waits for Closed or
                    // Failed.
                    case Closing:
                        notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, remoteSupportError));
                        break;
                    // A remote close leaves whatever shouldBeStarted says. Teardown then ends in
                    // IDLE and restarts only if restartAfterStop was set.
                    case Closed:
                        leave();
                        break;
                    case Failing:
                        notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, remoteSupportError));
                        break;
                    case Failed:
                        leave();
                        break;
                }
                break;
            case CONFERENCE_STOPPED:
                // Only a failed join passes an error here, since both leave callbacks pass null.
                // That failure therefore reports STOPPING with the error, and the later STOPPED
                // carries none.
                if (remoteSupportError != null) {
                    notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, remoteSupportError));
                }
                stopLocalMedia();
                break;
            case PENDING:
                break;
        }
    }

    private void startLocalMedia() {
        // PENDING is set first so that an update from another posted task does nothing until this
        // step's callback runs.
        state = State.PENDING;

        // All four send and receive directions are enabled before every start.
        app.setEnableAudioReceive(true);
        app.setEnableAudioSend(true);
        app.setEnableVideoReceive(true);
        app.setEnableVideoSend(true);

        // Both outcomes are reposted to the handler, so state changes stay on its thread whatever
        // thread the promise resolves on.
        app.startLocalMedia(videoContainer).then(localMedia -> {
            handler.post(() -> {
                Manager.Log.i(TAG, "startLocalMedia() success");
                state = State.LOCAL_MEDIA_STARTED;
                update(null);
            });
        }, exception -> handler.post(() -> {
            Manager.Log.e(TAG, "startLocalMedia() errorMsg: " + exception.getMessage());
            // A failed start skips join and teardown, and goes straight to LOCAL_MEDIA_STOPPED,
            // which reports STOPPED with this error.
            state = State.LOCAL_MEDIA_STOPPED;
            final String errorMsg = exception.getMessage();
            update(new RemoteSupportError(errorMsg != null ? errorMsg : "?", exception));
        }));
    }

    private void join() {
        state = State.PENDING;
        // Reset so the connection switch in update starts from New rather than from a previous
        // session's Closed or Failed.
        connectionState = ConnectionState.New;

        // Settings are copied into app just before joining, so the values from the latest start()
        // apply.
        app.websyncServerUrl = websyncServerUrl;
        app.setSessionId(sessionId);
        // presencePayload must be a PresenceResponse here, or the cast throws.
        app.iceServers = iceServersFromPresencePayload((PresenceResponse) presencePayload);

        app.joinAsync().then(aVoid -> {
            handler.post(() -> {
                Manager.Log.i(TAG, "join() success");
                state = State.CONFERENCE_STARTED;
                update(null);
            });
        }, exception -> handler.post(() -> {
            Manager.Log.e(TAG, "join() errorMsg: " + exception.getMessage());
            // A failed join goes to CONFERENCE_STOPPED with the error, which then stops local
            // media.
            state = State.CONFERENCE_STOPPED;
            final String errorMsg = exception.getMessage();
            update(new RemoteSupportError(errorMsg != null ? errorMsg : "?", exception));
        }));
    }

    private void leave() {
        state = State.PENDING;

        app.leaveAsync().then(aVoid -> {
            handler.post(() -> {
                Manager.Log.i(TAG, "leave() success");
                state = State.CONFERENCE_STOPPED;
                update(null);
            });
        }, exception -> handler.post(() -> {
            Manager.Log.e(TAG, "leave() error: " + exception.getMessage());
            // A failed leave is only logged, and teardown continues exactly as on success.
            state = State.CONFERENCE_STOPPED;
            update(null);
        }));
    }

    private void stopLocalMedia() {
        state = State.PENDING;

        app.stopLocalMedia().then(localMedia -> {
            handler.post(() -> {
                Manager.Log.i(TAG, "stopLocalMedia() success");
                state = State.LOCAL_MEDIA_STOPPED;
                update(null);
            });
        }, exception -> handler.post(() -> {
            Manager.Log.e(TAG, "stopLocalMedia() error: " + exception.getMessage());
            // As in leave, a failed stop still reaches LOCAL_MEDIA_STOPPED, so the manager always
            // returns to IDLE.
            state = State.LOCAL_MEDIA_STOPPED;
            update(null);
        }));
    }

    private IceServer[] iceServersFromPresencePayload(final PresenceResponse payload) {
        List<IceServer> iceServers = new ArrayList<>();

        for (com.galvemex.remotesupport.manager.ds.presence.IceServer iceServer: payload.getIceServers()) {
            // An entry without a username becomes a URL-only server; otherwise its username and
            // credential are passed too.
            if (iceServer.getUsername() == null) {
                iceServers.add(new IceServer(iceServer.getURL()));
            } else {
                iceServers.add(new IceServer(iceServer.getURL(), iceServer.getUsername(), iceServer.getCredential()));
            }
        }

        // An empty server list yields a zero-length array.
        return iceServers.toArray(new IceServer[0]);
    }

}
