/*
 * Reports a finished pairing with its serial number, serialized handle, rendezvous id and an error
 * value.
 */
package com.galvemex.remotesupport.manager.pairing;

import com.galvemex.remotesupport.common.error.RemoteSupportError;

public interface PairingManagerListener {
    void didFinishPairing(String serialNumber, String serializedPairedDeviceHandle, String rendezvousId,
            RemoteSupportError error);
}
