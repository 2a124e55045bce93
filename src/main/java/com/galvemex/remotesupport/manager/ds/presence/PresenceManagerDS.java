/*
 * Keeps track of who is in support rooms by subscribing to channels on a shared WebSync client,
 * and passes state changes on to registered PresenceListener objects. Each public call posts its
 * work to one private HandlerThread, so calls run one at a time in the order they were made.
 * start() reads the channel prefixes and connection settings, and enterRoom/leaveRoom use them
 * later to build room, listener and peer-info channel names. The client lives in
 * WebSyncClientHolder rather than in this object: start() creates it and stop() clears it.
 * Outgoing connection info goes through a two-slot queue, so only one publish is in flight at any
 * time.
 */
package com.galvemex.remotesupport.manager.ds.presence;

import android.os.Handler;
import android.os.HandlerThread;

import com.galvemex.remotesupport.common.dto.ConnectionInfo;
import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.PresenceRoomStatus;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.ds.shared.WebSyncClientHolder;
import com.galvemex.remotesupport.manager.presence.PresenceListener;
import com.galvemex.remotesupport.manager.presence.PresenceManager;

import fm.NullableBoolean;
import fm.SingleAction;
import fm.websync.Client;
import fm.websync.ConnectArgs;
import fm.websync.ConnectFailureArgs;
import fm.websync.ConnectSuccessArgs;
import fm.websync.DisconnectArgs;
import fm.websync.DisconnectCompleteArgs;
import fm.websync.PublishArgs;
import fm.websync.PublishFailureArgs;
import fm.websync.PublishSuccessArgs;
import fm.websync.SubscribeArgs;
import fm.websync.SubscribeFailureArgs;
import fm.websync.SubscribeReceiveArgs;
import fm.websync.SubscribeSuccessArgs;
import fm.websync.UnsubscribeArgs;
import fm.websync.UnsubscribeFailureArgs;
import fm.websync.UnsubscribeSuccessArgs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * PresenceManager backed by WebSync. Every field except the handler is read and written inside
 * tasks posted to the handler. This keeps the state on one thread, apart from the WebSync
 * callbacks noted below.
 */
public class PresenceManagerDS implements PresenceManager {

    /**
     * Used both as the log tag and as the name of the worker thread.
     */
    private final static String TAG = "PresenceManagerDS";

    /**
     * Runs tasks on the single HandlerThread started in the constructor. Tasks run one after
     * another in FIFO order, so a start() posted before enterRoom() has set the prefixes by the
     * time enterRoom runs.
     */
    private final Handler handler;
    /**
     * Listeners are added only by addListener's posted task, and duplicates are not checked. A
     * listener added twice receives each status twice.
     */
    private final List<PresenceListener> listeners;
    /**
     * The four settings below stay null until a start() task has run. Until then,
     * evaluateChannelNamePrefix returns null.
     */
    private String url;
    private String instanceId;
    private String channelNamePrefix;
    /**
     * Used for every RoomType other than SUBSCRIPTION; see evaluateChannelNamePrefix.
     */
    private String ridChannelNamePrefix;

    /*
     * Data structures covering a single WebSync transaction
     * (produce - consume pattern).
     */
    private String currentJsonConnectionInformation;
    /**
     * Non-null while a publish is in flight. currentJsonConnectionInformation holds only the
     * newest info waiting behind it, so older waiting values are overwritten, not queued.
     */
    private String pendingJsonConnectionInformation;

