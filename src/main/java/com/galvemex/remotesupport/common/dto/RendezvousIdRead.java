package com.galvemex.remotesupport.common.dto;

/**
 * Result of reading the rendezvous id from one hearing device.
 */
public class RendezvousIdRead {
    private final String rendezvousId;
    private final boolean hasError;

    public RendezvousIdRead(String rendezvousId, boolean hasError) {
        this.rendezvousId = rendezvousId;
        this.hasError = hasError;
    }

    public String getRendezvousId() {
        return rendezvousId;
    }

    public boolean hasError() {
        return hasError;
    }
}
