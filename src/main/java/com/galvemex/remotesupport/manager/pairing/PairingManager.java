/*
 * Pairs devices by serial number, stops a pairing in progress, lists the paired devices, and
 * removes one or all of them.
 */
package com.galvemex.remotesupport.manager.pairing;

import com.galvemex.remotesupport.common.dto.PairedDevice;

import java.util.List;

public interface PairingManager {
    void setPairingListener(PairingManagerListener listener);

    void pair(String serialNumber);

    void stopPair();

    List<PairedDevice> getPairedDevices();

    void remove(String serialNumber);

    void removeAllPairedDevices();
}
