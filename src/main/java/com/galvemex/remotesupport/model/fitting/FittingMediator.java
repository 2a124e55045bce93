/*
 * Connects the FittingClient to the hearing-aid Connection and is itself driven by an observer
 * model for which it is the delegate. Starting binds this object to the client first and, once the
 * client reports STARTED, to the connection; stopping stops device tracking and unbinds both.
 * Fitting data from the client goes to the connection, and data from the connection goes back to
 * the client, but only for handles whose serial number FittingDevices knows. Each transfer, reboot
 * and disconnect is reported to the Session. Callbacks from the client and the connection are
 * posted to the main thread and dropped unless the matching binding is in place.
 */
package com.galvemex.remotesupport.model.fitting;

import android.os.Handler;
import android.os.Looper;

import com.galvemex.remotesupport.common.dto.GeneralStatus.GeneralState;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.model.activepassiveobserver.RSActivePassiveObserverModel;
import com.galvemex.remotesupport.model.connection.Connection;
import com.galvemex.remotesupport.model.connection.ConnectionObserver;
import com.galvemex.remotesupport.model.device.Device;

import java.util.List;

/**
 * Mediator between the {@link FittingClient} and the {@link Connection}.
 * Distributes the fitting data between the hearing aids and the FittingClient.
 */
public class FittingMediator implements FittingObserver, ConnectionObserver,
        RSActivePassiveObserverModel.Delegate<FittingObserver> {

    /**
     * Tag for log lines and for the observer model.
     */
    private static final String TAG = "FittingMediator";

    /**
     * Callbacks that report device activity per serial number. Every use in this class calls the
     * session without a null check, so setSession must be called before device lookups or data
     * arrive.
     */
    public interface Session {

        void didStartConnect();

        void didStopConnect();

        void didReboot(final String serialNumber);

        /**
         * Length is the byte count forwarded to the connection; didReceive carries the count
         * forwarded from the connection to the client.
         */
        void didSend(final String serialNumber, final int length);

        void didDisconnectDevice(final String serialNumber);

        void didReceive(final String serialNumber, final int length);
    }

    /**
     * Observer model for this mediator's own FittingObservers, created in the field initializer
     * with this as delegate.
     */
    private final RSActivePassiveObserverModel<FittingObserver> model = new RSActivePassiveObserverModel<>(this, TAG);
    /**
     * Maps device handles to serial numbers; each data and reboot route looks up the serial here
     * first.
     */
    private final FittingDevices devices;
    private final Connection connection;
    private final FittingClient client;
    private final Handler handler;

    /**
     * Record the two bindings made in starting(). The posted device callbacks check
     * didBindConnection, and didChangeFittingState checks didBindFittingClient, before acting.
     */
    private boolean didBindFittingClient;
    private boolean didBindConnection;

    /**
     * Last client state seen through initializeFittingState or didChangeFittingState; starting()
     * binds the connection only when it is STARTED.
     */
    private GeneralState fittingClientState;

    private Session session;

    private static final int DELAY = 200;

    public FittingMediator(final Connection connection, final FittingClient client) {
        this.devices = new FittingDevices(connection);

        this.connection = connection;
        // The connection receives this mediator at construction, separate from the observer
        // binding done later in starting().
        this.connection.setMediator(this);

        this.client = client;

        // Moves connection and client callbacks onto the main thread.
        this.handler = new Handler(Looper.getMainLooper());

        fittingClientState = GeneralState.STOPPED;
    }

    public void setSession(final Session session) {
        this.session = session;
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
     * Returns the handles of the devices, reporting the lookup to the session as a connect.
     */
    public List<Integer> deviceHandles() {
        // The lookup is bracketed by didStartConnect and didStopConnect on the session.
        session.didStartConnect();
        final List<Integer> connectedDevices = devices.deviceHandles();
        session.didStopConnect();
        return connectedDevices;
    }

    /* ConnectionObserver */

    /**
     * @param devices
     *            The devices to initialize with.
     */
    @Override
    public boolean initializeDevices(final List<Device> devices) {
        Model.Log.i(TAG, "initializeDevices() count: " + devices.size());
        // Runs on the caller's thread rather than being posted, and the result from FittingDevices
        // is returned as is.
        return this.devices.initializeDevices(devices);
    }

    @Override
    public void didAddDevice(final Device device) {
        handler.post(() -> { // Switch to the main thread.
            // Device additions that arrive while the connection is not bound are logged and
            // dropped.
            if (!didBindConnection) {
                Model.Log.w(TAG, "didAddDevice() didBindConnection: " + didBindConnection + ", device: " + device);
                return;
            }
            Model.Log.i(TAG, "didAddDevice() device: " + device);
            devices.didAddDevice(device);
        });
    }

    @Override
    public void didChangeDevice(final Device device, final String error) {
        handler.post(() -> { // Switch to the main thread.
            if (!didBindConnection) {
                Model.Log.w(TAG, "didChangeDevice() didBindConnection: " + didBindConnection + ", device: " + device +
                    ", error: " + error);
                return;
            }
            Model.Log.i(TAG, "didChangeDevice() device: " + device + ", error: " + error);
            // A non-null handle counts as a disconnected device: the client is told the handle and
            // the session gets the serial number.
            final Integer deviceHandle = devices.didChangeDevice(device, error);
            if (deviceHandle != null) {
                client.didDisconnectDeviceHandle(deviceHandle);
                session.didDisconnectDevice(device.getSerialNumber());
            }
        });
    }

    @Override
    public void didRemoveDevice(final Device device) {
        handler.post(() -> { // Switch to the main thread.
            if (!didBindConnection) {
                Model.Log.w(TAG, "didRemoveDevice() didBindConnection: " + didBindConnection + ", device: " + device);
                return;
            }
            Model.Log.i(TAG, "didRemoveDevice() device: " + device);
            // Unlike didChangeDevice, a removal with a handle tells the client but not the
            // session.
            final Integer deviceHandle = devices.didRemoveDevice(device);
            if (deviceHandle != null) {
                client.didDisconnectDeviceHandle(deviceHandle);
            }
        });
    }

    public void didReceiveFittingData(final int deviceHandle, final byte[] data) {
        // A null serial means FittingDevices does not know the handle, and the data is dropped
        // with a warning.
        final String serialNumber = devices.getSerialNumber(deviceHandle);
        if (serialNumber != null) {
            // Client-to-device direction: the bytes go to the connection for this handle and the
            // session is told the byte count.
            connection.sendData(deviceHandle, data);
            session.didSend(serialNumber, data.length);
        } else {
            Model.Log.w(TAG, "didReceiveFittingData()" +
                " deviceHandle: " + deviceHandle +
                " length: " + data.length);
        }
    }

    public void rebootHd(final int deviceHandle) {
        // Reboots only handles with a known serial number; others are logged and ignored.
        final String serialNumber = devices.getSerialNumber(deviceHandle);
        if (serialNumber != null) {
            Model.Log.i(TAG, "rebootHd() deviceHandle: " + deviceHandle);
            connection.rebootHd(deviceHandle);
            session.didReboot(serialNumber);
        } else {
            Model.Log.w(TAG, "rebootHd() deviceHandle: " + deviceHandle);
        }
    }

    public void didReceiveConnectionData(final int deviceHandle, final byte[] data) {
        final String serialNumber = devices.getSerialNumber(deviceHandle);
        if (serialNumber != null) {
            // Device-to-client direction, mirroring didReceiveFittingData: the bytes go to the
            // client and the session is told the count.
            client.sendData(deviceHandle, data);
            session.didReceive(serialNumber, data.length);
        } else {
            Model.Log.w(TAG, "didReceiveConnectionData()" +
                " deviceHandle: " + deviceHandle +
                ", length: " + data.length);
        }
    }

    /* FittingObserver */

    @Override
    public boolean initializeFittingState(final GeneralState fittingClientState) {
        // Runs synchronously; any of the four known states is stored and accepted with true,
        // anything else is rejected with false.
        switch (fittingClientState) {
            case STOPPED:
            case STARTING:
            case STOPPING:
            case STARTED:
                Model.Log.i(TAG, "initializeFittingState() generalState: " + fittingClientState);
                this.fittingClientState = fittingClientState;
                return true;
            default:
                Model.Log.e(TAG, "initializeFittingState() generalState: " + fittingClientState);
                return false;
        }
    }

    @Override
    public void didChangeFittingState(final GeneralState generalState, final RemoteSupportError error) {
        handler.post(() -> { // Switch to the main thread before calling update().
            // A local copy is needed because the lambda captures error, which cannot be
            // reassigned; this copy can be replaced by a wrapped error below.
            RemoteSupportError finalError = error;
            // Reports that arrive while the client is not bound are dropped, and
            // fittingClientState keeps its value.
            if (!didBindFittingClient) {
                Model.Log.w(TAG,
                    "didChangeFittingState() didBindFittingClient: " + didBindFittingClient +
                        ", generalState: " + generalState +
                        ", error: " + finalError);
                return;
            }
            Model.Log.i(TAG,
                "didChangeFittingState() generalState: " + generalState +
                    ", error: " + finalError);
            switch (generalState) {
                case STOPPED:
                case STARTING:
                case STOPPING:
                case STARTED:
                    fittingClientState = generalState;
                    break;
                // An unknown state becomes an error for the model, and fittingClientState is left
                // as it was.
                default:
                    finalError = new RemoteSupportError("generalState: " + generalState + ", error: " + finalError);
                    break;
            }
            model.update(finalError, false);
        });
    }

    /* RSActivePassiveObserverModel.Delegate<FittingObserver> */

    @Override
    public boolean allStarted() {
        // Started means both bindings exist and the client itself reports STARTED.
        return didBindFittingClient &&
            (fittingClientState == GeneralState.STARTED) &&
            didBindConnection;
    }

    @Override
    public boolean allStopped() {
        // Depends on the bind flags only, not on the client's state.
        return !didBindFittingClient &&
            !didBindConnection;
    }

    @Override
    public RemoteSupportError starting() {
        // Bind the client first; the connection is bound once the client has started.
        if (didBindFittingClient && (fittingClientState == GeneralState.STARTED) && !didBindConnection) {
            // Example from a fresh start: the first call binds the client and recurses. If
            // fittingClientState is STARTED by then, the recursive call binds the connection and
            // recurses once more, and that last call returns null. Otherwise the call returns null
            // and the connection stays unbound until starting() runs again with the client
            // STARTED.
            didBindConnection = connection.bindObserver(this);
            // A failed bind leaves the flag false and returns an error instead of recursing.
            return didBindConnection ? starting() : new RemoteSupportError("Connection not bound");
        }
        if (!didBindFittingClient) {
            didBindFittingClient = client.bindObserver(this);
            return didBindFittingClient ? starting() : new RemoteSupportError("FittingClient not bound");
        }
        return null;
    }

    @Override
    public void stopping() {
        // Device tracking stops first; then the bindings are released in the reverse order of
        // starting(), connection before client.
        devices.stop();
        if (didBindConnection) {
            didBindConnection = connection.unbindObserver(this);
        }
        if (didBindFittingClient) {
            didBindFittingClient = client.unbindObserver(this);
        }
    }

    @Override
    public boolean initialize(final FittingObserver fittingObserver, final GeneralState modelGeneralState) {
        GeneralState generalState;
        // Maps the model state to the GeneralState of the same name; an unmapped value is logged
        // and the observer is rejected with false.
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
                Model.Log.e(TAG, "initialize() modelGeneralState=" + modelGeneralState);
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
        // Same mapping as initialize(); an unmapped state is logged and the observer is not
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
                Model.Log.e(TAG, "notify() modelGeneralState=" + modelGeneralState);
                return;
        }
        fittingObserver.didChangeFittingState(generalState, error);
    }

    /**
     * The mediator takes no action on this change notice.
     */
    @Override
    public void didChange(final GeneralState generalState) {
    }

    @Override
    public int getStoppingDelayMs() {
        // Fixed 200 ms stopping delay, passed to the model through the delegate interface.
        return DELAY;
    }
}
