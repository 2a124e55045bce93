/*
 * Pairs a RemoteControlErrorCode with message text; BinauralError holds up to three of these, and
 * the code's deglued getter maps it by name.
 */
package com.galvemex.remotecontrol;

/** Error reported by the remote control core. */
public final class RemoteControlError {
    final RemoteControlErrorCode errorCode;
    final String message;

    public RemoteControlError(RemoteControlErrorCode errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public RemoteControlErrorCode getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
