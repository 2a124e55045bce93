/*
 * Receives the device list on initialization, then single devices as they are added, changed with
 * an error string, or removed.
 */
package com.galvemex.remotesupport.model.connection;

import com.galvemex.remotesupport.model.device.Device;

import java.util.List;

public interface ConnectionObserver {
    boolean initializeDevices(List<Device> devices);

    void didChangeDevice(Device device, String error);

    void didAddDevice(Device device);

    void didRemoveDevice(Device device);
}
