/*
 * Imitates a fitting manager by reporting start and stop states to registered listeners without
 * opening any transport. Every public method posts its work to one private HandlerThread, so the
 * listener lists are only read and written on that thread and callers never block. Client start
 * and stop each emit a single CLIENT_TRANSPORT event. Server start and stop emit SERVER_TRANSPORT
 * first and then SERVER_LOOP from a second, nested post.
 */
package com.galvemex.remotesupport.manager.liveswitch.fitting;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.galvemex.remotesupport.common.dto.FittingStatus;
import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.fitting.FittingClientListener;
import com.galvemex.remotesupport.manager.fitting.FittingServerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 *  The <code>FittingManager</code> only reports transport and loop state changes
 *  to its listeners; it does not transfer any data.
 */
public class FittingManager implements com.galvemex.remotesupport.manager.fitting.FittingManager {

    private static final String TAG = FittingManager.class.getSimpleName();

    private final Handler                           handler;
    private final List<FittingClientListener>       clientListeners;
    private final List<FittingServerListener>       serverListeners;

    /**
     *  Creates a <code>FittingManager</code>
     *
     *  @param context The application context
     */
    public FittingManager(Context context) {

        // The thread is started before its looper is fetched, and getLooper waits until the thread
        // has created one.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        handler         = new Handler(handlerThread.getLooper());
        clientListeners = new ArrayList<>();
        serverListeners = new ArrayList<>();
    }

    @Override
    public void addClientListener(FittingClientListener listener) {

        // Adding on the handler thread keeps the list single-threaded and keeps order. For
        // example, if a listener is added and startClient is then called from the same thread, the
        // listener is in the list before the STARTED event goes out, because the handler runs
        // tasks in the order they were posted.
        handler.post(() -> {

            Manager.Log.i(TAG, "addClientListener()");

            clientListeners.add(listener);
        });
    }

    @Override
    public void addServerListener(FittingServerListener listener) {

        handler.post(() -> {

            Manager.Log.i(TAG, "addServerListener()");

            serverListeners.add(listener);
        });
    }

    @Override
    public void startClient(
                      Map<String, Object>   options,
                      String                authenticationToken,
                      Object                presencePayload,
                      String                roomId) {

        handler.post(() -> {

            Manager.Log.i(TAG, "startClient() roomId: " + roomId);

            // The status carries a null error, as does every status this class sends.
            notifyFittingClientStatus(new FittingStatus(FittingStatus.FittingEntity.CLIENT_TRANSPORT,
                    GeneralStatus.GeneralState.STARTED, null));
        });
    }

    @Override
    public void startServer(
                      Map<String, Object>   options,
                      String                authenticationToken,
                      Object                presencePayload,
                      String                roomId) {

        handler.post(() -> {

            Manager.Log.i(TAG, "startServer() roomId: " + roomId);

            notifyFittingServerStatus(new FittingStatus(FittingStatus.FittingEntity.SERVER_TRANSPORT,
                    GeneralStatus.GeneralState.STARTED, null));

            // The loop event is posted again rather than sent right away, so it is queued behind
            // any task posted before it. Listeners therefore see SERVER_TRANSPORT STARTED before
            // SERVER_LOOP STARTED, possibly with other queued work in between.
            handler.post(() -> {

                notifyFittingServerStatus(new FittingStatus(FittingStatus.FittingEntity.SERVER_LOOP,
                        GeneralStatus.GeneralState.STARTED, null));
            });
        });
    }

    @Override
    public void stopClient() {

        handler.post(() -> {

            Manager.Log.i(TAG, "stopClient()");
            notifyFittingClientStatus(new FittingStatus(FittingStatus.FittingEntity.CLIENT_TRANSPORT,
                    GeneralStatus.GeneralState.STOPPED, null));
        });
    }

    @Override
    public void stopServer() {

        handler.post(() -> {

            Manager.Log.i(TAG, "stopServer()");
            notifyFittingServerStatus(new FittingStatus(FittingStatus.FittingEntity.SERVER_TRANSPORT,
                    GeneralStatus.GeneralState.STOPPED, null));

            // This uses the same nested post as startServer, so SERVER_LOOP STOPPED follows
            // SERVER_TRANSPORT STOPPED.
            handler.post(() -> {

                notifyFittingServerStatus(new FittingStatus(FittingStatus.FittingEntity.SERVER_LOOP,
                        GeneralStatus.GeneralState.STOPPED, null));
            });
        });
    }

    @Override
    public void sendData(int deviceHandle, byte[] data) {

    }

    @Override
    public void didDisconnectDeviceHandle(int deviceHandle) {

    }

    /////////////////
    /// Private   ///
    /////////////////
    private void notifyFittingClientStatus(FittingStatus status) {

        // Only called from tasks on the handler thread, so the list is iterated without a copy. A
        // listener that calls addClientListener from its callback only posts a task and cannot
        // change the list mid-loop. Every listener receives the same status object.
        Manager.Log.i(TAG, "notifyFittingClientStatus() entity: " + status.getFittingEntity()
            + "state: " + status.getFittingEntityState() + ", error: " + status.getError());

        for (FittingClientListener listener: clientListeners) {

            listener.didChangeState(status);
        }
    }

    private void notifyFittingServerStatus(FittingStatus status) {

        Manager.Log.i(TAG, "notifyFittingServerStatus() entity: " + status.getFittingEntity()
            + "state: " + status.getFittingEntityState() + ", error: " + status.getError());

        for (FittingServerListener listener: serverListeners) {

            listener.didChangeState(status);
        }
    }
}
