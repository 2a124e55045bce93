/*
 * Runs the fitting client and server over LiveSwitch data channels, giving each its own
 * LiveSwitchTransport built on the shared FittingApp. Adding a client or server listener builds
 * the matching FittingClient or FittingServer at once, on the calling thread. start, stop,
 * sendData and didDisconnectDeviceHandle are posted to one HandlerThread and act on those objects
 * there. So addClientListener must come before any client call, and addServerListener before
 * startServer or stopServer, or the posted task meets a null field. Posted tasks run one at a time
 * in order, so a blocking stopServer holds back everything queued after it.
 */
package com.galvemex.remotesupport.manager.liveswitch.fitting;

import android.os.Handler;
import android.os.HandlerThread;

import com.galvemex.remotesupport.common.utils.Manager;
import com.galvemex.remotesupport.manager.fitting.FittingClientListener;
import com.galvemex.remotesupport.manager.fitting.FittingServerListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  The <code>FittingManagerDS</code> runs the fitting client and server over
 *  LiveSwitch data channels provided by the <code>FittingApp</code>.
 */
public class FittingManagerDS implements com.galvemex.remotesupport.manager.fitting.FittingManager {

    private static final String TAG = FittingManagerDS.class.getSimpleName();

    /**
     * Set by addClientListener and addServerListener on the caller's thread, then read by posted
     * tasks on the handler thread. Each add call replaces the previous object.
     */
    private       FittingClient fittingClient;
    private       FittingServer fittingServer;
    private final Handler       handler;
    private final FittingApp fittingApp;


    ///////////////////////
    /// FittingManagerDS  ///
    ///////////////////////
    public FittingManagerDS(FittingApp fittingApp) {

        this.fittingApp = fittingApp;
        // Enables the app's data stream once, before any LiveSwitchTransport is built on it;
        // nothing in this class disables it again.
        fittingApp.setDataStreamEnabled(true);

        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
    }

    //////////////////////////////
    /// FittingManager         ///
    //////////////////////////////
    @Override
    public void addClientListener(FittingClientListener listener) {

        Manager.Log.d(TAG, "addClientListener()");

        String label = "ToFittingAppDataChannel";

        // The client transport uses the "ToFittingAppDataChannel" label with the flag false, while
        // the server transport uses "ToMobileAppDataChannel" with the flag true.
        LiveSwitchTransport transport = new LiveSwitchTransport(label, fittingApp, false);
        fittingClient = new FittingClient(listener, transport);
    }

    @Override
    public void addServerListener(FittingServerListener listener) {

        Manager.Log.d(TAG, "addServerListener()");

        String label = "ToMobileAppDataChannel";

        LiveSwitchTransport transport = new LiveSwitchTransport(label, fittingApp, true);
        fittingServer = new FittingServer(listener, transport);
    }

    @Override
    public void startClient(Map<String, Object> options,

                            String  authenticationToken,
                            Object  presencePayload,
                            String  roomId) {

        handler.post(() -> {

            Manager.Log.i(TAG, "startClient() roomId: " + roomId
                                        + ", authenticationToken: "
                                        + Manager.Log.getPlaceholder(authenticationToken)
                                        + ", presencePayload: "
                                        + Manager.Log.getPlaceholder(presencePayload)
                                        + ", parameters: " + Manager.Log.getPlaceholder(options));

            // presencePayload is logged but not passed on, and FittingClient.start itself only
            // opens the transport.
            fittingClient.start(options, authenticationToken, roomId);
        });
    }

    @Override
    public void startServer(Map<String, Object> options,

                            String              authenticationToken,
                            Object              presencePayload,
                            String              roomId) {

        handler.post(() -> {

            Manager.Log.i(TAG, "startServer() roomId: " + roomId
                                        + ", authenticationToken: "
                                        + Manager.Log.getPlaceholder(authenticationToken)
                                        + ", presencePayload: "
                                        + Manager.Log.getPlaceholder(presencePayload)
                                        + ", parameters: " + Manager.Log.getPlaceholder(options));

            // FittingServer.start opens the transport and spawns its own loop thread, so this task
            // returns at once and does not hold the handler.
            fittingServer.start(options, authenticationToken, roomId);
        });
    }

    @Override
    public void stopClient() {

        handler.post(() -> {

            Manager.Log.i(TAG, "stopClient()");
            fittingClient.stop();
        });
    }

    @Override
    public void stopServer() {

        handler.post(() -> {

            Manager.Log.i(TAG, "stopServer()");
            // FittingServer.stop waits until the server loop has ended. The handler thread is
            // blocked meanwhile, and any sendData or other tasks posted later wait with it.
            fittingServer.stop();
        });
    }

    @Override
    public void didDisconnectDeviceHandle(int deviceHandle) {

        handler.post(() -> {

            Manager.Log.i(TAG, "didDisconnectDeviceHandle() deviceHandle: " + deviceHandle);
            // Forwards the disconnect to the peer through the client's "NO" service; any errors
            // are logged inside FittingClient.
            fittingClient.NotifyDeviceDisconnected(deviceHandle);
        });
    }

    @Override
    public void sendData(int deviceHandle, byte[] data) {

        // The array is read later on the handler thread and wrapped without a copy, so the caller
        // must not change it after this call.
        handler.post(() -> {

            Manager.Log.d(TAG, "sendData() deviceHandle: " + deviceHandle
                    + ", length: " + data.length);
            fittingClient.SendDataToFittingApp(deviceHandle, getByteBufferList(data));
        });
    }

    /**
     * Wraps the whole array as one buffer. For example, a 20-byte array gives a one-item list
     * whose buffer has position 0 and limit 20 and shares the array's storage.
     */
    private static List<ByteBuffer> getByteBufferList(byte[] data) {

        List<ByteBuffer> byteBufferList = new ArrayList<>();
        byteBufferList.add(ByteBuffer.wrap(data));

        return byteBufferList;
    }
}
