package com.galvemex.remotecontrol;

/** Fetches the fitting state of a device from the fitting state service. */
public interface FittingStateClient {
    byte[] getFittingState(String hiTypeVersion, String privateLabel, String mainBrand, byte[] fittingBlob, FittingStateError error);
}
