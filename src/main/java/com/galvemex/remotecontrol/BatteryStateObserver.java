package com.galvemex.remotecontrol;

/** Receives battery state changes. */
public interface BatteryStateObserver {
    void batteryStateChanged(BinauralOptionalBatteryState state);
}
