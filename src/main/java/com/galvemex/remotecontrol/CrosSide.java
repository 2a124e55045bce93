package com.galvemex.remotecontrol;

/** Role of a device in a CROS fitting: receiver or transmitter. */
public enum CrosSide {
    RX,
    TX,
}
