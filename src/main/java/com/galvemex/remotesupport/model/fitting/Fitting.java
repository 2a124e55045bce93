/*
 * Drives a fitting server session on behalf of an active/passive observer model. When the model
 * calls starting, it binds to the room to obtain the authentication token, room id and payload,
 * binds to the mediator to track the connection state, and then asks the fitting manager to start
 * the server once; stopping reverses this. Server status and connection state callbacks are
 * reposted to the main looper, where they update the transport, loop and connection states and
 * push errors through model.update. Device data, reboot requests and handle queries from the
 * server go straight to the mediator.
 */
package com.galvemex.remotesupport.model.fitting;

import android.os.Handler;
import android.os.Looper;

import com.galvemex.remotesupport.common.dto.FittingStatus;
import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.manager.fitting.FittingManager;
import com.galvemex.remotesupport.manager.fitting.FittingServerListener;
import com.galvemex.remotesupport.model.activepassiveobserver.RSActivePassiveObserverModel;
import com.galvemex.remotesupport.model.room.Room;
import com.galvemex.remotesupport.model.room.RoomObserver;

import java.util.HashMap;
import java.util.List;

public class Fitting implements FittingServerListener,
        RoomObserver, FittingObserver,
        RSActivePassiveObserverModel.Delegate<FittingObserver> {

    /**
     * Pause in milliseconds reported to the model through getStoppingDelayMs.
     */
    private static final int DELAY = 200;
    private static final String TAG = "Fitting";

    /**
     * Keeps the bound and registered observers and calls back into this class as its Delegate for
     * starting, stopping, initialize and notify.
     */
    private final RSActivePassiveObserverModel<FittingObserver> model;
    /**
     * Runs server and connection callbacks on the main thread, in the order they were posted.
     */
    private final Handler handler;
    private final FittingManager fittingManager;

    private GeneralStatus.GeneralState connectionGeneralState;
    private GeneralStatus.GeneralState transportState;
    private GeneralStatus.GeneralState loopState;
    /**
     * Record that startServer or stopServer was already issued, so neither command repeats while
     * the server is in transition; each pair is cleared only when its entity reports STOPPED.
     */
    private boolean didStartTransport;
    private boolean didStopTransport;
    private boolean didStartLoop;
    private boolean didStopLoop;

    /**
     * Copied from the room in initializeRoomState and passed to startServer.
     */
    private String authenticationToken;
    private String roomId;
    private Object payload;

    /**
     * Whether this object is bound to the mediator; it gates didChangeFittingState and is part of
     * both allStarted and allStopped.
     */
    private boolean didBindConnectionFitting;

    private final FittingMediator mediator;
    private final Room room;

    /**
     * Registers as server listener at once, so server callbacks can arrive before starting is ever
     * called; all three states begin STOPPED.
     */
    public Fitting(FittingManager fittingManager, FittingMediator mediator, Room room) {
        this.fittingManager = fittingManager;
        this.fittingManager.addServerListener(this);
        this.mediator = mediator;
        this.room = room;
        this.model = new RSActivePassiveObserverModel<>(this, TAG);
        this.handler = new Handler(Looper.getMainLooper());
        this.connectionGeneralState = GeneralStatus.GeneralState.STOPPED;
        this.transportState = GeneralStatus.GeneralState.STOPPED;
        this.loopState = GeneralStatus.GeneralState.STOPPED;
    }

    public boolean bindObserver(FittingObserver observer) {
        return model.bind(observer);
    }

    public boolean unbindObserver(FittingObserver observer) {
        return model.unbind(observer);
    }

    public boolean registerObserver(FittingObserver observer) {
        return model.register(observer);
    }

    public boolean unregisterObserver(FittingObserver observer) {
        return model.unregister(observer);
    }

    @Override
    public void didChangeState(FittingStatus fittingStatus) {
        handler.post(() -> {
            Model.Log.i(TAG, "didChangeState()" +
                    " entity: " + fittingStatus.getFittingEntity() +
                    ", state: " + fittingStatus.getFittingEntityState() +
                    ", error: " + fittingStatus.getError());
            RemoteSupportError e;
            switch (fittingStatus.getFittingEntity()) {
                case SERVER_TRANSPORT:
                    switch (fittingStatus.getFittingEntityState()) {
                        // Clearing both transport flags lets a later starting call issue
                        // startServer again, but only once the loop flags are also clear.
                        case STOPPED:
                            didStartTransport = false;
                            didStopTransport = false;
                            break;
                        case STARTING:
                        case STOPPING:
                        case STARTED:
                            break;
                        // An unrecognized state is reported as an error and returns early, so
                        // transportState keeps its last known value.
                        default:
                            e = new RemoteSupportError(
                                    "entity: " + fittingStatus.getFittingEntity() +
                                            ", state: " + fittingStatus.getFittingEntityState() +
                                            ", error: " + fittingStatus.getError());
                            model.update(e, false);
                            return;
                    }
                    transportState = fittingStatus.getFittingEntityState();
                    // The status's own error is forwarded unchanged and may be null.
                    e = fittingStatus.getError();
                    break;
                case SERVER_LOOP:
                    switch (fittingStatus.getFittingEntityState()) {
                        case STOPPED:
                            didStartLoop = false;
                            didStopLoop = false;
                            break;
                        case STARTING:
                        case STOPPING:
                        case STARTED:
                            break;
                        default:
                            e = new RemoteSupportError(
                                    "entity: " + fittingStatus.getFittingEntity() +
                                            ", state: " + fittingStatus.getFittingEntityState() +
                                            ", error: " + fittingStatus.getError());
                            model.update(e, false);
                            return;
                    }
                    loopState = fittingStatus.getFittingEntityState();
                    e = fittingStatus.getError();
                    break;
                // Any other entity stores no state and is reported only as an error.
                default:
                    e = new RemoteSupportError(
                            "entity: " + fittingStatus.getFittingEntity() +
                                    ", state: " + fittingStatus.getFittingEntityState() +
                                    ", error: " + fittingStatus.getError());
                    break;
            }
            model.update(e, false);
        });
    }

    @Override
    public void didReceiveData(int deviceHandle, byte[] payload) {
        mediator.didReceiveFittingData(deviceHandle, payload);
    }

    @Override
    public void rebootHd(int deviceHandle) {
        Model.Log.i(TAG, "rebootHd() deviceHandle: " + deviceHandle);
        mediator.rebootHd(deviceHandle);
    }

    @Override
    public List<Integer> deviceHandles() {
        Model.Log.i(TAG, "deviceHandles()");
        return mediator.deviceHandles();
    }

    @Override
    public boolean initializeFittingState(GeneralStatus.GeneralState generalState) {
        boolean result;
        switch (generalState) {
            case STOPPED:
            case STARTING:
            case STOPPING:
            case STARTED:
                connectionGeneralState = generalState;
                Model.Log.i(TAG, "initializeFittingState()" +
                        " generalState: " + generalState);
                result = true;
                break;
            default:
                Model.Log.e(TAG, "initializeFittingState()" +
                        " generalState: " + generalState);
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void didChangeFittingState(GeneralStatus.GeneralState generalState, RemoteSupportError error) {
        handler.post(() -> {
            RemoteSupportError e = error;
            // Callbacks that arrive while unbound, such as after stopping, are dropped without
            // notifying observers.
            if (!didBindConnectionFitting) {
                Model.Log.w(TAG, "didChangeFittingState()" +
                        " didBindConnectionFitting: " + didBindConnectionFitting +
                        ", generalState: " + generalState +
                        ", error: " + error);
                return;
            }
            Model.Log.i(TAG, "didChangeFittingState()" +
                    " generalState: " + generalState +
                    ", error: " + error);
            switch (generalState) {
                case STOPPED:
                case STARTING:
                case STOPPING:
                case STARTED:
                    connectionGeneralState = generalState;
                    break;
                default:
                    // The original error is wrapped into the new one rather than dropped.
                    e = new RemoteSupportError("generalState: " + generalState + ", error: " + error);
                    break;
            }
            model.update(e, false);
        });
    }

    @Override
    public boolean initializeRoomState(GeneralStatus.GeneralState generalState, String authenticationToken, String roomId, RoomType roomType, Object payload, HashMap<String, String> iceServers) {
        boolean result;
        switch (generalState) {
            case STOPPED:
            case STARTING:
            case STOPPING:
                Model.Log.e(TAG, "initializeRoomState()" +
                        " roomId: " + roomId +
                        ", roomType: " + roomType +
                        ", generalState: " + generalState +
                        ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                        ", payload: " + Model.Log.getPlaceholder(payload));
                result = false;
                break;
            case STARTED:
                this.authenticationToken = authenticationToken;
                this.roomId = roomId;
                this.payload = payload;
                Model.Log.i(TAG, "initializeRoomState()" +
                        " roomId: " + roomId +
                        ", roomType: " + roomType +
                        ", generalState: " + generalState +
                        ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                        ", payload: " + Model.Log.getPlaceholder(payload));
                result = false;
                break;
            default:
                Model.Log.e(TAG, "initializeRoomState()" +
                        " roomId: " + roomId +
                        ", roomType: " + roomType +
                        ", generalState: ??" +
                        ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                        ", payload: " + Model.Log.getPlaceholder(payload));
                result = false;
        }
        return result;
    }

    @Override
    public boolean allStarted() {
        return didBindConnectionFitting &&
                connectionGeneralState == GeneralStatus.GeneralState.STARTED &&
                transportState == GeneralStatus.GeneralState.STARTED &&
                loopState == GeneralStatus.GeneralState.STARTED;
    }

    @Override
    public boolean allStopped() {
        return !didBindConnectionFitting &&
                transportState == GeneralStatus.GeneralState.STOPPED &&
                loopState == GeneralStatus.GeneralState.STOPPED;
    }

    @Override
    public int getStoppingDelayMs() {
        return DELAY;
    }

    @Override
    public RemoteSupportError starting() {
        if (didBindConnectionFitting && connectionGeneralState == GeneralStatus.GeneralState.STARTED) {
            // All four flags false means no start or stop is still pending for either entity.
            if (!didStartTransport && !didStopTransport && !didStartLoop && !didStopLoop) {
                fittingManager.startServer(null, authenticationToken, payload, roomId);
                didStartTransport = true;
                didStartLoop = true;
            }
        } else if (!didBindConnectionFitting) {
            // Cleared before binding, so values left from an earlier session cannot pass the null
            // check below.
            authenticationToken = null;
            roomId = null;
            payload = null;
            // binding the room is expected to fill in the room state via initializeRoomState()
            room.bindObserver(this);

            // Any value still null means the room did not deliver a STARTED state while binding,
            // and nothing is bound to the mediator.
            if (payload == null || authenticationToken == null || roomId == null) {
                return new RemoteSupportError(
                        "roomId: " + roomId +
                                ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                                ", payload: " + Model.Log.getPlaceholder(payload));
            }

            didBindConnectionFitting = mediator.bindObserver(this);
            if (!didBindConnectionFitting) {
                return new RemoteSupportError("didBindConnectionFitting: " + didBindConnectionFitting);
            }
            // Recurses once; didBindConnectionFitting is now true, so the call cannot reach this
            // branch again.
            return starting();
        }
        // Also reached when bound but the connection is not yet STARTED, or when a start was
        // already issued.
        return null;
    }

    @Override
    public void stopping() {
        // A single stopServer covers both entities and is issued only if at least one of them was
        // started, is not yet STOPPED, and has not already been told to stop.
        if ((transportState != GeneralStatus.GeneralState.STOPPED && didStartTransport && !didStopTransport) ||
                (loopState != GeneralStatus.GeneralState.STOPPED && didStartLoop && !didStopLoop)) {
            fittingManager.stopServer();
            // Both stop flags are set even if only one entity was running; each pair is cleared
            // when that entity reports STOPPED.
            didStopTransport = true;
            didStopLoop = true;
        }
        if (didBindConnectionFitting) {
            didBindConnectionFitting = mediator.unbindObserver(this);
        }
    }

    @Override
    public boolean initialize(FittingObserver observer, GeneralStatus.GeneralState modelGeneralState) {
        boolean result;
        GeneralStatus.GeneralState generalState;
        switch (modelGeneralState) {
            case STOPPED:
                generalState = GeneralStatus.GeneralState.STOPPED;
                break;
            case STARTING:
                generalState = GeneralStatus.GeneralState.STARTING;
                break;
            case STOPPING:
                generalState = GeneralStatus.GeneralState.STOPPING;
                break;
            case STARTED:
                generalState = GeneralStatus.GeneralState.STARTED;
                break;
            default:
                Model.Log.e(TAG, "initialize() modelGeneralState: " + modelGeneralState);
                return false;
        }
        result = observer.initializeFittingState(generalState);
        return result;
    }

    @Override
    public void notify(FittingObserver observer, GeneralStatus.GeneralState modelGeneralState, RemoteSupportError error) {
        GeneralStatus.GeneralState generalState;
        switch (modelGeneralState) {
            case STOPPED:
                generalState = GeneralStatus.GeneralState.STOPPED;
                break;
            case STARTING:
                generalState = GeneralStatus.GeneralState.STARTING;
                break;
            case STOPPING:
                generalState = GeneralStatus.GeneralState.STOPPING;
                break;
            case STARTED:
                generalState = GeneralStatus.GeneralState.STARTED;
                break;
            default:
                Model.Log.e(TAG, "notify() modelGeneralState: " + modelGeneralState);
                return;
        }
        observer.didChangeFittingState(generalState, error);
    }

    @Override
    public void didChange(GeneralStatus.GeneralState generalState) {
    }

    /**
     * Room changes after binding are ignored, so the token, room id and payload stay as
     * initializeRoomState set them.
     */
    @Override
    public void didChangeRoomState(GeneralStatus.GeneralState generalState, String authenticationToken, String roomId, RoomType roomType, Object payload, HashMap<String, String> iceServers, RemoteSupportError error) {
    }
}
