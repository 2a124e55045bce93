/*
 * Bridges a presence connection and a generic observer model. The model drives start and stop
 * through the delegate methods, and this class binds to the presence, enters the configured rooms
 * and reports a room state to its own observers. Presence callbacks run on the main looper, where
 * they update the shared presenceState, token and room map before passing the error to the model.
 * Ids must be set before a start enters rooms, because rooms are entered once and only stopping
 * clears that flag. Initialize and notify build the same view: a state, plus the HCP's room only
 * when that state is STARTED.
 */
package com.galvemex.remotesupport.model.room;

import android.os.Handler;
import android.os.Looper;

import com.galvemex.remotesupport.common.dto.ConnectionInfo;
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.model.activepassiveobserver.RSActivePassiveObserverModel;
import com.galvemex.remotesupport.model.presence.Presence;
import com.galvemex.remotesupport.model.presence.PresenceObserver;
import com.galvemex.remotesupport.model.presence.PresenceRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Enters a presence room for every rendezvous id and subscription id, and turns the rooms into one
 * state: STARTED while an HCP has entered one of them, STARTING while waiting for one. Observers
 * get the presence token, the HCP's room, its payload and info only while STARTED. An HCP leaving
 * sends the room back to STARTING.
 */
public class Room implements PresenceObserver, RSActivePassiveObserverModel.Delegate<RoomObserver> {
    private static final String TAG = "Room";
    /**
     * Milliseconds handed to the model through getStoppingDelayMs.
     */
    private static final int DELAY = 200;

    private final Presence presence;
    private final RSActivePassiveObserverModel<RoomObserver> model;
    private final Handler handler;
    /**
     * Read in this order by starting, when it enters rooms, and by remoteRoomId, where rendezvous
     * rooms take precedence.
     */
    private final List<String> rendezvousIds = new ArrayList<>();
    private final List<String> subscriptionIds = new ArrayList<>();

    /**
     * Keyed by room id. It is replaced on presence initialization, filled by
     * didChangePresenceRoom, cleared when presence leaves STARTED and replaced on stopping.
     */
    private HashMap<String, PresenceRoom> presenceRooms = new HashMap<>();
    private GeneralState presenceState = GeneralState.STOPPED;
    /**
     * The last state the model reported through didChange, used to decide whether a room change
     * must be pushed to observers.
     */
    private GeneralState modelState = GeneralState.STOPPED;
    private String authenticationToken;
    /**
     * True from a successful bind to the presence until stopping. Posted callbacks that arrive
     * while it is false are dropped, and allStopped is its negation.
     */
    private boolean didBindPresence;
    /**
     * Set once the rooms have been entered for the current start, so that starting does not enter
     * them again.
     */
    private boolean didEnterRooms;

