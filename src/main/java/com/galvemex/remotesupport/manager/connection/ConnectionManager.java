package com.galvemex.remotesupport.manager.connection;

/**
 * Connects hearing devices and carries their fitting data, by handle.
 */
public interface ConnectionManager {
    void addListener(ConnectionManagerListener listener);

    void connect(int deviceHandle, String serializedPairedDeviceHandle);

    void disconnect(int deviceHandle);

    void send(int deviceHandle, byte[] data);

    void rebootHd(int deviceHandle);
}
