/*
 * Holds what WarningObserver.deviceWarningChanged receives when there is a warning; with none, the
 * observer gets null instead of an instance. The constructor stores the three references
 * unchecked, so each getter may return null and callers test each one.
 */
package com.galvemex.remotecontrol;

/** Either a side-independent warning or warnings per side. */
public final class BinauralWarning {
    final RemoteControlWarning sideIndependentWarning;
    final RemoteControlWarning leftWarning;
    final RemoteControlWarning rightWarning;

    public BinauralWarning(RemoteControlWarning sideIndependentWarning, RemoteControlWarning leftWarning, RemoteControlWarning rightWarning) {
        this.sideIndependentWarning = sideIndependentWarning;
        this.leftWarning = leftWarning;
        this.rightWarning = rightWarning;
    }

    public RemoteControlWarning getSideIndependentWarning() {
        return sideIndependentWarning;
    }

    public RemoteControlWarning getLeftWarning() {
        return leftWarning;
    }

    public RemoteControlWarning getRightWarning() {
        return rightWarning;
    }
}