    public Room(Presence presence) {
        this.presence = presence;
        this.model = new RSActivePassiveObserverModel<>(this, TAG);
        // Presence callbacks are posted here, so all of the room's state is changed on the main
        // thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * The setters append, so call this first to replace the ids. Rooms that were already entered
     * are entered again only after stopping resets didEnterRooms.
     */
    public void resetIds() {
        rendezvousIds.clear();
        subscriptionIds.clear();
    }

    public void setRendezvousIds(List<String> rendezvousIds) {
        // Duplicates are kept. Calling setRendezvousIds(["a"]) twice gives ["a","a"], and starting
        // then enters room "a" twice.
        this.rendezvousIds.addAll(rendezvousIds);
    }

    public void setSubscriptionIds(List<String> subscriptionIds) {
        this.subscriptionIds.addAll(subscriptionIds);
    }

    public boolean bindObserver(RoomObserver observer) {
        return model.bind(observer);
    }

    public boolean unbindObserver(RoomObserver observer) {
        return model.unbind(observer);
    }

    /**
     * Sent to the room the HCP is in; dropped while no HCP is present.
     */
    public void sendConnectionInfo(ConnectionInfo connectionInfo) {
        // Null when no HCP is in any room, for example before presence starts or after it leaves
        // STARTED.
        String roomId = remoteRoomId();
        if (roomId != null) {
            presence.sendConnectionInfo(connectionInfo, roomId);
        }
    }

    /**
     * The first room, rendezvous ids before subscription ids, that an HCP has entered.
     */
    private String remoteRoomId() {
        // Example: rendezvous ["r1"] and subscription ["s1"] with an HCP in both returns "r1".
        // With an HCP only in "s1", it returns "s1".
        List<String> ids = new ArrayList<>(rendezvousIds);
        ids.addAll(subscriptionIds);
        for (String id : ids) {
            // Ids with no room reported yet give null and are skipped.
            PresenceRoom presenceRoom = presenceRooms.get(id);
            if (presenceRoom != null && presenceRoom.hasRemoteEntered()) {
                return id;
            }
        }
        return null;
    }

    // region PresenceObserver

    @Override
    public boolean initializePresenceState(GeneralState generalState, String authenticationToken,
            HashMap<String, PresenceRoom> presenceRooms) {
        Model.Log.i(TAG, "initializePresenceState() generalState: " + generalState);
        this.presenceState = generalState;
        this.authenticationToken = authenticationToken;
        // A null map is replaced by an empty one, so the later put and get calls in this class
        // always have a map to work on.
        this.presenceRooms = presenceRooms != null ? presenceRooms : new HashMap<>();
        return true;
    }

    @Override
    public void didChangePresenceState(GeneralState generalState, String authenticationToken, RemoteSupportError error) {
        // Posted, because the update may unbind this room from the presence while it notifies.
        handler.post(() -> {
            // A callback posted before stopping that runs after it is ignored, so it cannot bring
            // back cleared rooms or the token.
            if (!didBindPresence) {
                Model.Log.w(TAG, "didChangePresenceState() didBindPresence: false, generalState: " + generalState);
                return;
            }
            Model.Log.i(TAG, "didChangePresenceState() generalState: " + generalState + ", error: " + error);
            presenceState = generalState;
            this.authenticationToken = authenticationToken;
            // Outside STARTED, rooms are forgotten, so remoteRoomId returns null and observers get
            // STARTING or the model's state with a null token and null room.
            if (generalState != GeneralState.STARTED) {
                presenceRooms.clear();
            }
            // The fields are updated first, so any delegate calls the model makes from here see
            // the new presence state.
            model.update(error, false);
        });
    }

    @Override
    public void didChangePresenceRoom(String roomId, PresenceRoom presenceRoom, RemoteSupportError error) {
        handler.post(() -> {
            if (!didBindPresence) {
                Model.Log.w(TAG, "didChangePresenceRoom() didBindPresence: false, roomId: " + roomId);
                return;
            }
            Model.Log.i(TAG, "didChangePresenceRoom() roomId: " + roomId + ", presenceRoom: " + presenceRoom
                    + ", error: " + error);
            // A later report for the same id replaces the earlier one.
            presenceRooms.put(roomId, presenceRoom);
            // An HCP entering or leaving changes what observers are told without changing the
            // model's own state, so they are told here.
            if (error == null && modelState == GeneralState.STARTED) {
                for (RoomObserver observer : model.getObservers()) {
                    notify(observer, modelState, null);
                }
            }
            model.update(error, false);
        });
    }

    // endregion

    // region RSActivePassiveObserverModel.Delegate

    @Override
    public boolean allStarted() {
        // The HCP's presence is not needed here. roomState turns a started model with no HCP into
        // STARTING for observers.
        return didEnterRooms && presenceState == GeneralState.STARTED;
    }

    @Override
    public boolean allStopped() {
        return !didBindPresence;
    }

    @Override
    public RemoteSupportError starting() {
        // The presence is bound only once per start. A failed bind returns an error and leaves
        // didBindPresence false.
        if (!didBindPresence) {
            didBindPresence = presence.bindObserver(this);
            if (!didBindPresence) {
                return new RemoteSupportError("didBindPresence: false");
            }
        }
        // If presence has not reached STARTED, rooms are not entered now. A later starting call
        // made after presence reports STARTED enters them.
        if (presenceState == GeneralState.STARTED && !didEnterRooms) {
            for (String rendezvousId : rendezvousIds) {
                presence.enterRoom(rendezvousId, RoomType.RENDEZVOUS);
            }
            for (String subscriptionId : subscriptionIds) {
                presence.enterRoom(subscriptionId, RoomType.SUBSCRIPTION);
            }
            // This is set even when both id lists are empty. allStarted can then be true while
            // remoteRoomId stays null, so observers see STARTING.
            didEnterRooms = true;
        }
        return null;
    }

    @Override
    public void stopping() {
        // The presence leaves the rooms itself when it stops after the last observer unbinds.
        if (didBindPresence) {
            didBindPresence = presence.unbindObserver(this);
        }
        didEnterRooms = false;
        // The rooms and token are dropped, so a later start reports nothing from the previous
        // session.
        presenceRooms = new HashMap<>();
        authenticationToken = null;
    }

    @Override
    public boolean initialize(RoomObserver observer, GeneralState modelGeneralState) {
        // Example: if the model is STARTED and no HCP is present, the state becomes STARTING and
        // roomId is null, so every other argument is null.
        GeneralState state = roomState(modelGeneralState);
        String roomId = state == GeneralState.STARTED ? remoteRoomId() : null;
        PresenceRoom presenceRoom = roomId != null ? presenceRooms.get(roomId) : null;
        if (presenceRoom == null) {
            return observer.initializeRoomState(state, null, null, null, null, null);
        }
        return observer.initializeRoomState(state, authenticationToken, roomId, presenceRoom.getRoomType(),
                presenceRoom.getPayload(), presenceRoom.getInfo());
    }

    @Override
    public void notify(RoomObserver observer, GeneralState modelGeneralState, RemoteSupportError error) {
        // Builds the same state and room view as initialize, and also passes the error.
        GeneralState state = roomState(modelGeneralState);
        String roomId = state == GeneralState.STARTED ? remoteRoomId() : null;
        PresenceRoom presenceRoom = roomId != null ? presenceRooms.get(roomId) : null;
        if (presenceRoom == null) {
            observer.didChangeRoomState(state, null, null, null, null, null, error);
        } else {
            observer.didChangeRoomState(state, authenticationToken, roomId, presenceRoom.getRoomType(),
                    presenceRoom.getPayload(), presenceRoom.getInfo(), error);
        }
    }

    /**
     * A started room without an HCP in it is reported as STARTING.
     */
    private GeneralState roomState(GeneralState modelGeneralState) {
        // remoteRoomId walks every id on each call, so the result follows the current room map.
        if (modelGeneralState == GeneralState.STARTED && remoteRoomId() == null) {
            return GeneralState.STARTING;
        }
        return modelGeneralState;
    }

    @Override
    public void didChange(GeneralState modelGeneralState) {
        // Cached because didChangePresenceRoom notifies observers itself only while the model is
        // STARTED.
        modelState = modelGeneralState;
    }

    @Override
    public int getStoppingDelayMs() {
        return DELAY;
    }

    // endregion
}
