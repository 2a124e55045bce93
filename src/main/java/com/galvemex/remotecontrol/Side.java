package com.galvemex.remotecontrol;

/** Side a device is fitted to. */
public enum Side {
    LEFT,
    RIGHT,
}
