package com.galvemex.remotesupport.model.device;

import com.galvemex.remotesupport.manager.connection.ConnectionManager;

/**
 * Keeps what should happen to one device (connected or not, removed or not) next to its reported
 * state, and issues the manager calls that bring the two together. A call waits for the next
 * reported state before another one is issued.
 */
public class DeviceControl {
    private final ConnectionManager manager;
    private final Device device;
    private boolean shouldBeConnected;
    private boolean shouldBeRemoved;
    private boolean isRequestPending;

    public DeviceControl(ConnectionManager manager, Device device, int handle) {
        this.manager = manager;
        this.device = device;
        device.setHandle(handle);
    }

    public Device getDevice() {
        return device;
    }

    public Device.State getDeviceState() {
        return device.getState();
    }

    public void setDeviceState(Device.State state) {
        device.setState(state);
        isRequestPending = false;
    }

    public void setShouldBeConnected(boolean shouldBeConnected) {
        this.shouldBeConnected = shouldBeConnected;
    }

    public void setShouldBeRemoved(boolean shouldBeRemoved) {
        this.shouldBeRemoved = shouldBeRemoved;
    }

    public boolean needConnect() {
        return shouldBeConnected && !shouldBeRemoved && !isRequestPending
                && device.getState() == Device.State.DISCONNECTED;
    }

    public boolean needDisconnect() {
        return (!shouldBeConnected || shouldBeRemoved) && !isRequestPending
                && (device.getState() == Device.State.CONNECTED || device.getState() == Device.State.CONNECTING);
    }

    public boolean needRemove() {
        return shouldBeRemoved && device.getState() == Device.State.DISCONNECTED;
    }

    /**
     * Each connect uses a new handle, so reports about an earlier connection no longer match.
     */
    public void connect(int handle) {
        device.setHandle(handle);
        isRequestPending = true;
        manager.connect(handle, device.getSerializedPairedDeviceHandle());
    }

    public void disconnect() {
        isRequestPending = true;
        manager.disconnect(device.getHandle());
    }

    public void rebootHd() {
        isRequestPending = true;
        manager.rebootHd(device.getHandle());
    }
}
