/*
 * Holds what ErrorObserver.deviceErrorChanged receives when there is an error. The constructor
 * stores the three references as given and the getters return them unchanged, so any of them can
 * be null and callers test each.
 */
package com.galvemex.remotecontrol;

/** Either a side-independent error or errors per side. */
public final class BinauralError {
    final RemoteControlError sideIndependentError;
    final RemoteControlError leftError;
    final RemoteControlError rightError;

    public BinauralError(RemoteControlError sideIndependentError, RemoteControlError leftError, RemoteControlError rightError) {
        this.sideIndependentError = sideIndependentError;
        this.leftError = leftError;
        this.rightError = rightError;
    }

    public RemoteControlError getSideIndependentError() {
        return sideIndependentError;
    }

    public RemoteControlError getLeftError() {
        return leftError;
    }

    public RemoteControlError getRightError() {
        return rightError;
    }
}
