/*
 * Receives a connection status change, and data arriving for a device, tagged with its handle.
 */
package com.galvemex.remotesupport.manager.connection;

import com.galvemex.remotesupport.common.dto.ConnectionStatus;

public interface ConnectionManagerListener {
    void didChangeConnectionStatus(ConnectionStatus status);

    void didReceiveConnectionData(int deviceHandle, byte[] data);
}