    /**
     * Starts the worker thread right away, so the handler can accept posts before start() is
     * called.
     */
    public PresenceManagerDS() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        this.listeners = new ArrayList<>();
    }

    @Override
    public void addListener(PresenceListener presenceListener) {
        // Registration is posted rather than done directly. A listener added before start() is
        // therefore in the list when start's STARTING notification runs.
        handler.post(() -> this.listeners.add(presenceListener));
    }

    @Override
    public void start(Map<String, Object> configuration, String authorizationToken) {
        // All of start runs on the handler thread. Any exception inside it, including a bad cast
        // of a configuration value, ends in a STOPPING status carrying the error.
        handler.post(() -> {
            Manager.Log.i(TAG, "start() authenticationToken: " + Manager.Log.getPlaceholder(authorizationToken)
                    + ", parameters: " + Manager.Log.getPlaceholder(configuration));
            try {
                notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTING, null));
                // Values are cast to String without a check, so a value of another type throws
                // ClassCastException and goes to the catch below. A missing key gives null, which
                // String.format writes as the text "null". For example, url "u", token "t" and
                // instance "i" produce "u?access_token=t&instance_id=i".
                url = (String) configuration.get("ESOL_SIGNALING_URL");
                instanceId = (String) configuration.get("DSM_PARAM_PRESENCE_INSTANCE_ID_KEY");
                channelNamePrefix = (String) configuration.get("ESOL_SIGNALING_CHANNEL_NAME_PREFIX");
                ridChannelNamePrefix = (String) configuration.get("ESOL_SIGNALING_RID_CHANNEL_NAME_PREFIX");

                // complete url with token and instance id
                String completeUrl = String.format("%s?access_token=%s&instance_id=%s", url, authorizationToken, instanceId);

                // A client is created only when the holder is empty. An existing client keeps the
                // URL it was built with, so a new token or instance id passed to a later start()
                // does not reach it until stop() has cleared the holder.
                if (client() == null) {
                    WebSyncClientHolder.setClient(new Client(completeUrl));
                }

                // we are already connected
                if (client().getIsConnected()) {
                    // The connection is already up, so STARTED is reported at once and connect is
                    // not called again.
                    notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTED, null));
                    return;
                }
                Manager.Log.i(TAG, "start() url: " + url + ", instanceId: " + instanceId);
                // Success is reposted to the handler. The failure callback notifies listeners
                // directly on whatever thread WebSync uses.
                client().connect(new ConnectArgs() {{
                    setSynchronous(NullableBoolean.trueValue());
                    setOnSuccess(new SingleAction<ConnectSuccessArgs>() {
                        @Override
                        public void invoke(ConnectSuccessArgs args) {
                            handler.post(() -> {
                                Manager.Log.i(TAG, "start() success");
                                notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTED, null));
                            });
                        }
                    });
                    setOnFailure(new SingleAction<ConnectFailureArgs>() {
                        @Override
                        public void invoke(ConnectFailureArgs args) {
                            // Retry is turned off before STOPPING is reported, so the connect
                            // attempt ends here instead of trying again.
                            args.setRetry(false);
                            try {
                                Manager.Log.e(TAG, "start() error: " + args.getErrorMessage());
                                notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, new RemoteSupportError(args.getErrorMessage())));
                            } catch (Exception e) {
                                Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                            }
                        }
                    });
                }});
            } catch (Exception e) {
                Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                // A thrown exception is reported the same way as an asynchronous connect failure:
                // STOPPING with the error attached.
                notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, new RemoteSupportError(e)));
            }
        });

    }

    @Override
    public void enterRoom(String roomId, RoomType roomType) {
        // Sends ENTERING first. ENTERED or LEFT follows from the subscribe callbacks. The listener
        // and peer-info channels are subscribed afterwards, whatever the outcome of the main
        // subscription.
        handler.post(() -> {
            final String channelName;
            Manager.Log.i(TAG, "enterRoom() roomId: " + roomId + ", roomType: " + roomType);
            // The second constructor argument is false for this manager's own room state. The
            // receive handler below uses true for changes made by other peers.
            notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, false, PresenceRoomStatus.PresenceRoomState.ENTERING, null, null, null, null));
            // The prefix depends on roomType. A SUBSCRIPTION room and any other room type with the
            // same roomId therefore map to different channels.
            channelName = WebSyncClientHolder.buildChannelName(evaluateChannelNamePrefix(roomType), roomId);
            try {
                Manager.Log.i(TAG, "enterRoom() channelName: " + channelName);
                client().subscribe(new SubscribeArgs(channelName) {{
                    setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
                        @Override
                        public void invoke(SubscribeSuccessArgs args) {
                            handler.post(() -> {
                                Manager.Log.i(TAG, "enterRoom() channelName: " + channelName + ", success");
                                notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, false, PresenceRoomStatus.PresenceRoomState.ENTERED, null, null, null, null));
                            });
                        }
                    });
                    setOnFailure(new SingleAction<SubscribeFailureArgs>() {
                        @Override
                        public void invoke(SubscribeFailureArgs args) {
                            // A failed subscribe is reported as LEFT with the error, not as a
                            // separate failure state.
                            args.setRetry(false);
                            handler.post(() -> {
                                try {
                                    Manager.Log.i(TAG, "enterRoom() channelName: " + channelName + ", error: " + args.getErrorMessage());
                                    notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, false, PresenceRoomStatus.PresenceRoomState.LEFT, null, null, null, new RemoteSupportError(args.getErrorMessage())));
                                } catch (Exception e) {
                                    Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                                }
                            });
                        }
                    });
                    setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
                        @Override
                        public void invoke(SubscribeReceiveArgs args) {
                            // Received messages are reposted to the handler, so notifications
                            // about peers are ordered with the other handler work.
                            handler.post(() -> {
                                try {
                                    // Echoes of this client's own publishes are ignored, so only
                                    // other peers can cause these notifications.
                                    if (!args.getWasSentByMe()) {
                                        Manager.Log.i(TAG, "enterRoom() channelName: " + args.getChannel() + ", data: " + Manager.Log.getPlaceholder(args.getDataJson()));
                                        // Non-null data means a peer announced itself. It is
                                        // parsed and reported as ENTERED with both the parsed
                                        // response and a flat string map. Null data is reported as
                                        // that peer having LEFT.
                                        if (args.getDataJson() != null) {

                                            PresenceResponse response = PresenceResponse.fromString(args.getDataJson());

                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("PRESENCE_INFO_SESSION_ID", response.getSessionId());
                                            map.put("PRESENCE_INFO_FIRST_NAME", response.getFirstName());
                                            map.put("PRESENCE_INFO_LAST_NAME", response.getLastName());
                                            map.put("PRESENCE_INFO_IMAGE_URL", response.getImageUrl());
                                            // If the parsed response has no anonymous flag,
                                            // toString throws here. The catch below logs the error
                                            // and no status is sent for that message.
                                            map.put("PRESENCE_INFO_IS_ANONYMOUS", response.getAnonymous().toString());

                                            notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, true, PresenceRoomStatus.PresenceRoomState.ENTERED, null, response, map, null));
                                        } else {
                                            notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, true, PresenceRoomStatus.PresenceRoomState.LEFT, null, null, null, null));
                                        }
                                    }
                                } catch (Exception e) {
                                    Manager.Log.e(TAG, "enterRoom() channelName: " + args.getChannel() + ", error: " + e.getMessage());
                                }
                            });
                        }
                    });
                }});
            } catch (Exception e) {
                // A throw from subscribe is only logged. The room stays at ENTERING with no
                // further status, and the listener and peer-info subscriptions below still run.
                Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
            }

            // listener block
            startListenToRoomEvents(roomId, evaluateChannelNamePrefix(roomType));

            // peer info channel
            startPeerInfoChannel(roomId, evaluateChannelNamePrefix(roomType));
        });
    }

    @Override
    public void sendConnectionInfo(ConnectionInfo connectionInfo, String roomId, RoomType roomType) {

        // The JSON is taken on the caller's thread before posting, so later changes to
        // connectionInfo do not affect what is sent. A null connectionInfo throws to the caller.
        String jsonConnectionInformation = connectionInfo.toString();
        final String connectionInformation = jsonConnectionInformation;

        handler.post(() -> {
            Manager.Log.i(TAG, "sendConnectionInfo(): info: " + connectionInformation + ", roomId: " + roomId + ", roomType: " + roomType);

            // Overwrites any info still waiting, keeping only the newest value for the next
            // publish.
            currentJsonConnectionInformation = connectionInformation;

            publishConnectionInfo(roomId, roomType);
        });

    }

    /**
     * Holds at most one publish in flight, and each callback drains the next waiting value.
     * Example: sending A starts a publish of A. Sending B and then C while A is pending leaves C
     * waiting, and B is never sent. When A succeeds, C is published. Must run on the handler
     * thread, because both slots are unguarded.
     */
    private void publishConnectionInfo(String roomId, RoomType roomType) {
        // Returns early when a publish is already pending or when nothing is waiting. Either the
        // pending callback will call this again, or there is nothing to send.
        if (pendingJsonConnectionInformation != null || currentJsonConnectionInformation == null) {
            // ongoing transaction or nothing to publish
            return;
        }

        // Moves the waiting value into the in-flight slot, so a new sendConnectionInfo call can
        // fill the waiting slot again.
        pendingJsonConnectionInformation = currentJsonConnectionInformation;
        currentJsonConnectionInformation = null;

        try {
            String channelName = WebSyncClientHolder.buildPeerInfoChannelName(evaluateChannelNamePrefix(roomType), roomId);
            Manager.Log.i(TAG, "publishConnectionInfo() channelName: " + channelName);

            PublishArgs publishArgs = new PublishArgs(channelName, pendingJsonConnectionInformation) {
                {
                    // Unlike connect and unsubscribe, the publish is marked asynchronous, and its
                    // outcome comes back only through the callbacks below.
                    setSynchronous(new NullableBoolean(false));
                    setOnFailure(new SingleAction<PublishFailureArgs>() {
                        @Override
                        public void invoke(PublishFailureArgs args) {
                            // A failed publish is not retried. Its value is dropped and the next
                            // waiting value, if any, is published instead.
                            args.setRetry(false);

                            handler.post(() -> {
                                Manager.Log.e(TAG, "publishConnectionInfo() channelName: " + channelName + ", error: " + args.getException());

                                pendingJsonConnectionInformation = null;
                                publishConnectionInfo(roomId, roomType);
                            });
                        }
                    });

                    setOnSuccess(new SingleAction<PublishSuccessArgs>() {
                        @Override
                        public void invoke(PublishSuccessArgs publishSuccessArgs) {
                            handler.post(() -> {
                                // Runs on the handler before pending is cleared, so the log still
                                // shows the value that was just published.
                                Manager.Log.i(TAG, "publishConnectionInfo() channelName: " + channelName + ", info: " + pendingJsonConnectionInformation);
                                pendingJsonConnectionInformation = null;
                                publishConnectionInfo(roomId, roomType);
                            });
                        }
                    });
                }
            };

            // The room's peer-info channel is the same channel startPeerInfoChannel subscribes to.
            // That subscriber skips this client's own messages.
            client().publish(publishArgs);

        } catch (Exception e) {
            // something went wrong => ignore
            Manager.Log.e(TAG, "publishConnectionInfo() error: " + e.getMessage());
            // Clears the in-flight slot so later sends can publish again. The value that failed is
            // lost, because the waiting slot was already emptied above.
            pendingJsonConnectionInformation = null;
        }
    }

    /**
     * Subscribes to the room's listener channel. Received messages from other peers are only
     * logged, and no listener is notified.
     */
    private void startListenToRoomEvents(String roomId, String channelNamePrefix) {
        String channelName = WebSyncClientHolder.buildListenerChannelName(channelNamePrefix, roomId);
        Manager.Log.i(TAG, "startListenToRoomEvents() channelName: " + channelName);

        try {
            client().subscribe(new SubscribeArgs(channelName) {{
                setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
                    @Override
                    public void invoke(SubscribeSuccessArgs args) {
                        Manager.Log.i(TAG, "startListenToRoomEvents() channelName: " + channelName + ", success");
                    }
                });
                setOnFailure(new SingleAction<SubscribeFailureArgs>() {
                    @Override
                    public void invoke(SubscribeFailureArgs args) {
                        args.setRetry(false);
                        try {
                            Manager.Log.e(TAG, "startListenToRoomEvents() channelName: " + channelName + ", error: " + args.getErrorMessage());
                        } catch (Exception e) {
                            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                        }
                    }
                });
                // Only receive is reposted to the handler. The success and failure callbacks above
                // only log.
                setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
                    @Override
                    public void invoke(SubscribeReceiveArgs args) {
                        // post on handler for synchronization
                        handler.post(() -> {
                            try {
                                if (!args.getWasSentByMe()) {
                                    Manager.Log.i(TAG, "startListenToRoomEvents() channelName: " + args.getChannel()
                                            + " data: " + args.getDataJson());
                                }
                            } catch (Exception e) {
                                Manager.Log.e(TAG, "startListenToRoomEvents() channelName: " + args.getChannel() + ", error: " + e.getMessage());
                            }
                        });
                    }
                });
            }});
        } catch (Exception e) {
            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
        }
    }

    /**
     * Subscribes to the room's peer-info channel, where publishConnectionInfo sends. Incoming peer
     * info is only logged here.
     */
    private void startPeerInfoChannel(String roomId, String channelNamePrefix) {
        String channelName = WebSyncClientHolder.buildPeerInfoChannelName(channelNamePrefix, roomId);
        Manager.Log.i(TAG, "startPeerInfoChannel() channelName: " + channelName);

        try {
            client().subscribe(new SubscribeArgs(channelName) {{
                setOnSuccess(new SingleAction<SubscribeSuccessArgs>() {
                    @Override
                    public void invoke(SubscribeSuccessArgs args) {
                        Manager.Log.i(TAG, "startPeerInfoChannel() channelName: " + channelName + ", success");
                    }
                });
                setOnFailure(new SingleAction<SubscribeFailureArgs>() {
                    @Override
                    public void invoke(SubscribeFailureArgs args) {
                        args.setRetry(false);
                        try {
                            Manager.Log.e(TAG, "startPeerInfoChannel() channelName: " + channelName + ", error: " + args.getErrorMessage());
                        } catch (Exception e) {
                            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                        }
                    }
                });
                setOnReceive(new SingleAction<SubscribeReceiveArgs>() {
                    @Override
                    public void invoke(SubscribeReceiveArgs args) {
                        // post on handler for synchronization
                        handler.post(() -> {
                            try {
                                if (!args.getWasSentByMe()) {
                                    Manager.Log.i(TAG, "startPeerInfoChannel() channelName:" + args.getChannel() + " data: " + args.getDataJson());
                                }
                            } catch (Exception e) {
                                Manager.Log.e(TAG, "startPeerInfoChannel() channelName: " + args.getChannel() + ", error: " + e.getMessage());
                            }
                        });
                    }
                });
            }});
        } catch (Exception e) {
            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
        }
    }

    @Override
    public void leaveRoom(String roomId, RoomType roomType) {
        // Tears down in the reverse order of enterRoom: the listener and peer-info channels first,
        // then the room channel, whose callbacks report LEFT.
        handler.post(() -> {
            Manager.Log.i(TAG, "leaveRoom() roomId: " + roomId + ", roomType: " + roomType);
            notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, false, PresenceRoomStatus.PresenceRoomState.LEAVING, null, null, null, null));

            // listener block
            stopListenToRoomEvents(roomId, evaluateChannelNamePrefix(roomType));

            // peer info
            stopPeerInfoChannel(roomId, evaluateChannelNamePrefix(roomType));

            // With no client or no client id, there is nothing to unsubscribe. The room then stays
            // at LEAVING and no LEFT status follows.
            if (client() == null || client().getClientId() == null) {
                return;
            }

            // Built from the same prefix choice as in enterRoom, so the unsubscribe targets the
            // channel that was subscribed.
            final String channelName = WebSyncClientHolder.buildChannelName(evaluateChannelNamePrefix(roomType), roomId);
            Manager.Log.i(TAG, "leaveRoom() channelName: " + channelName);
            try {
                client().unsubscribe(new UnsubscribeArgs(channelName) {{
                    setSynchronous(NullableBoolean.trueValue());
                    setOnSuccess(new SingleAction<UnsubscribeSuccessArgs>() {
                        @Override
                        public void invoke(UnsubscribeSuccessArgs args) {
                            Manager.Log.i(TAG, "leaveRoom() channelName: " + channelName + ", success");
                            // LEFT is reported directly from the WebSync callback, not reposted. A
                            // failed unsubscribe is also reported as LEFT, with the error
                            // attached.
                            notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, false, PresenceRoomStatus.PresenceRoomState.LEFT, null, null, null, null));
                        }
                    });
                    setOnFailure(new SingleAction<UnsubscribeFailureArgs>() {
                        @Override
                        public void invoke(UnsubscribeFailureArgs args) {
                            args.setRetry(false);
                            try {
                                Manager.Log.e(TAG, "leaveRoom() channelName: " + channelName + ", error: " + args.getErrorMessage());

                                notifyPresenceRoomStatus(new PresenceRoomStatus(roomId, false, PresenceRoomStatus.PresenceRoomState.LEFT, null, null, null, new RemoteSupportError(args.getErrorMessage())));
                            } catch (Exception e) {
                                Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                            }
                        }
                    });
                }});
            } catch (Exception ex) {
                Manager.Log.e(TAG, Manager.Log.getStackTraceString(ex));
            }
        });
    }

    private void stopListenToRoomEvents(String roomId, String channelNamePrefix) {
        // Each stop helper checks for a client on its own, because leaveRoom calls them before
        // making its own check.
        if (client() == null || client().getClientId() == null) {
            return;
        }
        String channelName = WebSyncClientHolder.buildListenerChannelName(channelNamePrefix, roomId);
        Manager.Log.i(TAG, "stopListenToRoomEvents() channelName: " + channelName);
        try {
            client().unsubscribe(new UnsubscribeArgs(channelName) {{
                setSynchronous(NullableBoolean.trueValue());
                setOnSuccess(new SingleAction<UnsubscribeSuccessArgs>() {
                    @Override
                    public void invoke(UnsubscribeSuccessArgs args) {
                        Manager.Log.i(TAG, "stopListenToRoomEvents() channelName: " + channelName + ", success");
                    }
                });
                setOnFailure(new SingleAction<UnsubscribeFailureArgs>() {
                    @Override
                    public void invoke(UnsubscribeFailureArgs args) {
                        args.setRetry(false);
                        try {
                            Manager.Log.e(TAG, "stopListenToRoomEvents() channelName: " + channelName + ", error: " + args.getErrorMessage());

                        } catch (Exception e) {
                            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                        }
                    }
                });
            }});
        } catch (Exception e) {
            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
        }
    }

    private void stopPeerInfoChannel(String roomId, String channelNamePrefix) {
        if (client() == null || client().getClientId() == null) {
            return;
        }
        String channelName = WebSyncClientHolder.buildPeerInfoChannelName(channelNamePrefix, roomId);
        Manager.Log.i(TAG, "stopPeerInfoChannel() channelName: " + channelName);
        try {
            client().unsubscribe(new UnsubscribeArgs(channelName) {{
                setSynchronous(NullableBoolean.trueValue());
                setOnSuccess(new SingleAction<UnsubscribeSuccessArgs>() {
                    @Override
                    public void invoke(UnsubscribeSuccessArgs args) {
                        Manager.Log.i(TAG, "stopPeerInfoChannel() channelName: " + channelName + ", success");
                    }
                });
                setOnFailure(new SingleAction<UnsubscribeFailureArgs>() {
                    @Override
                    public void invoke(UnsubscribeFailureArgs args) {
                        args.setRetry(false);
                        try {
                            Manager.Log.e(TAG, "stopPeerInfoChannel() channelName: " + channelName + ", error: " + args.getErrorMessage());

                        } catch (Exception e) {
                            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                        }
                    }
                });
            }});
        } catch (Exception e) {
            Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
        }
    }

    @Override
    public void stop() {
        // Reports STOPPING, then disconnects and clears the shared client. The listeners and the
        // settings read by start() are kept, so a later start() creates a new client and reuses
        // them.
        handler.post(() -> {
            Manager.Log.i(TAG, "stop()");
            notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPING, null));

            // disconnect connection
            if (client() != null) {
                try {
                    client().disconnect(new DisconnectArgs() {{
                        setSynchronous(NullableBoolean.trueValue());
                        setOnComplete(new SingleAction<DisconnectCompleteArgs>() {
                            @Override
                            public void invoke(DisconnectCompleteArgs args) {
                                Manager.Log.i(TAG, "stop() success");
                            }
                        });
                    }});

                    // Clearing the holder makes the next start() build a client from a fresh URL
                    // and token instead of reusing this one.
                    WebSyncClientHolder.setClient(null);
                } catch (Exception e) {
                    Manager.Log.e(TAG, Manager.Log.getStackTraceString(e));
                    // After a failed disconnect, the holder still holds the old client. A later
                    // start() will reuse it and only connect if it is not already connected.
                    notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPED, new RemoteSupportError(e)));
                    return;
                }
            }
            // Also reached when no client existed, so stop() before start() still goes STOPPING
            // then STOPPED.
            notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPED, null));
        });

    }

    /**
     * Calls each listener in order of registration. With no listeners, the status is dropped.
     */
    private void notifyPresenceStatus(GeneralStatus status) {
        for (PresenceListener listener : listeners) {
            listener.didChangeState(status);
        }
    }

    /**
     * The room-level counterpart of notifyPresenceStatus. It is used both for this manager's own
     * room transitions and for other peers' arrivals and departures.
     */
    private void notifyPresenceRoomStatus(PresenceRoomStatus status) {
        for (PresenceListener listener : listeners) {
            listener.didChangeRoomState(status);
        }
    }


    /**
     * Reads the holder on every call instead of caching the client, so after stop() clears it, the
     * next start() sees the change at once.
     */
    private Client client() {
        return WebSyncClientHolder.getClient();
    }

    private String evaluateChannelNamePrefix(RoomType roomType) {
        // SUBSCRIPTION rooms use the plain prefix. Every other room type, including null, uses the
        // rid prefix.
        return roomType == RoomType.SUBSCRIPTION ? channelNamePrefix : ridChannelNamePrefix;
    }
}
