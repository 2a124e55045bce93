/*
 * Runs a peer-mode video conference on top of the App singleton. Every public call is posted to
 * one private HandlerThread, so calls run one at a time and the listener list is only read or
 * changed on that thread. start() configures App from the presence configuration, starts local
 * media, then joins the channel. stop() leaves the channel, stops local media and reports STOPPED.
 * Peer-connection changes, async failures and mute results come back through the same handler and
 * reach every registered ConferenceListener.
 */
package com.galvemex.remotesupport.manager.liveswitch.conference;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.view.ViewGroup;

import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.conference.ConferenceListener;
import com.galvemex.remotesupport.manager.liveswitch.presence.ConfigurationResponse;

import fm.liveswitch.Channel;
import fm.liveswitch.EncodingInfo;
import fm.liveswitch.IceServer;
import fm.liveswitch.ManagedConnection;
import fm.liveswitch.VideoEncodingConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class ConferenceManager implements com.galvemex.remotesupport.manager.conference.ConferenceManager {
    /**
     * Used both as the log tag and as the name of the HandlerThread.
     */
    private static final String TAG = "ConferenceManager";

    /**
     * Shared App instance that holds the channel, media and connection settings written in
     * start().
     */
    private final App app;
    /**
     * Touched only inside handler posts, so it needs no locking. The ArrayList keeps duplicates,
     * so a listener added twice is called twice for each event.
     */
    private final List<ConferenceListener> listeners;
    /**
     * Backed by this instance's own HandlerThread. Posted tasks run in the order the public
     * methods were called.
     */
    private final Handler handler;

    /**
     * Static, so it is shared by every instance: while it is true, start() on any instance does
     * nothing until stop() or a failed start clears it.
     */
    private static boolean localMediaStarted;

    /**
     * Each instance starts its own HandlerThread and builds the handler on that thread's looper.
     */
    public ConferenceManager(Context context) {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.listeners = new ArrayList<>();
        this.app = App.getInstance(context);
    }


    // region public functions ---------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public void addListener(ConferenceListener listener) {
        // Posting keeps the add in order with queued start() and stop() tasks. A listener added
        // after an already queued start() misses that start's STARTING notice.
        handler.post(() -> {
            Manager.Log.i(TAG, "addListener()");
            listeners.add(listener);
        });
    }

    /**
     * Ignored with no status report while localMediaStarted is true. Otherwise, for an accepted
     * start, listeners see STARTING before any async work begins.
     */
    @Override
    public void start(final Map<String, Object> parameters, final Object presenceConfiguration,
                      final String token, final String roomName, final RoomType roomType, final ViewGroup container) {
        handler.post(() -> {

            Manager.Log.i(TAG, "start() roomId: " + roomName
                    + ", roomtype: " + roomType
                    + ", authToken: " + Manager.Log.getPlaceholder(token)
                    + ", presencePayload: " + Manager.Log.getPlaceholder(presenceConfiguration)
                    + ", parameters: " + Manager.Log.getPlaceholder(parameters));

            if (!localMediaStarted) {
                notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTING, null));

                // Adapter that gives App the container's activity and view, and turns
                // peer-connection changes into listener notices.
                VideoChatFragment videoChatFragment = new VideoChatFragment() {

                    @Override
                    public Activity getActivity() {
                        // Needs the container to have been created with an Activity context. Any
                        // other Context makes this cast throw ClassCastException.
                        return (Activity) container.getContext();
                    }

                    @Override
                    public ViewGroup getContainer() {
                        return container;
                    }

                    @Override
                    public void onDidChangePeerConnection(ManagedConnection managedConnection, String errorDescription) {
                        // Re-posted so the state switch and the listener calls run on the handler
                        // thread, whatever thread the callback arrives on.
                        handler.post(() -> {
                            // The literal "null" is logged when the connection has no error or the
                            // error has no description.
                            String errorString = "null";
                            if (managedConnection.getError() != null && managedConnection.getError().getDescription() != null) {
                                errorString = managedConnection.getError().getDescription();
                            }

                            // Only three states produce a status: Connected gives STARTED, and
                            // Failed or Closed give STOPPING. Those STOPPING notices neither clear
                            // localMediaStarted nor stop local media. The other states are only
                            // logged.
                            switch (managedConnection.getState()) {
                                case Connected:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "Connected"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTED, null));
                                    break;
                                case Closing:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "Closing"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    break;
                                case Failed:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "Failed"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, null));
                                    break;
                                case Closed:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "Closed"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, null));
                                    break;
                                case New:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "New"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    break;
                                case Connecting:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "Connecting"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    break;
                                case Failing:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "Failing"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    break;
                                case Initializing:
                                    Manager.Log.i(TAG, "onDidChangePeerConnection() state: " + "Initializing"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                                    break;
                                // Any state not listed above is logged as a warning with "???".
                                default:
                                    Manager.Log.w(TAG, "onDidChangePeerConnection() state: " + "???"
                                            + ", tag: " + errorDescription
                                            + ", id: " + managedConnection.getId()
                                            + ", error: " + errorString);
                            }
                        });
                    }

                    // Left empty: stream views get no context menus here.
                    @Override
                    public void registerLocalContextMenu(View streamView, VideoEncodingConfig[] videoEncodingConfigArray) {
                    }

                    @Override
                    public void registerRemoteContextMenu(View streamView, EncodingInfo[] videoEncodingInfoArray) {
                    }
                };

                // The same fragment is also passed to startLocalMedia below.
                app.videoChatFragmentLayout = videoChatFragment;
                app.setUserName("NAME");
                app.setChannelId(roomName);
                app.setAudioOnly(false);
                // Peer mode with both audio and video enabled.
                app.setMode(App.Modes.Peer);
                // Reset on each accepted start, before any new media or channel work.
                app.fittingApp.resetDataStream();

                // When presenceConfiguration is null, App keeps the connection fields from any
                // earlier start.
                ConfigurationResponse configurationResponse = (ConfigurationResponse) presenceConfiguration;
                if (configurationResponse != null) {
                    app.applicationId = configurationResponse.getApplicationId();
                    app.gatewayUrl = configurationResponse.getGatewayUrl();
                    // clientId and userId both take the participant id.
                    app.clientId = configurationResponse.getParticipant().getId();
                    app.userId = configurationResponse.getParticipant().getId();
                    app.token = configurationResponse.getToken();
                    app.iceServers = iceServersFromConfiguration(configurationResponse);
                }


                // The channel is joined only after local media has started. Either failure clears
                // the started flag and moves listeners on from STARTING.
                app.startLocalMedia(videoChatFragment)
                        .then(people -> {
                            // joinAsync needs a text chat fragment, but this manager reacts to
                            // none of its events.
                            final TextChatFragment textChatFragment = new TextChatFragment() {
                                @Override
                                public void onClientRegistered() {
                                }

                                @Override
                                public void onClientUnregistered() {
                                }

                                @Override
                                public void onReceivedText(String userId, String message) {
                                }

                                @Override
                                public void onPeerJoined(String clientId) {
                                }

                                @Override
                                public void onPeerLeft(String clientId) {
                                }

                            };
                            // A successful join is only logged. STARTED comes later, when the peer
                            // connection reports Connected.
                            app.joinAsync(textChatFragment)
                                    .then((Channel[] channels) -> Manager.Log.i(TAG, "start() Join successful"),
                                            (Exception joinError) -> {
                                                Manager.Log.e(TAG, "start() Could not join: " + joinError.getMessage());
                                                // Runs on the handler thread after the flag was set
                                                // to true. If stop() ran first it has already
                                                // cleared the flag, so this branch stays silent and
                                                // no second teardown runs.
                                                handler.post(() -> {
                                                    if (localMediaStarted) {
                                                        localMediaStarted = false;
                                                        // The join did not complete, so there is no leave:
                                                        // listeners get STOPPING with the error, then
                                                        // stopLocalMediaAndFinish reports STOPPED.
                                                        notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, new RemoteSupportError(joinError)));
                                                        stopLocalMediaAndFinish();
                                                    }
                                                });
                                            });
                        }, (Exception startLocalMediaError) -> {
                            Manager.Log.e(TAG, "start() Could not start local media: " + startLocalMediaError.getMessage());
                            // Local media never started, so this goes straight to STOPPED with the
                            // error, with no STOPPING before it and nothing to stop.
                            handler.post(() -> {
                                if (localMediaStarted) {
                                    localMediaStarted = false;
                                    notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPED, new RemoteSupportError(startLocalMediaError)));
                                }
                            });
                        });

                // Set as soon as the start is issued, not when it succeeds, so a repeat start()
                // before stop() is ignored while this attempt runs; a failed attempt clears it.
                localMediaStarted = true;
            }
        });
    }

    /**
     * For a started conference, listeners get STOPPING now and STOPPED later from
     * stopLocalMediaAndFinish.
     */
    @Override
    public void stop() {
        handler.post(() -> {
            Manager.Log.i(TAG, "stop()");

            // Order is leave, then stop local media, then finish and report STOPPED. If leaving
            // fails, local media is still stopped.
            if (localMediaStarted) {
                notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, null));
                app.leaveAsync()
                        .then(channels -> stopLocalMediaAndFinish())
                        .fail((Exception error) -> {
                            Manager.Log.e(TAG, "stop() Could not leave conference: " + error.getMessage());
                            stopLocalMediaAndFinish();
                        });
            } else {
                // Nothing was started, so only finish() runs and no status is reported.
                finish();
            }

            // Cleared as soon as teardown is issued, not when it ends. A start() queued after
            // stop() is accepted while leave is still pending, and pending start-failure handlers
            // see false and report nothing.
            localMediaStarted = false;
        });
    }

    @Override
    public void useNextVideoDevice() {
        handler.post(() -> {
            Manager.Log.i(TAG, "useNextVideoDevice()");
            // Runs on the handler thread after any earlier queued calls.
            app.useNextVideoDevice();
        });
    }

    @Override
    public void muteAudio(boolean mute) {
        handler.post(() -> {
            Manager.Log.i(TAG, "muteAudio()"
                    + " muteAudio: " + mute);

            // App returns a Rect, which goes to every listener together with the mute flag.
            Rect frame = app.setAudioMuted(mute);
            for (ConferenceListener listener : listeners) {
                listener.didMuteAudio(mute, frame);
            }

        });
    }

    @Override
    public void muteVideo(boolean mute) {
        handler.post(() -> {
            Manager.Log.i(TAG, "muteVideo()"
                    + " muteVideo: " + mute);

            // Same pattern as muteAudio: the Rect from App goes to each listener with the flag.
            Rect frame = app.setVideoMuted(mute);
            for (ConferenceListener listener : listeners) {
                listener.didMuteVideo(mute, frame);
            }
        });
    }

    @Override
    public void muteRemoteAudio(boolean mute) {
        // TODO: implement me!
    }

    @Override
    public void setSpeakerAsOutput() {
        // Posted like the other calls, so it takes effect after any earlier queued start().
        handler.post(() -> {
            Manager.Log.i(TAG, "setSpeakerAsOutput()");
            app.setSpeakerAsOutput();
        });
    }

    // TODO: implement me!
    @Override
    public void pauseLocalVideo() {

    }

    // TODO: implement me!
    @Override
    public void resumeLocalVideo() {

    }

    // endregion


    // region private functions --------------------------------------------------------------------------------------------------------------------------------------------------------

    private void stopLocalMediaAndFinish() {
        // Called from library callback threads (after leave) and from the handler thread (after a
        // join failure), so both outcomes post back to the handler. Both report STOPPED with no
        // error, but the failure path skips finish().
        app.stopLocalMedia()
                .then(people -> {
                    handler.post(() -> {
                        finish();
                        notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPED, null));
                    });
                })
                .fail((Exception exception) -> {
                    Manager.Log.e(TAG, "stop() Could not stop local media: " + exception.getMessage());
                    handler.post(() -> notifyConferenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPED, null)));
                });
    }

    /**
     * Runs on the calling thread, which is always the handler thread.
     */
    private void notifyConferenceStatus(GeneralStatus status) {
        // Listeners are called in registration order. One that throws stops the rest and ends the
        // posted task.
        Manager.Log.i(TAG, "notifyGeneralStatus()"
                + " state: " + status.getState()
                + ", error: " + status.getError());

        for (ConferenceListener listener : listeners) {
            listener.didChangeState(status);
        }
    }

    /**
     * Flattens the configuration: each URL of each server becomes one IceServer. For example, a
     * server with two URLs and a username gives two entries that share the same username and
     * credentials. With no servers, the result is an empty array.
     */
    private IceServer[] iceServersFromConfiguration(ConfigurationResponse configuration) {
        ArrayList<IceServer> iceServers = new ArrayList<IceServer>();

        for (com.galvemex.remotesupport.manager.liveswitch.presence.IceServer server : configuration.getIceConfiguration().getServers()) {

            for (String url : server.getUrls()) {
                // A null username selects the URL-only form. Otherwise the username and
                // credentials are passed together.
                if (server.getUsername() == null) {
                    iceServers.add(new IceServer(url));
                } else {
                    iceServers.add(new IceServer(url, server.getUsername(), server.getCredentials()));
                }
            }
        }

        // The array is sized to the list, so toArray fills this array and returns it.
        IceServer[] result = new IceServer[iceServers.size()];
        return iceServers.toArray(result);
    }

    // TODO: implement me!
    private void finish() {
    }

    // endregion
}
