package com.galvemex.remotecontrol;

/** Receives the current warning; null when there is none. */
public interface WarningObserver {
    void deviceWarningChanged(BinauralWarning warning);
}
