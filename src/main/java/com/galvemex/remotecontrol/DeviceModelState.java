package com.galvemex.remotecontrol;

/** State of the device model of one side. */
public enum DeviceModelState {
    NOT_READY,
    INITIALIZING,
    TEARING_DOWN,
    READY,
    READY_AND_IN_SYNC_WITH_HD,
}
