package com.galvemex.remotesupport.model.fitting;

import com.galvemex.remotesupport.common.utils.Model;
import com.galvemex.remotesupport.model.connection.Connection;
import com.galvemex.remotesupport.model.device.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The devices the fitting software may address, with the handle each is connected under. The
 * device callbacks run on the main thread and deviceHandles() on the fitting server's thread, so
 * every method holds this object's lock.
 */
public class FittingDevices {
    private static final String TAG = "FittingDevices";
    /**
     * How long deviceHandles() waits for the devices to connect.
     */
    private static final long CONNECT_TIMEOUT_MS = 20000;

    private final Connection connection;
    /**
     * Copies by serial number, so a change can be compared with the state before it.
     */
    private final Map<String, Device> devices = new HashMap<>();
    /**
     * Devices whose connect failed while deviceHandles() waits.
     */
    private final Set<String> failedSerialNumbers = new HashSet<>();
    private boolean stopped;

    public FittingDevices(Connection connection) {
        this.connection = connection;
    }

    public synchronized boolean initializeDevices(List<Device> devices) {
        this.devices.clear();
        for (Device device : devices) {
            this.devices.put(device.getSerialNumber(), device.clone());
        }
        stopped = false;
        return true;
    }

    public synchronized void didAddDevice(Device device) {
        devices.put(device.getSerialNumber(), device.clone());
        notifyAll();
    }

    /**
     * Returns the handle the fitting software must treat as disconnected: that of a connected
     * device which left CONNECTED or reported an error, otherwise null.
     */
    public synchronized Integer didChangeDevice(Device device, String error) {
        Device previous = devices.put(device.getSerialNumber(), device.clone());
        if (error != null || (device.getState() == Device.State.DISCONNECTED && previous != null
                && previous.getState() == Device.State.CONNECTING)) {
            failedSerialNumbers.add(device.getSerialNumber());
        }
        notifyAll();
        if (previous != null && previous.getState() == Device.State.CONNECTED
                && (error != null || device.getState() != Device.State.CONNECTED || device.getHandle() != previous.getHandle())) {
            return previous.getHandle();
        }
        return null;
    }

    /**
     * Returns the handle of the removed device if it was connected, otherwise null.
     */
    public synchronized Integer didRemoveDevice(Device device) {
        Device previous = devices.remove(device.getSerialNumber());
        notifyAll();
        if (previous != null && previous.getState() == Device.State.CONNECTED) {
            return previous.getHandle();
        }
        return null;
    }

    /**
     * The serial number of the connected device with this handle, or null.
     */
    public synchronized String getSerialNumber(int deviceHandle) {
        for (Device device : devices.values()) {
            if (device.getHandle() == deviceHandle && device.getState() == Device.State.CONNECTED) {
                return device.getSerialNumber();
            }
        }
        return null;
    }

    /**
     * Connects all devices and waits until each is connected or has failed, at most
     * CONNECT_TIMEOUT_MS, then returns the handles of the connected ones.
     */
    public synchronized List<Integer> deviceHandles() {
        failedSerialNumbers.clear();
        connection.connectAll(true);
        long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
        long remaining;
        while (!stopped && !allSettled() && (remaining = deadline - System.currentTimeMillis()) > 0) {
            try {
                wait(remaining);
            } catch (InterruptedException e) {
                Model.Log.w(TAG, "deviceHandles() interrupted");
                break;
            }
        }
        List<Integer> handles = new ArrayList<>();
        for (Device device : devices.values()) {
            if (device.getState() == Device.State.CONNECTED) {
                handles.add(device.getHandle());
            }
        }
        Model.Log.i(TAG, "deviceHandles() handles: " + handles);
        return handles;
    }

    /**
     * Releases a waiting deviceHandles() and forgets the devices until they are initialized again.
     */
    public synchronized void stop() {
        stopped = true;
        devices.clear();
        notifyAll();
    }

    private boolean allSettled() {
        for (Device device : devices.values()) {
            if (device.getState() != Device.State.CONNECTED
                    && !failedSerialNumbers.contains(device.getSerialNumber())) {
                return false;
            }
        }
        return true;
    }
}
