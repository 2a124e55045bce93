package com.galvemex.remotecontrol;

/** Receives the current error; null when there is none. */
public interface ErrorObserver {
    void deviceErrorChanged(BinauralError error);
}
