package com.galvemex.remotecontrol;

/** Battery state of each side; a side without a device is null. */
public final class BinauralOptionalBatteryState {
    final BatteryState leftState;
    final BatteryState rightState;

    public BinauralOptionalBatteryState(BatteryState leftState, BatteryState rightState) {
        this.leftState = leftState;
        this.rightState = rightState;
    }

    public BatteryState getLeftState() {
        return leftState;
    }

    public BatteryState getRightState() {
        return rightState;
    }
}
