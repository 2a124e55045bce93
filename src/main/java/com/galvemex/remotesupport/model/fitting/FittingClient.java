/*
 * Drives the fitting manager's client transport for observers bound through an active/passive
 * observer model, and acts as that model's delegate. When the model asks it to start, it binds to
 * the room to collect the authentication token, room id and payload, then starts the manager's
 * client with them. When asked to stop, it stops the client only if it started it. Transport
 * reports from the manager arrive in didChangeState, move to the main thread, update
 * transportState and are passed on to the model, whose allStarted and allStopped checks read that
 * field. The two flags allow one start and one stop per transport cycle and are reset when the
 * transport reports STOPPED.
 */
package com.galvemex.remotesupport.model.fitting;

import android.os.Handler;
import android.os.Looper;

import com.galvemex.remotesupport.common.dto.FittingStatus;
import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.manager.fitting.FittingClientListener;
import com.galvemex.remotesupport.manager.fitting.FittingManager;
import com.galvemex.remotesupport.model.activepassiveobserver.RSActivePassiveObserverModel;
import com.galvemex.remotesupport.model.room.Room;
import com.galvemex.remotesupport.model.room.RoomObserver;

import java.util.HashMap;

/**
 * Starts and stops the fitting client transport of the {@link FittingManager} for the current room.
 */
