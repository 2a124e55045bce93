/*
 * Keeps the presence state for bound observers by combining the authentication state with the
 * presence manager's own state and a map of rooms entered through enterRoom. Manager and
 * authentication change callbacks are posted to the main-thread handler, where they update the
 * state fields or the room map and then notify observers through the observer model. The delegate
 * hooks tie the two services together: starting binds to authentication and starts the manager
 * once authentication is STARTED, and stopping leaves locally entered rooms, stops the manager and
 * unbinds. Status updates are kept only for rooms already in the map.
 */
package com.galvemex.remotesupport.model.presence;

import android.os.Handler;
import android.os.Looper;

import com.galvemex.remotesupport.common.dto.ConnectionInfo;
import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.dto.PresenceRoomStatus;
import com.galvemex.remotesupport.common.dto.PresenceRoomStatus.PresenceRoomState;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.manager.presence.PresenceListener;
import com.galvemex.remotesupport.manager.presence.PresenceManager;
import com.galvemex.remotesupport.model.activepassiveobserver.RSActivePassiveObserverModel;
import com.galvemex.remotesupport.model.authentication.RSAuthentication;
import com.galvemex.remotesupport.model.authentication.RSAuthenticationObserver;
import com.galvemex.remotesupport.model.authentication.RSAuthenticationState;
import com.galvemex.remotesupport.model.configuration.RSConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

