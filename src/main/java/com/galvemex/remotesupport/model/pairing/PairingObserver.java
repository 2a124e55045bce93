/*
 * Observer side of pairing. Pairing.bindObserver wraps each paired device in a Device and returns
 * initializePairing's result. Later callbacks report added and removed devices and failed pairings
 * of scanned devices.
 */
package com.galvemex.remotesupport.model.pairing;

import com.galvemex.remotesupport.common.error.RemoteSupportError;
import com.galvemex.remotesupport.model.device.Device;
import com.galvemex.remotesupport.model.scan.ScannedDevice;

import java.util.List;

public interface PairingObserver {
    boolean initializePairing(List<Device> pairedDevices);

    void didAddPairedDevice(Device pairedDevice, String info);

    void didRemovePairedDevice(Device pairedDevice);

    void didFailPairScannedDevice(ScannedDevice scannedDevice, RemoteSupportError error);
}