public class FittingClient implements FittingClientListener, RoomObserver,
        RSActivePassiveObserverModel.Delegate<FittingObserver> {

    /**
     * Tag for log lines and for the observer model created in the constructor.
     */
    private static final String TAG = "FittingClient";

    /**
     * Holds the bound FittingObservers and calls back into this object as its delegate.
     */
    private final RSActivePassiveObserverModel<FittingObserver> model;
    private final FittingManager fittingManager;
    private final Room room;
    private final Handler handler;

    /**
     * Set once starting() has called startClient and once stopping() has called stopClient.
     * Together they limit each transport cycle to a single start and a single stop request, and
     * both are cleared only when the transport reports STOPPED.
     */
    private boolean didStartTransport;
    private boolean didStopTransport;

    /**
     * Room values captured by initializeRoomState while starting() binds to the room; they are
     * cleared before each bind so values from an earlier attempt are not reused.
     */
    private String authenticationToken;
    private Object payload;
    private String roomId;

    /**
     * Last transport state accepted in didChangeState; it starts as STOPPED and is written only on
     * the main thread.
     */
    private GeneralState transportState;

    private static final int DELAY = 200;

    public FittingClient(final FittingManager fittingManager, final Room room) {
        this.fittingManager = fittingManager;
        this.room = room;
        this.model = new RSActivePassiveObserverModel<>(this, TAG);

        // Registers for transport status callbacks at construction, before the model can call
        // starting().
        fittingManager.addClientListener(this);

        // didChangeState posts through this main-looper handler, so the flags, transportState and
        // model updates happen on the main thread whatever thread the manager calls from.
        this.handler = new Handler(Looper.getMainLooper());

        transportState = GeneralState.STOPPED;
    }

    /**
     * Attempts to register the given observer.
     *
     * @param fittingObserver
     *            The observer to be registered.
     * @return True on success, otherwise False.
     */
    public boolean bindObserver(final FittingObserver fittingObserver) {
        return model.bind(fittingObserver);
    }

    /**
     * Attempts to remove the given observer.
     *
     * @param fittingObserver
     *            The observer to be removed.
     * @return True on success, otherwise False.
     */
    public boolean unbindObserver(final FittingObserver fittingObserver) {
        return model.unbind(fittingObserver);
    }

    /**
     * Sends fitting data to the {@link #fittingManager}.
     *
     * @param deviceHandle
     *            The handle of the HA that the data is from.
     * @param data
     *            The fitting data.
     */
    public void sendData(final int deviceHandle, final byte[] data) {
        fittingManager.sendData(deviceHandle, data);
    }

    /**
     * Notifies the {@link #fittingManager} that a Hearing Aid has been disconnected.
     *
     * @param deviceHandle
     *            The hearing aid handle.
     */
    public void didDisconnectDeviceHandle(final int deviceHandle) {
        fittingManager.didDisconnectDeviceHandle(deviceHandle);
    }

    /* FittingClientListener */

    @Override
    public void didChangeState(final FittingStatus fittingStatus) {
        // Everything below runs on the main thread, which serialises changes to the flags,
        // transportState and the model.
        handler.post(() -> {
            Model.Log.i(TAG, "didChangeState()" +
                " entity: " + fittingStatus.getFittingEntity() +
                ", state: " + fittingStatus.getFittingEntityState() +
                ", error: " + fittingStatus.getError());

            // For an accepted transport state, this is the manager's own error, passed to the
            // model as is.
            RemoteSupportError error = fittingStatus.getError();
            switch (fittingStatus.getFittingEntity()) {
                case CLIENT_TRANSPORT:
                    switch (fittingStatus.getFittingEntityState()) {
                        // Falls through on purpose: after the flags are reset, STOPPED is stored
                        // like the other three states, so the next starting() may issue a new
                        // start.
                        case STOPPED:
                            didStartTransport = false;
                            didStopTransport = false;
                        case STARTING:
                        case STOPPING:
                        case STARTED:
                            break;
                        // Unknown transport states are reported to the model as an error but do
                        // not overwrite transportState.
                        default:
                            error = new RemoteSupportError("entity: " + fittingStatus.getFittingEntity() +
                                    ", state: " + fittingStatus.getFittingEntityState() +
                                    ", error: " + fittingStatus.getError());
                            model.update(error, false);
                            return; // Keep the previous transport state.
                    }
                    transportState = fittingStatus.getFittingEntityState();
                    break;
                // Statuses for any entity other than the client transport never change
                // transportState; they reach the model only as an error that carries the entity,
                // state and original error.
                default:
                    error = new RemoteSupportError("entity: " + fittingStatus.getFittingEntity() +
                            ", state: " + fittingStatus.getFittingEntityState() +
                            ", error: " + fittingStatus.getError());
                    break;
            }
            model.update(error, false);
        });
    }

    /* RoomObserver */

    @Override
    public boolean initializeRoomState(
        final GeneralState generalState,
        final String authenticationToken,
        final String roomId,
        final RoomType type,
        final Object payload,
        final HashMap<String, String> dataToMirror) {
        // Only a STARTED room supplies values. In the other states the arguments are logged as an
        // error and the fields stay null, so starting() then returns an error.
        switch (generalState) {
            case STOPPED:
            case STARTING:
            case STOPPING:
                Model.Log.e(TAG, "initializeRoomState()" +
                    " roomId: " + roomId +
                    ", roomType: " + type +
                    ", generalState: " + generalState +
                    ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                    ", payload: " + Model.Log.getPlaceholder(payload));
                break;
            case STARTED:
                Model.Log.i(TAG, "initializeRoomState()" +
                    " roomId: " + roomId +
                    ", roomType: " + type +
                    ", generalState: " + generalState +
                    ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                    ", payload: " + Model.Log.getPlaceholder(payload));
                this.authenticationToken = authenticationToken;
                this.roomId = roomId;
                this.payload = payload;
                break;
            default:
                Model.Log.e(TAG, "initializeRoomState()" +
                    " roomId: " + roomId +
                    ", roomType: " + type +
                    ", generalState: " + "??" +
                    ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                    ", payload: " + Model.Log.getPlaceholder(payload));
                break;
        }
        // Returns false in every case, whatever the room state.
        return false;
    }

    /**
     * Room changes after binding are ignored; only the values delivered by initializeRoomState
     * during the bind in starting() are used.
     */
    @Override
    public void didChange(final GeneralState roomState) {
    }

    @Override
    public void didChangeRoomState(
        final GeneralState generalState,
        final String authenticationToken,
        final String roomId,
        final RoomType type,
        final Object payload,
        final HashMap<String, String> dataToMirror,
        final RemoteSupportError error) {
    }

    /* RSActivePassiveObserverModel.Delegate<FittingObserver> */

    @Override
    public boolean allStarted() {
        // Based only on the state reported by the manager, not on the flags, so a start request
        // alone does not count as started.
        return transportState == GeneralState.STARTED;
    }

    @Override
    public boolean allStopped() {
        return transportState == GeneralState.STOPPED;
    }

    @Override
    public RemoteSupportError starting() {
        // Example: the first call clears the room fields, binds to the room and, if all three
        // values arrived, calls startClient and sets didStartTransport. Later calls return null
        // and do nothing until a STOPPED report resets the flags.
        if (!didStartTransport && !didStopTransport) { // One attempt to start/stop.
            authenticationToken = null;
            roomId = null;
            payload = null;
            // Binding lets the room fill in the token, room id and payload.
            room.bindObserver(this);
            // If the room was not STARTED at bind time, at least one value is still null. An error
            // naming the room id, with token and payload masked, is returned and no start is
            // attempted, so didStartTransport stays false and the next call tries again.
            if ((payload == null) || (authenticationToken == null) || (roomId == null)) {
                return new RemoteSupportError("roomId: " + roomId +
                    ", authenticationToken: " + Model.Log.getPlaceholder(authenticationToken) +
                    ", payload: " + Model.Log.getPlaceholder(payload));
            }
            // The first argument is always null here.
            fittingManager.startClient(
                null,
                authenticationToken,
                payload,
                roomId);
            didStartTransport = true;
        }
        return null;
    }

    @Override
    public void stopping() {
        // Don't attempt to stop, if the transport hasn't been started by us.
        // If the transport is already (or still) stopped, there's nothing to do.
        if ((transportState != GeneralState.STOPPED) && didStartTransport && !didStopTransport) {
            // Example: if starting() returned an error, didStartTransport is false and nothing is
            // stopped. After one stopClient call, further calls do nothing until STOPPED resets
            // the flags.
            fittingManager.stopClient();
            didStopTransport = true;
        }
    }

    @Override
    public boolean initialize(final FittingObserver fittingObserver, final GeneralState modelGeneralState) {
        GeneralState generalState;
        // Maps the model's state to the GeneralState of the same name, one to one; any other value
        // is logged and the observer is not initialized, giving false.
        switch (modelGeneralState) {
            case STOPPED:
                generalState = GeneralState.STOPPED;
                break;
            case STARTING:
                generalState = GeneralState.STARTING;
                break;
            case STOPPING:
                generalState = GeneralState.STOPPING;
                break;
            case STARTED:
                generalState = GeneralState.STARTED;
                break;
            default:
                Model.Log.e(TAG, "initialize() modelGeneralState: " + modelGeneralState);
                return false;
        }
        return fittingObserver.initializeFittingState(generalState);
    }

    @Override
    public void notify(
        final FittingObserver fittingObserver,
        final GeneralState modelGeneralState,
        final RemoteSupportError error) {
        GeneralState generalState;
        // Same one-to-one mapping as initialize(); for an unmapped state the observer is not
        // notified.
        switch (modelGeneralState) {
            case STOPPED:
                generalState = GeneralState.STOPPED;
                break;
            case STARTING:
                generalState = GeneralState.STARTING;
                break;
            case STOPPING:
                generalState = GeneralState.STOPPING;
                break;
            case STARTED:
                generalState = GeneralState.STARTED;
                break;
            default:
                Model.Log.e(TAG, "notify() modelGeneralState: " + modelGeneralState);
                return;
        }
        fittingObserver.didChangeFittingState(generalState, error);
    }

    @Override
    public int getStoppingDelayMs() {
        // Fixed 200 ms stopping delay, handed to the model through the delegate interface.
        return DELAY;
    }
}