public class Presence
        implements PresenceListener, RSAuthenticationObserver, RSActivePassiveObserverModel.Delegate<PresenceObserver> {
    private static final String TAG = Presence.class.getSimpleName();

    /**
     * Returned by getStoppingDelayMs as the stopping delay, in milliseconds.
     */
    private static final int DELAY = 200;

    private final PresenceManager presenceManager;
    private final RSAuthentication authentication;
    private final RSConfiguration configuration;
    private final RSActivePassiveObserverModel<PresenceObserver> model;
    private final Handler handler;
    /**
     * Keyed by room id. Entries are added only by enterRoom, replaced by room status updates, and
     * all dropped when the manager reports STOPPED.
     */
    private final Map<String, PresenceRoom> presenceRooms;
    /**
     * Holds the authentication state, not the manager's. The token below is non-null only while
     * this is STARTED.
     */
    private RSAuthenticationState generalState;
    private String authenticationToken;
    private GeneralState presenceManagerState;
    private boolean didBindAuthentication;
    /**
     * Set once presenceManager.start is called. Together with didStopManager it stops a second
     * start, or a restart after stop, until the manager reports STOPPED and both flags reset.
     */
    private boolean didStartManager;
    private boolean didStopManager;

    public Presence(PresenceManager presenceManager,
            RSAuthentication authentication,
            RSConfiguration configuration) {
        this.presenceManager = presenceManager;
        this.authentication = authentication;
        this.configuration = configuration;
        model = new RSActivePassiveObserverModel<>(this, TAG);
        presenceManager.addListener(this);
        handler = new Handler(Looper.getMainLooper());
        // Both states begin STOPPED and no binding exists yet, so allStopped() is true right after
        // construction.
        presenceManagerState = GeneralState.STOPPED;
        generalState = RSAuthenticationState.STOPPED;
        presenceRooms = new HashMap<>();
    }

    public boolean bindObserver(PresenceObserver observer) {
        return model.bind(observer);
    }

    public boolean unbindObserver(PresenceObserver observer) {
        return model.unbind(observer);
    }

    public void enterRoom(String roomId, RoomType roomType) {
        // A repeated enter is logged and ignored: the existing entry keeps its flags and the
        // manager is not asked again.
        if (presenceRooms.containsKey(roomId)) {
            Model.Log.w(TAG,
                    "enterRoom()" + " contains: " + presenceRooms.containsKey(roomId) + ", roomId: " + roomId
                            + ", roomType: " + roomType);
            return;
        }
        Model.Log.i(TAG,
                "enterRoom()" + " roomId: " + roomId + ", roomType: " + roomType);
        // The placeholder is stored before the manager call so that the room status callbacks find
        // an entry to update.
        presenceRooms.put(roomId, new PresenceRoom(false, false, null, null, roomType));
        presenceManager.enterRoom(roomId, roomType);
    }

    public void leaveRoom(String roomId) {
        PresenceRoom presenceRoom = presenceRooms.get(roomId);
        if (presenceRoom != null) {
            Model.Log.i(TAG,
                    "leaveRoom()" + " roomId: " + roomId);
            // The entry is not removed here; its local flag changes only when the manager reports
            // the room state, and the entry is dropped on manager STOPPED.
            presenceManager.leaveRoom(roomId, presenceRoom.getRoomType());
        } else {
            Model.Log.i(TAG,
                    "leaveRoom()" + " contains: " + presenceRooms.containsKey(roomId) + ", roomId: " + roomId);
        }
    }

    public void sendConnectionInfo(ConnectionInfo connectionInfo, String roomId) {
        // The info is silently dropped unless allStarted() holds and the room was entered through
        // enterRoom.
        if (allStarted()) {
            PresenceRoom presenceRoom = presenceRooms.get(roomId);
            if (presenceRoom != null) {
                presenceManager.sendConnectionInfo(connectionInfo, roomId, presenceRoom.getRoomType());
            }
        }
    }

    // region PresenceListener Implementation
    // ----------------------------------------------------------------------------------------------------

    @Override
    public void didChangeState(GeneralStatus status) {
        // Posting to the main looper runs this after, and never alongside, the other posted
        // callbacks that read and write the same fields.
        handler.post(() -> {
            Model.Log.i(TAG,
                    "didChangeState()" + " status: " + status);
            RemoteSupportError error = status.getError();
            switch (status.getState()) {
                case STOPPED:
                    // Clearing the rooms and both flags lets a later starting() call start the
                    // manager again from scratch.
                    presenceRooms.clear();
                    didStartManager = false;
                    didStopManager = false;
                    // falls through to store the new state
                case STARTED:
                case STARTING:
                case STOPPING:
                    presenceManagerState = status.getState();
                    break;

                default:
                    // An unknown state leaves presenceManagerState unchanged and replaces any
                    // error from the status with one describing it.
                    error = new RemoteSupportError(
                            "didChangeState()" + " status: " + status);
                    break;
            }

            model.update(error, false);
        });
    }

    @Override
    public void didChangeRoomState(PresenceRoomStatus presenceRoomStatus) {
        handler.post(() -> {
            Model.Log.i(TAG, "didChangeRoomState()"
                    + " presenceRoomStatus: " + presenceRoomStatus);

            // Observers are told only when a known room changed. Each one gets the same room id,
            // the new snapshot and the status error.
            if (updatePresenceRoom(presenceRoomStatus)) {
                for (PresenceObserver observer : model.getObservers()) {
                    String roomId = presenceRoomStatus.getRoomId();
                    observer.didChangePresenceRoom(roomId, presenceRooms.get(roomId), presenceRoomStatus.getError());
                }
            }
        });
    }

    /**
     * Rooms are immutable, so a new one is built. A remote status sets only the remote flag and a
     * local one only the local flag, while payload and info always take the status values.
     * Example: for (local=true, remote=false), a remote ENTERED gives (true, true); a later remote
     * status in any other state gives (true, false). Returns false for an id not in the map.
     */
    private boolean updatePresenceRoom(PresenceRoomStatus presenceRoomStatus) {
        PresenceRoom presenceRoom = presenceRooms.get(presenceRoomStatus.getRoomId());
        if (presenceRoom != null) {
            boolean hasEntered =
                    presenceRoomStatus.getPresenceRoomState() == PresenceRoomState.ENTERED;
            if (presenceRoomStatus.isRemote()) {
                presenceRoom = new PresenceRoom(presenceRoom.hasLocalEntered(), hasEntered, presenceRoomStatus.getPayload(),
                        presenceRoomStatus.getInfo(), presenceRoom.getRoomType());
            } else {
                presenceRoom = new PresenceRoom(hasEntered, presenceRoom.hasRemoteEntered(), presenceRoomStatus.getPayload(),
                        presenceRoomStatus.getInfo(), presenceRoom.getRoomType());
            }
            presenceRooms.put(presenceRoomStatus.getRoomId(), presenceRoom);
            return true;
        } else {
            return false;
        }
    }

    // endregion

    // region RSAuthenticationObserver Implementation
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean initializeAuthenticationState(RSAuthenticationState authState, String authToken) {
        Model.Log.i(TAG, "initializeAuthenticationState()" + " authState: " + authState
                + ", authToken: " + Model.Log.getPlaceholder(authToken));

        // Runs directly on the caller's thread, not through the handler. Any state other than
        // STARTED clears the token.
        switch (authState) {
            case STOPPED:
            case STARTING:
            case STOPPING:
                generalState = authState;
                authenticationToken = null;
                break;

            case STARTED:
                // STARTED without a token is rejected: it returns false and leaves the stored
                // state and token unchanged.
                if (authToken != null) {
                    generalState = authState;
                    authenticationToken = authToken;
                } else {
                    Model.Log.e(TAG, "initializeAuthenticationState()" + " authToken: " + null);
                    return false;
                }
                break;

            default:
                Model.Log.e(TAG, "initializeAuthenticationState()" + " authState: " + authState);
                return false;
        }

        return true;
    }

    @Override
    public void didChangeAuthenticationState(RSAuthenticationState authState, String authToken,
            RemoteSupportError error) {
        handler.post(() -> {
            RemoteSupportError resultError = error;
            // The flag is read when the posted task runs, so events still queued when the binding
            // ends are dropped.
            if (!didBindAuthentication) {
                Model.Log.w(TAG,
                        "didChangeAuthenticationState()" + " didBindAuthentication: " + didBindAuthentication
                                + ", authState: " + authState + ", authToken: " + Model.Log.getPlaceholder(authToken)
                                + ", error: " + error);
                return;
            }

            Model.Log.i(TAG, "didChangeAuthenticationState()"
                    + " authState: " + authState + ", authToken: " + Model.Log.getPlaceholder(authToken)
                    + ", error: " + error);

            switch (authState) {
                case STOPPED:
                case STARTING:
                case STOPPING:
                    generalState = authState;
                    authenticationToken = null;
                    break;

                case STARTED:
                    // Unlike initializeAuthenticationState, a STARTED event with no token is still
                    // stored as STARTED, and the missing token is reported as an error.
                    generalState = authState;
                    authenticationToken = authToken;
                    if (authToken == null) {
                        resultError = new RemoteSupportError("authToken: " + null + ", error: " + error);
                    }
                    break;

                default:
                    resultError = new RemoteSupportError("authState: " + generalState);
                    break;
            }

            model.update(resultError, false);
        });
    }

    // endregion

    // region RSActivePassiveObserverModel.Delegate Implementation (Partially)
    // ----------------------------------------------------------------------------------------------------

    @Override
    public boolean allStarted() {
        // All three must hold: bound to authentication, authentication STARTED and manager
        // STARTED.
        return didBindAuthentication && generalState == RSAuthenticationState.STARTED
                && presenceManagerState == GeneralState.STARTED;
    }

    @Override
    public boolean allStopped() {
        // The authentication state plays no part here; only the binding and the manager state
        // count.
        return !didBindAuthentication && presenceManagerState == GeneralState.STOPPED;
    }

    @Override
    public RemoteSupportError starting() {
        // Once bound with authentication STARTED, the manager starts at most once per cycle. If
        // authentication is not yet STARTED, this returns null and waits.
        if (didBindAuthentication && generalState == RSAuthenticationState.STARTED) {
            if (!didStartManager && !didStopManager) {
                presenceManager.start(configuration.getParameters(), authenticationToken);
                didStartManager = true;
            }
        } else if (!didBindAuthentication) {
            // Binding may fail; that is the only case in which starting() returns an error.
            didBindAuthentication = authentication.bindObserver(this);
            if (!didBindAuthentication) {
                return new RemoteSupportError("didBindAuthentication: " + didBindAuthentication);
            } else if (generalState == RSAuthenticationState.STARTED) {
                // A single recursion: the flag is now true, so the call takes the first branch and
                // starts the manager with the stored token.
                return starting();
            }
        }

        return null;
    }

    @Override
    public void stopping() {
        // Only a manager this object started, that has not already been stopped and that has not
        // reported STOPPED, is asked to leave and stop.
        if (presenceManagerState != GeneralState.STOPPED && didStartManager && !didStopManager) {
            for (Entry<String, PresenceRoom> entry : presenceRooms.entrySet()) {
                // Rooms never entered locally are skipped, since only a local entry needs leaving.
                if (entry.getValue().hasLocalEntered()) {
                    presenceManager.leaveRoom(entry.getKey(), entry.getValue().getRoomType());
                }
            }

            presenceManager.stop();
            // Stays true until the manager reports STOPPED, which blocks starting() from starting
            // the manager again meanwhile.
            didStopManager = true;
        }

        if (didBindAuthentication) {
            didBindAuthentication = authentication.unbindObserver(this);
        }
    }

    public void emergencyStop() {
        // Stops the manager directly, without leaving rooms, changing any flag or unbinding from
        // authentication.
        presenceManager.stop();
    }

    @Override
    public boolean initialize(PresenceObserver observer, GeneralState modelGeneralState) {
        String resultAuthenticationToken;
        GeneralState resultGeneralState;
        HashMap<String, PresenceRoom> resultPresenceRooms;

        switch (modelGeneralState) {
            case STARTED:
                resultGeneralState = GeneralState.STARTED;
                resultAuthenticationToken = authenticationToken;
                resultPresenceRooms = new HashMap<>(presenceRooms);
                break;
            case STOPPED:
                resultGeneralState = GeneralState.STOPPED;
                resultAuthenticationToken = null;
                resultPresenceRooms = null;
                break;
            case STARTING:
                resultGeneralState = GeneralState.STARTING;
                resultAuthenticationToken = null;
                resultPresenceRooms = null;
                break;
            case STOPPING:
                resultGeneralState = GeneralState.STOPPING;
                resultAuthenticationToken = null;
                resultPresenceRooms = null;
                break;
            default:
                Model.Log.e(TAG, "initialize()" + " modelGeneralState: " + modelGeneralState);
                return false;
        }

        return observer.initializePresenceState(resultGeneralState, resultAuthenticationToken, resultPresenceRooms);
    }

    @Override
    public void notify(PresenceObserver observer, GeneralState modelGeneralState, RemoteSupportError error) {
        String resultAuthenticationToken;
        GeneralState resultGeneralState;

        switch (modelGeneralState) {
            case STARTED:
                resultGeneralState = GeneralState.STARTED;
                resultAuthenticationToken = authenticationToken;
                break;
            case STOPPED:
                resultGeneralState = GeneralState.STOPPED;
                resultAuthenticationToken = null;
                break;
            case STARTING:
                resultGeneralState = GeneralState.STARTING;
                resultAuthenticationToken = null;
                break;
            case STOPPING:
                resultGeneralState = GeneralState.STOPPING;
                resultAuthenticationToken = null;
                break;
            default:
                Model.Log.e(TAG, "notify()" + " modelGeneralState: " + modelGeneralState);
                return;
        }

        observer.didChangePresenceState(resultGeneralState, resultAuthenticationToken, error);
    }

    @Override
    public void didChange(GeneralState modelGeneralState) {
        // Nothing to do here...
    }

    @Override
    public int getStoppingDelayMs() {
        return DELAY;
    }

    // endregion
}
