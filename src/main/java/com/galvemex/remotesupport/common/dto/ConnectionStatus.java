/*
 * An immutable connection state for one device handle, with an error string that is not checked
 * for null. toString prints all three fields.
 */
package com.galvemex.remotesupport.common.dto;

/**
 * Connection state of one hearing device, identified by the handle it was connected with.
 */
public class ConnectionStatus {

    /**
     * The four transport phases, including the in-between states CONNECTING and DISCONNECTING.
     */
    public enum State {
        CONNECTED,
        CONNECTING,
        DISCONNECTED,
        DISCONNECTING
    }

    private final int deviceHandle;
    private final State state;
    private final String error;

    public ConnectionStatus(int deviceHandle, State state, String error) {
        this.deviceHandle = deviceHandle;
        this.state = state;
        this.error = error;
    }

    public int getDeviceHandle() {
        return deviceHandle;
    }

    public State getState() {
        return state;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return "ConnectionStatus{deviceHandle=" + deviceHandle + ", state=" + state + ", error=" + error + '}';
    }
}
