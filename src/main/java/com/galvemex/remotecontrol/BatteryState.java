package com.galvemex.remotecontrol;

/** Battery state of one hearing device. */
public final class BatteryState {
    final boolean charging;

    public BatteryState(boolean charging) {
        this.charging = charging;
    }

    public boolean getCharging() {
        return charging;
    }
}
