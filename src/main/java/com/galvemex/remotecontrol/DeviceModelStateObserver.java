package com.galvemex.remotecontrol;

/** Receives model state changes with the device infos. */
public interface DeviceModelStateObserver {
    void onDeviceModelStateChanged(BinauralDeviceModelState binauralResult, BinauralOptionalDeviceInfo deviceInfos);
}
