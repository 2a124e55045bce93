/*
 * Links a Device to its integer handle and its optional CROS role; BinauralOptionalPairedDevice
 * holds one per side, and crosSide is a CrosSideBox, so the role itself can be absent.
 */
package com.galvemex.remotecontrol;

/** A connected device with its client handle and CROS role. */
public final class PairedDevice {
    final Device device;
    final int deviceHandle;
    final CrosSideBox crosSide;

    public PairedDevice(Device device, int deviceHandle, CrosSideBox crosSide) {
        this.device = device;
        this.deviceHandle = deviceHandle;
        this.crosSide = crosSide;
    }

    public Device getDevice() {
        return device;
    }

    public int getDeviceHandle() {
        return deviceHandle;
    }

    public CrosSideBox getCrosSide() {
        return crosSide;
    }
}
