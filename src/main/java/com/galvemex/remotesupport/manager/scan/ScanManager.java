/*
 * Starts a device scan with parameters, stops it, and takes one listener.
 */
package com.galvemex.remotesupport.manager.scan;

import java.util.Map;

public interface ScanManager {
    void setScanListener(ScanManagerListener listener);

    void startScan(Map<String, Object> parameters);

    void stopScan();
}
