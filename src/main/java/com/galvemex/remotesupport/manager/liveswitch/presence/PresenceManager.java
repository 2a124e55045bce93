/*
 * Runs every presence operation as a task posted to one private handler thread, so the listener
 * list and the stored start values are touched only on that thread, and calls take effect in the
 * order they were posted. start records the token, the rendezvous URL and the API key, then
 * reports STARTED. enterRoom accepts only rendezvous rooms and reports ENTERED at once; it then
 * fetches a configuration and reports either a remote ENTERED carrying that configuration or LEFT
 * with an error. leaveRoom and stop only report status, and sendConnectionInfo passes a string to
 * the fitting app. Each status is delivered synchronously to every listener on the handler thread.
 */
package com.galvemex.remotesupport.manager.liveswitch.presence;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.HandlerThread;

import com.galvemex.remotesupport.common.dto.ConnectionInfo;
import com.galvemex.remotesupport.common.dto.GeneralStatus;
import com.galvemex.remotesupport.common.dto.PresenceRoomStatus;
import com.galvemex.remotesupport.common.dto.RoomType;
import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.liveswitch.fitting.FittingApp;
import com.galvemex.remotesupport.manager.presence.PresenceListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenceManager implements com.galvemex.remotesupport.manager.presence.PresenceManager {
    private static final String TAG = PresenceManager.class.getSimpleName();

    /**
     * Bound to the looper of the thread started in the constructor; every public method posts its
     * work here.
     */
    private final Handler handler;

    /**
     * Plain list, read and changed only inside handler tasks, addListener included.
     */
    private final List<PresenceListener> listeners;
    private final FittingApp fittingApp;
    private final ContentResolver contentResolver;

    /**
     * Empty until a start task runs, and rendezvousUrl and apiKey stay null until then; the
     * configuration request uses whatever these fields hold when it runs.
     */
    private String authenticationToken = "";
    private String rendezvousUrl;
    private String apiKey;

    public PresenceManager(final FittingApp fittingApp, final ContentResolver contentResolver) {
        final HandlerThread mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();

        handler = new Handler(mHandlerThread.getLooper());
        listeners = new ArrayList<>();

        this.fittingApp = fittingApp;
        this.contentResolver = contentResolver;
    }

    @Override
    public void addListener(final PresenceListener listener) {
        // Posted like every other call, so a listener added before start from the same thread is
        // already in the list when STARTED is reported.
        handler.post(() -> listeners.add(listener));
    }

    @Override
    public void start(Map<String, Object> parameters, String authenticationToken) {
        handler.post(() -> {
            Manager.Log.i(TAG, "start() authenticationToken: " + Manager.Log.getPlaceholder(authenticationToken)
                    + ", parameters: " + Manager.Log.getPlaceholder(parameters));
            this.authenticationToken = authenticationToken;
            // Values are cast to String. A missing key gives null, and a value of another type
            // throws ClassCastException inside the handler task.
            rendezvousUrl = (String) parameters.get(ConfigurationRequest.RENDEZVOUS_URL_PARAMETER);
            apiKey = (String) parameters.get(ConfigurationRequest.API_KEY_PARAMETER);
            notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STARTED, null));
        });
    }

    @Override
    public void enterRoom(String roomId, RoomType roomType) {
        handler.post(() -> {
            // Any other room type is answered with LEFT and an error, and no request is made.
            if (roomType != RoomType.RENDEZVOUS) {
                Manager.Log.e(TAG, "enterRoom() roomId: " + roomId + ", roomType: " + roomType);
                notifyRoomStatus(new PresenceRoomStatus(
                        roomId,
                        false,
                        PresenceRoomStatus.PresenceRoomState.LEFT,
                        null,
                        null,
                        null,
                        new RemoteSupportError("RoomType must be RENDEZVOUS")));
                return;
            } else {
                Manager.Log.i(TAG, "enterRoom() roomId: " + roomId + ", roomType: " + roomType);
                // This first ENTERED is local (remote false) and is reported before the
                // configuration request starts.
                notifyRoomStatus(new PresenceRoomStatus(
                        roomId,
                        false,
                        PresenceRoomStatus.PresenceRoomState.ENTERED,
                        null,
                        null,
                        null,
                        null));
            }

            String clientId = ClientIdGenerator.Companion.getClientId(contentResolver);

            // Runs on the handler thread and returns only once the request completes, so every
            // task posted in the meantime waits behind it.
            Result result = requestConfiguration(roomId, clientId);

            if (result instanceof Result.Success) {
                // Posted again instead of reported inline, so tasks queued during the request run
                // first; for example, a leaveRoom posted during the request is reported LEFT
                // before this remote ENTERED.
                handler.post(() -> {
                    ConfigurationResponse configurationResponse = ((Result.Success<ConfigurationResponse>) result).getValue();
                    // The remote ENTERED carries the configuration response plus a fixed info map
                    // with keys for session id, first and last name, image URL and anonymity.
                    HashMap<String, String> hcpInfo = new HashMap<>();
                    hcpInfo.put("PRESENCE_INFO_SESSION_ID", "12345");
                    hcpInfo.put("PRESENCE_INFO_FIRST_NAME", "Peter");
                    hcpInfo.put("PRESENCE_INFO_LAST_NAME", "Pan");
                    hcpInfo.put("PRESENCE_INFO_IMAGE_URL", "http://www.pngmart.com/files/5/Peter-Pan-Transparent-PNG.png");
                    hcpInfo.put("PRESENCE_INFO_IS_ANONYMOUS", "false");
                    notifyRoomStatus(new PresenceRoomStatus(
                            roomId,
                            true,
                            PresenceRoomStatus.PresenceRoomState.ENTERED,
                            null,
                            configurationResponse,
                            hcpInfo,
                            null));
                });
            } else {
                // Every non-Success result ends here. The error text holds only the room id and
                // type, not the cause of the failure.
                Manager.Log.e(TAG, "enterRoom() roomId: " + roomId + ", roomType: " + roomType);
                RemoteSupportError remoteSupportError = new RemoteSupportError("roomId: " + roomId + ", roomType: " + roomType);
                notifyRoomStatus(new PresenceRoomStatus(
                        roomId,
                        false,
                        PresenceRoomStatus.PresenceRoomState.LEFT,
                        null,
                        null,
                        null,
                        remoteSupportError));
            }
        });
    }

    /**
     * A request that fails on the network counts as a failed answer, so enterRoom reports LEFT with
     * its room error.
     */
    private Result requestConfiguration(String roomId, String clientId) {
        try {
            // Uses the values stored by the most recent start task.
            return ConfigurationRequest.INSTANCE.doRequest(rendezvousUrl, apiKey, authenticationToken, roomId, clientId);
        } catch (IOException e) {
            Manager.Log.e(TAG, "enterRoom() roomId: " + roomId + ", " + e);
            return Result.ApiError.INSTANCE;
        }
    }

    @Override
    public void leaveRoom(String roomId, RoomType roomType) {
        handler.post(() -> {
            Manager.Log.i(TAG, "leaveRoom() roomId: " + roomId + ", roomType: " + roomType);
            // Only reports LEFT; no request is made.
            notifyRoomStatus(new PresenceRoomStatus(
                    roomId,
                    false,
                    PresenceRoomStatus.PresenceRoomState.LEFT,
                    null,
                    null,
                    null,
                    null));
        });
    }

    @Override
    public void stop() {
        handler.post(() -> {
            Manager.Log.i(TAG, "stop()");
            // Reports STOPPED; the handler thread keeps running, and later calls are still
            // processed.
            notifyPresenceStatus(new GeneralStatus(GeneralStatus.GeneralState.STOPPED, null));
        });
    }

    @Override
    public void sendConnectionInfo(ConnectionInfo connectionInfo, String roomId, RoomType roomType) {
        // Converted on the caller's thread, so the string sent reflects connectionInfo at the
        // moment of the call, not when the task runs.
        final String infoString = connectionInfo.toString();
        handler.post(() -> {
            Manager.Log.i(TAG, "sendConnectionInfo(): info: " + infoString + ", roomId: " + roomId + ", roomType: " + roomType);
            // roomId and roomType are only logged; the fitting app receives just the string.
            fittingApp.sendConnectionInfo(infoString);
        });
    }

    private void notifyPresenceStatus(final GeneralStatus generalStatus) {
        Manager.Log.i(TAG, "notifyPresenceStatus() state: " + generalStatus.getState() + ", error: " + generalStatus.getError());

        // Listeners are called in the order they were added, on the handler thread.
        for (PresenceListener listener : listeners) {
            listener.didChangeState(generalStatus);
        }
    }

    private void notifyRoomStatus(final PresenceRoomStatus presenceRoomStatus) {
        Manager.Log.i(TAG, "notifyRoomStatus() roomId: " + presenceRoomStatus.getRoomId()
                + ", remote: " + presenceRoomStatus.isRemote()
                + ", state: " + presenceRoomStatus.getPresenceRoomState()
                + ", error: " + presenceRoomStatus.getError());

        for (PresenceListener listener : listeners) {
            listener.didChangeRoomState(presenceRoomStatus);
        }
    }
}
