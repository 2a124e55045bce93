package com.galvemex.remotesupport.model.pairing;

import com.galvemex.remotesupport.common.dto.PairedDevice;
import com.galvemex.remotesupport.manager.pairing.PairingManager;
import com.galvemex.remotesupport.model.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives observers the devices the pairing manager holds.
 */
public class Pairing {
    private final PairingManager pairingManager;

    public Pairing(PairingManager pairingManager) {
        this.pairingManager = pairingManager;
    }

    /**
     * The observer is initialized with the paired devices before this returns.
     */
    public boolean bindObserver(PairingObserver observer) {
        List<Device> devices = new ArrayList<>();
        for (PairedDevice pairedDevice : pairingManager.getPairedDevices()) {
            devices.add(new Device(pairedDevice));
        }
        return observer.initializePairing(devices);
    }
}
