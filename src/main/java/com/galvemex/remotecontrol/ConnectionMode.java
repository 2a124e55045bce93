package com.galvemex.remotecontrol;

/** Connection mode of a device connection. */
public enum ConnectionMode {
    STANDARD,
    HIGH_THROUGHPUT,
}
