package com.galvemex.remotecontrol;

/** Optional DeviceModelState as the native bindings pass it; unboxed gives the value. */
public final class DeviceModelStateBox {
    final DeviceModelState value;

    public DeviceModelStateBox(DeviceModelState value) {
        this.value = value;
    }

    public DeviceModelState getUnboxed() {
        return value;
    }
}
