package com.galvemex.remotesupport.manager.fitting;

import java.util.Map;

/**
 * Runs the fitting channel: a server answering the HCP's fitting software and a client sending
 * hearing device data back to it.
 */
public interface FittingManager {
    void addServerListener(FittingServerListener listener);

    void addClientListener(FittingClientListener listener);

    void startServer(Map<String, Object> options, String authenticationToken, Object presencePayload, String roomId);

    void stopServer();

    void startClient(Map<String, Object> options, String authenticationToken, Object presencePayload, String roomId);

    void stopClient();

    void sendData(int deviceHandle, byte[] data);

    void didDisconnectDeviceHandle(int deviceHandle);
}
