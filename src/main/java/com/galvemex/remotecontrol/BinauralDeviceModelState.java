package com.galvemex.remotecontrol;

/** Model state of each side; a side without a device is null. */
public final class BinauralDeviceModelState {
    final DeviceModelStateBox leftState;
    final DeviceModelStateBox rightState;

    public BinauralDeviceModelState(DeviceModelStateBox leftState, DeviceModelStateBox rightState) {
        this.leftState = leftState;
        this.rightState = rightState;
    }

    public DeviceModelStateBox getLeftState() {
        return leftState;
    }

    public DeviceModelStateBox getRightState() {
        return rightState;
    }
}
